package com.hyphenate.helpdesk.callback;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's result callback of register, login and
 * logout.
 */
public interface Callback {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
