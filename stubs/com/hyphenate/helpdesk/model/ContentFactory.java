package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's factory of the contents a message can carry.
 * Each content is kept as JSON; null starts an empty one.
 */
public class ContentFactory {

    private ContentFactory() {
    }

    public static QueueIdentityInfo createQueueIdentityInfo(JSONObject content) {
        return new QueueIdentityInfo(content);
    }

    public static VisitorInfo createVisitorInfo(JSONObject content) {
        return new VisitorInfo(content);
    }

    public static VisitorTrack createVisitorTrack(JSONObject content) {
        return new VisitorTrack(content);
    }
}
