package com.tencent.connect.auth;

/**
 * Stand-in for the QQ (Tencent) SDK's session of an app: app id and the user's open id.
 */
public class QQToken {

    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
