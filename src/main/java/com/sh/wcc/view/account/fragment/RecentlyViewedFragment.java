/*
 * Shows the user's recently viewed products in a recycler list, serving a Realm-cached first page
 * before going to the network. Each onResume calls reload, which either shows the cached
 * ProductsResponse or requests page 1. A fresh page 1 from the server is written back to the cache
 * and rebuilds the adapter. Every page, cached or fetched, ends in loadSuccess, which resets or
 * appends to the items list the adapter renders. The Realm instance opened with the fragment is
 * closed in onDestroy, so cache reads and writes have to happen between those two points.
 */
package com.sh.wcc.view.account.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 最近浏览
 */
public class RecentlyViewedFragment extends BaseRefreshFragment {

    /**
     * Opened when the fragment object is built and closed in onDestroy; the cache read in reload
     * and the cache write in loadData both go through it.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    /**
     * Backing list handed to the adapter; replaced by initAdapter and filled only through
     * loadSuccess.
     */
    private List<ProductItem> items;
    private ProductAdapter adapter;

    public static RecentlyViewedFragment newInstance() {
        return new RecentlyViewedFragment();
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt each time the fragment comes back to the foreground, for example
        // after a product detail page is closed.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        // Looks up the response cached under the RECENTLY_VIEWED key; null means nothing is stored
        // yet.
        ProductsResponse productsResponse = CacheResponse.get(mRealm, ProductsResponse.class, CacheEnum.RECENTLY_VIEWED.getValue());
        // With no usable cache, page 1 from the network drives everything, including building the
        // adapter in onNext.
        if (productsResponse == null || productsResponse.items.isEmpty()) {
            loadData(1, limit);
        } else {
            // The adapter has to exist before loadSuccess, because loadSuccess writes into
            // this.items and calls adapter.refreshRecyclerView.
            initAdapter(productsResponse.type);
            loadSuccess(productsResponse, page, limit);
            onReload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Builds a new empty list and adapter on every call, so earlier rows are dropped. The response
     * type picks the layout: "others_viewed" switches the adapter to view type 1 and adds a header
     * whose title comes from a configured string.
     */
    private void initAdapter(String type) {
        items = new ArrayList<>();
        adapter = new ProductAdapter(getActivity(), items);
        if ("others_viewed".equals(type)) {
            adapter.setViewType(1);
            adapter.setHeaderViewListener(new HeaderViewListener() {
                @Override
                public View onCreateHeaderView(ViewGroup parent, int viewType) {
                    View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_viewed_header, parent, false);
                    TextView titleView = (TextView) headerView.findViewById(R.id.title);
                    titleView.setText(WccConfigDispatcher.getWccString(getActivity(), "Guess you may like"));
                    return headerView;
                }

                @Override
                public void onBind(RecyclerView.ViewHolder holder, int position) {

                }
            });
        }
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                // Each click logs a viewed_product event and opens the product detail with the
                // same source tag.
                BaiduEventHelper.onBaiduEvent(getContext(), "viewed_product");
                ProductDetailActivity.start(getContext(), item,"viewed_product");
            }
        });
        getRecyclerView().setAdapter(adapter);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the page field kept by the base class, unlike onRefresh, which always restarts at
        // 1.
        loadData(page, limit);
    }

    /**
     * The parameters shadow the page and limit fields, so onNext sees the page this particular
     * request was made for.
     */
    private void loadData(final int page, final int limit) {
        Api.getPapiService().getViewedList(page, limit)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        // Only page 1 is cached and rebuilds the adapter; for example, a page-2
                        // response is appended to the existing list without touching Realm.
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.RECENTLY_VIEWED.getValue(), productsResponse);
                            initAdapter(productsResponse.type);
                        }
                        loadSuccess(productsResponse, page, limit);
                    }
                });
    }

    /**
     * Its page and limit parameters are not read; the method works from the load-more flag and the
     * page field instead.
     */
    private void loadSuccess(ProductsResponse productsResponse, int page, int limit) {
        // This local variable shadows the items field; this.items is the adapter's list.
        List<ProductItem> items = productsResponse.items;
        // Load-more branch: rows are only appended, and an empty page just shows the no-more-data
        // toast.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // First-page branch: a non-empty result reveals the list and an empty one shows the
            // empty-data error view. Either way the list is cleared and page is reset to 1 before
            // appending.
            if (items != null && !items.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout mSwipeRefreshLayout = getSwipeRefreshLayout();
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.VISIBLE);
            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            this.page = 1;
        }
        // Hands the server's page value to the base class together with the adapter.
        hasMorePage(adapter, productsResponse.page);
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.refreshRecyclerView();
    }

}
