package com.growingio.android.sdk.collection;

import com.growingio.android.sdk.deeplink.DeeplinkCallback;

/**
 * Stand-in for the GrowingIO SDK's start-up settings builder. No analytics service is rebuilt, so
 * the settings are accepted and dropped (the deep-link callback is never called).
 */
public class Configuration {

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }

    public Configuration setMutiprocess(boolean mutiprocess) {
        return this;
    }

    public Configuration supportMultiProcessCircle(boolean support) {
        return this;
    }

    public Configuration enablePushTrack() {
        return this;
    }

    public Configuration setDeeplinkCallback(DeeplinkCallback callback) {
        return this;
    }
}
