/*
 * Shows a profile page in a WebView, set up the same way as the post detail page but keyed by a
 * WANGHONG_ID extra. The page is reloaded after a successful login result and on resume whenever
 * the static commentItem field is non-empty. WangHongDetailActivity sets that field after a new
 * top-level comment. Image preparation and share counting run through the handler, a load thread
 * and callbacks that receive this activity.
 */
package com.sh.wcc.ui.wanghong;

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
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;

public class WangHongProfileActivity extends BaseActivity {
  WebView webView;
  private String wanghongId;
  String nickname;
  String imageUrl;
  String shareImage;
  String avatarUrl;
  Bitmap bitmap;
  private boolean canLoad = true;
  String sharePostId = "";
  /**
   * Public and static so WangHongDetailActivity can set it; here it serves only as a reload flag
   * and its content is not read.
   */
  public static String commentItem = "";
  Handler handler = new ProfileHandler(this);

  private void applyStatusBarTheme() {
    webView = (WebView) findViewById(R.id.webview);
    webView.setVisibility(View.GONE);
    String authToken = PreferenceUtils.getString(this, "AUTH_TOKEN", null);
    if (authToken == null) {
      authToken = "";
    }
    // For an id of 42 and no stored token the address ends with ?wanghong_id=42&auth_token= and
    // nothing after it.
    String webUrl = ApiClient.getBaseUrl() + "/contents/wanghong/?wanghong_id=" + wanghongId + "&auth_token="
        + authToken;
    webView = (WebView) findViewById(R.id.webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setDefaultTextEncodingName("UTF-8");
    final String userAgent = webView.getSettings().getUserAgentString() + " purpletouch";
    webView.getSettings().setUserAgentString(userAgent);
    webView.setWebChromeClient(new ProfileWebChromeClient(this));
    webView.setWebViewClient(new ProfileWebViewClient(this));
    webView.loadUrl(webUrl);
  }

  final void initScreenSize() {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivityForResult(intent, 1);
  }

  @Override
  protected void initViews() {
    if (!canLoad) {
      return;
    }
    // A usable cached bitmap is reused via message 1. Otherwise message 2 is sent for an empty
    // image address, or a ProfileImageLoadThread loads the image behind a progress dialog.
    if (bitmap == null || bitmap.isRecycled()) {
      if (TextUtils.isEmpty(imageUrl)) {
        handler.sendEmptyMessage(2);
      } else {
        showProgressDialog();
        new ProfileImageLoadThread(this).start();
      }
    } else {
      handler.sendEmptyMessage(1);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // After a successful result with request code 1 the whole page is rebuilt, so it is requested
    // again with whatever AUTH_TOKEN is stored at that moment.
    if (resultCode == RESULT_OK && requestCode == 1) {
      showLoading();
      applyStatusBarTheme();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wanghong_details);
    setTitle(getString(R.string.app_name));
    wanghongId = getIntent().getStringExtra("WANGHONG_ID");
    if (TextUtils.isEmpty(wanghongId)) {
      finish();
    } else {
      showLoading();
      applyStatusBarTheme();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // webView stays null if onCreate finished early for a missing WANGHONG_ID, hence the checks
    // here and in onPause and onResume.
    if (webView != null) {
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
    // Once sharePostId is set, every resume sends an add_share_count action for that post.
    if (!sharePostId.isEmpty()) {
      showProgressDialog();
      ReviewCommentItem item = new ReviewCommentItem();
      item.post_id = sharePostId;
      item.action = "add_share_count";
      ApiClient.getInstance().postReviewCommentAction(item, new ProfileShareCountCallback(this));
    }
    // Unlike WangHongDetailActivity, no url check applies here: any pending item triggers one
    // reload and is then cleared.
    if (!commentItem.isEmpty()) {
      showLoading();
      applyStatusBarTheme();
      commentItem = "";
    }
  }
}
