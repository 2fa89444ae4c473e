/*
 * Shows a paged list of hot topics from the REST service, and keeps the first page in a Realm
 * cache so it can be drawn before the network answers. initRecyclerView must run before
 * onStartLazy or reload, because it creates the item list that every later step reads and fills.
 * reload shows the cached first page if there is one and calls onReload 200 ms later; otherwise it
 * fetches page 1 directly. Refresh and load-more both go through loadData, whose success path
 * leads into loadSuccess. loadSuccess either replaces or appends to the list, then redraws the
 * adapter.
 */
package com.sh.wcc.view.main.tab.event;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.WordpressCategory;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.event.HotTopicData;
import com.sh.wcc.rest.model.event.HotTopicResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HotTopicAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends BaseRefreshFragment {
    /**
     * Built in initRecyclerView; loadSuccess only calls refreshRecyclerView on it after changing
     * mHotTopicItems.
     */
    private HotTopicAdapter mHotTopicAdapter;
    /**
     * Null until initRecyclerView runs; cleared on refresh and appended to on load-more.
     */
    private List<HotTopicData> mHotTopicItems;

    public static HotTopicFragment newInstance() {
        HotTopicFragment fragment = new HotTopicFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.TopicList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        mHotTopicItems = new ArrayList<HotTopicData>();
        // The adapter takes the object type set a few lines above, so setObject_type has to come
        // before this line.
        mHotTopicAdapter = new HotTopicAdapter(getActivity(), mHotTopicItems, getObject_type());
        getRecyclerView().setAdapter(mHotTopicAdapter);
        BaiduEventHelper.onBaiduEvent(getActivity(), "event_hot_topic", true);
    }

    @Override
    protected void onStartLazy() {
        // Only fetches when the list is empty, so coming back to this tab keeps what is already
        // shown; this needs initRecyclerView to have created the list.
        if (!mHotTopicItems.isEmpty()) return;//有数据则不再刷新
        reload();
    }

    @Override
    public void reload() {
        // The Realm instance is opened only to read the cached response and is closed right after.
        Realm realm = Realm.getDefaultInstance();
        HotTopicResponse hotTopicResponse = CacheResponse.get(realm, HotTopicResponse.class,
                CacheEnum.HOTPIC_LIST.getValue());
        realm.close();
        if (hotTopicResponse != null) {
            // The cached response is handled as page 1, so when no load-more is in progress
            // loadSuccess replaces the list with it.
            loadSuccess(hotTopicResponse, 1, limit);
            // new Handler() binds to the calling thread's looper; onReload runs 200 ms after the
            // cached content has been drawn.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            startLoading();
            loadData(1, limit);
        }
    }

    private void loadData(final int page, final int limit) {
        // Asks for one page of the hot-topic category, ordered by "post_date";
        // bindUntilEvent(DESTROY) drops the callbacks once the fragment is destroyed.
        Api.getService().getHotTopic(WordpressCategory.HOT_TOPIC.getValue(), page, limit, "post_date")
                .compose(XApi.<HotTopicResponse>getApiTransformer())
                .compose(XApi.<HotTopicResponse>getScheduler())
                .compose(this.<HotTopicResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<HotTopicResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // With nothing on screen, the failure replaces the list with the error
                        // view; with items already shown it only shows a toast and stops the
                        // load-more and refresh indicators.
                        if (mHotTopicItems == null || mHotTopicItems.isEmpty()) {
                            showError(e);
                        } else {
                            Utils.showToast(getActivity(), e.getMessage());
                            getRecyclerView().setIsMoreData(false);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(HotTopicResponse response) {
                        // Only page 1 is written, under the same key reload reads, so the cache
                        // holds first-page data.
                        if (page == 1) {
                            Realm realm = Realm.getDefaultInstance();
                            CacheResponse.set(realm, CacheEnum.HOTPIC_LIST.getValue(), response);
                            realm.close();
                        }
                        loadSuccess(response, page, limit);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext on success; if the list is still empty here, the
                        // empty-data state is shown.
                        if (mHotTopicItems == null || mHotTopicItems.isEmpty()) {
                            stopLoading(new ApiException(getString(R.string.loading_empty_data)));
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void loadSuccess(HotTopicResponse hotTopicResponse, int page, int limit) {
        List<HotTopicData> hotTopicItems = hotTopicResponse.items;
        // Load-more appends to the list; a refresh or first load takes the else branch and
        // replaces it.
        if (getRecyclerView().isLoadMoreData()) {
            //加载更多
            getRecyclerView().setIsMoreData(false);
            if (hotTopicItems == null || hotTopicItems.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            //刷新或首次加载
            if (hotTopicItems == null || hotTopicItems.isEmpty()) {
                // On an empty refresh the error view is shown, and the list is still cleared
                // below, so it stays empty.
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mHotTopicItems.clear();
            // The page parameter hides the inherited field, so this.page is needed to reset the
            // pager to 1.
            this.page = 1;
        }
        // hasMorePage gets the response's page info before the new items are added.
        hasMorePage(mHotTopicAdapter, hotTopicResponse.page);
        if (hotTopicItems != null) {
            mHotTopicItems.addAll(hotTopicItems);
        }
        mHotTopicAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh always asks for page 1.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Uses the inherited page field, which loadSuccess resets to 1 on every refresh.
        loadData(page, limit);
    }
}
