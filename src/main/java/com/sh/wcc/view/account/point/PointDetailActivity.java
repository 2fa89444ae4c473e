/*
 * Shows a paged list of point detail items from getPointDetail, stored in one list that the
 * adapter reads. The first page loads behind a full-screen loading view, swipe refresh requests
 * page 1, and load-more requests the page field. Each response passes through loadSuccess, which
 * resets or keeps the list depending on whether a load-more is active, lets hasMorePage advance
 * the counter and toggle the footer, then appends items. Failures show an error view with retry
 * while the list is empty, and otherwise a toast.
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
import com.sh.wcc.view.account.point.adapter.PointDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends BaseSwipeRefreshActivity{
    private LinearLayoutManager mLayoutManager;

    private List<PointItem> items;
    private PointDetailAdapter adapter;

    /**
     * Next page for load-more; hasMorePage sets it to one past the page just loaded when more
     * remain, so 2 after the first page.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        initToolBar(getString(R.string.point_detail));
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        // The first load uses the full-screen loading path, which hides the swipe layout until a
        // result arrives.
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
        items = new ArrayList<PointItem>();
        adapter = new PointDetailAdapter(this, items);
        getRecyclerView().setAdapter(adapter);

        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    /**
     * The loading view covers the screen while the swipe layout is hidden; loadSuccess or the
     * error view ends that state.
     */
    private void getListData(final int page, final int limit) {
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(page, limit);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Always page 1; the counter is reset in loadSuccess once the data arrives.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page field, already advanced by the previous successful load.
        loadData(page, limit);
    }

    /**
     * The subscription is bound to the activity lifecycle, and both outcomes go to loadSuccess or
     * loadFailure.
     */
    private void loadData(final int page, final int limit) {
        Api.getPapiService()
                .getPointDetail(page, limit)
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

        // Load-more keeps existing rows and only clears its own flag; any other load rebuilds the
        // list from this response.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // An empty or null later page only produces the end-of-list toast.
            if (null == items ||items.isEmpty()) {
                Utils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            getSwipeRefreshLayout().setRefreshing(false);
            // Cleared so the appended first page replaces earlier rows rather than adding to them.
            this.items.clear();
            // first page was (re)loaded, paging restarts from it
            this.page = 1;
        }

        // After the reset to 1, a page that reports more data moves the counter to 2 for the next
        // load-more.
        hasMorePage(result.page);

        this.refreshList(items);
    }

    private void loadFailure(ApiException e) {
        // An empty list means nothing useful is on screen, so the retry view replaces it.
        if (items.isEmpty()) {
            this.stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry uses the current page field.
                    getListData(page, limit);
                }
            });
        } else {
            Utils.showToast(this, e.getMessage());
        }

        // Ends the load-more state or the refresh spinner, whichever started this request.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Null input adds nothing, but the adapter is refreshed either way so footer changes appear.
     */
    private void refreshList(List<PointItem> list) {
        if (list != null) {
            this.items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    /**
     * Result.page must be non-null; with more pages the counter is increased and the footer shown,
     * otherwise the footer is hidden.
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
