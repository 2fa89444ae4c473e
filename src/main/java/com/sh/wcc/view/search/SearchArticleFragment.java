/*
 * Loads articles that match a search key from the search service, one page at a time, and shows
 * them in a two-column staggered list with pull-to-refresh and load-more. The key and category id
 * come from the fragment arguments. Each request passes through the API and scheduler transformers
 * and is bound to the fragment lifecycle. loadSuccess either appends a load-more page or replaces
 * the list with a first page. The base class's hasMorePage then gets the response's page info.
 */
package com.sh.wcc.view.search;

import android.os.Bundle;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.search.ArticleItem;
import com.sh.wcc.rest.model.search.SearchArticleResponse;
import com.sh.wcc.view.BaseStaggeredRefreshFragment;
import com.sh.wcc.view.adapter.SearchArticleAdapter;
import com.sh.wcc.view.main.UIKit;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleFragment extends BaseStaggeredRefreshFragment {
    public static final String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";
    public static final String SEARCH_KEY = "search_key";
    private List<ArticleItem> items = new ArrayList<>();
    private int mCategoryId;
    private String mSearchKey;
    private SearchArticleAdapter adapter;
    private SearchArticleResponse mResponse;

    public static SearchArticleFragment newInstance(int categoryId, String searchKey) {
        SearchArticleFragment fragment = new SearchArticleFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        args.putString(SEARCH_KEY, searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(PARAM_CATEGORY_ID);
            mSearchKey = getArguments().getString(SEARCH_KEY);
        }
        // Each request asks for 30 articles, since limit is passed with every call to
        // searchArticle.
        this.limit = 30;
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewStaggered(getRecyclerView(), getActivity(), 2);
        if (adapter == null) {
            // The adapter is created once around the items list. That list is cleared and filled
            // in place, so the adapter always sees the same list object.
            adapter = new SearchArticleAdapter(getActivity(), items);
            getRecyclerView().setAdapter(adapter);
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // mResponse is non-null once any response has arrived, so later lazy starts keep the loaded
        // list instead of fetching page 1 again.
        if (mResponse != null) {
            return;
        }
        // Lazy loading starts at page 1, with the loading view shown first.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1);
    }

    private void loadData(int page) {
        Api.getSearchService().searchArticle(mSearchKey, page, limit)
                .compose(XApi.<SearchArticleResponse>getApiTransformer())
                .compose(XApi.<SearchArticleResponse>getScheduler())
                .compose(this.<SearchArticleResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<SearchArticleResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(SearchArticleResponse response) {
                        // The response is stored before it is handled, even when it holds no
                        // items, so onStartLazy will not fetch again.
                        mResponse = response;
                        loadSuccess(mResponse);
                    }
                });
    }

    private void loadSuccess(SearchArticleResponse response) {
        List<ArticleItem> items = response.items;
        // In load-more mode the flag is reset and new items are appended, with a toast when the
        // page is empty. Otherwise it is a first page: the list is shown or an empty-data error
        // appears, refreshing stops, the old items are cleared and page goes back to 1. Example: a
        // refresh returning 30 items clears the list and adds those 30.
        if (getRecyclerView().isLoadMoreData()) {  //加载更多
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) { //加载到最底部
                Utils.showToast(getActivity(), getString(R.string.loading_load_over)); //已经加载完成
            }
        } else {
            if (!(items == null || items.isEmpty())) {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            this.page = 1;
        }
        hasMorePage(adapter, response.page);
        // A null item list adds nothing, but the adapter is still refreshed.
        if (items != null) {
            this.items.addAll(items);
        }
        adapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always asks for page 1, and loadSuccess then clears the old items.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests whatever page the base-class page field holds. This class sets that field only
        // to 1, after a first-page response.
        loadData(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_refresh_article;
    }
}
