/*
 * Wraps one private SharedPreferences file, opened on each call through prefs, with a getter, a
 * getter with a default and a setter for each of strings, ints and booleans. Each setter writes
 * with apply, so the value is in memory at once and reaches disk later, and a getter called right
 * after it in the same process already sees it.
 */
package com.sh.wcc.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (tokens, flags, versions), kept in one SharedPreferences file.
 * Getters without a default return "", 0 or false for a missing key (the string one goes
 * straight into request headers, which take no null).
 */
public class StorageManager {

    public static final String LAST_CATEGORY_VERSION = "last_category_version";

    public static final String is_cart_empty = "is_cart_empty";

    /**
     * Changing this name points every getter at a new, empty file, so all stored values would read
     * as their defaults.
     */
    private static final String PREFS_NAME = "wcc_storage";

    /**
     * Android keeps one instance per file name in a process, so opening it on every access does
     * not reread the file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the next getString returns its default.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * A key stored under another type makes this throw ClassCastException, so each key must keep
     * one type.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
