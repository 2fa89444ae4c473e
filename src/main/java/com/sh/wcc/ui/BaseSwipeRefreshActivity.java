/*
 * Base for list screens that pair a pull-to-refresh layout with a load-more list. Subclasses call
 * initRefreshViews after setting their content view; it wires both listeners back to this activity
 * and then calls initRecyclerView.
 */
package com.sh.wcc.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.ui.widget.LoadMoreListener;
import com.sh.wcc.ui.widget.MoreRecyclerView;

public abstract class BaseSwipeRefreshActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

    public MoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    SwipeRefreshLayout swipeRefreshLayout;

    private MoreRecyclerView recyclerView;

    protected void initRefreshViews(int swipeRefreshLayoutId, int recyclerViewId) {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(swipeRefreshLayoutId);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A recyclerViewId of 0 sets up only the refresh layout: initRecyclerView never runs and
        // recyclerView stays null.
        if (recyclerViewId != 0) {
            recyclerView = (MoreRecyclerView) findViewById(recyclerViewId);
            recyclerView.setLoadMoreListener(this);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    // Returning false leaves the touch to the list, so scrolling still works while
                    // the keyboard is hidden on touch down.
                    return false;
                }
            });
            recyclerView.setFooterView(findViewById(R.id.goto_top));
            initRecyclerView();
        }

    }

    protected abstract void initRecyclerView();

    @Override
    public void onRefresh() {
        // Base behaviour only stops the spinner, and only when a list exists and reports
        // isMoreData.
        if (recyclerView != null && recyclerView.isMoreData()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
    }

    protected void startRefresh() {
        // setRefreshing(true) shows the spinner without notifying the listener, so onRefresh is
        // called directly.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }


}
