package com.sh.wcc.view.kanjia;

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
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.JsCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

public class BargainFragment  extends BaseFragment
implements SwipeRefreshLayout.OnRefreshListener {
    private String url;
    private WebView mWebView;
    private View mCustomView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private String initialUrl;
    private ProgressBar progressbar;

    /**
     * Uses "PARAM_POST_ID", the same key the activity read from its intent, and onCreate copies
     * the value into url and initialUrl.
     */
    public static BargainFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("PARAM_POST_ID",url);
        BargainFragment fragment = new BargainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("PARAM_POST_ID");
            initialUrl = url;
        }
        this.setIs_post(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout)mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The clients are installed before the first loadUrl so that the first page's progress,
        // title and links are handled.
        initWebview();
        url = getAuthUrl();
        mWebView.loadUrl(url);
    }


    public String getAuthUrl() {
        String token = StorageManager.getString(this.getActivity(),
                "AUTH_TOKEN_V1", null);
        return initialUrl + "&auth_token=" + (token == null ? "" : token)  + "&device_uuid=" + DeviceInfoManager.id(this.getContext()) + "&app_version=1";
    }

    @Override
    public void reload() {

    }



    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) mWebView.onResume();
        // A token that changed while the fragment was away, such as after the login opened by
        // goLogin, makes the rebuilt URL differ from url, so the page reloads with the new token.
        // An unchanged token causes no reload.
        if (!url.equals(getAuthUrl())) {
            url = getAuthUrl();
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData created the web view.
        if (mWebView != null) mWebView.destroy();
    }




    private void initWebview() {
        WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Commands are matched in the order below, and every branch, including unknown
                // commands, returns true so the link is claimed.
                if(url.startsWith("ptapp://"))
                {
                    // The ready signal is consumed with no action.
                    if(url.startsWith("ptapp://system/ready"))
                    {
                        return true;
                    }
                    if (url.contains("ptapp://customer/login")) {
                        // Login opens only for a logged-out user, and the command is consumed
                        // either way.
                        if (!WccApplication.isLogin())
                            goLogin();
                        return true;
                    }
                    if (url.contains("ptapp://customer/share")) {
                        try {

                            /**
                             *  JSON={
                    "title": "分享标题文本",
                    "description": "分享内容摘要",
                    "link": "点击分享标题（摘要）后的跳转链接，ptapp协议开头的链接或者外部链接",
                    "image_url": “分享logo图像url”,
                    "callback", "window.your_callback(option)"
                } */
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            // All five keys are required, because getString throws on a missing
                            // key. Any parse or share failure lands in the catch and shows the
                            // share_error toast.
                            JSONObject object = new JSONObject(param);
                            String title = object.getString("title");
                            String desc = object.getString("description");
                            String image_url = object.getString("image_url");
                            String link = object.getString("link");
                            final String callback = object.getString("callback");
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                            if(url.contains("ptapp://customer/shareImage"))
                            {
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, desc, image_url, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String msg) {
                                    // The callback expression supplied by the page runs as
                                    // JavaScript once the share completes.
                                    mWebView.loadUrl("javascript:"+callback);
                                }

                                @Override
                                public void onError(String msg) {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } catch (Exception e) {
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }
                        return true;
                    }
                    // The list opens only for a logged-in user. A logged-out user gets the login
                    // screen, and the list is not opened after login; the command must be tapped
                    // again.
                    if (url.contains("ptapp://kanjia/my-kanjia")) {
                        if (!WccApplication.isLogin())
                            goLogin();
                        else
                        {
                            Intent intent = new Intent(getActivity(), MyBargainListActivity.class);
                            BargainFragment.this.startActivity(intent);
                        }
                        return true;
                    }
                    if (url.contains("ptapp://page_event")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject object = new JSONObject(param);
                            String pageId = null;
                            // A missing key or JSON null leaves the field null for
                            // PageEventManager, and a missing or malformed param is ignored
                            // without a message.
                            if(!object.isNull("page_id"))
                            {
                                pageId = object.getString("page_id");
                            }
                            String resourceId =  null;
                            if(!object.isNull("resource_id"))
                            {
                                resourceId  = object.getString("resource_id");
                            }

                            String image_url =  null;
                            if(!object.isNull("image_url"))
                            {
                                image_url  = object.getString("image_url");
                            }
                            PageEventManager.getInstance().setData(pageId,resourceId,image_url);
                        } catch (Exception e) {

                        }
                        return true;
                    }

                    return true;
                }

                BannerUrlDispatcher.dispatch(BargainFragment.this.getActivity(), url, BargainFragment.this.getObject_type());
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((BargainActivity)getActivity()).setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The bar is shown and reset here, and onProgressChanged hides it at 100.
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }
        };

        JsCallBack.initWebView(mWebView, webViewUrlLoading);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once so that the page's script does not wait on it.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and values from 0 to 99 are shown as progress.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        };

        mWebView.setWebChromeClient(webChromeClient);

    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // No result handling is needed for this request, because onResume's URL comparison picks
        // up the new token and reloads.
        startActivityForResult(intent,10000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRefresh() {
        // Refresh reloads the authorized start URL and stops the spinner at once rather than when
        // loading ends.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
