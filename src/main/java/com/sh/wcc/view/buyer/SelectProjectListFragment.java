/*
 * Shows a paged, vertically scrolling list of products fetched from the show-product endpoint with
 * the fixed type "user_show", and opens an image viewer when a product is tapped. initRecyclerView
 * configures the list and builds the adapter. A lazy start or reload fetches page 1,
 * pull-to-refresh fetches page 1 again, and load-more fetches whatever the page field holds. Every
 * non-null response goes through loadSuccess, which reads the recycler's load-more flag to decide
 * whether to replace productItems or append to it before asking the adapter to redraw.
 */
package com.sh.wcc.view.buyer;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.sh.wcc.rest.model.buyer.BuyerItem;
import com.sh.wcc.rest.model.buyer.ShowProductItem;
import com.sh.wcc.rest.model.buyer.ShowProductResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.ShowSelectProductAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectListFragment extends BaseRefreshFragment {
    public static final String ARG_PARAM1 = "sign";

    /**
     * Rows handed to productAdapter in setSignData; loadSuccess clears and appends to this same
     * object rather than reassigning it, then calls refreshRecyclerView.
     */
    private List<ShowProductItem> productItems;

    private ShowSelectProductAdapter productAdapter;

    /**
     * @return A new instance of fragment SelectProjectListFragment.
     */
    public static SelectProjectListFragment newInstance() {
        SelectProjectListFragment fragment = new SelectProjectListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void initRecyclerView() {
        productItems = new ArrayList<>();
        getRecyclerView().setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Creates productAdapter and attaches it here, so it exists before loadSuccess calls
        // refreshRecyclerView on it.
        setSignData();
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // reload shows the loading state before requesting page 1, while onRefresh requests page 1
        // without calling startLoading.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Sends the inherited page field as it stands at this moment instead of a fixed page.
        loadData(page);
    }

    /**
     * The parameter page shadows the field and is the page requested, and limit is the inherited
     * page size. The subscription is bound to DESTROY, so no callback reaches the views after the
     * fragment is destroyed.
     */
    private void loadData(final int page) {
        Api.getService().getShowProductList(page, limit, "user_show")
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ShowProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ShowProductResponse showProductResponse) {
                        // A null response is ignored entirely: the loading state stays up and the
                        // list is untouched.
                        if (showProductResponse != null) {
                            stopLoading();
                            loadSuccess(showProductResponse, page, limit);
                        }
                    }
                });
    }

    /**
     * Worked cases: a load-more with 0 items clears the flag, shows a load-over toast and appends
     * nothing. A first-page result with 0 items shows the empty state with a main-action button,
     * clears the list and redraws it empty. A first-page result with 10 items makes the swipe
     * layout visible, replaces the list with those 10 rows and sets page back to 1.
     */
    private void loadSuccess(ShowProductResponse response, int page, int limit) {
        List<ShowProductItem> items = response.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            if (items == null || items.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
                showErrorToMainBtn(getActivity(),
                        getActivity().getResources().getString(R.string.no_orders), getActivity().getResources().getString(R.string.start_app), R.drawable.no_buyer);
            } else {
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            productItems.clear();
            // The paging cursor is reset only when a first-page response arrives, so a failed
            // refresh leaves the earlier page value in place.
            this.page = 1;
        }

        // Runs before the new rows are appended, passing the adapter together with the paging data
        // the server returned.
        hasMorePage(productAdapter, response.page);
        if (items != null && items.size() > 0)
            productItems.addAll(items);
        productAdapter.refreshRecyclerView();
    }

    private void setSignData() {
        productItems = new ArrayList<>();
        productAdapter = new ShowSelectProductAdapter(getContext(), productItems);
        productAdapter.setOnRvClickListener(new ShowSelectProductAdapter.OnRvClickListener() {
            @Override
            public void likeClick(BuyerItem item, int position) {

            }

            @Override
            public void commitClick(BuyerItem item, int position) {

            }

            @Override
            public void shareClick(BuyerItem item, int position) {

            }

            // The only handler here with behavior: it opens the image viewer with the tapped
            // product's id, name, order item id, price and image URL.
            @Override
            public void onClick(ShowProductItem item) {
                ImageSwitcherActivity.startImageSwitch(getContext(), item.product_id,
                        item.name, item.order_item_id, item.price, item.image_url);
            }
        });
        getRecyclerView().setAdapter(productAdapter);
    }
}
