/*
 * Shows reviewed products from ApiClient.getReviews in a paged RecyclerView with pull-to-refresh
 * and load-more. Requests go through ReviewCallback, which carries the page number. showReviews
 * merges a response into the items list that ReviewAdapter displays, and showError turns a failure
 * into an error view or a toast. currentPage holds the next page to ask for: a first load or
 * refresh resets it to 1 and clears items, and each response that reports more pages moves it
 * forward.
 */
package com.sh.wcc.ui.review;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.adapter.ReviewAdapter;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.review.ReviewResponse;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyReviewsActivity extends BaseSwipeRefreshActivity {

    private LinearLayoutManager layoutManager;
    ReviewAdapter adapter;
    List<ProductItem> items;
    int currentPage = 1;

    /**
     * Used for the first load; the list stays hidden behind the loading view until a non-empty
     * response shows it again.
     */
    private void loadPage(int page) {
        showLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        requestReviews(page);
    }

    /**
     * With no rows yet, the error fills the screen and offers a retry; otherwise the rows stay and
     * only a toast appears.
     */
    private void showError(RestError error) {
        // Network error info
        if (items.isEmpty()) {
            showErrorView(error.message, R.drawable.loading_network_error, new ErrorRetryListener(this));
        } else {
            ToastUtils.showToast(this, error.message);
        }
        // The recycler's load-more flag decides whether the load-more footer or the
        // pull-to-refresh spinner is stopped.
        if (getRecyclerView().isLoadMoreEnabled()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    private void updatePaging(PageItem pageInfo) {
        // Rounds up with integer math: 25 items at 10 per page gives 24/10+1 = 3 pages, and 0
        // items gives 1 page because -1/10 truncates to 0. per_page must not be 0.
        int total = (pageInfo.total_count - 1) / pageInfo.per_page + 1;
        // Only a page before the last advances currentPage, e.g. after page 2 of 3 the next
        // load-more asks for page 3.
        if (pageInfo.current_page < total) {
            currentPage++;
            adapter.setHasMore(true);
        } else {
            adapter.setHasMore(false);
        }
    }

    private void showReviews(ReviewResponse response, int page) {
        List<ProductItem> newItems = response.items;
        if (getRecyclerView().isLoadMoreEnabled()) {
            getRecyclerView().setIsMoreData(false);
            if (newItems == null || newItems.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            if (newItems == null || newItems.isEmpty()) {
                showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new PageRetryListener(this, page));
            } else {
                hideLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Clearing before appendItems runs makes a refresh replace the list instead of adding
            // to it, and updatePaging then counts on from page 1.
            items.clear();
            currentPage = 1;
        }

        updatePaging(response.page);

        appendItems(newItems);
    }

    private void appendItems(List<ProductItem> products) {
        if (products != null) {
            items.addAll(products);
        }
        adapter.notifyDataSetChanged();
    }

    private void requestReviews(int page) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.getReviews(page, new ReviewCallback(this, page));
    }

    @Override
    protected void applyStatusBarTheme() {
        getRecyclerView().setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        getRecyclerView().addItemDecoration(
                new SpaceItemDecoration(
                        LinearLayoutManager.VERTICAL,
                        getResources().getDimensionPixelSize(R.dimen.item_my_review_space),
                        getResources().getDimensionPixelSize(R.dimen.item_my_review_space),
                        getResources().getDimensionPixelSize(R.dimen.item_my_review_space)));
        // items and adapter are created here, and showError, showReviews and appendItems rely on
        // this having run first.
        items = new ArrayList<ProductItem>();
        adapter = new ReviewAdapter(this, items);
        getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_reviews);
        setTitle(getString(R.string.mypage_reviews));

        initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);

        loadPage(currentPage);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh asks for page 1 straight away and keeps the current rows visible until the
        // response replaces them.
        requestReviews(1);
    }

    @Override
    public void loadMore() {
        // updatePaging has already moved currentPage past the last loaded page.
        requestReviews(currentPage);
    }
}
