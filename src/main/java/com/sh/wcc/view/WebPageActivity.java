package com.sh.wcc.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.settings.InviteResponse;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;

import org.json.JSONObject;

public class WebPageActivity extends BaseActivity {
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_URL = "url";



    private ProgressBar progressbar;

    private WebView webView;

    private InviteResponse inviteResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_view);
        String title = getIntent().getStringExtra(INTENT_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        initToolBar(title);
        initView();

        // The marker carries no page address; the page to show comes from the server response
        // handled in inviteFriend.
        if ("app://invite_friends".equals(getIntent().getStringExtra(INTENT_URL))){
            inviteFriend();
        }else{
            webView.loadUrl(getIntent().getStringExtra(INTENT_URL));
        }

    }

    @Override
    public void onBackPressed() {
        // Page history is consumed first, so Back closes the activity only once the WebView has
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        webView = (WebView) findViewById(R.id.webview);


        WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself, and every branch
                // below returns true.
                if (url.startsWith("ptapp://")) {
                    // The "param" query value is JSON, and its "price" is stored as text under
                    // "CREAZY_CART_PRICE", e.g. price 99.5 is stored as "99.5". If parsing throws,
                    // the catch falls through to the outer return true, so the URL is still
                    // consumed.
                    if (url.startsWith("ptapp://system/ready")) {
                        try {
                            Uri parseUri = Uri.parse(url);
                            String param = parseUri.getQueryParameter("param");
                            if (!TextUtils.isEmpty(param)) {
                                JSONObject jsonObject = new JSONObject(param);
                                if (!jsonObject.isNull("price")){
                                    double crazyPrice = jsonObject.getDouble("price");
                                    StorageManager.putString(WebPageActivity.this, "CREAZY_CART_PRICE", "" + crazyPrice);
                                }
                            }
                            return true;
                        }catch (Exception ex){
                        }
                    }else if (url.equals("ptapp://invite/friend")) {
                        Intent intent;
                        // A user who is not logged in is sent to login and nothing is shared, so
                        // the page must trigger the invite again after login.
                        if (!WccApplication.isLogin()){
                            intent = new Intent(WebPageActivity.this, LoginActivity.class);
                            startActivity(intent);
                            return true;
                        }

                        // This has an effect only when the activity was opened with the invite
                        // marker, because otherwise inviteResponse stays null.
                        showInvite();
                    }
                    return true;
                }
                // Any ordinary link, http included, goes to the app's dispatcher instead of
                // navigating inside this WebView.
                BannerUrlDispatcher.dispatch(WebPageActivity.this, url, getObject_type());
                return true;//拦截
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A title passed in the intent is kept. Otherwise the toolbar is retitled from
                // each page as it finishes loading.
                if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_TITLE))) {
                    return;
                }
                initToolBar(view.getTitle());
            }

        };


        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and made visible again by any lower value, so a new
                // load brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                    progressbar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        // UIKit installs the URL-loading callbacks, and the chrome client for alerts and progress
        // is set separately afterwards.
        UIKit.initWebView(WebPageActivity.this, webView, webViewUrlLoading);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * The share link is linkUrl plus "?id=<user_id>" ("&id=" after a query) when a user is known, so
     * linkUrl "L" with user 42 gives "L?id=42". With no user, linkUrl is used unchanged.
     */
    public void showInvite() {
        // This stays null until inviteFriend succeeds, so a share request from any other page is
        // ignored.
        if  (inviteResponse == null){
            return;
        }
        UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        String shareUrl = inviteResponse.linkUrl;
        if (userInfo != null){
            shareUrl = inviteResponse.linkUrl + (shareUrl != null && shareUrl.contains("?") ? "&id=" : "?id=") + userInfo.user_id;
        }

        ShareUtil shareUtil = new ShareUtil(WebPageActivity.this);
        // No ShareCallBackListener is passed, so the page is not told whether sharing completed.
        shareUtil.onShare(inviteResponse.title,inviteResponse.discription,inviteResponse.imageUrl, shareUrl, null);
    }

    private void inviteFriend(){
        showProgress();
        Api.getPapiService()
                .inviteFriend()
                .compose(XApi.<InviteResponse>getApiTransformer())
                .compose(XApi.<InviteResponse>getScheduler())
                .compose(this.<InviteResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<InviteResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast( WebPageActivity.this, e.getMessage());
                        finish();
                    }

                    @Override
                    public void onNext(InviteResponse inviteResponse) {
                        dismissProgress();
                        WebPageActivity.this.inviteResponse = inviteResponse;
                        webView.loadUrl(inviteResponse.inviteUrl);
                    }
                });
    }

}
