package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's reader of a message's "weichat" attribute:
 * whether it carries a help-desk event, and its agent.
 */
public class MessageHelper {

    private MessageHelper() {
    }

    public static boolean isNotificationMessage(Message message) {
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        return weichat != null && weichat.has("event");
    }

    /** The agent named in the message, or null when it names none. */
    public static AgentInfo getAgentInfo(Message message) {
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        JSONObject agent = weichat == null ? null : weichat.optJSONObject("agent");
        if (agent == null) {
            return null;
        }
        return new AgentInfo(agent.optString("nickname", null));
    }
}
