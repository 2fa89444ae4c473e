package com.sh.wcc.view.product.rule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.post.PostDetailResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.PostWebViewCallBack;
import com.sh.wcc.view.post.PostDetailActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the swipe layout found in initData calls onRefresh on this
 * fragment.
 */
public class ProductDetailPromotionWebFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ProgressBar progressbar;
    private WebView mWebView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rule id from the "rule_id" argument; it is joined into the URL as is, so a null id appears
     * there as the text null.
     */
    private String ruleId;
    /**
     * Last URL loaded; onResume compares it with a freshly built one to detect a changed token.
     */
    private String url;
    private View mCustomView;
    /**
     * Set by loadDetail's success callback; onResume sends it again as the pageEvar variable when
     * it is not empty.
     */
    private String responseTitle;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void reload() {

    }

    /**
     * Stores the rule id under "rule_id" in the arguments bundle, which onCreate reads back;
     * arguments are kept when the system re-creates the fragment, unlike a constructor parameter.
     */
    public static ProductDetailPromotionWebFragment newInstance(String ruleId) {
        ProductDetailPromotionWebFragment fragment = new ProductDetailPromotionWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rule_id", ruleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ruleId = getArguments().getString("rule_id");
        }
        setIs_post(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The clients are installed before the first loadUrl so that the first page's start,
        // progress and link clicks are handled.
        initWebview();

        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);

    }

    /**
     * The token is read from storage on every call, so the result changes after login or logout.
     * With no stored token the parameter is left empty, e.g.
     * rule_id=5&auth_token=&device_uuid=..., rather than holding null.
     */
    public String getAuthUrl() {
        String token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        return Api.getEndPoint() + "/web/rule?rule_id=" + ruleId + "&auth_token=" + (token == null ? "" : token) + "&device_uuid=" + DeviceInfoManager.id(getContext()) + "&appversion=4";
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        // Reloads only when the token or device id changed. History is cleared so back navigation
        // does not return to pages loaded under the old token.
        if (!url.equals(getAuthUrl())) {
            url = getAuthUrl();
            mWebView.clearHistory();
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }

        if (!TextUtils.isEmpty(responseTitle)) {
            GrowingIOManager.getInstance().saveEvar("pageEvar", responseTitle);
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
        PostWebViewCallBack.initWebView(mWebView);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    // The page-ready signal needs no action and is just consumed.
                    if (url.startsWith("ptapp://system/ready")) {//web-ready
                        return true;
                    } else if (url.contains("ptapp://customer/login")) {//登录
                        // Opens the login screen only when not logged in; after returning logged
                        // in, onResume sees the new token in the URL and reloads.
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        }

                    } else if (url.contains("ptapp://customer/share") || url.contains("ptapp://customer/shareImage")) {
                        try {
                            // The request carries a JSON object in the param query value. All five
                            // keys are required, because getString throws when one is missing; any
                            // parsing failure shows the share-error toast.
                            String param = Uri.parse(url).getQueryParameter("param");
                            JSONObject jo = new JSONObject(param);
                            final String title = jo.getString("title");
                            final String des = jo.getString("description");
                            final String img_url = jo.getString("image_url");
                            final String link = jo.getString("link");
                            final String callBack = jo.getString("callback");
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                            if (url.contains("ptapp://customer/shareImage")) {
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, des, img_url, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String obj) {
                                    // The page's own callback is run by loading it as a
                                    // javascript: URL, e.g. a callback of "onShared()" becomes
                                    // "javascript:onShared()".
                                    String url = "javascript:" + callBack;
                                    mWebView.loadUrl(url);
                                    VdsAgent.loadUrl(mWebView, url);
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
                    } else if (url.contains("ptapp://page_event")) {

                        try {
                            String param = Uri.parse(url).getQueryParameter("param");
                            JSONObject jo = new JSONObject(param);

                            // Each field may be absent or JSON null and is then passed on as null;
                            // a malformed param is ignored without any message.
                            String page = jo.isNull("page_id") ? null : jo.getString("page_id");
                            String resource = jo.isNull("resource_id") ? null : jo.getString("resource_id");
                            String img = jo.isNull("image_url") ? null : jo.getString("image_url");

                            PageEventManager.getInstance().setData(page, resource, img);

                        } catch (Exception e) {

                        }
                    }
                    return true;

                } else {
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset on every page start because onProgressChanged hides the bar once progress
                // reaches 100.
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show a toast, so a failed image or script inside the
                // page does not.
                if (request.isForMainFrame()) {
                    Utils.showToast(WccApplication.getContext(), String.valueOf(error.getDescription()));
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is confirmed at once, so the page's JavaScript does not stay blocked
                // waiting for the result.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden without setting its value; onPageStarted shows it again
                // and resets it to 0.
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

        };
        mWebView.setWebChromeClient(webChromeClient);


    }


    //去登录
    private void goLogin() {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        // The refreshed token reaches the page through onResume's URL comparison once this screen
        // returns.
        startActivityForResult(i, 10000);
    }


    @Override
    public void onRefresh() {
        // Rebuilds the URL so a changed token is used, and stops the spinner at once rather than
        // when the page finishes, leaving the progress bar to show loading.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Fetches a post by id through the API transformer and scheduler, bound to the fragment
     * lifecycle. On success it updates the host's title when the host is a PostDetailActivity,
     * keeps the title for onResume and records page variables with ruleId; failures are ignored.
     */
    private void loadDetail(String postId) {
        Api.getWccService().getPostDetail(postId).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<PostDetailResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PostDetailResponse>() {
                    @Override
                    public void onNext(PostDetailResponse resp) {
                        if (getActivity() instanceof PostDetailActivity) {
                            ((PostDetailActivity) getActivity()).updateTitle(resp);
                        }
                        responseTitle = resp.title;
                        GrowingIOManager.getInstance().savePageVariable(ProductDetailPromotionWebFragment.this, "POST详情", resp.title, ruleId);
                    }


                    @Override
                    protected void onFail(ApiException e) {

                    }
                });

    }
}
