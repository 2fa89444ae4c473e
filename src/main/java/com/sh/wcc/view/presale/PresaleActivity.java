/*
 * Shows a presale web page in a PresaleFragment and adds a share button once share data for the
 * page's activity has loaded. The page URL arrives as the PARAM_POST_ID extra: onCreate passes it
 * to the fragment and reads its activity_id query parameter. Each time the fragment finishes a
 * page it calls setTitle, which keeps the title and fetches share data for that activity_id. A
 * response with a share logo rebuilds the toolbar with a share icon, and tapping it shares the
 * returned link. Results from the share flow that come back through onActivityResult and
 * onNewIntent go to ShareUtil.
 */
package com.sh.wcc.view.presale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.PresaleShareResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class PresaleActivity extends BaseActivity {
    /**
     * Last page title reported by the fragment, used as the toolbar title when the share icon is
     * added.
     */
    private String title = "";
    private String url;
    /**
     * Holds the URL's activity_id query value. It stays empty if parsing throws, and becomes null
     * if the URL has no such parameter, since getQueryParameter returns null then.
     */
    private String activityId = "";
    /**
     * Latest share data. It is null until loadDetail delivers a response, and onRightButtonClicked
     * does nothing while it or its data is null.
     */
    private PresaleShareResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);

        initToolBar(getString(R.string.presale_title));

        url = getIntent().getStringExtra("PARAM_POST_ID");
        // Without a URL there is no page to show, so the activity closes before any fragment is
        // added.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        PresaleFragment fragment = PresaleFragment.newInstance(url);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // ft.replace runs first as an argument, which puts the fragment into R.id.container.
        // VdsAgent then receives the same container, the fragment and the transaction that replace
        // returned.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, fragment,
                ft.replace(R.id.container, fragment));
        ft.commit();

        // getQueryParameter throws for a non-hierarchical URI such as "mailto:x". The catch then
        // leaves activityId at its empty default.
        try{
            Uri uri = Uri.parse(url);
            activityId = uri.getQueryParameter("activity_id");
        }catch (Exception e){

        }
    }

    @Override
    protected void onRightButtonClicked() {
        if(response == null || response.data == null){
            return;
        }
        ShareUtil shareUtil = new ShareUtil(PresaleActivity.this);
        String shareTitle = response.data.getShare_title();
        String shareContent = response.data.getShare_desc();
        String shareimageUrl = response.data.getShare_logo();

        String link = response.data.getLink();
        // For a logged-in user the user id is added as a recommender parameter, joined with '&' to
        // the link's existing query. For example, "...?id=5" becomes "...?id=5&recommender=42".
        if(WccApplication.isLogin()){
            link += "&recommender=" + WccApplication.getInstance().getUserInfo().user_id;
        }

        shareUtil.onShare(shareTitle, shareContent, shareimageUrl, link,ShareUtil.getCoupon(this,"activity_share"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareUtil's static handler so the share started in
        // onRightButtonClicked can finish.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    /**
     * Called by PresaleFragment after every page load, including reloads, so share data is fetched
     * again each time. This overload takes a String, so String calls reach it rather than
     * Activity.setTitle(CharSequence), and it leaves the activity's own title unchanged.
     */
    public void setTitle(String title){
        this.title = title;
        loadDetail(activityId);
    }

    /**
     * 加载详情信息
     *
     * @param activityId
     */
    private void loadDetail(String activityId) {
        // The request goes through the API transformer and scheduler and is bound to this
        // activity's lifecycle with bindToLifecycle.
        Api.getPapiService().getPresaleShare(activityId)
                .compose(XApi.<PresaleShareResponse>getApiTransformer())
                .compose(XApi.<PresaleShareResponse>getScheduler())
                .compose(this.<PresaleShareResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PresaleShareResponse>() {
                    @Override
                    protected void onFail(ApiException error) {

                    }

                    @Override
                    public void onNext(PresaleShareResponse presaleShareResponse) {
                        // response is stored before the null check, so a null result also clears
                        // earlier share data and makes the share button do nothing.
                        response = presaleShareResponse;
                        if(response == null){
                            return;
                        }
                        // The share icon is added only when a share logo is present. Otherwise the
                        // toolbar is left as it was.
                        if(response.data != null && !TextUtils.isEmpty(response.data.getShare_logo())){
                            initToolBar(title,R.drawable.btn_main_share);
                        }
                    }
                });

    }
}
