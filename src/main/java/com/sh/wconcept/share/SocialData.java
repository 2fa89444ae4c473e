package com.sh.wconcept.share;

/**
 * The user a social sign-in (WeChat, QQ, Weibo) returns: open id, WeChat union id, nickname,
 * avatar URL and gender.
 */
public class SocialData {

    private String openid;
    private String unionid;
    private String nickName;
    private String avatar;
    private int gender;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
