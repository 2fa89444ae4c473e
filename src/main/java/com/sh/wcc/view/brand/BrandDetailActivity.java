/*
 * Shows one brand's detail page, driven by the brand id passed in the intent: the id builds a
 * BrandDetailFragment placed in the container, tags the statistics object and keys the
 * follow-state query. The toolbar's right button shares the detail the fragment has loaded. The
 * follow button sends a follow or unfollow request, and its result updates the icon through
 * setConcern and is broadcast as a FollowBrandEvent on EventBus. isConcern is assigned only in
 * setConcern, so the icon and the toggle branch always read the same state. Share results and new
 * intents are passed on to ShareUtil.
 */
package com.sh.wcc.view.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.brand.BrandDetailResponse;
import com.sh.wcc.rest.model.brand.FollowBrandEvent;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *品牌详情
 */
public class BrandDetailActivity extends BaseActivity {
    //品牌的id
    public static final String PARAM_BRAND_ID = "PARAM_BRAND_ID";
    //品牌的标题
    public static final String PARAM_TITLE = "PARAM_TITLE";
    /**
     * Set only when a brand id was supplied and null otherwise; onRightButtonClicked checks this
     * before sharing.
     */
    private BrandDetailFragment fragment;
    /**
     * Follow state as last applied through setConcern; it starts false, so until checkIsLike
     * answers, a tap takes the follow branch.
     */
    private boolean isConcern;
    private String brandId;
    /**
     * Read from the "category_id" extra, which defaults to 0 when absent, and passed on to the
     * fragment.
     */
    private int mCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);

        Intent intent = getIntent();

        String title = intent.getStringExtra(PARAM_TITLE);
        mCategoryId = intent.getIntExtra("category_id", 0);
        // A missing or empty title falls back to the app name.
        initToolBar(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title,
               R.drawable.btn_main_share, true);

        // Without a brand id nothing can be loaded, so the activity shows an invalid-access toast
        // and closes.
        if (intent != null && intent.getStringExtra(PARAM_BRAND_ID) != null) {
            brandId = intent.getStringExtra(PARAM_BRAND_ID);
            fragment = BrandDetailFragment.newInstance(brandId, mCategoryId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                    transaction.replace(R.id.container, fragment));
            transaction.commit();
            //GrowingIO统计代码
            setObject_type(EventManager.Brand);
            setObject_id(brandId);
            // Runs after brandId is assigned, because the follow-state request is keyed on it.
            checkIsLike();

        } else {
            Utils.showToast(this, R.string.invalid_access);
            finish();
        }
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        // Sharing reuses data the fragment has already fetched; before the fragment is attached or
        // its detail has arrived, the tap does nothing.
        if (fragment != null && fragment.isAdded()) {
            BrandDetailResponse brandDetail = fragment.getBrandDetail();
            if (brandDetail != null) {
                ShareUtil share = new ShareUtil(this);
                share.onShare(brandDetail.name, brandDetail.desc, brandDetail.share_logo,
                        brandDetail.url, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Swaps the follow icon between its two drawables to match the new state.
     */
    public void setConcern(boolean iscollect){
        isConcern = iscollect;
        if (isConcern) {
            mConcern.setImageResource(R.drawable.like_red_focus);
        }else {
            mConcern.setImageResource(R.drawable.ic_main_collect);
        }
    }

    /**
     * Asks the server whether the logged-in user follows this brand; guests skip the call and keep
     * the unfollowed icon. The raw body is parsed as JSON, so {"is_like":true} turns the icon to
     * followed. The subscription ends at DESTROY, so a late reply cannot reach a destroyed
     * activity.
     */
    public void checkIsLike() {
        if (!WccApplication.isLogin())return;
        Api.getPapiService().getBrandsIsLike(brandId)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    // A failed query is ignored and the icon keeps its current state.
                    @Override
                    protected void onFail(ApiException error) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A missing or non-boolean is_like makes JSONObject throw; the exception
                        // is caught here and the state is left unchanged.
                        try {
                            String result = responseBody.string();
                            JSONObject object = new JSONObject(result);
                            boolean is_like = object.getBoolean("is_like");
                            setConcern(is_like);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void goLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }
    @Override
    protected void onBrandLikeClicked() {
        super.onBrandLikeClicked();
        if (isConcern) {//如果已经关注了,就取消关注
            if (WccApplication.getInstance().isLogin()) {//判断用户是否登录
                showProgress();
                // The progress shown above is dismissed on both failure and success.
                Api.getPapiService().unBrandLike(brandId,"account")
                        .compose(XApi.<LikeResponse>getApiTransformer())
                        .compose(XApi.<LikeResponse>getScheduler())
                        .compose(this.<LikeResponse>bindToLifecycle())
                        .subscribe(new ApiSubscriber<LikeResponse>() {
                            @Override
                            protected void onFail(ApiException error) {
                                dismissProgress();
                            }

                            @Override
                            public void onNext(LikeResponse result) {
                                super.onNext(result);
                                dismissProgress();
                                if (result != null) {
                                    // Any non-null reply counts as unfollowed, with no check of a
                                    // success flag, and other screens hear of it through the
                                    // event.
                                    EventBus.getDefault().post(new FollowBrandEvent(false));
                                    setConcern(false);
                                }
                            }
                        });
            } else {//未登录 跳转到登录界面
                // Guests are sent to the login screen and the follow state is not touched.
                goLogin();
            }
        } else {//点赞
            if (WccApplication.getInstance().isLogin()) {//判断用户是否登录
                showProgress();
                Api.getPapiService().brandLike(brandId,"account")
                        .compose(XApi.<LikeResponse>getApiTransformer())
                        .compose(XApi.<LikeResponse>getScheduler())
                        .compose(this.<LikeResponse>bindToLifecycle())
                        .subscribe(new ApiSubscriber<LikeResponse>() {
                            @Override
                            protected void onFail(ApiException error) {
                                dismissProgress();
                            }

                            @Override
                            public void onNext(LikeResponse result) {
                                super.onNext(result);
                                dismissProgress();
                                if (result != null) {
                                    // Here the new state follows result.success, so a refused
                                    // follow leaves the icon unfollowed.
                                    EventBus.getDefault().post(new FollowBrandEvent(result.success));
                                    setConcern(result.success);
                                }
                            }
                        });
            } else {
                goLogin();
            }
        }
    }
}
