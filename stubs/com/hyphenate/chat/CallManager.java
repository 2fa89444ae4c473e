package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) SDK's call manager: the broadcast action of an incoming
 * call. No call service runs here, so nothing sends it.
 */
public class CallManager {

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.incoming_call";
    }
}
