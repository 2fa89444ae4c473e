package com.sh.wcc.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files: a folder of its own on the external storage (photos taken for
 * the avatar, reviews and ID cards, the downloaded update) and Glide's image cache.
 */
public class SdcardManager {

    private static final String ROOT_DIR = "wcc";
    /**
     * Glide's default disk cache folder under the app's cache dir.
     */
    private static final String IMAGE_CACHE_DIR = "image_manager_disk_cache";

    /**
     * Creates the app folder if it is missing. Called once at start.
     */
    public static void prepare() {
        File root = new File(getRootFilePath());
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    /**
     * The app folder's path, created when missing.
     */
    public static String getRootFilePath() {
        File root = new File(Environment.getExternalStorageDirectory(), ROOT_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * The folder holding Glide's image disk cache.
     */
    public static File getImageCacheDir(Context context) {
        return new File(context.getCacheDir(), IMAGE_CACHE_DIR);
    }
}
