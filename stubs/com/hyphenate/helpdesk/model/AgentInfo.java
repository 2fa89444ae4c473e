package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the Easemob (Hyphenate) help-desk SDK's agent of a message: the agent's nickname.
 */
public class AgentInfo {

    private final String nickname;

    AgentInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
