/*
 * Shows a paged vertical list of promotion items for the current store category. initRecyclerView
 * builds the adapter around mPromotionItems and calls reload, which asks the PLookPlus presenter
 * for page 1. loadSuccess and loadFail are public so that results can be handed back.
 * Pull-to-refresh requests page 1 again, and load-more requests the inherited page counter. The
 * adapter keeps reading the list instance it was built with, which is cleared and refilled in
 * place.
 */
package com.sh.wcc.view.lookplus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PLookPlus;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.LookPlusAdapter;

import java.util.ArrayList;
import java.util.List;

public class LookPlusListFragment extends BaseRefreshFragment<PLookPlus> {
    private List<PromotionItem> mPromotionItems;
    private LookPlusAdapter mAdapter;

    public static final String CATEGORY_ID = "category_id";

    private int mCategoryId;

    public static LookPlusListFragment newInstance() {
        Bundle args = new Bundle();
        LookPlusListFragment fragment = new LookPlusListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public PLookPlus newP() {
        return new PLookPlus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Six items per request; reload, onRefresh and onLoadMore all pass this inherited limit.
        limit = 6;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same store category the activity checked, and every loadData call sends this
        // id.
        mCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getContext());
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);

        // The adapter holds this list reference, so later updates must change the list in place
        // rather than assign a new one.
        mPromotionItems = new ArrayList<>();
        mAdapter = new LookPlusAdapter(getActivity(), mPromotionItems);
        getRecyclerView().setAdapter(mAdapter);

        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1, limit);
    }

    private void loadData(int page, int limit) {
        getP().getLookPlausList(mCategoryId, page, limit);
    }

    public void loadFail(ApiException e) {
        // When nothing is loaded yet, the error goes to stopLoading. When items are already shown,
        // they stay: the message appears as a toast, load-more is turned off and the refresh
        // spinner stops.
        if (mPromotionItems.isEmpty()) {
            stopLoading(e);
        } else {
            Utils.showToast(getActivity(), e.getMessage());
            getRecyclerView().setIsMoreData(false);
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public void loadSuccess(PromotionResponse response, int loadingPage) {
        List<PromotionItem> promotionItemList = response.items;

        // Load-more path: new items are appended after the existing ones, and an empty page tells
        // the user everything is loaded.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (promotionItemList == null || promotionItemList.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // Refresh or first load: an empty result becomes an empty-data error through
            // stopLoading, and otherwise the list is made visible. In both cases the old items are
            // cleared and the page counter is reset to 1 before the new items are added.
            if (promotionItemList == null || promotionItemList.isEmpty()) {
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mPromotionItems.clear();
            page = 1;
        }
        // The response's page data goes to the inherited hasMorePage before the items are added
        // and the adapter is refreshed.
        hasMorePage(mAdapter, response.page);
        // A null items list adds nothing, but the adapter is still refreshed, so a list that was
        // just cleared redraws as empty.
        if (promotionItemList != null) {
            mPromotionItems.addAll(promotionItemList);
        }
        mAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is the inherited counter; this class only resets it to 1 in loadSuccess and never
        // advances it itself.
        loadData(page, limit);
    }
}
