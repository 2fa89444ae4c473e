/*
 * Shows buyer-show posts in a two-column staggered grid with pull-to-refresh and load-more paging.
 * reload draws the cached first page from Realm and refreshes from the server 200 ms later. When
 * nothing is cached, it shows a loading state and fetches page 1, and each page-1 response
 * overwrites that cache. Tapping a post logs a click event when a resource id is set and opens
 * BuyerShowDetailActivity. The inherited mShowBuyersView button sends signed-out users through
 * login to project selection and signed-in users to AssessmentCenterActivity; an OK result with
 * request code 1 opens MainActivity on tab 0.
 */
package com.sh.wcc.view.buyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.buyer.BuyerItem;
import com.sh.wcc.rest.model.buyer.BuyerResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseStaggeredRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.BuyersShowAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.review.AssessmentCenterActivity;
import com.sh.wcc.view.widget.StaggeredItemDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BuyersShowFragment extends BaseStaggeredRefreshFragment {
    public static final String RESOURCE_ID = "resource_id";
    private List<BuyerItem> buyerItems;
    private BuyersShowAdapter buyersShowAdapter;
    /**
     * Used only for click statistics.
     */
    private String resource_id;

    /**
     * A value set before onCreate is overwritten there by the argument, which is null for a
     * fragment made by the no-argument newInstance.
     */
    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static BuyersShowFragment newInstance() {
        BuyersShowFragment fragment = new BuyersShowFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static BuyersShowFragment newInstance(String resource_id) {
        BuyersShowFragment fragment = new BuyersShowFragment();
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resource_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.BuyerShowList);
        // Both newInstance methods set a Bundle, so this branch runs for fragments built through
        // them; without the key, getString returns null.
        if (getArguments() != null) {
            resource_id = getArguments().getString(RESOURCE_ID);
        }
        GrowingIOManager.getInstance().savePageVariable(this, "买家秀");
    }

    @Override
    public void initRecyclerView() {
        // Two vertical columns, with list_product_side_padding passed to the item decoration as
        // the spacing.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
        getRecyclerView().addItemDecoration(new StaggeredItemDecoration(space));
        getRecyclerView().setHasFixedSize(true);

        // The adapter and its list are created once per fragment instance, so rows survive later
        // calls. The layout manager, decoration and button listener are set on every call.
        if (buyersShowAdapter == null) {
            buyerItems = new ArrayList<>();
            buyersShowAdapter = new BuyersShowAdapter(getActivity(), buyerItems);
            buyersShowAdapter.setOnItemClickListener(new BuyersShowAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(BuyerItem buyerItem, int position) {
                    saveLinkEvent(buyerItem.image, "buyershow://" + buyerItem.review_id);
                    Intent intent = new Intent(getActivity(), BuyerShowDetailActivity.class);
                    intent.putExtra("review_item", buyerItem);
                    intent.putExtra("review_id", buyerItem.review_id);
                    startActivity(intent);
                }
            });
            getRecyclerView().setAdapter(buyersShowAdapter);
        }

        mShowBuyersView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mShowBuyersView, View.VISIBLE);
        mShowBuyersView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Signed-out users log in with request code IS_LOGIN_TO_PRODUCT so
                // onActivityResult can go on to project selection. Signed-in users open the
                // assessment center with request code 1.
                if (!WccApplication.isLogin()) {
                    gotoLogin(true);
                } else {
                    Intent intent = new Intent(getActivity(), AssessmentCenterActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        BaiduEventHelper.onBaiduEvent(getActivity(), "event_buyershow",true);
    }

    /**
     * Saves a recommend click event under this fragment's resource id, and does nothing while
     * resource_id is null or empty.
     */
    public void saveLinkEvent(String img, String link) {
        if (TextUtils.isEmpty(resource_id)) {
            return;
        }
        PageEventManager.getInstance().saveClickEvent(getContext(), EventManager.Recommend, resource_id, img, link);
    }

    private void gotoLogin(boolean isNeedResult) {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        if (isNeedResult) {
            startActivityForResult(loginIntent, IS_LOGIN_TO_PRODUCT);
        } else {
            startActivity(loginIntent);
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Rows already present mean data was loaded before, so no new request is made.
        if (!buyerItems.isEmpty()) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        // The Realm instance is opened just for this read and closed right after it.
        Realm realm = Realm.getDefaultInstance();
        BuyerResponse buyerResponse = CacheResponse.get(realm, BuyerResponse.class, CacheEnum.BUYER_SHOW.getValue());
        realm.close();
        if (buyerResponse != null) {
            loadSuccess(buyerResponse);
            // After the cached page is drawn, onReload runs 200 ms later on this thread's looper
            // to fetch fresh data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BuyersShowFragment.this.onReload();
                }
            }, 200);
        } else {
            startLoading();
            getBuyerData(1);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getBuyerData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        getBuyerData(page);
    }

    /**
     * The page parameter hides the inherited counter of the same name, so the cache check in
     * onNext sees the page that was requested.
     */
    protected void getBuyerData(final int page) {
        Api.getPapiService()
                .getBuyersShowList(page, limit)
                .compose(XApi.<BuyerResponse>getApiTransformer())
                .compose(XApi.<BuyerResponse>getScheduler())
                .compose(this.<BuyerResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BuyerResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // With rows on screen, a failure only shows a toast and stops the refresh
                        // spinner; with no rows, the full error view is shown.
                        if (buyerItems != null && !buyerItems.isEmpty()) {
                            Utils.showToast(getActivity(), e.getMessage());
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            showError(e);
                        }
                    }

                    @Override
                    public void onNext(BuyerResponse value) {
                        // Only page 1 is cached, which is the page reload reads back.
                        if (page == 1) {
                            Realm realm = Realm.getDefaultInstance();
                            CacheResponse.set(realm, CacheEnum.BUYER_SHOW.getValue(), value);
                            realm.close();
                        }
                        loadSuccess(value);
                    }

                    @Override
                    public void onComplete() {
                        // An empty list at completion is shown as the empty-data state.
                        if (buyerItems != null && !buyerItems.isEmpty()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            stopLoading(new ApiException(getString(R.string.loading_empty_data)));
                        }
                    }
                });
    }

    /**
     * A load-more response is appended and announced as an inserted range. Any other response
     * clears the list, resets page to 1 and redraws everything.
     */
    private void loadSuccess(BuyerResponse value) {
        // Size and footer state are captured before the list or paging state change, because the
        // insert and remove notices below are measured from them.
        int beforeSize = buyerItems.size();
        boolean hadFooter = buyersShowAdapter.isUseFooter();
        List<BuyerItem> buyers = value.items;
        boolean isLoading = true;
        boolean isLoadMoreData = getRecyclerView().isLoadMoreData();
        // The flag is cleared at once. An empty load-more page shows the load-over toast and
        // appends nothing.
        if (isLoadMoreData) {
            getRecyclerView().setIsMoreData(false);
            if (buyers == null || buyers.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
            isLoading = false;
        } else {
            // An empty first page shows the empty-data error instead of the grid.
            if (buyers == null || buyers.isEmpty()) {
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            buyerItems.clear();
            page = 1;
        }
        // Runs before the footer comparison below, which checks whether this call turned the
        // adapter's footer off.
        hasMorePage(buyersShowAdapter, value.page);
        if (buyers != null && buyers.size() > 0) {
            buyerItems.addAll(buyers);
        }
        if (isLoading) {
            buyersShowAdapter.refreshRecyclerView();
        } else {
            // Example: with 20 rows, a load-more page of 10 inserts positions 20 to 29; if the
            // footer is then gone, it is removed at position 30.
            buyersShowAdapter.notifyItemRangeInserted(beforeSize, buyers == null ? 0 : buyers.size());
            // The last page drops the loading footer, which now sits after the new rows.
            if (hadFooter && !buyersShowAdapter.isUseFooter()) {
                buyersShowAdapter.notifyItemRemoved(buyerItems.size());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // The assessment center and project selection both use request code 1; either one
            // returning OK opens MainActivity with PARAM_TAB_INDEX 0.
            if (requestCode == 1) {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), MainActivity.class.getName());
                intent.putExtra("PARAM_TAB_INDEX", 0);
                startActivity(intent);
            } else if (requestCode == IS_LOGIN_TO_PRODUCT) {
                // After a successful login, project selection opens with request code 1, so its
                // result is handled by the branch above.
                Intent selectProjectIntent = new Intent(getActivity(), SelectProjectListActivity.class);
                startActivityForResult(selectProjectIntent, 1);
            }
        }
    }

    /**
     * Request code for the login started from the button; onActivityResult compares against it.
     */
    public static int IS_LOGIN_TO_PRODUCT = 120;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buyershow;
    }

}
