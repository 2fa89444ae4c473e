/*
 * Shows an event or hot-topic item as a web page inside a WebView. It also fetches the item's
 * detail through ApiClient for sharing. onCreate reads the id and type, builds and loads the page
 * URL, and starts the detail request. initViews prepares the share logo. Results from comment and
 * reply screens are passed into the page through JavaScript calls. The WebView is paused, resumed
 * and destroyed along with the activity.
 */
package com.sh.wcc.ui.main.tab.event;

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
import com.sh.wcc.rest.model.wordpress.WordpressContentDetailResponse;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;
import com.sh.wcc.ui.product.ProductResultHandler;

public class HotTopicDetailActivity extends BaseActivity {

	WebView webView;
	
	int contentId;
	WordpressContentDetailResponse contentDetail;
	
	Bitmap shareLogoBitmap;

	/**
	 * Request codes that onActivityResult matches to choose which JavaScript callback receives the
	 * new comment.
	 */
	private final int commentRequestCode    = 1000;
	private final int replyRequestCode  	= 1001;
	
	/**
	 * 1 selects the events path; any other value selects the hot-topic path.
	 */
	public int contentType = 1;
	
	Handler handler = new HotTopicHandler(this);
	
	private void loadContentDetail() {
		ApiClient.getInstance().getContentDetail(contentId, new ContentDetailCallback(this));
	}
	
	/**
	 * The page URL is base URL, content path, id and the saved auth token. For example, id 42,
	 * type 1 and no token give base + "/contents/events/42?auth_token=", with an empty token.
	 */
	private void initScreenSize() {
    	webView = (WebView) findViewById(R.id.webview);
    	webView.setVisibility(View.GONE);
		
    	String authToken = PreferenceUtils.getString(this, "AUTH_TOKEN", null);
    	String contentUrl = "";
    	if(contentType == 1)
    		contentUrl = ApiClient.getBaseUrl() + "/contents/events" + "/" + contentId + "?auth_token="+(authToken == null ? "" : authToken); 
    	else 
    		contentUrl = ApiClient.getBaseUrl() + "/contents/hot-topic" + "/" + contentId + "?auth_token="+(authToken == null ? "" : authToken); 
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// The extra user-agent word is appended to the default one and sent with the page's
		// requests.
		String userAgent = webView.getSettings().getUserAgentString() + " purpletouch";
		webView.getSettings().setUserAgentString(userAgent);
		webView.setWebChromeClient(new HotTopicChromeClient(this));
		webView.setWebViewClient(new HotTopicWebViewClient(this));
		
		webView.loadUrl(contentUrl);
	}
	
	final void openLoginScreen() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void initViews() {
		// Stays idle until the detail response has filled contentDetail.
		if(contentDetail != null) {
			// A share logo that is still usable is reused, and message 1 is sent at once.
			if(shareLogoBitmap != null && !shareLogoBitmap.isRecycled()) {
				handler.sendEmptyMessage(1);
				return;
			}
			
			String imagePath = contentDetail.share_logo;
			if(TextUtils.isEmpty(imagePath))
				handler.sendEmptyMessage(2);
			else {
				showProgressDialog();
				// A missing logo path sends message 2; otherwise the logo downloads on its own
				// thread behind a progress dialog.
				new ShareLogoLoader(this, imagePath).start();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to ProductResultHandler first, whatever its request code.
		ProductResultHandler.handleResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			if(requestCode == commentRequestCode) {
				// The comment string is pasted directly into the script as an argument, so it must
				// already be a valid JavaScript expression.
				String comment = data.getStringExtra("param_comment_item");
				webView.loadUrl("javascript:createContentCommentCallback(" + comment +")");
			} else if(requestCode == replyRequestCode) {
				String comment = data.getStringExtra("param_comment_item");
				webView.loadUrl("javascript:createCommentReplyCallback(" + comment +")");
			}
		}	
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotpic_detail);
		setTitle("详情");
		
		contentId = getIntent().getIntExtra("id", -1);
		// Without an id there is nothing to show, so the screen closes.
		if(contentId == -1) {
			finish();
			return;
		}
		
		contentType = getIntent().getIntExtra("type", 1);
		
		// The page load and the detail request start together; neither waits for the other.
		showLoading();
		initScreenSize();
		loadContentDetail();
	}
	
	 @Override
	    public void onDestroy() {
	        // Destroying the WebView after the activity's own teardown frees its resources.
	        super.onDestroy();
	        if(webView!=null)
	            webView.destroy();
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        if(webView!=null)
	            webView.onPause();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        if(webView!=null)
	            webView.onResume();
	    }	

}
