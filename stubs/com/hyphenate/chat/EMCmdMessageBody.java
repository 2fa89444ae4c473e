package com.hyphenate.chat;

/**
 * Stand-in for the Easemob (Hyphenate) SDK's body of a command (pass-through) message: its action.
 */
public class EMCmdMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
