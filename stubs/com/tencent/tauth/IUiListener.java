package com.tencent.tauth;

/**
 * Stand-in for the QQ (Tencent) SDK's result listener of sign-in, user-info and share requests.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
