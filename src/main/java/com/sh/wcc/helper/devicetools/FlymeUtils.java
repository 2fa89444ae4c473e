package com.sh.wcc.helper.devicetools;

import android.os.Build;

public final class FlymeUtils {

    /**
     * @return if it is Flyme OS return true, else return false
     */
    public static boolean isFlyme() {
        try {
            return Build.class.getMethod("hasSmartBar") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
