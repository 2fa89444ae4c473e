/*
 * Lists best-selling products for one category in a paged recycler, with an optional share button
 * taken from config. The arguments supply a category id and a channel. Any channel containing
 * home_configuration_4 skips the category request and instead loads the app config once, then
 * builds the adapter with a header layout if a config was found. Other channels use the base lazy
 * start, and each getCategoryBestSales response goes to loadSuccess, which replaces or appends to
 * the inherited datas, while loadFailure only resets the spinners.
 */
package com.sh.wcc.view.category;

import android.os.Bundle;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.BaseHomeFragment;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.MoreRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class HomeCategoryFragment extends BaseHomeFragment<ProductItem> {
    /**
     * Both arguments are read back in onCreate. channel must be non-null and at least two
     * characters long, because it is passed to contains and trimmed in loadData.
     */
    public static HomeCategoryFragment newInstance(int categoryId, String channel) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putString("channel", channel);
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ProductAdapter productAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mCategoryId = getArguments().getInt("category_id");
            channel = getArguments().getString("channel");
            // Config channels replace the passed category id with 4, whatever value was given.
            if (channel.contains("home_configuration_4"))
                mCategoryId = 4;
        }
    }

    @Override
    public void initRecyclerView() {
        // Set before super.initRecyclerView, so the value is already in place when the base setup
        // runs.
        setObject_type(EventManager.SubChannel);
        super.initRecyclerView();
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);

        final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config",
                "share_configuration_group", "share_link_home");
        // Without the share link config, no share icon listener is installed.
        if (appLink != null) {
            setOnShareIconListenerAndShareIcon(new MoreRecyclerView.OnClickShareIconListener() {
                @Override
                public void onClick() {
                    // The cast expects a BaseActivity host; any other host throws
                    // ClassCastException when the icon is tapped.
                    BaseActivity activity = (BaseActivity) getActivity();
                    ShareUtil shareUtil = new ShareUtil(activity);
                    shareUtil.onShare(WccConfigDispatcher.getWccString(getContext(), appLink.getTitle_key()),
                            WccConfigDispatcher.getWccString(getContext(), appLink.getDescriptions()),
                            WccConfigDispatcher.getWccImageUrl(appLink.getImage()),
                            appLink.getLink_url(), null);
                }
            });
        }
    }

    @Override
    protected void onStartLazy() {
        // A non-null appConfig means the config has already loaded, so later lazy starts skip
        // loading. A failed load leaves it null, so the next lazy start tries again.
        if (channel.contains("home_configuration_4")) {
            if (appConfig == null) {
                startLoading();
                loadConfig();
            }
        } else
            super.onStartLazy();
    }

    @Override
    public void loadConfig() {
        ConfigManager.getInstance().init(getActivity(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                appConfig = ConfigManager.getInstance().getAppConfig(channel);
                setHomeData();
            }

            @Override
            public void error() {
                // The list is still built when config init fails; appConfig is left unchanged, so
                // with no config the adapter keeps its default view type.
                setHomeData();
            }
        });
    }

    @Override
    public void setHomeData() {
        // Each call creates a new adapter over datas and replaces any earlier one on the recycler.
        productAdapter = new ProductAdapter(getActivity(), datas);
        if (appConfig != null) {
            productAdapter.setViewType(1);
            productAdapter.setHeaderViewListener(this);
        }
        getRecyclerView().setAdapter(productAdapter);
        super.setHomeData();
    }

    @Override
    public void loadData(final int page, int limit) {
        // Config channels never request from the category endpoint.
        if (channel.contains("home_configuration_4")) return;

        // drop the last two characters of the channel for the request
        String newChannel = channel.substring(0, channel.length()-2);
        // Example: the channel "abcde" is sent as "abc". A channel shorter than two characters
        // makes substring throw before any request is made.
        Api.getService().getCategoryBestSales(mCategoryId, newChannel, page, limit)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        loadSuccess(productsResponse);
                    }
                });
    }

    public void loadSuccess(ProductsResponse response) {
        List<ProductItem> items = response.items;
        // On a first-page result, an empty page clears datas and shows an empty list, with no
        // separate empty-state view.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            datas.clear();
            // startPage is the inherited first-page number; it is restored only after a first-page
            // response arrives.
            page = startPage;
        }
        hasMorePage(productAdapter, response.page);
        // A null item list appends nothing, though the paging state above is still updated.
        if (items != null)
            datas.addAll(items);
        productAdapter.refreshRecyclerView();
    }

    /**
     * datas and page are left as they were; only the active refresh spinner or the load-more flag
     * is reset.
     */
    public void loadFailure(ApiException e) {
        Utils.showToast(getActivity(), e.getMessage());

        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
