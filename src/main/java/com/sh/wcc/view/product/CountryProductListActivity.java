/*
 * Shows a paged two-column product list for one delivery place, chosen by the delivery_place
 * extra, under a scrolling header built from a remote app configuration. onCreate picks the
 * configuration and sets up the swipe view. initRecyclerView attaches a scroll listener, builds
 * the adapter and requests page 1 through loadData, whose response flows into loadSuccess and
 * hasMorePage. The header holder fills lvCountryView with banner, category, product and brand
 * sections and ends with a sort/filter bar. As the list scrolls, the toolbar fades in and the bar
 * moves to a pinned copy in lvFilterView. Sort taps and the filter dialog edit the shared
 * filterTerm and reload from page 1.
 */
package com.sh.wcc.view.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.FilterHelperDialog;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.HowtowearCountryBrandsAdapter;
import com.sh.wcc.view.adapter.HowtowearCountryProductAdapter;
import com.sh.wcc.view.adapter.HowtowearRecommendsProductAdapter;
import com.sh.wcc.view.adapter.ProductSearchResultAdapter;
import com.sh.wcc.view.filter.FilterBrandActivity;
import com.sh.wcc.view.filter.FilterSelectActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.widget.BannerViewPager;
import com.stx.xhb.xbanner.XBanner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single filterTerm that every request reads and every sort tap or dialog callback writes,
 * so the highlighted bar and the next request stay in step. page, mProductItems and the adapter
 * footer are kept consistent by loadSuccess and hasMorePage.
 */
public class                CountryProductListActivity extends BaseSwipeRefreshActivity implements View.OnClickListener {

    public static final String PAGE_INDEX = "page_index";
    /**
     * Intent extra key whose value must be a decimal string, since onCreate parses it with
     * Integer.parseInt. A value of 1 selects the channel_configuration_cn config and any other
     * number selects the channel_configuration_kr config.
     */
    public static final String DELIVERYPLACE = "delivery_place";
    /**
     * Backing list handed to productAdapter in initAdapter. loadSuccess clears or appends to it
     * and then calls refreshRecyclerView to redraw.
     */
    public List<ProductItem> mProductItems;
    private ProductSearchResultAdapter productAdapter;
    /**
     * These and the other filter-bar view fields point at the most recently inflated bar, because
     * initFilterView reassigns them on every call, so onClick styles only the newest copy.
     */
    private TextView layout_new, layout_sale, layout_filter, descont_tv, price_tv;
    private View layout_price, layout_descont;
    /**
     * Next page number for load-more. loadSuccess resets it to 1 on a fresh load, and hasMorePage
     * advances it when the server reports more pages.
     */
    private int page;
    /**
     * Label in the filter dialog that was tapped last. onActivityResult writes the chosen color,
     * size or brand into it.
     */
    private TextView checkTextView;
    /**
     * Filter aggregation taken from the first successful response; it feeds the filter dialog and
     * the selection screens.
     */
    private FilterResponse mFilterResponse;
    /**
     * Category id sent with every product request; nothing in this class changes it.
     */
    private int mCategoryId = 3;
    /**
     * Shared query state (sort, price, discount, color, size, brand, delivery and distribution
     * place), read by loadData and written by sort taps and dialog callbacks.
     */
    private FilterTerm filterTerm;
    private FilterProductResponse filterProductResponse;
    /**
     * Numeric delivery place from the intent extra, or from the dialog's deliveryPlaceClick.
     * loadData copies it into filterTerm.deliveryPlace as a string.
     */
    private int deliveryPlace;
    private ImageView descont_img, price_img;
    private AppConfig appConfig;
    private TextView titleText;
    private RelativeLayout toolbar;
    /**
     * Scroll distance over which the toolbar fades in. It starts as the measured toolbar height
     * from onCreate and is replaced by the banner height when initBanners runs.
     */
    private int height;
    /**
     * lvCountryView is the header's section container, assigned in the HeaderViewHolder
     * constructor. lvFilterView is the pinned container shown once the header has scrolled past.
     */
    private LinearLayout lvCountryView, lvFilterView;
    private View filter_layout;
    /**
     * Last value computed by getDistance, in pixels from the top of the list.
     */
    private int scrollDistance;
    private View productsView;
    private View newLineView, saleLineView, discountLineView, priceLineView;
    /**
     * Height of the first visible row, cached on the first getDistance call and reused after that.
     */
    private int firstItemHeight;


