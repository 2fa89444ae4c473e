package com.sh.wcc.view.post;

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
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

public class PostDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String PARAM_POST_ID = "PARAM_POST_ID";
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private View mCustomView;
    private WebView mWebView;
    private ProgressBar progressbar;
    /**
     * The URL last loaded, which onResume compares against a freshly built auth URL.
     */
    private String url;
    private String postId;
    /**
     * Set only when the detail loads. While it is empty, onRefresh asks for the detail again and
     * onResume skips reporting the title.
     */
    private String responseTitle;

    public static PostDetailFragment newInstance(String postId) {
        PostDetailFragment fragment = new PostDetailFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_POST_ID, postId);
        fragment.setArguments(args);
        return fragment;
    }

    public PostDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // postId stays null when the fragment is made without newInstance arguments.
        if (getArguments() != null) {
            postId = getArguments().getString(PARAM_POST_ID);
        }
        // Marks this fragment as a post page for the base class.
        setIs_post(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The analytics object type is "Post_" plus the id, for example "Post_42".
        setObject_type("Post_" + postId);
        setObject_id(postId);
        GrowingIOManager.getInstance().saveEvar("pageEvar", "活动");
        mCustomView = getRootView();
        mWebView = mCustomView.findViewById(R.id.webview);
        progressbar = mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);

        mSwipeRefreshLayout = mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initWebview();
        // The page and the detail request start together, so the web content does not wait for the
        // title.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);

        loadDetail(postId);
    }

    public String getAuthUrl() {
        // With no stored token, the parameter is left empty. Example: no token and postId 42 give
        // endpoint + "/site/post?id=42&auth_token=&device_uuid=…&appversion=4".
        String authToken = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        return Api.getConfigEndPoint() + "/site/post?id=" + postId + "&auth_token="
                + (authToken == null ? "" : authToken)
                + "&device_uuid=" + DeviceInfoManager.id(getContext()) + "&appversion="
                + 4;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        // The URL differs when the stored token has changed since the last load, for instance
        // after logging in through goLogin. Clearing history stops back navigation from returning
        // to the page that was built with the old token.
        if (!url.equals(getAuthUrl())) {
            url = getAuthUrl();
            mWebView.clearHistory();
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }

        // Reports the title again on each return, once the detail has loaded.
        if (!TextUtils.isEmpty(responseTitle)) {
            GrowingIOManager.getInstance().saveEvar("postEvar", responseTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources with the fragment; it must not be used afterwards.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private void initWebview() {
        PostWebViewCallBack.initWebView(mWebView);

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every path in this method returns true, so the WebView itself never navigates to
                // a clicked link.
                if (url.startsWith("ptapp://")) {
                    // A ready signal is taken in and ignored.
                    if (url.startsWith("ptapp://system/ready")) {
                    } else if (url.contains("ptapp://customer/login")) {
                        // Login opens only for logged-out users; onResume then picks up the new
                        // token by comparing URLs.
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        }
                    } else if (url.contains("ptapp://customer/share")) {
                        try {
                            // The "param" query value must be JSON holding title, description,
                            // image_url, link and callback. If any field is missing, getString
                            // throws and the catch below shows a share-error toast.
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            final JSONObject jsonObject = new JSONObject(param);
                            String title = jsonObject.getString("title");
                            String desc = jsonObject.getString("description");
                            String imgUrl = jsonObject.getString("image_url");
                            String webpage_url = jsonObject.getString("link");
                            final String callback = jsonObject.getString("callback");
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                            // A "shareImage" link also matches "customer/share" above, so it lands
                            // here and only switches on image-share mode.
                            if (url.contains("ptapp://customer/shareImage")) {
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, desc, imgUrl, webpage_url, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String id) {
                                    // Runs the page-supplied callback as JavaScript once sharing
                                    // completes. Errors and cancels do not notify the page.
                                    String jsurl = "javascript:" + callback;
                                    mWebView.loadUrl(jsurl);
                                    VdsAgent.loadUrl(mWebView, jsurl);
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
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject jsonObject = new JSONObject(param);
                            String page_id = null;
                            // isNull is true both for an absent key and for JSON null, and in
                            // either case the value stays null. Bad JSON is silently ignored.
                            if (!jsonObject.isNull("page_id")) {
                                page_id = jsonObject.getString("page_id");
                            }
                            String resource_id = null;
                            if (!jsonObject.isNull("resource_id")) {
                                resource_id = jsonObject.getString("resource_id");
                            }
                            String image_url = null;
                            if (!jsonObject.isNull("image_url")) {
                                image_url = jsonObject.getString("image_url");
                            }
                            PageEventManager.getInstance().setData(page_id, resource_id, image_url);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                    return true;
                }

                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows and resets the bar for each page start, since reaching 100 hides it.
                progressbar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                progressbar.setProgress(0);
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

        };
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms the alert at once, so the page's script does not stay blocked waiting
                // on it.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            //进度发生改变
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // At 100 the bar is hidden, and it stays hidden until the next onPageStarted.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                    VdsAgent.onSetViewVisibility(progressbar, View.GONE);
                } else {
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);
    }

    private void goLogin() {
        // No result is read here; onResume notices the new token through the change in the URL.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10000);
    }

    @Override
    public void onRefresh() {
        // The detail is fetched again only if the earlier request never succeeded.
        if (TextUtils.isEmpty(responseTitle)) {
            loadDetail(postId);
        }
        // The URL is rebuilt so that a changed token takes effect.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        // The spinner is stopped at once; page progress is shown by the progress bar instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public void reload() {

    }

    @Override
    public Object newP() {
        return null;
    }

    private void loadDetail(String id) {
        // bindToLifecycle ties the request to the fragment's lifecycle, so a late response does
        // not reach a fragment that is gone.
        Api.getWccService()
                .getPostDetail(id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubscriber<PostDetailResponse>() {
                    @Override
                    protected void onFail(ApiException error) {

                    }

                    @Override
                    public void onNext(PostDetailResponse postDetailResponse) {
                        // The toolbar is updated only when the host is a PostDetailActivity.
                        if (getActivity() instanceof PostDetailActivity) {
                            ((PostDetailActivity) getActivity()).updateTitle(postDetailResponse);
                        }

                        // Storing the title tells onRefresh that the detail has loaded.
                        responseTitle = postDetailResponse.title;
                        GrowingIOManager.getInstance().saveEvar("postEvar", responseTitle);
                        GrowingIOManager.getInstance().savePageVariable(PostDetailFragment.this, "POST详情", postDetailResponse.title, postId);
                    }
                });
    }
}
