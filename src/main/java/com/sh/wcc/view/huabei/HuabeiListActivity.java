/*
 * Hosts a web page in a HuabeiListFragment and offers a share button once the server returns share
 * details for the page's activity. onCreate reads the URL from the "PARAM_POST_ID" extra and
 * finishes at once if it is empty. It then puts the fragment in the container and pulls
 * activity_id from the URL's query. Each time the fragment finishes loading a page it calls
 * setTitle, which stores the title and requests share details. When the reply has a share logo,
 * the toolbar gets a share icon, and tapping it shares the stored response's link.
 */
package com.sh.wcc.view.huabei;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.PresaleShareResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class HuabeiListActivity extends BaseActivity{

    private String activityId = "";
    private String title = "";
    private String url = "";
    private PresaleShareResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        initToolBar(getString(R.string.huabei_name));
        url = getIntent().getStringExtra("PARAM_POST_ID");
        if(TextUtils.isEmpty(url))
        {
            finish();
            return;
        }
        HuabeiListFragment fragment = HuabeiListFragment.newInstance(url);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.commit();
        try
        {
            Uri uri = Uri.parse(url);
            activityId = uri.getQueryParameter("activity_id");
        }catch (Exception e){
        }
    }

    @Override
    protected void onRightButtonClicked() {
        if(null != response && null != response.data)
        {
            ShareUtil shareUtil = new ShareUtil(this);
            String title = response.data.getShare_title();
            String desc = response.data.getShare_desc();
            String logo = response.data.getShare_logo();
            String url = response.data.getLink();
            {
                if(WccApplication.isLogin()){
                    url += "&recommender=" + WccApplication.getInstance().getUserInfo().user_id;
                }
            }
            shareUtil.onShare(title,desc,logo,url, ShareUtil.getCoupon(this,"activity_share"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that ShareUtil receives results and intents that come back to this activity
        // after a share.
        ShareUtil.onActivityResult(requestCode, resultCode,data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    public void setTitle(String title) {
        this.title = title;
        // Runs on every finished page load in the fragment, so each load sends a fresh share
        // request.
        loadDetail(activityId);
    }

    private void loadDetail(String activityId)
    {
        Api.getPapiService().getSeackillShare(activityId)
                .compose(XApi.<PresaleShareResponse>getApiTransformer())
                .compose(XApi.<PresaleShareResponse>getScheduler())
                .compose(this.<PresaleShareResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PresaleShareResponse>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }

                    @Override
                    public void onNext(PresaleShareResponse shareResponse) {
                        // This is assigned before the null check, so a null reply also clears any
                        // earlier response and the share button then does nothing.
                        response = shareResponse;
                        if(null == shareResponse)
                        {
                            return;
                        }

                        if(shareResponse.data != null && !TextUtils.isEmpty(shareResponse.data.getShare_logo())){
                            initToolBar(title,R.drawable.btn_main_share);
                        }
                    }
                });
    }
}
