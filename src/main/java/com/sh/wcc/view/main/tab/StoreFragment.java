/*
 * Shows recently viewed products in a paged pull-to-refresh list, with the first page cached in
 * Realm. Each resume calls reload. When the cache has items, reload renders them; otherwise it
 * requests page 1 through loadData. For page 1, loadData's callback overwrites the cache and
 * rebuilds the adapter before loadSuccess fills it. loadSuccess uses the recycler's load-more flag
 * to tell an appended page from a first page. The Realm instance lives as long as the fragment and
 * is closed in onDestroy.
 */
package com.sh.wcc.view.main.tab;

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
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfig;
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

public class StoreFragment extends BaseRefreshFragment {

    private AppConfig appConfig;

    /**
     * Opened when the fragment is constructed and used for every cache read and write here;
     * onDestroy closes it.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    private ProductAdapter adapter;
    /**
     * The backing list handed to the adapter; initAdapter replaces both together, so loadSuccess
     * fills whichever list the current adapter shows.
     */
    private List<ProductItem> items;

    public StoreFragment() {
    }

    public static StoreFragment newInstance() {
        StoreFragment fragment = new StoreFragment();
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a product detail screen reloads the list from
        // cache or network.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        // Show the cached list if there is one, otherwise fetch the first page
        ProductsResponse response = CacheResponse.get(mRealm, ProductsResponse.class, CacheEnum.RECENTLY_VIEWED.getValue());
        // With no cached items, page 1 is fetched instead, and its onNext caches it and builds the
        // adapter.
        if (response == null || response.items.isEmpty()) {
            loadData(1, limit);
        } else {
            // The adapter must exist before loadSuccess, which clears and fills its list;
            // loadSuccess does not read the page argument passed here.
            initAdapter(response.type);
            loadSuccess(response, page, limit);
            onReload();
        }
    }

    /**
     * Keeps the "home_configuration_3" entry once remote config is ready; on error appConfig is
     * left as it was.
     */
    public void loadConfig() {
        ConfigManager.getInstance().init(getActivity(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                appConfig = ConfigManager.getInstance().getAppConfig("home_configuration_3");
            }

            @Override
            public void error() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Each call discards the previous adapter and list. A response type of "others_viewed"
     * switches to view type 1 with a header titled by the localized "Guess you may like" string;
     * any other type, null included, gets the plain list.
     */
    private void initAdapter(String type) {
        items = new ArrayList<>();
        adapter = new ProductAdapter(getActivity(), items);
        if ("others_viewed".equals(type)) {
            adapter.setViewType(1);
            adapter.setHeaderViewListener(new HeaderViewListener() {
                @Override
                public View onCreateHeaderView(ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_viewed_header, parent, false);
                    TextView tv = (TextView) view.findViewById(R.id.title);
                    tv.setText(WccConfigDispatcher.getWccString(getActivity(), "Guess you may like"));
                    return view;
                }

                @Override
                public void onBind(RecyclerView.ViewHolder holder, int position) {

                }
            });
        }
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem product, int position) {
                BaiduEventHelper.onBaiduEvent(getContext(), "viewed_product");
                ProductDetailActivity.start(getContext(),product, "viewed_product");
            }
        });
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh restarts at page 1, which in onNext replaces the cache and rebuilds the
        // adapter.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page, limit);
    }

    /**
     * Bound to the fragment's DESTROY event, so results stop arriving once the fragment and its
     * Realm are torn down; only page 1 responses are written to the cache.
     */
    private void loadData(final int page, final int limit) {
        Api.getPapiService()
                .getViewedList(page, limit)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.RECENTLY_VIEWED.getValue(), response);
                            initAdapter(response.type);
                        }
                        loadSuccess(response, page, limit);
                    }
                });
    }

    /**
     * During load-more the flag is cleared, and an empty page only adds the 'load over' toast
     * before products are appended. Otherwise the result is treated as a first page: non-empty
     * results reveal the list, empty ones show the empty-data error, refreshing stops, the list is
     * cleared and page resets to 1.
     */
    private void loadSuccess(ProductsResponse response, int page, int limit) {
        List<ProductItem> products = response.items;
        if ( getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData( false);
            if ( products == null || products.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            if (products != null && !products.isEmpty()) {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            } else {
                showError(new RestError(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            items.clear();
            this.page = 1;
        }
        hasMorePage( adapter, response.page);
        // Null items add nothing, but the adapter is still refreshed so a cleared list shows as
        // empty.
        if (products != null) {
            items.addAll(products);
        }
        adapter.refreshRecyclerView();
    }

}
