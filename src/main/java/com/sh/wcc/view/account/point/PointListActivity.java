/*
 * Shows a paged list of point items of one type, fetched from getWPoints with the current
 * pointType, defaulting to "pending". A summary response passed in the intent is handed to the
 * adapter, whose header can switch the type, open the main screen or open the rule page. Paging
 * works as in the other point lists: the first load and a type switch use the full-screen loading
 * view, refresh requests page 1, load-more requests the page field, and loadSuccess clears or
 * appends before hasMorePage advances the counter. The type is read when each request starts, so
 * switching it affects the next load.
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
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.rest.model.Point.PointResponse;
import com.sh.wcc.rest.model.Point.WPointResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.account.point.adapter.PointAdapter;
import com.sh.wcc.view.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseSwipeRefreshActivity {
    /**
     * Intent extra key under which the summary response is passed in; the sending screen uses the
     * same constant.
     */
    public static String WPOINT_RESPONSE = "wpointresponse";
    /**
     * Intent extra key for the expiring point value, shared with the sending screen and the
     * expiring point list.
     */
    public static String EXPIRED = "expired";
    private LinearLayoutManager mLayoutManager;
    private List<PointItem> items;
    private PointAdapter adapter;
    private WPointResponse mResponse;

    /**
     * Next page for load-more; set to one past the loaded page when the server reports more.
     */
    private int page = 1;
    private int limit = 20;
    /**
     * Sent with every getWPoints call; the header click listener replaces it.
     */
    private String pointType = "pending";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        initToolBar(getString(R.string.cps_point_title));
        // The adapter built in initRecyclerView receives this value, so it must be read before the
        // adapter is created; it is null if the extra is missing.
        mResponse = (WPointResponse) getIntent().getSerializableExtra(WPOINT_RESPONSE);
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
        items = new ArrayList<PointItem>();
        // The adapter gets the type value current at construction, "pending" unless changed
        // earlier.
        adapter = new PointAdapter(this, items, pointType,mResponse);
        adapter.setonHeaderItemClickListener(new PointAdapter.HeaderItemClickListener() {
            @Override
            public void onHeaderItemClick(String type) {
                // Switching type starts from page 1 and goes through the full-screen loading path,
                // whose loadSuccess clears the old type's rows.
                page = 1;
                // Set before getListData so the request that follows uses the new type.
                pointType = type;
                getListData(page, limit);
            }

            @Override
            public void onGoMain() {
                // Leaves this screen for the main screen.
                goMain();
            }

            @Override
            public void onGoRule() {
                // Opens the rule page through BannerUrlDispatcher with a fixed address.
                BannerUrlDispatcher.dispatch(PointListActivity.this,"https://points.example/site/post?id=63");
            }
        });


        getRecyclerView().setAdapter(adapter);

        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.white_color));
    }

    private void goMain() {
        // Targets the main screen by class name and asks for tab index 0, then finish removes this
        // screen from the back stack.
        Intent intent = new Intent();
        intent.setClassName(context, MainActivity.class.getName());
        intent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the swipe layout behind the full-screen loading view until the result handlers restore
     * it.
     */
    private void getListData(final int page, final int limit) {
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(page, limit);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Page 1 of the current type; loadSuccess resets the counter when the data arrives.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Uses the page field, already advanced past the last loaded page.
        loadData(page, limit);
    }

    /**
     * The request reads the pointType field at call time, and the subscription is bound to the
     * activity lifecycle.
     */
    private void loadData(final int page, final int limit) {
        Api.getPapiService()
                .getWPoints(pointType,page, limit)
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

    private void getIncomePointsList(final int page, final int limit) {
        Api.getPapiService()
                .getIncomePoints(page, limit)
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

                    }
                });
    }

    private void loadSuccess(PointResponse result, int page, int limit) {
        List<PointItem> items = result.items;

        // Load-more appends to the existing rows; any other successful load closes the loading
        // views and rebuilds the list.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // An empty or null later page only shows the end-of-list toast.
            if (null == items ||items.isEmpty()) {
                Utils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            getSwipeRefreshLayout().setRefreshing(false);
            // Emptied here so the rows of the reloaded first page, or of a newly chosen type,
            // replace what was shown.
            this.items.clear();
            // first page was (re)loaded, paging restarts from it
            this.page = 1;

        }

        // Runs after the reset: a first page with more data leaves the counter at 2.
        hasMorePage(result.page);

        this.refreshList(items);
    }

    private void loadFailure(ApiException e) {
        // With no rows, an error view with retry replaces the list; with rows, they remain visible
        // and the error is toasted.
        if (items.isEmpty()) {
            this.stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retries the current type at the current page field.
                    getListData(page, limit);
                }
            });
        } else {
            stopLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);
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
     * Null lists add nothing, yet the adapter still redraws so the footer state from hasMorePage
     * shows.
     */
    private void refreshList(List<PointItem> list) {
        if (list != null) {
            this.items.addAll(list);
        }
        adapter.refreshRecyclerView();
    }

    /**
     * Result.page is dereferenced without a check; the footer is shown only while more pages
     * remain.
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
