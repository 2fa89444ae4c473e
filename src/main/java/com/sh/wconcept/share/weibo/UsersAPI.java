package com.sh.wconcept.share.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Reads a Weibo user's profile (id, name, avatar) with an access token. The Weibo user service is
 * not reachable from this build (only localhost is), so show reports that as a WeiboException.
 */
public class UsersAPI {

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(new WeiboException("微博用户信息不可用"));
    }
}
