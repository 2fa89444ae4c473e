package com.sh.wcc.view.main;

import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.statistics.PageEventManager;

public class PostWebViewCallBack {
    private final WebView mWebView;

    public PostWebViewCallBack(WebView webView) {
        mWebView = webView;
    }

    @JavascriptInterface
    public void requestEvent(boolean disallowIntercept) {
        Log.i("you", "requestDisallowInterceptTouchEvent " + disallowIntercept);
        mWebView.post(() -> mWebView.requestDisallowInterceptTouchEvent(disallowIntercept));
    }

    @JavascriptInterface
    public void pageEvent(String name, String desc, String data) {
        PageEventManager.getInstance().setData(name, desc, data);
   }

    public static void initWebView(final WebView mWebView) {
        PostWebViewCallBack mCallBack = new PostWebViewCallBack(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.addJavascriptInterface(mCallBack, "Android");

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSavePassword(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setUserAgentString(mWebView.getSettings().getUserAgentString() + " purpletouch");

        mWebView.clearCache(true);

        mWebView.clearHistory();

        mWebView.setHapticFeedbackEnabled(false);
        WebChromeClient mWebChromeClient =new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                Utils.showToast(WccApplication.getContext(), message);
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
    }

}
