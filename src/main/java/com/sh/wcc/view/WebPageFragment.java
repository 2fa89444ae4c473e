package com.sh.wcc.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.JsCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

public class WebPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {



    public static final String PARAM_POST_ID = "PARAM_POST_ID";

    protected SwipeRefreshLayout mSwipeRefreshLayout;


    private ProgressBar progressbar;
    private WebView mWebView;
    private View mCustomView;
    private String WebUrl;


    /**
     * The value is handed straight to WebView.loadUrl, so callers must pass a full page address
     * despite the parameter name.
     */
    public static WebPageFragment newInstance(String postId) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_POST_ID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            WebUrl = getArguments().getString(PARAM_POST_ID);
        }
        setIs_post(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // For example, WebUrl "X" gives "Post_X", and a fragment created without arguments gives
        // "Post_null".
        setObject_type("Post_"+WebUrl);
        mCustomView = getRootView();

        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initWebview();
        StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        mWebView.loadUrl(WebUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    private void initWebview() {


        WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("ptapp://")) {
                    // Ready events are consumed without any action, unlike in WebPageActivity,
                    // which stores a price from them.
                    if (url.startsWith("ptapp://system/ready")) {
                        // ready events are ignored here
                    }else if (url.contains("ptapp://customer/login")) {
                            // Nothing happens for a user who is already logged in. Otherwise
                            // goLogin's result comes back to onActivityResult, which reloads the
                            // page.
                            if (!WccApplication.isLogin()) {
                                goLogin();
                            }
                    }else if (url.contains("ptapp://customer/share")) {
                            try {
                                Uri parseUri = Uri.parse(url);
                                String param = parseUri.getQueryParameter("param");

                                // The JSON must hold title, description, image_url, link and
                                // callback. getString throws if any is missing, and the catch then
                                // tells the user that the share failed.
                                if (param != null) {
                                    JSONObject jsonObject = new JSONObject(param);
                                    String shareTitle = jsonObject.getString("title");
                                    String shareDesc = jsonObject.getString("description");
                                    String shareImage = jsonObject.getString("image_url");
                                    String shareUrl = jsonObject.getString("link");
                                    final String callback = jsonObject.getString("callback");
                                    // If the host activity is not a BaseActivity, the cast throws,
                                    // and the catch below shows the share error.
                                    ShareUtil shareUtil = new ShareUtil(((BaseActivity) getActivity()));
                                    if (url.contains("ptapp://customer/shareImage")) {
                                        shareUtil.setSharePromoitonImage(true);
                                    }
                                    shareUtil.onShare(shareTitle, shareDesc, shareImage, shareUrl, new ShareCallBackListener() {
                                        @Override
                                        public void onError(final String message) {
                                        }

                                        @Override
                                        public void onComplete(final String message) {
                                            // The page chooses the code to run, e.g. callback
                                            // "done()" becomes "javascript:done()". It runs only
                                            // on completion, while errors and cancels are ignored.
                                            mWebView.loadUrl("javascript:" + callback);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            } catch (Exception ee) {
                                Utils.showToast(WccApplication.getContext(), R.string.share_error);
                            }
                        }else if (url.contains("ptapp://page_event")){
                            try {
                                Uri parseUri = Uri.parse(url);
                                String param = parseUri.getQueryParameter("param");

                                JSONObject jsonObject = new JSONObject(param);
                                String pageId = null;
                                String resourceId = null;
                                String imageUrl = null;
                                if (!jsonObject.isNull("page_id")){
                                    pageId = jsonObject.getString("page_id");
                                }
                                if (!jsonObject.isNull("resource_id")){
                                    resourceId = jsonObject.getString("resource_id");
                                }
                                if (!jsonObject.isNull("image_url")){
                                    imageUrl = jsonObject.getString("image_url");
                                }
                                PageEventManager.getInstance().setData(pageId,resourceId,imageUrl);

                            }catch (Exception ex){

                            }

                    return true;
                }

                    return true;
                }

                // The object type was set in initData, so links are tagged with this page's URL.
                BannerUrlDispatcher.dispatch(getActivity(),url,getObject_type());

                return true;//拦截
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Progress values below 100 do not make the bar visible in this fragment, so this
                // reset at each page start is what shows it again.
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }



        };


        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    progressbar.setVisibility(View.GONE);
                }else{
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        };

        // JsCallBack attaches the URL-loading callbacks to the WebView, and the chrome client is
        // set afterwards.
        JsCallBack.initWebView(mWebView, webViewUrlLoading);

        mWebView.setWebChromeClient(mWebChromeClient);


    }

    @Override
    public void reload() {

    }

    @Override
    public int getLayoutId() {
        // The layout must contain the webview, progressbar and swipe_refresh_view ids that
        // initData looks up.
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // The request code 10000 is the one matched in onActivityResult to reload the page after
        // login.
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 10000 reloads the page, so a cancelled login leaves it as it
        // was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 10000:
                        mWebView.loadUrl(WebUrl);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void onRefresh() {
        mWebView.loadUrl(WebUrl);
        // The refresh spinner stops as soon as the reload is started, not when it ends, and the
        // progress bar shows the load from then on.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
