/*
 * Builds and runs the app's share flows: a bottom share sheet, product and promotion poster
 * dialogs, server-backed group-buy and bargain mini-program shares, ready-made share callbacks,
 * and a few bottom sheets for import tax and comment input. An instance keeps the share text,
 * link, downloaded bitmap and callback in fields. onShare, shareWeChat and shareWeChatMinni fill
 * those fields, download the image on a plain Thread, and post a what code to the instance
 * Handler. That Handler then opens showAlert or showPromotionImage, or calls WeChatTools directly.
 * The static detail field is written by setShareProductDetail and read later by the static
 * showAlert and its poster button. Host Activities must forward onActivityResult and onNewIntent
 * here so QQTools and WeiboTools receive their results.
 */
package com.sh.wcc.view.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.buyer.LikeShareResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.WebPageActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.buyer.BuyerShowDetailActivity;
import com.sh.wcc.view.post.PostDetailActivity;
import com.sh.wcc.view.promotion.PromotionWebDetailActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerRecommendDetailActivity;
import com.sh.wconcept.share.QQTools;
import com.sh.wconcept.share.ShareCallBackListener;
import com.sh.wconcept.share.WeChatTools;
import com.sh.wconcept.share.WeiboTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Mixes per-instance state for the asynchronous share paths with static dialog and callback
 * factories. The static members need no instance. The instance members depend on the Activity
 * given to the constructor and on handler, which binds to the Looper of the constructing thread,
 * so an instance must be built on a thread that has a Looper, normally the main thread.
 */
public class ShareUtil {

    /**
     * Static, so every ShareUtil and the static showAlert share it, and the last
     * setShareProductDetail call wins. showAlert dereferences it when the Activity is a
     * ProductDetailActivity, and the poster button passes it on to showProductPoster.
     */
    private static ProductDetail detail;

