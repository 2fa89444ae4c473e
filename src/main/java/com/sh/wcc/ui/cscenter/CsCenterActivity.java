/*
 * Customer-service screen: a WebView loads a fixed help URL with JavaScript on, a progress bar fed
 * by ProgressChromeClient and page events handled by PageViewClient. Two controls open the chat
 * screen or the phone dialer.
 */
package com.sh.wcc.ui.cscenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.util.AppConstants;

public class CsCenterActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    ProgressBar progressBar;

    /**
     * Sets up the web view before loading: JavaScript, UTF-8 default encoding, both clients and a
     * user agent with an extra token appended. It then loads AppConstants.CS_CENTER_URL.
     */
    private void applyStatusBarTheme() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setProgress(0);
        webView = (WebView) findViewById(R.id.webview);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        final ProgressChromeClient progressChromeClient = new ProgressChromeClient(this);
        webView.setWebChromeClient(progressChromeClient);

        final PageViewClient pageViewClient = new PageViewClient(this);
        webView.setWebViewClient(pageViewClient);

        String userAgent = webView.getSettings().getUserAgentString() + " purpletouch";
        webView.getSettings().setUserAgentString(userAgent);

        webView.loadUrl(AppConstants.CS_CENTER_URL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs_center);
        setToolbarTitle(getString(R.string.mypage_cs_center));

        findViewById(R.id.mobileText).setOnClickListener(this);

        applyStatusBarTheme();
    }

    public void onClickChat(View view) {
        // Starts chat through startChat of the ChatActivity in the chat package, not the one in
        // this package.
        com.sh.wcc.ui.chat.ChatActivity.startChat(this);
    }

    @Override
    public void onClick(View v) {
        // Only the phone text is handled; ACTION_DIAL opens the dialer with the number filled in
        // and does not place the call itself.
        switch (v.getId()) {
            case R.id.mobileText:
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "5550100"));
                startActivity(dial);
            break;
        }
    }
}
