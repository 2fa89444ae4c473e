/*
 * Shows the user's class page in a WebView. The URL is MY_CLASS_URL followed by class_name from
 * the cached summary info; nothing is loaded when that summary is null. applyStatusBarTheme runs
 * once from onCreate: it enables JavaScript, extends the user agent, sets UTF-8 and attaches
 * MyClassChromeClient and MyClassViewClient, each constructed with this activity. Back walks the
 * web history before it closes the screen.
 */
package com.sh.wcc.ui.account;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.AppConstants;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.ui.BaseActivity;

public class MyClassActivity extends BaseActivity {

    private WebView webView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page_view);
        setTitle(getString(R.string.mypage_class));
        applyStatusBarTheme();
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void applyStatusBarTheme(){
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setProgress(0);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        String ua = webView.getSettings().getUserAgentString() + " purpletouch";
        webView.getSettings().setUserAgentString(ua);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        MyClassChromeClient webChromeClient = new MyClassChromeClient(this);
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new MyClassViewClient(this));

        SummaryInfoResponse summaryInfoResponse = WccApplication.getInstance().getSummaryInfo();
        if(summaryInfoResponse != null) {
            // class_name is appended as-is; no separator or encoding is added here.
            String url = AppConstants.MY_CLASS_URL + summaryInfoResponse.class_name;
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // History and the view are cleared before destroy. Any exception from this teardown is
        // ignored, so super.onDestroy still runs.
        try {
            if(webView != null) {
                webView.clearHistory();
                webView.clearView();
                webView.destroy();
            }
        } catch (Exception e){
        }
        super.onDestroy();
    }

}
