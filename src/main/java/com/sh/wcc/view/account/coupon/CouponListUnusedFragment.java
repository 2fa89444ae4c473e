/*
 * Lists the user's unused coupons and lets the user redeem a coupon code. initData wires the add
 * button and the code field, and initRecyclerView sets up the list and starts the first fetch.
 * loadData asks for getCouponList and installs an adapter whose item clicks open
 * ProductDetailPromotionListActivity with that coupon's rule details. The add button checks the
 * typed code, posts it as a CouponForm through addCoupon, and reloads the list once that succeeds.
 * Refresh, load-more and a returning result with request code 1 all fetch the list again.
 */
package com.sh.wcc.view.account.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.coupon.CouponForm;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.MyCouponsAdapter;
import com.sh.wcc.view.product.rule.ProductDetailPromotionListActivity;
import com.sh.wcc.view.widget.CleanableEditText;

import java.util.List;

import okhttp3.ResponseBody;

public class CouponListUnusedFragment extends BaseRefreshFragment implements View.OnClickListener{

    private LinearLayoutManager mLayoutManager;
    private MyCouponsAdapter adapter;

    private Button btn_add_coupon;

    private CleanableEditText couponNumberEdit;

    /**
     * The bundle is empty; this page needs no position because it always serves page 0.
     */
    public static CouponListUnusedFragment newInstance() {
        CouponListUnusedFragment fragment = new CouponListUnusedFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public XPresent newP() {
        return super.newP();
    }

    @Override
    public void initData(final Bundle bundle) {
        // The button and the field are looked up from the root view, so they are null until this
        // has run.
        initView(getRootView());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        btn_add_coupon = (Button) rootView.findViewById(R.id.btn_add_coupon);
        // The fragment itself handles the click, and onClick tells the button apart by its view
        // id.
        btn_add_coupon.setOnClickListener(this);
        couponNumberEdit = (CleanableEditText) rootView.findViewById(R.id.coupon_number);
    }

    @Override
    public void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData();
    }

    private void loadData(){
        // The empty and failure handling here matches CouponListFragment. The differences are in
        // the adapter: this one gets a different constant and a click listener.
        Api.getPapiService()
                .getCouponList()
                .compose(XApi.<List<Coupon>>getApiTransformer())
                .compose(XApi.<List<Coupon>>getScheduler())
                .compose(this.<List<Coupon>>bindToLifecycle())
                .subscribe(new ApiSubscriber<List<Coupon>>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        if(getSwipeRefreshLayout().getVisibility() == View.VISIBLE){
                            Utils.showToast(getActivity(), error.getMessage());
                        }else{
                            showError(new RestError(getString(R.string.loading_empty_data)));
                            showErrorToMainBtn(getActivity(),"没有可用优惠券", "", R.drawable.no_order);
                        }
                    }

                    @Override
                    public void onNext(final List<Coupon> coupons) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        if (coupons != null && !coupons.isEmpty()) {
                            stopLoading();
                            SwipeRefreshLayout layout = getSwipeRefreshLayout();
                            layout.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
                            adapter = new MyCouponsAdapter(getActivity(), coupons, 1);
                            // Only this page's adapter gets an item-click handler. It passes the
                            // coupon's rule_id, notice and name as extras for the promotion list
                            // screen.
                            adapter.setOnClickListener(new MyCouponsAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(final Coupon coupon) {
                                    Intent detailIntent = new Intent(getActivity(), ProductDetailPromotionListActivity.class);
                                    detailIntent.putExtra("rule_id", coupon.rule_id);
                                    detailIntent.putExtra("rule_notice", coupon.notice);
                                    detailIntent.putExtra("rule_name", coupon.name);
                                    startActivity(detailIntent);
                                }
                            });
                            // The adapter position is fixed at 0, which matches this page's index
                            // in the pager.
                            adapter.setPonsition(0);
                            getRecyclerView().setAdapter(adapter);
                        } else {
                            SwipeRefreshLayout layout = getSwipeRefreshLayout();
                            layout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(layout, View.GONE);
                            showError(new RestError(getString(R.string.loading_empty_data)));
                            showErrorToMainBtn(getActivity(),"没有可用优惠券", "", R.drawable.no_order);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData();
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a refresh; the result code and the data are not checked.
        if (requestCode == 1) {
            // With a list already on screen, the base class's onReload is used. Otherwise loadData
            // is called directly, without starting the loading state again.
            if(getSwipeRefreshLayout().getVisibility() == View.VISIBLE){
                onReload();
            }else{
                loadData();
            }
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before the button check.
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.btn_add_coupon){
            // The raw, untrimmed text is passed on. A code of "  " is not empty to
            // TextUtils.isEmpty, so it reaches the server.
            addCouponCode(couponNumberEdit.getText().toString());
        }
    }

    private void addCouponCode(String coupon_code) {
        if (TextUtils.isEmpty(coupon_code)) {
            Utils.showToast(getActivity(), getString(R.string.hint_input_validate_coupon));
            return;
        }
        // The progress dialog opened here is dismissed in both callbacks, so it never outlives the
        // request.
        showProgress();

        CouponForm form = new CouponForm();
        form.coupon_code = coupon_code;

        Api.getPapiService()
                .addCoupon(form)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        // A failure only toasts the server's message; the list and the typed code
                        // stay unchanged.
                        Utils.showToast(getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBodyApiResponse) {
                        dismissProgress();
                        Utils.showToast(getActivity(), "恭喜领取成功！");
                        // A success fetches the whole list again so the new coupon appears. The
                        // input field is not cleared.
                        reload();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain btn_add_coupon and coupon_number, because initView calls
        // setOnClickListener on the button without checking it for null.
        return R.layout.fragment_coupon_unused;
    }
}
