/*
 * Shows a promotion as a web page from the server, passing the saved auth token in the URL. The
 * same onCreate also asks ApiClient for the first page of the promotion's products through
 * ProductsCallback. A login started by initScreenSize that returns successfully reloads the page
 * so the new token is sent. initViews runs the same share logo steps as PromotionDetailActivity,
 * using detail and shareLogo to feed WebDetailHandler.
 */
package com.sh.wcc.ui.promotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sh.wcc.R;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.promotion.PromotionDetailResponse;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;

public class PromotionWebDetailActivity extends BaseActivity {

    /**
     * Set in applyStatusBarTheme and still null if onCreate closed early, which is why the
     * lifecycle methods check it.
     */
    WebView webView;
    private String promotionId;
    PromotionDetailResponse detail;
    Bitmap shareLogo;

    Handler handler = new WebDetailHandler(this);

    private void loadProducts(int sortType, int currentPage) {
        ApiClient.getInstance().requestProducts(
                promotionId,
                "advance",
                sortType,
                currentPage,
                new ProductsCallback(this));
    }

    /**
     * Hides the WebView, builds the page URL from the current token, sets up the WebView and loads
     * the URL. A call after login rebuilds the URL, so the fresh token is used.
     */
    private void applyStatusBarTheme() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.GONE);

        String token = PreferenceUtils.getString(this, "AUTH_TOKEN", null);
        // E.g. id 42 with no token gives
        // <base>/catalog/promotion/view/id/42?version=2&auth_token=&time=<now in ms>, and the
        // timestamp makes each load's URL different.
        final String url = String.format("%s/catalog/promotion/view/id/%s?version=2&auth_token=%s&time=%s",
                ApiClient.getBaseUrl(),
                promotionId,
                (token == null ? "" : token),
                System.currentTimeMillis());
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The page receives the WebView's default user agent with " purpletouch" appended.
        String userAgent = webView.getSettings().getUserAgentString() + " purpletouch";
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebChromeClient(new PromotionChromeClient(this));
        webView.setWebViewClient(new PromotionWebViewClient(this));
        webView.loadUrl(url);
    }

    final void initScreenSize() {
        // Request code 1 is the value onActivityResult checks before reloading after login.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    @Override
    protected void initViews() {
        if (detail != null) {
            if (shareLogo != null && !shareLogo.isRecycled()) {
                handler.sendEmptyMessage(1);
            } else {
                String shareLogoUrl = detail.share_logo_url;
                if (TextUtils.isEmpty(shareLogoUrl)) {
                    handler.sendEmptyMessage(2);
                } else {
                    showProgressDialog();
                    new ShareLogoLoader(PromotionWebDetailActivity.this,
                            shareLogoUrl).start();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads; a cancelled one leaves the page as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            showLoading();
            applyStatusBarTheme();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_detail_web);

        String title = getIntent().getStringExtra("PARAM_TITLE");
        setTitle(TextUtils.isEmpty(title) ? "详情" : title);

        promotionId = getIntent().getStringExtra("PROMOTION_ID");

        // A missing or empty id closes the screen before any page or product request is made.
        if (TextUtils.isEmpty(promotionId)) {
            finish();
            return;
        }

        showLoading();
        applyStatusBarTheme();
        // Sort type 1, first page.
        loadProducts(1, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            // 释放资源
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Keeps the WebView's own pause and resume in step with the activity's lifecycle.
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
}
