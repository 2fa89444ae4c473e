/*
 * Shows a vertical list of recommended blog posts, fetched page by page from the service, and
 * keeps the first page in a Realm cache. On start, reload either shows the cached first page at
 * once or shows the loading view and requests page 1. onRefresh asks for page 1 again, and
 * onLoadMore asks for the page number held by the base fragment. Every reply goes through
 * loadSuccess, which either replaces or appends to mItems, the list the adapter shares, and then
 * notifies the adapter.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.blog.BlogItem;
import com.sh.wcc.rest.model.blog.BlogResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BloggerRecommendAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BloggerRecommendFragment extends BaseRefreshFragment {

    public static final String CATEGORY_ID = "category_id";
    private List<BlogItem> mItems = new ArrayList<>();
    private BloggerRecommendAdapter adapter;
    /**
     * Opened when the fragment is constructed and closed in onDestroy. It serves the cache read in
     * reload and the page-1 cache write in onNext.
     */
    private Realm mRealm;

    public BloggerRecommendFragment() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    public static BloggerRecommendFragment newInstance() {
        return new BloggerRecommendFragment();
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.BlogList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        adapter = new BloggerRecommendAdapter(getActivity(), mItems);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Items already present mean data was loaded before, so coming back to the fragment does
        // not fetch again.
        if (!mItems.isEmpty()) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        BlogResponse cache = CacheResponse.get(mRealm, BlogResponse.class, CacheEnum.BLOGGER_RECOMMEND.getValue());
        if (cache != null) {
            loadSuccess(cache);
            // The cached page is shown first. onReload from the base fragment then runs 200 ms
            // later through a Handler bound to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            startLoading();
            loadData(1);
        }
    }

    private void loadData(final int page) {

        // The stream is bound to the DESTROY event, so the subscriber's callbacks end with the
        // fragment.
        Api.getWccService().getBloggerRecommend(page, limit)
                .compose(XApi.<BlogResponse>getApiTransformer())
                .compose(XApi.<BlogResponse>getScheduler())
                .compose(this.<BlogResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BlogResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        if (mItems.isEmpty()) {
                            // 数据为空时显示， 显示错误view
                            stopLoading(e);
                        } else {
                            // When items are already on screen, a failure keeps them, shows the
                            // message as a toast, stops the refresh spinner and clears the
                            // load-more state.
                            Utils.showToast(getActivity(), e.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(BlogResponse response) {
                        super.onNext(response);
                        // Only page 1 is written, so the cached copy that reload shows is always
                        // the top of the list.
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.BLOGGER_RECOMMEND.getValue(), response);
                        }
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(BlogResponse response) {

        List<BlogItem> blogItems = response.items;

        // A load-more reply appends to the list. The load-more state is cleared, and an empty page
        // only produces the load-over toast, leaving mItems unchanged.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (blogItems == null || blogItems.isEmpty()) {
                // 提示数据加载完成
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }

        } else {
            // A first-page or refresh reply replaces the list. Non-empty items hide the loading
            // view, and a null or empty list shows the empty-data error. After that, mItems is
            // cleared and page is reset to 1.
            if (blogItems != null && !blogItems.isEmpty()) {
                // 有数据
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mItems.clear();
            page = 1;
        }

        hasMorePage(adapter, response.page);

        // For example, a refresh that returns 20 items leaves exactly those 20, and a later
        // load-more with 10 items makes 30.
        if (blogItems != null) {
            mItems.addAll(blogItems);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the inherited page number, which loadSuccess resets to 1 on every fresh load.
        loadData(page);
    }
}
