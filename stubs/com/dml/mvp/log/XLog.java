// Stands in for the MVP and network base library's XLog (com.dml.mvp), which no registry serves.
package com.dml.mvp.log;

import android.util.Log;

import com.dml.mvp.Config;

/**
 * The framework's log: writes to logcat under one tag while Config.DEV is on.
 */
public class XLog {
    public static final String TAG = "XLog";

    public static void e(String msg) {
        if (Config.DEV) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
