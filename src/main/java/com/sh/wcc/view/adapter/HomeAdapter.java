/*
 * Feeds a home-screen RecyclerView with configuration rows, then one title row, then a list of
 * products. initConfigGroup filters the incoming groups by code and splits hot-recommend groups
 * into one row per product source. getBasicItemType maps each kept code to a view type, and
 * onCreateBasicItemViewHolder and onBindBasicItemView send each position to an inner holder.
 * Holders share adapter fields: backColor set by the shortcut row tints the b-banner and web rows,
 * load flags stop network-backed rows from reloading on rebind, and Limitedresult holds the paired
 * limited-sale items. Requests and timers are bound to the activity's DESTROY event.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.config.model.AppValidity;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.group.newmember.NewMemberItem;
import com.sh.wcc.rest.model.group.newmember.NewMemberResponse;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.newarrival.NewArrivalSalesActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.LimitedCountDownTimerView;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.stx.xhb.xbanner.XBanner;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.viewpagerindicator.IconPageIndicator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Position layout: indexes 0 to appConfigGroup.size() - 1 are config rows, the next index is the
 * products title row, and the rest are product rows. The Context given to the constructor must be
 * a BaseActivity, because it is cast for lifecycle binding (bindUntilEvent) and for
 * getObject_type. Most row sizes are computed from screenWidth, so a zero width gives zero-sized
 * rows.
 */
public class HomeAdapter extends BaseRecyclerViewAdapter {
    /**
     * View-type ids returned by getBasicItemType and switched on in onCreateBasicItemViewHolder
     * and onBindBasicItemView. Each config row type is chosen by testing the group code for a
     * substring, so adding a type means adding a branch in all three places and keeping the same
     * branch order.
     */
    public static final int TYPE_BANNER_BIG = 1;
    public static final int TYPE_SHORTCUTS = 3;//首页快速入口
    public static final int TYPE_B_BANNER = 4;//首页banner下面的增加的横幅
    public static final int TYPE_POST = 5;//web view
    public static final int TYPE_RECOMMEND = 6;//推荐专题
    public static final int TYPE_STAR_STYLES = 7;//同款明星
    public static final int TYPE_BLOG_STYLES = 8;//同款达人
    public static final int TYPE_HOT_CATEGORYS = 9;//热门分类
    public static final int TYPE_THREE_PRODUCTS = 10;//三个商品
    public static final int TYPE_NEW_PRODUCTS = 11;//品牌首发
    public static final int TYPE_HOT_SALE_PRODUCTS = 12;//品牌热销
    public static final int TYPE_HOT_BRANDS = 13;//热门品牌
    public static final int TYPE_ITEMS_IMAGE = 1002;//图文
    /**
     * Every position after the products title row gets TYPE_ITEMS, whatever the product is;
     * TYPE_ITEMS_IMAGE has its own holder but getBasicItemType does not return it.
     */
    public static final int TYPE_ITEMS = 1001;//商品
    public static final int TYPE_PROMOTION_TITLE = 14;
    public static final int TYPE_HOME_NEW_BRAND = 15;//品牌首页新品 推荐
    public static final int TYPE_NEW_MEMBER = 42;// 新人团及限时秒杀
    public static final int TYPE_PRODUCT_LIMITED = 43;// 限时秒杀
    public static final int TYPE_COUNT_DOWN = 44;// 倒计时

    /**
     * Used for inflation, resources and navigation. mActivity is the same object cast to
     * BaseActivity, which supplies bindUntilEvent for requests and timers and getObject_type for
     * product-detail sources.
     */
    private final Context mContext;
    private BaseActivity mActivity;
    private List<AppConfigGroup> appConfigGroup;
    /**
     * Drawn after the title row. getBasicItemCount calls isEmpty on it, so it must not be null; an
     * empty list removes the title row as well as the product rows.
     */
    private List<ProductItem> productItems;
    /**
     * Assigned in each TopBannerHolder constructor, so it points to the banner of the most
     * recently created top-banner holder.
     */
    public XBanner bigBanner;
    /**
     * Assigned in the WebViewHolder constructor and used by refreshWebView, which needs a web row
     * holder to exist before it is called.
     */
    public WebView webView;

    /**
     * Product cell width set in the ProductViewHolder constructor and reused in bindProductItem to
     * scale bottom-label bitmaps to that width.
     */
    private int imageWidth;

    /**
     * Once-loaded markers: onPageFinished, NewProductHolder's onNext and HotSalesHolder's onNext
     * set them true, and onBindBasicItemView then returns early for those rows. Rebinding a row
     * that scrolls back therefore does not reload the page or repeat the request. They start false
     * and are cleared again when a new holder of that type is created.
     */
    private boolean webLoaded = false;
    private boolean newProductsLoaded = false;
    private boolean hotSalesLoaded = false;
    /**
     * Groups remembered for tab switching. SaleGroup is read by HotSalesHolder's tab listener;
     * womenGroup and menGoup are bound by CategoryHolder's first and second tab. All three are set
     * from binding code, not by the constructor.
     */
    private AppConfigGroup SaleGroup;
    private AppConfigGroup menGoup;
    private AppConfigGroup womenGroup;

    /**
     * mCategoryId is assigned before initConfigGroup runs, because the hot-recommend code it
     * matches is built from it. When dm is null, screenWidth and screenHeight stay 0 and every
     * size computed from them is 0.
     */
    public HomeAdapter(Context context, List<AppConfigGroup> list, List<ProductItem> productItems, int mCategoryId, DisplayMetrics dm) {
        this.mContext = context;
        this.mActivity = (BaseActivity) mContext;
        this.mCategoryId = mCategoryId;
        this.appConfigGroup = initConfigGroup(list);
        this.productItems = productItems;
        if (dm != null) {
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
        }
        webLoaded = false;
        newProductsLoaded = false;
        hotSalesLoaded = false;
    }

    /**
     * Replaces both data sets, rebuilds the filtered group list and clears webLoaded and
     * newProductsLoaded, so the web row and the new-products row load again when rebound after
     * notifyDataSetChanged. mCategoryId keeps its constructor value, and backColor keeps whatever
     * the shortcut row last set.
     */
    public void setData(List<AppConfigGroup> list, List<ProductItem> productItems) {
        this.mActivity = (BaseActivity) mContext;
        this.appConfigGroup = initConfigGroup(list);
        this.productItems = productItems;
        webLoaded = false;
        newProductsLoaded = false;
        notifyDataSetChanged();
    }

    /**
     * The 3 here is overwritten by the constructor before any use. The value 4 changes the
     * analytics label in the shortcut row and stops the category row from showing tabs.
     */
    private int mCategoryId = 3;
    /**
     * Becomes true after the first shuffle of a star or blog styles list, so later binds keep that
     * order for the life of this adapter.
     */
    private boolean isRefreshStyles = false;
    private int screenWidth;
    private int screenHeight;
    /**
     * Written only in EnterNavigationHolder.bindEnterNavigation from a group property and read by
     * BBannerHolder and WebViewHolder. Those rows are tinted only if the shortcut row bound before
     * them; otherwise backColor is still null and they keep their own background.
     */
    String backColor = null;

    /**
     * Filters the raw list in input order. A group is kept only if its code matches one of the
     * branches, and the first matching branch wins. Several branches also require non-empty links,
     * product sources or products, so rows with nothing to draw are dropped here instead of in the
     * holders. The result is stored in the field and also returned, and callers assign it again.
     * The argument must not be null, and a group whose code is null throws on the first contains
     * call.
     */
    private List<AppConfigGroup> initConfigGroup(List<AppConfigGroup> appConfigGroup) {
        this.appConfigGroup = new ArrayList<>();
        for (int i = 0; i < appConfigGroup.size(); i++) {
            AppConfigGroup appConfigGroupItem = appConfigGroup.get(i);
            String code = appConfigGroupItem.getCode();
            // Checked first because a test code such as one containing test_home_top_banners_big-3
            // also contains home_top_banners_big-3, and the next branch would keep it.
            if (code.contains("test_home_top_banners_big")) {
                // test banners are skipped
            } else if (code.contains("home_top_banners_big-" + 3)
                    && appConfigGroupItem.getLinks() != null && appConfigGroupItem.getLinks().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_shortcuts_links_v6")//首页快捷入口
                    && appConfigGroupItem.getLinks() != null && appConfigGroupItem.getLinks().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_b_banners_v1")
                    && appConfigGroupItem.getLinks() != null && appConfigGroupItem.getLinks().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_web_group")) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.equals("home_hot_recommends-" + mCategoryId + "_V3.0")
                    && appConfigGroupItem.getProduct_sources() != null && appConfigGroupItem.getProduct_sources().size() > 0) {
                // Matched by exact equality using the current category id, unlike the fixed -3
                // substring checks around it. A group with N product sources becomes N new groups
                // of one source each, and each copies the model id, code and title. For example,
                // three sources give three TYPE_RECOMMEND rows, but only the first gets
                // is_show_title and link_url, so only the first row shows the header and the more
                // button.
                for (int j = 0; j < appConfigGroupItem.getProduct_sources().size(); j++) {
                    AppConfigGroup newConfigGroup = new AppConfigGroup();
                    if (j == 0) {
                        newConfigGroup.setIs_show_title(appConfigGroupItem.getIs_show_title());
                        newConfigGroup.setLink_url(appConfigGroupItem.getLink_url());
                    }

                    newConfigGroup.setModel_id(appConfigGroupItem.getModel_id());
                    newConfigGroup.setCode(appConfigGroupItem.getCode());
                    newConfigGroup.setTitle(appConfigGroupItem.getTitle());
                    List<AppProductSrc> productSrcs = new ArrayList<>();
                    productSrcs.add(appConfigGroupItem.getProduct_sources().get(j));
                    newConfigGroup.setProduct_sources(productSrcs);
                    this.appConfigGroup.add(newConfigGroup);
                }
            } else if (code.contains("home_new_member_group") || code.contains("home_common_member_group")) {
                // Both member codes are kept without content checks. getBasicItemType later tells
                // them apart: the new-member code gives TYPE_NEW_MEMBER and the common-member code
                // gives TYPE_PRODUCT_LIMITED.
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_count_down_group")) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_new_brand-" + 3)
                    && appConfigGroupItem.getProduct_sources() != null && appConfigGroupItem.getProduct_sources().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_star_styles_v1")
                    && appConfigGroupItem.getProducts() != null && appConfigGroupItem.getProducts().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_blog_styles_v1")
                    && appConfigGroupItem.getProducts() != null && appConfigGroupItem.getProducts().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_recommend_products-" + 3)) {
                // Kept without checking its content; HomeRecommendProducts returns early itself
                // when the product sources are null or empty.
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_new_product_group")
                    && appConfigGroupItem.getProduct_sources() != null && appConfigGroupItem.getProduct_sources().size() > 0) {
                this.appConfigGroup.add(appConfigGroupItem);
            } else if (code.contains("home_hot_brand_v1-" + 3)) {
                // Kept without checks; HomeHotBrandHolder returns before drawing anything when the
                // group has no product sources.
                this.appConfigGroup.add(appConfigGroupItem);
            }
        }


