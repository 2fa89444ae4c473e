/*
 * Callback base for WebView loading: subclasses must decide URL overrides, while page start and
 * finish hooks default to no-ops.
 */
package com.sh.wcc.view.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class WebViewUrlLoading {
    public abstract  boolean shouldOverrideUrlLoading(WebView view, String url);
    public void onPageFinished(WebView view, String url) {

    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

}
