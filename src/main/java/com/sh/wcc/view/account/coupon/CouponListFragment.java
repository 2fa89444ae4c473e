/*
 * Shows one kind of the user's coupons as a list, chosen by a page position. newInstance stores
 * the position in the fragment arguments, onCreate reads it back into mPosition, and
 * initRecyclerView sets up the list and calls reload. reload shows the loading state and then
 * calls loadData. loadData asks for getUsedCouponList when the position is 1 and
 * getDelayCouponList otherwise. Each response either installs a fresh MyCouponsAdapter or hides
 * the swipe layout and shows the empty-data screen. Pull-to-refresh and load-more both fetch the
 * whole list again.
 */
package com.sh.wcc.view.account.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.MyCouponsAdapter;

import java.util.List;

public class CouponListFragment extends BaseRefreshFragment {

    private LinearLayoutManager mLayoutManager;

    private MyCouponsAdapter adapter;
    /**
     * Page index taken from the arguments. It stays 0 when there are no arguments, and 0 selects
     * the getDelayCouponList branch. The value is also handed to each new adapter through
     * setPonsition.
     */
    private int mPosition;

    public static final String POSITION = "position";

    /**
     * The position goes into the arguments bundle, not a field, because the framework keeps
     * arguments when it re-creates the fragment; onCreate reads it back from there.
     */
    public static CouponListFragment newInstance(final int position) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, and mPosition then keeps its
        // default of 0.
        if(getArguments() != null){
            mPosition = getArguments().getInt(POSITION);
        }
    }

    @Override
    public void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // The first fetch starts only after the layout manager is set, so the adapter that arrives
        // later always finds a configured RecyclerView.
        reload();
    }

    @Override
    public void reload() {
        // stopLoading is called only when a non-empty list arrives; the empty and failure paths
        // show the error screen instead.
        startLoading();
        loadData();
    }

    // Tab 1 shows used coupons, any other tab the expired ones
    private void loadData(){
        // CouponListMyActivity creates this fragment only for pages 1 and 2, so page 1 gets
        // getUsedCouponList and page 2 gets getDelayCouponList.
        if(mPosition == 1){
            Api.getPapiService()
                    .getUsedCouponList()
                    .compose(XApi.<List<Coupon>>getApiTransformer())
                    .compose(XApi.<List<Coupon>>getScheduler())
                    .compose(this.<List<Coupon>>bindToLifecycle())
                    .subscribe(new ApiSubscriber<List<Coupon>>() {
                        @Override
                        protected void onFail(ApiException error) {
                            // The refresh spinner is cleared first on every outcome, so a
                            // pull-to-refresh never leaves it spinning.
                            getSwipeRefreshLayout().setRefreshing(false);
                            // The swipe layout's visibility shows whether an earlier load put a
                            // list on screen. If it is visible, the failure only toasts and the
                            // old list stays. If it is gone, the empty-data screen is shown.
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
                            // A null list and an empty list are both treated as "no coupons".
                            if (coupons != null && !coupons.isEmpty()) {
                                stopLoading();
                                SwipeRefreshLayout layout = getSwipeRefreshLayout();
                                layout.setVisibility(View.VISIBLE);
                                // Each visibility change made directly in code is also reported to
                                // VdsAgent.
                                VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
                                // A new adapter is built on every successful load, so a refresh
                                // replaces the whole list instead of merging into it.
                                adapter = new MyCouponsAdapter(getActivity(), coupons, 2);
                                adapter.setPonsition(mPosition);
                                getRecyclerView().setAdapter(adapter);
                            } else {
                                SwipeRefreshLayout layout = getSwipeRefreshLayout();
                                // The GONE state set here is what onFail checks to decide between
                                // a toast and the empty screen.
                                layout.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(layout, View.GONE);
                                showError(new RestError(getString(R.string.loading_empty_data)));
                                showErrorToMainBtn(getActivity(),"没有可用优惠券", "", R.drawable.no_order);
                            }
                        }
                    });
        }else{
            // Same handling as the position-1 branch; only the request differs.
            Api.getPapiService()
                    .getDelayCouponList()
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
                                adapter = new MyCouponsAdapter(getActivity(), coupons, 2);
                                adapter.setPonsition(mPosition);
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

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh fetches the full list again. It does not show the loading state, because
        // reload is not called.
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more also fetches the complete list and replaces the adapter, so nothing is ever
        // appended page by page.
        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
