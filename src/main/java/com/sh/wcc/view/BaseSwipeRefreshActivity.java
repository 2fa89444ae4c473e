/*
 * Base activity that wires a SwipeRefreshLayout and an optional MoreRecyclerView for
 * pull-to-refresh and load-more. Subclasses call initSwipeView with their view ids after setting
 * content. The base onRefresh only cancels the spinner during a load-more, and onReload shows the
 * spinner before delegating to onRefresh.
 */
package com.sh.wcc.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.view.widget.MoreRecyclerView;

public abstract class BaseSwipeRefreshActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MoreRecyclerView mRecyclerView;

    protected void initSwipeView(int swipeRefreshViewId, int recyclerViewId) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(swipeRefreshViewId);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // A list id of 0 skips all list setup, so getRecyclerView returns null and
        // initRecyclerView is never called.
        if (recyclerViewId != 0) {
            mRecyclerView = (MoreRecyclerView) findViewById(recyclerViewId);
            mRecyclerView.setOnLoadMoreListener(this);
            // Swallow touches on the list while a refresh is running
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // True consumes the touch, freezing the list while the spinner shows.
                    return mSwipeRefreshLayout.isRefreshing();
                }
            });

            mRecyclerView.setGoToView(findViewById(R.id.goto_top));

            initRecyclerView();
        }
    }

    protected abstract void initRecyclerView();

    protected MoreRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        // A pull during load-more is cancelled at once; otherwise subclasses supply the fetch.
        if (mRecyclerView != null && mRecyclerView.isLoadMoreData()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
    }

    @Override
    public void onLoadMore() {

    }

    protected void onReload() {
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }
}
