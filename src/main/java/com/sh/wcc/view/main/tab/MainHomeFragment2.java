/*
 * Shows a home tab whose layout comes from a remote app configuration keyed by category id, with a
 * paged product list below it fetched through the PHome presenter. On the first lazy start it
 * reads the "home_configuration_<id>" config. If that config is absent, it initializes and
 * downloads the config first, then builds or updates the HomeAdapter and requests page 1, or uses
 * a Realm-cached first page when one exists. The presenter reports back through loadSuccess and
 * loadFail, which share the items list and configGroups with the adapter. A scroll listener fades
 * the title bar in as the list moves, and a config switch decides between an update alert and a
 * promo dialog once the views are bound. The fragment registers with EventBus in onCreate and, in
 * onDestroy, unregisters and closes its Realm.
 */
package com.sh.wcc.view.main.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PHome;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.main.MainRefreshEvent;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HomeAdapter;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.product.ProductItemDecoration;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * PHome is the presenter type; newP supplies the instance that getP returns to loadData.
 */
public class MainHomeFragment2 extends BaseRefreshFragment<PHome> {


    /**
     * Read from the "category_id" argument; it forms the config key "home_configuration_<id>", and
     * the value 4 also saves the category_man string as analytics page variables.
     */
    private int mCategoryId;
    private HomeAdapter adapter;
    /**
     * Stays null until a config is applied; loadFail treats null here plus an empty items list as
     * having nothing to show.
     */
    private List<AppConfigGroup> configGroups;
    /**
     * Passed to HomeAdapter on creation and in setData; loadSuccess clears and appends into this
     * same list rather than replacing it.
     */
    private List<ProductItem> items = new ArrayList<>();
    private TextView tvHotKey;
    /**
     * Measured header height, used as the scroll distance at which the title bar becomes fully
     * opaque.
     */
    private int titleBarHeight;
    /**
     * Height of the first visible row, captured on the first scroll and then assumed by
     * getDistance for every row above the visible one.
     */
    private int firstItemHeight;
    private RelativeLayout rvHomeHeadView;
    private View rvRightView, rvRightDefaultView;
    private ImageView ic_search_white, ic_concern_white, iv_concern;
    public AppConfigGroup appConfigGroup;
    public String HotKey;
    public String HotKeyLink;
    private int distanceNumber;
    private DisplayMetrics metric;
    private ImageView ivMember;
    /**
     * Keeps the member dialog image URL so the floating member button can reopen the same dialog
     * later.
     */
    String imageUrl = "";
    /**
     * Placeholder background shown from view setup until a config is applied or loading fails.
     */
    private ImageView icMainDefaultbg;

    public MainHomeFragment2() {
    }

