/*
 * Shows a two-column product grid holding either the user's recommendations or wishlist, chosen by
 * the intent's view-type extra, and loads it page by page from the API. onCreate picks the title
 * and starts the first load. Refresh and load-more both go through loadData, and every response
 * lands in loadSuccess or loadFailure. The field page always holds the next page to request.
 * loadSuccess resets it to 1 on a first load or refresh, and hasMorePage then advances it while
 * the server reports further pages, so items grows across load-more calls.
 */
package com.sh.wcc.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.widget.ProductGridRowSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseSwipeRefreshActivity {

    /**
     * Intent extra key for the mode; any value other than WISHLIST, including a missing extra,
     * shows recommendations.
     */
    public static String INTENT_VIEW_TYPE = "intent_view_type";
    public static String RECOMMENDS = "recommends";
    public static String WISHLIST = "wishlist";
    public String view_type = RECOMMENDS;

    private GridLayoutManager mLayoutManager;
    private List<ProductItem> items;
    private ProductAdapter adapter;
    /**
     * Next page to request, starting at 1; advanced by hasMorePage and reset by loadSuccess.
     */
    private int page = 1;
    private int limit = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // A missing extra leaves view_type null, which every WISHLIST check below treats as the
        // recommendations mode.
        view_type = getIntent().getStringExtra(INTENT_VIEW_TYPE);
        if (WISHLIST.equals(view_type)) {
            initToolBar(getString(R.string.mypage_wishlist));
        } else {
            initToolBar(getString(R.string.mypage_recommend));
        }
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        // Uses the field defaults, so the first request is page 1 with 10 items.
        getListData(page, limit);
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        // Two columns; footer entries override their span in the lookup below.
        mLayoutManager = new GridLayoutManager(this, 2);
        getRecyclerView().setLayoutManager(mLayoutManager);
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_padding);
        getRecyclerView().addItemDecoration(new ProductGridRowSpacingItemDecoration(padding));
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList<>();
        adapter = new ProductAdapter(this, items);
        getRecyclerView().setAdapter(adapter);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // this view type spans the full row
                if (adapter.getItemViewType(position) == ProductAdapter.TYPE_FOOTER) {
                    // With two columns the footer gets span 2 and fills its row alone, while each
                    // product takes 1.
                    return mLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    /**
     * Full-screen load used for the first fetch and for retry buttons; the loading view replaces
     * the grid until loadSuccess shows it again.
     */
    private void getListData(final int page, final int limit) {

        startLoading();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        swipeRefreshLayout.setVisibility(View.GONE);
        // Reports the visibility change to the GrowingIO agent alongside the real call.
        VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.GONE);
        loadData(page, limit);
    }

    private void loadData(int page, int limit) {
        if (WISHLIST.equals(view_type)) {
            loadWishList(page, limit);
        } else {
            loadRecommends(page, limit);
        }
    }

    /**
     * Asks for page 1; because this is not a load-more request, loadSuccess clears the list and
     * resets page.
     */
    @Override
    public void onRefresh() {
        loadData(1, limit);
    }

    /**
     * Requests the stored next page; the recycler's load-more flag, read in loadSuccess and
     * loadFailure, makes the response append instead of replace.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page, limit);
    }

    /**
     * Sends the dable_uid cookie that the WebView cookie store holds for the API endpoint.
     */
    private void loadRecommends(final int page, final int limit) {
        // Stays empty when no such cookie is found below.
        String dable_uid = "";
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(Api.getEndPoint());
        if (!TextUtils.isEmpty(cookie)) {
            // A cookie text like "a=1; dable_uid=xyz" splits into "a=1" and "dable_uid=xyz"; the
            // value is the segment after the first '=', or empty when there is none.
            String[] cookies = cookie.split("; " );
            for (String s : cookies) {
                String c_key = s.split("=")[0];
                String c_value = s.split("=").length > 1 ? s.split("=")[1] : "";
                if ("dable_uid".equals(c_key)) {
                    dable_uid = c_value;
                    break;
                }
            }
        }
        Api.getService().getRecommendList(page, limit, dable_uid)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        loadFailure(error);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        loadSuccess(productsResponse, page, limit);
                    }
                });
    }

    private void loadWishList(final int page, final int limit) {
        // Feeds the same handlers as the recommendations request, so paging works the same in both
        // modes.
        Api.getPapiService().getWishList(page, limit)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        loadFailure(error);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        loadSuccess(productsResponse, page, limit);
                    }
                });
    }

    /**
     * In load-more mode it only clears the flag, and toasts when the page came back empty.
     * Otherwise this is a first load or refresh: it shows the empty state (with a retry for the
     * same page) or the grid, stops the spinner, clears the old items and resets page to 1. The
     * reset must come before hasMorePage, which moves page to 2 when more exists.
     */
    private void loadSuccess(ProductsResponse productsResponse, final int page, final int limit) {
        List<ProductItem> itemList = productsResponse.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (itemList == null || itemList.isEmpty()) {
                Utils.showToast(RecommendActivity.this, getString(R.string.loading_load_over));
            }
        } else {
            if (itemList == null || itemList.isEmpty()) {
                stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        getListData(page, limit);
                    }
                });
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            items.clear();
            this.page = 1;
        }
        hasMorePage(productsResponse.page);
        refreshList(productsResponse.items);
    }

    /**
     * A full-screen retry appears only when nothing is listed yet; otherwise the grid stays and a
     * toast shows the message. The retry uses the field page, the next page to request.
     */
    private void loadFailure(ApiException error) {
        if (items.isEmpty()) {
            stopLoading(error.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getListData(page, limit);
                }
            });
        } else {
            Utils.showToast(RecommendActivity.this, error.getMessage());
        }

        // Ends whichever load was running: load-more clears its flag, anything else stops the
        // refresh spinner.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * A null list adds nothing, but the adapter is still refreshed.
     */
    private void refreshList(List<ProductItem> itemList) {
        if (itemList != null) {
            items.addAll(itemList);
        }
        adapter.refreshRecyclerView();
    }

    private void hasMorePage(PageItem pageInfo) {
        // Ceiling division: total_count 25 with per_page 10 gives (24/10)+1 = 3 pages; total_count
        // 0 gives (-1/10)+1 = 1 because Java integer division truncates toward zero.
        int totalPage = (((pageInfo.total_count - 1) / pageInfo.per_page) + 1);
        // Example: current_page 2 of 3 moves page to 3 and keeps the footer; current_page 3 hides
        // it.
        if (pageInfo.current_page < totalPage) {
            page++;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Results for 1001 carry a product's list position and whether it is still liked. In
        // wishlist mode an unliked item is dropped; in either mode the adapter is redrawn. A
        // missing like extra defaults to true, so the item is kept.
        if (requestCode == 1001) {
            int position = data.getIntExtra("PARAM_PRODUCT_POSITION_IN_LIST", -1);
            boolean like = data.getBooleanExtra("PARAM_IS_LIKE", true);
            if (position != -1) {
                if (WISHLIST.equals(view_type) && !like) {
                    items.remove(position);
                }
                adapter.notifyDataSetChanged();
            }
        }

    }
}
