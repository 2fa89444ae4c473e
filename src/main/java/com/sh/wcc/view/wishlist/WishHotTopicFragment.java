/*
 * Shows a paged, vertical list of hot topics from the wish-topic endpoint, with pull-to-refresh
 * and load-more. initRecyclerView creates the list and adapter and must run before any load
 * completes. reload, onRefresh and onLoadMore all call loadData, whose result goes to loadSuccess.
 * The list object given to the adapter is only cleared and appended to in place, and each change
 * is followed by refreshRecyclerView.
 */
package com.sh.wcc.view.wishlist;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.event.HotTopicData;
import com.sh.wcc.rest.model.event.HotTopicResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HotTopicAdapter;

import java.util.ArrayList;
import java.util.List;

public class WishHotTopicFragment extends BaseRefreshFragment {

    private List<HotTopicData> mHotTopicItems;
    private HotTopicAdapter mHotTopicAdapter;

    public static WishHotTopicFragment newInstance() {
        WishHotTopicFragment fragment = new WishHotTopicFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        mHotTopicItems = new ArrayList<>();
        mHotTopicAdapter = new HotTopicAdapter(getActivity(), mHotTopicItems);
        getRecyclerView().setAdapter(mHotTopicAdapter);
    }

    @Override
    protected void onStartLazy() {
        reload();
    }

    @Override
    public void reload() {
        // Shows the loading state, then asks for page 1 with the inherited limit.
        startLoading();
        loadData(1, limit);
    }

    private void loadData(final int page,final int limit) {
        Api.getService().getWishTopicList(page, limit)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<HotTopicResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<HotTopicResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // If nothing is on screen yet, the error replaces the screen. If items are
                        // already shown they stay, a toast reports the error, and the refresh and
                        // load-more states are stopped.
                        if (mHotTopicItems.isEmpty()) {
                            stopLoading(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(HotTopicResponse response) {
                        loadSuccess(response, page, limit);
                    }
                });
    }


    private void loadSuccess(HotTopicResponse response, int page, int pageSize) {
        List<HotTopicData> items = response.items;
        // A load-more result never clears the list; a null or empty page only shows the all-loaded
        // toast, so for example 0 new items leaves the existing ones as they are.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                // 已加载完毕（空数据）
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // 重新加载
            if (items != null && !items.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            } else {
                RestError error = new RestError(getString(R.string.loading_empty_data));
                showError(error);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Refresh replaces rather than appends: clearing here and resetting the inherited page
            // to 1 means a refresh returning 10 items leaves exactly 10.
            mHotTopicItems.clear();
            this.page = 1;
        }
        // 设置是否可加载更多
        hasMorePage(mHotTopicAdapter, response.page);
        // 添加数据到列表中
        if (items != null) {
            // A null items list appends nothing, but the adapter is still refreshed.
            mHotTopicItems.addAll(items);
        }
        // 刷新目录
        mHotTopicAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Restarts at page 1; loadSuccess tells this apart from load-more through isLoadMoreData.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the inherited page value as it stands; this class only sets it, to 1, in the
        // refresh branch of loadSuccess.
        loadData(page, limit);
    }
}
