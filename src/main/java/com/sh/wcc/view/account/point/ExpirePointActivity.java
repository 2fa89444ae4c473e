/*
 * Shows a paged list of expiring point items fetched from getExpirePoint and kept in one shared
 * list that the adapter renders. onCreate starts a full-screen load of the first page.
 * Swipe-to-refresh asks for page 1 again, and load-more asks for the page stored in the page
 * field. Every response goes through loadSuccess, which clears the list unless a load-more is
 * active, advances the page counter in hasMorePage and appends the new items. Failures either
 * replace the screen with a retry view or show a toast.
 */
package com.sh.wcc.view.account.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.rest.model.Point.PointResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.account.point.adapter.ExpirePointAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpirePointActivity extends BaseSwipeRefreshActivity {
    private LinearLayoutManager mLayoutManager;

    private List<PointItem> items;
    private ExpirePointAdapter adapter;

    /**
     * Value of the EXPIRED intent extra, or 0 when absent; it is only handed to the adapter.
     */
    private int mExpired;

    /**
     * Next page for load-more to request: after a successful load it is that page plus one when
     * the server reports more, so after the first page it holds 2.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        initToolBar(getString(R.string.expire_point));
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        getListData(page, limit);
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        startActivity(new Intent(this, PointRuleActivity.class));
    }


    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Read here because the adapter built two lines below needs it.
        mExpired = getIntent().getIntExtra(PointListActivity.EXPIRED, 0);
        items = new ArrayList<PointItem>();
        adapter = new ExpirePointAdapter(this, items,mExpired);
        // A click on the adapter's header error reloads page 1 with the full-screen loading view
        // rather than the swipe indicator.
        adapter.setOnHeaderErrorListener(new ExpirePointAdapter.HeaderErrorOnClickListener() {
            @Override
            public void onClick() {
                getListData(1, limit);
            }
        });
        getRecyclerView().setAdapter(adapter);

        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    /**
     * Hides the swipe layout behind the full-screen loading view; loadSuccess or loadFailure makes
     * it visible again.
     */
    private void getListData(final int page, final int limit) {
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(page, limit);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Refresh always requests page 1 whatever the counter holds; loadSuccess then resets the
        // counter to match.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Requests the page field, which hasMorePage already moved past the last page loaded.
        loadData(page, limit);
    }

    /**
     * Both callbacks run after the API and scheduler transformers, and bindToLifecycle ties the
     * subscription to this activity's lifecycle.
     */
    private void loadData(final int page, final int limit) {
        Api.getPapiService()
                .getExpirePoint(page, limit)
                .compose(XApi.<PointResponse>getApiTransformer())
                .compose(XApi.<PointResponse>getScheduler())
                .compose(this.<PointResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PointResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(PointResponse result) {
                        loadSuccess(result, page, limit);
                    }
                });
    }

    private void loadSuccess(PointResponse result, int page, int limit) {
        List<PointItem> items = result.items;

        // In the load-more branch the list is kept and new items are appended; otherwise the
        // loading views are closed and the list is rebuilt from this response.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // A load-more that returns null or no items only shows the end-of-list toast; the list
            // is left unchanged.
            if (null == items ||items.isEmpty()) {
                Utils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            getSwipeRefreshLayout().setRefreshing(false);
            // Cleared before refreshList appends, so a refresh replaces the rows instead of
            // duplicating them.
            this.items.clear();

            // first page was (re)loaded, paging restarts from it
            this.page = 1;

        }

        // Runs after the reset: a reloaded first page that reports more data leaves page at 2, and
        // a load-more of page 2 with more data moves it to 3.
        hasMorePage(result.page);

        this.refreshList(items);
    }

    private void loadFailure(ApiException e) {
        // With nothing on screen, the error view with a retry button replaces the list; with rows
        // already shown, they stay and the message is only toasted.
        if (items.isEmpty()) {
            this.stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries with the page field as it stands, not with a fixed page 1.
                    getListData(page, limit);
                }
            });
        } else {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            Utils.showToast(this, e.getMessage());
        }

        // Turns off whichever indicator started the request: the load-more state or the refresh
        // spinner.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    private void refreshList(List<PointItem> list) {
        // A null page of items is skipped, but the adapter is still refreshed so a footer change
        // from hasMorePage is drawn.
        if (list != null) {
            this.items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    /**
     * Result.page is dereferenced directly, so a response without paging data throws here; the
     * footer is shown only while more pages remain.
     */
    private void hasMorePage(PageItem page) {
        if (page.hasMorePage()) {
            this.page++;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }

}
