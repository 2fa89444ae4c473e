package com.sh.wcc.view.newmember;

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
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.kanjia.MyBargainListActivity;
import com.sh.wcc.view.main.JsCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wconcept.share.ShareCallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class NewMemberFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressbar;
    private WebView mWebView;
    /**
     * Base page URL; initData and onActivityResult append query parameters to it, and onRefresh
     * reloads whatever it holds at that point.
     */
    private String url;
    private View mCustomView;

    /**
     * Stores the URL under the same key NewMemberActivity reads from its intent.
     */
    public static NewMemberFragment newInstance(String url) {
        NewMemberFragment fragment = new NewMemberFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_POST_ID", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("PARAM_POST_ID");
        }
        setIs_post(true);
        GrowingIOManager.getInstance().savePageVariable(this, "新人页");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        // Starts the bar at zero before the first load reports progress.
        progressbar.setProgress(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initWebview();
        if(WccApplication.isLogin()){
            String token=StorageManager.getString(getActivity(), "AUTH_TOKEN_V1",null);
            // A logged-in user gets auth_token, device_uuid and app_version=1 added after a '?';
            // with no stored token the value is empty, as in "auth_token=&device_uuid=...".
            url=url+"?auth_token="+(token==null?"":token)+"&device_uuid="+ DeviceInfoManager.id(getContext())+"&app_version=1";
        }
        mWebView.loadUrl(url);
        // Reports the load to VdsAgent after the web view has started it.
        VdsAgent.loadUrl(mWebView, url);
    }

    @Override
    public void reload() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // mWebView stays null until initData runs, so each lifecycle callback checks it first.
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
                // Every path through this method returns true, so the web view never loads an
                // intercepted URL by itself.
                if (url.startsWith("ptapp://")) {
                    // The page's ready signal is consumed with no action.
                    if (url.startsWith("ptapp://system/ready")) {
                        return true;
                    }else if(url.contains("ptapp://customer/login")){
                        // A login request from an already logged-in user is ignored.
                        if(!WccApplication.isLogin()) {
                            Uri uri = Uri.parse(url);
                            try{
                                // "param" holds JSON; for {"register_source":"x"} the channel is
                                // "x". A missing param, bad JSON or a missing key falls to the
                                // catch and logs in with an empty channel.
                                String param=uri.getQueryParameter("param");
                                JSONObject paramJson=new JSONObject(param);
                                String channel=paramJson.getString("register_source");
                                goLogin(channel);
                            }catch (Exception e){
                                goLogin("");
                            }
                        }
                    }else if (url.contains("ptapp://customer/share")) {
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject paramJson = new JSONObject(param);
                            String title = paramJson.getString("title");
                            String description = paramJson.getString("description");
                            String imageUrl = paramJson.getString("image_url");
                            String sharingURL = paramJson.getString("link");
                            // JavaScript run in the page once a share completes.
                            final String callback = paramJson.getString("callback");
                            ShareUtil shareUtil =new ShareUtil((BaseActivity)getActivity());
                            if(url.contains("ptapp://customer/shareImage")){
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, description, imageUrl, sharingURL, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String platform) {
                                    // Prefixing "javascript:" makes loadUrl evaluate the callback
                                    // in the current page instead of navigating.
                                    String script = "javascript:" + callback;
                                    mWebView.loadUrl(script);
                                    VdsAgent.loadUrl(mWebView, script);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        } catch (Exception e) {
                            // Bad JSON or any missing key among title, description, image_url,
                            // link and callback shows this toast instead of sharing.
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }
                    } else if (url.contains("ptapp://kanjia/my-kanjia")) {
                        // The bargain list requires login; otherwise the login screen opens with
                        // an empty channel.
                        if (WccApplication.isLogin()) {
                            Intent intent = new Intent(getActivity(), MyBargainListActivity.class);
                            startActivity(intent);
                        } else {
                            goLogin("");
                        }
                    }else if(url.contains("ptapp://page_event")){
                        try {
                            Uri uri = Uri.parse(url);
                            String param = uri.getQueryParameter("param");
                            JSONObject paramJson = new JSONObject(param);
                            // isNull is true for both a missing key and a JSON null, and either
                            // becomes a Java null here.
                            String page_id = paramJson.isNull("page_id") ? null : paramJson.getString("page_id");
                            String resource_id = paramJson.isNull("resource_id") ? null : paramJson.getString("resource_id");
                            String image_url = paramJson.isNull("image_url") ? null : paramJson.getString("image_url");
                            PageEventManager.getInstance().setData(page_id, resource_id, image_url);
                        } catch (Exception e) {
                        }
                    }else {
                        // Any other app command is URL-decoded with UTF-8 before it is dispatched.
                        String decodedUrl = null;
                        try {
                            decodedUrl = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        BannerUrlDispatcher.dispatch(getActivity(), decodedUrl, getObject_type());
                    }

                } else {
                    // Ordinary links are also handed to the dispatcher rather than loaded in this
                    // web view.
                    BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                }
                return true;
            }

            // Casts the host to NewMemberActivity, so this fragment works only inside that
            // activity.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((NewMemberActivity)getActivity()).setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page shows the bar again from zero, since it is hidden at 100.
                progressbar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                progressbar.setProgress(0);
            }
        };
        JsCallBack.initWebView(mWebView, webViewUrlLoading);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert is confirmed at once, so the page's alert() returns without the user
                // acting on it.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // At 100 the bar is hidden; below that it tracks the load.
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

    /**
     * Request code 10000 is the one onActivityResult checks; the channel travels as an extra to
     * the login screen.
     */
    private void goLogin(String channel){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("login_enw_member_channel",channel);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful login started by goLogin.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            String token=StorageManager.getString(getActivity(), "AUTH_TOKEN_V1",null);
            // Adds auth_token and app_version to the current url and stores the result, so later
            // refreshes reload the URL with the token.
            url=url+"?auth_token="+(token==null?"":token)+"&app_version=1";
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the stored url; the refresh spinner is cleared at once rather than when the load
        // ends.
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion_web_detail;
    }

    @Override
    public Object newP() {
        return null;
    }
}
