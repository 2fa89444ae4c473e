/*
 * Shows a promotion as a server web page in a WebView, with the saved auth token placed in the
 * URL. The page reloads when a login started by initScreenSize comes back with RESULT_OK, so the
 * new token is sent. A missing promotion id closes the screen at once, and the WebView is paused,
 * resumed and destroyed along with the activity.
 */
package com.sh.wcc.ui.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.sh.wcc.R;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;

public class PromotionWebProductDetailActivity extends BaseActivity {

    WebView webView;
    private String promotionId;

    /**
     * Can run more than once: onCreate calls it first and onActivityResult calls it again after
     * login. Each call re-reads the token and loads a rebuilt URL into the same WebView.
     */
    private void applyStatusBarTheme() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.GONE);

        String token = PreferenceUtils.getString(this, "AUTH_TOKEN", null);
        // E.g. id 42 with no token gives
        // <base>/catalog/promotion/view/id/42?version=2&auth_token=, because a missing token
        // becomes an empty value.
        final String url = String.format("%s/catalog/promotion/view/id/%s?version=2&auth_token=%s",
                ApiClient.getBaseUrl(),
                promotionId,
                (token == null ? "" : token));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        String userAgent = webView.getSettings().getUserAgentString() + " purpletouch";
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebChromeClient(new ProductChromeClient(this));
        webView.setWebViewClient(new ProductWebViewClient(this));
        webView.loadUrl(url);
    }

    final void initScreenSize() {
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the OK result and the request code 1 set by initScreenSize are needed before
        // reloading.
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

        if (TextUtils.isEmpty(promotionId)) {
            finish();
            return;
        }

        showLoading();
        applyStatusBarTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stays null when onCreate finished early, so destroying is skipped in that case.
        if (webView != null) {
            // 释放资源
            webView.destroy();
        }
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
}
