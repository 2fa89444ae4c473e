/*
 * Home tab for one category: it loads the app configuration, builds a promotion list adapter, and
 * pages through promotions from the REST service five at a time. onStartLazy starts this only
 * once; loadConfig waits for ConfigManager to initialise, and setHomeData installs the adapter
 * before handing off to the base class. Each page goes through loadData, which first checks a
 * configuration switch, then through loadSuccess or loadFailure, which stop the refresh or
 * load-more indicator. While the fragment is added, a MainRefreshEvent on the default EventBus
 * triggers the same refresh as a pull-down.
 */
package com.sh.wcc.view.main.tab.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.main.MainRefreshEvent;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.PromotionAdapter;
import com.sh.wcc.view.main.BaseHomeFragment;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.MoreRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页
 */
public class HomeNewFragment extends BaseHomeFragment<PromotionItem> {

    /**
     * Null until setHomeData runs; onStartLazy relies on that to load only once.
     */
    private PromotionAdapter mPromotionAdapter;

    /**
     * Upper bound on promotions shown. loadData reads it from configuration and keeps its last
     * value (0 at first) when parsing fails.
     */
    private int maxPromotionLimit = 0;

    public static HomeNewFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        // onCreate reads this key back into mCategoryId.
        bundle.putInt("category_id", categoryId);
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt("category_id");
        }
        // Page size used for promotion requests.
        limit = 5;
    }

    @Subscribe
    public void refreshEvent(MainRefreshEvent refreshEvent) {
        // Skips events while the fragment is not attached, since onRefresh needs its views and
        // activity.
        if (isAdded()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initRecyclerView. greenrobot EventBus throws if the same
        // subscriber registers twice, so initRecyclerView should run once per instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStartLazy() {
        if (mPromotionAdapter == null) {
            startLoading();
            loadConfig();
        }
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        EventBus.getDefault().register(this);

        // The share icon is set up only if this link exists in the system configuration.
        final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group", "share_link_home");
        if (appLink != null) {
            setOnShareIconListenerAndShareIcon(new MoreRecyclerView.OnClickShareIconListener() {
                @Override
                public void onClick() {
                    // Assumes the host activity is a BaseActivity.
                    BaseActivity activity = (BaseActivity) getActivity();
                    new ShareUtil(activity).onShare(WccConfigDispatcher.getWccString(getContext(), appLink.getTitle_key()),
                            WccConfigDispatcher.getWccString(getContext(), appLink.getDescriptions()), WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getLink_url(), null);
                }
            });
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public void loadConfig() {
        ConfigManager.getInstance().init(getActivity(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                // The config key is built from the category; for example, category 3 reads
                // "home_configuration_3".
                appConfig = ConfigManager.getInstance().getAppConfig("home_configuration_" + mCategoryId);
                setHomeData();
            }

            @Override
            public void error() {
                // On failure the adapter is still built, and appConfig is left as it was.
                setHomeData();
            }
        });
    }

    @Override
    public void setHomeData() {
        mPromotionAdapter = new PromotionAdapter(getActivity(), datas);
        // The header is enabled only when a configuration was found; this fragment then supplies
        // the header views.
        if (appConfig != null) {
            mPromotionAdapter.setUseHeader(true);
            mPromotionAdapter.setHeaderViewListener(this);
        }
        getRecyclerView().setAdapter(mPromotionAdapter);

        super.setHomeData();
    }

    @Override
    public void loadData(int pagePosition, int limit) {
        // Without this switch no request is made; only the active indicator is stopped.
        AppProperty promotionCountProperty = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "home_promotion_visible_function");
        if (promotionCountProperty == null) {
            if (getRecyclerView().isLoadMoreData()) {
                getRecyclerView().setIsMoreData(false);
            } else {
                getSwipeRefreshLayout().setRefreshing(false);
            }
            return;
        }
        try {
            // Example: a value of "20" with limit 5 keeps the footer until the fourth page brings
            // datas to 20 items.
            maxPromotionLimit = Integer.parseInt(promotionCountProperty.getValue());
        } catch (Exception e) {

        }
        // bindUntilEvent(DESTROY) drops the callbacks once the fragment is destroyed.
        Api.getService().getPromotions(mCategoryId, pagePosition, limit)
                .compose(XApi.<PromotionResponse>getApiTransformer())
                .compose(XApi.<PromotionResponse>getScheduler())
                .compose(this.<PromotionResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<PromotionResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(PromotionResponse promotionResponse) {
                        loadSuccess(promotionResponse);
                    }
                });
    }

    public void loadSuccess(PromotionResponse promotionResponse) {

        List<PromotionItem> promotions = promotionResponse.items;
        if (getRecyclerView().isLoadMoreData()) {
            //加载更多
            getRecyclerView().setIsMoreData(false);
            if (promotions == null || promotions.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            //刷新+首次加载
            getSwipeRefreshLayout().setRefreshing(false);
            datas.clear();
            // startPage is inherited; a refresh resets the pager to it.
            page = startPage;
        }
        hasMorePage(mPromotionAdapter, promotionResponse.page);
        if (promotions != null) {
            datas.addAll(promotions);
        }
        // Once the list reaches maxPromotionLimit the footer is turned off; while the limit is 0,
        // this happens after every load.
        if (datas.size() >= maxPromotionLimit) {
            mPromotionAdapter.useFooter(false);
        }
        mPromotionAdapter.refreshRecyclerView();
    }

    public void loadFailure(ApiException e) {
        Utils.showToast(getActivity(), e.getMessage());
        // Only the indicator for the operation in progress is stopped; items already loaded stay.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

}