    /**
     * Keeps the Activity that supplies progress UI, resources and the context for every dialog
     * this instance opens. A null activity makes onShare return without doing anything.
     */
    public ShareUtil(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Image downloaded by onShare, shareWeChat or shareWeChatMinni. onShare reuses it on later
     * calls while it is non-null and not recycled, so a second onShare on the same instance skips
     * the download even when it is given a different URL.
     */
    private Bitmap shareBitmap;
    /**
     * Icon for the direct WeChatTools shares. It holds the raw download in shareWeChat, a 200 by
     * 200 scaled copy in shareWeChatMinni, or the share_icon drawable when no image was obtained.
     */
    private Bitmap buyerBmp;
    private BaseActivity activity;
    /**
     * title through callBackListener are stored by the entry methods before the worker thread
     * starts and are read later in handleMessage. A second entry call made before the first
     * message arrives overwrites what the first call will share.
     */
    private String title;
    private String description;
    private String linkUrl;
    private String imageUrl;
    /**
     * Appended to the mini-program path in toWeChatGroup. Only shareWeChatMinni sets it.
     */
    private String tuanId;
    private ShareCallBackListener callBackListener;

    /**
     * Routes the OK and FAIL messages. When true, a successful download opens showPromotionImage
     * and a failed one shows a toast instead of the share sheet.
     */
    public void setSharePromoitonImage(boolean sharePromoitonImage) {
        isSharePromoitonImage = sharePromoitonImage;
    }

    public boolean isSharePromoitonImage = false;
    /**
     * Forwarded to showAlert. When true, the sheet shows the poster button and the Weibo text gets
     * the configured prefix.
     */
    public boolean isShareProductDetail;
    /**
     * Sets the flag and the static detail together. Pass a non-null detail whenever the sheet will
     * be opened from a ProductDetailActivity or with the poster button shown.
     */
    public void setShareProductDetail(boolean shareProductDetail,ProductDetail d) {
        isShareProductDetail = shareProductDetail;
        detail = d;
    }



    /**
     * Message what codes understood by handler: BUYER leads to toWeChat, OK and FAIL lead to the
     * dialogs, and GROUP leads to toWeChatGroup.
     */
    static final private int BUYER = 0;/*微信*/
    static final private int OK = 17;/*ok*/
    static final private int FAIL = 18;/*no*/
    private static final int GROUP = 20;/*微信*/

    /**
     * Stores the share data, then gets a bitmap and opens a dialog through handler. There are
     * three paths: a cached bitmap posts OK at once; an empty URL posts FAIL without showing
     * progress; otherwise a worker thread downloads the image and posts OK or FAIL. Example: with
     * isSharePromoitonImage false and a 404 response, FAIL opens showAlert with a null bitmap, and
     * each target in the sheet then falls back to share_icon.
     */
    public void onShare(String title, String description, final String finalImageUrl, String linkUrl, ShareCallBackListener callBackListener) {

        // Both checks run before any field is written, so a finishing page leaves the earlier
        // share state untouched.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        this.title = title;
        this.description = description;
        // imageUrl is kept so the QQ targets in showAlert can pass the URL rather than the bitmap.
        this.imageUrl = finalImageUrl;
        this.linkUrl = linkUrl;
        this.callBackListener = callBackListener;

        // The earlier bitmap is reused as it is; the new URL is not compared with the old one.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            handler.sendEmptyMessage(OK);
        } else {
            // FAIL still reaches handleMessage, which calls dismissProgress even though no
            // progress was shown on this path.
            if (TextUtils.isEmpty(finalImageUrl)) {
                handler.sendEmptyMessage(FAIL);
                return;
            }
            // Dismissed in handleMessage. The download thread reaches that point on every outcome,
            // because each branch posts either OK or FAIL.
            activity.showProgress();
            /*获取服务器图片*/
            new Thread() {
                public void run() {
                    try {
                        // The network read runs off the calling thread. Its result comes back only
                        // through handler messages, so all dialog work stays on the handler's
                        // Looper.
                        URL url = new URL(finalImageUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // Any status other than 200 counts as failure. decodeStream can still
                        // return null for a body it cannot decode, and OK is then sent with a null
                        // shareBitmap.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = conn.getInputStream();
                            shareBitmap = BitmapFactory.decodeStream(is);
                            handler.sendEmptyMessage(OK);
                        } else {
                            handler.sendEmptyMessage(FAIL);
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        // Malformed URLs and I/O errors thrown on the worker thread all end here
                        // and post FAIL.
                        handler.sendEmptyMessage(FAIL);
                    }
                }
            }.start();
        }
    }

    /*买手分享*/
    public void shareWeChat(String title, String description, String linkUrl, final String imgurl, ShareCallBackListener callBackListener) throws IOException {
        // Shares to the WeChatTools moment target through BUYER and toWeChat. Unlike onShare, it
        // always downloads the image and never reuses a cached bitmap. When the caller passes no
        // listener, a default one shows the complete, error and cancel toasts.
        if (callBackListener == null) {
            callBackListener = new ShareCallBackListener() {
                @Override
                public void onComplete(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                }

                @Override
                public void onError(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_error));
                }

                @Override
                public void onCancel() {
                    Utils.showToast(activity, activity.getString(R.string.share_cancel));
                }
            };
        }
        // Stored for toWeChat, which reads these fields when the BUYER message arrives on the
        // handler's thread.
        this.title = title;
        this.description = description;
        this.callBackListener = callBackListener;
        this.linkUrl = linkUrl;
        this.imageUrl = imgurl;
        // Every path through this thread ends by posting BUYER: success, a bad status and an
        // exception alike. The share therefore always goes ahead, using share_icon when no image
        // was obtained.
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        shareBitmap = BitmapFactory.decodeStream(is);
                    } else {
                        shareBitmap = null;
                    }
                    /*设置buyer分享图标*/
                    buyerBmp = shareBitmap;
                    if (null == buyerBmp) {
                        buyerBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                    }

                    conn.disconnect();
                    handler.sendEmptyMessage(BUYER);

                } catch (Exception e) {
                    // If the download throws, the share goes ahead with the default icon.
                    shareBitmap = null;
                    buyerBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                    handler.sendEmptyMessage(BUYER);
                }
            }
        }.start();
    }

    /**
     * Created during construction with the no-argument constructor, so it belongs to the Looper of
     * the thread that built this ShareUtil. The worker threads post here to get back onto that
     * thread before they touch any views.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including BUYER and GROUP, whose entry methods never call
            // showProgress.
            activity.dismissProgress();
            switch (msg.what) {
                // BUYER and GROUP go straight to WeChatTools without opening the share sheet.
                case BUYER:
                    /*buyer 分享微信*/
                    toWeChat();
                    break;
                case OK:
                    // OK with the promotion flag opens the poster dialog with the downloaded
                    // bitmap; otherwise the regular share sheet receives it.
                    if(isSharePromoitonImage){
                        showPromotionImage(activity,shareBitmap,callBackListener);
                    } else {
                        showAlert(activity, title, description, linkUrl, imageUrl, shareBitmap,isShareProductDetail, callBackListener);
                    }
                    break;
                case FAIL:
                    // On failure the poster path has no image to show, so it only toasts. The
                    // share sheet still opens, with a null bitmap, and each target picks
                    // share_icon instead.
                    if(isSharePromoitonImage){
                        Utils.showToast(activity, "获取失败");
                    }else{
                        showAlert(activity, title, description, linkUrl, imageUrl, null,isShareProductDetail, callBackListener);
                    }
                    break;
                case GROUP:
                    toWeChatGroup();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Uses the fields set by shareWeChat; buyerBmp was assigned on the worker thread just before
     * BUYER was posted.
     */
    private void toWeChat() {
        WeChatTools.getInstance().shareToMoment(activity, buyerBmp, title, description, linkUrl, callBackListener);
    }

    /**
     * 分享拼团到小程序
     */
    private void toWeChatGroup() {

        // Example: tuanId "42" gives the path pages/groupon/list?id=42. A null tuanId is
        // concatenated as the text null.
        String path = "pages/groupon/list?id=" + tuanId;
        WeChatTools.getInstance().shareToMiniProgram(activity, buyerBmp, title, description, linkUrl,path,callBackListener);
    }

    /*拼团分享小程序*/
    public void shareWeChatMinni(String title, String description, String linkUrl, final String imgurl,String tuanId, ShareCallBackListener callBackListener ) throws IOException {
        // Same flow as shareWeChat, with three differences. The result goes to a mini program
        // through GROUP and toWeChatGroup. The group id is stored in tuanId. A downloaded image is
        // scaled to 200 by 200 before it is used.
        if (callBackListener == null) {
            callBackListener = new ShareCallBackListener() {
                @Override
                public void onComplete(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                }

                @Override
                public void onError(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_error));
                }

                @Override
                public void onCancel() {
                    Utils.showToast(activity, activity.getString(R.string.share_cancel));
                }
            };
        }
        this.title = title;
        this.description = description;
        this.callBackListener = callBackListener;
        // Must be stored before the thread starts, because toWeChatGroup reads it when GROUP
        // arrives.
        this.tuanId = tuanId;
        this.linkUrl = linkUrl;
        this.imageUrl = imgurl;
        new Thread() {
            public void run() {
                try {
                    URL url = new URL(imgurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        shareBitmap = BitmapFactory.decodeStream(is);
                    } else {
                        shareBitmap = null;
                    }
                    /*设置buyer分享图标*/
                    buyerBmp = shareBitmap;
                    if (null == buyerBmp) {
                        buyerBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                    }else {
                        // Only the scaled copy is shared; shareBitmap keeps the full-size
                        // download.
                        buyerBmp = PictureUtil.zoomBitmap(shareBitmap, 200, 200, true);
                    }
                    conn.disconnect();
                    // Posted on both the success and the fallback branch, so the mini-program
                    // share always runs.
                    handler.sendEmptyMessage(GROUP);

                } catch (Exception e) {
                    // Same fallback as shareWeChat: share_icon is used and GROUP is still posted.
                    shareBitmap = null;
                    buyerBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                    handler.sendEmptyMessage(GROUP);
                }
            }
        }.start();
    }


    /**
     * Builds and shows the bottom share sheet and returns the Dialog. The steps run in a fixed
     * order: default listener, description fallback, optional banner, an optional reward or login
     * row chosen by Activity type, then one click handler per target. The bitmap may be null, and
     * the bitmap-based targets then fall back to share_icon. Being static, it needs no instance,
     * but product pages depend on the static detail set earlier.
     */
    public static Dialog showAlert(final Activity activity, final String title, String description, final String url,
                                   final String imageUrl, final Bitmap bitmap,boolean isShareProductDetail, ShareCallBackListener callBackListener) {

        
        // Same default toasts as the instance entry methods, used when the caller supplies no
        // listener.
        if (callBackListener == null) {
            callBackListener = new ShareCallBackListener() {
                @Override
                public void onComplete(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                }

                @Override
                public void onError(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_error));
                }

                @Override
                public void onCancel() {
                    Utils.showToast(activity, activity.getString(R.string.share_cancel));
                }
            };
        }
        // Copied into a final local so the click listeners below can capture it.
        final ShareCallBackListener finalCallBackListener = callBackListener;
        // Example: title "Coat" with an empty description gives every target the description
        // "Coat".
        if (TextUtils.isEmpty(description)) {
            description = title;
        }
        final String finalDescription = description;
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_dialog, null);

        // The reward, login and point views are looked up here and only made visible by the
        // Activity-specific branches below.
        LinearLayout mLvRewardView = layout.findViewById(R.id.lvRewardView);
        TextView mRewardNum = layout.findViewById(R.id.tvRewardNum);
        TextView mRewardRule = layout.findViewById(R.id.tvRewardRule);
        ImageView wechatView = layout.findViewById(R.id.ivPointWeChatView);
        ImageView momentView = layout.findViewById(R.id.ivPointMomentView);
        ImageView psdView = layout.findViewById(R.id.ivPointPsdView);
        View lvLoginView = layout.findViewById(R.id.lvLoginView);
        TextView tvLoginView = layout.findViewById(R.id.tvLoginView);
        TextView tvGoLogin = layout.findViewById(R.id.tvGoLogin);


        LinearLayout bannerView = layout.findViewById(R.id.lvSharebannerView);
        ImageView shareBannerView = layout.findViewById(R.id.ivShareBanner);

        // The banner key depends on the page: WebPageActivity pages read
        // share_dialog_invite_banner and all other pages read app_panelpage_share_banner. A
        // missing config entry skips the whole banner block.
        AppLink shareBanner;
        if(activity instanceof WebPageActivity){
            shareBanner = ConfigManager.getInstance().getAppLink("app_system_config","share_panel","share_dialog_invite_banner");
        }else{
            shareBanner = ConfigManager.getInstance().getAppLink("app_system_config","share_panel","app_panelpage_share_banner");
        }
        if(shareBanner != null){
            int paddingSize = activity.getResources().getDimensionPixelOffset(R.dimen.activity_padding);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // The width is the screen width minus padding on both sides; the height is a fixed
            // fraction of the full screen width. Example: a 1080 px screen with activity_padding
            // of 30 px gives 1020 by 184, because 1080 times 0.17094018 is about 184.6 and the int
            // cast truncates it.
            shareBannerView.setLayoutParams(new LinearLayout.LayoutParams(width-paddingSize*2,(int)(width*0.17094018f)));
            final AppLink finalBannerLink = shareBanner;
            // The row is only made visible when the entry has an image. A click dispatches the
            // entry's link through BannerUrlDispatcher.
            if(!TextUtils.isEmpty(finalBannerLink.getImage())){
                bannerView.setVisibility(View.VISIBLE);
                GlideHelper.loadImageSuportGif(shareBannerView,WccConfigDispatcher.getWccImageUrl(finalBannerLink.getImage()));
                shareBannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerUrlDispatcher.dispatch(activity,finalBannerLink.getLink_url());
                    }
                });
            }
        }


        // Product pages show the reward row or a login prompt only when detail has a non-empty
        // reward point value. detail must already have been set through setShareProductDetail,
        // since it is dereferenced here.
        if (activity instanceof ProductDetailActivity) {
            if (!TextUtils.isEmpty(detail.getReward_point())) {
               // Logged in: this branch shows the point amount and the configured rule text, and
               // makes all three ivPoint views visible.
               if(WccApplication.isLogin()){
                mLvRewardView.setVisibility(View.VISIBLE);
                mRewardNum.setText("分享最高可赚" + detail.getReward_point() + "积分");
                final AppLink mAppLink = ConfigManager.getInstance().getAppLink("app_system_config", "share_panel", "app_products_share_CPS_spec");
                if (mAppLink != null) {
                    String descriptions = mAppLink.getDescriptions();
                    SpannableString spannableString = new SpannableString(descriptions);

                    // Colors the last 8 characters, so the start index is length minus 8 and the
                    // configured text needs at least 8 characters. Example: a 20-character text
                    // gets the color over indexes 12 to 20.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")),
                            spannableString.length() - 8, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mRewardRule.setText(spannableString);

                    mRewardRule.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BannerUrlDispatcher.dispatch(activity, mAppLink.getLink_url());
                        }
                    });
                }
                wechatView.setVisibility(View.VISIBLE);
                momentView.setVisibility(View.VISIBLE);
                psdView.setVisibility(View.VISIBLE);
            }else{
                   // Logged out: the prompt repeats the reward amount, and its button calls
                   // goLogin on the product page before closing the sheet. The cast holds because
                   // this branch only runs for a ProductDetailActivity.
                   lvLoginView.setVisibility(View.VISIBLE);
                   tvLoginView.setText("登录并分享本商品最高可赚" + detail.getReward_point() + "积分");

                   tvGoLogin.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           ((ProductDetailActivity)activity).goLogin();
                           dlg.dismiss();
                       }
                   });
               }
            }

        }
        else if (activity instanceof PromotionWebDetailActivity || activity instanceof PostDetailActivity) {
            // Promotion and post pages read a config switch instead of detail. Only the value "1"
            // shows anything; a missing property or any other value leaves both rows as inflated.
            AppProperty mAppProperty = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_eventpage_CPS");
            if (mAppProperty != null) {
                 if ("1".equals(mAppProperty.getValue()) && WccApplication.isLogin()) {
                    mLvRewardView.setVisibility(View.VISIBLE);
                    // These pages have no point amount, so the number view is hidden. Only the
                    // rule text and the WeChat and moment ivPoint views appear.
                    mRewardNum.setVisibility(View.GONE);
                    final AppLink mAppLink = ConfigManager.getInstance().getAppLink("app_system_config", "share_panel", "app_eventpage_share_CPS_spec");
                    if (mAppLink != null) {
                        mRewardRule.setText(mAppLink.getDescriptions());
                        mRewardRule.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BannerUrlDispatcher.dispatch(activity, mAppLink.getLink_url());
                            }
                        });
                    }
                    wechatView.setVisibility(View.VISIBLE);
                    momentView.setVisibility(View.VISIBLE);
                }else if("1".equals(mAppProperty.getValue()) && !WccApplication.isLogin()){
                     lvLoginView.setVisibility(View.VISIBLE);
                     tvLoginView.setText("登录并分享本页面赚取推广积分");

                     tvGoLogin.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Request code 1 returns to the host Activity's onActivityResult once
                             // LoginActivity finishes.
                             Intent intent = new Intent(activity, LoginActivity.class);
                             activity.startActivityForResult(intent,1);
                             dlg.dismiss();
                         }
                     });
                 }
            }
        }



        // Requests more width than any screen has, so the sheet takes the full width the dialog
        // window allows.
        layout.setMinimumWidth(10000);
        // The variable is reused for the plain WeChat view below; each listener is attached before
        // the reassignment.
        View wechatMoment = layout.findViewById(R.id.wechat_moment);
        wechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every target dismisses the sheet first, then prepares its image and shares.
                dlg.dismiss();
                Bitmap shareBmp;
                // The bitmap is scaled to 200 by 200 through PictureUtil on each click. A null
                // bitmap falls back to share_icon, which is not scaled.
                if (null == bitmap) {
                    shareBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                } else {
                    shareBmp = PictureUtil.zoomBitmap(bitmap, 200, 200, true);
                }

                WeChatTools.getInstance().shareToMoment(activity, shareBmp, finalDescription, title, url, finalCallBackListener);
            }
        });
        // The plain WeChat target turns known site URLs into mini-program paths. The checks run in
        // order and the first match wins; any URL that matches none is shared as a regular link.
        wechatMoment = layout.findViewById(R.id.wechat);
        wechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Bitmap shareBmp;
                if (null == bitmap) {
                    shareBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                } else {
                    shareBmp = PictureUtil.zoomBitmap(bitmap, 200, 200, true);
                }
                // 按链接类型分享到对应的小程序页面
                try {
                    // Product page: the id starts three characters after the first "id" in the URL
                    // and ends at "?recommender=" or at the end of the URL. Example: a URL ending
                    // in /catalog/product/view/id/123?recommender=55 gives id 123 and the path
                    // pages/product/view?id=123&recommender=55.
                    if(url.contains("/catalog/product/view/id/")){
                        /*分享商品详情*/
                        Uri uri = Uri.parse(url);
                        String recommender = uri.getQueryParameter("recommender");
                        String path;
                        String id;
                        if(!TextUtils.isEmpty(recommender)){
                            //有后缀
                            id = url.substring(url.indexOf("id")+3,url.indexOf("?recommender="));
                        }else{
                            id = url.substring(url.indexOf("id") + 3, url.length());

                        }
                        path = "pages/product/view?id=" + id;
                        if (!TextUtils.isEmpty(recommender)) {
                            path +=  "&recommender="+recommender;
                        }

                        Log.e("TAG_PRODECT",url+"..."+path);
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);
                    }else if (url.contains("web/presale")) {
                        /*分享预售列表*/
                        Uri uri = Uri.parse(url);
                        // Presale list: the id starts 12 characters after "activity_id", which
                        // skips "activity_id=", and ends at "&recommender=" or at the end.
                        // Example: web/presale?activity_id=7&recommender=55 gives
                        // pages/presale/list?id=7&recommender=55. If the end marker is absent,
                        // substring throws and the catch below shares a regular link instead.
                        String recommender = uri.getQueryParameter("recommender");
                        String path;
                        String id;
                        if(!TextUtils.isEmpty(recommender)) {
                            //有后缀
                            id = url.substring(url.indexOf("activity_id")+12,url.indexOf("&recommender="));

                        }else{
                            id = url.substring(url.indexOf("activity_id") + 12, url.length());
                        }
                        path = "pages/presale/list?id=" + id;
                        if (!TextUtils.isEmpty(recommender)) {
                            path += "&recommender=" + recommender;
                        }
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);
                    } else if (url.contains("/web/miaosha?activity_id=")) {
                        /*分享秒杀列表*/
                        Uri uri = Uri.parse(url);
                        // The flash-sale list uses the same id rule as presale, with
                        // pages/flash-sale/list. Because presale is checked first, a URL
                        // containing both markers takes the presale path.
                        String recommender = uri.getQueryParameter("recommender");
                        String path;
                        String id;
                        if(!TextUtils.isEmpty(recommender)){
                            //有后缀
                            id = url.substring(url.indexOf("activity_id")+12,url.indexOf("&recommender="));
                        }else{
                            id = url.substring(url.indexOf("activity_id") + 12, url.length());
                        }
                        path = "pages/flash-sale/list?id=" + id;
                        if (!TextUtils.isEmpty(recommender)) {
                            path += "&recommender=" + recommender;
                        }
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);
                    } else if (url.contains("/catalog/promotion/view/id/")) {
                        /*分享活動詳情*/
                        String path=null;
                        // Promotion detail: the id runs from three characters after the first "id"
                        // to the first "?", or to the end. Non-empty recommender, channel and
                        // params1 to params3 are then appended in that order. Example:
                        // /catalog/promotion/view/id/9?channel=a&params2=b gives
                        // pages/promotion/detail?id=9&channel=a&params2=b.
                        String id;
                        if (url.indexOf('?') > -1) {
                            id = url.substring(url.indexOf("id") + 3, url.indexOf("?"));
                        } else {
                            id = url.substring(url.indexOf("id") + 3, url.length());
                        }
                        path = "pages/promotion/detail?id=" + id;
                        Uri uri = Uri.parse(url);

                        String recommender = uri.getQueryParameter("recommender");
                        if (!TextUtils.isEmpty(recommender)) {
                            path = path + "&recommender=" + recommender;
                        }
                        String channel = uri.getQueryParameter("channel");
                        if (!TextUtils.isEmpty(channel)) {
                            path = path + "&channel=" + channel;
                        }

                        String params1 = uri.getQueryParameter("params1");
                        if (!TextUtils.isEmpty(params1)) {
                            path = path + "&params1=" + params1;
                        }

                        String params2 = uri.getQueryParameter("params2");
                        if (!TextUtils.isEmpty(params2)) {
                            path = path + "&params2=" + params2;
                        }

                        String params3 = uri.getQueryParameter("params3");
                        if (!TextUtils.isEmpty(params3)) {
                            path = path + "&params3=" + params3;
                        }

                        Log.e("TAG_PROMOTION",url+"..."+path);
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);

                    }else if(url.contains("/event/share/order/id/")){
                        // Order share pages open through the mini program's home page, with the
                        // whole share URL appended unencoded as webPageUrl.
                        String  path = "pages/home/index/index?webPageUrl=" + url;
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);
                    } else if (url.contains("promotion/friend.html")) {

                        // recommendId is everything after the first "id=", including any later
                        // query parameters. Example: promotion/friend.html?id=8 gives
                        // pages/webpage/webpage?channel=shareGift&recommendId=8.
                        String recommendId = url.substring(url.indexOf("id=") + 3);
                        String path = "pages/webpage/webpage?channel=shareGift&recommendId=" + recommendId;

                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener); } else if (url.contains("site/post?id=")) {

                        // Post detail reads id, recommender and channel by parsing the query with
                        // Uri rather than by substring offsets, so their order in the URL does not
                        // matter.
                        Uri uri = Uri.parse(url);
                        String id = uri.getQueryParameter("id");
                        String recommender = uri.getQueryParameter("recommender");
                        String path = "pages/post/detail?id=" + id;
                        if (!TextUtils.isEmpty(recommender)) {
                            path = path + "&recommender=" + recommender;
                        }
                        String channel = uri.getQueryParameter("channel");
                        if (!TextUtils.isEmpty(channel)) {
                            path = path + "&channel=" + channel;
                        }


                        Log.e("TAG_POST",url+"..."+path);
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);

                    }else if (url.contains("/web/new")) {
                        /*分享*/
                        Uri uri = Uri.parse(url);
                        // Pages under /web/new embed the full URL in the webpage path, then add
                        // recommender again when present, so it can appear both inside the
                        // embedded URL and after it.
                        String recommender = uri.getQueryParameter("recommender");
                        String path = "pages/webpage/webpage?url=" + url;
                        if (!TextUtils.isEmpty(recommender)) {
                            path = path + "&recommender=" + recommender;
                        }
                        WeChatTools.getInstance().shareToMiniProgram(activity, shareBmp, title, finalDescription, url, path, finalCallBackListener);

                    }else{
                        // Any URL that matches none of the markers is shared as a regular WeChat
                        // link.
                        WeChatTools.getInstance().shareToWeChat(activity, shareBmp, title, finalDescription, url, finalCallBackListener);
                    }
                }catch (Exception e){
                    // Reached when any branch above throws, for example from a substring offset.
                    // The share still goes out as a regular link, using the scaled bitmap when one
                    // was given and share_icon otherwise.
                    if (bitmap != null) shareBmp = PictureUtil.zoomBitmap(bitmap, 200, 200, true);
                    WeChatTools.getInstance().shareToWeChat(activity, shareBmp, title, finalDescription, url, finalCallBackListener);
                }
            }

        });



        // The QQ targets receive imageUrl rather than a bitmap, so the downloaded bitmap plays no
        // part in them.
        View qq = layout.findViewById(R.id.qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                QQTools.getInstance().share(activity, title, finalDescription, url, imageUrl, finalCallBackListener);
            }
        });
        // The variable is reused for the Qzone target after the QQ listener has been attached.
        qq = layout.findViewById(R.id.qqQzone);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                QQTools.getInstance().shareToQzone(activity, title, finalDescription, url, imageUrl, finalCallBackListener);
            }
        });

        // Weibo gets the full-size bitmap, not the 200 by 200 copy used for WeChat.
        View weibo = layout.findViewById(R.id.weibo);
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Bitmap shareBmp;
                if (null == bitmap) {

                    shareBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                } else {
                    shareBmp = bitmap;
                }

                String weiboText = finalDescription;
                // Product shares prefix the Weibo text with a configured value and two spaces.
                // Example: the value "Tag" and the description "Coat" give "Tag  Coat". A missing
                // property leaves the text unchanged.
                if(isShareProductDetail){
                    AppProperty property = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_show_share_weibo_event");
                    if(property != null){
                        weiboText = property.getValue()+"  "+ finalDescription;
                    }
                }
                WeiboTools.getInstance().share(activity, title, weiboText, url, shareBmp, null, null, finalCallBackListener);


            }
        });
        // The poster button is shown only for product shares and opens showProductPoster with the
        // static detail, so that field must be non-null by the time it is clicked.
        if(isShareProductDetail){
            View psd = layout.findViewById(R.id.sharepsd);
            psd.setVisibility(View.VISIBLE);
            psd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    showProductPoster(activity, detail);
                }
            });
        }
        // Cancel only dismisses the sheet; no callback is notified.
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Anchors the window to the bottom edge and enables dismissal on an outside touch before
        // the content is set and the sheet shown. The tax and comment sheets repeat this same
        // block.
        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
        wmlp.x = 0;
        wmlp.y = -1000;
        wmlp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wmlp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Hosts call this from their own onActivityResult so QQTools and WeiboTools receive the
     * results of their share screens. Both tools are called for every result, whatever the request
     * code.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQTools.getInstance().onActivityResult(requestCode, resultCode, data);
        WeiboTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hosts call this from onNewIntent so WeiboTools receives the intent that comes back from its
     * share flow.
     */
    public static void onNewIntent(Intent intent) {
        WeiboTools.getInstance().onNewIntent(intent);
    }

    /**
     * 达人推荐分享
     */
    public static ShareCallBackListener getBloggerDetail(final Activity activity, final int blogger_id) {
        // Callback for blogger recommendation shares. Completions by logged-in users are reported
        // through bloggerShare, while errors and cancels only show a toast. Every method returns
        // early once the Activity is null or finishing.
        return new ShareCallBackListener() {
            @Override
            public void onComplete(String result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Without user info no share is reported; only the completion toast appears.
                if (WccApplication.getInstance().getUserInfo() == null) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                    return;
                }
                // A successful report shows no toast; only a failed one falls back to the
                // share_complete message.
                Api.getWccService().bloggerShare(blogger_id)
                        .compose(XApi.<ResponseBody>getApiTransformer())
                        .compose(XApi.<ResponseBody>getScheduler())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException error) {
                                Utils.showToast(activity, activity.getString(R.string.share_complete));
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                super.onNext(responseBody);
                                if (activity instanceof BloggerRecommendDetailActivity) {
                                    BloggerRecommendDetailActivity mActivity = (BloggerRecommendDetailActivity) activity;
                                }
                            }
                        });
            }

            @Override
            public void onError(String result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Utils.showToast(activity, activity.getString(R.string.share_error));

            }

            @Override
            public void onCancel() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Utils.showToast(activity, activity.getString(R.string.share_cancel));
            }
        };
    }

    /**
     * 领优惠券分享回调 微信
     */
    public static ShareCallBackListener getCoupon(final Activity activity, final String ruleType) {
        // Coupon share callback: a completion with a non-empty ruleType from a logged-in user
        // calls shareOkloadPoint. ruleType only gates that call and is not sent with it.
        return new ShareCallBackListener() {
            @Override
            public void onComplete(String result) {
                // The outer test merges two cases. A null or finishing Activity returns silently,
                // while an empty ruleType on a live Activity shows share_complete.
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(ruleType)) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                    return;
                }
                if (WccApplication.getInstance().getUserInfo() == null) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                    return;
                }
                //微信分享增加积分
                Api.getPapiService().shareOkloadPoint()
                        .compose(XApi.<ResponseBody>getApiTransformer())
                        .compose(XApi.<ResponseBody>getScheduler())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            // Only a failure shows a toast; a success shows nothing from this
                            // callback.
                            @Override
                            protected void onFail(ApiException error) {
                                Utils.showToast(activity, activity.getString(R.string.share_complete));
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                super.onNext(responseBody);
                            }
                        });

            }

            @Override
            public void onError(String result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                Utils.showToast(activity, activity.getString(R.string.share_error));
            }

            @Override
            public void onCancel() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                Utils.showToast(activity, activity.getString(R.string.share_cancel));
            }
        };
    }

    /**
     * 拼团分享
     */
    public static ShareCallBackListener getGroupShareCallBAck(final Activity activity) {
        // Completion, error and cancel toasts for the group and bargain mini-program shares. Error
        // and cancel return early when the Activity is null or finishing.
        return new ShareCallBackListener() {
            @Override
            public void onComplete(String result) {
                Utils.showToast(activity, activity.getString(R.string.share_complete));
            }

            @Override
            public void onError(String result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                Utils.showToast(activity, activity.getString(R.string.share_error));
            }

            @Override
            public void onCancel() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                Utils.showToast(activity, activity.getString(R.string.share_cancel));
            }
        };
    }

    /**
     * 砍价分享
     *
     * @param productId 商品ID
     * @param cutId     订单号
     */
    public static void showKanjiaHttp(final Activity activity, final int productId, final String cutId, final ShareCallBackListener callBackListener) {
        // Bargain share: asks the server through shareKanjia, reports onComplete to the caller as
        // soon as the response arrives, then reads the body and downloads the image on a new
        // thread. The mini-program share is finally posted back to the UI thread. callBackListener
        // must be non-null, since both outcomes call it directly.
        Api.getPapiService().shareKanjia(cutId)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // On failure the caller receives onError with the server message, and the
                        // same message is shown as a toast.
                        callBackListener.onError(error.getMessage());
                        Utils.showToast(activity, error.getMessage());
                    }

                    @Override
                    public void onNext(final ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // onComplete fires before the share itself, so the caller learns only that
                        // the server call succeeded.
                        callBackListener.onComplete("已成功!");
                        // responseBody.string() and the image download are blocking reads, so they
                        // run on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The body must carry string fields name and share_image. A
                                    // missing field makes getString throw, and the catch then
                                    // drops the share.
                                    JSONObject json = new JSONObject(responseBody.string());
                                    final String name = json.getString("name");
                                    String shareImage = json.getString("share_image");
                                    Bitmap bitmap = null;
                                    URL url = new URL(shareImage);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                                    }
                                    conn.disconnect();
                                    // A failed download falls back to share_icon; a downloaded
                                    // image is scaled to 200 by 200.
                                    if (bitmap == null) {
                                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                                    } else {
                                        bitmap = PictureUtil.zoomBitmap(bitmap, 200, 200, true);
                                    }
                                    // Example: cutId "c1", productId 5 and user id "u9" give the
                                    // path pages/bargain/detail?bargain_id=c1 and the link
                                    // endpoint plus /catalog/product/view/id/5?recommend_id=u9.
                                    // Null user info throws here and ends in the catch.
                                    String path = "pages/bargain/detail?bargain_id=" + cutId;
                                    String userId = WccApplication.getInstance().getUserInfo().user_id;
                                    String linkUrl = Api.getEndPoint() + "/catalog/product/view/id/" + productId + "?recommend_id=" + userId;
                                    final Bitmap finalBitmap = bitmap;
                                    // The WeChatTools call runs on the UI thread through
                                    // runOnUiThread. Its result goes to getGroupShareCallBAck, not
                                    // to callBackListener.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            WeChatTools.getInstance().shareToMiniProgram(activity, finalBitmap, name, name, linkUrl, path,  getGroupShareCallBAck(activity));

                                        }
                                    });
                                } catch (Exception e) {
                                    // Any failure here only prints the stack trace: the caller has
                                    // already received onComplete, and no share is made.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 拼团分享
     *
     * @param productId 商品ID
     * @param groupLeft 还差的人数
     * @param orderId   订单号
     */
    public static void showGroupHttp(final Activity activity, final int productId, final int groupLeft, final String orderId, int groupSize, final ShareCallBackListener callBackListener) {
        // Group-buy share: follows the same flow as showKanjiaHttp, with these differences. It
        // calls shareGroup(productId, groupSize) and reads the fields title, image and
        // group_price. It shares the image unscaled, and it builds the title from the
        // missing-member count.
        Api.getPapiService().shareGroup(productId, groupSize)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        callBackListener.onError(error.getMessage());
                        Utils.showToast(activity, error.getMessage());
                    }

                    @Override
                    public void onNext(final ResponseBody responseBody) {
                        super.onNext(responseBody);
                        callBackListener.onComplete("已成功!");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(responseBody.string());
                                    String name = json.getString("title");
                                    String shareImage = json.getString("image");
                                    String group_price = json.getString("group_price");
                                    Bitmap bitmap = null;
                                    URL url = new URL(shareImage);
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                        bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                                    }
                                    // Unlike the bargain share, the downloaded image is used at
                                    // full size.
                                    if (bitmap == null) {
                                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
                                    }
                                    conn.disconnect();
                                    String path = "pages/groupon/detail?order_id=" + orderId;
                                    String userId = WccApplication.getInstance().getUserInfo().user_id;
                                    String linkUrl = Api.getEndPoint() + "/catalog/product/view/id/" + productId + "?recommend_id=" + userId;
                                    final Bitmap finalBitmap = bitmap;
                                    // Example: groupLeft 2, group_price "99" and title "Coat" give
                                    // "还差2人! 跟我一起99元拼：Coat". An empty title stays empty and is
                                    // shared as it is.
                                    if (!TextUtils.isEmpty(name)) {
                                        name = "还差" + groupLeft + "人! 跟我一起" + group_price + "元拼：" + name;
                                    }
                                    final String finalName = name;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // finalName is passed as both the title and the
                                            // description.
                                            WeChatTools.getInstance().shareToMiniProgram(activity, finalBitmap, finalName, finalName, linkUrl, path,  getGroupShareCallBAck(activity));

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 买家秀分享回调，上报分享次数并提示获得的积分
     */
    public static ShareCallBackListener getCouponWeChat(final Activity activity, final String review_id) {
        // Buyer-show share callback: a logged-in completion with a review_id posts
        // shareBuyerNumber. It then toasts the returned points, or share_complete when there are
        // none.
        return new ShareCallBackListener() {
            @Override
            public void onComplete(String result) {
                if(activity == null || activity.isFinishing()){
                    return;
                }
                // An empty review_id skips the report and only shows a toast.
                if (TextUtils.isEmpty(review_id)) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                    return;
                }
                if (WccApplication.getInstance().getUserInfo() == null) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                    return;
                }
                EmptyBody mEmptyBody = new EmptyBody();
                Api.getService().shareBuyerNumber(review_id,mEmptyBody)
                        .compose(XApi.<LikeShareResponse>getApiTransformer())
                        .compose(XApi.<LikeShareResponse>getScheduler())
                        .subscribe(new ApiSubscriber<LikeShareResponse>() {
                            @Override
                            protected void onFail(ApiException error) {
                                if(activity == null ){
                                    return;
                                }
                                Utils.showToast(activity, activity.getString(R.string.share_complete));
                            }

                            @Override
                            public void onNext(LikeShareResponse responseBody) {
                                if(activity == null ){
                                    return;
                                }
                                if(responseBody != null){
                                    // Example: points 5 shows "您已获得5积分"; points of 0 or below show
                                    // share_complete.
                                    if (responseBody.points > 0) {
                                        Utils.showToast(activity, "您已获得" + responseBody.points + "积分");
                                    }else {
                                        Utils.showToast(activity, activity.getString(R.string.share_complete));
                                    }
                                    // A BuyerShowDetailActivity host also receives the whole
                                    // response through ShareNumber.
                                    if(activity instanceof BuyerShowDetailActivity){
                                        ((BuyerShowDetailActivity)activity).ShareNumber(responseBody);
                                    }
                                }else{
                                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                                    return ;
                                }

                            }
                        });
            }

            @Override
            public void onError(String result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Utils.showToast(activity, activity.getString(R.string.share_error));
            }

            @Override
            public void onCancel() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                Utils.showToast(activity, activity.getString(R.string.share_cancel));
            }
        };
    }

    //商品海报弹窗：可保存到相册或分享到微信、微博
    public static Dialog showProductPoster(final Activity activity, ProductDetail detail) {
        // Opens the product poster dialog, filling in the image, brand, name, an optional
        // configured ad and a QR code of the product link. Each save or share button captures
        // result_image into a bitmap at the moment of the click, so the capture holds whatever had
        // finished loading by then.
        final ShareCallBackListener callBackListener = new ShareCallBackListener() {
            @Override
            public void onComplete(String result) {
                Utils.showToast(activity, activity.getString(R.string.share_complete));
            }

            @Override
            public void onError(String result) {
                Utils.showToast(activity, activity.getString(R.string.share_error));
            }

            @Override
            public void onCancel() {
                Utils.showToast(activity, activity.getString(R.string.share_cancel));
            }
        };
        // PosterDialog is also used by showPromotionImage; neither poster dialog applies the
        // bottom anchoring of the share sheet.
        final Dialog dlg = new Dialog(activity, R.style.PosterDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_product_poster_dialog, null);
        final ImageView mImageView = layout.findViewById(R.id.product_image);//商品图片
        String image_url1 = detail.getImage_url();
        // The first entry of images is preferred; image_url is used only when images is null or
        // empty.
        GlideHelper.loadImage(mImageView, (detail.getImages()!=null)&&(detail.getImages().length>0) ? detail.getImages()[0] : image_url1);
        //设置品牌信息
        ((TextView) layout.findViewById(R.id.brand)).setText(detail.getBrand_name());
        ((TextView) layout.findViewById(R.id.name)).setText(detail.getName());

        ImageView posterAd = layout.findViewById(R.id.poster_ad); //广告或者活动的海报
        // A missing config entry hides the ad view, so the poster has no ad area.
        AppImage appImage = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "product_share_poster_ad");
        if (appImage != null) {
            posterAd.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(posterAd, WccConfigDispatcher.getWccImageUrl(appImage.getImage()));
        } else {
            posterAd.setVisibility(View.GONE);
        }
        //显示二维码
        ImageView qrcode = layout.findViewById(R.id.qrcode);
        // The QR link carries recommender only for logged-in users. Example: product id 5 and user
        // "u9" encode the endpoint plus /catalog/product/view/id/5?recommender=u9.
        String userId = "";
        /*登录信息*/
        String productDetailUrl = Api.getEndPoint() + "/catalog/product/view/id/" + detail.getProduct_id();
        if (WccApplication.isLogin()) {
            userId = WccApplication.getInstance().getUserInfo().user_id;
            productDetailUrl = productDetailUrl + "?recommender=" + userId;
        }
        //根据物品的url 生成二维码
        Bitmap qrcodeBitmap = generateBitmap(productDetailUrl, 300, 300);
        // generateBitmap returns null when encoding fails; the launcher icon then takes the QR
        // code's place.
        if (qrcodeBitmap == null) {
            qrcode.setImageResource(R.mipmap.ic_launcher);
        } else {
            qrcode.setImageBitmap(qrcodeBitmap);
        }

        layout.findViewById(R.id.savelocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the composed poster view, saves it, then closes the dialog and shows
                // the toast.
                Bitmap bitmap = PictureUtil.createBitmapFromView(layout.findViewById(R.id.result_image));
                PictureUtil.saveBitmapToGallery(activity, bitmap);
                dlg.dismiss();
                Utils.showToast(activity, "保存成功");
            }
        });

        layout.findViewById(R.id.wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = PictureUtil.createBitmapFromView(layout.findViewById(R.id.result_image));
                // The last argument picks the target: true here for the moment button, and false
                // for the plain WeChat button below.
                WeChatTools.getInstance().sharePsdToWeChat(activity, bitmap, callBackListener, true);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = PictureUtil.createBitmapFromView(layout.findViewById(R.id.result_image));
                WeChatTools.getInstance().sharePsdToWeChat(activity, bitmap, callBackListener, false);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = PictureUtil.createBitmapFromView(layout.findViewById(R.id.result_image));
                WeiboTools.getInstance().shareImg(activity, bitmap, callBackListener);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    //自定义的活动的海报
    public static Dialog showPromotionImage(final Activity activity, final Bitmap bitmap, ShareCallBackListener callBackListener) {
        // Shows a ready-made poster bitmap with save and share buttons. Every button uses the
        // bitmap passed in, unchanged, with the listener defaulting to the usual toasts.
        if (callBackListener == null) {
            callBackListener = new ShareCallBackListener() {
                @Override
                public void onComplete(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_complete));
                }

                @Override
                public void onError(String result) {
                    Utils.showToast(activity, activity.getString(R.string.share_error));
                }

                @Override
                public void onCancel() {
                    Utils.showToast(activity, activity.getString(R.string.share_cancel));
                }
            };
        }
        final ShareCallBackListener finalCallBackListener = callBackListener;
        final Dialog dlg = new Dialog(activity, R.style.PosterDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.share_promotion_image, null);
        ((ImageView) layout.findViewById(R.id.image)).setImageBitmap(bitmap);
        layout.findViewById(R.id.savelocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the bitmap passed in, not a capture of the dialog view as
                // showProductPoster does.
                PictureUtil.saveBitmapToGallery(activity, bitmap);
                dlg.dismiss();
                Utils.showToast(activity, "保存成功");
            }
        });

        layout.findViewById(R.id.wechat_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatTools.getInstance().sharePsdToWeChat(activity, bitmap, finalCallBackListener, true);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatTools.getInstance().sharePsdToWeChat(activity, bitmap, finalCallBackListener, false);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiboTools.getInstance().shareImg(activity, bitmap, finalCallBackListener);
                dlg.dismiss();
            }
        });

        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * 根据字符串生成二维码图片
     */
    private static Bitmap generateBitmap(String content, int w, int h) {
        // Renders content as a QR code of exactly w by h pixels. A WriterException returns null.
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, String> hints = new HashMap<>();
            // UTF-8 is named explicitly, so any non-ASCII text in content is encoded as UTF-8
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            // Row-major layout: cell (x, y) lands at index y*w + x. Example: with w 300, cell (5,
            // 2) is index 605.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bm.get(x, y)) {
                        // Set cells get 0x00000000 and clear cells get white. RGB_565 has no alpha
                        // channel, so the set cells come out black.
                        pixels[y * w + x] = 0x00000000;
                    } else {
                        pixels[y * w + x] = 0xFFFFFFFF;
                    }
                }
            }
            // Stride w matches the row-major fill above. RGB_565 uses two bytes per pixel, so a
            // 300 by 300 code takes 180000 bytes.
            return Bitmap.createBitmap(pixels, 0, w, w, h,Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 关于商品详情页面的进口税税费Dialog
     */
    public static Dialog showDetailTaxPrice(Activity activity, String taxPrice, String taxSl) {
        // Import tax sheet: each line is filled only when its value is non-empty; otherwise the
        // layout's own text stays. Example: taxPrice "12.5" and taxSl "9.1" show 预计12.5元 and 9.1%.
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.detail_tax_dialog, null);
        layout.setMinimumWidth(10000);
        TextView mTvTaxPrice = (TextView) layout.findViewById(R.id.tvTaxPrice);
        TextView mtvTaxSl = (TextView) layout.findViewById(R.id.tvTaxSl);

        if (!TextUtils.isEmpty(taxPrice)) {
            mTvTaxPrice.setText("商品进口税：预计" + taxPrice + "元");
        }
        if (!TextUtils.isEmpty(taxSl)) {
            mtvTaxSl.setText("进口税税率：" + taxSl + "%");
        }
        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
        wmlp.x = 0;
        wmlp.y = -1000;
        wmlp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wmlp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }


    /**
     * 关于商品详情页面的砍价进口税税费Dialog
     */
    public static Dialog showDetailKanjiaTaxPrice(Activity activity, String kanjiaTaxPrice, String taxPrice, String taxSl) {

        // Bargain variant of the tax sheet, using the same layout. tvKanjia is made visible only
        // when kanjiaTaxPrice is non-empty, and the regular price line gets a single-purchase
        // label.
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.detail_tax_dialog, null);
        layout.setMinimumWidth(10000);
        TextView mTvKanjiaTax = (TextView) layout.findViewById(R.id.tvKanjia);
        TextView mTvTaxPrice = (TextView) layout.findViewById(R.id.tvTaxPrice);
        TextView mtvTaxSl = (TextView) layout.findViewById(R.id.tvTaxSl);

        if (!TextUtils.isEmpty(kanjiaTaxPrice)) {
            mTvKanjiaTax.setVisibility(View.VISIBLE);
            mTvKanjiaTax.setText("目标达成商品进口税：预计" + kanjiaTaxPrice + "元");
        }
        if (!TextUtils.isEmpty(taxPrice)) {
            mTvTaxPrice.setText("单买商品进口税：预计" + taxPrice + "元");
        }
        if (!TextUtils.isEmpty(taxSl)) {
            mtvTaxSl.setText("进口税税率：" + taxSl + "%");
        }

        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
        wmlp.x = 0;
        wmlp.y = -1000;
        wmlp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wmlp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * 关于商品详情页面的拼团进口税税费Dialog
     */
    public static Dialog showDetailGroupTaxPrice(Activity activity, String taxPrice, String taxSl, String groupPrice) {

        // Group-buy variant: tvGroupPrice appears only with a non-empty groupPrice. Here neither
        // price line gets the 元 suffix the other two sheets append.
        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.detail_tax_dialog, null);
        layout.setMinimumWidth(10000);
        TextView mTvTaxPrice = (TextView) layout.findViewById(R.id.tvTaxPrice);
        TextView mtvTaxSl = (TextView) layout.findViewById(R.id.tvTaxSl);
        TextView mTvGroup = (TextView) layout.findViewById(R.id.tvGroupPrice);

        if (!TextUtils.isEmpty(taxPrice)) {
            mTvTaxPrice.setText("单买商品进口税：预计" + taxPrice);
        }
        if (!TextUtils.isEmpty(groupPrice)) {
            mTvGroup.setVisibility(View.VISIBLE);
            mTvGroup.setText("拼团商品进口税：预计" + groupPrice);
        }
        if (!TextUtils.isEmpty(taxSl)) {
            mtvTaxSl.setText("进口税税率：" + taxSl + "%");
        }

        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
        wmlp.x = 0;
        wmlp.y = -1000;
        wmlp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wmlp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Shows the bottom_edit_send_view sheet with no listeners attached. The caller receives the
     * Dialog and must find and wire its views itself.
     */
    public static Dialog showCommentsSend(Activity activity) {

        final Dialog dlg = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bottom_edit_send_view, null);
        layout.setMinimumWidth(10000);


        WindowManager.LayoutParams wmlp = dlg.getWindow().getAttributes();
        wmlp.x = 0;
        wmlp.y = -1000;
        wmlp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(wmlp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;

    }

}
