package com.hyphenate.helpdesk.util;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's logger: writes to the Android log.
 */
public class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
