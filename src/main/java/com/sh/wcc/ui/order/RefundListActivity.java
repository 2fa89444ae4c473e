/*
 * Shows the user's refunds page by page, 10 per page, passing "cancel" as the filter argument to
 * getRefunds. Swipe refresh asks for page 1 and replaces the list, while load-more asks for the
 * page held in the page field, which updatePaging advances after each response. The items list is
 * shared with the adapter, so results are appended in place and the adapter is then notified.
 */
package com.sh.wcc.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.bo;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.order.RefundItem;
import com.sh.wcc.rest.model.order.RefundResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.ui.order.adapter.RefundListAdapter;
import com.sh.wcc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RefundListActivity extends BaseSwipeRefreshActivity {
    /**
     * Next page to request; reset to 1 whenever a first load or refresh arrives, then increased by
     * updatePaging while more pages remain.
     */
    int page = 1;
    int perPage = 10;
    private RefundListAdapter adapter;
    private List<RefundItem> items;
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        setTitle(getString(R.string.mypage_order_refund));
        initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);
        loadRefunds(page, perPage);
    }

    @Override
    protected void applyStatusBarTheme() {
        getRecyclerView().setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        getRecyclerView().a(layoutManager);
        getRecyclerView().a(new bo());

        items = new ArrayList<>();
        adapter = new RefundListAdapter(this, items);
        getRecyclerView().a(adapter);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        requestRefunds(1, perPage);
    }

    @Override
    public void loadMore() {
        requestRefunds(page, perPage);
    }

    private void loadRefunds(int page, int perPage) {
        showLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        requestRefunds(page, perPage);
    }

    private void requestRefunds(int page, int perPage) {
        ApiClient.getInstance().getRefunds(page, perPage, "cancel",
                new RefundListCallback(this, page, perPage));
    }

    /**
     * A load-more response only ends the loading-more state, with a toast when it is empty. A
     * first load or refresh clears the list and resets page before appending, so it replaces the
     * old rows rather than extending them.
     */
    private void onRefundLoaded(RefundResponse response, int page, int perPage) {
        List<RefundItem> items = response.items;
        if (getRecyclerView().isLoadingMore()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            if (items == null || items.isEmpty()) {
                showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty,
                        new RetryListener(this, page, perPage));
            } else {
                hideLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            this.page = 1;
        }
        updatePaging(response.page);
        appendItems(items);
    }

    /**
     * With nothing shown yet, the error fills the screen with a retry; otherwise the rows stay and
     * the message is a toast.
     */
    private void onRefreshError(RestError error) {
        if (this.items.isEmpty()) {
            showErrorView(error.message, R.drawable.loading_network_error,
                    new ErrorRetryListener(this));
        } else {
            ToastUtils.showToast(this, error.message);
        }
        if (getRecyclerView().isLoadingMore()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Page count is a ceiling division: 25 items at 10 per page give (24 / 10) + 1 = 3 pages, and
     * 0 items give (-1 / 10) + 1 = 1, since Java integer division truncates toward zero. Load-more
     * stays on only while current_page is below that count.
     */
    private void updatePaging(PageItem page) {
        int totalPage = (page.total_count - 1) / page.per_page + 1;
        if (page.current_page < totalPage) {
            this.page++;
            adapter.setLoadMoreEnabled(true);
        } else {
            adapter.setLoadMoreEnabled(false);
        }
    }

    private void appendItems(List<RefundItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.notifyDataChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any child screen triggers a full refresh.
        if (resultCode == RESULT_OK) {
            startRefresh();
        }
    }
}
