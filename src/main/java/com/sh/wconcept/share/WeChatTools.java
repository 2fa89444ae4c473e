/*
 * Runs WeChat login, link, image and mini-program sharing, and payment through one shared instance
 * that keeps the latest activity and listeners. Each public entry point stores the activity, then
 * calls registerWeChat, which builds the IWXAPI and stops early with a cancel callback when WeChat
 * is not installed. Login and share register a local broadcast receiver before sending the
 * request. The receiver reacts to the OK or cancel action and then unregisters itself. A login OK
 * exchanges the returned code for a token and profile on a worker thread, and the result returns
 * through wechatHandler so listener callbacks run on the handler's thread.
 */
package com.sh.wconcept.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wconcept.share.common.Config;
import com.sh.wconcept.share.common.Util;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatTools {
    /**
     * Created lazily by getInstance and shared by all callers, so each new call overwrites the
     * activity and listeners stored by the previous one.
     */
    private static WeChatTools instance;
    private Activity mActivity;
    private Handler wechatHandler;
    private AuthCallBackListener listener;
    /**
     * Receives share outcomes, but whenever listener is also non-null, registerWeChat and the
     * receiver notify listener instead.
     */
    private ShareCallBackListener callBackListener;
    private MyWechatRequestUserInfoReceiver receiver;
    private IWXAPI iwxapi;
    /**
     * Local broadcast actions the receiver listens for; an OK intent is read for the auth code in
     * its "token" extra.
     */
    public static final String ACTION_OK = "com.sh.wconcept.receiver.wechat_get_token_ok";
    public static final String ACTION_CANCEL = "com.sh.wconcept.receiver.wechat_get_token_cancel";

    /**
     * Thumbnail width and height in pixels; both edges are forced to 100, so a 200x100 image
     * becomes a stretched 100x100 thumbnail.
     */
    private static final int THUMB_SIZE = 100;
    private static final int WXSceneSession  = 0; //分享到会话（好友）
    private static final int WXSceneTimeline = 1; //分享到朋友圈

    public WeChatTools(){
        // The no-argument Handler binds to the looper of the thread that constructs the instance,
        // which is where listener callbacks will run.
        wechatHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Results arriving after the activity has closed are dropped, so a slow login
                // triggers no callback at all.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // what 1 carries a SocialData in obj; what 2 stands for any failure in the token
                // or profile step.
                switch (msg.what) {
                    case 1:
                        //获取用户信息成功
                        SocialData data = (SocialData)msg.obj;
                        listener.onComplete(data);
                        break;
                    case 2:
                        //获取用户信息异常
                        listener.onError("登录微信异常");
                        break;
                }
            }
        };
    }

    public static WeChatTools getInstance(){
        if(instance==null){
            instance = new WeChatTools();
        }
        return instance;
    }

    public void startWeChatAuth(Activity activity , AuthCallBackListener listener){
        mActivity = activity;
        this.listener = listener;
        // Registration must succeed first, and the receiver must be registered before the request
        // goes out so the reply broadcast is not missed.
        if (!registerWeChat()) return;
        registerRecevier();
        loginWeChat();
    }

    private boolean registerWeChat(){
        iwxapi = WXAPIFactory.createWXAPI(mActivity,
                Config.getInstance(mActivity).getWx_id(), true);// 应用程序本身的appid
        // Without WeChat installed it shows a toast, notifies the auth listener or else the share
        // listener, and returns false so the caller stops.
        if (!iwxapi.isWXAppInstalled()) {
            Toast toast = Toast.makeText(mActivity, "请先安装最新版微信", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            if (listener != null) {
                listener.onCancel();
            } else if (callBackListener != null) {
                callBackListener.onCancel();
            }
            return false;
        }
        iwxapi.registerApp(Config.getInstance(mActivity).getWx_id());// 将应用的appId注册到微信

        return true;
    }

    private void registerRecevier(){
        receiver = new MyWechatRequestUserInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_OK);
        filter.addAction(ACTION_CANCEL);
        // Each call creates a new receiver and overwrites the field, so unregisterRecevier can
        // only remove the most recent one.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }

    private void unregisterRecevier(){
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }
    }

    private void loginWeChat(){
        SendAuth.Req req = new SendAuth.Req();
        // Requests both base and user-info scopes; state is a fixed prefix followed by the current
        // time in milliseconds.
        req.scope = "snsapi_base,snsapi_userinfo";
        req.state = "wconcept_" + System.currentTimeMillis();
        iwxapi.sendReq(req);
    }

    /**
     * Runs two blocking HTTP GETs on a new thread: the code is exchanged for JSON holding
     * access_token, and that token then fetches the profile JSON. A non-successful response, a
     * missing key (getString throws) or an IO error each end in message 2.
     */
    private void getUserInfo(final String code){
        new Thread() {
            public void run() {
                try {
                    String urlInfo = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                            + Config.getInstance(mActivity).getWx_id()
                            + "&secret="
                            + Config.getInstance(mActivity).getWx_secret()
                            + "&code="
                            + code
                            + "&grant_type=authorization_code";
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(urlInfo).build();
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()){
                        String responseJson = response.body().string();
                        JSONObject json = new JSONObject(responseJson);
                        String accessToken = json.getString("access_token");
                        String requestUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + Config.getInstance(mActivity).getWx_id();
                        request = new Request.Builder().url(requestUrl).build();
                        response = client.newCall(request).execute();
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            JSONObject object = new JSONObject(result);
                            String openid      = object.getString("openid");
                            String nickname      = object.getString("nickname");
                            String headimgurl  = object.getString("headimgurl");
                            int sex            = object.getInt("sex");
                            String unionid      = object.getString("unionid");

                            // Profile fields are copied into SocialData, with the numeric sex
                            // value stored as gender.
                            SocialData data = new SocialData();
                            data.setUnionid(unionid);
                            data.setOpenid(openid);
                            data.setNickName(nickname);
                            data.setAvatar(headimgurl);
                            data.setGender(sex);
                            // Posting through the handler moves the listener callback off the
                            // worker thread.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = data;
                            wechatHandler.sendMessage(msg);
                        } else {
                            wechatHandler.sendEmptyMessage(2);
                        }
                    } else {
                        wechatHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    wechatHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

    /**
     * Shares a link card to a chat (scene 0).
     */
    public void shareToWeChat(Activity activity, Bitmap thumb, String title, String content, String ShareUrl, ShareCallBackListener callBackListener){
        mActivity = activity;
        this.callBackListener = callBackListener;
        if (!registerWeChat()) return;
        share(WXSceneSession,thumb,title,content,ShareUrl);
    }

    /**
     * Sends the bitmap itself as an image; isFriendCircle picks the timeline scene 1 over the chat
     * scene 0.
     */
    public void sharePsdToWeChat(Activity activity, Bitmap thumb,ShareCallBackListener callBackListener,boolean isFriendCircle){
        mActivity = activity;
        this.callBackListener = callBackListener;
        if (!registerWeChat()) return;
        if(isFriendCircle){
            shareImg(thumb, WXSceneTimeline);
        }else{
            shareImg(thumb, WXSceneSession);
        }
    }

    public void shareToMoment(Activity activity, Bitmap thumb, String title, String content, String shareUrl, ShareCallBackListener callBackListener){
        mActivity = activity;
        this.callBackListener = callBackListener;
        if (!registerWeChat()) return;
        share(WXSceneTimeline,thumb,title,content,shareUrl);
    }

    /**
     * Builds a webpage message; the receiver is registered first so the share result broadcast
     * reaches callBackListener.
     */
    private void share(int scence,Bitmap thumb,String title,String content,String shareUrl){
        registerRecevier();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is scaled before thumb is recycled on the next line, so callers must not
        // draw their bitmap after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the type plus the current millis, e.g. "img" at time 12345 gives "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scence;
        iwxapi.sendReq(req);
    }

    private void shareImg(Bitmap bmp,int scence){
        registerRecevier();
        // The full bitmap is the payload and a 100x100 copy is the thumbnail; bmp is recycled once
        // both are taken, so the caller must not reuse it.
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scence;
        iwxapi.sendReq(req);
    }

    //分享小程序
    public void shareToMiniProgram(Activity activity,Bitmap thumb,String title,String content,String ShareUrl,String path,ShareCallBackListener callBackListener){
        // Unlike share and shareImg, the thumb is passed to bmpToByteArray without scaling to
        // THUMB_SIZE, and the scene is always the timeline.
        mActivity = activity;
        this.callBackListener = callBackListener;
        if (!registerWeChat()) return;
        registerRecevier();
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl= ShareUrl;
        miniProgram.userName = "YOUR_MINIPROGRAM_ORIGINAL_ID";  //小程序原始ID
        // path selects the page inside the mini program, while webpageUrl is set from ShareUrl.
        miniProgram.path = path; //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = content;
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    private String buildTransaction(String type) {
        // A null type yields the bare millis, e.g. "12345"; otherwise the type is prefixed.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns false only when WeChat is absent. optString turns missing keys into empty strings
     * rather than throwing, and a string that is not JSON is logged and still returns true without
     * sending. No receiver or listener is set up for payment here.
     */
    public boolean pay(Activity activity, String str) {
        mActivity = activity;
        if(!registerWeChat())return false;
        try {
            JSONObject json = new JSONObject(str);
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            iwxapi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns the local OK or cancel broadcast into callbacks, preferring the auth listener over the
     * share listener when both are set.
     */
    class MyWechatRequestUserInfoReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            try {
                // With an auth listener, OK starts the code exchange; with only a share listener
                // it reports completion with an empty string.
                if (ACTION_OK.equals(intent.getAction())) {
                    if(listener!=null){
                        String code = intent.getStringExtra("token");// code作为换取access_token的票据
                        getUserInfo(code);
                    }else if (callBackListener != null) {
                        callBackListener.onComplete("");
                    }
                } else if (ACTION_CANCEL.equals(intent.getAction())) {
                    if(listener!=null){
                        listener.onCancel();
                    }else if (callBackListener != null) {
                        callBackListener.onCancel();
                    }
                }
                // Unregisters after either action, so each request yields at most one result from
                // this receiver.
                unregisterRecevier();
            } catch (Exception e) {
            }
        }
    }
}
