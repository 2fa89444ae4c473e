/*
 * Base fragment for a pull-to-refresh, two-column staggered list with load-more paging and a
 * shared loading/error screen. initData runs initView on the root view, which binds the swipe
 * layout, list, go-to-top, share and button views and then calls the initRecyclerView hook.
 * Refresh, load-more and reload are hooks, and the base onRefresh only cancels the spinner while a
 * load-more is running. startLoading/stopLoading swap the swipe layout with the inherited loading
 * view, and each showError overload either toasts (during load-more) or fills the error screen.
 * hasMorePage advances the shared page counter from pagination totals.
 */
package com.sh.wcc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.widget.StaggeredRecyclerView;

/**
 * base staggered refresh fragment
 *
 */
public class BaseStaggeredRefreshFragment<P extends XPresent> extends BaseFragment<P> implements SwipeRefreshLayout.OnRefreshListener,StaggeredRecyclerView.OnLoadMoreListener {

    /**
     * Bound in initView from rv_bottom_right_show_buyers_view; null until initData has run.
     */
    protected RelativeLayout mShowBuyersView;
    protected StaggeredRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public static final int SPAN_COUNT = 2;


    /**
     * One-based page counter; hasMorePage increments it after any page that is not the last.
     */
    public int page=1;
    public int limit=10;
    /**
     * Shown and wired by showErrorToMainBtn only when it is given a non-empty label.
     */
    protected Button goLook;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_refresh_article;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Every view field is null until this runs, so subclasses must not touch them earlier.
        initView(getRootView());
    }

    @Override
    public P newP() {
        // No presenter by default; subclasses that need one override this.
        return null;
    }

    @Override
    public void reload(){

    }

    /**
     * Needs the root view, so call it only after the layout is inflated.
     */
    public void setBackgroudColor(int color){
        getRootView().setBackgroundColor(color);
    }
    @Override
    protected void initView(View view) {
        super.initView(view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mShowBuyersView = (RelativeLayout) view.findViewById(R.id.rv_bottom_right_show_buyers_view);
        mRecyclerView = (StaggeredRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setOnLoadMoreListener(this);

        // Swallow touches on the list while a refresh is running
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list neither scrolls nor takes taps
                // while the spinner shows; false lets the list handle touches normally.
                return mSwipeRefreshLayout.isRefreshing();
            }
        });

        // The go-to-top and share views come from this fragment's layout and are handed to the
        // list.
        mRecyclerView.setGoToView(view.findViewById(R.id.goto_top));
        mRecyclerView.setShareView(view.findViewById(R.id.list_share_icon));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        goLook=(Button)view.findViewById(R.id.button);

        // Called last so subclass overrides can rely on every view field already being bound.
        initRecyclerView();
    }

    public void initRecyclerView() {

    }


    protected StaggeredRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }


    @Override
    public void onRefresh() {
        // If a load-more request is in progress the pull is cancelled and the spinner hidden at
        // once, so a refresh does not overlap it; otherwise the base does nothing and subclasses
        // override to fetch.
        if (mRecyclerView != null && mRecyclerView.isLoadMoreData()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
    }

    @Override
    public void onLoadMore() {

    }

    public void onReload() {
        // The spinner is shown first so the touch guard is active while onRefresh runs; if a
        // load-more is in progress the base onRefresh hides it again immediately.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Replaces the list and loading view with the error screen and clears its click listener, so
     * tapping the error area does nothing. With an empty btnStr the button is left untouched;
     * otherwise its click opens MainActivity with PARAM_TAB_INDEX 0.
     */
    public void showErrorToMainBtn(Context context,String EmptyStr,String btnStr,int resourceID) {

        mSwipeRefreshLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setOnClickListener(null);
        mErrorMessage.setText(EmptyStr);
        mErrorImage.setBackgroundResource(resourceID);

        if(!TextUtils.isEmpty(btnStr)){
            goLook.setText(btnStr);
            goLook.setVisibility(View.VISIBLE);
            goLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(context, MainActivity.class.getName());
                    intent.putExtra("PARAM_TAB_INDEX", 0);
                    startActivity(intent);
                }
            });
        }

    }

    @Override
    protected void startLoading() {
        // Stops any running spinner animation before hiding the layout.
        mSwipeRefreshLayout.clearAnimation();
        mSwipeRefreshLayout.setVisibility(View.GONE);
        super.startLoading();
    }

    @Override
    protected void stopLoading() {
        // Ends the refresh spinner only if it is running, then shows the list before the inherited
        // loading view is hidden.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        super.stopLoading();
    }


    /**
     * Needs initView to have run, since mRecyclerView is null before that.
     */
    public void setOnShareIconListenerAndShareIcon(StaggeredRecyclerView.OnClickShareIconListener onShareIconListener) {
        mRecyclerView.setOnClickShareIconListener(onShareIconListener);
    }

    /**
     * During a load-more the list stays on screen: the message is toasted and the list told there
     * is no more data. Otherwise the error screen replaces it, with the network image for code
     * "NETWORK" and the empty-data image for any other code, null included.
     */
    protected void showError(RestError restError) {

        if (getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), restError.message);
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            if("NETWORK".equals(restError.code)){
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(restError.message);
            }else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(restError.message);
            }
        }
    }
    /**
     * Unlike the RestError form, the image choice keys on the code "-1": "-1" shows the empty-data
     * image and any other code the network image.
     */
    protected void showError(ApiException error) {

        if (getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), error.getMessage());
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            if(!error.getCode().equals("-1")){
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(error.getMessage());
            }else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(error.getMessage());
            }
        }
    }

    /**
     * Same as the single-argument RestError form, but the listener is attached to the error screen
     * only in the full-screen branch; a load-more failure just toasts.
     */
    protected void showError(RestError restError, View.OnClickListener clickListener) {

        if (getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), restError.message);
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);

            if("NETWORK".equals(restError.code)){
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(restError.message);
            }else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(restError.message);
            }
            mErrorLayout.setOnClickListener(clickListener);
        }

    }
    /**
     * This overload picks the network image for code "NETWORK", not by "-1" as the one-argument
     * ApiException form does.
     */
    protected void showError(ApiException error, View.OnClickListener clickListener) {

        if (getRecyclerView().isLoadMoreData()) {
            Utils.showToast(getActivity(), error.getMessage());
            getRecyclerView().setIsMoreData(false);
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);

            if("NETWORK".equals(error.getCode())){
                mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
                mErrorMessage.setText(error.getMessage());
            }else {
                mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
                mErrorMessage.setText(error.getMessage());
            }
            mErrorLayout.setOnClickListener(clickListener);
        }

    }


    public void hasMorePage(BaseRecyclerViewAdapter adapter , PageItem mPagination){

        // Ceiling division in integers: total 25, per_page 10 gives 24/10+1 = 3; total 20 gives 2;
        // total 0 gives 0+1 = 1, since -1/10 truncates to 0. A per_page of 0 throws
        // ArithmeticException.
        int totalPage=(mPagination.total_count-1)/mPagination.per_page+1;

        // For example, current page 2 of 3 bumps page and keeps the footer; page 3 of 3 removes it
        // and leaves page as it is.
        if (mPagination.current_page<totalPage){
            page++;
            adapter.useFooter(true);
        }else {
            adapter.useFooter(false);
        }
    }


    private void initGotoTop() {
    }
}
