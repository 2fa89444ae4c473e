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

    private int read;

    /** Received messages after the last markAllMessagesAsRead count as unread. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (int i = read; i < messages.size(); i++) {
            if (messages.get(i).direct() == Message.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<Message> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void markAllMessagesAsRead() {
        read = messages.size();
    }
}
