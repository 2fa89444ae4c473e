package com.growingio.android.sdk.deeplink;

import java.util.Map;

/**
 * Stand-in for the GrowingIO SDK's deep-link callback: the SDK would call it with the parameters
 * of the link that opened the app. No GrowingIO service runs here, so nothing calls it.
 */
public interface DeeplinkCallback {

    void onReceive(Map<String, String> params, int index, long t);
}
