/*
 * Lists the coupons usable at checkout, lets the user pick one to return to the caller, and lets
 * the user add a coupon by its code. onCreate reads the applied code and the product type from the
 * launching intent. loadData then hides the list behind a loading view, and getCouponList fetches
 * the coupons for that product type. The visibility of the swipe layout doubles as the loaded
 * flag: it becomes visible once a non-empty list arrives, and after that a failure shows a toast
 * instead of the full-screen error.
 */
package com.sh.wcc.view.account.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.coupon.CouponForm;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.CouponsAdapter;
import com.sh.wcc.view.widget.CleanableEditText;

import java.util.List;

import okhttp3.ResponseBody;

public class CouponListActivity extends BaseSwipeRefreshActivity {

    public static final String INTENT_SELECT_COUPON = "intent_select_coupon";
    public static final String INTENT_ITEM_IDS = "intent_item_ids";

    public static final String PARAM_APPLIED_COUPON_CODE = "PARAM_APPLIED_COUPON_CODE";//使用的优惠券码
    public static final String PARAM_APPLIED_COUPON_RULE_ID = "PARAM_APPLIED_COUPON_RULE_ID";//允许使用的优惠券的规则Id
    private CouponsAdapter adapter;
    /**
     * Ends up null if the intent lacks the extra, since onCreate overwrites this default with
     * getStringExtra. The value is passed on to each new adapter.
     */
    private String appliedCouponCode = "";
    private LinearLayoutManager mLayoutManager;
    private Button btn_add_coupon;
    private int mProductType;
    private CleanableEditText couponNumberEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.CouponList);
        setContentView(R.layout.activity_choose_coupon_list);
        appliedCouponCode = getIntent().getStringExtra(PARAM_APPLIED_COUPON_CODE);
        initToolBar("使用优惠券");
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);

        // A missing extra gives 0; the value goes through Utils.returnProductType before the
        // request.
        mProductType = getIntent().getIntExtra("detail_product_type", 0);

        btn_add_coupon = (Button) findViewById(R.id.btn_add_coupon);
        // couponNumberEdit is assigned a few lines later. This works because the field is only
        // read when the button is clicked, after onCreate has finished.
        btn_add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//领取优惠券
                addCouponCode(couponNumberEdit.getText().toString());
            }
        });
        couponNumberEdit = (CleanableEditText) findViewById(R.id.coupon_number);
        loadData();
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * The picked coupon leaves only through setResult with RESULT_OK under INTENT_SELECT_COUPON,
     * so the caller sees it only if it started this activity for a result.
     */
    private CouponsAdapter.OnItemClickListener listener = new CouponsAdapter.OnItemClickListener() {
        @Override
        public void onClick(Coupon coupon) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECT_COUPON, coupon);
            setResult(RESULT_OK, intent);
            finish();
        }
    };


    private void loadData() {
        startLoading();
        // Hiding the list marks the state as not loaded, so a failure in getCouponList shows the
        // full error view with a retry.
        getSwipeRefreshLayout().setVisibility(View.GONE);
        getCouponList();
    }

    private void getCouponList() {
        Api.getPapiService().getCheckoutCouponList(Utils.returnProductType(mProductType))
                .compose(XApi.<List<Coupon>>getApiTransformer())
                .compose(XApi.<List<Coupon>>getScheduler())
                .compose(this.<List<Coupon>>bindToLifecycle())
                .subscribe(new ApiSubscriber<List<Coupon>>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // Visible means a list is already on screen, as during pull-to-refresh, so
                        // the old list stays and only a toast reports the error.
                        getSwipeRefreshLayout().setRefreshing(false);
                        if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                            Utils.showToast(CouponListActivity.this, e.getMessage());
                        } else {
                            stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<Coupon> coupons) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        // A null or empty list hides the list and shows an empty-data view that
                        // retries through loadData.
                        if (coupons != null && !coupons.isEmpty()) {
                            stopLoading();
                            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                            // A new adapter is built on every successful load, so the applied code
                            // and the click listener are set again each time.
                            adapter = new CouponsAdapter(getApplicationContext(), coupons);
                            adapter.setAppliedCouponCode(appliedCouponCode);
                            adapter.setOnClickListener(listener);
                            getRecyclerView().setAdapter(adapter);
                        } else {
                            getSwipeRefreshLayout().setVisibility(View.GONE);
                            stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 领取优惠券
     */

    private void addCouponCode(String coupon_code) {
        // Empty input, including a field that was never touched, stops here with a hint toast and
        // sends no request.
        if (TextUtils.isEmpty(coupon_code)) {
            Utils.showToast(this, getString(R.string.hint_input_validate_coupon));
            return;
        }
        showProgress();
        CouponForm couponForm = new CouponForm();
        couponForm.coupon_code = coupon_code;
        Api.getPapiService().addCoupon(couponForm)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(CouponListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        dismissProgress();
                        Utils.showToast(CouponListActivity.this, "领取成功！");
                        // On success, a list already on screen is refreshed through the base
                        // class's onReload. Otherwise loadData starts again from the loading view.
                        if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {//已加载数据
                            onReload();//重新加载数据
                        } else {
                            loadData();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh skips loadData, so the list stays visible and a failure only shows a
        // toast.
        getCouponList();
    }


}
