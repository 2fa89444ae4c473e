/*
 * Shows the customer service center: a web page loaded into a WebView with a progress bar, a
 * service-time text that opens the phone dialer, and a chat entry. onCreate sets the layout and
 * then calls initView, which wires the progress and link callbacks before loading
 * BannerUrlDispatcher.CS_CENTER. onClickChat sends guests to login. Signed-in users get either
 * CsCenterNewActivity's list of chat entries or a chat opened directly, depending on whether the
 * config group exists.
 */
package com.sh.wcc.view.cscenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.WebViewUrlLoading;

public class CsCenterActivity extends BaseActivity implements View.OnClickListener {


    private WebView webView;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.CSCenter);
        // setContentView must run before the findViewById calls here and in initView, or they find
        // no views.
        setContentView(R.layout.activity_cs_center);
        initToolBar(getString(R.string.mypage_cs_center));
        TextView mobile_text = (TextView) findViewById(R.id.mobileText);
        // The text is a config string looked up under the "Service Time" key, and tapping it
        // reaches onClick, which dials.
        mobile_text.setText(WccConfigDispatcher.getWccString(this, "Service Time"));
        mobile_text.setOnClickListener(this);
        initView();
    }


    private void initView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        webView = (WebView) findViewById(R.id.webview);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Confirms the alert at once, so the page script does not wait on it.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // At 100 the bar is hidden. Any lower value, for example 40, sets the bar to 40
                // and shows it again, so it reappears when a new load starts.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressbar, View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                    progressbar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

        };
        // Each VdsAgent call mirrors the client or load call next to it so the analytics SDK sees
        // it.
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);
        WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        UIKit.initWebView(this, webView, webViewUrlLoading);
        String url = BannerUrlDispatcher.CS_CENTER;
        webView.loadUrl(url);
        VdsAgent.loadUrl(webView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity is torn down.
        webView.destroy();
    }

    public void onClickChat(View view) {

        // Guests go to login and the method returns without opening chat; nothing here resumes
        // chat after login.
        if (!WccApplication.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // This is the same group CsCenterNewActivity reads in center mode, so the list screen
        // opens only when that config is present.
        AppConfigGroup chatConfig = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_center_config");
        if (chatConfig != null) {
            Intent intent = new Intent(this, CsCenterNewActivity.class);
            intent.putExtra(CsCenterNewActivity.appconfig, CsCenterNewActivity.chat_center_config);
            startActivity(intent);
        } else {
            // Without that config, chat opens directly with null in place of a chosen entry's
            // value.
            ChatActivity.startChatFromCsCenter(this, null);
        }


    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mobileText:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
                break;

        }
    }
}
