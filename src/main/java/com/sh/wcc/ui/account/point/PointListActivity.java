/*
 * Pages the user's point history into a swipe-refresh list. onCreate calls reload, which hides the
 * list behind the loading view and requests the first page through PointListCallback.
 * handleResponse adds each PointResponse to items, which PointAdapter shares by reference, and
 * advances the page counter that loadMore uses. handleError shows failures as a full-screen view
 * or a toast, depending on whether items is empty.
 */
package com.sh.wcc.ui.account.point;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.bo;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.rest.model.Point.PointResponse;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.ui.account.point.adapter.PointAdapter;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseSwipeRefreshActivity {
  private LinearLayoutManager layoutManager;
  private List<PointItem> items;
  private PointAdapter adapter;

  /**
   * page is the next page that loadMore will request; the page size stays at 10.
   */
  int page = 1, pageSize = 10;

  /**
   * A first load or refresh clears items and resets page to 1 before updatePaging runs. For
   * example, a refresh answered with 25 items in all and 10 per page leaves 10 items and page 2.
   */
  private void handleResponse(PointResponse response, int page, int pageSize) {
    List<PointItem> itemList = response.items;

    // for load more
    if (getRecyclerView().isLoadingMore()) {
      // The more-data flag is cleared on every load-more response, whether or not items came back.
      getRecyclerView().setIsMoreData(false);
      if ((itemList == null) || itemList.isEmpty()) {
        ToastUtils.show(PointListActivity.this, getString(R.string.loading_load_over));
      }
    }
    // For the first or refresh loading
    else {
      if ((itemList == null) || itemList.isEmpty()) {
        showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty,
            new PointRetryCallback(this, page, pageSize));

        getSwipeRefreshLayout().setVisibility(View.VISIBLE);
      } else {
        hideLoading();
        getSwipeRefreshLayout().setVisibility(View.VISIBLE);
      }

      getSwipeRefreshLayout().setRefreshing(false);
      // The clear makes a refresh replace the list rather than add to it.
      items.clear();
      this.page = 1;
    }

    // Start next pagination.
    updatePaging(response.page);
    // Runs on both paths, so an empty or null result still notifies the adapter.
    appendItems(itemList);
  }

  private void handleError(RestError error) {
    // An empty list gets the full-screen error with PointErrorCallback; otherwise a toast keeps
    // the loaded items visible.
    if (items.isEmpty()) {
      showErrorView(error.message, R.drawable.loading_network_error, new PointErrorCallback(this));
    } else {
      ToastUtils.show(this, error.message);
    }

    if (getRecyclerView().isLoadingMore()) {
      getRecyclerView().setIsMoreData(false);
    } else {
      getSwipeRefreshLayout().setRefreshing(false);
    }
  }

  private void updatePaging(PageItem page) {
    // Rounds up the page count: 25 items at 10 per page gives 24 / 10 + 1 = 3. A total of 0 gives
    // -1 / 10 + 1 = 1, because Java division truncates toward zero. A per_page of 0 throws
    // ArithmeticException.
    int totalPages = (page.total_count - 1) / page.per_page + 1;
    // The counter moves only while pages remain, so on the last page loadMore requests the same
    // page again.
    if (page.current_page < totalPages) {
      this.page++;
      adapter.setHasMore(true);
    } else {
      adapter.setHasMore(false);
    }
  }

  private void appendItems(List<PointItem> entities) {
    // A null list adds nothing, but adapter.d() is still called.
    if (entities != null) {
      items.addAll(entities);
    }
    adapter.d();
  }

  private void reload(int page, int pageSize) {
    showLoading();
    getSwipeRefreshLayout().setVisibility(View.GONE);

    fetchPoints(page, pageSize);
  }

  private void fetchPoints(int page, int pageSize) {
    ApiClient.getInstance().getPoints(page, pageSize, new PointListCallback(this, page, pageSize));
  }

  @Override protected void applyStatusBarTheme() {
    getRecyclerView().setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    getRecyclerView().a(layoutManager);

    getRecyclerView().a(new bo());

    // items is created here and given to the adapter; handleResponse and appendItems mutate this
    // same list, so it must not be replaced by a new one.
    items = new ArrayList<>();
    adapter = new PointAdapter(this, items);
    getRecyclerView().a(adapter);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycler_view);
    setTitle(getString(R.string.mypage_point));

    initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);
    reload(page, pageSize);
  }

  @Override public void onRefresh() {
    super.onRefresh();
    // Requests page 1 without touching this.page; handleResponse resets the counter when the
    // response arrives outside load-more mode.
    fetchPoints(1, pageSize);
  }

  @Override public void loadMore() {
    fetchPoints(page, pageSize);
  }
}
