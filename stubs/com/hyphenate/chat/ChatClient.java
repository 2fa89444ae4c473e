package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's client. The local set-up works (options,
 * chat and call managers), but there is no help-desk chat server here: register and login answer
 * error 2, "network unavailable", so no chat session ever exists and isLoggedInBefore stays false.
 */
public class ChatClient {

    /** Error code of register/login: the chat server cannot be reached. */
    public static final int ERROR_NETWORK_UNAVAILABLE = 2;

    /** Marker type for connection listeners; no connection is ever made here. */
    public interface ConnectionListener {
    }

    /** The app key and tenant the client is set up with. */
    public static class Options {
        private String appkey;
        private String tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager();
    private final CallManager callManager = new CallManager();
    private String currentUser;

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    /** The local set-up needs no server, so it always succeeds. */
    public boolean init(Context context, Options options) {
        return true;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public ChatManager getChat() {
        return chatManager;
    }

    public CallManager callManager() {
        return callManager;
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in chat user, null while none. */
    synchronized String getCurrentUser() {
        return currentUser;
    }

    public void register(String username, String password, Callback callback) {
        callback.onError(ERROR_NETWORK_UNAVAILABLE, "help-desk chat server not available");
    }

    public void login(String username, String password, Callback callback) {
        callback.onError(ERROR_NETWORK_UNAVAILABLE, "help-desk chat server not available");
    }

    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }
}
