/*
 * Lists star topics in a two-column staggered grid, fetching them from getStarTopic 20 at a time.
 * initRecyclerView builds the shared list and adapter once, and onStartLazy loads data only while
 * that list is empty. reload, onRefresh and onLoadMore all go through getBuyerData, whose response
 * reaches loadSuccess, which either replaces or appends rows. Item taps open product detail and
 * the find-more control opens FindStarActivity. onActivityResult chains a successful login to
 * project selection and then to the first tab of the main screen.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.rest.model.star.StarTopicResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseStaggeredRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.StarShowAdapter;
import com.sh.wcc.view.buyer.SelectProjectListActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.StaggeredItemDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class StarShowFragment extends BaseStaggeredRefreshFragment {
    /**
     * Shared with the adapter and created together with it, so it is null until initRecyclerView
     * has run; onStartLazy relies on that order.
     */
    private List<StarTopicItem> buyerItems;
    private StarShowAdapter buyersShowAdapter;

    public static StarShowFragment newInstance() {
        StarShowFragment fragment = new StarShowFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Request code for the login screen; on success onActivityResult opens project selection under
     * request code 1.
     */
    public static int IS_LOGIN_TO_PRODUCT = 120;
    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.StarStyleList);
        StaggeredGridLayoutManager stgLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(stgLayoutManager);
        int divideSpencing = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
        getRecyclerView().addItemDecoration(new StaggeredItemDecoration(divideSpencing));
        getRecyclerView().setHasFixedSize(true);

        // List and adapter are built only on the first call; a later call keeps the same rows and
        // listeners.
        if (buyersShowAdapter == null) {
            buyerItems = new ArrayList<>();
            buyersShowAdapter = new StarShowAdapter(getActivity(), buyerItems);
            buyersShowAdapter.setOnItemClickListener(new StarShowAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(ProductItem item, int position) {
                    ProductDetailActivity.start(getActivity(), item, "");
                }
            });
            buyersShowAdapter.setOnFindMoreClickListener(new StarShowAdapter.OnItemFindMoreStarClickListener() {
                @Override
                public void onMoreClick() {
                    Intent intent = new Intent(getActivity(), FindStarActivity.class);
                    startActivity(intent);
                }
            });
            getRecyclerView().setAdapter(buyersShowAdapter);
        }
    }

    private void gotoLogin(boolean needResult) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // With needResult the login result comes back to onActivityResult under
        // IS_LOGIN_TO_PRODUCT; without it nothing follows the login.
        if (needResult) {
            startActivityForResult(intent, IS_LOGIN_TO_PRODUCT);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Rows already loaded are kept, so starting the fragment again does not fetch page 1 a
        // second time.
        if (!buyerItems.isEmpty()) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        // startLoading shows the loading state before page 1 is requested. onRefresh asks for the
        // same page without it.
        startLoading();
        getBuyerData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getBuyerData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Passes the inherited page counter as it stands; loadSuccess only resets it, to 1, after
        // a fresh load.
        getBuyerData(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buyershow;
    }
    /**
     * The page size is fixed at 20. The subscription is bound to the fragment's DESTROY event, so
     * no result reaches loadSuccess or showError after that. Failures go to showError, and each
     * response goes to loadSuccess.
     */
    protected void getBuyerData(int page) {
        this.limit = 20;
        Api.getWccService()
                .getStarTopic(page, limit)
                .compose(XApi.<StarTopicResponse>getApiTransformer())
                .compose(XApi.<StarTopicResponse>getScheduler())
                .compose(this.<StarTopicResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<StarTopicResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(StarTopicResponse response) {
                        super.onNext(response);
                        loadSuccess(response);
                    }
                });
    }

    /**
     * The choice between fresh and appended data comes from the recycler view's load-more flag,
     * not from the page number. oldCount and hadFooter are read before anything changes, so the
     * inserted range and any footer removal can be worked out afterwards.
     */
    private void loadSuccess(StarTopicResponse starTopicResponse) {
        int oldCount = buyerItems.size();
        boolean hadFooter = buyersShowAdapter.isUseFooter();
        boolean isFreshData = false;

        List<StarTopicItem> list = starTopicResponse.items;
        if (getRecyclerView().isLoadMoreData()) {
            isFreshData = false;
            // The load-more flag is cleared, existing rows stay, and an empty or null page only
            // shows the "load over" toast.
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // A null or empty first page shows the empty-data error instead of the list. Either
            // way refreshing stops, the old rows are cleared and page returns to 1.
            isFreshData = true;
            if (list != null && !list.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout loadLayout = getSwipeRefreshLayout();
                loadLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(loadLayout, View.VISIBLE);

            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            buyerItems.clear();
            page = 1;
        }

        // hasMorePage is given the response's page info before the rows are added and may switch
        // the adapter's footer, which is why hadFooter was saved first.
        hasMorePage(buyersShowAdapter, starTopicResponse.page);
        if (list != null && list.size() > 0) {
            buyerItems.addAll(list);
        }
        if (isFreshData) {
            buyersShowAdapter.refreshRecyclerView();
        } else {
            // Example: 20 rows existed and 20 more arrive, so positions 20 to 39 are inserted; if
            // the footer was on and is now off, it sat at position 40, which equals
            // buyerItems.size().
            buyersShowAdapter.notifyItemRangeInserted(oldCount, list == null ? 0 : list.size());
            // The last page drops the loading footer, which now sits after the new rows.
            if (hadFooter && !buyersShowAdapter.isUseFooter()) {
                buyersShowAdapter.notifyItemRemoved(buyerItems.size());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled, so cancelling login or project selection ends the chain
        // there.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Back from project selection: open the first tab of the main screen
                Intent intent2 = new Intent();
                intent2.setClassName(getActivity(), MainActivity.class.getName());
                intent2.putExtra("PARAM_TAB_INDEX", 0);
                startActivity(intent2);
            } else if (requestCode == IS_LOGIN_TO_PRODUCT) {
                Intent activityIntent = new Intent(getActivity(), SelectProjectListActivity.class);
                // Request code 1 is what the branch above answers.
                startActivityForResult(activityIntent, 1);
            }
        }
    }
}
