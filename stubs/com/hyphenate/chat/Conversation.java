package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob (Hyphenate) SDK's conversation with one user: its local messages.
 */
public class Conversation {

    private final String username;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String username) {
        this.username = username;
    }

    synchronized void addMessage(Message message) {
        messages.add(message);
    }

    /** Received messages count as unread; nothing here marks them read. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (Message message : messages) {
            if (message.direct() == Message.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }
}
