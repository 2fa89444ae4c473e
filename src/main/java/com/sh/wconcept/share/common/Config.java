package com.sh.wconcept.share.common;

import android.content.Context;

/**
 * The app ids and keys of the share and sign-in services (Weibo, WeChat, QQ). They are
 * placeholders: no real key belongs in this source.
 */
public class Config {

    private static Config instance;

    private final String weibo_app_key = "YOUR_WEIBO_APP_KEY";
    private final String weibo_app_redirect_url = "YOUR_WEIBO_REDIRECT_URL";
    private final String weibo_scope = "";
    private final String wx_id = "YOUR_WECHAT_APP_ID";
    private final String wx_secret = "YOUR_WECHAT_APP_SECRET";
    private final String qq_id = "YOUR_QQ_APP_ID";

    private Config() {
    }

    public static synchronized Config getInstance(Context context) {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public String getWeibo_app_key() {
        return weibo_app_key;
    }

    public String getWeibo_app_redirect_url() {
        return weibo_app_redirect_url;
    }

    public String getWeibo_scope() {
        return weibo_scope;
    }

    public String getWx_id() {
        return wx_id;
    }

    public String getWx_secret() {
        return wx_secret;
    }

    public String getQq_id() {
        return qq_id;
    }
}
