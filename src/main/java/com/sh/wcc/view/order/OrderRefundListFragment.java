/*
 * Shows a paged list of refund orders with pull-to-refresh and load-more, built on
 * BaseRefreshFragment. The first lazy start loads page 1 unless rows already exist; refresh
 * reloads page 1, and load-more asks for the base class's current page. loadSuccess either
 * replaces the rows (first load or refresh) or appends them (load-more), and switches between the
 * list and an empty-state screen. Failures show a full error screen only when no rows are on
 * display.
 */
package com.sh.wcc.view.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.sh.wcc.rest.model.order.RefundItem;
import com.sh.wcc.rest.model.order.RefundResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.RefundAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundListFragment extends BaseRefreshFragment {

    public static final String INTENT_ORDER_STATUS = "intent_order_status";
    private List<RefundItem> items;
    private LinearLayoutManager mLayoutManager;
    private RefundAdapter adapter;
    private String order_status = "all";

    /**
     * Stores the status in the fragment arguments, which onCreate reads back.
     */
    public static OrderRefundListFragment newInstance(String orderStatus) {

        OrderRefundListFragment fragment = new OrderRefundListFragment();

        Bundle args = new Bundle();
        args.putString(INTENT_ORDER_STATUS, orderStatus);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            order_status = getArguments().getString(INTENT_ORDER_STATUS);
        }
    }

    @Override
    public void initRecyclerView() {

        // Tags this list with the RefundOrderList statistics type.
        setObject_type(EventManager.RefundOrderList);

        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // The list handed to RefundAdapter is the one loadSuccess fills before calling
        // refreshRecyclerView.
        items = new ArrayList<>();
        adapter = new RefundAdapter(getContext(), items);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected void onStartLazy() {
        // Skips the request when rows are already loaded, e.g. when the fragment becomes visible
        // again.
        if (!items.isEmpty()) {
            return;
        }
        getListData();
    }

    @Override
    public void reload() {
        getListData();
    }

    /**
     * Hides the list and shows loading until the first response; loadSuccess shows the list again
     * when data arrives.
     */
    private void getListData() {
        startLoading();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        swipeRefreshLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.GONE);
        loadData(1, limit);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Uses the base class's page counter rather than restarting at 1.
        loadData(page, limit);
    }

    private void loadData(int page, int limit) {
        Api.getPapiService().getOrderRefundList(page,limit)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<RefundResponse>() {

                    @Override
                    protected void onFail(ApiException error) {
                        loadFailure(error);
                    }

                    @Override
                    public void onNext(RefundResponse response) {
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(RefundResponse rse) {
        List<RefundItem> list = rse.items;

        // Load-more path: it clears the load-more flag, shows a toast when the page is empty, and
        // keeps existing rows so new ones are appended.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // First-load or refresh path: an empty result shows the no-order screen with a home
            // button, and the rows are cleared and page reset to 1 before adding.
            if (list != null && !list.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            } else {
                showErrorToMainBtn(getActivity(),"暂无订单","返回首页", R.drawable.no_order);
            }

            getSwipeRefreshLayout().setRefreshing(false);
            items.clear();
            page = 1;
        }

        // Passes the response's page info to the base class along with the adapter.
        hasMorePage(adapter, rse.page);
        if (list != null) {
            items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    private void loadFailure(ApiException error) {


        // A full error screen is shown only when nothing is on display; otherwise a toast keeps
        // the existing rows visible.
        if (items.isEmpty()) {
            showError(error);
        } else {
            Utils.showToast(getActivity(), error.getMessage());
        }

        // Ends whichever indicator was active, load-more or pull-to-refresh.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result from a launched screen triggers a full reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        onReload();
    }
}
