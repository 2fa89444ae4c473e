/*
 * Shows a two-column product grid that lists either recommendations or the wishlist, depending on
 * a string extra read in onCreate. onCreate loads the first page through resetAndLoad. onRefresh
 * reloads page 1, onLoadMore requests currentPage, and loadPage routes each request to the
 * recommends or wishlist API with a callback object that carries the page and page size.
 * handleProducts merges a response into the products list that the adapter renders, and
 * updatePaging advances currentPage and switches load-more on or off. showError reports a failure
 * as a full error view or as a toast.
 */
package com.sh.wcc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.bo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import com.sh.wcc.R;
import com.sh.wcc.adapter.ProductAdapter;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.ui.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseSwipeRefreshActivity {

    /**
     * Intent extra key for the mode; only a value equal to wishlistType selects the wishlist, and
     * any other value, including a missing extra, gives recommendations.
     */
    public static String viewTypeExtra = "intent_view_type";
    public static String recommendsType = "recommends";
    public static String wishlistType = "wishlist";

    /**
     * Replaced in onCreate by the intent extra, which may be null; every check is written as
     * wishlistType.equals(viewType), so a null value falls through to recommendations.
     */
    public String viewType = recommendsType;

    GridLayoutManager layoutManager;

    ProductAdapter adapter;
    private List<ProductItem> products;

    /**
     * 1-based page that load-more asks for next; handleProducts resets it to 1 on a non-load-more
     * response, and updatePaging increments it while pages remain.
     */
    int currentPage = 1;
    int pageSize = 10;

    @Override
    protected void applyStatusBarTheme() {

        getRecyclerView().setHasFixedSize(true);

        layoutManager = new GridLayoutManager(this, 2);
        getRecyclerView().a(layoutManager);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.activity_padding);
        getRecyclerView().a(new SpacingItemDecoration(spacingInPixels));
        getRecyclerView().a(new bo());

        // The adapter is given this same list instance, so the clear, addAll and remove calls made
        // on it later change what is drawn once the adapter is notified.
        products = new ArrayList<>();

        adapter = new ProductAdapter(this, products);
        getRecyclerView().a(adapter);

        layoutManager.a(new RecommendLoadMoreListener(this));

    }

    private void updatePaging(PageItem page) {
        // Ceiling division: total_count 25 with per_page 10 gives 24/10+1 = 3 pages, and
        // total_count 0 gives -1/10+1 = 1, because Java integer division truncates toward zero.
        int totalPages = (page.total_count - 1) / page.per_page + 1;

        // After a first-page response with current_page 1 of 3, currentPage becomes 2, so the next
        // onLoadMore requests page 2; on the last page load-more is disabled instead.
        if (page.current_page < totalPages) {
            currentPage++;
            adapter.setLoadMoreEnabled(true);
        } else {
            adapter.setLoadMoreEnabled(false);
        }
    }

    private void handleProducts(ProductsResponse resp, int page, int pageSize) {

        List<ProductItem> prds = resp.items;

        // A load-more response only appends; if it is empty, a toast says everything is loaded and
        // the list is left as it was.
        if (getRecyclerView().isLoadingMore()) {
            getRecyclerView().setIsMoreData(false);

            if (prds == null || prds.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            if (prds == null || prds.isEmpty()) {
                // An empty first page shows a retryable error view that repeats the same page and
                // size.
                showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new EmptyRetryListener(this, page, pageSize));
            } else {
                hideLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }

            getSwipeRefreshLayout().setRefreshing(false);

            // On a refresh or initial load the old items are dropped before the new ones are
            // appended, and currentPage restarts at 1 so updatePaging can advance it.
            products.clear();
            currentPage = 1;
        }

        updatePaging(resp.page);

        appendProducts(resp.items);

    }

    private void appendProducts(List<ProductItem> mProducts) {
        if (mProducts != null) {
            products.addAll(mProducts);
        }
        // The adapter is notified on every response, even when items was null and nothing was
        // added.
        adapter.notifyItemsAdded();
    }

    private void showError(RestError error) {
        // With nothing loaded, the content is replaced by a retryable error view; with items
        // already shown, only a toast appears, so the list stays visible.
        if (products.isEmpty()) {
            showErrorView(error.message, R.drawable.loading_network_error, new ErrorRetryListener(this));
        } else {
            ToastUtils.showToast(this, error.message);
        }

        // Stops whichever indicator is active: the load-more footer or the pull-to-refresh
        // spinner.
        if (getRecyclerView().isLoadingMore()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    private void loadPage(int page, int pageSize) {

        if (wishlistType.equals(viewType)) {

            loadWishlist(page, pageSize);
        } else {
            loadRecommends(page, pageSize);
        }

    }


    private void loadRecommends(int page, int pageSize) {

        // Cookies are read from the WebView cookie store for the API base URL, in the "k1=v1;
        // k2=v2" form.
        CookieManager cookieManager = CookieManager.getInstance();
        String baseUrl = ApiClient.getBaseUrl();
        String cookie = cookieManager.getCookie(baseUrl);

        String dable_uid = "";

        // Take the dable_uid value from the API host's cookies, empty if absent
        if (!TextUtils.isEmpty(cookie)) {

            // For example, "a=1; dable_uid=xyz" splits into "a=1" and "dable_uid=xyz", which
            // yields "xyz". A key with no '=' gets an empty value, and a value that itself
            // contains '=' keeps only its part before that '='.
            String[] splits = cookie.split("; ");
            for (String data : splits) {
                String[] pair = data.split("=");
                String cookieKey = pair[0];
                String cookieValue = pair.length > 1 ? pair[1] : "";
                if ("dable_uid".equals(cookieKey)) {
                    dable_uid = cookieValue;
                    break;
                }
            }

        }

        ApiClient.getInstance().getRecommends(page, pageSize, dable_uid, new RecommendsCallback(this, page, pageSize));
    }

    private void loadWishlist(int page, int pageSize) {

        ApiClient.getInstance().getWishlist(page, pageSize, new WishlistCallback(this, page, pageSize));

    }


    private void resetAndLoad(int page, int pageSize) {

        // The loading view is shown and the list hidden until a response makes it visible again in
        // handleProducts.
        showLoading();

        getSwipeRefreshLayout().setVisibility(View.GONE);

        loadPage(page, pageSize);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // currentPage has already been advanced by updatePaging past the last page received.
        loadPage(currentPage, pageSize);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1; handleProducts clears the list when the response
        // arrives while the recycler is not loading more.
        loadPage(1, pageSize);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1001) {

                // Position -1 means the extra is absent, and then nothing is changed; a missing
                // like flag defaults to true, so it never removes an item.
                int posInList = data.getIntExtra("PARAM_PRODUCT_POSITION_IN_LIST", -1);

                boolean isLiked = data.getBooleanExtra("PARAM_IS_LIKE", true);

                if (posInList != -1) {

                    // Only the wishlist drops an item that is no longer liked; the recommends grid
                    // keeps it and is just redrawn.
                    if (wishlistType.equals(viewType) && !isLiked) {
                        products.remove(posInList);
                    }

                    adapter.notifyItemsChanged();
                }

            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        viewType = getIntent().getStringExtra(viewTypeExtra);

        if (wishlistType.equals(viewType)) {
            setTitle(getString(R.string.mypage_wishlist));
        } else {
            setTitle(getString(R.string.mypage_recommend));
        }

        initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);

        // currentPage is still 1 here, so the first request is page 1.
        resetAndLoad(currentPage, pageSize);
    }

}
