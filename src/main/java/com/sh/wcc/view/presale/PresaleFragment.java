package com.sh.wcc.view.presale;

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
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.JsCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import org.json.JSONObject;

public class PresaleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * URL currently loaded, auth parameters included. onResume compares it with a fresh getAuthUrl
     * to detect login changes.
     */
    private String url;
    /**
     * The URL as given to newInstance, without auth parameters, and the base of every getAuthUrl
     * call.
     */
    private String initialUrl;
    private WebView mWebView;
    private ProgressBar progressbar;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    private View mCustomView;

    public PresaleFragment() {
        // Required empty public constructor
    }

    public static PresaleFragment newInstance(String url) {
        PresaleFragment fragment = new PresaleFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_POST_ID", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null only when the fragment was built without newInstance, and then url
        // and initialUrl stay null.
        if (getArguments() != null) {
            url = getArguments().getString("PARAM_POST_ID");
            initialUrl = url;
        }
        setIs_post(true);
    }

    /**
     * Parameters are appended with '&', so initialUrl is expected to hold a query already. With
     * token abc and device id d1, "/p?a=1" becomes
     * "/p?a=1&auth_token=abc&device_uuid=d1&app_version=1". With no stored token the auth_token
     * value is empty, so logging in or out changes the result.
     */
    public String getAuthUrl(){
        String auth_token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        if (auth_token == null) {
            auth_token = "";
        }
        return initialUrl + "&auth_token=" + auth_token +
                "&device_uuid=" + DeviceInfoManager.id(getContext()) + "&app_version=1";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);

        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        // A new fragment starts its bar at zero until the first page reports progress.
        progressbar.setProgress(0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The clients are installed before the first loadUrl so that the first page's start,
        // progress and finish events reach them.
        initWebview();
        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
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

        //当登录状态发生变化时，需要重新加载页面
        if(!url.equals(getAuthUrl())){
            url = getAuthUrl();
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Releases the WebView, which must not be used after this.
            mWebView.destroy();
        }
    }

    private void initWebview() {
        WebViewUrlLoading mWebViewUrlLoading =new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    // system/ready is accepted and needs no action.
                    if (url.startsWith("ptapp://system/ready")) {

                    }else if (url.contains("ptapp://customer/login")) {
                        // A logged-in user gets nothing. Otherwise LoginActivity opens, and on
                        // return onResume sees the new token and reloads.
                        if(!WccApplication.isLogin()){
                            goLogin();
                        }
                    }else if (url.contains("ptapp://customer/share") || url.contains("ptapp://customer/shareImage")) {
                        try {
                            Uri uri = Uri.parse(url);
                            // param must be a JSON object with title, description, image_url, link
                            // and callback. A missing param, a missing key or bad JSON throws,
                            // which shows the share error toast.
                            String param = uri.getQueryParameter("param");
                            JSONObject jsonObject = new JSONObject(param);
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String image_url = jsonObject.getString("image_url");
                            String link = jsonObject.getString("link");
                            final String callback = jsonObject.getString("callback");
                            // getActivity is cast to BaseActivity, so the host must be one.
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());

                            if(url.contains("ptapp://customer/shareImage")){
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, description, image_url, link, new ShareCallBackListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onComplete(String platform) {
                                    // After a completed share, the page's callback string runs as
                                    // JavaScript; for example, callback "done()" loads
                                    // "javascript:done()". On cancel or error nothing is sent back
                                    // to the page.
                                    String script = "javascript:" + callback;
                                    mWebView.loadUrl(script);
                                    VdsAgent.loadUrl(mWebView, script);
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        } catch (Exception ex) {
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }
                    } else if (url.contains("ptapp://page_event")) {
                        //设置上一页的数据；
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject jsonObject = new JSONObject(param);
                            // Each key is optional. A missing or JSON-null key gives null instead
                            // of throwing, so setData may receive nulls.
                            String page_id = null;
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
                        } catch (Exception ex) {

                        }
                        return true;
                    }
                    return true;
                } else {
                    // Non-ptapp links are routed natively using this fragment's object type.
                    // Navigations that reach this method are therefore never loaded in this
                    // WebView.
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The host is cast to PresaleActivity, so this fragment works only inside it.
                // Passing the title starts the share-data fetch there.
                super.onPageFinished(view, url);
                ((PresaleActivity)getActivity()).setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the bar again from zero, after onProgressChanged hid it at
                // the end of the last load.
                progressbar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                progressbar.setProgress(0);
            }
        };


        JsCallBack.initWebView(mWebView,mWebViewUrlLoading);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // confirm() completes the JsResult at once, so the page's alert call does not wait
                // on this handler.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // At 100 the bar is hidden instead of filled. onPageStarted shows it again for the
                // next load.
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
        mWebView.setWebChromeClient(mWebChromeClient);
        VdsAgent.setWebChromeClient(mWebView, mWebChromeClient);
    }

    /**
     * Request code 10000 gets no handling in this fragment's onActivityResult, which only calls
     * super. The reload after login comes from onResume instead.
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    public void reload() {

    }

    @Override
    public void onRefresh() {
        // Refresh rebuilds the auth URL so a changed token is picked up, and it reloads even when
        // the URL is unchanged.
        url = getAuthUrl();
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);

        // The refresh spinner stops right away rather than when the page finishes. Load progress
        // shows on the progress bar instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

}
