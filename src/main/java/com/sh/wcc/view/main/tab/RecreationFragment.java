/*
 * Shows a paged, refreshable list of recreation items for one category. The category id and an
 * optional resource id arrive through arguments. initRecyclerView sets up the adapter and loads
 * page 1. Refresh reloads page 1, and load-more requests the inherited page counter. hasMorePage
 * advances that counter and toggles the footer. Tapping an item logs a click event when a resource
 * id is set, then dispatches the item's link.
 */
package com.sh.wcc.view.main.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.discovery.RecreationItem;
import com.sh.wcc.rest.model.discovery.RecreationResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.RecreationAdapter;
import com.sh.wcc.view.main.UIKit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class RecreationFragment extends BaseRefreshFragment {

    /**
     * The adapter is built on this same list, so refreshList adds to it in place and then tells
     * the adapter to redraw.
     */
    private List<RecreationItem> mRecreationItems;
    private RecreationAdapter mRecreationAdapter;
    /**
     * onCreate overwrites this value from the arguments, so a call made before onCreate is
     * replaced by the argument value.
     */
    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    private String resource_id;
    public final static  String RESOURCE_ID="resource_id";
    /**
     * The category id selects which recreation list is requested. The resource id is used only to
     * tag click events.
     */
    public static RecreationFragment newInstance(int categoryId ,String resource_id){
        RecreationFragment fragment=new RecreationFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("category_id",categoryId);
        bundle.putString(RESOURCE_ID,resource_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int mCategoryId;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Popularity);
        // Without arguments, mCategoryId stays 0 and resource_id keeps any value set through the
        // setter.
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt("category_id");
            resource_id = getArguments().getString(RESOURCE_ID);
        }

    }

    @Override
    public void initRecyclerView() {
        // A new list and adapter are created each time this runs, so earlier items are dropped.
        mRecreationItems = new ArrayList<>();
        mRecreationAdapter = new RecreationAdapter(getActivity(), mRecreationItems);
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        getRecyclerView().setAdapter(mRecreationAdapter);
        mRecreationAdapter.setOnDeleteReviewListener(new RecreationAdapter.OnReviewClickListener() {
            @Override
            public void onClick(int position, RecreationItem recreationItem) {
                // The click event is logged before navigation, using the item thumbnail and link
                // as the page data.
                saveLinkEvent(recreationItem.getThumbnail(),recreationItem.getLink_url());
                BannerUrlDispatcher.dispatch(getActivity(),recreationItem.getLink_url(),getResources().getString(R.string.recreate_title));
            }
        });
        UIKit.initRecreationItemDecoration(getRecyclerView(), getActivity(),1);
        getListData();
    }

    public void  saveLinkEvent(String pagethumbnail,String page){
        // With a null or empty resource id no click event is saved, but navigation in the caller
        // still happens.
        if(TextUtils.isEmpty(resource_id)){
            return ;
        }
        PageEventManager.getInstance().saveClickEvent(getContext(), EventManager.Recommend,resource_id,pagethumbnail,page);

    }

    private void getListData() {
        // startLoading shows the loading state. loadSuccess ends it with stopLoading only when the
        // first page has items.
        startLoading();
        loadData(1);
    }

    @Override
    public void reload() {
        onRefresh();
    }


    /**
     * page and limit are inherited fields. page is both the value passed in here and the counter
     * that hasMorePage advances.
     */
    private void loadData(int page) {
        Api.getWccService()
                .getRecreationList(mCategoryId, page, limit)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<RecreationResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(RecreationResponse response) {
                        super.onNext(response);
                        loadSuccess(response);
                    }
                });
    }

    private void loadSuccess(RecreationResponse response) {
        List<RecreationItem> list = response.items;
        // On a load-more, an empty page only shows a "no more" toast. On a first load or refresh,
        // the old items are cleared and page resets to 1 before the new items are added.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the empty-data error. A non-empty one ends loading and
            // makes the refresh layout visible.
            if (list == null || list.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mRecreationItems.clear();
            // Resetting to 1 here lets hasMorePage advance it to 2 when there is more, so the next
            // load-more asks for page 2.
            page = 1;
        }
        // This runs for every successful response, including an empty load-more, so the footer
        // always follows the latest page info.
        hasMorePage(response.page);
        refreshList(list);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page);
    }

    private void refreshList(List<RecreationItem> list) {
        if (list != null) {
            mRecreationItems.addAll(list);
        }
        mRecreationAdapter.refreshRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 判断是否存在下一页
     */

    private void hasMorePage(PageItem pageItem) {
        // Ceiling division gives the number of pages. Example: total_count 45 and per_page 20 give
        // 44 / 20 + 1 = 3. With current_page 1 the counter advances and the footer shows. A
        // total_count of 0 gives 1 page, and a per_page of 0 throws ArithmeticException.
        int pageCount = (pageItem.total_count - 1) / pageItem.per_page + 1;
        if (pageItem.current_page < pageCount) {
            page++;
            mRecreationAdapter.useFooter(true);
        } else {
            mRecreationAdapter.useFooter(false);
        }

    }
}
