package com.sh.wcc.view.promotion;

import android.app.Activity;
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
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.promotion.PromotionDetailResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.PostWebViewCallBack;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.json.JSONObject;

/**
 * Also acts as the swipe layout's refresh listener, so a pull gesture lands in onRefresh.
 */
public class PromotionWebDetailFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String PARAM_PROMOTION_ID = "promotion_id";
    private WebView mWebView;
    private View mCustomView;
    /**
     * Promotion id used both in the page address and in the detail API request.
     */
    private String mPromotionId;
    private String url;
    /**
     * Optional extra query values; each one that is non-empty is appended to the page address as
     * params1, params2 or params3.
     */
    private String params1;
    private String params2;
    private String params3;
    /**
     * Query prefix built from the non-empty params; it stays "" when all three are empty, and
     * onActivityResult and onRefresh read it to choose the address form.
     */
    String paramesUrl = "";
    private ProgressBar progressbar;
    /**
     * Null until the detail request delivers a response.
     */
    private PromotionDetailResponse promotionDetailResponse;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Promotion name from the detail response, kept so onResume can save the analytics variable
     * again.
     */
    private String responseTitle;

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static PromotionWebDetailFragment newInstance(String promotionId, String promotionOne, String promotionTwo, String promotionThree) {
        PromotionWebDetailFragment fragment = new PromotionWebDetailFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_PROMOTION_ID, promotionId);
        args.putString("promotion_one", promotionOne);
        args.putString("promotion_two", promotionTwo);
        args.putString("promotion_three", promotionThree);
        fragment.setArguments(args);
        return fragment;
    }

    public PromotionWebDetailFragment() {
        // Required empty public constructor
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them all four fields stay null.
        if (getArguments() != null) {
            mPromotionId = getArguments().getString(PARAM_PROMOTION_ID);
            params1 = getArguments().getString("promotion_one");
            params2 = getArguments().getString("promotion_two");
            params3 = getArguments().getString("promotion_three");
        }
        GrowingIOManager.getInstance().saveEvar("pageEvar","企划展");
    }

    /**
     * 初始化
     */
    @Override
    public void initData(Bundle bundle) {
        // Relies on mPromotionId and the params fields that onCreate filled in from the arguments.
        setObject_type("Promotion");
        setObject_id(mPromotionId);

        mCustomView = getRootView();
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        progressbar = (ProgressBar) mCustomView.findViewById(R.id.progressbar);
        progressbar.setProgress(0);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mCustomView.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initWebview();

        // The detail request runs asynchronously alongside the page load; it only affects the
        // toolbar and analytics.
        loadPromotionDetail();

        // A missing token becomes an empty auth_token value in the address rather than the text
        // "null".
        String token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        if (!TextUtils.isEmpty(params1)) {

            // Example: params1 "a", params2 empty, params3 "c" gives "params1=a&params3=c&", so
            // the address ends "?params1=a&params3=c&version=2&appversion=43&auth_token=..." and
            // each pair keeps its trailing "&" separator.
            paramesUrl = "params1=" + params1 + "&";
        }
        if (!TextUtils.isEmpty(params2)) {
            paramesUrl += "params2=" + params2 + "&";
        }
        if (!TextUtils.isEmpty(params3)) {
            paramesUrl += "params3=" + params3 + "&";
        }

        if (!TextUtils.isEmpty(paramesUrl)) {
            url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + paramesUrl + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
        } else {
            url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
        }

        mWebView.loadUrl(url);
        // Each loadUrl is mirrored to VdsAgent so the analytics SDK sees the same load.
        VdsAgent.loadUrl(mWebView, url);
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public PromotionDetailResponse getPromotionDetailResponse() {
        return promotionDetailResponse;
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
        // responseTitle is set only by a successful detail response, so nothing is saved before
        // the first load completes.
        if (!TextUtils.isEmpty(responseTitle)) {
            GrowingIOManager.getInstance().saveEvar("promotionEvar",responseTitle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) mWebView.destroy();
    }

    /**
     * 根据企划展 初始化toolBar
     */
    private void loadPromotionDetail() {
        // The subscription is tied to the fragment's DESTROY event, so a late response is not
        // delivered after the fragment is destroyed.
        Api.getPapiService().getPromotionDetailForShareInfo(mPromotionId)
                .compose(XApi.<PromotionDetailResponse>getApiTransformer())
                .compose(XApi.<PromotionDetailResponse>getScheduler())
                .compose(this.<PromotionDetailResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<PromotionDetailResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                    }

                    @Override
                    public void onNext(PromotionDetailResponse promotionDetailResponse) {
                        // A response that arrives while the host activity is finishing is ignored.
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        PromotionWebDetailFragment.this.promotionDetailResponse = promotionDetailResponse;
                        // The toolbar and analytics updates need the specific host activity; in
                        // any other host only the response field is stored.
                        if (getActivity() instanceof PromotionWebDetailActivity) {
                            responseTitle = promotionDetailResponse.name;
                            PromotionWebDetailActivity activity = (PromotionWebDetailActivity) getActivity();
                            GrowingIOManager.getInstance().saveEvar("promotionEvar",promotionDetailResponse.name);
                            GrowingIOManager.getInstance().savePageVariable(PromotionWebDetailFragment.this,"企划展详情",promotionDetailResponse.name,mPromotionId);
                            GrowingIOManager.getInstance().saveTrackpromotionDetail(GrowingIOManager.promotionDetailView,mPromotionId,promotionDetailResponse.name);
                            // The share button is shown only when the response carries a non-empty
                            // share logo address.
                            if (!TextUtils.isEmpty(promotionDetailResponse.share_logo_url)) {
                                activity.initToolBar(promotionDetailResponse.name, R.drawable.btn_main_share);
                            } else {
                                activity.initToolBar(promotionDetailResponse.name);
                            }
                        }
                    }
                });
    }

    private void initWebview() {
        // Shared WebView setup from PostWebViewCallBack runs first, and the clients set below then
        // replace any clients it may have installed.
        PostWebViewCallBack.initWebView(mWebView);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("ptapp://")) {
                    // The ready signal from the page is consumed with no action.
                    if (url.startsWith("ptapp://system/ready")) {
                        return true;
                    } else if (url.startsWith("ptapp://catalog_promotion_view/get_more_product")) {
                        try {

                            // The param query value is a JSON object; for example
                            // param={"id":"12","title":"Sale"} opens a new promotion screen with
                            // promotion_id "12" and title "Sale".
                            String param = Uri.parse(url).getQueryParameter("param");

                            JSONObject json_params = new JSONObject(param);

                            String id = json_params.getString("id");
                            String title = json_params.getString("title");
                            Intent intent = new Intent(getActivity(), PromotionWebDetailActivity.class);
                            intent.putExtra("promotion_id", id);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.contains("ptapp://customer/login")) {
                        // The login screen opens only when the user is not logged in yet; the
                        // result comes back in onActivityResult.
                        if (!WccApplication.isLogin())
                            goLogin();

                    } else if (url.contains("ptapp://customer/share")) {
                        try {
                            String param = Uri.parse(url).getQueryParameter("param");

                            JSONObject json_params = new JSONObject(param);

                            String title = json_params.getString("title");
                            String desc = json_params.getString("description");
                            String image_url = json_params.getString("image_url");
                            String link = json_params.getString("link");
                            // Name of a page JavaScript function to run after sharing finishes.
                            final String callback = json_params.getString("callback");
                            ShareUtil shareUtil = new ShareUtil((BaseActivity) getActivity());
                            if (url.contains("ptapp://customer/shareImage")) {
                                shareUtil.setSharePromoitonImage(true);
                            }
                            shareUtil.onShare(title, desc, image_url, link, new ShareCallBackListener() {
                                @Override
                                public void onComplete(String message) {
                                    // Runs the page's callback by loading a javascript: URL in the
                                    // same WebView.
                                    String loadUrl = "javascript:" + callback;
                                    mWebView.loadUrl(loadUrl);
                                    VdsAgent.loadUrl(mWebView, loadUrl);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(String message) {

                                }
                            });
                        } catch (Exception e) {
                            // Any missing JSON key or parse failure shows a share error toast
                            // instead of sharing.
                            Utils.showToast(WccApplication.getContext(), R.string.share_error);
                        }
                    }
                    return true;
                }
                BannerUrlDispatcher.dispatch(getActivity(), url, getObject_type());
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load shows the bar and resets it to 0; onProgressChanged hides it
                // again when progress reaches 100.
                progressbar.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(progressbar, View.VISIBLE);
                progressbar.setProgress(0);
            }


            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
            }

            //返回错误信号
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
        mWebView.setWebViewClient(client);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert result is confirmed here, before the default handling runs.
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                // Progress values below 100 update the bar, and 100 hides it.
                if (newProgress == 100) {
                    // 网页加载完成
                    progressbar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressbar, View.GONE);
                } else {
                    // 加载中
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
     * 跳转到登录页面
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login reloads the page, reading the token again so the new session
        // goes into the address.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            String token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);

            if (!TextUtils.isEmpty(paramesUrl)) {
                url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + paramesUrl + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
            } else {
                url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
            }
            mWebView.loadUrl(url);
            VdsAgent.loadUrl(mWebView, url);
        }
    }

    @Override
    public void onRefresh() {
        // The token is read again on every refresh, so a login made elsewhere since the page first
        // loaded is included.
        String token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);

        if (!TextUtils.isEmpty(paramesUrl)) {
            url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + paramesUrl + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
        } else {
            url = Api.getEndPoint() + "/catalog/promotion/view/id/" + mPromotionId + "?" + "version=2&appversion=43" + "&auth_token=" + (token == null ? "" : token);
        }
        mWebView.loadUrl(url);
        VdsAgent.loadUrl(mWebView, url);
        // The spinner is stopped as soon as the reload is requested, not when the page finishes
        // loading.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
