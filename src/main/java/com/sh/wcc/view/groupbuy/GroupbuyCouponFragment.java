package com.sh.wcc.view.groupbuy;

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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.JsCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

/**
 * Must be hosted by a GroupbuyCouponActivity, because onPageFinished casts getActivity() to that
 * type.
 */
public class GroupbuyCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until initData assigns it, which is why the lifecycle overrides check it before
     * use.
     */
    private WebView mWebView;
    private View mCustomView;
    private ProgressBar progressbar;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public static final String PARAM_POST_ID = "PARAM_POST_ID";

    /**
     * The arguments bundle is empty; the page to show is fixed and built in initData.
     */
    public static GroupbuyCouponFragment newInstance() {

        GroupbuyCouponFragment fragment = new GroupbuyCouponFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Runs before the first loadUrl so the initial page already goes through the intercepting
        // client and the progress bar.
        initWebview();

        String auth = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);

        // With no stored token the parameter is left empty, e.g. endpoint +
        // "/web/pintuan/coupon?auth_token=&device_uuid=" followed by the device id.
        // onActivityResult and onRefresh build the same URL, so any change here must be repeated
        // there.
        String url = Api.getEndPoint() + "/web/pintuan/coupon" + "?auth_token=" + (auth == null ? "" : auth)
                + "&device_uuid=" + DeviceInfoManager.id(getContext());
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the WebView follows the fragment's lifecycle.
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

    /**
     * Both clients use mWebView and progressbar, so those fields must be assigned before this
     * runs.
     */
    private void initWebview() {
        WebViewUrlLoading webViewClient = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {

                    if (url.startsWith("ptapp://system/ready")) {
                        return true;
                    }

                    if (url.contains("ptapp://customer/login")) {
                        // A logged-in user gets no action; otherwise the login screen opens and
                        // onActivityResult reloads the page on success.
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        }

                        return true;
                    }

                    // Matches both customer/share and customer/shareImage, since the second
                    // contains the first. The param value must be JSON holding title, description,
                    // image_url, link and callback; a missing key or bad JSON throws and shows the
                    // share error toast.
                    if (url.contains("ptapp://customer/share")) {

                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");

                            JSONObject jsonObject = new JSONObject(param);

                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String image_url = jsonObject.getString("image_url");
                            String link = jsonObject.getString("link");
                            final String callback = jsonObject.getString("callback");

                            ShareUtil shareUtil = new ShareUtil((BaseActivity) GroupbuyCouponFragment.this.getActivity());

                            if (url.contains("ptapp://customer/shareImage")) {
                                shareUtil.setSharePromoitonImage(true);
                            }

                            shareUtil.onShare(title, description, image_url, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String result) {
                                    // After a completed share the page's callback text runs as
                                    // JavaScript in the same WebView: a callback of "done()" loads
                                    // "javascript:done()". Cancel and error send nothing back.
                                    String loadUrl = "javascript:" + callback;
                                    mWebView.loadUrl(loadUrl);
                                    VdsAgent.loadUrl(mWebView, loadUrl);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        } catch (Exception e) {
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }

                        return true;
                    }

                    // Keys that are absent or JSON null become null; parse failures are ignored,
                    // so a bad event is dropped while the URL is still consumed.
                    if (url.contains("ptapp://page_event")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject jsonObject = new JSONObject(param);

                            String pageId = jsonObject.isNull("page_id") ? null : jsonObject.getString("page_id");
                            String resourceId = jsonObject.isNull("resource_id") ? null : jsonObject.getString("resource_id");
                            String imageUrl = jsonObject.isNull("image_url") ? null : jsonObject.getString("image_url");

                            PageEventManager.getInstance().setData(pageId, resourceId, imageUrl);
                        } catch (Exception e) {
                        }

                        return true;
                    }

                    return true;
                }

                // Each non-ptapp URL, including ordinary web links, is routed by
                // BannerUrlDispatcher with this fragment's object type instead of loading here.
                BannerUrlDispatcher.dispatch(GroupbuyCouponFragment.this.getActivity(), url,
                        GroupbuyCouponFragment.this.getObject_type());

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page title replaces the app name that GroupbuyCouponActivity put in the
                // toolbar.
                super.onPageFinished(view, url);
                ((GroupbuyCouponActivity) getActivity()).initToolBar(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressbar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                // Each new load shows the bar from 0; onProgressChanged hides it again at 100.
                progressbar.setProgress(0);
            }
        };
        JsCallBack.initWebView(mWebView, webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Each JavaScript alert is confirmed at once before the default handling runs.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // At 100 the bar is hidden rather than filled; lower values only move it.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressbar, View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);

    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 10000 ties this launch to the reload check in onActivityResult.
        startActivityForResult(intent, 10000);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Activity activity = getActivity();
        // Only a successful result for the login request reloads; a cancelled login leaves the
        // page as is. The token is read again so that one stored during login is sent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                String auth = StorageManager.getString(activity, "AUTH_TOKEN_V1", null);
                String url = Api.getEndPoint()
                          + "/web/pintuan/coupon"
                          + "?auth_token="
                          + (auth == null ? "" : auth)
                          + "&device_uuid="
                          + DeviceInfoManager.id(getContext());
                mWebView.loadUrl(url);
                VdsAgent.loadUrl(mWebView, url);
            }
        }
    }

    @Override
    public void onRefresh() {

        String auth = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);

        String url = Api.getEndPoint() + "/web/pintuan/coupon" + "?auth_token=" + (auth == null ? "" : auth)
                + "&device_uuid=" + DeviceInfoManager.id(getContext());
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        // The spinner is cleared as soon as the load starts, not when it finishes; the progress
        // bar shows the load instead.
        mSwipeRefreshLayout.setRefreshing(false);

    }
}