    /**
     * The delivery place is read first because it decides the page variable, which configuration
     * is loaded and the toolbar title. initToolBar runs only when that configuration exists.
     * initSwipeView comes after the toolbar, title and pinned filter container are looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_cn_kr_view);
        filterTerm = new FilterTerm();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a number,
        // so callers must always put a numeric string under DELIVERYPLACE.
        deliveryPlace = Integer.parseInt(getIntent().getStringExtra(DELIVERYPLACE));
        if (deliveryPlace == 1){
            setObject_type("ChinaProduct");
            GrowingIOManager.getInstance().savePageVariable(this, getResources().getString(R.string.country_gnzd));
            appConfig = ConfigManager.getInstance().getAppConfig("channel_configuration_cn");
            if (appConfig != null){
                initToolBar(getResources().getString(R.string.country_gnzd));
            }
        } else {
            setObject_type("AbroadProduct");
            GrowingIOManager.getInstance().savePageVariable(this, getResources().getString(R.string.country_hwzy));
            appConfig = ConfigManager.getInstance().getAppConfig("channel_configuration_kr");
            if (appConfig != null){
                initToolBar(getResources().getString(R.string.country_hwzy));
            }
        }
        toolbar = (RelativeLayout) findViewById(R.id.ll_good_detail);
        titleText = (TextView) findViewById(R.id.titleText);
        // Initial fade distance for the scroll listener; initBanners overwrites it when a banner
        // group exists.
        height = Utils.getMeasureHeight(toolbar);
        lvFilterView = (LinearLayout) findViewById(R.id.lvFilterView);

        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
    }

    /**
     * Registers the scroll listener before creating the adapter, then shows the loading state and
     * requests the first page.
     */
    @Override
    protected void initRecyclerView() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Three ranges follow. At or above the top, the toolbar and title are fully
                // transparent. Within height, they fade in. Beyond it, they are opaque and the
                // filter bar is placed either in the header or in the pinned container.
                scrollDistance = getDistance(recyclerView);
                if (scrollDistance <= 0) {
                    toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    titleText.setTextColor(Color.argb(0, 217, 217, 217));
                } else if (scrollDistance > 0 && scrollDistance <= height) {
                    // Alpha grows linearly with scroll until the toolbar is opaque. For example,
                    // scrollDistance 100 and height 400 give scale 0.25 and alpha 63. height is the
                    // banner height once initBanners has run, otherwise the toolbar height from
                    // onCreate.
                    float scale = (float) scrollDistance / height;
                    float alpha = (255 * scale);
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    titleText.setTextColor(Color.argb((int) alpha, 217, 217, 217));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
                    titleText.setTextColor(Color.argb(255, 0, 0, 0));
                    titleText.setVisibility(View.VISIBLE);
                    // Point at which the header's bottom meets the toolbar's bottom; for example,
                    // a 1800 px header and a 150 px toolbar give 1650. headerViewHolder is set by
                    // onCreateHeaderView, so this branch needs the header to have been created.
                    int viewHeight = headerViewHolder.itemView.getHeight() - Utils.getMeasureHeight(toolbar);
                    // Past the threshold, the pinned bar is rebuilt from scratch on every scroll
                    // event, so it always reflects the current filterTerm.sort.
                    if (scrollDistance >= viewHeight) {
                        lvFilterView.removeAllViews();
                        initFilterView(lvFilterView);
                        lvFilterView.setVisibility(View.VISIBLE);
                    } else {
                        if (appConfig != null && !appConfig.getGroups().isEmpty()){
                            // Removes the filter bar that sits in the header so it can be rebuilt
                            // with a fresh highlight. It counts on the bar being the last child of
                            // lvCountryView. This runs on every scroll event in this range.
                            lvCountryView.removeViewAt(lvCountryView.getChildCount() - 1);
                            initFilterView(lvCountryView);
                        }
                        // Hiding the pinned copy here leaves only the header's own bar visible
                        // while the header is still on screen.
                        lvFilterView.setVisibility(View.GONE);
                    }
                }
            }
        });
        initAdapter();

        startLoading();
        loadData(1);
    }
    //计算Y轴偏移量
    private int getDistance(RecyclerView recyclerView) {
        // Estimates the scroll offset as the rows above times a fixed row height, plus how far the
        // first visible row is pushed up. With row 0 visible and its top at -120, the result is
        // 120. With row 1 first, a cached height of 1500 and top -40, it is 1540. The estimate
        // assumes every row above has the cached height.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // Caches the height of whichever row is first visible on the first call. Later calls reuse
        // it even when a different row is first.
        if (firstItemHeight == 0){
            firstItemHeight = firstVisiableChildView.getHeight();
        }
        return firstVisibleItemPosition * firstItemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Creates the backing list and the adapter, applies the decoration with a value of 2, and
     * wires headerViewListener so the adapter's header row is built by this activity.
     */
    private void initAdapter() {
        mProductItems = new ArrayList<>();
        UIKit.initRecyclerViewDecoration(getRecyclerView(), this, 2);
        productAdapter = new ProductSearchResultAdapter(this, mProductItems);
        productAdapter.setViewType(1);
        productAdapter.setHeaderViewListener(headerViewListener);
        getRecyclerView().setAdapter(productAdapter);
    }

    /**
     * Pull-to-refresh always restarts at page 1. loadSuccess clears the old items whenever the
     * recycler is not in load-more mode.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    /**
     * Sends one request for 20 items of category mCategoryId with every field of filterTerm, then
     * hands the items and paging info to loadSuccess. Callers pass 1 for a fresh list and the
     * stored page for the next one.
     */
    public void loadData(int page) {
        // Copies the delivery place on each request, so a value chosen through deliveryPlaceClick
        // takes effect on the next load.
        filterTerm.deliveryPlace = deliveryPlace + "";
        try {
            if (!TextUtils.isEmpty(filterTerm.deliveryPlace)) {
                URLEncoder.encode(filterTerm.deliveryPlace, "utf-8");
            }

            if (!TextUtils.isEmpty(filterTerm.price)) {
                URLEncoder.encode(filterTerm.price, "utf-8");
            }

            if (!TextUtils.isEmpty(filterTerm.discount)) {
                URLEncoder.encode(filterTerm.discount, "utf-8");
            }

            if (!TextUtils.isEmpty(filterTerm.color)) {
                URLEncoder.encode(filterTerm.color, "utf-8");
            }

            if (!TextUtils.isEmpty(filterTerm.size)) {
                URLEncoder.encode(filterTerm.size, "utf-8");
            }

            if (!TextUtils.isEmpty(filterTerm.brand)) {
                URLEncoder.encode(filterTerm.brand, "utf-8");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // deliverregionClick stores distribution_place with a trailing comma; dropping the last
        // character turns "A,B," into "A,B". An empty or null value is sent unchanged.
        String district_distribution_place = filterTerm.distribution_place;
        if (!TextUtils.isEmpty(district_distribution_place)) {
            district_distribution_place = district_distribution_place.substring(0, district_distribution_place.length() - 1);
        }
        // The empty string fills the one parameter this screen does not set. bindToLifecycle ties
        // the subscription to the activity's lifecycle.
        Api.getSearchService()
                .getCategoryProducts(mCategoryId, page, 20,
                        filterTerm.sort, filterTerm.deliveryPlace, filterTerm.price,
                        filterTerm.discount, filterTerm.color, filterTerm.size,
                        filterTerm.brand, "", district_distribution_place)
                .compose(XApi.<FilterProductResponse>getApiTransformer())
                .compose(XApi.<FilterProductResponse>getScheduler())
                .compose(this.<FilterProductResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<FilterProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // On failure only the loading state is cleared; the list and page keep
                        // their previous values.
                        stopLoading();
                    }

                    @Override
                    public void onNext(FilterProductResponse result) {
                        stopLoading();
                        filterProductResponse = result;
                        // The aggregation is kept from the first response only; later responses
                        // never replace it, even after filters change.
                        if (mFilterResponse == null) {
                            mFilterResponse = filterProductResponse.aggregation;
                        }
                        loadSuccess(result.items, result.page);
                    }
                });
    }

    /**
     * Distinguishes a load-more from a fresh load. A load-more appends, and shows a toast when the
     * page came back empty or null. A fresh load clears the list and resets page to 1 before
     * hasMorePage may bump it to 2, so the next onLoadMore asks for page 2.
     */
    public void loadSuccess(List<ProductItem> result, PageItem pageItem) {
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (result == null || result.isEmpty()) {
                Utils.showToast(this, getString(R.string.loading_load_over));
            }
        } else {
            // The swipe layout is made visible only when the first page has items; the refresh
            // spinner is stopped either way.
            if (result != null && !result.isEmpty()) {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mProductItems.clear();
            page = 1;

        }
        // pageItem must not be null here, because hasMorePage reads its fields directly.
        hasMorePage(pageItem);
        if (result != null) {
            mProductItems.addAll(result);
        }
        // A single redraw after all list changes.
        productAdapter.refreshRecyclerView();
    }

    /**
     * Requests the page number prepared by hasMorePage on the previous response.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page);
    }

    /**
     * Ceiling division: total_count 45 and per_page 20 give (44 / 20) + 1 = 3 pages, so
     * current_page 1 or 2 advances page and shows the footer, while 3 hides it. total_count 0
     * gives (-1 / 20) + 1 = 1, because Java integer division truncates toward zero. per_page must
     * be nonzero, or the division throws ArithmeticException.
     */
    private void hasMorePage(PageItem pageItem) {
        int pageCount = (pageItem.total_count - 1) / pageItem.per_page + 1;
        if (pageItem.current_page < pageCount) {
            this.page++;
            productAdapter.useFooter(true);
        } else {
            productAdapter.useFooter(false);
        }
    }

    /**
     * Inflates a fresh sort/filter bar, points the bar fields at its views, marks the active sort
     * from filterTerm.sort and appends the bar to the given container. Each call creates a new
     * bar; the scroll listener removes the old one before calling. filterTerm.sort must be
     * non-null, because equals and contains are called on it.
     */
    private void initFilterView(LinearLayout container) {
        productsView = LayoutInflater.from(this).inflate(R.layout.country_filter_layout, null);
        filter_layout = productsView.findViewById(R.id.filter_layout);
        layout_new = (TextView) productsView.findViewById(R.id.layout_new);
        layout_sale = (TextView) productsView.findViewById(R.id.layout_sale);
        layout_price = productsView.findViewById(R.id.layout_price);
        layout_filter = (TextView) productsView.findViewById(R.id.layout_filter);
        layout_descont = productsView.findViewById(R.id.layout_descont);
        // The bar's bottom view is hidden in every copy built here.
        productsView.findViewById(R.id.lvBottomView).setVisibility(View.GONE);
        descont_tv = (TextView) productsView.findViewById(R.id.descont_tv);
        descont_img = (ImageView) productsView.findViewById(R.id.descont_img);
        price_tv = (TextView) productsView.findViewById(R.id.price_tv);
        price_img = (ImageView) productsView.findViewById(R.id.price_img);

        newLineView = productsView.findViewById(R.id.newLineView);
        saleLineView = productsView.findViewById(R.id.saleLineView);
        discountLineView = productsView.findViewById(R.id.discountLineView);
        priceLineView = productsView.findViewById(R.id.priceLineView);


        // Only the active option is styled; the others keep the layout's default look.
        // "-updated_at" lights the layout_new option and "-sales" lights the layout_sale option.
        if (filterTerm.sort.equals("-updated_at")) {
            layout_new.setTextColor(getResources().getColor(R.color.black));
            newLineView.setVisibility(View.VISIBLE);
        } else if (filterTerm.sort.equals("-sales")) {
            layout_sale.setTextColor(getResources().getColor(R.color.black));
            saleLineView.setVisibility(View.VISIBLE);
        } else {
            // contains matches both directions, so "discount" and "-discount" both light the
            // discount option. The exact value then picks the icon: ic_price_high for "discount"
            // and ic_price_down for "-discount". The price option works the same way with
            // "taxable_price".
            if (filterTerm.sort.contains("discount")) {
                descont_tv.setTextColor(getResources().getColor(R.color.black_deep));
                discountLineView.setVisibility(View.VISIBLE);
                if (filterTerm.sort.equals("discount")) {
                    descont_img.setImageResource(R.drawable.ic_price_high);
                } else {
                    descont_img.setImageResource(R.drawable.ic_price_down);
                }
            } else if (filterTerm.sort.contains("taxable_price")) {
                price_tv.setTextColor(getResources().getColor(R.color.black));
                priceLineView.setVisibility(View.VISIBLE);
                if (filterTerm.sort.equals("taxable_price")) {
                    price_img.setImageResource(R.drawable.ic_price_high);
                } else {
                    price_img.setImageResource(R.drawable.ic_price_down);
                }
            }
        }
        // Listeners are attached after the view is added. The click handler reads the fields just
        // reassigned, so it styles this bar.
        container.addView(productsView);
        layout_filter.setOnClickListener(this);
        layout_new.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        layout_descont.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent leaves filterTerm and the label unchanged. Storing a choice here does not
        // reload the list; only the dialog's OK button does.
        if (intent != null) {
            // Branches on resultCode rather than requestCode. The selection screens must return
            // RESULT_COLOR, RESULT_SIZE or RESULT_BRAND as their result code, matching the request
            // codes used when the dialog launches them. checkTextView is set by the dialog
            // callback just before each launch.
            if (resultCode == ProductListFragment.RESULT_COLOR) {
                filterTerm.color = intent.getStringExtra("check");
                checkTextView.setText(filterTerm.color);
            } else if (resultCode == ProductListFragment.RESULT_SIZE) {
                filterTerm.size = intent.getStringExtra("check");
                checkTextView.setText(filterTerm.size);
            } else if (resultCode == ProductListFragment.RESULT_BRAND) {
                filterTerm.brand = intent.getStringExtra("check");
                checkTextView.setText(filterTerm.brand);
            }
        }
    }

    /**
     * Handles taps on the filter bar. Newest and sales set a fixed sort, and return without
     * reloading when that sort is already active. Discount and price toggle between a plain value
     * and a "-" prefixed one on each tap. Filter opens the dialog and returns without reloading.
     * Every other path falls through to loadData(1).
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.layout_new) {
            layout_new.setTextColor(getResources().getColor(R.color.black));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);
            // The colors above are reset even when returning early, which keeps the bar consistent
            // without a new request.
            if (filterTerm.sort.equals("-updated_at")) {
                return;
            }

            newLineView.setVisibility(View.VISIBLE);
            saleLineView.setVisibility(View.GONE);
            discountLineView.setVisibility(View.GONE);
            priceLineView.setVisibility(View.GONE);

            filterTerm.sort = "-updated_at";
        } else if (id == R.id.layout_sale) {
            layout_sale.setTextColor(getResources().getColor(R.color.black));
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);
            if (filterTerm.sort.equals("-sales")) {
                return;
            }

            newLineView.setVisibility(View.GONE);
            saleLineView.setVisibility(View.VISIBLE);
            discountLineView.setVisibility(View.GONE);
            priceLineView.setVisibility(View.GONE);

            filterTerm.sort = "-sales";
        } else if (id == R.id.layout_descont) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            descont_tv.setTextColor(getResources().getColor(R.color.black_deep));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);

            // Example for price below: tapping it while sorted by newest gives "taxable_price",
            // tapping again gives "-taxable_price", and a third tap gives "taxable_price" again.
            // Discount works the same way here.
            if (filterTerm.sort.equals("discount")) {
                filterTerm.sort = "-discount";
                descont_img.setImageResource(R.drawable.ic_price_down);
            } else {
                filterTerm.sort = "discount";
                descont_img.setImageResource(R.drawable.ic_price_high);
            }

            newLineView.setVisibility(View.GONE);
            saleLineView.setVisibility(View.GONE);
            discountLineView.setVisibility(View.VISIBLE);
            priceLineView.setVisibility(View.GONE);

        } else if (id == R.id.layout_price) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.black));
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);

            if (filterTerm.sort.equals("taxable_price")) {
                filterTerm.sort = "-taxable_price";
                price_img.setImageResource(R.drawable.ic_price_down);
            } else {
                filterTerm.sort = "taxable_price";
                price_img.setImageResource(R.drawable.ic_price_high);
            }

            newLineView.setVisibility(View.GONE);
            saleLineView.setVisibility(View.GONE);
            discountLineView.setVisibility(View.GONE);
            priceLineView.setVisibility(View.VISIBLE);

        } else if (id == R.id.layout_filter) {
            // The sort labels are grayed while the dialog opens, though filterTerm.sort itself is
            // not changed.
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            // The dialog edits filterTerm through these callbacks; only onOkClick reloads, from
            // page 1.
            FilterHelperDialog.getInstance().showDialog(this, mFilterResponse, filterTerm, new FilterHelperDialog.OnClickListener() {
                @Override
                public void onOkClick(DialogInterface d, FilterResponse filterResponse) {
                    loadData(1);
                    d.dismiss();
                }

                @Override
                public void onCategoryClick(DialogInterface d, FilterResponse filterResponse, TextView tv) {
                }

                @Override
                public void onColorClick(DialogInterface d, FilterResponse filterResponse, TextView tv) {
                    // Color, size and brand each open a selection screen with the aggregation and
                    // the current choice. Each remembers the tapped label in checkTextView and
                    // uses its RESULT_ code as the request code.
                    Intent intent = new Intent(CountryProductListActivity.this, FilterSelectActivity.class);
                    intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.color));
                    intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);

                    checkTextView = tv;
                    intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.colorNum);
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.color);
                    startActivityForResult(intent, ProductListFragment.RESULT_COLOR);
                }

                @Override
                public void onSizeClick(DialogInterface d, FilterResponse filterResponse, TextView tv) {
                    Intent intent = new Intent(CountryProductListActivity.this, FilterSelectActivity.class);
                    intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.size));
                    intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                    intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.sizeNum);
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.size);
                    checkTextView = tv;
                    startActivityForResult(intent, ProductListFragment.RESULT_SIZE);
                }

                @Override
                public void onBrandClick(DialogInterface d, FilterResponse filterResponse, TextView tv) {
                    Intent intent = new Intent(CountryProductListActivity.this, FilterBrandActivity.class);
                    intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                    checkTextView = tv;
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.brand);
                    startActivityForResult(intent, ProductListFragment.RESULT_BRAND);
                }

                @Override
                public void deliveryPlaceClick(String distribution_place) {
                    // parseInt requires a numeric string. The value reaches the request through
                    // loadData, which copies deliveryPlace into filterTerm on each call.
                    deliveryPlace = Integer.parseInt(distribution_place);
                }

                @Override
                public void genderStyleClick(String gender_style) {
                }

                @Override
                public void priceClick(String price) {
                    filterTerm.price = price;
                }

                @Override
                public void discountClick(String discount) {
                    filterTerm.discount = discount;
                }

                @Override
                public void deliverregionClick(List<FilterItem> distribution_place) {
                    // A null or empty list keeps the earlier selection.
                    if (distribution_place == null || distribution_place.isEmpty()) {
                        return;
                    }
                    // Joins the checked names with a trailing comma; for example, checked A and C
                    // give "A,C,", and loadData strips the final comma. With none checked, the
                    // value becomes empty and an empty string is sent.
                    String allString = "";
                    for (int i = 0; i < distribution_place.size(); i++) {
                        FilterItem bean = distribution_place.get(i);
                        if (bean.isCheckDistribution) {
                            allString = allString + bean.name + ",";
                        }
                    }
                    filterTerm.distribution_place = allString;
                }
            });
            // Returns so that opening the dialog does not trigger a reload.
            return;
        }
        // Reached after any sort change, so the list restarts from page 1 under the new order.
        loadData(1);
    }

    /**
     * Set when the adapter asks for the header view. The scroll listener and onBind use it, so
     * they depend on the header having been created.
     */
    HeaderViewHolder headerViewHolder = null;
    /**
     * Builds the header row for productAdapter. onCreateHeaderView inflates the row and creates
     * the holder, and onBind fills lvCountryView from the appConfig groups.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {

        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_top_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view, CountryProductListActivity.this);
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder genericHolder, int position) {
            // The header is filled once, whether or not the first product response arrived
            // before this bind. Later binds keep the views already built, and refreshes do not
            // rebuild the header.
            if (appConfig == null || lvCountryView.getChildCount() > 0) {
                return;
            }
            lvCountryView.removeAllViews();
            // Groups are matched by a substring of their code, in configuration order, and the
            // first matching branch wins. Product, scroll and brand groups with no sources or
            // links are skipped, so their sections never appear.
            for (int i = 0; i < appConfig.getGroups().size(); i++) {
                AppConfigGroup appConfigGroup = appConfig.getGroups().get(i);
                if (appConfigGroup.getCode().contains("home_top_banners_big")) { //banner广告轮播图
                    headerViewHolder.initBanners(appConfigGroup);
                } else if (appConfigGroup.getCode().contains("home_recommend_categorys")) { //推荐分类
                    headerViewHolder.initCategorys(appConfigGroup);
                } else if (appConfigGroup.getCode().contains("home_md_select_products") && !appConfigGroup.getProduct_sources().isEmpty()) { //编辑推荐
                    headerViewHolder.initProducts(appConfigGroup);
                } else if (appConfigGroup.getCode().contains("home_auto_scroll_template") && !appConfigGroup.getLinks().isEmpty()) { //自动滚动广告轮播
                    headerViewHolder.initScrollTemplate(appConfigGroup);
                } else if (appConfigGroup.getCode().contains("home_hot_sales_list") && !appConfigGroup.getProduct_sources().isEmpty()) { //热卖排行、新品推荐
                    headerViewHolder.initHotSalesLists(appConfigGroup);
                } else if (appConfigGroup.getCode().contains("home_brands_new_template") && !appConfigGroup.getLinks().isEmpty()) {  //新品首发
                    headerViewHolder.initBrandsNewTemplate(appConfigGroup);
                }
            }

            // The filter bar must be the last child added, because the scroll listener removes the
            // last child.
            headerViewHolder.initProductsTopFilter();
        }
    };

    /**
     * Inner class that writes the activity's lvCountryView, height and screenWidth. Each init
     * method appends a section to the same container in call order.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public XBanner bigBanner;
        public RecyclerView recyclerView, brandsRecycleView, hotRecycleView;
        public TabLayout tabLayoutCategory;
        private Context mContext;

        public HeaderViewHolder(final View itemView, Context context) {
            super(itemView);
            mContext = context;
            // Every section method appends here, so the order of calls in onBind is the order on
            // screen.
            lvCountryView = (LinearLayout) itemView.findViewById(R.id.lvCountryView);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * Adds the big banner at full screen width and makes its measured height the activity's
         * fade distance; for a 1080 px width, the layout height is 1212 px.
         */
        public void initBanners(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_home_top_banner, null);
            bigBanner = (XBanner) view.findViewById(R.id.banner);
            //宽高比例 1.1226667
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ((int) (screenWidth * 1.1226667f)));
            bigBanner.setLayoutParams(layoutParams);
            lvCountryView.addView(view);
            bigBanner.measure(0, 0);
            height = bigBanner.getMeasuredHeight();
            bindBanner(appConfigGroup);
        }

        /**
         * images and list are filled in the same loop, so one banner position indexes both. images
         * supplies the picture, and list supplies the click target, title and validity window.
         */
        private void bindBanner(final AppConfigGroup appConfigGroup) {
            final List<AppLink> links = appConfigGroup.getLinks();
            final List images = new ArrayList();
            final List<BannerItem> list = new ArrayList<>();
            for (AppLink appLink : links) {
                BannerItem bannerItem = new BannerItem(appLink.getLink_url(), WccConfigDispatcher.getWccImageUrl(appLink.getImage()), WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()));
                bannerItem.effective_at = appLink.getStart_at();
                bannerItem.expire_at = appLink.getEnd_at();
                images.add(WccConfigDispatcher.getWccImageUrl(appLink.getImage()));
                list.add(bannerItem);
            }
            bigBanner.setData(images, null);
            bigBanner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, final int position) {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideHelper.loadImageSuportGif(imageView, (String) images.get(position));
                }
            });

            //广告图片点击
            bigBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, int position) {
                    // Logs the click to the analytics helpers, then dispatches the banner URL
                    // together with its start and end times.
                    BannerItem bannerItem = list.get(position);
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appConfigGroup.getTitle(), appConfigGroup.getCode(), bannerItem.url);
                    BaiduEventHelper.onBaiduEvent(mContext, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + bannerItem.title + "_" + bannerItem.url + "_" + bannerItem.image_url);
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", bannerItem.image_url, bannerItem.url);
                    BannerUrlDispatcher.dispatch(mContext, bannerItem.url, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext) + "_" + bannerItem.title + "_" + bannerItem.url + "_" + bannerItem.image_url, bannerItem.effective_at, bannerItem.expire_at);
                }
            });

        }

        /**
         * Lays out the links in a two-column grid. The section view is added before the empty
         * check, so a group without links still leaves an empty grid.
         */
        public void initCategorys(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_categorys_view, null);
            GridLayout gridLayout = (GridLayout) view.findViewById(R.id.navigation_gridLayout);
            lvCountryView.addView(view);

            List<AppLink> list = appConfigGroup.getLinks();
            if (list == null || list.isEmpty()) {
                return;
            }
            int paddingSize = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);

            // Ceiling of half the link count: 5 links give 3 rows, and 4 give 2.
            int rowCount = 0;
            if (list.size() % 2 == 0) {
                rowCount = list.size() / 2;
            } else {
                rowCount = list.size() / 2 + 1;
            }
            int columnCount = 2;
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);

            GridLayout.LayoutParams params;
            for (int row = 0; row < rowCount; row++) {
                for (int colume = 0; colume < columnCount; colume++) {
                    int index = row * columnCount + colume;
                    // An odd count leaves the last cell empty; with 5 links, index 5 at row 2,
                    // column 1 ends the method.
                    if (index > list.size() - 1) {
                        return;
                    }
                    final AppLink appLink = list.get(index);
                    view = LayoutInflater.from(mContext).inflate(R.layout.categorys_country_item, null);
                    TextView typeTextView = (TextView) view.findViewById(R.id.tvName);
                    typeTextView.setText(appLink.getTitle_key());

                    view.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The navigation event is labelled by delivery place, and the same
                            // value is passed on to the URL dispatch as a string.
                            if (deliveryPlace == 1) {
                                GrowingIOManager.getInstance().saveEnterNavigationEvar(mContext.getResources().getString(R.string.country_gnzd), appConfigGroup.getTitle(), appLink.getTitle_key());
                            } else {
                                GrowingIOManager.getInstance().saveEnterNavigationEvar(mContext.getResources().getString(R.string.country_hwzy), appConfigGroup.getTitle(), appLink.getTitle_key());
                            }
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                            GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appConfigGroup.getTitle(), appConfigGroup.getCode(), appLink.getTitle_key());
                            BaiduEventHelper.onBaiduEvent(mContext, "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()));
                            BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url(), "homepage_entrence", WccConfigDispatcher.getCategoryString(mContext) + "_" + WccConfigDispatcher.getWccString(mContext, appLink.getTitle_key()), deliveryPlace + "");
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getLink_url());
                        }
                    });
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(colume);
                    params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    // Two equal columns inside the side padding; for example, a 1080 px width and
                    // 30 px padding give 510 px per cell.
                    params.width = (screenWidth - paddingSize * 2) / 2;
                    params.setGravity(Gravity.CENTER);
                    gridLayout.addView(view, params);
                }
            }
        }

        /**
         * Adds a product section. onBind only calls this when product_sources is non-empty, so
         * bindData can read the first source.
         */
        public void initProducts(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_same_star_styles_view, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareStarStylesRecycler(recyclerView, mContext);
            lvCountryView.addView(view);
            bindData(appConfigGroup, view);
        }

        /**
         * Shows only the first product source; tapping a product opens its detail screen. The
         * adapter's more entry is wired only when the group has a link URL.
         */
        private void bindData(final AppConfigGroup appConfigGroup, View view) {
            initItemTitle(appConfigGroup, view);
            final HowtowearCountryProductAdapter adapter = new HowtowearCountryProductAdapter(mContext, null);
            adapter.setDatas(appConfigGroup.getProduct_sources().get(0).getProducts());
            adapter.setOnProductClickListener(new HowtowearCountryProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int position, String title, ProductItem item) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(item.brand_name, title, position, appConfigGroup.getTitle(), appConfigGroup.getCode());
                    ProductDetailActivity.start(mContext, item, "");
                }
            });
            final String link_url = appConfigGroup.getLink_url();
            if (!TextUtils.isEmpty(link_url)) {
                adapter.setOnMoreProductClickListener(new HowtowearCountryProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, link_url);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", "more", link_url);
                    }
                });
            }
            recyclerView.setAdapter(adapter);
        }

        /**
         * Builds the auto-scrolling section. The view is added before the empty check, but the
         * title and banner are set up only when links exist. Positions in the banner callback
         * index straight into list.
         */
        public void initScrollTemplate(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_scroll_brand_view, null);
            BannerViewPager banner = (BannerViewPager) view.findViewById(R.id.banner);
            lvCountryView.addView(view);

            final List<AppLink> list = appConfigGroup.getLinks();
            if (list == null || list.isEmpty()) {
                return;
            }
            initItemTitle(appConfigGroup, view);
            banner.initBanner(list, false)
                    .addPageMargin(10, 50)
                    .addPoint(6)
                    .addStartTimer(4)
                    .addPointBottom(0)
                    .addRoundCorners(0)
                    .finishConfig().addBannerListener(new BannerViewPager.OnClickBannerListener() {
                @Override
                public void onBannerClick(int position) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackhomeResources(GrowingIOManager.homeResourcesClick, appConfigGroup.getTitle(), appConfigGroup.getCode(), list.get(position).getTitle_key());
                    BannerUrlDispatcher.dispatch(mContext, list.get(position).getLink_url());
                }
            });
        }

        /**
         * Adds a tabbed section with one tab per product source, sharing hotRecycleView between
         * tabs.
         */
        public void initHotSalesLists(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_country_hot_product_view, null);
            tabLayoutCategory = (TabLayout) view.findViewById(R.id.tabLayoutCategory);
            hotRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView);
            hotRecycleView.setFocusableInTouchMode(false);
            hotRecycleView.requestFocus();
            UIKit.initHowToWareStarStylesRecycler(hotRecycleView, mContext);
            lvCountryView.addView(view);
            bindHotProducts(appConfigGroup, view);
        }

        private void bindHotProducts(final AppConfigGroup appConfigGroup, View view) {
            final List<AppProductSrc> list = appConfigGroup.getProduct_sources();
            if (list == null || list.isEmpty()) {
                return;
            }
            initItemTitle(appConfigGroup, view);
            for (int i = 0; i < list.size(); i++) {
                final AppProductSrc src = list.get(i);
                // The first tab is added selected before the listener is attached, so its products
                // are loaded by the explicit call at the end rather than by onTabSelected.
                if (i == 0) {
                    tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText(src.getTitle_key()), i, true);
                } else {
                    tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText(src.getTitle_key()), i, false);
                }
            }
            UIKit.reflexTabLayout(tabLayoutCategory);
            tabLayoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Each tab change builds a new adapter for that source.
                    initHotProducts(appConfigGroup, list.get(position));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            initHotProducts(appConfigGroup, list.get(0));
        }

        /**
         * Replaces hotRecycleView's adapter with one for the given source. Clicks open the product
         * detail and log an event whose URL is built from the API end point and product_id.
         */
        public void initHotProducts(final AppConfigGroup appConfigGroup, final AppProductSrc src) {
            final HowtowearRecommendsProductAdapter adapter = new HowtowearRecommendsProductAdapter(mContext, null);
            adapter.setDatas(src.getProducts());
            adapter.setOnProductClickListener(new HowtowearRecommendsProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int position, String title, ProductItem item) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                    GrowingIOManager.getInstance().saveTrackOnClick(item.brand_name, title, position, appConfigGroup.getTitle(), appConfigGroup.getCode());
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appConfigGroup.getTitle());
                    ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + appConfigGroup.getTitle());
                    String url = Api.getEndPoint() + "/catalog/product/view/id/" + item.product_id;
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", item.image_url, url);
                }
            });
            hotRecycleView.setAdapter(adapter);
        }

        /**
         * Unlike the other sections, the data here is bound before the view is added to
         * lvCountryView.
         */
        public void initBrandsNewTemplate(final AppConfigGroup appConfigGroup) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_same_star_styles_view, null);
            brandsRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView);
            brandsRecycleView.setFocusableInTouchMode(false);
            brandsRecycleView.requestFocus();
            UIKit.initHowToWareStarStylesRecycler(brandsRecycleView, mContext);
            bindBrandsData(appConfigGroup, view);
            lvCountryView.addView(view);
        }

        /**
         * Shows the group's links as cards that dispatch their link URL. The more entry is wired
         * only when the group has a link URL.
         */
        private void bindBrandsData(final AppConfigGroup appConfigGroup, View view) {
            initItemTitle(appConfigGroup, view);
            final HowtowearCountryBrandsAdapter adapter = new HowtowearCountryBrandsAdapter(mContext, appConfigGroup.getLinks());
            adapter.setOnProductClickListener(new HowtowearCountryBrandsAdapter.OnProductClickListener() {
                @Override
                public void onClick(AppLink appLink) {
                    GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                    PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getLink_url());
                    BannerUrlDispatcher.dispatch(mContext, appLink.getLink_url());
                }
            });
            final String link_url = appConfigGroup.getLink_url();
            if (!TextUtils.isEmpty(link_url)) {
                adapter.setOnMoreProductClickListener(new HowtowearCountryBrandsAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                        BannerUrlDispatcher.dispatch(mContext, link_url);
                        PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", "more", link_url);
                    }
                });
            }
            brandsRecycleView.setAdapter(adapter);
        }

        /**
         * Adds a header view and then the filter bar, leaving the bar as lvCountryView's last
         * child, which the scroll listener depends on.
         */
        public void initProductsTopFilter() {
            View itemCategorysTopView = LayoutInflater.from(mContext).inflate(R.layout.item_country_filter_headview, null);
            lvCountryView.addView(itemCategorysTopView);
            initFilterView(lvCountryView);
        }

        /**
         * Shows the section title only when is_show_title is 1; any other value hides the title
         * row. The more button appears only with a non-empty link URL and dispatches that URL with
         * analytics labels.
         */
        private void initItemTitle(final AppConfigGroup appConfigGroup, View view) {
            View title_layout = view.findViewById(R.id.title_layout);
            if (appConfigGroup.getIs_show_title() == 1) {
                TextView titleText = (TextView) view.findViewById(R.id.title);
                titleText.setText(WccConfigDispatcher.getWccString(mContext, appConfigGroup.getTitle()));
                title_layout.setVisibility(View.VISIBLE);

                final String link_url = appConfigGroup.getLink_url();
                View more_button = view.findViewById(R.id.more_button);
                if (TextUtils.isEmpty(appConfigGroup.getLink_url())) {
                    more_button.setVisibility(View.GONE);
                } else {
                    more_button.setVisibility(View.VISIBLE);
                    more_button.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            GrowingIOManager.getInstance().saveEvar("homeResourcesEvar", appConfigGroup.getTitle());
                            BaiduEventHelper.onBaiduEvent(mContext, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + appConfigGroup.getTitle());
                            BannerUrlDispatcher.dispatch(mContext, link_url, "home_cell_title_more", WccConfigDispatcher.getCategoryString(mContext) + "_" + appConfigGroup.getTitle(), appConfigGroup.getCode());
                            PageEventManager.getInstance().saveClickEvent(mContext, EventManager.Home, appConfigGroup.getModel_id() + "", "more", link_url);
                        }
                    });
                }

            } else {
                title_layout.setVisibility(View.GONE);
            }
        }
    }
}
