/*
 * Displays the page named by the intent's "url" extra in a WebView, titled by the "title" extra
 * or, when that is empty, the app name. initScreenSize enables JavaScript, extends the user agent,
 * sets UTF-8 and attaches WebPageChromeClient and WebPageViewClient, each constructed with this
 * activity. For one specific share page, loadShareInvite also requests invite data through
 * ShareInviteCallback. applyStatusBarTheme then uses the package-private inviteResponse and
 * shareBitmap fields to either signal the handler or start ShareImageThread. requestPrivateCoupon
 * asks for a coupon for the logged-in user and closes the page when no one is logged in.
 */
package com.sh.wcc.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.coupon.PrivateCouponForm;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.settings.InviteResponse;

public class WebPageActivity extends BaseActivity {

    private WebView webView;

    ProgressBar progressBar;

    /**
     * WebPageHandler receives what 1 when a usable bitmap is already held, and what 2 when the
     * invite has no image URL.
     */
    Handler handler = new WebPageHandler(this);

    InviteResponse inviteResponse;
    Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_view);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        initScreenSize();

        // equals is called on the constant, so a missing url extra simply skips the invite load.
        if("http://www.store.example/promotion/share.html".equals(getIntent().getStringExtra("url"))){
            loadShareInvite();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; the activity closes only when there is no page
        // left to go back to.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initScreenSize(){
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setProgress(0);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Appends a token to the platform's default user agent rather than replacing it.
        String ua = webView.getSettings().getUserAgentString() + " purpletouch";
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        WebPageChromeClient webChromeClient = new WebPageChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebPageViewClient(this));

        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        // Forwarded so the WebView pauses its own processing while the activity is in the
        // background, and resumes it in onResume.
        super.onPause();
        if(webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null) {
            webView.onResume();
        }
    }

    /**
     * Ends the page when getUserInfo returns null. Otherwise it sends a PrivateCouponForm carrying
     * the user's id, and CouponCallback handles the reply.
     */
    final void requestPrivateCoupon(){
        UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        if(userInfo == null){
            finish();
        } else {
            PrivateCouponForm request = new PrivateCouponForm();
            request.customerId = userInfo.user_id;
            ApiClient.getInstance().requestPrivateCoupon(request, new CouponCallback(this));
        }
    }

    private void loadShareInvite(){
        showProgressDialog();
        ApiClient.getInstance().getShareInvite(new ShareInviteCallback(this));
    }

    /**
     * Does nothing until inviteResponse is set. A held bitmap that has not been recycled is reused
     * through message 1. Otherwise an empty imageUrl sends message 2, and a non-empty one shows
     * progress and starts ShareImageThread for that URL.
     */
    public void applyStatusBarTheme(){
        if(inviteResponse != null){
            if(shareBitmap != null && !shareBitmap.isRecycled()) {
                handler.sendEmptyMessage(1);
            } else {
                String imageUrl = inviteResponse.imageUrl;
                if(TextUtils.isEmpty(imageUrl)) {
                    handler.sendEmptyMessage(2);
                } else {
                    showProgressDialog();
                    new ShareImageThread(this, imageUrl).start();
                }
            }
        }
    }

}
