/*
 * Wraps the Weibo SDK for login and sharing through a shared instance holding the latest activity,
 * listeners and SDK handlers. Login builds AuthInfo from Config and starts SSO authorization, then
 * expects the host activity to pass its results to onActivityResult. AuthListener then stores the
 * token, hands it to AccessTokenKeeper and fetches the profile through UsersAPI, reporting to
 * authCallBackListener. Sharing builds a WeiboMultiMessage and sends it through a fresh
 * WbShareHandler. The host must pass new intents to onNewIntent so the handler can dispatch the
 * outcome to the WbShareCallback methods, which relay it to shareCallBackListener.
 */
package com.sh.wconcept.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wconcept.share.common.Config;
import com.sh.wconcept.share.weibo.UsersAPI;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONObject;

public class WeiboTools implements WbShareCallback {
    private static WeiboTools instance;
    private Activity mActivity;
    /** 微博 Web 授权类，提供登陆等功能  */
    private AuthInfo mAuthInfo;

    /** 授权信息对象 */
    private Oauth2AccessToken mAccessToken;

    private SsoHandler mSsoHandler;

    private int mShareType = SHARE_CLIENT;
    public static final int SHARE_CLIENT =  1;

    public static final int SHARE_ALL_IN_ONE = 2;

    public static final String KEY_SHARE_TYPE = "key_share_type";

    private AuthCallBackListener authCallBackListener;

    private ShareCallBackListener shareCallBackListener;

    private WbShareHandler shareHandler;

    public WeiboTools(){}



    public static WeiboTools getInstance(){
        if(instance==null){
            instance = new WeiboTools();
        }
        return instance;
    }

    public void startWeiboAuth(Activity activity , AuthCallBackListener callBackListener){
        mActivity = activity;
        this.authCallBackListener = callBackListener;
        // The app key, redirect URL and scope all come from Config for the given activity.
        mAuthInfo = new AuthInfo(mActivity, Config.getInstance(mActivity).getWeibo_app_key(), Config.getInstance(mActivity).getWeibo_app_redirect_url(), Config.getInstance(mActivity).getWeibo_scope());
        try {
            // An exception from creating the SsoHandler or from authorize is reported through
            // onError with its message.
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorize(new AuthListener());
        } catch (Exception e) {
            authCallBackListener.onError(e.getMessage());
        }
    }

    /**
     * Call from the host's onActivityResult; it does nothing until startWeiboAuth has created
     * mSsoHandler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Asks UsersAPI.show for the token's uid and reads id, name and profile_image_url; bad JSON or
     * a missing key goes to onError. Unlike the WeChat path, no unionid or gender is set.
     */
    private void getUserInfo(Oauth2AccessToken token){
        //拉取用户信息
        UsersAPI userApi = new UsersAPI(mActivity, Config.getInstance(mActivity).getWeibo_app_key(), token);
        RequestListener listener = new RequestListener(){
            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String openid = jsonObject.getString("id");
                    String nickName = jsonObject.getString("name");
                    String avatar = jsonObject.getString("profile_image_url");
                    SocialData data = new SocialData();
                    data.setOpenid(openid);
                    data.setNickName(nickName);
                    data.setAvatar(avatar);
                    authCallBackListener.onComplete(data);
                } catch (Exception e) {
                    authCallBackListener.onError(e.getMessage());
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                authCallBackListener.onError(e.getMessage());
            }
        };
        // The uid string is parsed to a long, e.g. "12345" becomes 12345L.
        userApi.show(Long.parseLong(token.getUid()), listener);
    }

    /**
     * 分享
     * */
    public void share(Activity activity, String title, String content, String shareUrl, Bitmap thumb, String desc, String miniBrowserUrl, ShareCallBackListener callBackListener) {
        mActivity = activity;
        // The listener is stored before sending so that the callbacks later triggered through
        // onNewIntent have a target.
        shareCallBackListener = callBackListener;
        sendMultiMessage(activity,title,content,thumb,shareUrl,callBackListener);
    }

    public void shareImg(Activity activity,Bitmap bmp, ShareCallBackListener callBackListener){
        mActivity = activity;
        shareCallBackListener = callBackListener;
        // A new handler replaces any previous one, so onNewIntent delivers results only for the
        // latest share.
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imgObj = getImageObj(bmp);
        weiboMessage.imageObject = imgObj;
        shareHandler.shareMessage(weiboMessage, false);
    }

    private void sendMultiMessage(Activity activity, String title, String content, Bitmap thumb, String shareUrl, ShareCallBackListener callBackListener) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = getTextObj(content);
        weiboMessage.textObject = textObject;
        // The same thumb serves as both the webpage thumbnail and the image object; the text
        // object carries content, while title appears only in the webpage object.
        WebpageObject webObj = getWebpageObj(title, content, thumb, shareUrl);
        weiboMessage.mediaObject = webObj;
        ImageObject imgObj = getImageObj(thumb);
        weiboMessage.imageObject = imgObj;
        shareHandler = new WbShareHandler(activity);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0);
        shareHandler.shareMessage(weiboMessage, false);
    }

    private ImageObject getImageObj(Bitmap thumb){
        ImageObject imgObj = new ImageObject();
        imgObj.setImageObject(thumb);
        return imgObj;
    }

    private TextObject getTextObj(String content){
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    private WebpageObject getWebpageObj(String title,String content,Bitmap thumb,String shareUrl){
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = content;
        mediaObject.setThumbImage(thumb);
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "尤为 Wconcept";
        return mediaObject;
    }

    @Instrumented
    public void onNewIntent(Intent intent) {
        // Call from the host's onNewIntent; it does nothing before a share has created
        // shareHandler.
        VdsAgent.onNewIntent(this, intent);
        if (shareHandler != null){
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // These callbacks assume share or shareImg has already set shareCallBackListener.
        shareCallBackListener.onComplete("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        shareCallBackListener.onCancel();
    }

    @Override
    public void onWbShareFail() {
        shareCallBackListener.onError("分享失败");
    }

    /**
     * Receives the SSO outcome and routes it to authCallBackListener.
     */
    class AuthListener implements  WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            mAccessToken = token;
            // Only a valid session is stored and used to fetch the profile; otherwise onError is
            // raised without a profile request.
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                getUserInfo(mAccessToken);
            } else {
                authCallBackListener.onError("授权失败");
            }
        }

        @Override
        public void cancel() {
            authCallBackListener.onCancel();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            authCallBackListener.onError(errorMessage.getErrorMessage());
        }
    }
}
