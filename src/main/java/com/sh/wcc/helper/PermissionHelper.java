/*
 * Checks whether Android runtime permissions have been granted, and keeps permission names and
 * grouped arrays of them for callers. On API level 23 (Android 6.0) and above, each permission is
 * checked through ContextCompat, and a single denied one makes the check fail. Below that level
 * the check always reports success. No permission is requested here; callers get a request code
 * constant for their own requests.
 */
package com.sh.wcc.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    /**
     * Request code for callers to pass when requesting permissions and to match in the result
     * callback.
     */
    public static final int PERMISSION_REQUESR_CODE = 100;

    public static String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static String WRITE_SETTINGS = Manifest.permission.WRITE_SETTINGS;
    public static String CAMERA = Manifest.permission.CAMERA;
    public static String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static String WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;
    public static String READ_CALENDAR = Manifest.permission.READ_CALENDAR;

    /**
     * 只联络权限
     */
    public static final String[] PHONE = new String[]{
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * 定位权限
     */
    public static final String[] LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * 系统存储权限
     */
    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * 麦克风权限
     */
    public static final String[] MICROPHONE = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * 联络权限、定位权限和系统存储
     */
    public static final String[] PHONE_AND_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public static final String[] CAMERA_AND_MICROPHONE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    public static final String[] WRITE_CALENDAR_ = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };
    //验证是否是安卓6.0动态权限
    public static boolean ANDROID_M() {
        return Build.VERSION.SDK_INT >= 23;
    }

    //检查指定权限中是否有被拒绝的
    public static boolean judgePermissions(Context context, String... permissions) {
        // Returns true at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (deniedPermission(context, permission))
                return true;
        }
        return false;
    }

    private static boolean deniedPermission(Context context, String permission) {
        // checkSelfPermission answers only GRANTED or DENIED, so comparing with DENIED is the same
        // as testing for not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static boolean checkRuntimePermission(Activity activity, String... permissions) {
        // For example, with CAMERA granted and RECORD_AUDIO denied, judgePermissions returns true,
        // so this returns false.
        if (ANDROID_M())
            return !judgePermissions(activity, permissions);
        // Below API 23 permissions are granted at install time, so no check is made.
        return true;
    }

    public static boolean checkRuntimePermission(Fragment fragment, String... permissions) {
        if (ANDROID_M())
            return !judgePermissions(fragment.getContext(), permissions);
        return true;
    }
}