    /**
     * Stores the id under "category_id", which onCreate reads back, so the value survives the
     * system recreating the fragment from its arguments.
     */
    public static MainHomeFragment2 newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        MainHomeFragment2 fragment = new MainHomeFragment2();
        bundle.putInt("category_id", categoryId);
        // newInstance constructor for creating fragment with arguments
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opened with the default Realm configuration when the fragment is constructed, used to read
     * and write the cached first page, and closed in onDestroy.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration lets refreshEvent receive MainRefreshEvent; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        // Without arguments mCategoryId stays 0, so the config key becomes "home_configuration_0".
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt("category_id");
        }
        metric = getResources().getDisplayMetrics();

        if (mCategoryId == 4) {
            GrowingIOManager.getInstance().savePageVariable(this, getString(R.string.category_man));
            GrowingIOManager.getInstance().saveEvar("pageEvar", getString(R.string.category_man));
        }

        // For a logged-in user, the user id and profile attributes are pushed to analytics before
        // any content loads.
        if (WccApplication.isLogin()) {
            UserInfo userInfo = WccApplication.getInstance().getUserInfo();
            GrowingIOManager.getInstance().saveUersid(userInfo.user_id);
            GrowingIOManager.getInstance().savePeopleVariable(userInfo.getGroupName(), userInfo.getGender(), userInfo.birth, userInfo.is_new_user);
        }

    }

    /**
     * Reads the app_system_update switch: the value "1" shows an alert whose OK button finishes
     * the host activity. Any other value, or a missing property, falls through to showGoLogin, so
     * the promo dialog appears only when no update is demanded.
     */
    public void updateSystem() {
        AppProperty appProperty = ConfigManager.getInstance().getAppProperty("app_system_config"
                , "app_function_switch", "app_system_update");

        if (appProperty != null) {
            //app_system_update   1 更新App  0不更新app
            if ("1".equals(appProperty.getValue())) {
                // The title is fixed text and the message comes from the property's title key; the
                // negative button does nothing.
                DialogHelper.showAlertDialog(getActivity(), "温馨提示", appProperty.getTitle_key(), getResources().getString(R.string.ok), new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                showGoLogin();
            }
        } else {
            showGoLogin();
        }
    }

    /**
     * Logged-out users get the coupon-link dialog. Logged-in users get the member-link dialog and,
     * when a member button link is configured, the floating ivMember button.
     */
    private void showGoLogin() {
        if (!WccApplication.isLogin()) {
            final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config"
                    , "home_page_dialog_group", "app_show_coupon_link");
            if (appLink != null) {
                ShowDialog(WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink);
            }

        } else {
            final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config"
                    , "home_page_dialog_group", "app_show_member_link");
            if (appLink != null) {
                // Saved in the field so the member button's click handler can show this same image
                // again.
                imageUrl = WccConfigDispatcher.getWccImageUrl(appLink.getImage());
                ShowDialog(imageUrl, appLink);
            }
            final AppLink rightapplink = ConfigManager.getInstance().getAppLink("app_system_config"
                    , "home_page_dialog_group", "app_show_member_button");
            if (rightapplink != null) {
                // The member button is made visible here only when a member button link is
                // configured.
                ivMember.setVisibility(View.VISIBLE);
                String wccImageUrl = WccConfigDispatcher.getWccImageUrl(rightapplink.getImage());
                GlideHelper.loadImageSuportGif(ivMember, wccImageUrl);
                ivMember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", "首页弹层");
                        // The tracked URL is the dialog link when one exists, otherwise the
                        // button's own link.
                        GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, "首页弹层", "home_page_dialog_group_V3.0", appLink != null ? appLink.getLink_url() : rightapplink.getLink_url());
                        // A non-empty button link is opened directly; otherwise the member dialog
                        // is reopened if its link exists, and with neither the click only records
                        // analytics.
                        if (!TextUtils.isEmpty(rightapplink.getLink_url())) {
                            BannerUrlDispatcher.dispatch(getActivity(), rightapplink.getLink_url());
                        } else if (appLink != null) {
                            ShowDialog(imageUrl, appLink);
                        }
                    }
                });
            }

        }
    }

    /**
     * Shows an image dialog whose positive click dismisses it, records analytics, then routes by
     * link. A link containing "/customer/account/create" calls MainActivity.goLogin, so the host
     * must be a MainActivity; any other link goes to BannerUrlDispatcher. The link URL is expected
     * to be non-null.
     */
    public void ShowDialog(String url, final AppLink appLink) {
        DialogHelper.showMainMemberDialog(getActivity(), url, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GrowingIOManager.getInstance().saveEvar("pageEvar", "首页");
                GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", "首页弹层");
                GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, "首页弹层", "home_page_dialog_group_V3.0", appLink.getLink_url());
                if (appLink.getLink_url().contains("/customer/account/create")) {
                    ((MainActivity) getActivity()).goLogin();
                } else {
                    BannerUrlDispatcher.dispatch(getActivity(), appLink.getLink_url());
                }
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    public PHome newP() {
        return new PHome();
    }

    @Override
    protected void onStartLazy() {
        // The status bar style is reapplied on every lazy start: transparent, with dark icons.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // The page is built only once; after configGroups holds groups, later lazy starts only
        // reapply the status bar, and refreshing goes through onRefresh instead.
        if (configGroups == null || configGroups.isEmpty()) {
            AppConfig appConfig = ConfigManager.getInstance().getAppConfig("home_configuration_" + mCategoryId);
            // With no stored config for this category, the loading view is shown and the two-step
            // download in loadConfig runs.
            if (appConfig == null) {
                startLoading();
                loadConfig();
            } else {
                icMainDefaultbg.setVisibility(View.GONE);
                configGroups = appConfig.getGroups();
                // An existing adapter is reused with the new groups; otherwise one is created and
                // attached, which also gives the span lookup an adapter to query.
                if (adapter != null) {
                    adapter.setData(configGroups, items);
                } else {
                    adapter = new HomeAdapter(getActivity(), configGroups, items, mCategoryId, metric);
                    getRecyclerView().setAdapter(adapter);
                }

                stopLoading();

                // A cached first page from Realm under the MAIN_HOME key renders at once; a
                // missing or empty cache triggers a network request for page 1.
                ProductsResponse response = CacheResponse.get(mRealm, ProductsResponse.class, CacheEnum.MAIN_HOME.getValue());
                if (response == null || response.items == null || response.items.isEmpty()) {
                    loadData(1, limit);
                } else {
                    // Going through loadSuccess fills items as a network result would; when page
                    // is 1 it also writes the same response back to the cache.
                    loadSuccess(response);
                }

            }
        }

    }

    /**
     * Approximates the vertical scroll offset as firstItemHeight times the first visible position
     * minus that row's top. Example: height 600, position 2, top -150 gives 1200 + 150 = 1350. The
     * cast works because GridLayoutManager extends LinearLayoutManager.
     */
    private int getDistance(RecyclerView rv) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int firstVisiableItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstVisiableItemPosition);
        // Captured once, from whichever row is first visible on the first scroll, normally the
        // full-width item at position 0.
        if (firstItemHeight == 0)
            firstItemHeight = firstView.getHeight();

        return firstItemHeight * firstVisiableItemPosition - firstView.getTop();
    }


    /**
     * Redraws every item and reloads the adapter's web view if it has one. With no thread mode
     * given, EventBus calls this on the posting thread, so the event must be posted from the main
     * thread because views are touched.
     */
    @Subscribe
    public void refreshEvent(MainRefreshEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.webView != null) {
                adapter.refreshWebView();
            }
        }
    }

    /**
     * Two asynchronous steps: initialize ConfigManager, then fetch the app config data, then read
     * this category's config again. An init failure, a fetch failure or a still-missing config all
     * end in loadFail with the same network message. On success the groups are bound, loading
     * stops and page 1 is requested. Used by onStartLazy, reload and onRefresh.
     */
    private void loadConfig() {
        ConfigManager.getInstance().init(getActivity(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                ConfigManager.getInstance().asyncAppConfigData(new ConfigManager.LoadListener() {
                    @Override
                    public void success() {
                        AppConfig appConfig = ConfigManager.getInstance().getAppConfig("home_configuration_" + mCategoryId);
                        if (appConfig == null) {
                            loadFail(new ApiException("获取数据失败，请检查当前网络！"));

                        } else {
                            icMainDefaultbg.setVisibility(View.GONE);
                            configGroups = appConfig.getGroups();
                            if (adapter != null) {
                                adapter.setData(configGroups, items);
                            } else {
                                adapter = new HomeAdapter(getActivity(), configGroups, items, mCategoryId, metric);
                                getRecyclerView().setAdapter(adapter);
                            }

                            stopLoading();
                            // Page 1 is always requested after a config load, so a pull-to-refresh
                            // also resets items through loadSuccess's replace branch.
                            loadData(1, limit);
                        }
                    }

                    @Override
                    public void error(String msg) {
                        loadFail(new ApiException("获取数据失败，请检查当前网络！"));
                    }
                });
            }

            @Override
            public void error() {
                loadFail(new ApiException("获取数据失败，请检查当前网络！"));
            }
        });


    }

    @Override
    public void initRecyclerView() {
        initToobalView();
        icMainDefaultbg = (ImageView) getRootView().findViewById(R.id.icMainaDefaultgb);
        icMainDefaultbg.setVisibility(View.VISIBLE);
        ivMember = (ImageView) getRootView().findViewById(R.id.ivMember);

        // Two columns: product cards take one column each, so two fit per row, while the listed
        // section types span the full width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        context.getResources().getDimensionPixelSize(R.dimen.product_row_padding);
        int productSidePadding = context.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Queries whichever adapter is attached, so the lookup depends on onStartLazy or
                // loadConfig having set one.
                int type = getRecyclerView().getAdapter().getItemViewType(position);
                // these view types span both columns, the rest take one
                switch (type) {
                    case HomeAdapter.TYPE_BANNER_BIG:
                    case HomeAdapter.TYPE_HEADER:
                    case HomeAdapter.TYPE_FOOTER:
                    case HomeAdapter.TYPE_SECTION:
                    case HomeAdapter.TYPE_SECTION_LOADMORE:
                    case HomeAdapter.TYPE_SHORTCUTS:
                    case HomeAdapter.TYPE_B_BANNER:
                    case HomeAdapter.TYPE_POST:
                    case HomeAdapter.TYPE_RECOMMEND:
                    case HomeAdapter.TYPE_STAR_STYLES:
                    case HomeAdapter.TYPE_BLOG_STYLES:
                    case HomeAdapter.TYPE_HOT_CATEGORYS:
                    case HomeAdapter.TYPE_THREE_PRODUCTS:
                    case HomeAdapter.TYPE_NEW_PRODUCTS:
                    case HomeAdapter.TYPE_HOT_SALE_PRODUCTS:
                    case HomeAdapter.TYPE_HOT_BRANDS:
                    case HomeAdapter.TYPE_PROMOTION_TITLE:
                    case HomeAdapter.TYPE_HOME_NEW_BRAND:
                    case HomeAdapter.TYPE_NEW_MEMBER:
                    case HomeAdapter.TYPE_PRODUCT_LIMITED:
                    case HomeAdapter.TYPE_COUNT_DOWN:
                        return 2;
                }
                // Any type not listed, such as a product card, takes a single column.
                return 1;
            }
        });

        getRecyclerView().setLayoutManager(layoutManager);
        // The same side padding on both edges, for a grid of 2 spans.
        getRecyclerView().addItemDecoration(new ProductItemDecoration(
                productSidePadding, productSidePadding, 2));


        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Recomputed on every scroll callback from the current first visible row.
                distanceNumber = getDistance(recyclerView);

                // Past the header height, the bar turns solid white and the hot keyword and wish
                // list icon appear in place of the default right view.
                if (distanceNumber > titleBarHeight) {
                    rvHomeHeadView.setBackgroundColor(getResources().getColor(R.color.white_color));
                    tvHotKey.setVisibility(View.VISIBLE);
                    rvRightDefaultView.setVisibility(View.GONE);
                    iv_concern.setVisibility(View.VISIBLE);

                } else {
                    tvHotKey.setVisibility(View.GONE);
                    iv_concern.setVisibility(View.GONE);
                    rvRightDefaultView.setVisibility(View.VISIBLE);
                    // At or above the top the bar is fully transparent. Within the header height
                    // the alpha grows linearly: titleBarHeight 150 and distance 75 give scale 0.5
                    // and 255 × 0.5 = 127.5, which is truncated to 127.
                    if (distanceNumber <= 0) {
                        rvHomeHeadView.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    } else if (distanceNumber > 0 && distanceNumber <= titleBarHeight) {
                        float scale = (float) distanceNumber / titleBarHeight;
                        float alpha = (255 * scale);
                        rvHomeHeadView.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    }
                }
            }
        });
        // Runs last, after ivMember is bound, since the member-button path writes to it.
        updateSystem();
    }

    /**
     * Binds the header views, wires click handlers, picks a hot keyword and measures the header
     * height for the scroll fade.
     */
    private void initToobalView() {
        rvHomeHeadView = (RelativeLayout) getRootView().findViewById(R.id.rvHomeHeadView);
        tvHotKey = (TextView) getRootView().findViewById(R.id.tvHotKey);
        rvRightView = getRootView().findViewById(R.id.rvRightView);
        rvRightDefaultView = getRootView().findViewById(R.id.rvRightDefaultView);

        ic_search_white = (ImageView) getRootView().findViewById(R.id.ic_search_white);
        ic_concern_white = (ImageView) getRootView().findViewById(R.id.ic_concern_white);
        iv_concern = (ImageView) getRootView().findViewById(R.id.iv_concern);


        // Both wish list icons run the same code: they stop if needToLogin returns true, otherwise
        // they open WishListActivity at page index 0.
        iv_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needToLogin()) return;
                BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });

        ic_concern_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (needToLogin()) return;
                BaiduEventHelper.onBaiduEvent(getActivity(), "mypage_favorites", true);
                Intent intent = new Intent(getActivity(), WishListActivity.class);
                intent.putExtra("page_index", 0);
                startActivity(intent);
            }
        });

        // The search icon opens search without a keyword, whereas tvHotKey passes the chosen
        // keyword and its link.
        ic_search_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search", true);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });

        // Called before tvHotKey's click handler can fire, so HotKey and HotKeyLink are already
        // set when it does.
        loadHotKey(tvHotKey);

        tvHotKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiduEventHelper.onBaiduEvent(getActivity(), "home_search");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra(SearchActivity.MAIN_HOT_KEY, HotKey);
                intent.putExtra(SearchActivity.MAIN_HOT_KEY_LINK, HotKeyLink);
                intent.putExtra(BaseActivity.SOURCE, "home_search");
                startActivity(intent);
            }
        });
        // Measured after the header is bound; the scroll listener compares scroll distance against
        // it.
        titleBarHeight = Utils.getMeasureHeight(rvHomeHeadView);
    }

    /**
     * Picks one random link from the platform_hot_keys_config group and uses its title as the hot
     * keyword. If the group or its links are missing, HotKey and HotKeyLink stay null and the text
     * is left unchanged.
     */
    private void loadHotKey(TextView tvHotKey) {
        appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "platform_hot_keys_config");
        if (appConfigGroup != null) {
            List<AppLink> links = appConfigGroup.getLinks();
            if (links != null && !links.isEmpty()) {
                int num = getNum(links.size());
                HotKey = links.get(num).getTitle_key();
                HotKeyLink = links.get(num).getLink_url();
                tvHotKey.setText(links.get(num).getTitle_key());
            }
        }
    }

    /**
     * Returns a uniform index in [0, count): a count of 5 yields 0 to 4. Any count of 0 or less
     * returns 0, and each call creates a new Random.
     */
    public int getNum(int count) {
        if (count > 0) {
            return new Random().nextInt(count);
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_shooping;
    }

    @Override
    public void reload() {
        startLoading();
        loadConfig();
    }

    /**
     * Sends the user id when logged in, otherwise an empty string, and asks the presenter for 20
     * items per page.
     */
    private void loadData(int page, int limit) {
        String user_id = "";
        if (WccApplication.isLogin()) {
            user_id = WccApplication.getInstance().getUserInfo().user_id;
        }
        getP().loadViewData(page, 20, user_id);
    }

    /**
     * Hides the placeholder. With no items and no config it shows the error state plus a refresh
     * button wired to reload; otherwise it ends the refresh spinner, toasts the message and keeps
     * the current content on screen.
     */
    public void loadFail(ApiException e) {
        icMainDefaultbg.setVisibility(View.GONE);
        //没有任何数据时显示错误视图，否则只提示错误
        if (items.isEmpty() && configGroups == null) {
            stopLoading(e);
            Button button = (Button) getRootView().findViewById(R.id.button);
            button.setVisibility(View.VISIBLE);
            button.setText("刷新");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reload();
                }
            });

        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            Utils.showToast(getActivity(), e.getMessage());
        }
    }

    public void loadSuccess(ProductsResponse productsResponse) {
        // Only page 1 is cached, so the cached copy is always a first page.
        if (page == 1) {
            //缓存
            CacheResponse.set(mRealm, CacheEnum.MAIN_HOME.getValue(), productsResponse);
        }

        List<ProductItem> list = productsResponse.items;
        // The load-more flag separates appending from replacing and is reset here so the next
        // scroll can trigger another page; an empty extra page only shows the load-over toast.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            // Clearing in place keeps the same list instance the adapter was given, and page is
            // reset to 1 for a fresh list.
            items.clear();
            page = 1;
        }
        if (list != null) {
            items.addAll(list);
        }

        if (adapter != null) {
            // The page number is captured before hasMorePage runs; refreshRecyclerView is called
            // only when the result arrived for a page above 1.
            int oldPage = page;
            hasMorePage(adapter, productsResponse.page);
            if (oldPage > 1) {
                adapter.refreshRecyclerView();
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the config as well as the products, so config changes appear
        // without restarting.
        super.onRefresh();
        loadConfig();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load more requests the base class's current page counter.
        loadData(page, limit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner autoplay resumes here and stops in onStop, so it runs only while the fragment is
        // visible.
        if (adapter != null && adapter.bigBanner != null) {
            adapter.bigBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null && adapter.bigBanner != null) {
            adapter.bigBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate; mRealm is closed here and must not
        // be used afterwards.
        EventBus.getDefault().unregister(this);
        mRealm.close();
    }
}
