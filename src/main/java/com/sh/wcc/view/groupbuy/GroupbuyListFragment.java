package com.sh.wcc.view.groupbuy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.sh.wcc.view.order.OrderListActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

/**
 * 拼团页面
 */

public class GroupbuyListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WebView mWebView;
    private ProgressBar progressbar;
    private String url;
    private String initialUrl;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private View mCustomView;
    /**
     * Has the same text as the activity's key, but it holds the page URL passed to newInstance.
     */
    private final static String PARAM_GROUPON_ID = "param_groupon_id";

    public static GroupbuyListFragment newInstance(String url) {
        GroupbuyListFragment fragment = new GroupbuyListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_GROUPON_ID, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            url = getArguments().getString(PARAM_GROUPON_ID);
            // initialUrl keeps the raw URL, so getAuthUrl always builds from it and parameters
            // never pile up on an already extended url.
            initialUrl = url;
            url = getAuthUrl();
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Adds auth_token (empty when none is stored), device_uuid and a fixed app_version "1", each
     * joined with "&" to the query of initialUrl. Example: "page?tuan_id=5" with token "abc" and
     * device "d1" gives "page?tuan_id=5&auth_token=abc&device_uuid=d1&app_version=1".
     */
    public String getAuthUrl() {
        String param = "&auth_token=";
        String authToken = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        param += authToken == null ? "" : authToken;
        param += "&device_uuid=";
        param += DeviceInfoManager.id(getContext());
        param += "&app_version=";
        param += "1";
        return initialUrl + param;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The clients must be set before the first loadUrl, or the first page would load without
        // link handling or progress updates.
        initWebview();
        //添加认证信息
        mWebView.loadUrl(url);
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
        // If the stored token or device id changed while the fragment was paused, the rebuilt URL
        // differs and the page reloads with the new values; otherwise nothing is reloaded.
        String newUrl = getAuthUrl();
        //如果认证信息发生改变
        if (!this.url.equals(newUrl)) {
            this.url = newUrl;
            mWebView.loadUrl(this.url);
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
        WebViewUrlLoading mWebViewUrlLoading = new WebViewUrlLoading() {
            /**
             * 此方法在webView加载页面的时候都会执行
             * shouldOverrideUrlLoading 会拦截url,
             * 根据返回值决定是否拦截.
             * true则被自主拦截,不会触发后续操作
             * false则不拦截
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView itself never opens any URL; all of
                // them are handled natively.
                if (url.startsWith("ptapp://")) {
                    // The page's ready signal is consumed with no action.
                    if(url.startsWith("ptapp://system/ready")) {
                        return true;
                    }
                    // A login request only opens the login screen for a user who is not logged in;
                    // for a logged-in user it does nothing.
                    if (url.contains("ptapp://customer/login")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        }
                    } else if(url.contains("ptapp://groupon/my-groupon")){
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            Intent intent = new Intent(getActivity(),OrderListActivity.class);
                            intent.putExtra("group_buy_checkout", true);
                            intent.putExtra("intent_order_status", "groupbuy_on");
                            startActivity(intent);
                        }
                    } else if (url.contains("ptapp://customer/share")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");

                            JSONObject object = new JSONObject(param);
                            String title = object.getString("title");
                            String description = object.getString("description");
                            String imageUrl = object.getString("image_url");
                            String link = object.getString("link");
                            final String callback = object.getString("callback");

                            ShareUtil util = new ShareUtil((BaseActivity) getActivity());
                            if(url.contains("ptapp://customer/shareImage"))
                            {
                                util.setSharePromoitonImage(true);
                            }
                            util.onShare(title, description, imageUrl, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String toast) {
                                    // The page's callback string runs as JavaScript, e.g. callback
                                    // "done()" loads "javascript:done()".
                                    mWebView.loadUrl("javascript:" + callback);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(String errorMessage) {
                                }
                            });

                        } catch (Exception e) {
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }

                    } else if(url.contains("ptapp://page_event")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject object = new JSONObject(param);
                            String pageId = object.isNull("page_id") ? null : object.getString("page_id");
                            String resourceId = object.isNull("resource_id") ? null : object.getString("resource_id");
                            String imageUrl = object.isNull("image_url") ? null : object.getString("image_url");
                            PageEventManager.getInstance().setData(pageId, resourceId, imageUrl);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                } else {
                    // Ordinary http links never open in this WebView; they are handed to
                    // BannerUrlDispatcher with this fragment's object type.
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                    return true;
                }
                // ptapp links that match no branch are also consumed without any action.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The cast requires the host to be GroupbuyListActivity. Its setTitle also starts
                // a share-data request, so each finished page triggers one.
                super.onPageFinished(view, url);
                ((GroupbuyListActivity)getActivity()).setTitle(view.getTitle());
            }

            /**
             * 此方法只在webView加载页面
             * 的时候执行
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is reset on every page start because onProgressChanged hides it at 100.
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }

        };

        JsCallBack.initWebView(mWebView, mWebViewUrlLoading);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // confirm() is called before the default handler, so the script that called alert
                // gets its result at once.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is only hidden, and its value stays at the last smaller number
                // until onPageStarted resets it.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private void goLogin() {
        // Request code 10000 is not used by this fragment's onActivityResult; a token change after
        // login is picked up by the URL check in onResume.
        startActivityForResult(new Intent(this.getActivity(), LoginActivity.class), 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Rebuilding from initialUrl picks up the current token. The refresh spinner is stopped at
        // once, not when the page finishes loading.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
