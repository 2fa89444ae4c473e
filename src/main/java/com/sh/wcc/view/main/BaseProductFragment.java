/*
 * Shared base for paged, two-column product lists. initRecyclerView builds the list, lays it out
 * and starts the first fetch through reload. Subclasses implement loadData(page) and report back
 * through loadSuccess or loadFail. Each result is handled by whether the recycler view is in
 * load-more mode: a load-more result is appended to mProductItems, while a first-page or refresh
 * result clears the list and resets page to 1 before appending. mProductItems is handed to the
 * adapter in initAdapter and is afterwards only changed in place.
 */
package com.sh.wcc.view.main;

import android.view.View;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;
import com.sh.wcc.view.adapter.ProductAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductFragment<P extends XPresent> extends
    BaseRefreshFragment<P> {

  // 商品列表的列数
  public static final int SPAN_COUNT = 2;
  public List<BrandItem> mBrandItems;
  public List<ProductItem> mProductItems;

  public BaseRecyclerViewAdapter mAdapter;
  /**
   * Subclasses can override this to use another adapter; it runs after mProductItems is created,
   * so the list passed in is not null.
   */
  public void initAdapter() {
    mAdapter = new ProductAdapter(getContext(), mProductItems);
  }

  @Override
  public void initRecyclerView() {
    // This must run before initAdapter, which hands this list to the adapter.
    mProductItems = new ArrayList<>();
    UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), SPAN_COUNT);
    initAdapter();
    getRecyclerView().setAdapter(mAdapter);
    // The first fetch starts only after the adapter is attached, so any result has a list to draw
    // into.
    reload();
  }

  @Override
  public void reload() {
    startLoading();
    // The list stays hidden until loadSuccess receives a non-empty first page.
    getSwipeRefreshLayout().setVisibility(View.GONE);
    loadData(1);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // A refresh always asks for page 1, and loadSuccess then replaces the existing items.
    loadData(1);
  }

  @Override
  public void onLoadMore() {
    super.onLoadMore();
    // The inherited page counter's current value is passed to the subclass fetch.
    loadData(page);
  }

  /**
   * This behaves like the two-argument overload, except that with isToast true an empty first page
   * shows a toast instead of passing an empty-data error to stopLoading. For example, a refresh
   * returning 0 items with isToast false calls stopLoading with the error, stops the refresh
   * spinner, clears the list, sets page to 1 and redraws an empty adapter.
   */
  public void loadSuccess(final List<ProductItem> productItems, PageItem pageItem, boolean isToast) {
    if (getRecyclerView().isLoadMoreData()) {
      getRecyclerView().setIsMoreData(false);
      if (productItems == null || productItems.isEmpty()) {
        // 加载完毕所有数据，提示没有数据了
        Utils.showToast(getActivity(), getString(R.string.loading_load_over));
      }
    } else {
      if (productItems != null && !productItems.isEmpty()) {
        stopLoading();
        getSwipeRefreshLayout().setVisibility(View.VISIBLE);
      } else {
        if(isToast) {
          Utils.showToast(getActivity(), getString(R.string.loading_empty_data));
        }else {
          stopLoading(new ApiException(getString(R.string.loading_empty_data)));
        }
      }
      getSwipeRefreshLayout().setRefreshing(false);
      // Clearing before the addAll below makes a first-page or refresh result replace the old
      // items rather than append to them.
      mProductItems.clear();
      page = 1;
    }
    hasMorePage(mAdapter, pageItem);
    // A null result is accepted in both branches and appends nothing.
    if(productItems != null) {
      mProductItems.addAll(productItems);
    }
    mAdapter.refreshRecyclerView();
  }

  public void loadSuccess(final List<ProductItem> productItems, PageItem pageItem) {
    if (getRecyclerView().isLoadMoreData()) {
      getRecyclerView().setIsMoreData(false);
      if (productItems == null || productItems.isEmpty()) {
        // 加载完毕所有数据，提示没有数据了
        Utils.showToast(getActivity(), getString(R.string.loading_load_over));
      }
    } else {
      if (productItems != null && !productItems.isEmpty()) {
        stopLoading();
        getSwipeRefreshLayout().setVisibility(View.VISIBLE);
      } else {
        stopLoading(new ApiException(getString(R.string.loading_empty_data)));
      }
      getSwipeRefreshLayout().setRefreshing(false);
      mProductItems.clear();
      page = 1;
    }
    hasMorePage(mAdapter, pageItem);
    if(productItems != null) {
      mProductItems.addAll(productItems);
    }
    mAdapter.refreshRecyclerView();
  }

  /**
   * If nothing is shown yet, the error goes to stopLoading; otherwise the current items stay and
   * the message is toasted. Afterwards, only the indicator that matches the request type is reset.
   */
  public void loadFail(ApiException e) {
    if (mProductItems.isEmpty()) {
      stopLoading(e);
    } else {
      Utils.showToast(getActivity(), e.getMessage());
    }
    if (getRecyclerView().isLoadMoreData()) {
      getRecyclerView().setIsMoreData(false);
    } else {
      getSwipeRefreshLayout().setRefreshing(false);
    }
  }

  /**
   * With isToast true, the error is shown as a toast even when the list is empty, so the loading
   * view is not given the error.
   */
  public void loadFail(ApiException e, boolean isToast) {
    if (mProductItems.isEmpty()) {
      if(isToast) {
        Utils.showToast(getActivity(), e.getMessage());
      }else {
        stopLoading(e);
      }
    } else {
      Utils.showToast(getActivity(), e.getMessage());
    }
    if (getRecyclerView().isLoadMoreData()) {
      getRecyclerView().setIsMoreData(false);
    } else {
      getSwipeRefreshLayout().setRefreshing(false);
    }
  }

  /**
   * Implementations fetch the given page and must answer with loadSuccess or loadFail.
   */
  public abstract void loadData(int page);
}
