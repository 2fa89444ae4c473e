package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's sign-in handler. There is no Weibo client or server here, so a
 * sign-in request ends, on the main thread, in the listener's onFailure; no token is made.
 */
public class SsoHandler {

    /** Message of the failure every sign-in ends with. */
    public static final String ERROR_NO_WEIBO = "微博登录不可用";

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage(ERROR_NO_WEIBO));
            }
        });
    }

    /** No sign-in activity is started, so no result belongs to this handler. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
