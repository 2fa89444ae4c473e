/*
 * Shows a paged grid of hot blogger products, showing a cached page-1 response from Realm first
 * and then refreshing from the network. initRecyclerView builds the adapter once and calls reload,
 * which either shows the cache and schedules onReload after 200 ms, or starts the loading state
 * and fetches page 1. Every network response goes through loadSuccess, which replaces the list on
 * a fresh load or appends to it on load-more; page-1 responses are also written back to the cache.
 * When the response held in mResponse has hotItems, the adapter switches to view type 1 and gets a
 * header whose cover flow shows up to three of those items.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.blog.BloggerHotResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BloggerHotAdapter;
import com.sh.wcc.view.adapter.BloggerHotProductAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.sh.wcc.view.wishlist.WishListActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BloggerHotFragment extends BaseRefreshFragment {

    /**
     * Source of the header's hot items. reload assigns it from the cache every time, but onNext
     * assigns it only while it is still null, so later network pages never replace the header
     * data.
     */
    private BloggerHotResponse mResponse;
    /**
     * Backing list shared with the adapter. loadSuccess changes it in place rather than replacing
     * it, so the adapter keeps seeing the same instance.
     */
    private List<ProductItem> mProductItems = new ArrayList<>();
    public BloggerHotProductAdapter mProductAdapter;
    private HeaderViewHolder headerViewHolder = null;
    /**
     * Registered on the adapter only after mResponse holds non-empty hotItems, which is what keeps
     * onBind from reading a null response.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_new_top_view, parent, false);
            // The holder is kept in a field so that onBind can reach it; if the header is created
            // again, the newest holder replaces the old one.
            headerViewHolder = new HeaderViewHolder(view, getActivity());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            headerViewHolder.setFancyCoverView(mResponse.hotItems);
        }
    };
    private Realm mRealm;

    public static BloggerHotFragment newInstance() {
        BloggerHotFragment fragment = new BloggerHotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This instance reads and writes the page-1 cache; it is closed in onDestroy.
     */
    public BloggerHotFragment() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        // The guard keeps a repeated initRecyclerView from building and attaching a second
        // adapter, but reload still runs on every call.
        if (mProductAdapter == null) {
            mProductAdapter = new BloggerHotProductAdapter(getContext(), mProductItems);
            mProductAdapter.setOnItemClickListener(new BloggerHotProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProductItem item, int position) {
                    BaiduEventHelper.onBaiduEvent(getContext(), "collection_product");
                    ProductDetailActivity.start(getContext(), item, "collection_product");
                }
            });

            mProductAdapter.setOnItemClickDeleteListener(new BloggerHotProductAdapter.OnItemClickDeleteListener() {
                @Override
                public void onItemDeleteClick(ProductItem item, int position) {
                    // The whole current list, not just the clicked item, goes to WishListActivity;
                    // in any other host the delete click does nothing.
                    if(getActivity() instanceof WishListActivity){
                        WishListActivity wishListActivity = (WishListActivity)getActivity();
                        wishListActivity.setDeleteValue(mProductItems);
                    }
                }
            });

            getRecyclerView().setAdapter(mProductAdapter);
        }
        reload();
    }

    @Override
    public void reload() {
        // Returns null when nothing is stored under the BLOGGER_HOT key, which sends control to
        // the network branch below.
        BloggerHotResponse bloggerHotResponse = CacheResponse.get(mRealm, BloggerHotResponse.class, CacheEnum.BLOGGER_HOT.getValue());
        if (bloggerHotResponse != null) {
            mResponse = bloggerHotResponse;
            // A cached response with no hot items leaves the adapter's view type and header
            // untouched.
            if (mResponse.hotItems != null && mResponse.hotItems.size() > 0) {
                mProductAdapter.setViewType(1);
                mProductAdapter.setHeaderViewListener(headerViewListener);
            }
            loadSuccess(bloggerHotResponse);
            // show the cached data first, then refresh shortly after
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            // No cache: show the loading state and fetch the first page from the network.
            startLoading();
            loadData(1);
        }
    }

    /**
     * Bound to FragmentEvent.DESTROY, so callbacks stop arriving once the fragment is destroyed.
     * The page argument decides whether the response is cached.
     */
    private void loadData(final int page) {
        Api.getWccService()
                .getHotBlogger(page, limit)
                .compose(XApi.<BloggerHotResponse>getApiTransformer())
                .compose(XApi.<BloggerHotResponse>getScheduler())
                .compose(this.<BloggerHotResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BloggerHotResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // If nothing is shown yet, the whole view switches to the error state.
                        // Otherwise the existing items stay visible and only the toast plus the
                        // reset of both refresh indicators signal the failure.
                        if (mProductItems.isEmpty()) {
                            stopLoading(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(BloggerHotResponse response) {
                        super.onNext(response);
                        if (mResponse == null) {
                            mResponse = response;
                            if (mResponse.hotItems != null && mResponse.hotItems.size() > 0) {
                                mProductAdapter.setViewType(1);
                                mProductAdapter.setHeaderViewListener(headerViewListener);
                            }
                        }
                        // Only the first page is cached, so reload always restores page 1 and
                        // never a later page.
                        if(page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.BLOGGER_HOT.getValue(), response);
                        }
                        loadSuccess(response);
                    }
                });
    }

    /**
     * Example: a load-more call that returns 10 items appends them to the existing list. A fresh
     * load with an empty or null list shows the empty-data error and clears the list. A fresh load
     * with items clears the list and refills it with only those items.
     */
    private void loadSuccess(BloggerHotResponse response) {
        List<ProductItem> productItems = response.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (productItems == null || productItems.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            if (productItems == null || productItems.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // The list is cleared after the empty check, so on a fresh load the old items are
            // dropped even when the new response is empty.
            mProductItems.clear();
            page = 1;
        }
        hasMorePage(mProductAdapter, response.page);
        // A null items list adds nothing, but the adapter is still refreshed so it shows the
        // cleared state.
        if (productItems != null) {
            mProductItems.addAll(productItems);
        }
        mProductAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always asks for page 1, which also rewrites the cache in onNext.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more asks for whatever the inherited page counter currently holds.
        loadData(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm instance opened in the constructor is released here, so no cache access should
        // happen after this point.
        mRealm.close();
    }

    /**
     * Sets up the cover flow once in the constructor; setFancyCoverView only swaps in its adapter
     * and listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private FancyCoverFlow coverFlow;
        private Context mContext;
        private TextView title;
        private int mWidth;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            coverFlow = (FancyCoverFlow) itemView.findViewById(R.id.coverflow);
            title = (TextView) itemView.findViewById(R.id.title);
            coverFlow.setUnselectedScale(0.75f);
            coverFlow.setSpacing(22);
            coverFlow.setMaxRotation(0);
            coverFlow.setScaleDownGravity(0.5f);
            coverFlow.setActionDistance(Integer.MAX_VALUE);
            title.setText("博主新品");
        }

        /**
         * Example: 5 hot items yield a new list of items 0–2, while 2 items are passed on as the
         * same list instance. A null or empty list leaves the cover flow unchanged.
         */
        private void setFancyCoverView(List<ProductItem> list) {
            if (list != null && list.size() > 0) {
                List<ProductItem> listData = new ArrayList<>();
                if(list.size() > 3){
                    for(int i=0 ; i<3 ;i++){
                        listData.add(list.get(i));
                    }
                }else{
                    listData = list;
                }
                BloggerHotAdapter mAdapter = new BloggerHotAdapter(mContext, listData);
                coverFlow.setAdapter(mAdapter);
                // One adapter instance handles the cover flow's rendering, selection and clicks.
                coverFlow.setOnItemSelectedListener(mAdapter);
                coverFlow.setOnItemClickListener(mAdapter);
                coverFlow.setSelection(Integer.MAX_VALUE / 2);
            }
        }
    }
}
