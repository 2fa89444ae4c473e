package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's visitor track: the product card (title,
 * description, price, image, link) a visitor sends to the agent, kept as JSON.
 */
public class VisitorTrack {

    private final JSONObject content;

    VisitorTrack(JSONObject content) {
        this.content = content == null ? new JSONObject() : content;
    }

    private VisitorTrack put(String key, String value) {
        try {
            content.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public VisitorTrack title(String title) {
        return put("title", title);
    }

    public VisitorTrack desc(String desc) {
        return put("desc", desc);
    }

    public VisitorTrack price(String price) {
        return put("price", price);
    }

    public VisitorTrack imageUrl(String imageUrl) {
        return put("imageUrl", imageUrl);
    }

    public VisitorTrack itemUrl(String itemUrl) {
        return put("itemUrl", itemUrl);
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
