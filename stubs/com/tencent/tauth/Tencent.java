package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ (Tencent) SDK's entry point. There is no QQ client or server here: sign-in
 * and shares end, on the main thread, in the listener's onError, and no session is ever made.
 * The parameters of the last share (title, summary, link, image) are kept in
 * {@link #lastShareParams} so a run can read what the app built.
 */
public class Tencent {

    /** Error code of every sign-in and share: QQ is not available. */
    public static final int ERROR_NO_QQ = -1;
    public static final String ERROR_NO_QQ_MESSAGE = "QQ不可用";

    /** A copy of the parameters of the last shareToQQ/shareToQzone, null before any. */
    public static volatile Bundle lastShareParams;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No sign-in ever succeeds here, so there is never a valid session. */
    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
        token.setOpenId(null);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = new Bundle(params);
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = new Bundle(params);
        fail(listener);
    }

    /** No QQ activity is started, so no result belongs to the SDK. */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        return false;
    }

    /** No QQ activity is started, so no result belongs to the SDK. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static void fail(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NO_QQ, ERROR_NO_QQ_MESSAGE, null));
            }
        });
    }
}
