/*
 * Shows a paged list of the user's orders for one status, taken from the "intent_order_status"
 * extra, with pull-to-refresh and load-more. Every request goes through requestOrders, whose
 * OrdersCallback carries the page number and size. handleOrdersResponse clears the list on any
 * response that is not a load-more, moves pageNumber on through updatePagination and appends the
 * items. showLoadError handles failures. The orders list is created in applyStatusBarTheme and
 * handed to OrdersAdapter, so that setup must run before any response is handled.
 */
package com.sh.wcc.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.bo;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.adapter.OrdersAdapter;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.rest.model.order.OrdersResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseSwipeRefreshActivity {
    private LinearLayoutManager layoutManager;
    private OrdersAdapter ordersAdapter;

    private List<Order> orders;

    /**
     * The default "prepay" is replaced in onCreate by the intent extra. If the extra is missing
     * the value becomes null and no title branch matches.
     */
    String orderStatus = "prepay";
    /**
     * The page that the next load-more will request. It is reset to 1 by a refresh response and
     * advanced by updatePagination.
     */
    int pageNumber = 1;
    int pageSize = 10;

    /**
     * 错误提示界面
     */
    private void showLoadError(RestError restError) {
        // With nothing on screen, the error replaces the list with a retry view. Otherwise a toast
        // keeps the existing orders visible.
        if (orders.isEmpty()) {
            showErrorView(restError.message, R.drawable.loading_network_error, new ErrorRetryListener(this));
        } else {
            ToastUtils.showToast(this, restError.message);
        }

        // Stops whichever progress indicator was running: the load-more footer or the swipe
        // spinner.
        if (initScreenSize().isLoadingMore()) {
            initScreenSize().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * 处理返回的数据
     *
     * @param response 返回的数据
     */
    private void handleOrdersResponse(OrdersResponse response, int pageNum, int size) {
        List<Order> listTmp = response.items;

        // A load-more response only ends the footer. If that page is empty it toasts that loading
        // is over and keeps the current orders.
        if (initScreenSize().isLoadingMore()) {
            initScreenSize().setIsMoreData(false);
            if (listTmp == null || listTmp.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            // An empty refresh shows the empty-data view, whose retry repeats the same page and
            // size.
            if (listTmp == null || listTmp.isEmpty()) {
                showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new RetryListener(this, pageNum, size));
            } else {
                hideLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // A refresh discards old orders and resets pageNumber to 1 before updatePagination
            // runs. A refresh of page 1 of 3 therefore leaves pageNumber at 2.
            orders.clear();
            pageNumber = 1;
        }

        // 更新分页
        updatePagination(response.page);
        // 显示到页面
        appendOrders(listTmp);
    }

    private void updatePagination(PageItem pageItem) {
        // Rounds up in integer division: total_count 25 with per_page 10 gives 24 / 10 + 1 = 3.
        // total_count 0 gives -1 / 10 + 1 = 1, since Java truncates toward zero.
        int totalPages = (pageItem.total_count - 1) / pageItem.per_page + 1;

        // pageNumber advances only when a later page exists, and the adapter's has-more flag
        // follows the same test.
        if (pageItem.current_page < totalPages) {
            pageNumber++;
            ordersAdapter.setHasMore(true);
        } else {
            ordersAdapter.setHasMore(false);
        }
    }

    private void appendOrders(List<Order> ordersTmp) {
        // Null items add nothing, but ordersAdapter.d() still runs.
        if (ordersTmp != null) {
            orders.addAll(ordersTmp);
        }
        ordersAdapter.d();
    }

    /**
     * Used for the first load: it hides the list behind the loading view until
     * handleOrdersResponse or showLoadError reveals something.
     */
    private void refreshOrders(int pageNum, int pageSize) {
        showLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);

        requestOrders(pageNum, pageSize);
    }

    private void requestOrders(int pageNum, int pageSize) {
        // Every request is filtered by the current orderStatus.
        ApiClient.getInstance().getOrders(pageNum, pageSize, orderStatus,
                new OrdersCallback(this, pageNum, pageSize));
    }

    @Override
    protected void applyStatusBarTheme() {
        initScreenSize().setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        initScreenSize().setLayoutManager(layoutManager);
        initScreenSize().a(new bo());
        // The list is created before the adapter, and this same object is passed to OrdersAdapter
        // and later cleared or filled by handleOrdersResponse.
        orders = new ArrayList<>();

        ordersAdapter = new OrdersAdapter(this, orders);
        ordersAdapter.setOrderStatus(orderStatus);
        ordersAdapter.setOnItemClickListener(new OrderClickListener(this));

        initScreenSize().setAdapter(ordersAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a started activity triggers a refresh.
        if (resultCode == Activity.RESULT_OK) {
            startRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // The status must be read before the title is chosen and before the first request, which
        // sends it.
        orderStatus = getIntent().getStringExtra("intent_order_status");

        if ("prepay".equals(orderStatus)) {
            setTitle(getString(R.string.mypage_order_prepay));
        } else if ("prepay-cancel".equals(orderStatus)) {
            setTitle(getString(R.string.mypage_order_canceled));
        } else if ("cancel".equals(orderStatus)) {
            setTitle(getString(R.string.mypage_order_refund));
        } else if ("order".equals(orderStatus)) {
            setTitle(getString(R.string.mypage_order_paid));
        }

        initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);
        // pageNumber is still 1 here, so the first load asks for page 1.
        refreshOrders(pageNumber, pageSize);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh always asks for page 1. handleOrdersResponse then clears the list and
        // resets pageNumber.
        requestOrders(1, pageSize);
    }

    @Override
    public void loadMore() {
        // Asks for the page that updatePagination last moved pageNumber to.
        requestOrders(pageNumber, pageSize);
    }
}
