/*
 * Shows the account's member-center web page inside a WebView, with the stored auth token appended
 * as the auth_token query parameter. initView sets up the WebView and loads the page, and the two
 * clients it installs keep the toolbar title and progress bar in step with the page. Back presses
 * step back through the web history before they leave the screen. The WebView is torn down in
 * onDestroy.
 */
package com.sh.wcc.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sh.wcc.R;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.WebViewUrlLoading;

/**
 * 我的学级
 */

public class MyClassActivity extends BaseActivity {

    private ProgressBar progressbar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_view);

        initToolBar(getString(R.string.mypage_class));

        initView();
    }

    @Override
    protected void onLeftButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's own history first, so links opened inside the page are undone
        // one by one before the activity closes.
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

        WebViewUrlLoading client = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The toolbar keeps the string resource title until a loaded page reports a
                // non-empty title.
                if(!TextUtils.isEmpty(view.getTitle())) {
                    initToolBar(view.getTitle());
                }
            }
        };

        UIKit.initWebView(this, webView, client);

        webView.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Confirming at once releases the page's JavaScript alert without waiting for the
                // user.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 only when loading ends, so the bar is hidden then and shown
                // again as soon as a new load reports a lower value.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                    progressbar.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        String token = StorageManager.getString(this, "AUTH_TOKEN_V1", null);
        // With no stored token the parameter is sent empty, so the page still loads but without
        // the user's credentials.
        String url = Api.getEndPoint() + "/web/membercenter?auth_token=" + (token != null ? token : "");
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        try {
            // webView stays null if onDestroy runs before initView has found it, so it is checked
            // first; any exception during teardown is dropped so that super.onDestroy still runs.
            if (webView != null){
                webView.clearHistory();
                webView.clearView();
                webView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
