package com.sh.wcc.view.seckill;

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

public class SeckillFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;
    private ProgressBar progressbar;
    /**
     * url is the last URL loaded, with auth parameters; initialUrl is the unchanged argument and
     * the base that getAuthUrl builds on.
     */
    private String url;
    private String initialUrl;
    private View mCustomView;
    private String activity_id;

    public static SeckillFragment newInstance(String url) {
        SeckillFragment fragment = new SeckillFragment();
        Bundle args = new Bundle();
        // Uses the same key as SeckillActivity's intent extra.
        args.putString("PARAM_POST_ID", url);
        fragment.setArguments(args);
        return fragment;
    }

    public SeckillFragment() {
        // Required empty public constructor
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
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();

        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        initWebview();

        url = getAuthUrl();
        mWebView.loadUrl(url);

    }
    public String getAuthUrl(){
        String auth_token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        String device_uuid = DeviceInfoManager.id(getContext());
        return initialUrl + "&auth_token=" + (auth_token == null ? "" : auth_token)
                + "&device_uuid=" + device_uuid
                + "&app_version=" + "1";
    }

    @Override
    public void reload() {
    }


    @Override
    public void onPause() {
        super.onPause();
        if(mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null)
            mWebView.onResume();

        // Comparing with a freshly built URL reloads the page when the token changed while paused,
        // for example after returning from LoginActivity.
        if(!url.equals(getAuthUrl())){
            url = getAuthUrl();
            mWebView.loadUrl(url);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the WebView's resources when the fragment goes away.
        if(mWebView != null)
            mWebView.destroy();
    }


    private void initWebview() {
        WebViewUrlLoading webViewClient = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.startsWith("ptapp://")) {
                    // The page's ready signal needs no action.
                    if (url.startsWith("ptapp://system/ready"))
                        return true;

                    if (url.contains("ptapp://customer/login")) {
                        // The login screen opens only for a logged-out user; the page reloads with
                        // the new token in onResume.
                        if (!WccApplication.isLogin())
                            goLogin();

                    } else if (url.contains("ptapp://customer/share")) {
                        // param must be a JSON object with title, description, image_url, link and
                        // callback; a missing key or bad JSON throws, and the user sees the
                        // share_error toast.
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject json_obj = new JSONObject(param);
                            final String title = json_obj.getString("title");
                            final String description = json_obj.getString("description");
                            final String image_url = json_obj.getString("image_url");
                            final String link = json_obj.getString("link");
                            final String callback = json_obj.getString("callback");
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                            if (url.contains("ptapp://customer/shareImage"))
                                shareUtil.setSharePromoitonImage(true);
                            shareUtil.onShare(title, description, image_url, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String platform_name) {
                                    // Runs the page-supplied callback script only after a
                                    // successful share; errors and cancels are ignored.
                                    mWebView.loadUrl("javascript:" + callback);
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
                            JSONObject json_obj = new JSONObject(param);
                            // isNull is true for both a missing key and a JSON null, so absent
                            // fields become null instead of throwing; a bad param is ignored
                            // silently.
                            String page_id = json_obj.isNull("page_id") ? null : json_obj.getString("page_id");
                            String resource_id = json_obj.isNull("resource_id") ? null : json_obj.getString("resource_id");
                            String image_url = json_obj.isNull("image_url") ? null : json_obj.getString("image_url");
                            PageEventManager.getInstance().setData(page_id, resource_id, image_url);
                        } catch (Exception e) {
                        }
                        return true;
                    }
                } else {
                    // Non-ptapp links open as app screens through the dispatcher, using this
                    // fragment's object type.
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                ((SeckillActivity)getActivity()).setTitle(webView.getTitle());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

                // Each new page shows the bar again from zero, because onProgressChanged hides it
                // at 100.
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(0);
            }
        };
        JsCallBack.initWebView(mWebView, webViewClient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirms every alert at once, so the page script continues without waiting for
                // the user.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than filled; below that, the progress value is
                // shown.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 10000 gets no special handling in onActivityResult; the reload after login
        // comes from onResume.
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        url = getAuthUrl();
        mWebView.loadUrl(url);
        // The refresh spinner is cleared right after the load starts, not when the page finishes.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