        return this.appConfigGroup;
    }

    /**
     * Example: 5 groups and 10 products give 5 + 10 + 1 = 16 rows. 5 groups and no products give
     * 5, with no title row.
     */
    @Override
    public int getBasicItemCount() {
        // the title row before the products takes a position too
        return appConfigGroup.size() + (productItems.isEmpty() ? 0 : productItems.size() + 1);
    }

    /**
     * Codes are tested as substrings in a fixed order, and the first hit decides the type. The
     * count-down code is tested before the member codes. Hot-recommend rows are matched by prefix
     * only here, because initConfigGroup already checked their category suffix. A config code that
     * matches nothing falls back to TYPE_PROMOTION_TITLE. Positions past the groups give the title
     * row at exactly appConfigGroup.size() and product rows after it.
     */
    @Override
    public int getBasicItemType(int position) {
        if (position < appConfigGroup.size()) {
            AppConfigGroup appConfigGroupItem = appConfigGroup.get(position);
            String code = appConfigGroupItem.getCode();
            if (code.contains("home_top_banners_big-3")) {
                return TYPE_BANNER_BIG;
            } else if (code.contains("home_shortcuts_links_v6")) {
                return TYPE_SHORTCUTS;
            } else if (code.contains("home_b_banners_v1")) {
                return TYPE_B_BANNER;
            } else if (code.contains("home_web_group")) {
                return TYPE_POST;
            } else if (code.contains("home_hot_recommends")) {
                return TYPE_RECOMMEND;
            } else if (code.contains("home_count_down_group")) {
                return TYPE_COUNT_DOWN;
            } else if (code.contains("home_new_member_group")) {
                return TYPE_NEW_MEMBER;
            } else if (code.contains("home_common_member_group")) {
                return TYPE_PRODUCT_LIMITED;
            } else if (code.contains("home_new_brand-3")) {
                return TYPE_HOME_NEW_BRAND;
            } else if (code.contains("home_star_styles_v1")) {
                return TYPE_STAR_STYLES;
            } else if (code.contains("home_blog_styles_v1")) {
                return TYPE_BLOG_STYLES;
            } else if (code.contains("home_recommend_products-3")) {
                return TYPE_THREE_PRODUCTS;
            } else if (code.contains("home_new_product_group")) {
                return TYPE_NEW_PRODUCTS;
            } else if (code.contains("home_hot_brand_v1-3")) {
                return TYPE_HOT_BRANDS;
            } else {
                return TYPE_PROMOTION_TITLE;
            }
        }

        // Example with 5 groups: position 5 is the title row, and positions 6 onward are product
        // rows.
        if (position == appConfigGroup.size())
            return TYPE_PROMOTION_TITLE;
        else
            return TYPE_ITEMS;
    }

    /**
     * Delegates unchanged to the base class. useHeader answers false.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return super.onCreateHeaderViewHolder(parent, headerType);
    }

    /**
     * Every layout is inflated with a null parent, so the XML root's layout params are not
     * applied; holders that need a size set it themselves from screenWidth. Creating a
     * new-products or web holder also clears its load flag, because a fresh holder has no content
     * yet. Types without a branch fall back to an empty ImageVeiwHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER_BIG) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_home_top_banner, null);
            return new TopBannerHolder(view);
        } else if (viewType == TYPE_SHORTCUTS) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_kuaisurukou_new_view, null, false);
            return new EnterNavigationHolder(view);

        } else if (viewType == TYPE_B_BANNER) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_b_banner_view, null);
            return new BBannerHolder(view);

        } else if (viewType == TYPE_RECOMMEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_category_new_promotions_view, null);
            return new RecommendPromotionHolder(view);
        } else if (viewType == TYPE_COUNT_DOWN) {

            // The countdown row reuses the recommend row's layout. CountDownHolder also looks up
            // the timer views in it, so that layout must contain them.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_category_new_promotions_view, null);
            return new CountDownHolder(view);

        } else if (viewType == TYPE_NEW_MEMBER) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.home_new_member_view, null);
            return new NewMemberViewHolder(view);

        } else if (viewType == TYPE_PRODUCT_LIMITED) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_limited_view, null);
            return new CommonLimitedViewHolder(view);
        } else if (viewType == TYPE_HOME_NEW_BRAND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_category_new_brands_view, null);
            return new HomeNewBrandViewHolder(view);

        } else if (viewType == TYPE_STAR_STYLES || viewType == TYPE_BLOG_STYLES) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_same_star_styles_view, null);
            return new SameStarStylesHolder(view);
        } else if (viewType == TYPE_HOT_SALE_PRODUCTS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_hot_sales_view, null);
            return new HotSalesHolder(view);
        } else if (viewType == TYPE_NEW_PRODUCTS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_new_products_view, null);
            NewProductHolder holder = new NewProductHolder(view);
            // A new holder starts empty, so the flag is cleared to let the next bind send the
            // request again.
            newProductsLoaded = false;
            return holder;
        } else if (viewType == TYPE_THREE_PRODUCTS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_main_recommend_products_view, null, false);
            return new HomeRecommendProducts(view);
        } else if (viewType == TYPE_HOT_BRANDS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_hot_brand_view, null);
            return new HomeHotBrandHolder(view);
        } else if (viewType == TYPE_HOT_CATEGORYS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_categories_view, null);
            CategoryHolder holder = new CategoryHolder(view);
            // Loads the second-tab category group when the holder is created. onBindBasicItemView
            // shows tabs only if this lookup returned a group.
            loadMenCategoryGoup();
            return holder;
        } else if (viewType == TYPE_POST) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_webview, null, false);
            WebViewHolder holder = new WebViewHolder(view);
            // Cleared so the first bind of this new holder loads the page; onPageFinished sets it
            // again.
            webLoaded = false;
            return holder;
        } else if (viewType == TYPE_PROMOTION_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_head_title_view, null, false);
            return new TitleHolder(view);
        } else if (viewType == TYPE_ITEMS_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_list_item_view_image, null, false);
            return new PromotionsImageHolder(view);
        } else if (viewType == TYPE_ITEMS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, null, false);
            return new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.module_recycle_item_detail_image, null, false);
            return new ImageVeiwHolder(view);
        }
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
    }

    /**
     * Works out the view type again from the position and casts the holder to match, so each
     * branch here must agree with the one in onCreateBasicItemViewHolder. The title row at
     * appConfigGroup.size() has no branch and keeps the content it was inflated with. Product rows
     * are indexed after that title row.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        int basicItemType = getBasicItemType(position);
        if (basicItemType == TYPE_BANNER_BIG) {
            TopBannerHolder bannerHolder = (TopBannerHolder) holder;
            bannerHolder.bindBanner(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_SHORTCUTS) {
            EnterNavigationHolder navigationHolder = (EnterNavigationHolder) holder;
            navigationHolder.bindEnterNavigation(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_B_BANNER) {
            BBannerHolder bBannerHolder = (BBannerHolder) holder;
            bBannerHolder.bindBBanner(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_RECOMMEND) {
            RecommendPromotionHolder recommendHolder = (RecommendPromotionHolder) holder;
            recommendHolder.bindPromotions(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_COUNT_DOWN) {
            CountDownHolder countDownHolder = (CountDownHolder) holder;
            countDownHolder.bindCountDown(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_NEW_MEMBER) {
            NewMemberViewHolder newMemberHolder = (NewMemberViewHolder) holder;
            newMemberHolder.bindIsShowNewMemberView(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_PRODUCT_LIMITED) {
            CommonLimitedViewHolder limitedViewHolder = (CommonLimitedViewHolder) holder;
            limitedViewHolder.bindCommonLimited(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_HOME_NEW_BRAND) {

            HomeNewBrandViewHolder newBrandViewHolder = (HomeNewBrandViewHolder) holder;
            newBrandViewHolder.bindHomeNewBrand(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_STAR_STYLES || basicItemType == TYPE_BLOG_STYLES) {
            SameStarStylesHolder sameStarStylesHolder = (SameStarStylesHolder) holder;
            AppConfigGroup appGroup = appConfigGroup.get(position);
            // The shuffle runs at most once per adapter, and only when the config switch value is
            // exactly "1". If the switch is off, isRefreshStyles stays false and the lookup
            // repeats on each bind. The list returned by getProducts is shuffled in place, and
            // that order is what the holder's adapter receives.
            if (!isRefreshStyles) {
                AppProperty appProperty = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "home_same_star_function_switch");
                if (appProperty != null && "1".equals(appProperty.getValue())) {
                    if (appGroup.getProducts() != null
                            && !appGroup.getProducts().isEmpty()) {
                        Collections.shuffle(appGroup.getProducts());
                    }
                    isRefreshStyles = true;
                }
            }
            sameStarStylesHolder.bindData(appGroup);
        } else if (basicItemType == TYPE_HOT_SALE_PRODUCTS) {
            // Skips the row once a hot-sales request has succeeded; a failed request leaves the
            // flag false, so the next bind tries again.
            if (hotSalesLoaded) {
                return;
            }

            HotSalesHolder hotSalesHolder = (HotSalesHolder) holder;
            // SaleGroup is set before showAddTabLayout because adding the selected first tab
            // notifies the holder's tab listener, and that listener reads SaleGroup.
            SaleGroup = appConfigGroup.get(position);
            // Tabs are shown only when there is more than one source. The tab listener uses the
            // tab index as a source index, so the two tabs it adds need at least two sources.
            if (SaleGroup.getProduct_sources().size() > 1) {
                hotSalesHolder.lvTabLayoutView.setVisibility(View.VISIBLE);
                showAddTabLayout(hotSalesHolder.tabLayout);
            }
            hotSalesHolder.bindHotSales(SaleGroup, 0);
        } else if (basicItemType == TYPE_NEW_PRODUCTS) {
            if (newProductsLoaded) {
                return;
            }


            NewProductHolder newProductHolder = (NewProductHolder) holder;
            newProductHolder.bindNewProducts(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_THREE_PRODUCTS) {
            HomeRecommendProducts homeRecommendProducts = (HomeRecommendProducts) holder;
            homeRecommendProducts.bindRecommendProducts(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_HOT_BRANDS) {
            HomeHotBrandHolder hotBrandViewHolder = (HomeHotBrandHolder) holder;
            hotBrandViewHolder.bindHotBrand(appConfigGroup.get(position), 0);
        } else if (basicItemType == TYPE_HOT_CATEGORYS) {

            CategoryHolder categoryHolder = (CategoryHolder) holder;
            // womenGroup is the bound group itself, and the first tab binds it again when
            // selected.
            womenGroup = appConfigGroup.get(position);

            // Category id 4 never shows tabs. For other ids, tabs appear only if
            // loadMenCategoryGoup found a group when the holder was created.
            if (mCategoryId != 4) {
                if (menGoup != null) {
                    categoryHolder.lvTabLayoutView.setVisibility(View.VISIBLE);
                    showAddTabLayout(categoryHolder.tabLayout);
                }
            }
            // Passing a null grid makes bindCategory set up the title and find its own grid. With
            // isChangeData false every category is shown and no expand tile is added.
            categoryHolder.bindCategory(womenGroup, 4, true, null, false);
        } else if (basicItemType == TYPE_POST) {
            if (webLoaded) {
                return;
            }
            WebViewHolder webViewHolder = (WebViewHolder) holder;
            webViewHolder.bindWebView(appConfigGroup.get(position));
        } else if (basicItemType == TYPE_ITEMS) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Skips the groups and the title row. Example with 5 groups: position 6 maps to
            // productItems index 0.
            int realPosition = position - appConfigGroup.size() - 1;
            productViewHolder.bindProductItem(productItems.get(realPosition), realPosition);
        }
    }

    /**
     * Rebuilds exactly two tabs, with the first one selected, then draws dividers between them.
     * Child 0 of a design-library TabLayout is the LinearLayout strip that holds the tab views,
     * which is why it is cast and given divider settings. UIKit.reflexTabLayout runs last, after
     * the tabs exist.
     */
    private void showAddTabLayout(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        tabLayout.addTab(tabLayout.newTab().setText("女士"), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText("男士"), 1, false);
        LinearLayout parentLinerLayout = (LinearLayout) tabLayout.getChildAt(0);
        parentLinerLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        parentLinerLayout.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.search_item_center_line));
        parentLinerLayout.setDividerPadding(mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_10));
        UIKit.reflexTabLayout(tabLayout);
    }

    /**
     * Shows the shared header only when is_show_title is exactly 1, with the title passed through
     * WccConfigDispatcher.getWccString. The more button appears only for a non-empty link_url. Its
     * click saves the title as an evar, sends a category-prefixed event, dispatches the link with
     * the group code, and records a click with the model id. Any other flag value hides the whole
     * title_layout. The item view must contain title_layout, title and more_button.
     */
    private void initItemTitle(AppConfigGroup appGroup, View itemView) {
        View titleLayout = itemView.findViewById(R.id.title_layout);
        if (appGroup.getIs_show_title() == 1) {
            TextView titleTv = itemView.findViewById(R.id.title);
            titleTv.setText(WccConfigDispatcher.getWccString(mContext, appGroup.getTitle()));
            titleLayout.setVisibility(View.VISIBLE);
            String moreUrl = appGroup.getLink_url();
            View moreBtn = itemView.findViewById(R.id.more_button);
            if (TextUtils.isEmpty(appGroup.getLink_url())) {
                moreBtn.setVisibility(View.GONE);
            } else {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This analytics sequence (evar with the group title, category-prefixed
                        // event, dispatch, click event keyed by model id) repeats in most click
                        // handlers below with a different event code.
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, moreUrl, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle(), appGroup.getCode());
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", moreUrl);
                    }
                });
            }
        }else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a fixed configuration group. A null result means CategoryHolder shows no tabs and
     * its second tab has no group to bind.
     */
    private void loadMenCategoryGoup() {
        menGoup = ConfigManager.getInstance()
                .getAppConfigGroup("home_configuration_3", "home_men_hot_categories");
    }

    /**
     * view holders
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        /**
         * Pager banner with an icon indicator. The pager height is screenWidth * 0.8389 when
         * fullScreen is true and screenWidth * 0.6133 otherwise; a 1000-pixel screen gives 838 or
         * 613.
         */
        ViewPager bannerPager;
        IconPageIndicator indicator;
        View indicator_layout;

        public BannerHolder(@NonNull View itemView, boolean fullScreen) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.banner_pager);
            indicator = itemView.findViewById(R.id.indicator);
            indicator_layout = itemView.findViewById(R.id.indicator_layout);
            if (fullScreen)
                bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.838888888888889f)));
            else
                bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.6133333333333333f)));
        }

        /**
         * Converts each link into a BannerItem and copies its start and end times, so the click
         * handler can pass them to BannerUrlDispatcher. The indicator is hidden when there are
         * fewer than two banners.
         */
        private void bindBanner(final AppConfigGroup appGroup) {
            List<AppLink> appLinks = appGroup.getLinks();
            final List<BannerItem> bannerItems = new ArrayList<>();
            for (AppLink appLink : appLinks) {
                BannerItem item = new BannerItem(appLink.getLink_url()
                        , WccConfigDispatcher.getWccImageUrl(appLink.getImage())
                        , WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()));
                item.effective_at = appLink.getStart_at();
                item.expire_at = appLink.getEnd_at();
                bannerItems.add(item);
            }
            final BannerAdapter bannerAdapter = new BannerAdapter(mContext, bannerItems);
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.notifyDataSetChanged();
            if (bannerItems.size() < 2) {
                indicator_layout.setVisibility(View.GONE);
            }

            bannerAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    BaiduEventHelper.onBaiduEvent(mContext, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url);
                    BannerUrlDispatcher.dispatch(mContext, item.url, "home_top_banners"
                            , WccConfigDispatcher.getCategoryString(mContext) + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", item.image_url, item.url);
                }
            });
        }
    }

    /**
     * Sizes the XBanner at screenWidth * 1.1227 high and publishes it through the adapter's
     * bigBanner field. Example: a 1000-pixel screen gives a 1000 by 1122 banner.
     */
    public class TopBannerHolder extends RecyclerView.ViewHolder {

        public TopBannerHolder(@NonNull View itemView) {
            super(itemView);
            bigBanner = itemView.findViewById(R.id.banner);
            bigBanner.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.1226666666666667f)));
        }

        /**
         * Builds two parallel lists from the links. images feeds XBanner's data and loadBanner,
         * and bannerItems holds the click data; both use the same index, so the clicked position
         * finds its BannerItem. setData gets null as its second argument, and the page images are
         * filled in loadBanner through GlideHelper.loadImageSuportGif. Links come from a group
         * kept only with at least one link.
         */
        private void bindBanner(final AppConfigGroup appGroup) {
            List<AppLink> appLinks = appGroup.getLinks();
            final List<String> images = new ArrayList<>();
            final List<BannerItem> bannerItems = new ArrayList<>();
            for (AppLink appLink : appLinks) {
                BannerItem item = new BannerItem(appLink.getLink_url()
                        , WccConfigDispatcher.getWccImageUrl(appLink.getImage())
                        , WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()));
                item.effective_at = appLink.getStart_at();
                item.expire_at = appLink.getEnd_at();
                images.add(WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                bannerItems.add(item);
            }

            bigBanner.setData(images, null);
            bigBanner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    // XBanner passes the page view, and the cast requires it to be an ImageView.
                    // Center-crop fills the fixed banner size.
                    ImageView imageView = (ImageView) view;

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    GlideHelper.loadImageSuportGif(imageView, images.get(position));
                }
            });

            bigBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // Clicks are reported with the group title and code as well as the banner
                    // link, then dispatched with the link's validity times.
                    BannerItem bannerItem = bannerItems.get(position);
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), bannerItem.url);
                    BaiduEventHelper.onBaiduEvent(mContext, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + bannerItem.title + "_" + bannerItem.url + "_" + bannerItem.image_url);
                    BannerUrlDispatcher.dispatch(mContext, bannerItem.url, "home_top_banners"
                            , WccConfigDispatcher.getCategoryString(mContext) + "_" + bannerItem.title + "_" + bannerItem.url + "_" + bannerItem.image_url, bannerItem.effective_at, bannerItem.expire_at);
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", bannerItem.image_url, bannerItem.url);
                }
            });
        }
    }

    /**
     * Fixed left tile of 119 by 148 dp, with a 2 by 2 grid of further shortcut tiles to its right.
     */
    class EnterNavigationHolder extends RecyclerView.ViewHolder {

        ImageView ivLeftImg;
        LinearLayout lvLeftView;
        GridLayout navigation_gridLayout;

        public EnterNavigationHolder(@NonNull View itemView) {
            super(itemView);
            lvLeftView = itemView.findViewById(R.id.lvLeftView);
            ivLeftImg = itemView.findViewById(R.id.ivLeftImg);

            lvLeftView.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(mContext, 119), Utils.dip2px(mContext, 148)));
            navigation_gridLayout = itemView.findViewById(R.id.navigation_gridLayout);
        }

        /**
         * The first link fills the left tile and the remaining links fill the grid. The method
         * returns early when the grid already has columns: GridLayout starts with an undefined
         * column count and this method sets it to 2, so a rebind of the same holder does not add
         * the tiles twice. It also sets the adapter-wide backColor that later rows use.
         */
        private void bindEnterNavigation(final AppConfigGroup appGroup) {
            List<AppLink> items = new ArrayList<>();
            List<AppLink> appLinks = appGroup.getLinks();
            if (appLinks.isEmpty()) {
                return;
            }
            if (navigation_gridLayout.getColumnCount() > 0) {
                return;
            }
            // Looks for the property whose code contains home_shortcut_background_color_v6-
            // followed by the category id. If several match, the last one wins; if none match,
            // backColor keeps its previous value.
            List<AppProperty> properties = appGroup.getProperties();
            if (properties == null || properties.isEmpty()) {
            } else {
                for (int i = 0; i < properties.size(); i++) {
                    AppProperty appProperty = properties.get(i);
                    String code = "home_shortcut_background_color_v6" + "-" + mCategoryId;
                    if (appProperty.getCode().contains(code)) {
                        backColor = appProperty.getValue();
                    }
                }
            }

            try {
                // Only values containing '#' are parsed. Color.parseColor throws
                // IllegalArgumentException for text it cannot read, and the catch leaves the
                // background unchanged in that case.
                if (!TextUtils.isEmpty(backColor) && backColor.contains("#")) {
                    itemView.setBackgroundColor(Color.parseColor(backColor));
                }
            } catch (Throwable e) {
            }

            final AppLink itemLeft = appGroup.getLinks().get(0);
            GlideHelper.loadImageSuportGif(ivLeftImg, WccConfigDispatcher.getWccImageUrl(itemLeft.getImage()));
            lvLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Category id 4 selects a different first label for the shortcut evar; both
                    // grid tiles and the left tile use this rule.
                    if (mCategoryId == 4) {
                        GrowingIOManager.getInstance().saveEnterNavigationEvar("男士", appGroup.getTitle(), itemLeft.getTitle_key());
                    } else {
                        GrowingIOManager.getInstance().saveEnterNavigationEvar("首页", appGroup.getTitle(), itemLeft.getTitle_key());
                    }
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), itemLeft.getTitle_key());
                    BannerUrlDispatcher.dispatch(mContext, itemLeft.getLink_url(), "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, itemLeft.getTitle_key()));

                }
            });

            // Drops the left-tile link from the list returned by getLinks, so the remaining links
            // are indexed from zero for the grid. Example: 7 links leave 6, of which the first 5
            // are copied into items; with 5 or fewer left, items is that list itself.
            appLinks.remove(0);

            if (appLinks.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    items.add(appLinks.get(i));
                }
            } else {
                items = appLinks;
            }
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            // Splits the width to the right of the 119 dp tile, minus padding on both sides, into
            // two columns. Example: screenWidth 1000, 119 dp as 357 pixels and activity_padding 30
            // give (1000 - 357 - 60) / 2 = 291 pixels.
            int cellWidth = (screenWidth - Utils.dip2px(mContext, 119) - padding * 2) / 2;
            int cols = 2;
            int rows = 2;

            navigation_gridLayout.setColumnCount(cols);
            navigation_gridLayout.setRowCount(rows);

            // Fills the grid row by row with position = y * 2 + x, and returns at the first
            // position beyond items, so at most four tiles appear. Example: 3 items fill both
            // cells of row 0 and the first cell of row 1. Row 0 and row 1 use different background
            // drawables.
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    int position = y * cols + x;
                    if (position > items.size() - 1) {
                        return;
                    }
                    final AppLink item = items.get(position);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_kuaisurukou_right_view, null);
                    ImageView imageView = view.findViewById(R.id.image);
                    if (y == 0) {
                        view.setBackground(mContext.getResources().getDrawable(R.drawable.item_home_kuaisurukou_right_bg));

                    } else {
                        view.setBackground(mContext.getResources().getDrawable(R.drawable.item_home_kuaisurukou_right_next_bg));

                    }
                    GlideHelper.loadImageSuportGif(imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mCategoryId == 4) {
                                GrowingIOManager.getInstance().saveEnterNavigationEvar("男士", appGroup.getTitle(), item.getTitle_key());
                            } else {
                                GrowingIOManager.getInstance().saveEnterNavigationEvar("首页", appGroup.getTitle(), item.getTitle_key());
                            }
                            GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), item.getTitle_key());
                            BaiduEventHelper.onBaiduEvent(mContext, "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());
                        }
                    });
                    GridLayout.Spec rowSpec = GridLayout.spec(y);
                    GridLayout.Spec columnSpec = GridLayout.spec(x);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);

                    params.width = cellWidth;
                    params.setGravity(Gravity.CENTER);

                    navigation_gridLayout.addView(view, params);
                }
            }
        }


    }

    /**
     * A banner image inset by 12 dp on each side over a full-width backing view 12 dp taller than
     * the image. Example: screenWidth 1000 and 12 dp as 36 pixels give a 928 by 316 image and a
     * 1000 by 352 backing view.
     */
    class BBannerHolder extends RecyclerView.ViewHolder {
        ImageView bBannerImg;
        View backView;

        public BBannerHolder(@NonNull View itemView) {
            super(itemView);
            bBannerImg = itemView.findViewById(R.id.bBannerImg);
            backView = itemView.findViewById(R.id.backView);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            int bBannerImgWidth = screenWidth - Utils.dip2px(mContext, 12) * 2;
            int bBannerImgHeight = (int) (bBannerImgWidth * 0.341246290801187f);

            bBannerImg.getLayoutParams().width = bBannerImgWidth;
            bBannerImg.getLayoutParams().height = bBannerImgHeight;
            backView.getLayoutParams().width = screenWidth;
            backView.getLayoutParams().height = (bBannerImgHeight + Utils.dip2px(mContext, 12));
        }

        /**
         * Shows only the first link; initConfigGroup kept this group only with at least one link,
         * so get(0) has an element. The backing view takes backColor when the shortcut row has set
         * it. Here the value is parsed without the '#' check, and a value Color.parseColor rejects
         * is caught and leaves the background unchanged.
         */
        private void bindBBanner(final AppConfigGroup appGroup) {
            final List<AppLink> links = appGroup.getLinks();
            GlideHelper.loadImageSuportGif(bBannerImg, WccConfigDispatcher.getWccImageUrl(links.get(0).getImage()));
            bBannerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppLink item = links.get(0);
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), item.getLink_url());
                    BaiduEventHelper.onBaiduEvent(mContext, "home_b_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key());
                    BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_b_banner", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key(), item.getStart_at(), item.getEnd_at());
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());

                }
            });

            try {
                if (!TextUtils.isEmpty(backColor)) {
                    backView.setBackgroundColor(Color.parseColor(backColor));

                }
            } catch (Throwable e) {
            }
        }

    }


    /**
     * Title, description and a nested product list set up through UIKit.initHowToWareRecycler. It
     * has no bind method of its own.
     */
    class PromotionsHolder extends RecyclerView.ViewHolder {
        View content_layout;
        TextView titleTv;
        TextView descTv;
        RecyclerView recyclerView;

        public PromotionsHolder(@NonNull View itemView) {
            super(itemView);
            content_layout = itemView.findViewById(R.id.content_layout);
            titleTv = itemView.findViewById(R.id.title);
            descTv = itemView.findViewById(R.id.desc);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);

        }
    }

    /**
     * Banner image width is the screen width minus padding on both sides, and its height is
     * screenWidth * 0.4786; a 1000-pixel screen gives a height of 478.
     */
    class RecommendPromotionHolder extends RecyclerView.ViewHolder {

        View title_layout;
        ImageView imageView;
        TextView descTv;
        RelativeLayout rvRecycleview;
        RecyclerView recyclerView;

        public RecommendPromotionHolder(@NonNull View itemView) {
            super(itemView);
            title_layout = itemView.findViewById(R.id.title_layout);
            imageView = itemView.findViewById(R.id.image);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth - padding * 2;
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (screenWidth * 0.47863247863247865f);
            descTv = itemView.findViewById(R.id.desc);
            rvRecycleview = itemView.findViewById(R.id.rvRecycleView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
        }

        /**
         * Returns before touching the header when there are no sources. For each source it loads
         * the banner, wires the click, sets the description and builds a product list. Every pass
         * writes to the same views, so with several sources the last one processed decides what is
         * shown; groups split in initConfigGroup carry one source each. A source with an empty
         * product list hides the list area and ends the method. getProducts must not be null here.
         */
        private void bindPromotions(final AppConfigGroup appGroup) {
            List<AppProductSrc> appProductSrcs = appGroup.getProduct_sources();
            if (appProductSrcs == null || appProductSrcs.isEmpty()) {
                return;
            }

            initItemTitle(appGroup, itemView);
            for (int i = 0; i < appProductSrcs.size(); i++) {
                final AppProductSrc productSrc = appProductSrcs.get(i);
                GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), productSrc.getLink_url());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(productSrc.getImage()), productSrc.getLink_url());

                    }
                });

                // An empty or null description hides the text view, so a recycled holder does not
                // keep the previous row's text.
                String desc = productSrc.getDescriptions();
                if (TextUtils.isEmpty(desc)) {
                    descTv.setVisibility(View.GONE);
                } else {
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText(desc);
                }
                if (productSrc.getProducts().isEmpty()) {
                    rvRecycleview.setVisibility(View.GONE);
                    return;
                } else {
                    rvRecycleview.setVisibility(View.VISIBLE);
                    // Created empty and filled through setDatas. The more entry below is wired
                    // only when the source has a link.
                    HowtowearRecommendsProductAdapter adapter = new HowtowearRecommendsProductAdapter(mContext, null);
                    adapter.setDatas(productSrc.getProducts());

                    adapter.setOnProductClickListener(new HowtowearRecommendsProductAdapter.OnProductClickListener() {
                        @Override
                        public void onClick(int productId, String productName, ProductItem productItem) {
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                            GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productName, productId, appGroup.getTitle(), appGroup.getCode());
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            ProductDetailActivity.start(mContext, productItem, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                        }
                    });

                    String link = productSrc.getLink_url();
                    if (!TextUtils.isEmpty(link)) {
                        adapter.setOnMoreProductClickListener(new HowtowearRecommendsProductAdapter.OnMoreProductClickListener() {
                            @Override
                            public void onClick() {
                                GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                                BannerUrlDispatcher.dispatch(mContext, link);
                                PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", link);
                            }
                        });
                    }
                    recyclerView.setAdapter(adapter);
                }
            }

        }
    }

    /**
     * Same layout as the recommend row plus a countdown bar. The image spans the full width at
     * screenWidth * 0.48, which is 480 for a 1000-pixel screen.
     */
    class CountDownHolder extends RecyclerView.ViewHolder {

        View title_layout;
        ImageView imageView;
        TextView descTv;
        RecyclerView recyclerView;
        LimitedCountDownTimerView lcCountDownTimer;
        View lvCountDownTimeView;
        RelativeLayout rvRecycleView;

        public CountDownHolder(@NonNull View itemView) {
            super(itemView);
            title_layout = itemView.findViewById(R.id.title_layout);
            imageView = itemView.findViewById(R.id.image);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth;
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (screenWidth * 0.48f);

            descTv = itemView.findViewById(R.id.desc);
            lvCountDownTimeView = itemView.findViewById(R.id.lvCountDownTimeView);
            lcCountDownTimer = itemView.findViewById(R.id.lcCountDownTimer);

            rvRecycleView = itemView.findViewById(R.id.rvRecycleView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
        }


        /**
         * Counts down from times seconds with Flowable.intervalRange(0, times, 0, 1, SECONDS),
         * which emits 0 at once and then one number per second up to times - 1. Each emission
         * shows times - n, so times = 3 shows 3, 2 and 1. Completion follows right after the last
         * emission and hides countView. The four values from Utils.formDays go to setTime in
         * order. Zero or negative times start nothing, and the subscription ends when the activity
         * reaches DESTROY.
         */
        private void daojishi(
                final int times, final LimitedCountDownTimerView countDownTime, final View countView) {
            if (times > 0) {
                Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int time = (int) (times - aLong);
                                int[] date = Utils.formDays(time);
                                countDownTime.setTime(date[0], date[1], date[2], date[3]);
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                countView.setVisibility(View.GONE);
                            }
                        }).compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
            }
        }

        /**
         * Same per-source loop as bindPromotions, plus a timer. A source whose validity tag has a
         * positive end_at starts a countdown of end_at seconds, since that is the count daojishi
         * takes. When the countdown finishes, the whole row's view is hidden.
         */
        private void bindCountDown(final AppConfigGroup appGroup) {
            List<AppProductSrc> appProductSrcs = appGroup.getProduct_sources();
            if (appProductSrcs == null || appProductSrcs.isEmpty()) {
                return;
            }

            initItemTitle(appGroup, itemView);
            for (int i = 0; i < appProductSrcs.size(); i++) {
                final AppProductSrc productSrc = appProductSrcs.get(i);
                GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), productSrc.getLink_url());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(productSrc.getImage()), productSrc.getLink_url());

                    }
                });

                String desc = productSrc.getDescriptions();
                if (TextUtils.isEmpty(desc)) {
                    descTv.setVisibility(View.GONE);
                } else {
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText(desc);
                }

                if (productSrc.getValidity_tag() != null) {
                    AppValidity appValidity = productSrc.getValidity_tag();
                    // The visibility check stops a rebind from starting a second timer while one
                    // is already showing.
                    if ((appValidity.end_at > 0) && lvCountDownTimeView.getVisibility() != View.VISIBLE) {
                        lvCountDownTimeView.setVisibility(View.VISIBLE);
                        daojishi(appValidity.end_at, lcCountDownTimer, itemView);
                    }
                }

                // A null or empty product list only hides the list area, and the loop goes on to
                // the next source.
                if (productSrc.getProducts() == null || productSrc.getProducts().isEmpty()) {
                    rvRecycleView.setVisibility(View.GONE);
                } else {
                    rvRecycleView.setVisibility(View.VISIBLE);
                    HowtowearProductAdapter adapter = new HowtowearProductAdapter(mContext, null);
                    adapter.setDatas(productSrc.getProducts());

                    adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                        @Override
                        public void onClick(int productId, String productName, ProductItem productItem) {
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                            GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productName, productId, appGroup.getTitle(), appGroup.getCode());
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            ProductDetailActivity.start(mContext, productItem, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                        }
                    });

                    String link = productSrc.getLink_url();
                    if (!TextUtils.isEmpty(link)) {
                        adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                            @Override
                            public void onClick() {
                                GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                                BannerUrlDispatcher.dispatch(mContext, link);
                                PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", link);
                            }
                        });
                    }
                    recyclerView.setAdapter(adapter);
                }


            }

        }
    }

    /**
     * Image-plus-products row for a single AppProductSrc. The image tap and the more entry both
     * dispatch the source's link, with no analytics; product taps open the detail screen with an
     * empty source.
     */
    class PromotionsImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView descTv;
        RecyclerView recyclerView;

        public PromotionsImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = screenWidth;
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = (int) (screenWidth * 0.48f);
            descTv = itemView.findViewById(R.id.desc);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
        }

        /**
         * Binds one source directly, without the header setup the other holders do. The more entry
         * is wired only for a non-empty link.
         */
        private void bindData(final AppProductSrc productSrc) {
            GlideHelper.loadBannerImage(imageView, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url());
                }
            });

            String desc = productSrc.getDescriptions();
            if (TextUtils.isEmpty(desc)) {
                descTv.setVisibility(View.GONE);
            } else {
                descTv.setVisibility(View.VISIBLE);
                descTv.setText(desc);
            }

            HowtowearProductAdapter adapter = new HowtowearProductAdapter(mContext, null);
            adapter.setDatas(productSrc.getProducts());

            adapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem productItem) {
                    ProductDetailActivity.start(mContext, productItem, "");
                }
            });
            final String url = productSrc.getLink_url();
            if (!TextUtils.isEmpty(url)) {
                adapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        BannerUrlDispatcher.dispatch(mContext, url);
                    }
                });
            }
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Fallback holder with no views and no binding.
     */
    class ImageVeiwHolder extends RecyclerView.ViewHolder {

        public ImageVeiwHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Stretches title_layout to the screen width. The title row's position has no branch in
     * onBindBasicItemView, so bind is not called for it there.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            View titleLayout = itemView.findViewById(R.id.title_layout);
            titleLayout.getLayoutParams().width = screenWidth;
        }

        private void bind(AppConfigGroup appGroup) {
            initItemTitle(appGroup, itemView);
        }
    }

    /**
     * Grid cell for one ProductItem in the list after the title row, sized from screenWidth.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        public View imageLayout;
        public ImageView iv_lable_img;
        public ImageView iv_bottom_lable;
        public ImageView imageView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_layout);
            // Half the screen minus one and a half times 12 dp, with integer division. With
            // screenWidth 1000 and 12 dp as 36 pixels, 36 / 2 * 3 = 54 and the width is 500 - 54 =
            // 446; the image area height is 446 * 1.3369 = 596. The result goes into the
            // adapter-wide imageWidth field.
            imageWidth = screenWidth / 2 - Utils.dip2px(mContext, 12) / 2 * 3;
            int layoutImageViewHeight = (int) (imageWidth * 1.3368884429526688f);
            // The item root gets RelativeLayout params with width imageWidth and wrapped height.
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = layoutImageViewHeight;
            imageView = itemView.findViewById(R.id.image);
            brand = itemView.findViewById(R.id.brand);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            basePrice = itemView.findViewById(R.id.base_price);
            // The original price is drawn struck through; it is shown only when it differs from
            // the final price.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = itemView.findViewById(R.id.soldout);
            iv_lable_img = itemView.findViewById(R.id.iv_lable_img);
            iv_bottom_lable = itemView.findViewById(R.id.iv_bottom_lable);
        }

        /**
         * basePrice is shown only when price and final_price differ, compared with ==. soldout
         * appears unless is_in_stock is exactly "1", so a null value also shows it.
         */
        public void bindProductItem(final ProductItem item, final int position) {
            GlideHelper.loadProductImage(imageView, item.image_url);
            // Stores the item as the label view's tag so the download callback below can check
            // that this holder still shows the same product when the bitmap arrives.
            iv_bottom_lable.setTag(item);
            brand.setText(item.brand_name);
            name.setText(item.name);
            price.setText(item.formatted_final_price);
            basePrice.setText(item.formatted_price);
            if (item.price == item.final_price) {
                basePrice.setVisibility(View.GONE);
            } else {
                basePrice.setVisibility(View.VISIBLE);
            }
            if ("1".equals(item.is_in_stock)) {
                soldout.setVisibility(View.GONE);
            } else {
                soldout.setVisibility(View.VISIBLE);
            }

            final AppProductLabel lable = item.product_label;
            if (lable != null) {
                // Location "2" selects the full-width bottom label, which opens its link when
                // tapped; any other location uses the small corner label loaded directly.
                // getLocation must not return null here.
                if (lable.getLocation().equals("2")) {
                    iv_lable_img.setVisibility(View.GONE);
                    iv_bottom_lable.setVisibility(View.VISIBLE);
                    iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                        }
                    });
                    // The height starts at 0 so a recycled holder does not show the previous
                    // label's size before the new bitmap arrives.
                    iv_bottom_lable.getLayoutParams().height = 0;
                    GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            // The tag check drops a bitmap that arrives after this view was
                            // rebound to another product.
                            if (bitmap != null && iv_bottom_lable.getTag() == item) {
                                // Scales the label to imageWidth and keeps the bitmap's aspect
                                // ratio; the multiplication comes first, so integer division loses
                                // little. Example: imageWidth 446 and a 300 by 60 bitmap give 446
                                // * 60 / 300 = 89.
                                int realHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                                iv_bottom_lable.getLayoutParams().height = realHeight;
                                iv_bottom_lable.setImageBitmap(bitmap);
                            }

                        }
                    });

                } else {
                    iv_lable_img.setVisibility(View.VISIBLE);
                    iv_bottom_lable.setVisibility(View.GONE);
                    GlideHelper.loadImage(iv_lable_img, lable.getImage_url());
                }
            } else {
                iv_lable_img.setVisibility(View.GONE);
                iv_bottom_lable.setVisibility(View.GONE);
            }
            // Product taps are reported with the fixed code guess_you_may_like and a product URL
            // built from the endpoint and id, then open the detail screen with an empty source.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", "猜你喜欢");
                    GrowingIOManager.getInstance().saveTrackOnClick(item.brand_name, item.name, item.product_id, "猜你喜欢", "guess_you_may_like");
                    String url = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, "guess_you_may_like", item.image_url, url);
                    ProductDetailActivity.start(mContext, item, "");
                }
            });
        }
    }

    /**
     * Three products side by side in a panel sized from the screen width. Its fields are looked up
     * in getProductPreferred, not in the constructor.
     */
    class ThreeProductsHolder extends RecyclerView.ViewHolder {

        private ImageView product_preferred_image_1;
        private ImageView product_preferred_image_2;
        private ImageView product_preferred_image_3;
        private TextView product_preferred_name_1;
        private TextView product_preferred_name_2;
        private TextView product_preferred_name_3;
        private TextView product_preferred_price_1;
        private TextView product_preferred_price_2;
        private TextView product_preferred_price_3;
        private TextView product_preferred_base_price_1;
        private TextView product_preferred_base_price_2;
        private TextView product_preferred_base_price_3;

        private View contentView;
        private View loadingView;
        private ImageView iv_lable_img;

        public ThreeProductsHolder(@NonNull View itemView) {
            super(itemView);

        }

        /**
         * Panel width is two thirds of the screen and its height 1.34 times that: screenWidth 1000
         * gives 666 by 892. Returns before sizing anything when the group has no products.
         */
        private void bindThreeProduct(final AppConfigGroup appGroup) {
            final List<AppProduct> products = appGroup.getProducts();
            if (products == null || products.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);
            final int layoutItemWidth = (int) (screenWidth * 0.6666667f);
            int productPreferredLayoutHeight = (int) (layoutItemWidth * 1.34f);

            View contentView = itemView.findViewById(R.id.product_preferred_layout);
            contentView.getLayoutParams().height = productPreferredLayoutHeight;
            RelativeLayout productPreferredItem = itemView.findViewById(R.id.product_preferred_item);
            productPreferredItem.getLayoutParams().height = productPreferredLayoutHeight;
            productPreferredItem.getLayoutParams().width = layoutItemWidth;
            getProductPreferred(appGroup, products, itemView);

        }

        /**
         * Binds slots 1, 2 and 3 to list entries 0, 1 and 2 in order, inside one try block. With
         * fewer than three products, get throws IndexOutOfBoundsException at the first missing
         * slot, the catch prints it, and the earlier slots stay bound. Each slot hides its
         * struck-out price when price_value equals original_price_value. A tap copies the
         * AppProduct fields into a new ProductItem, because ProductDetailActivity.start takes one
         * here, and reports the product URL built from the endpoint and id.
         */
        private void getProductPreferred(final AppConfigGroup appGroup, List<AppProduct> listBean, View view) {

            product_preferred_image_1 = view.findViewById(R.id.product_preferred_image_1);
            product_preferred_image_2 = view.findViewById(R.id.product_preferred_image_2);
            product_preferred_image_3 = view.findViewById(R.id.product_preferred_image_3);
            product_preferred_name_1 = view.findViewById(R.id.product_preferred_name_1);
            product_preferred_name_2 = view.findViewById(R.id.product_preferred_name_2);
            product_preferred_name_3 = view.findViewById(R.id.product_preferred_name_3);
            product_preferred_price_1 = view.findViewById(R.id.product_preferred_price_1);
            product_preferred_price_2 = view.findViewById(R.id.product_preferred_price_2);
            product_preferred_price_3 = view.findViewById(R.id.product_preferred_price_3);
            iv_lable_img = view.findViewById(R.id.iv_lable_img);
            product_preferred_base_price_1 = view.findViewById(R.id.product_preferred_base_price_1);
            product_preferred_base_price_1.setPaintFlags(product_preferred_base_price_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            product_preferred_base_price_2 = view.findViewById(R.id.product_preferred_base_price_2);
            product_preferred_base_price_2.setPaintFlags(product_preferred_base_price_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            product_preferred_base_price_3 = view.findViewById(R.id.product_preferred_base_price_3);
            product_preferred_base_price_3.setPaintFlags(product_preferred_base_price_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            contentView = view.findViewById(R.id.product_preferred_layout);
            loadingView = view.findViewById(R.id.progressBar);
            // Hides the progress bar and shows content at once, because the products already come
            // with the group and are not fetched.
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            try {
                //products_1
                final AppProduct product1 = listBean.get(0);
                GlideHelper.loadProductImage(product_preferred_image_1,product1.getThumbnail());
                product_preferred_name_1.setText(product1.getBrand());
                product_preferred_price_1.setText(product1.getPrice());
                product_preferred_base_price_1.setText(product1.getOriginal_price());
                if (product1.getPrice_value() == product1.getOriginal_price_value()) {
                    product_preferred_base_price_1.setVisibility(View.GONE);
                } else {
                    product_preferred_base_price_1.setVisibility(View.VISIBLE);
                }
                product_preferred_image_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(product1.getBrand(), product1.getTitle(), product1.getProduct_id(), appGroup.getTitle(), appGroup.getCode());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        ProductItem item = new ProductItem();
                        item.product_id = product1.getProduct_id();
                        item.image_url = product1.getThumbnail();
                        item.name = product1.getTitle();
                        item.brand_name = product1.getBrand();
                        item.formatted_final_price = product1.getPrice();
                        item.formatted_price = product1.getOriginal_price();
                        item.price = (float) product1.getOriginal_price_value();
                        item.final_price = (float) product1.getPrice_value();
                        ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", item.image_url, url);
                    }
                });
                //products_2
                final AppProduct product2 = listBean.get(1);
                GlideHelper.loadProductImage(product_preferred_image_2,product2.getThumbnail());
                product_preferred_name_2.setText(product2.getBrand());
                product_preferred_price_2.setText(product2.getPrice());
                product_preferred_base_price_2.setText(product2.getOriginal_price());
                if (product2.getPrice_value() == product2.getOriginal_price_value()) {
                    product_preferred_base_price_2.setVisibility(View.GONE);
                } else {
                    product_preferred_base_price_2.setVisibility(View.VISIBLE);
                }
                product_preferred_image_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(product2.getBrand(), product2.getTitle(), product2.getProduct_id(), appGroup.getTitle(), appGroup.getCode());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        ProductItem item = new ProductItem();
                        item.product_id = product2.getProduct_id();
                        item.image_url = product2.getThumbnail();
                        item.name = product2.getTitle();
                        item.brand_name = product2.getBrand();
                        item.formatted_final_price = product2.getPrice();
                        item.formatted_price = product2.getOriginal_price();
                        item.price = (float) product2.getOriginal_price_value();
                        item.final_price = (float) product2.getPrice_value();
                        ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", item.image_url, url);
                    }
                });

                //products_3
                final AppProduct product3 = listBean.get(2);
                GlideHelper.loadProductImage(product_preferred_image_3,product3.getThumbnail());
                product_preferred_name_3.setText(product3.getBrand());
                product_preferred_price_3.setText(product3.getPrice());
                product_preferred_base_price_3.setText(product3.getOriginal_price());
                if (product3.getPrice_value() == product3.getOriginal_price_value()) {
                    product_preferred_base_price_3.setVisibility(View.GONE);
                } else {
                    product_preferred_base_price_3.setVisibility(View.VISIBLE);
                }
                product_preferred_image_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(product3.getBrand(), product3.getTitle(), product3.getProduct_id(), appGroup.getTitle(), appGroup.getCode());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        ProductItem item = new ProductItem();
                        item.product_id = product3.getProduct_id();
                        item.image_url = product3.getThumbnail();
                        item.name = product3.getTitle();
                        item.brand_name = product3.getBrand();
                        item.formatted_final_price = product3.getPrice();
                        item.formatted_price = product3.getOriginal_price();
                        item.price = (float) product3.getOriginal_price_value();
                        item.final_price = (float) product3.getPrice_value();
                        ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", item.image_url, url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stacks one inflated block per product source into lvRecommendProductsView, each with its own
     * nested product list.
     */
    class HomeRecommendProducts extends RecyclerView.ViewHolder {

        LinearLayout lvRecommendProductsView;

        public HomeRecommendProducts(@NonNull View itemView) {
            super(itemView);
            lvRecommendProductsView = itemView.findViewById(R.id.lvRecommendProductsView);
        }

        /**
         * removeAllViews runs before adding, so rebinding a recycled holder replaces the old
         * blocks instead of appending to them. The name and description come straight from
         * title_key and descriptions, without the WccConfigDispatcher lookup. Product taps pass
         * mActivity.getObject_type() as the detail screen's source and send no click event.
         */
        private void bindRecommendProducts(final AppConfigGroup appGroup) {
            final List<AppProductSrc> products = appGroup.getProduct_sources();

            if (products == null || products.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);
            lvRecommendProductsView.removeAllViews();
            for (int i = 0; i < products.size(); i++) {
                View productView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend_product, null);
                TextView tvRecommendName = productView.findViewById(R.id.tvRecommendName);
                TextView tvREcommendValue = productView.findViewById(R.id.tvREcommendValue);
                RecyclerView recyclerView = productView.findViewById(R.id.recyclerView);

                lvRecommendProductsView.addView(productView);
                AppProductSrc productSrc = products.get(i);
                tvRecommendName.setText(productSrc.getTitle_key());
                tvREcommendValue.setText(productSrc.getDescriptions());

                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);

                HowtowearNewBrandProductAdapter adapter = new HowtowearNewBrandProductAdapter(mContext, null);
                adapter.setDatas(productSrc.getProducts());

                recyclerView.setAdapter(adapter);
                adapter.setOnProductClickListener(new HowtowearNewBrandProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int productId, String productName, ProductItem productItem) {

                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.name, productId, appGroup.getTitle(), appGroup.getCode());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        ProductDetailActivity.start(mContext, productItem, mActivity.getObject_type());

                    }
                });

            }
        }

    }

    /**
     * Row that fetches its products over the network; newProductsLoaded stops later binds from
     * fetching again once this succeeds.
     */
    class NewProductHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView tvNumberProduct;
        TextView tvGoToLook;
        View loadingView;

        public NewProductHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareStarStylesRecycler(recyclerView, mContext);
            tvNumberProduct = itemView.findViewById(R.id.tvNumberProduct);
            tvGoToLook = itemView.findViewById(R.id.tvGoToLook);

            loadingView = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Sets up an empty adapter, then requests products from the first source only. While
         * loading, the progress bar replaces the list; on failure both are hidden. On success the
         * total count is shown, the whole row opens NewArrivalSalesActivity at page_index 0, the
         * items are added, and newProductsLoaded is set. The request is disposed when the activity
         * reaches DESTROY.
         */
        public void bindNewProducts(final AppConfigGroup appGroup) {
            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            if (productSrcs == null || productSrcs.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);
            final HowtowearNewProductAdapter adapter = new HowtowearNewProductAdapter(mContext, null);
            adapter.setOnProductClickListener(new HowtowearNewProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem productItem) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.name, productId, appGroup.getTitle(), appGroup.getCode());
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                    ProductDetailActivity.start(mContext, productItem, mActivity.getObject_type());
                    String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                }
            });
            appGroup.getLink_url();


            recyclerView.setAdapter(adapter);

            final AppProductSrc productSrc = productSrcs.get(0);
            // The parameters are appended to source_url with no separator added, so source_url
            // must already end where the parameters begin.
            String url = productSrc.getSource_url() + productSrc.getParameters();
            Api.getService().getProductsBySourceUrl(url)
                    .compose(XApi.<ProductsResponse>getApiTransformer())
                    .compose(XApi.<ProductsResponse>getScheduler())
                    .compose(mActivity.<ProductsResponse>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ProductsResponse>() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            loadingView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        @Override
                        protected void onFail(ApiException e) {
                            loadingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(ProductsResponse response) {
                            if (response != null) {
                                tvNumberProduct.setText(response.page.total_count + "");
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                        Intent intent = new Intent(mContext, NewArrivalSalesActivity.class);
                                        intent.putExtra("page_index", 0);
                                        mContext.startActivity(intent);
                                    }
                                });
                                adapter.addAll(response.items);
                                adapter.refreshRecyclerView();
                                loadingView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Set only after a successful response, so a failed request is
                                // tried again on the next bind.
                                newProductsLoaded = true;
                            }
                        }
                    });
        }
    }

    /**
     * Hot-sales row: a cover flow for the first products and a list for the rest, with optional
     * tabs. The tab listener reloads with SaleGroup, the group last bound in onBindBasicItemView,
     * and uses the selected tab index as the source index.
     */
    class HotSalesHolder extends RecyclerView.ViewHolder {

        FancyCoverFlow coverFlow;
        RecyclerView recyclerView;
        View loadingView;
        LinearLayout indicator_layout;
        LinearLayout lvTabLayoutView;
        TabLayout tabLayout;

        public HotSalesHolder(@NonNull View itemView) {
            super(itemView);
            coverFlow = itemView.findViewById(R.id.coverflow);
            coverFlow.setUnselectedScale(0.75f);
            coverFlow.setSpacing(22);
            coverFlow.setMaxRotation(0);
            coverFlow.setScaleDownGravity(0.5f);
            coverFlow.setActionDistance(Integer.MAX_VALUE);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            UIKit.initHowToWareRecycler(recyclerView, mContext);
            loadingView = itemView.findViewById(R.id.progressBar);
            indicator_layout = itemView.findViewById(R.id.indicator_layout);
            lvTabLayoutView = itemView.findViewById(R.id.lvTabLayoutView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    bindHotSales(SaleGroup, tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        /**
         * position picks the product source: 0 on bind, or the tab index. Each call sends a new
         * request. While it runs, both lists are INVISIBLE and keep their space; a failure makes
         * them GONE. hotSalesLoaded is set only on success, so a failed row loads again on the
         * next bind.
         */
        private void bindHotSales(final AppConfigGroup appGroup, int position) {
            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            if (productSrcs == null) {
                return;
            }
            if (productSrcs.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);
            final AppProductSrc productSrc = productSrcs.get(position);
            String url = productSrc.getSource_url() + productSrc.getParameters();
            final String link = productSrc.getLink_url();

            Api.getService().getProductsBySourceUrl(url)
                    .compose(XApi.<ProductsResponse>getApiTransformer())
                    .compose(XApi.<ProductsResponse>getScheduler())
                    .compose(mActivity.<ProductsResponse>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ProductsResponse>() {
                        @Override
                        protected void onStart() {
                            super.onStart();

                            loadingView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            coverFlow.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        protected void onFail(ApiException e) {
                            loadingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            coverFlow.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(ProductsResponse response) {
                            if (response != null) {

                                final List<ProductItem> coverFlowItems = new ArrayList<>();
                                final List<ProductItem> rvItems = new ArrayList<>();
                                List<ProductItem> productItems = response.items;
                                for (int i = 0; i < productItems.size(); i++) {
                                    // The first three items go to the cover flow and the rest to
                                    // the list below. Example: 10 items give 3 and 7; 2 items
                                    // leave the list empty.
                                    if (i < 3) {
                                        coverFlowItems.add(productItems.get(i));
                                    } else {
                                        rvItems.add(productItems.get(i));
                                    }
                                }
                                HomeHotSalesAdapter adapter = new HomeHotSalesAdapter(mContext, indicator_layout, coverFlowItems);

                                coverFlow.setAdapter(adapter);
                                coverFlow.setOnItemSelectedListener(adapter);
                                coverFlow.setOnItemClickListener(adapter);
                                // Starts the cover flow at index Integer.MAX_VALUE / 2 =
                                // 1073741823. HomeHotSalesAdapter decides how that index maps onto
                                // its items.
                                coverFlow.setSelection(Integer.MAX_VALUE / 2);
                                adapter.setOnItemClick(new HomeHotSalesAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(ProductItem productItem) {
                                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.name, productItem.product_id, appGroup.getTitle(), appGroup.getCode());
                                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                                    }
                                });

                                HowtowearProductAdapter adapterRecyclerView = new HowtowearProductAdapter(mContext, rvItems);

                                if (!TextUtils.isEmpty(link)) {
                                    adapterRecyclerView.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                                        @Override
                                        public void onClick() {
                                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                                            BannerUrlDispatcher.dispatch(mContext, link);
                                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", link);
                                        }
                                    });
                                }

                                adapterRecyclerView.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                                    @Override
                                    public void onClick(int productId, String productName, ProductItem productItem) {
                                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productName, productId, appGroup.getTitle(), appGroup.getCode());
                                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                                        ProductDetailActivity.start(mContext, productItem, mActivity.getObject_type());
                                        String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                                    }
                                });
                                recyclerView.setAdapter(adapterRecyclerView);


                                loadingView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                coverFlow.setVisibility(View.VISIBLE);

                                // Marks the row loaded so onBindBasicItemView skips it from now
                                // on, even after a tab switch loaded another source.
                                hotSalesLoaded = true;
                            }
                        }
                    });
        }

    }

    /**
     * Cover flow of brand sources above a product list for the chosen source. Unselected items are
     * scaled to 0.85 with spacing 2.
     */
    class HomeHotBrandHolder extends RecyclerView.ViewHolder {

        FancyCoverFlow coverFlow;
        RecyclerView recyclerView;
        View loadingView;

        public HomeHotBrandHolder(@NonNull View itemView) {
            super(itemView);
            coverFlow = itemView.findViewById(R.id.coverflow);
            coverFlow.setUnselectedScale(0.85f);
            coverFlow.setSpacing(2);
            coverFlow.setMaxRotation(0);
            coverFlow.setScaleDownGravity(0.5f);
            coverFlow.setActionDistance(Integer.MAX_VALUE);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            UIKit.initHowToWareStarStylesRecycler(recyclerView, mContext);
            loadingView = itemView.findViewById(R.id.progressBar);

        }

        /**
         * Fills the cover flow with every source and shows the products of the source at position,
         * which onBindBasicItemView always passes as 0. This first list uses
         * HowtowearRecommendsProductAdapter with no click listeners. When the cover-flow adapter
         * reports a selected item, showProductList replaces the list with one for that source that
         * has click and more handlers.
         */
        private void bindHotBrand(final AppConfigGroup appGroup, int position) {
            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            if (productSrcs == null || productSrcs.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);

            HomeHotBrandAdapter adapter = new HomeHotBrandAdapter(mContext, productSrcs);
            coverFlow.setAdapter(adapter);
            coverFlow.setOnItemSelectedListener(adapter);
            coverFlow.setOnItemClickListener(adapter);
            coverFlow.setSelection(Integer.MAX_VALUE / 2);
            adapter.setOnItemClick(new HomeHotBrandAdapter.OnItemClick() {
                @Override
                public void onItemClick(AppProductSrc src) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), src.getTitle_key());

                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                    BannerUrlDispatcher.dispatch(mContext, src.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(src.getImage()), src.getLink_url());

                }
            });

            adapter.setOnSelectItemClick(new HomeHotBrandAdapter.OnSelectedItemClick() {
                @Override
                public void onSelectItemClick(int position) {
                    showProductList(position, appGroup);
                }
            });

            // position must be a valid index into the sources; the early return above already
            // rules out an empty list.
            AppProductSrc productSrcProduct = productSrcs.get(position);
            HowtowearRecommendsProductAdapter productAdapter = new HowtowearRecommendsProductAdapter(mContext, null);
            productAdapter.setDatas(productSrcProduct.getProducts());
            recyclerView.setAdapter(productAdapter);
            loadingView.setVisibility(View.GONE);
        }

        /**
         * position indexes the group's product sources directly, so the cover-flow callback must
         * pass an index inside that list. Product taps are reported with the group title and code,
         * open the detail screen with getObject_type(), and save a click with the product URL. The
         * more entries are wired only when the source has a link.
         */
        public void showProductList(int position, AppConfigGroup appGroup) {
            AppProductSrc productSrcProduct = appGroup.getProduct_sources().get(position);

            HowtowearProductAdapter productAdapter = new HowtowearProductAdapter(mContext, null);
            productAdapter.setDatas(productSrcProduct.getProducts());
            if (!TextUtils.isEmpty(productSrcProduct.getLink_url())) {
                productAdapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                        BannerUrlDispatcher.dispatch(mContext, productSrcProduct.getLink_url());
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", productSrcProduct.getLink_url());
                    }
                });
            }

            productAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem productItem) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productName, productId, appGroup.getTitle(), appGroup.getCode());
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                    ProductDetailActivity.start(mContext, productItem, mActivity.getObject_type());
                    String url = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, url);
                }
            });
            if (!TextUtils.isEmpty(productSrcProduct.getLink_url())) {
                productAdapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, productSrcProduct.getLink_url());
                    }
                });
            }
            loadingView.setVisibility(View.GONE);
            recyclerView.setAdapter(productAdapter);
        }
    }

    /**
     * Block list of new-brand sources, each with a banner, a label and a product list.
     */
    class HomeNewBrandViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lvContentView;

        public HomeNewBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            lvContentView = itemView.findViewById(R.id.lvContentView);
        }

        /**
         * Returns for a null group. Otherwise it sets up the header and rebuilds the blocks.
         */
        public void bindHomeNewBrand(final AppConfigGroup appGroup) {
            if (appGroup == null) {
                return;
            }
            initItemTitle(appGroup, itemView);
            bindNewBrandView(appGroup);

        }

        /**
         * Clears the container and then adds one block per source: a banner whose height is
         * screenWidth * 0.5989 (598 for a 1000-pixel screen), a name, a description and a nested
         * product list. getProduct_sources must not be null; initConfigGroup kept this group only
         * with a non-empty source list.
         */
        public void bindNewBrandView(final AppConfigGroup appGroup) {
            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            lvContentView.removeAllViews();
            for (int i = 0; i < productSrcs.size(); i++) {

                View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_home_new_brand_view, null);

                lvContentView.addView(headerView);

                ImageView image = headerView.findViewById(R.id.image);
                RecyclerView recyclerView = headerView.findViewById(R.id.recyclerView);

                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);

                TextView tvName = headerView.findViewById(R.id.lable);
                TextView tvValue = headerView.findViewById(R.id.lableValue);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                params.height = (int) (screenWidth * 0.598853868194842f);

                final AppProductSrc productSrc = productSrcs.get(i);
                GlideHelper.loadBannerImage(image, WccConfigDispatcher.getWccImageUrl(productSrc.getImage()));

                // A banner tap dispatches the source link with the title_key as the tracked
                // resource; it records no click event.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), productSrc.getTitle_key());
                        BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url());

                    }
                });
                tvName.setText(productSrc.getTitle_key());
                tvValue.setText(productSrc.getDescriptions());

                HowtowearNewBrandProductAdapter adapter = new HowtowearNewBrandProductAdapter(mContext, null);
                adapter.setDatas(productSrc.getProducts());

                recyclerView.setAdapter(adapter);
                adapter.setOnProductClickListener(new HowtowearNewBrandProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int productId, String productName, ProductItem productItem) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.name, productId, appGroup.getTitle(), appGroup.getCode());
                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                        ProductDetailActivity.start(mContext, productItem, mActivity.getObject_type());

                    }
                });


                String link = productSrc.getLink_url();
                if (!TextUtils.isEmpty(link)) {
                    adapter.setOnMoreProductClickListener(new HowtowearNewBrandProductAdapter.OnMoreProductClickListener() {
                        @Override
                        public void onClick() {
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, productSrc.getLink_url());
                        }
                    });
                }
            }
        }
    }

    /**
     * Star and blog styles rows share this holder; the list is set up through
     * UIKit.initHowToWareStarStylesRecycler.
     */
    class SameStarStylesHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public SameStarStylesHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareStarStylesRecycler(recyclerView, mContext);

        }

        /**
         * Builds a new adapter on every bind from the group's products, in the order left by the
         * shuffle in onBindBasicItemView. The more entry uses the group's own link_url and appears
         * only when it is non-empty. Product taps open the detail screen by product id only.
         */
        private void bindData(final AppConfigGroup appGroup) {
            initItemTitle(appGroup, itemView);
            HomeSameStarStylesAdapter adapter = new HomeSameStarStylesAdapter(mContext, appGroup.getProducts());
            adapter.setOnProductClickListener(new HomeSameStarStylesAdapter.OnProductClickListener() {
                @Override
                public void onClick(AppProduct product) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(product.getBrand(), product.getTitle(), product.getProduct_id(), appGroup.getTitle(), appGroup.getCode());
                    ProductDetailActivity.start(mContext, product.getProduct_id());
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(product.getThumbnail()), product.getUrl());
                }
            });
            final String link = appGroup.getLink_url();
            if (!TextUtils.isEmpty(link)) {
                adapter.setOnMoreProductClickListener(new HomeSameStarStylesAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, link);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", link);
                    }
                });
            }
            recyclerView.setAdapter(adapter);
        }


    }

    /**
     * New-member row made of a limited section and a group section. mListResponse holds each
     * successful section response; while it is not empty, bindNewMemberProductView only shows the
     * content instead of rebuilding it. bannerBitmap caches the downloaded banner so its height is
     * measured once. mDisponsable keeps the running countdown so a new one can dispose it.
     */
    class NewMemberViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lvContentView;
        ImageView ivNewMemberTopImg;
        int newMemberBannerHeight;
        int limitedTimeHeight;
        int limitedTextHeight;
        private Disposable mDisponsable;
        public String limitedMoreUrl = "";
        public String newMemberGroupUrl = "";
        /**
         * Substrings looked for in product source codes: miaoshaCode selects the source for the
         * limited section and grouponCode the source for the group section.
         */
        public String miaoshaCode = "new_member_miaosha";
        public String grouponCode = "new_member_groupon";
        public List<NewMemberResponse> mListResponse = new ArrayList<>();
        Bitmap bannerBitmap;

        public NewMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            lvContentView = itemView.findViewById(R.id.lvContentView);
            ivNewMemberTopImg = itemView.findViewById(R.id.ivNewMemberTopImg);

        }

        /**
         * For a logged-in user the section is built only after the check returns isNewUser equal
         * to 1; any other value hides the content, and a request failure leaves the row as it was.
         * Logged-out users always get it built. The parsed value is stored in the adapter field
         * isNewUser. JSON errors, including a missing key, are caught and printed. Every bind
         * sends the check again.
         */
        public void bindIsShowNewMemberView(final AppConfigGroup appGroup) {
            if (WccApplication.isLogin()) {
                Api.getService().checkIsNewMember()
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException e) {

                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                super.onNext(responseBody);
                                try {
                                    JSONObject object = new JSONObject(responseBody.string());

                                    isNewUser = object.getInt("isNewUser");
                                    UserInfo userInfo = WccApplication.getInstance().getUserInfo();
                                    if (isNewUser == 1) {
                                        GrowingIOManager.getInstance().savePeopleVariable(userInfo.getGroupName(), userInfo.getGender(), userInfo.birth, isNewUser);
                                        bindNewMemberProductView(appGroup);
                                    } else {
                                        lvContentView.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                bindNewMemberProductView(appGroup);
            }
        }

        /**
         * Builds in order: an optional title, the limited section, then the group section. A title
         * is added only when it is non-empty and is_show_title is 1. mListResponse fills only
         * after a request succeeds, so a rebind before that clears the container and sends new
         * requests.
         */
        public void bindNewMemberProductView(AppConfigGroup appGroup) {
            if (appGroup == null) {
                return;
            }
            if (!mListResponse.isEmpty()) {
                lvContentView.setVisibility(View.VISIBLE);
                return;
            }
            lvContentView.removeAllViews();

            if (!TextUtils.isEmpty(appGroup.getTitle()) && appGroup.getIs_show_title() == 1) {
                View headerTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_head_title_view, null);
                TextView titleView = headerTitleView.findViewById(R.id.title);
                titleView.setText(appGroup.getTitle());
                lvContentView.addView(headerTitleView);
            }
            addNewMemberLimitedView(appGroup);


            AppProductSrc newMemberGroup = null;
            List<AppProductSrc> newMemberProductSrcs = appGroup.getProduct_sources();
            if (newMemberProductSrcs != null && !newMemberProductSrcs.isEmpty()) {
                for (int i = 0; i < newMemberProductSrcs.size(); i++) {
                    // The first source whose code contains grouponCode wins; getCode must not
                    // return null for any source checked.
                    if (newMemberProductSrcs.get(i).getCode().contains(grouponCode)) {
                        newMemberGroup = newMemberProductSrcs.get(i);
                        break;
                    }
                }
            }
            if (newMemberGroup != null) {
                addNewMemberGroupView(appGroup, newMemberGroup);//新人拼团
            }
        }

        /**
         * Adds the header view at once, then fills it either after the banner bitmap download or
         * straight away when bannerBitmap is cached. The default banner height is screenWidth *
         * 0.3973, which is 397 for 1000 pixels. With no links, or no image on the first link,
         * addNewMemberProductView is not called and the header stays as inflated.
         */
        public void addNewMemberLimitedView(final AppConfigGroup appGroup) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_new_member_limited_view, null);
            final ImageView ivNewMemberBanner = headerView.findViewById(R.id.ivNewMemberBanner);
            lvContentView.addView(headerView);

            newMemberBannerHeight = (int) (screenWidth * 0.397333333333333f);
            limitedTimeHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.filter_height);
            limitedTextHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.limited_bar_height);
            List<AppLink> appLinksList = appGroup.getLinks();
            if (appLinksList != null && appLinksList.size() > 0) {

                final AppLink appLink = appLinksList.get(0);
                if (!TextUtils.isEmpty(appLink.getImage())) {
                    if (bannerBitmap == null) {
                        GlideHelper.download(WccConfigDispatcher.getWccImageUrl(appLink.getImage()), new GlideHelper.ImageLoadListener() {
                            @Override
                            public void success(Bitmap bitmap) {
                                if (bitmap != null) {
                                    bannerBitmap = bitmap;
                                    // Replaces the default with the bitmap's aspect ratio at full
                                    // width. Example: a 750 by 300 bitmap on a 1000-pixel screen
                                    // gives 1000 * 300 / 750 = 400. A null bitmap hides the
                                    // banner, but the section is still filled.
                                    newMemberBannerHeight = screenWidth * bitmap.getHeight() / bitmap.getWidth();
                                    ivNewMemberBanner.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, newMemberBannerHeight));

                                } else {
                                    ivNewMemberBanner.setVisibility(View.GONE);
                                }
                                addNewMemberProductView(appGroup, headerView);
                            }
                        });
                    } else {
                        addNewMemberProductView(appGroup, headerView);
                    }
                    // The image is also loaded into the view through GlideHelper, apart from the
                    // download that only measures it.
                    GlideHelper.loadImageSuportGif(ivNewMemberBanner, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));

                    ivNewMemberBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                            GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), appLink.getLink_url());
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url());
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getLink_url());
                        }
                    });

                }
            }

        }

        /**
         * Looks up the views inside the given header, finds the first source whose code contains
         * miaoshaCode, and only then wires an adapter and starts loading. If no source matches,
         * the header's sections stay as inflated. The source parameters serve both as the activity
         * id for the request and as the query value of the more link.
         */
        public void addNewMemberProductView(AppConfigGroup appGroup, View headerView) {

            RelativeLayout rvLimitedTopBannerView = headerView.findViewById(R.id.rvLimitedTopBannerView);

            RelativeLayout rvLimitedNextTimeview = headerView.findViewById(R.id.rvLimitedNextTimeview);
            RelativeLayout rvLimitedResponseView = headerView.findViewById(R.id.rvLimitedResponseView);
            RecyclerView recyclerView = headerView.findViewById(R.id.recyclerView);
            ProgressBar progressBar = headerView.findViewById(R.id.progressBar);
            TextView tvMemberName = headerView.findViewById(R.id.tvMemberName);
            LimitedCountDownTimerView timerView = headerView.findViewById(R.id.timerView);
            TextView tvMembertype = headerView.findViewById(R.id.tvMembertype);
            LinearLayout lvMiaoshaTimeview = headerView.findViewById(R.id.lvMiaoshaTimeview);
            TextView tvBlankView = headerView.findViewById(R.id.tvBlankView);

            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            if (productSrcs == null) {
                return;
            }
            AppProductSrc appProductSrc = null;
            if (productSrcs != null && !productSrcs.isEmpty()) {
                for (int i = 0; i < productSrcs.size(); i++) {
                    if (productSrcs.get(i).getCode().contains(miaoshaCode)) {
                        appProductSrc = productSrcs.get(i);
                        break;
                    }
                }
            }
            if (appProductSrc != null) {
                tvMemberName.setText(appProductSrc.getTitle_key());
                final HowNewMemberAdapter nbAdapter = new HowNewMemberAdapter(mContext, null, false);
                rvLimitedResponseView.setVisibility(View.VISIBLE);

                UIKit.initHowToNewMemberWareRecycle(recyclerView, mContext);
                recyclerView.setAdapter(nbAdapter);
                nbAdapter.setOnProductClickListener(new HowNewMemberAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int productId, String productName, NewMemberItem productItem) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.product_name, productItem.product_id, appGroup.getTitle(), appGroup.getCode());
                        BannerUrlDispatcher.dispatch(mContext, productItem.link);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, productItem.link);
                    }
                });

                // The more link is built from Api.getEndPoint() and the source parameters and kept
                // in limitedMoreUrl, which the more listener reads when tapped.
                limitedMoreUrl = Api.getEndPoint() + "/web/miaosha?activity_id=" + appProductSrc.getParameters();

                nbAdapter.setOnMoreProductClickListener(new HowNewMemberAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, limitedMoreUrl);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", limitedMoreUrl);
                    }
                });

                loadNewMemberLimitedResponse(appGroup, appProductSrc.getParameters(), rvLimitedResponseView, progressBar, nbAdapter, timerView, tvMembertype, rvLimitedNextTimeview, lvMiaoshaTimeview, rvLimitedTopBannerView, tvBlankView);

            }

        }

        /**
         * Inflates its own header each call and adds it before the null check, so a null source
         * still leaves an empty header in the container. The adapter is created with true as its
         * third argument, and its items use product_link and product_image instead of link and
         * image_url.
         */
        public void addNewMemberGroupView(final AppConfigGroup appGroup, AppProductSrc appProductSrc) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_new_member_limited_view, null);
            RelativeLayout rvLimitedNextTimeview = headerView.findViewById(R.id.rvLimitedNextTimeview);
            RelativeLayout rvLimitedResponseView = headerView.findViewById(R.id.rvLimitedResponseView);
            RecyclerView recyclerView = headerView.findViewById(R.id.recyclerView);
            ProgressBar progressBar = headerView.findViewById(R.id.progressBar);
            TextView tvMemberName = headerView.findViewById(R.id.tvMemberName);
            TextView tvXinRenTuanType = headerView.findViewById(R.id.tvXinRenTuanType);
            lvContentView.addView(headerView);
            if (appProductSrc == null) {
                return;
            }
            tvMemberName.setText(appProductSrc.getTitle_key());

            final HowNewMemberAdapter nbAdapter = new HowNewMemberAdapter(mContext, null, true);
            rvLimitedResponseView.setVisibility(View.VISIBLE);

            UIKit.initHowToNewMemberWareRecycle(recyclerView, mContext);
            recyclerView.setAdapter(nbAdapter);
            nbAdapter.setOnProductClickListener(new HowNewMemberAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, NewMemberItem productItem) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.product_name, productItem.product_id, appGroup.getTitle(), appGroup.getCode());
                    BannerUrlDispatcher.dispatch(mContext, productItem.product_link);
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.product_image, productItem.product_link);
                }
            });
            // Kept in newMemberGroupUrl and read when the more entry is tapped; the source
            // parameters are the group id.
            newMemberGroupUrl = Api.getEndPoint() + "/web/pintuan?tuan_id=" + appProductSrc.getParameters();

            nbAdapter.setOnMoreProductClickListener(new HowNewMemberAdapter.OnMoreProductClickListener() {
                @Override
                public void onClick() {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    BannerUrlDispatcher.dispatch(mContext, newMemberGroupUrl);
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", "more", newMemberGroupUrl);
                }
            });

            loadNewMemberGroupResponse(appGroup, appProductSrc.getParameters(), rvLimitedResponseView, progressBar, nbAdapter, rvLimitedNextTimeview, tvXinRenTuanType);

        }

        /**
         * A failure or an empty products list hides the time bar and the list. Otherwise the top
         * area height comes from the banner state: without a cached bitmap it uses
         * limited_bar_height and shows the blank view; with one, it uses the banner height plus
         * filter_height. The response is recorded in mListResponse, the products go to the
         * adapter, and a countdown of timeLeft seconds starts; when it ends the section is
         * rebuilt.
         */
        public void loadNewMemberLimitedResponse(final AppConfigGroup appGroup, String activityId, final RelativeLayout rvLimitedResponseView, final ProgressBar progressBar, final HowNewMemberAdapter nbAdapter,
                                                 final LimitedCountDownTimerView timerView, final TextView tvMembertype, final RelativeLayout rvLimitedNextTimeview, final LinearLayout lvMiaoshaTimeview,
                                                 final RelativeLayout rvLimitedTopBannerView, final TextView tvBlankView) {
            Api.getPapiService().getHomeNewMemberResponse(activityId)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<NewMemberResponse>() {
                        @Override
                        protected void onFail(ApiException e) {
                            rvLimitedNextTimeview.setVisibility(View.GONE);
                            rvLimitedResponseView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(NewMemberResponse newMemberResponse) {
                            super.onNext(newMemberResponse);
                            progressBar.setVisibility(View.GONE);
                            if (newMemberResponse.products == null || newMemberResponse.products.isEmpty()) {
                                rvLimitedNextTimeview.setVisibility(View.GONE);
                                rvLimitedResponseView.setVisibility(View.GONE);
                                return;
                            }
                            if (bannerBitmap == null) {
                                tvBlankView.setVisibility(View.VISIBLE);
                                rvLimitedTopBannerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, limitedTextHeight));
                            } else {
                                rvLimitedTopBannerView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, newMemberBannerHeight + limitedTimeHeight));
                            }
                            // Recording the response makes later binds only show the row instead
                            // of rebuilding it, until the countdown clears the list.
                            mListResponse.add(newMemberResponse);
                            nbAdapter.addAll(newMemberResponse.products);
                            nbAdapter.notifyDataSetChanged();
                            rvLimitedNextTimeview.setVisibility(View.VISIBLE);
                            lvMiaoshaTimeview.setVisibility(View.VISIBLE);
                            daojishi(newMemberResponse.timeLeft, timerView, appGroup);
                            tvMembertype.setText(newMemberResponse.nextTime);
                        }
                    });
        }

        /**
         * Same pattern as the limited request, but reads items and tips, starts no countdown, and
         * shows the tip text only on success. The group id is the source's parameters.
         */
        public void loadNewMemberGroupResponse(final AppConfigGroup appGroup, String groupId, final RelativeLayout rvLimitedResponseView, final ProgressBar progressBar, final HowNewMemberAdapter nbAdapter,
                                               final RelativeLayout rvLimitedNextTimeview, final TextView tvXinRenTuanType) {
            Api.getPapiService().getHomeNewMemeberGroupResponse(groupId)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<NewMemberResponse>() {
                        @Override
                        protected void onFail(ApiException e) {
                            rvLimitedNextTimeview.setVisibility(View.GONE);
                            rvLimitedResponseView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(NewMemberResponse newMemberResponse) {
                            super.onNext(newMemberResponse);
                            progressBar.setVisibility(View.GONE);

                            if (newMemberResponse.items == null || newMemberResponse.items.isEmpty()) {
                                rvLimitedNextTimeview.setVisibility(View.GONE);
                                rvLimitedResponseView.setVisibility(View.GONE);
                                return;
                            }
                            mListResponse.add(newMemberResponse);
                            nbAdapter.addAll(newMemberResponse.items);
                            nbAdapter.notifyDataSetChanged();
                            rvLimitedNextTimeview.setVisibility(View.VISIBLE);
                            tvXinRenTuanType.setText(newMemberResponse.tips);
                            tvXinRenTuanType.setVisibility(View.VISIBLE);
                        }

                    });

        }

        /**
         * Disposes any earlier member countdown before starting a new one, so only the newest
         * keeps running. Counting works as in CountDownHolder.daojishi: times = 2 shows 2, then 1.
         * On completion mListResponse is cleared and bindNewMemberProductView runs; it finds the
         * list empty and rebuilds both sections with new requests.
         */
        private void daojishi(
                final int times, final LimitedCountDownTimerView countDownTime, final AppConfigGroup appGroup) {
            if (times > 0) {
                if (mDisponsable != null) {
                    mDisponsable.dispose();
                }
                mDisponsable = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int time = (int) (times - aLong);
                                int[] date = Utils.formDays(time);
                                countDownTime.setTime(date[0], date[1], date[2], date[3]);
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                mListResponse.clear();
                                bindNewMemberProductView(appGroup);
                            }
                        }).compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY)).subscribe();

            }
        }
    }

    /**
     * Limited-sale row whose products are shown two per adapter item. The paired list lives in the
     * adapter field Limitedresult, not in the holder.
     */
    class CommonLimitedViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lvLimitedView;
        LinearLayout lvContentView;
        TextView tvMemberName;
        LimitedCountDownTimerView timerView;
        TextView tvMembertype;
        RecyclerView recyclerView;
        ProgressBar progressBar;
        HowLimitedAdapter howLimitedAdapter;

        public CommonLimitedViewHolder(@NonNull View itemView) {
            super(itemView);
            lvLimitedView = itemView.findViewById(R.id.lvLimitedView);
            lvContentView = itemView.findViewById(R.id.lvContentView);
            tvMemberName = itemView.findViewById(R.id.tvMemberName);
            timerView = itemView.findViewById(R.id.timerView);
            tvMembertype = itemView.findViewById(R.id.tvMembertype);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        /**
         * Builds the row when no paired products exist yet or this holder has no adapter;
         * otherwise it only makes the row visible. Limitedresult belongs to the adapter, so its
         * state is seen by every holder of this type.
         */
        public void bindCommonLimited(final AppConfigGroup appGroup) {
            if (Limitedresult.isEmpty() || howLimitedAdapter == null) {
                initItemTitle(appGroup, itemView);
                addCommonView(appGroup);
            } else {
                lvLimitedView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Uses only the first product source; its parameters are the activity id for the request.
         * A new HowLimitedAdapter is created each time the row is built.
         */
        public void addCommonView(final AppConfigGroup appGroup) {
            List<AppProductSrc> productSrcs = appGroup.getProduct_sources();
            if (productSrcs == null || productSrcs.isEmpty()) {
                return;
            }
            AppProductSrc appProductSrc = productSrcs.get(0);
            if (appProductSrc != null) {
                howLimitedAdapter = new HowLimitedAdapter(mContext, null);
                UIKit.initHowToNewMemberWareRecycle(recyclerView, mContext);
                recyclerView.setAdapter(howLimitedAdapter);
                howLimitedAdapter.setOnProductClickListener(new HowLimitedAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int productId, String productName, NewMemberItem productItem) {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                        GrowingIOManager.getInstance().saveTrackOnClick(productItem.brand_name, productItem.product_name, productItem.product_id, appGroup.getTitle(), appGroup.getCode());
                        BannerUrlDispatcher.dispatch(mContext, productItem.link);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", productItem.image_url, productItem.link);
                    }
                });
                loadNewMemberLimitedResponse(appGroup, appProductSrc.getParameters());
            }


        }

        /**
         * On success the products are paired with fixedGrouping(products, 2) and the pairs are
         * added to the adapter, the label gets fixed text, and a countdown of timeLeft seconds
         * starts. A failure or an empty product list hides the whole row. Because of the empty
         * check, fixedGrouping is never given empty input here, so it does not return null on this
         * path.
         */
        public void loadNewMemberLimitedResponse(final AppConfigGroup appGroup, String activityId) {
            Api.getPapiService().getHomeNewMemberResponse(activityId)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<NewMemberResponse>() {
                        @Override
                        protected void onFail(ApiException e) {
                            lvLimitedView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(NewMemberResponse newMemberResponse) {
                            super.onNext(newMemberResponse);
                            progressBar.setVisibility(View.GONE);
                            if (newMemberResponse.products == null || newMemberResponse.products.isEmpty()) {
                                lvLimitedView.setVisibility(View.GONE);
                                return;
                            }
                            Limitedresult.clear();
                            Limitedresult = fixedGrouping(newMemberResponse.products, 2);
                            lvLimitedView.setVisibility(View.VISIBLE);
                            howLimitedAdapter.addAll(Limitedresult);
                            howLimitedAdapter.notifyDataSetChanged();
                            tvMemberName.setText("距离结束");
                            daojishi(newMemberResponse.timeLeft, timerView, appGroup);
                            tvMembertype.setText(newMemberResponse.nextTime);
                        }
                    });
        }

        /**
         * 固定参数集合分组
         *
         * @param source 源集合
         * @param n      每组包含几条
         * @return 分组后的二维List
         */
        public <T> List<List<NewMemberItem>> fixedGrouping(List<NewMemberItem> source, int n) {

            // Returns null for null or empty input or for n <= 0. The group count is the ceiling
            // of size / n, and the inner loop stops adding at the end of the source, so only the
            // last group can be short. Example: 5 items with n = 2 give 5 / 2 + 1 = 3 groups:
            // items 0 and 1, items 2 and 3, and item 4. Items keep their order.
            if (null == source || source.size() == 0 || n <= 0)
                return null;
            List<List<NewMemberItem>> result = new ArrayList<List<NewMemberItem>>();
            int sourceSize = source.size();
            int size = (source.size() % n) == 0 ? (source.size() / n) : source.size() / n + 1;
            for (int i = 0; i < size; i++) {
                List<NewMemberItem> subset = new ArrayList<NewMemberItem>();
                for (int j = i * n; j < (i + 1) * n; j++) {
                    if (j < sourceSize) {
                        subset.add(source.get(j));
                    }
                }
                result.add(subset);
            }

            return result;

        }

        /**
         * On completion it clears Limitedresult and calls bindCommonLimited, which sees the empty
         * list, runs the title setup and addCommonView again, and so builds a new adapter and
         * fetches fresh data. Zero or negative times start nothing.
         */
        private void daojishi(
                final int times, final LimitedCountDownTimerView countDownTime, final AppConfigGroup appGroup) {
            if (times > 0) {
                Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int time = (int) (times - aLong);
                                int[] date = Utils.formDays(time);
                                countDownTime.setTime(date[0], date[1], date[2], date[3]);
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                Limitedresult.clear();
                                bindCommonLimited(appGroup);
                            }
                        }).compose(mActivity.<Long>bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
            }
        }
    }

    /**
     * Set by NewMemberViewHolder from the server's isNewUser field; only the value 1 is compared,
     * inside that holder.
     */
    int isNewUser = 11;
    /**
     * Pairs of limited-sale items produced by fixedGrouping. It is shared by all
     * CommonLimitedViewHolder instances and cleared when their countdown ends.
     */
    List<List<NewMemberItem>> Limitedresult = new ArrayList<>();

    /**
     * Web row. Its constructor assigns the adapter-wide webView and installs the client callbacks;
     * bindWebView decides the URL.
     */
    class WebViewHolder extends RecyclerView.ViewHolder {
        View progressbarLayout;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.webview);
            progressbarLayout = itemView.findViewById(R.id.progressbarLayout);

            WebViewUrlLoading webLoading = new WebViewUrlLoading() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("ptapp://")) {
                        progressbarLayout.setVisibility(View.GONE);
                        if (url.startsWith("ptapp://system/ready")) {

                        } else {
                            BannerUrlDispatcher.dispatch(mActivity, url);
                        }
                        return true;
                    } else {
                        BannerUrlDispatcher.dispatch(mActivity, url);
                        return true;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The web view stays GONE behind the progress overlay until onPageFinished
                    // reverses both and sets webLoaded, after which binds skip this row.
                    webView.setVisibility(View.GONE);
                    progressbarLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressbarLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    webLoaded = true;
                }
            };
            UIKit.initWebView(mActivity, webView, webLoading);
        }

        /**
         * Takes the first link as the page URL, stores it in webLoadUrl and loads it through
         * refreshWebView; a group without links loads nothing. backColor is applied as in the
         * shortcut row, only for values containing '#'.
         */
        private void bindWebView(AppConfigGroup appGroup) {
            initItemTitle(appGroup, itemView);
            List<AppLink> appLinks = appGroup.getLinks();
            if (appLinks != null && appLinks.size() > 0) {
                webLoadUrl = appLinks.get(0).getLink_url();
                refreshWebView();
            }

            try {
                if (!TextUtils.isEmpty(backColor) && backColor.contains("#")) {
                    itemView.setBackgroundColor(Color.parseColor(backColor));

                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Page URL from the web row. refreshWebView returns at once while this is null or empty.
     */
    String webLoadUrl = null;

    /**
     * Reloads webLoadUrl with the current login state. When logged in it appends &auth_token= with
     * the stored AUTH_TOKEN_V1 value (empty when none is stored) and &device_uuid= with
     * DeviceInfoManager.id. The separator is always '&', so webLoadUrl is expected to carry a
     * query string already; a URL ending in ?a=1 becomes ?a=1&auth_token=...&device_uuid=.... The
     * same value also goes to VdsAgent.loadUrl. The method is public and needs webView to be set.
     */
    public void refreshWebView() {
        if (TextUtils.isEmpty(webLoadUrl)) {
            return;
        }
        if (WccApplication.isLogin()) {
            String token = StorageManager.getString(mContext, "AUTH_TOKEN_V1", null);
            String value = webLoadUrl + "&auth_token=" + (token == null ? "" : token) + "&device_uuid=" + DeviceInfoManager.id(mContext);
            webView.loadUrl(value);
            VdsAgent.loadUrl(webView, value);
        } else {
            webView.loadUrl(webLoadUrl);
            VdsAgent.loadUrl(webView, webLoadUrl);
        }
    }

    /**
     * Category grid with optional tabs. Tab index 1 binds menGoup and any other index binds
     * womenGroup into the same grid; the grid is passed in so the title setup is not run again.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {

        TabLayout tabLayout;
        LinearLayout lvTabLayoutView;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            lvTabLayoutView = itemView.findViewById(R.id.lvTabLayoutView);
            tabLayout = itemView.findViewById(R.id.tabLayout);
            final GridLayout gridLayout = itemView.findViewById(R.id.gridLayout);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    if (position == 1) {
                        bindCategory(menGoup, 4, true, gridLayout, false);
                    } else {
                        bindCategory(womenGroup, 4, true, gridLayout, false);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        /**
         * size starts as the category count; with isChangeData and isOpen it gains one cell for
         * the collapse tile. rows is the ceiling of size / columns and is written to the grid
         * before the collapsed case caps the loop at 2 rows when size exceeds two full rows.
         * Example with 10 categories and 4 columns: the first bind shows all 10 in 3 rows; opened,
         * size 11 puts the collapse tile at position 10; collapsed, position 7 holds the expand
         * tile, so 7 categories show.
         */
        public void bindCategory(final AppConfigGroup appGroup, int columns, final boolean isOpen, GridLayout gridLayout, boolean isChangeData) {
            List<AppLink> categories = appGroup.getLinks();
            if (categories == null || categories.isEmpty()) {
                return;
            }
            int size = categories.size();
            if (isChangeData) {
                if (isOpen) {
                    size = categories.size() + 1;
                } else {
                    size = categories.size();
                }


            }

            GridLayout finalGridLayout;
            if (gridLayout == null) {
                initItemTitle(appGroup, itemView);
                finalGridLayout = itemView.findViewById(R.id.gridLayout);
            } else {
                finalGridLayout = gridLayout;
            }


            // The grid is cleared on every call, so a tab switch or an expand toggle replaces the
            // tiles rather than adding to them.
            finalGridLayout.removeAllViews();
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            int rows;

            if (size % columns == 0) {
                rows = size / columns;
            } else {
                rows = size / columns + 1;
            }

            finalGridLayout.setColumnCount(columns);
            finalGridLayout.setRowCount(rows);

            // In collapsed mode with 8 or fewer categories (for 4 columns) rows is not capped, so
            // every category shows and no expand tile is added.
            if (isChangeData && !isOpen) {
                if (size > columns * 2) {
                    rows = 2;
                }
            }

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    int position = y * columns + x;
                    if (position > size - 1) {
                        return;
                    }
                    GridLayout.Spec rowSpec = GridLayout.spec(y);
                    GridLayout.Spec columnSpec = GridLayout.spec(x);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    // Each cell is an equal share of the screen width; 1000 pixels over 4 columns
                    // gives 250, with padding below each cell.
                    params.width = screenWidth / columns;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);
                    params.setMargins(0, 0, 0, padding);
                    if (isChangeData) {
                        if (isOpen) {
                            if (position == size - 1) {
                                View openView = createExpandView(appGroup, finalGridLayout, isOpen);
                                params.setGravity(Gravity.CENTER);

                                finalGridLayout.addView(openView, params);

                            } else {
                                View view = createCategoryItemView(categories, position, appGroup);
                                finalGridLayout.addView(view, params);
                            }


                        } else {
                            View view = createCategoryItemView(categories, position, appGroup);
                            if (size > rows * columns) {

                                if (position == rows * columns - 1) {
                                    View openView = createExpandView(appGroup, finalGridLayout, isOpen);
                                    params.setGravity(Gravity.CENTER);

                                    finalGridLayout.addView(openView, params);
                                } else {
                                    finalGridLayout.addView(view, params);
                                }

                            } else {
                                finalGridLayout.addView(view, params);
                            }

                        }


                    } else {
                        View view = createCategoryItemView(categories, position, appGroup);
                        finalGridLayout.addView(view, params);
                    }


                }
            }
        }

        /**
         * Inflates one tile from categories[position] with its image and translated title. A tap
         * records analytics with the title_key and dispatches the link under the hot-categories
         * event code.
         */
        @NonNull
        private View createCategoryItemView(List<AppLink> categories, int position, final AppConfigGroup appGroup) {
            final AppLink item = categories.get(position);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_category_home, null);
            ImageView imageView = view.findViewById(R.id.image);
            TextView lbale = view.findViewById(R.id.lable);
            GlideHelper.loadImage(imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
            lbale.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), item.getTitle_key());
                    BaiduEventHelper.onBaiduEvent(mContext, "home_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key());
                    BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_hot_categories_item", WccConfigDispatcher.getCategoryString(mContext) + "_" + item.getTitle_key());
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());
                }
            });
            return view;
        }

        /**
         * The tile shows the fewer icon when the grid is open and the show-all icon when it is
         * collapsed. Tapping rebinds the same group into the same grid with isOpen flipped and
         * isChangeData true, which is how the grid toggles.
         */
        @NonNull
        private View createExpandView(final AppConfigGroup appGroup, final GridLayout finalGridLayout, final boolean isOpen) {
            View openView = LayoutInflater.from(mContext).inflate(R.layout.categorites_more_item_view, null);
            ImageView imageView = openView.findViewById(R.id.iv_categorites_img);
            if (isOpen) {
                imageView.setImageResource(R.drawable.categorites_fewer);
            } else {
                imageView.setImageResource(R.drawable.categorites_showall);
            }

            openView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    bindCategory(appGroup, 4, !isOpen, finalGridLayout, true);
                }
            });
            return openView;
        }

    }

    class HotBrandsHolder extends RecyclerView.ViewHolder {

        public HotBrandsHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Lays links out in square cells of (screenWidth - padding) / columns, where padding is
         * 4.8 dp. Rows are the ceiling of links / columns, and the loop stops at the last link.
         * Example with 4 columns, screenWidth 1000 and padding 14: cells are 246 pixels and side
         * margins 3. The short description shows only when it is non-empty and its flag is exactly
         * 1.
         */
        public void bindBrands(final AppConfigGroup appGroup, final int columns) {
            final List<AppLink> links = appGroup.getLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            initItemTitle(appGroup, itemView);
            int padding = Utils.dip2px(mContext, 4.8f);
            int cellWidth = (screenWidth - padding) / columns;
            int rows;
            if (links.size() % columns == 0) {
                rows = links.size() / columns;
            } else {
                rows = links.size() / columns + 1;
            }
            GridLayout finalGridLayout = itemView.findViewById(R.id.gridLayout_brand);
            finalGridLayout.setColumnCount(columns);
            finalGridLayout.setRowCount(rows);

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    int position = y * columns + x;
                    if (position > links.size() - 1) {
                        return;
                    }
                    final AppLink item = links.get(position);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_new_brand, null);
                    ImageView imageView = view.findViewById(R.id.image);
                    TextView lable = view.findViewById(R.id.lable);
                    TextView desc = view.findViewById(R.id.desc);
                    GlideHelper.loadImage(imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    lable.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    String descString = item.getShort_descriptions();
                    if (TextUtils.isEmpty(descString) || item.getIs_show_short_descriptions() != 1) {
                        desc.setVisibility(View.GONE);
                    } else {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(descString);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appGroup.getTitle());
                            GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appGroup.getTitle(), appGroup.getCode(), item.getTitle_key());
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appGroup.getTitle());
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());


                        }
                    });
                    GridLayout.Spec rowSpec = GridLayout.spec(y);
                    GridLayout.Spec columnSpec = GridLayout.spec(x);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    params.width = cellWidth;
                    params.height = cellWidth;
                    params.setGravity(Gravity.CENTER_HORIZONTAL);

                    // Turns the index 1-based for the margin rule only. A cell whose 1-based
                    // position is a multiple of columns is the last in its row and gets its side
                    // margin on the left; the others get it on the right. Rows after the first
                    // also get padding on top.
                    position += 1;
                    if (position % columns == 0) {
                        if (y == 0) {
                            params.setMargins(padding / columns, 0, 0, 0);
                        } else {
                            params.setMargins(padding / columns, padding, 0, 0);
                        }
                    } else {
                        if (y == 0) {
                            params.setMargins(0, 0, padding / columns, 0);
                        } else {
                            params.setMargins(0, padding, padding / columns, 0);
                        }
                    }

                    finalGridLayout.addView(view, params);
                }
            }
        }
    }

    /**
     * Answers false to the base class's useHeader query; the header create and bind overrides
     * above only delegate to super.
     */
    @Override
    public boolean useHeader() {
        return false;
    }
}
