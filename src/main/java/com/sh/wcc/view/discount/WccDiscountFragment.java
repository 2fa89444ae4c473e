/*
 * Shows a discount channel: a two-column product list from the search service, with a header built
 * from app config (top banners, a category grid, a brand grid, recommended product groups) and a
 * five-tab filter row. initRecyclerView first copies every config list into fields, then requests
 * page 1; the header listener later builds its sections once from those fields. The filter state
 * in mCategoryId, sonCategoryId, filterTerm.sort, mOptionFilter and checkTag is changed by tab
 * clicks and read by loadData. The filter row exists twice: inline in the header and pinned in
 * filter_layout. A scroll listener swaps between them, and each swap rebuilds the newly active
 * copy from the shared state.
 */
package com.sh.wcc.view.discount;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.search.SearchOrder;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.HowtowearDiscountProductAdapter;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HomeHidingScrollListener;
import com.viewpagerindicator.IconPageIndicator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class WccDiscountFragment extends BaseRefreshFragment {
    /**
     * Config link lists that the header sections read on their first bind. A config group that is
     * missing leaves the empty default in place.
     */
    private List<AppLink> womenLinks = new ArrayList<>();
    private List<AppLink> manLinks = new ArrayList<>();
    private List<AppLink> womenBrandLiks = new ArrayList<>();
    private List<AppLink> manBrandLiks = new ArrayList<>();
    private List<AppProductSrc> hotProductList = new ArrayList<>();
    /**
     * Top banner links for main categories 3 and 4. loadTopBanner resets both to empty lists
     * before it fills them.
     */
    public List<AppLink> topWomenBanner;
    public List<AppLink> topManBanner;
    /**
     * Embedded in the tracking label that banner clicks pass to BannerUrlDispatcher.
     */
    private String channel = "channel_discount";
    /**
     * Backs productAdapter. It is cleared on refresh and appended to on load-more, so the adapter
     * always shows this same list object.
     */
    private List<ProductItem> mItems = new ArrayList<>();
    private RelativeLayout no_product_view;
    /**
     * Tab views of the filter row built most recently, indexed 0 to 4. itemViewClick edits only
     * this copy.
     */
    private List<View> tabViews;
    public ProductAdapter productAdapter;
    /**
     * Index of the highlighted sort tab. It starts at 1 (sales), matching the "-sales" sort set in
     * initRecyclerView.
     */
    private int checkTag = 1;
    private LinearLayout lvFatherTabView;
    /**
     * Header copy of the filter row. It is null until bindTabCategory runs on the first header
     * bind.
     */
    private View tabLinearView;

    /**
     * Attaches an empty argument bundle.
     */
    public static WccDiscountFragment newInstance() {

        Bundle args = new Bundle();

        WccDiscountFragment fragment = new WccDiscountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WccDiscountFragment() {
    }


    private int mCategoryId = 3; //主分类ID，3 女士，4 男士
    /**
     * 0 means no sub category is chosen, and loadData then requests mCategoryId.
     */
    private int sonCategoryId = 0;
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String CATEGORY_TITLE_NAME = "所有分类";
    public static final String DISCOUNT_TITLE_NAME = "折扣";


    private String mainCategoryName = "女士";
    /**
     * When empty, the category tab keeps its default label on rebuild.
     */
    private String sonCategoryName = "";

    /**
     * Direction most recently chosen on the discount or price tab. Each tap flips it, and the
     * sales tab does not reset it.
     */
    private SearchOrder mOptionFilter = SearchOrder.BEST;
    /**
     * Only sort is changed in this class. Its other fields are passed unchanged to every request.
     */
    private FilterTerm filterTerm = new FilterTerm();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Registers the discount page title with GrowingIO for this fragment.
        GrowingIOManager.getInstance().savePageVariable(this, getString(R.string.discount));
    }

    /**
     * Opened when the fragment object is constructed and closed in onDestroy. getCategoryChildren
     * queries it, so that query cannot run on a closed instance after onDestroy.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The pinned filter row starts hidden and is shown by showView once the header scrolls
        // past its threshold.
        lvFatherTabView = (LinearLayout) view.findViewById(R.id.filter_layout);
        lvFatherTabView.setVisibility(View.GONE);
    }

    @Override
    public void initRecyclerView() {
        // Sets the statistics object type to DiscountList before the base class sets up the list.
        setObject_type(EventManager.DiscountList);
        super.initRecyclerView();
        // Applies a two-column item decoration to match the product grid.
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);


        productAdapter = new ProductAdapter(getActivity(), mItems);
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem productItem, int index) {
                // This URL is used only for the click record. Navigation passes the ProductItem
                // itself.
                String link = Api.getEndPoint() + "/catalog/product/view/id/" + productItem.product_id;
                saveLinkEvent("discount_products", productItem.image_url, link);
                BaiduEventHelper.onBaiduEvent(getActivity(), "discount_product");
                ProductDetailActivity.start(getActivity(), productItem, EventManager.DiscountList);
            }
        });
        productAdapter.setViewType(1);

        // The whole header (banners, grids, filter row) is drawn through this listener as the
        // adapter's header item.
        productAdapter.setHeaderViewListener(headerViewListener);

        getRecyclerView().setAdapter(productAdapter);

        // All config loads run before the adapter can bind its header, because onBind builds the
        // sections from these fields only once.
        loadTopBanner();

        loadDiscountCategoryWomen();

        loadDiscountCategoryMen();

        loadDiscountBrandWomen();

        loadDiscountBrandMen();

        loadDiscountHotProductList();


        // The initial sort pairs with checkTag 1, so the first rebuild highlights sales and shows
        // the neutral arrow on the discount and price tabs.
        filterTerm.sort = "-sales";
        reload();
    }

    /**
     * 隐藏tab显示
     */
    public void hideView() {
        // Rebuilds the inline row from the current state before hiding the pinned one, so changes
        // made while pinned appear there. This also repoints tabViews to the inline copy. It is
        // reached only after bindTabCategory, since the scroll listener is installed later in the
        // header bind.
        LinearLayout layout = (LinearLayout) tabLinearView.findViewById(R.id.category_layout);
        initNewFilterView(layout);
        lvFatherTabView.setVisibility(View.GONE);
    }

    /**
     * 显示tab显示
     */
    public void showView() {
        // Rebuilds the pinned row from the current state, so changes made in the inline row carry
        // over, and makes tabViews refer to it.
        LinearLayout layout = (LinearLayout) lvFatherTabView.findViewById(R.id.category_layout);
        initNewFilterView(layout);
        lvFatherTabView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the five filter tabs into llFilterView, with a 1dp by 20dp divider after every tab
     * but the last: tab0, line, tab1, line, ... tab4, nine children in all. Each tab's tag and its
     * position in tabViews equal its index, which itemViewClick relies on: 0 main category, 1 sales,
     * 2 discount, 3 price, 4 sub category.
     */
    private void initNewFilterView(LinearLayout llFilterView) {
        // Clearing first stops repeated rebuilds from stacking tabs. tabViews is replaced, so the
        // other copy's views are no longer touched by clicks.
        llFilterView.removeAllViews();
        List<CategoryItem> categoryItems = new ArrayList<>();
        tabViews = new ArrayList<>();

        // These category ids are only tab indexes, not store categories.
        CategoryItem bean1 = new CategoryItem();
        bean1.setCategory_id(0);
        bean1.setName(mainCategoryName);
        categoryItems.add(bean1);

        CategoryItem bean2 = new CategoryItem();
        bean2.setCategory_id(1);
        bean2.setName("销量");
        categoryItems.add(bean2);

        CategoryItem bean5 = new CategoryItem();
        bean5.setCategory_id(2);
        bean5.setName("折扣");
        categoryItems.add(bean5);

        CategoryItem bean4 = new CategoryItem();
        bean4.setCategory_id(3);
        bean4.setName("价格");
        categoryItems.add(bean4);


        CategoryItem bean6 = new CategoryItem();
        bean6.setCategory_id(4);
        bean6.setName("分类");
        categoryItems.add(bean6);


        for (int i = 0; i < categoryItems.size(); i++) {
            final CategoryItem bean = categoryItems.get(i);
            final View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.hotsale_tab_item_view, null);
            final TextView tv_name = (TextView) tabView.findViewById(R.id.tv_name);
            final ImageView right_img = (ImageView) tabView.findViewById(R.id.right_img);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            tabView.setLayoutParams(layoutParams);
            // The text size is a pixel dimension, so COMPLEX_UNIT_PX keeps it from being scaled a
            // second time.
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_50px));
            tv_name.setGravity(Gravity.CENTER);
            tv_name.setText(bean.getName());
            // The click listener reads this tag back as the index into tabViews.
            tabView.setTag(i);
            llFilterView.addView(tabView);
            tabViews.add(tabView);


            // The main-category tab is always drawn in the active color, with an arrow and a
            // divider after it.
            if (i == 0) {//女士 男士时
                tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));
                right_img.setVisibility(View.VISIBLE);
                right_img.setImageResource(R.drawable.new_arrival_tab_right);
                tv_name.setText(mainCategoryName);


                //分割线
                View viewLine = new View(getContext());
                viewLine.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 1), Utils.dip2px(getContext(),
                        20)));
                viewLine.setBackgroundColor(getResources().getColor(R.color.line));
                llFilterView.addView(viewLine);

            } else {//销量、折扣、价格、分类
                // Adds a divider after tabs 1 to 3 but not after the last tab.
                if (i < categoryItems.size() - 1) {
                    View line = new View(getContext());
                    line.setLayoutParams(new LinearLayout.LayoutParams(Utils.dip2px(getContext(), 1), Utils.dip2px(getContext(),
                            20)));
                    line.setBackgroundColor(getResources().getColor(R.color.line));
                    llFilterView.addView(line);
                }
                // The sub-category tab (index 4) is always active-colored. A sort tab is active
                // only when it equals checkTag.
                if (i == checkTag || i == categoryItems.size() - 1) {
                    tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
                }
                // While the sales sort is active the arrow is neutral. Otherwise it follows
                // mOptionFilter. When that holds a price order, this image is not set here and the
                // layout's default image stays.
                if (bean.getName().equals("折扣")) {
                    right_img.setVisibility(View.VISIBLE);
                    if ("-sales".equals(filterTerm.sort)) {
                        right_img.setImageResource(R.drawable.ic_price_normal);
                    } else if (mOptionFilter == SearchOrder.HIGH_DISCOUNT) {
                        right_img.setImageResource(R.drawable.ic_price_high);
                    } else if (mOptionFilter == SearchOrder.LOW_DISCOUNT) {
                        right_img.setImageResource(R.drawable.ic_price_down);
                    }
                }
                // Same rule as the discount arrow, keyed on the two price orders.
                if (bean.getName().equals("价格")) {
                    right_img.setVisibility(View.VISIBLE);
                    if ("-sales".equals(filterTerm.sort)) {
                        right_img.setImageResource(R.drawable.ic_price_normal);
                    } else if (mOptionFilter == SearchOrder.HIGH_PRICE) {
                        right_img.setImageResource(R.drawable.ic_price_high);
                    } else if (mOptionFilter == SearchOrder.LOW_PRICE) {
                        right_img.setImageResource(R.drawable.ic_price_down);
                    }
                }
                if (bean.getName().equals("分类")) {
                    // A chosen sub-category name replaces the default label on every rebuild.
                    if (!TextUtils.isEmpty(sonCategoryName)) {
                        tv_name.setText(sonCategoryName);
                    }
                    right_img.setVisibility(View.VISIBLE);
                    right_img.setImageResource(R.drawable.new_arrival_tab_right);
                }
            }
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int checkNum = (int) tabView.getTag();
                    itemViewClick(checkNum);
                }
            });
        }
    }

    /**
     * Handles a tap on tab checkNum of the current copy. Each branch recolors the affected tabs
     * directly, updates the filter state, and then calls the inherited onReload. Dialog branches
     * do this only after a choice is made.
     */
    private void itemViewClick(final int checkNum) {
        final TextView tv_name = (TextView) tabViews.get(checkNum).findViewById(R.id.tv_name);
        final ImageView right_img = (ImageView) tabViews.get(checkNum).findViewById(R.id.right_img);

        // Offers the two main categories. Choosing the active one returns without a reload.
        // Switching clears the sub category, because sub-category ids belong to one parent.
        if (checkNum == 0) {//女士/男士
            final String[] options = {"女士", "男士"};
            AlertDialog dialog = DialogHelper.getListDialog(getActivity(), "", options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mainCategoryName = options[which];
                    if (which == 0) {
                        if (mCategoryId == 3) {
                            return;
                        }
                        mCategoryId = 3;
                    } else {
                        if (mCategoryId == 4) {
                            return;
                        }
                        mCategoryId = 4;
                    }
                    sonCategoryId = 0;
                    sonCategoryName = "";
                    // Tabs 0 and 4 are updated in place. The other copy picks up the change on its
                    // next rebuild.
                    TextView tv1 = (TextView) tabViews.get(0).findViewById(R.id.tv_name);
                    tv1.setText(mainCategoryName);
                    TextView tv2 = (TextView) tabViews.get(4).findViewById(R.id.tv_name);
                    tv2.setText("分类");
                    onReload();
                }
            });
            dialog.show();
        } else if (checkNum == 1) {//销量
            // A second tap on the already active sales tab does nothing.
            if (checkTag == checkNum) {
                return;
            }
            tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));//
            //重置价格
            final TextView tv_name2 = (TextView) tabViews.get(3).findViewById(R.id.tv_name);
            final ImageView right_img2 = (ImageView) tabViews.get(3).findViewById(R.id.right_img);
            tv_name2.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            right_img2.setImageResource(R.drawable.ic_price_normal);

            //重置折扣
            final TextView tv_name3 = (TextView) tabViews.get(2).findViewById(R.id.tv_name);
            final ImageView right_img3 = (ImageView) tabViews.get(2).findViewById(R.id.right_img);
            tv_name3.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            right_img3.setImageResource(R.drawable.ic_price_normal);

            filterTerm.sort = "-sales";
            checkTag = checkNum;
            onReload();
        } else if (checkNum == 2) {//折扣
            //重置销量
            final TextView tv_name3 = (TextView) tabViews.get(1).findViewById(R.id.tv_name);
            tv_name3.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            //重置价格
            final TextView tv_name2 = (TextView) tabViews.get(3).findViewById(R.id.tv_name);
            final ImageView right_img2 = (ImageView) tabViews.get(3).findViewById(R.id.right_img);
            tv_name2.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            right_img2.setImageResource(R.drawable.ic_price_normal);

            tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));//

            // Toggles the discount direction. From any other state, the first tap gives
            // HIGH_DISCOUNT with sort "discount", the next gives LOW_DISCOUNT with "-discount",
            // and the third returns to HIGH_DISCOUNT.
            if (mOptionFilter == SearchOrder.HIGH_DISCOUNT) {
                right_img.setImageResource(R.drawable.ic_price_down);
                mOptionFilter = SearchOrder.LOW_DISCOUNT;
                filterTerm.sort = "-discount";
            } else {
                right_img.setImageResource(R.drawable.ic_price_high);
                mOptionFilter = SearchOrder.HIGH_DISCOUNT;
                filterTerm.sort = "discount";
            }
            checkTag = checkNum;
            onReload();
        } else if (checkNum == 3) {//价格
            //重置销量
            final TextView tv_name3 = (TextView) tabViews.get(1).findViewById(R.id.tv_name);
            tv_name3.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            //重置折扣
            final TextView tv_name2 = (TextView) tabViews.get(2).findViewById(R.id.tv_name);
            final ImageView right_img2 = (ImageView) tabViews.get(2).findViewById(R.id.right_img);
            tv_name2.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
            right_img2.setImageResource(R.drawable.ic_price_normal);



            tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));//
            // Same toggle for price. The first tap gives HIGH_PRICE with "taxable_price", and the
            // second gives LOW_PRICE with "-taxable_price".
            if (mOptionFilter == SearchOrder.HIGH_PRICE) {
                mOptionFilter = SearchOrder.LOW_PRICE;
                filterTerm.sort = "-taxable_price";
                right_img.setImageResource(R.drawable.ic_price_down);
            } else {
                mOptionFilter = SearchOrder.HIGH_PRICE;
                filterTerm.sort = "taxable_price";
                right_img.setImageResource(R.drawable.ic_price_high);
            }
            checkTag = checkNum;
            onReload();
        } else if (checkNum == 4) {//分类
            // Sub categories come from Realm. With none stored, the tap is ignored and no dialog
            // opens.
            final List<CategoryItem> categoryItems = getCategoryChildren(mCategoryId);
            if (categoryItems == null || categoryItems.isEmpty()) {
                return;
            }
            String[] options = new String[categoryItems.size()];
            for (int i = 0; i < categoryItems.size(); i++) {
                options[i] = categoryItems.get(i).getName();
            }

            AlertDialog dialog = DialogHelper.getListDialog(getActivity(), "", options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CategoryItem categoryItem = categoryItems.get(which); //拿到选择的分类
                    String categoryName = categoryItem.getName();
                    // Picking the name already shown does nothing.
                    if (categoryName.equals(sonCategoryName)) {
                        return;
                    }
                    sonCategoryName = categoryName;
                    sonCategoryId = categoryItem.getCategory_id();//获取当前点击的子类的ID
                    // For the first entry, the stored name is cleared and the tab text is not
                    // changed here. The entry's id is still kept in sonCategoryId.
                    if (which == 0) {
                        sonCategoryName = "";
                    } else {
                        tv_name.setText(sonCategoryName);
                    }
                    // checkTag becomes 4 while the sort key is unchanged, so the next rebuild
                    // draws tabs 1 to 3 in the inactive color.
                    checkTag = checkNum;
                    onReload();
                }
            });


            dialog.show();

        }


    }

    /**
     * A full reload always starts again from page 1 with the inherited page size.
     */
    @Override
    public void reload() {
        super.reload();
        startLoading();
        loadData(1, limit);
    }

    public void loadData(int pageNum, int pageSize) {
        // The sub category takes precedence. For example, mCategoryId 3 with sonCategoryId 0
        // requests 3, and sonCategoryId 57 requests 57.
        int categoryId = sonCategoryId != 0 ? sonCategoryId : mCategoryId;
        Api.getSearchService().getDiscountProducts(categoryId,
                pageNum,
                pageSize,
                filterTerm.sort,
                filterTerm.deliveryPlace,
                filterTerm.price,
                filterTerm.discount,
                filterTerm.color,
                filterTerm.size,
                filterTerm.brand,
                "",
                "")
                .compose(XApi.<FilterProductResponse>getApiTransformer())
                .compose(XApi.<FilterProductResponse>getScheduler())
                .compose(this.<FilterProductResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<FilterProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(FilterProductResponse response) {
                        loadSuccess(response.items, response.page);
                    }
                });
    }

    /**
     * Distinguishes load-more from refresh by the list's own flag. On refresh, the old items are
     * cleared and page resets to 1. On load-more, results are appended, and an empty page shows an
     * error. For example, a refresh of 20 items gives 20, and a following load-more of 20 gives
     * 40.
     */
    public void loadSuccess(List<ProductItem> items, PageItem itemPage) {
        stopLoading();
        dismissProgress();

        if (getRecyclerView().isLoadMoreData()) {
            if (items == null || items.isEmpty()) {
                showError(new ApiException("暂无数据"));
            }
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
            mItems.clear();
            page = 1;
        }
        // The inherited hasMorePage decides from itemPage whether more pages remain.
        hasMorePage(productAdapter, itemPage);
        // A null item list adds nothing, but the adapter is still refreshed.
        if (items != null) {
            mItems.addAll(items);
        }
        productAdapter.refreshRecyclerView();
    }

    /**
     * On failure, shows the message and ends the spinner or load-more state. Items already listed
     * stay.
     */
    public void loadFailure(ApiException e) {
        stopLoading();
        dismissProgress();

        Utils.showToast(getActivity(), e.getMessage());
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always asks for page 1.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more asks for the inherited current page value.
        loadData(page, limit);
    }


    // HeadView操作
    HeaderViewHolder headerViewHolder = null;
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_view, parent, false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // The sections are built only while rootView is empty, so rebinding the header after
            // scrolling adds no duplicates. Config changes after the first bind are not shown. The
            // call order below is the vertical order of the sections.
            if (headerViewHolder.rootView.getChildCount() == 0) {
                headerViewHolder.bindBigBanner();
                headerViewHolder.bindDiscountCategory();
                headerViewHolder.bindDiscountBrand();
                headerViewHolder.bindDescountProductList(hotProductList);
                headerViewHolder.bindTabCategory();
                headerViewHolder.bindAllDiscountSort();
            }
        }
    };

    /**
     * Every click in this screen is recorded under DiscountList, with the referrer naming the
     * section.
     */
    public void saveLinkEvent(String referrer, String image, String link) {
        PageEventManager.getInstance().saveClickEvent(this.getContext(), EventManager.DiscountList, referrer, image, link);
    }

    /**
     * An inner class, so it reads the fragment's lists and filter state directly.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        private Context mContext;
        private int mWidth;
        public View title_layout;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            // Screen width in pixels, used to size the banner and both grids.
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
            title_layout = itemView.findViewById(R.id.title_layout);
            title_layout.setVisibility(View.GONE);
        }

        public void bindAllDiscountSort() {
            // Waits for the first layout so the header's measured height is known. The listener
            // removes itself, so the scroll listener is added only once. For example, a 1200px
            // header at density 3 gives 1200 − 108 = 1092 as the threshold for both hide and show.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int moreViewHeight = Utils.dip2px(headerViewHolder.mContext, 36);
                    int allHeight = itemView.getMeasuredHeight();
                    int searchHeight = allHeight - moreViewHeight;
                    HomeHidingScrollListener hidingScrollListener = new HomeHidingScrollListener(searchHeight, searchHeight) {
                        @Override
                        public void onHide() {
                            hideView();
                        }

                        @Override
                        public void onShow() {
                            showView();
                        }
                    };
                    getRecyclerView().addOnScrollListener(hidingScrollListener);
                }
            });
        }


        /**
         * 头部大图banner
         */
        public void bindBigBanner() {
            // Women's banners come first, then men's. With neither present, no banner section is
            // added.
            List<AppLink> topBanner = new ArrayList<>();
            if (topWomenBanner != null && !topWomenBanner.isEmpty()) {
                topBanner.addAll(topWomenBanner);
            }
            if (topManBanner != null && !topManBanner.isEmpty()) {
                topBanner.addAll(topManBanner);
            }
            if (topBanner.isEmpty()) {
                return;
            }

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_home_banner_view, null, false);
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.banner_pager);
            IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.indicator);
            // The height is 0.61333334 of the width. For example, 1080px wide gives 662px tall.
            viewPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.61333334f)));
            rootView.addView(view);

            List<BannerItem> bannerItems = new ArrayList<>();
            for (AppLink topBean : topBanner) {
                // Each banner keeps its start and end times, which are passed on when the banner
                // is opened.
                String image = WccConfigDispatcher.getWccImageUrl(topBean.getImage());
                BannerItem item = new BannerItem(topBean.getLink_url(), image, WccConfigDispatcher.getWccString(mContext, topBean
                        .getTitle_key()));

                item.effective_at = topBean.getStart_at();
                item.expire_at = topBean.getEnd_at();
                bannerItems.add(item);
            }
            BannerAdapter bannerAdapter = new BannerAdapter(mContext, bannerItems);
            viewPager.setAdapter(bannerAdapter);
            indicator.setViewPager(viewPager);
            indicator.notifyDataSetChanged();
            // A single banner needs no page indicator.
            if (bannerItems.size() < 2) {
                view.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
            }
            bannerAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
                @Override
                public void onItemClick(BannerItem item) {
                    saveLinkEvent("top_banners", item.image_url, item.url);
                    BaiduEventHelper.onBaiduEvent(mContext, "discount_banner", WccConfigDispatcher.getCategoryString(mContext) +
                            "_" + item.title + "_" + item.url);
                    BannerUrlDispatcher.dispatch(mContext, item.url, "channel_top_banners", WccConfigDispatcher.getCategoryString
                            (mContext) + "_" + channel + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at,
                            item.expire_at);
                }
            });
        }

        /**
         * 设置大分类Category
         */
        public void bindDiscountCategory() {
            // Without women's category links the whole section is skipped. Men's links only add
            // the second tab.
            if (womenLinks == null || womenLinks.isEmpty()) {
                return;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.discount_top_item_view, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText("品类折扣");
            final TabLayout tabLayoutCategory = (TabLayout) view.findViewById(R.id.tabLayoutCategory);
            final GridLayout gridLayout = (GridLayout) view.findViewById(R.id.gridLayout);
            ImageView more_button = (ImageView) view.findViewById(R.id.more_button);
            more_button.setVisibility(View.GONE);
            more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("page_id", 0);
                    startActivity(intent);
                }
            });
            if (!manLinks.isEmpty()) {
                //添加 Tab 及分割线
                tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText("女士"), 0, true);
                tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText("男士"), 1, false);
                // The TabLayout's first child is its tab strip, and dividers are drawn between the
                // tabs in it.
                LinearLayout linearTabLayout = (LinearLayout) tabLayoutCategory.getChildAt(0);
                linearTabLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                linearTabLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_item_center_line));
                linearTabLayout.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding));
                UIKit.reflexTabLayout(tabLayoutCategory);
                tabLayoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int index = tab.getPosition();
                        gridLayout.removeAllViews();
                        // The id 4 or 3 is passed only to label click events.
                        if (index == 1) {
                            setCategoryView(manLinks, gridLayout, 4);
                        } else {
                            setCategoryView(womenLinks, gridLayout, 3);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                tabLayoutCategory.setVisibility(View.GONE);
            }
            rootView.addView(view);
            setCategoryView(womenLinks, gridLayout, 3);
        }

        //品牌展现
        public void bindDiscountBrand() {
            // Unlike the category section, this one is always added. With no brand links the grid
            // gets zero rows.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.discount_top_item_view, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText("品牌折扣");
            final TabLayout tabLayoutCategory = (TabLayout) view.findViewById(R.id.tabLayoutCategory);
            final GridLayout gridLayout = (GridLayout) view.findViewById(R.id.gridLayout);
            ImageView more_button = (ImageView) view.findViewById(R.id.more_button);
            more_button.setVisibility(View.GONE);
            more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("page_id", 0);

                    startActivity(intent);
                }
            });

            if (!manBrandLiks.isEmpty()) {
                //添加 Tab 及分割线
                tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText("女士"), 0, true);
                tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText("男士"), 1, false);
                LinearLayout linearTabLayout = (LinearLayout) tabLayoutCategory.getChildAt(0);
                linearTabLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                linearTabLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_item_center_line));
                linearTabLayout.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding));
                UIKit.reflexTabLayout(tabLayoutCategory);
                tabLayoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int index = tab.getPosition();
                        gridLayout.removeAllViews();
                        if (index == 1) {
                            // Both tabs use two columns.
                            setBrandView(manBrandLiks, 2, gridLayout);
                        } else {
                            setBrandView(womenBrandLiks, 2, gridLayout);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {
                tabLayoutCategory.setVisibility(View.GONE);
            }
            rootView.addView(view);
            setBrandView(womenBrandLiks, 2, gridLayout);

        }

        /**
         * 设置商品列表
         */
        public void bindDescountProductList(List<AppProductSrc> appProductSrc) {
            // Adds one block to the header per recommended product group, in list order.
            for (int i = 0; i < appProductSrc.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.descount_product_list, null);
                rootView.addView(view);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                UIKit.initHowToWareRecycler(recyclerView, mContext);

                TextView name = (TextView) view.findViewById(R.id.name);
                TextView depict = (TextView) view.findViewById(R.id.depict);
                ImageView more_button = (ImageView) view.findViewById(R.id.more_button);
                View bottom_view = view.findViewById(R.id.bottom_view);
                final AppProductSrc productSrc = appProductSrc.get(i);
                name.setText(productSrc.getTitle_key());
                if (!TextUtils.isEmpty(productSrc.getDescriptions())) {
                    depict.setVisibility(View.VISIBLE);
                    depict.setText(productSrc.getDescriptions());
                } else {
                    depict.setVisibility(View.GONE);
                }
                // The last group has no bottom separator.
                if (i == appProductSrc.size() - 1) {
                    bottom_view.setVisibility(View.GONE);
                }


                final HowtowearDiscountProductAdapter adapter = new HowtowearDiscountProductAdapter(mContext, null);
                adapter.setDatas(productSrc.getProducts());
                // Products open the detail page with an empty source string.
                adapter.setOnProductClickListener(new HowtowearDiscountProductAdapter.OnProductClickListener() {
                    @Override
                    public void onClick(int position, String type, ProductItem item) {
                        saveLinkEvent("discount_recommend", item.image_url, item.url);
                        BaiduEventHelper.onBaiduEvent(mContext, "discount_category_sale");
                        ProductDetailActivity.start(mContext, item, "");
                    }
                });
                final String linkUrl = productSrc.getLink_url();
                // The "more" button and the adapter's more item appear only when the group has a
                // link. The button's click listener is set either way, but it stays hidden without
                // a link.
                if (!TextUtils.isEmpty(linkUrl)) {
                    more_button.setVisibility(View.VISIBLE);
                    adapter.setOnMoreProductClickListener(new HowtowearDiscountProductAdapter.OnMoreProductClickListener() {
                        @Override
                        public void onClick() {
                            saveLinkEvent("discount_recommend", "more", linkUrl);
                            BannerUrlDispatcher.dispatch(mContext, linkUrl);
                        }
                    });
                } else {
                    more_button.setVisibility(View.GONE);
                }

                recyclerView.setAdapter(adapter);
                more_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveLinkEvent("discount_recommend", "more", productSrc.getLink_url());
                        BannerUrlDispatcher.dispatch(getActivity(), productSrc.getLink_url());
                    }
                });
            }
        }


        public void bindTabCategory() {
            // The inline row is kept in tabLinearView so hideView can rebuild it.
            // initNewFilterView also points tabViews at this copy.
            tabLinearView = LayoutInflater.from(mContext).inflate(R.layout.newarrival_header_view, null);
            LinearLayout layout = (LinearLayout) tabLinearView.findViewById(R.id.category_layout);
            initNewFilterView(layout);
            // Added after the product groups, so the inline filter row sits at the bottom of the
            // header.
            rootView.addView(tabLinearView);
        }


        private void setBrandView(List<AppLink> appLinks, int columnCount, GridLayout gridLayout) {
            //品牌列表
            int headerBannerWidth = mWidth;
            int decorationPadding = Utils.dip2px(mContext, 4.8f);
            // Square cells of (width − padding) / columns. For example, if dip2px gives 14 on a
            // 1080px screen, each cell is (1080 − 14) / 2 = 533px.
            int imageHeight = (headerBannerWidth - decorationPadding) / columnCount;

            //建立几行的标记
            int rowTag = appLinks.size() % columnCount == 0 ? appLinks.size() / columnCount : appLinks.size() / columnCount + 1;
            gridLayout.removeAllViews();
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowTag);

            for (int j = 0; j < rowTag; j++) {
                for (int k = 0; k < columnCount; k++) {
                    int index = j * columnCount + k;
                    // Stops at the last link, so the final row may be partly filled.
                    if (index > appLinks.size() - 1) {
                        break;
                    }
                    final AppLink item = appLinks.get(index);
                    View productView = LayoutInflater.from(mContext).inflate(R.layout.item_home_new_brand, null);
                    ImageView image = (ImageView) productView.findViewById(R.id.image);
                    TextView lable = (TextView) productView.findViewById(R.id.lable);
                    TextView desc = (TextView) productView.findViewById(R.id.desc);

                    GlideHelper.loadImage(image, WccConfigDispatcher.getWccImageUrl(item.getImage()));
                    lable.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
                    // 描述选项
                    String desp = item.getShort_descriptions();
                    // A description is shown only when it is non-empty and its show flag is 1.
                    if (!TextUtils.isEmpty(desp) && item.getIs_show_short_descriptions() == 1) {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(desp);
                    } else {
                        desc.setVisibility(View.GONE);
                    }

                    productView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveLinkEvent("discount_brand", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());
                            BaiduEventHelper.onBaiduEvent(mContext, "discount_brand", WccConfigDispatcher.getCategoryString(mContext) +
                                    "_折扣品牌");
                            BannerUrlDispatcher.dispatch(mContext, item.getLink_url(), "home_cell_content", WccConfigDispatcher
                                    .getCategoryString(mContext) + "_折扣品牌");
                        }
                    });

                    GridLayout.Spec rowSpec = GridLayout.spec(j);
                    GridLayout.Spec columnSpec = GridLayout.spec(k);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = imageHeight;
                    layoutParams.height = imageHeight;
                    layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                    // The right-most column gets a left margin of padding/columns and the others a
                    // right margin, for example 7px each with 14px padding. Every row after the
                    // first also gets a top margin of the full padding.
                    if ((k + 1) % columnCount == 0) {
                        if (j == 0) {
                            layoutParams.setMargins(decorationPadding / columnCount, 0, 0, 0);
                        } else {
                            layoutParams.setMargins(decorationPadding / columnCount, decorationPadding, 0, 0);
                        }
                    } else {
                        if (j == 0) {
                            layoutParams.setMargins(0, 0, decorationPadding / columnCount, 0);
                        } else {
                            layoutParams.setMargins(0, decorationPadding, decorationPadding / columnCount, 0);
                        }
                    }
                    gridLayout.addView(productView, layoutParams);
                }
            }
        }

        /*
        * 品类
        * */
        private void setCategoryView(List<AppLink> appCategoryLinks, GridLayout gridLayout, final int categoryId) {
            //品类模块
            int size = appCategoryLinks.size();
            // Four fixed columns, each a quarter of the screen. For example, 1080px gives 270px
            // cells, and 10 links fill 3 rows with 2 in the last.
            int columnCount = 4;
            int rowTag = size % columnCount == 0 ? size / columnCount : size / columnCount + 1;
            int itemPadding = getResources().getDimensionPixelSize(R.dimen.activity_padding);
            gridLayout.removeAllViews();
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowTag);
            for (int j = 0; j < rowTag; j++) {
                for (int k = 0; k < columnCount; k++) {
                    int index = j * columnCount + k;
                    if (index > size - 1) {
                        break;
                    }
                    View productView = createCategoryItemView(appCategoryLinks, index, categoryId);
                    GridLayout.Spec rowSpec = GridLayout.spec(j);
                    GridLayout.Spec columnSpec = GridLayout.spec(k);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = mWidth / columnCount;
                    layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                    // Only a bottom margin, which spaces the rows.
                    layoutParams.setMargins(0, 0, 0, itemPadding);
                    gridLayout.addView(productView, layoutParams);
                }
            }
        }

        /*
        * 创建ItemView
        * */
        @NonNull
        private View createCategoryItemView(List<AppLink> appCategoryLinks, int index, final int categoryId) {
            // Builds one category cell. Its click records the event and opens the link, with the
            // tracking label ending in the main category id of the tab that built it.
            final AppLink item = appCategoryLinks.get(index);
            View productView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_home, null);
            ImageView image = (ImageView) productView.findViewById(R.id.image);
            TextView lable = (TextView) productView.findViewById(R.id.lable);
            GlideHelper.loadImage(image, WccConfigDispatcher.getWccImageUrl(item.getImage()));
            lable.setText(WccConfigDispatcher.getWccString(getContext(), item.getTitle_key()));

            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveLinkEvent("discount_category", WccConfigDispatcher.getWccImageUrl(item.getImage()), item.getLink_url());
                    BannerUrlDispatcher.dispatch(getActivity(), item.getLink_url(), "home_hot_categories_item", WccConfigDispatcher
                            .getCategoryString(getActivity()) + "_" + categoryId);
                }
            });
            return productView;
        }
    }

    /**
     * parent_id is matched as a string, so the id is concatenated with "" before comparing.
     * Realm's findAll returns an empty result rather than null when nothing matches.
     */
    public List<CategoryItem> getCategoryChildren(int id) {
        //根据父级id获取,分类数据的子类数据
        return mRealm.where(CategoryItem.class).equalTo("parent_id", id + "").findAll();
    }


    /**
     * Both lists reset to empty first, so a missing config group leaves an empty list rather than
     * null. The women list takes the group's list directly, while the men list copies its links.
     */
    public void loadTopBanner() {
        topWomenBanner = new ArrayList<>();
        topManBanner = new ArrayList<>();
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("discount_head_config_" + 3, "home_top_banners-discount_"
                + 3);
        if (appConfigGroup != null) {
            topWomenBanner = appConfigGroup.getLinks();
        }

        AppConfigGroup appConfigGroup1 = ConfigManager.getInstance().getAppConfigGroup("discount_head_config_" + 4, "home_top_banners-discount_" + 4);
        if (appConfigGroup1 != null) {
            topManBanner.addAll(appConfigGroup1.getLinks());

        }
    }

    /**
     * Loads the women's category links, or keeps the current list when the group is absent.
     */
    public void loadDiscountCategoryWomen() {
        //女品类

        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_" + 3, "home_hot_categories-" + 3);
        if (appConfigGroup != null) {
            womenLinks = appConfigGroup.getLinks();

        }
    }

    /**
     * The men's categories are read from the same configuration group as the women's, under their
     * own key.
     */
    public void loadDiscountCategoryMen() {
        //男品类

        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_" + 3, "home_men_hot_categories");
        if (appConfigGroup != null) {
            manLinks = appConfigGroup.getLinks();
        }
    }

    /**
     * 加载品牌
     */
    public void loadDiscountBrandWomen() {
        // 加载 3的品牌信息
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("discount_head_config_" + 3, "home_four_ads-discount_" + 3);
        if (appConfigGroup != null) {
            womenBrandLiks = appConfigGroup.getLinks();
        }
    }

    /**
     * Same as the women's brands, but for main category 4.
     */
    public void loadDiscountBrandMen() {
        // 加载 4的品牌信息
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("discount_head_config_" + 4, "home_four_ads-discount_" + 4);
        if (appConfigGroup != null) {
            manBrandLiks = appConfigGroup.getLinks();
        }
    }

    /**
     * 加载推荐商品组
     */
    public void loadDiscountHotProductList() {
        // 加载 3的推荐商品信息
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("discount_head_config_" + 3,
                "recommend_product_group-discount_" + 3);
        if (appConfigGroup != null) {
            hotProductList = appConfigGroup.getProduct_sources();
        }
    }

    /**
     * The layout must contain filter_layout with a category_layout inside it, since initView and
     * showView look both up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_discount;
    }
}
