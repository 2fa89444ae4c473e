package com.hyphenate.chat;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's chat message: direction, type, sender,
 * receiver, body and the help-desk contents (queue, visitor track) attached to it.
 */
public class Message {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Type {
        TXT
    }

    private final String msgId = UUID.randomUUID().toString();
    private final Direct direct;
    private final Type type;
    private final String from;
    private final String to;
    private final Object body;
    private final List<Object> contents = new ArrayList<>();

    private Message(Direct direct, Type type, String from, String to, Object body) {
        this.direct = direct;
        this.type = type;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** A text message from the signed-in user to the given user. */
    public static Message createTxtSendMessage(String text, String to) {
        return new Message(Direct.SEND, Type.TXT, ChatClient.getInstance().getCurrentUser(), to, text);
    }

    public String getMsgId() {
        return msgId;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public String from() {
        return from;
    }

    public String getFrom() {
        return from;
    }

    String getTo() {
        return to;
    }

    /** The text of a text message. */
    public Object getBody() {
        return body;
    }

    public synchronized void addContent(Object content) {
        contents.add(content);
    }

    /**
     * A JSON attribute of a received message. Only the server sets these and no message is
     * received here, so there is none: null.
     */
    public JSONObject getJSONObjectAttribute(String name) {
        return null;
    }

    @Override
    public String toString() {
        return "Message{id=" + msgId + ", direct=" + direct + ", type=" + type + ", from=" + from
                + ", to=" + to + ", body=" + body + ", contents=" + contents + "}";
    }
}
