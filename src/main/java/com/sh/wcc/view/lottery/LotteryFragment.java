package com.sh.wcc.view.lottery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.PostWebViewCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LotteryFragment extends BaseFragment {
    public static String URL = "url";
    public static String CALENDAR_TITLE = "calendar_title";
    private WebView mWebView;
    private String url;

    private String title;
    private String start_at;
    private String end_at;
    private int days;
    private String des;
    private int flag;

    public static LotteryFragment newInstance(String url) {
        LotteryFragment fragment = new LotteryFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_lottery_web_detail;
    }

    @Override public Object newP() {
        return null;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null.
        if (getArguments() != null) {
            url = getArguments().getString(URL);
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        initView(getRootView());
        initWebview(getRootView());
    }

    @Override public void onPause() {
        super.onPause();

        // mWebView is null until initWebview has run, hence the null checks in these lifecycle
        // methods.
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    private void initWebview(View rootView) {
        mWebView = (WebView) rootView.findViewById(R.id.webview);
        startLoading();
        PostWebViewCallBack.initWebView(mWebView);
        WebViewClient webViewClient = new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView webView, String encodedUrl) {
                String url = encodedUrl;
                try {
                    url = URLDecoder.decode(encodedUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Returning true for each ptapp link keeps the WebView from navigating to it.
                if (url.startsWith("ptapp://system/ready")) {
                    stopLoading();
                    return true;
                } else if (url.startsWith("ptapp://unauthorizedUser")) {
                    // goLogin uses request code 10000, which onActivityResult checks for.
                    goLogin();
                    return true;
                } else if (url.startsWith("ptapp://share_lottery")) {
                    try {
                        // Title, description, image URL, link and a script callback come from the
                        // query. Any exception while parsing or sharing shows the share_error
                        // toast, and true is still returned.
                        Uri uri = Uri.parse(url);
                        String title = uri.getQueryParameter("title");
                        String des = uri.getQueryParameter("description");
                        String imageUrl = uri.getQueryParameter("image_url");
                        String link = uri.getQueryParameter("link");
                        final String callback = uri.getQueryParameter("callback");
                        ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                        if (url.contains("ptapp://customer/shareImage")) {
                            shareUtil.setSharePromoitonImage(true);
                        }
                        // Completion and cancellation both run the page's callback as a
                        // javascript: URL; an error runs nothing.
                        shareUtil.onShare(title, des, imageUrl, link, new ShareCallBackListener() {
                            @Override public void onComplete(String message) {
                                String js = "javascript:" + callback;
                                mWebView.loadUrl(js);
                                VdsAgent.loadUrl(mWebView, js);
                            }

                            @Override public void onCancel() {
                                String js = "javascript:" + callback;
                                mWebView.loadUrl(js);
                                VdsAgent.loadUrl(mWebView, js);
                            }

                            @Override public void onError(String errorMsg) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(WccApplication.getContext(), R.string.share_error);
                    }
                    return true;
                } else if (url.startsWith("ptapp://activeNotify")) {
                    // days and flag go through Integer.parseInt, which throws
                    // NumberFormatException when the parameter is missing or not a whole number;
                    // this branch has no catch.
                    Uri uri = Uri.parse(url);
                    title = uri.getQueryParameter("title");
                    start_at = uri.getQueryParameter("start_at");
                    end_at = uri.getQueryParameter("end_at");
                    String strDays = uri.getQueryParameter("days");
                    days = Integer.parseInt(strDays);
                    des = uri.getQueryParameter("des");
                    String strFlag = uri.getQueryParameter("flag");
                    flag = Integer.parseInt(strFlag);
                    StorageManager.putString(getActivity(), CALENDAR_TITLE, title);
                    return true;
                } else if (BannerUrlDispatcher.dispatch(getContext(), url)) {
                    return true;
                }
                return false;
            }

            @Override public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            // Each finished page ends the loading state and shows the WebView. When the host is
            // LotteryActivity, the toolbar is retitled with the page's document title.
            @Override public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                stopLoading();
                mWebView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mWebView, View.VISIBLE);
                if (getActivity() instanceof LotteryActivity) {
                    ((LotteryActivity) getActivity()).updateTitle(webView.getTitle());
                }
            }
        };
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // The alert is confirmed at once, so the page script does not wait on the user.
                result.confirm();
                return super.onJsAlert(webView, url, message, result);
            }

            @Override public void onProgressChanged(WebView webView, int newProgress) {
                // The default progress handling is wrapped between VdsAgent start and end calls.
                VdsAgent.onProgressChangedStart(webView, newProgress);
                super.onProgressChanged(webView, newProgress);
                VdsAgent.onProgressChangedEnd(webView, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);

        // Example: a logged-in user whose class_name is gold gets url +
        // "&level=gold&app_version=1", and a guest gets url + "&app_version=1".
        String pageUrl = url;
        if (WccApplication.isLogin() && WccApplication.getInstance().getSummaryInfo() != null) {
            SummaryInfoResponse info =
                WccApplication.getInstance().getSummaryInfo();
            pageUrl += "&level=" + info.class_name;
        }
        final Map<String, String> extraHeaders = new HashMap<>();
        // The stored token is sent as "Bearer <token>", together with MultipleDevicesAuth set to
        // the string "true".
        if (WccApplication.isLogin()) {
            String token = StorageManager.getString(WccApplication.getContext(), "AUTH_TOKEN_WCC_V1");
            final String authen = "Bearer " + token;
            extraHeaders.put("Authorization", authen);
            extraHeaders.put("MultipleDevicesAuth", true + "");
        }
        // app版本
        pageUrl += "&app_version=1";
        mWebView.loadUrl(pageUrl, extraHeaders);
        // The same URL and headers are reported to VdsAgent after the load starts.
        VdsAgent.loadUrl(mWebView, pageUrl, extraHeaders);
    }

    /**
     * Does nothing; after a login the page is reloaded in onActivityResult instead.
     */
    @Override public void reload() {

    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 10000);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10000 runs the WebView setup again, which reloads the page
        // with login headers; any other result leaves the page as it is.
        if (resultCode == getActivity().RESULT_OK
            && requestCode == 10000) {
            startLoading();
            initWebview(getRootView());
        }
    }
}
