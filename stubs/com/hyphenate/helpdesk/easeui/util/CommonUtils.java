package com.hyphenate.helpdesk.easeui.util;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.Message;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk UI's helpers: a message's one-line digest and
 * whether an activity is alone in its task.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /** The text of a text message; "" for anything else. */
    public static String getMessageDigest(Message message, Context context) {
        if (message.getType() == Message.Type.TXT && message.getBody() != null) {
            return message.getBody().toString();
        }
        return "";
    }

    /** True when the activity is the root of its task, i.e. nothing is behind it. */
    public static boolean isSingleActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
