/*
 * Bridges page JavaScript and the native app. initWebView configures a WebView's settings,
 * registers a JsCallBack under the name "Android", and installs clients that forward URL-loading
 * and page-lifecycle callbacks to an optional WebViewUrlLoading. Page scripts can call
 * requestEvent to stop parent views from intercepting touches, and pageEvent to pass
 * key/value/type strings to PageEventManager. JavaScript alerts and main-frame load errors are
 * turned into toasts instead of dialogs.
 */
package com.sh.wcc.view.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.widget.WebViewUrlLoading;

public class JsCallBack {
  private final WebView mWebView;


  public JsCallBack(WebView webView) {
    mWebView = webView;
  }

  /**
   * JavaScript interface methods are called off the UI thread, so the view call is posted to the
   * WebView's thread.
   */
  @JavascriptInterface
  public void requestEvent(boolean disallowIntercept) {
    Log.i("you","requestDisallowInterceptTouchEvent "+disallowIntercept);
    mWebView.post(() -> mWebView.requestDisallowInterceptTouchEvent(disallowIntercept));
  }
  @JavascriptInterface
  public void pageEvent(String key,String value,String type){
    // Scripts reach this as Android.pageEvent; the three strings are passed on unchanged.
    PageEventManager.getInstance().setData(key,value,type);
  }
  @SuppressLint("SetJavaScriptEnabled")
  public static void initWebView(WebView mWebView,WebViewUrlLoading webViewLoadUrl) {
    JsCallBack jsCallBack = new JsCallBack(mWebView);
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    // "Android" is the name scripts use to reach requestEvent and pageEvent.
    mWebView.addJavascriptInterface(jsCallBack, "Android");


    //设置缓存
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    //设置密码是否保存
    webSettings.setSavePassword(false);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setAppCacheMaxSize(1024*1024*8);
    webSettings.setAllowFileAccess(true);
    webSettings.setAppCacheEnabled(true);
    //设置布局适配屏幕尺寸
    webSettings.setUseWideViewPort(true);
    //设置适配屏幕尺寸
    webSettings.setLoadWithOverviewMode(true);
    // setMixedContentMode exists only from API 21, hence the version check.
    if (Build.VERSION.SDK_INT >= 21) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // The default user agent is kept, and " purpletouch" is appended to it.
    webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString() + " purpletouch");
    //清除缓存和历史记录
    mWebView.clearCache(true);
    mWebView.clearHistory();
    mWebView.setHapticFeedbackEnabled(false);

    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When no WebViewUrlLoading is given, the default WebViewClient handling applies to every
        // URL.
        if (webViewLoadUrl != null) {
          return webViewLoadUrl.shouldOverrideUrlLoading(view,url);
        } else {
          return super.shouldOverrideUrlLoading(view, url);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webViewLoadUrl != null) {
          webViewLoadUrl.onPageStarted(view,url,favicon);
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webViewLoadUrl != null) {
          webViewLoadUrl.onPageFinished(view,url);
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are reported, so a failing subresource such as an image raises
        // no toast.
        if (request.isForMainFrame()) {
          Utils.showToast(WccApplication.getContext(),String.valueOf(error.getDescription()));
        }
      }
    });

    WebChromeClient  webChromeClient=new WebChromeClient() {
      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Utils.showToast(WccApplication.getContext(),message);
        result.confirm();
        return true;
      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }
    };
    mWebView.setWebChromeClient(webChromeClient);
  }
}
