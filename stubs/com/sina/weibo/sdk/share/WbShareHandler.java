package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share handler. There is no Weibo client here: a share is kept in
 * {@link #lastMessage} (so a run can read the text, link and images the app built) and the result
 * comes back as with a real client, as a new intent to the sharing activity carrying the result
 * code, which is always "failed". doResultIntent turns that intent into the callback.
 */
public class WbShareHandler {

    /** Intent extra holding the result code of a share. */
    public static final String EXTRA_RESULT_CODE = "_weibo_resp_errcode";
    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_FAIL = 2;

    /** The last message handed to shareMessage, null before any. */
    public static volatile WeiboMultiMessage lastMessage;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        lastMessage = message;
        final Intent result = new Intent();
        result.putExtra(EXTRA_RESULT_CODE, RESULT_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new Instrumentation().callActivityOnNewIntent(activity, result);
                }
            }
        });
    }

    /** Reports the share result an intent carries; intents without one are left alone. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_RESULT_CODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_RESULT_CODE, RESULT_FAIL)) {
            case RESULT_OK:
                callback.onWbShareSuccess();
                break;
            case RESULT_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
