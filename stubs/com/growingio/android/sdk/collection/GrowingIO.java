/*
 * Both static entry points hand back one shared instance; each setter drops its arguments and
 * returns that instance for chaining, and track records nothing.
 */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Stand-in for the GrowingIO analytics SDK entry point. No analytics service is rebuilt: the
 * variables, user id and events the app hands over are accepted and dropped.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setEvar(String key, String value) {
        return this;
    }

    public GrowingIO setEvar(JSONObject variables) {
        return this;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }

    public GrowingIO clearUserId() {
        return this;
    }

    public void track(String eventId, JSONObject variables) {
    }

    public GrowingIO setPeopleVariable(JSONObject variables) {
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, String key, String value) {
        return this;
    }

    public GrowingIO setPageVariable(Fragment fragment, String key, String value) {
        return this;
    }

    public GrowingIO setPageVariable(Activity activity, JSONObject variables) {
        return this;
    }

    public GrowingIO setPageVariable(Fragment fragment, JSONObject variables) {
        return this;
    }
}
