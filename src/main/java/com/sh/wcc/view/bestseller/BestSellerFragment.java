/*
 * Shows a paged best-seller product list for one category, with a banner, a featured product and a
 * row of sort and filter tabs in the list header. loadData asks the PBestSeller presenter for
 * products, either plain or narrowed by a child filter. loadSuccess moves the first product of
 * page 1 into the header and trims pages 2 and 3 so paging stays continuous while the page size
 * drops from 11 to 10. initNewFilterView rebuilds the tab row either in the header or in a pinned
 * bar outside the list, as the scroll listener's show and hide callbacks fire, and tab taps change
 * sort order, category or child filter and reload. Fields such as filter, checkTag, mOptionFilter
 * and ItemCheckTab carry these choices across rebuilds, and headerViewHolder must be created by
 * the header listener before the bar or the filter tab is used.
 */
package com.sh.wcc.view.bestseller;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PBestSeller;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.rest.model.category.FilterCategorys;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.search.SearchOrder;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.BestSellerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HomeHidingScrollListener2;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class BestSellerFragment extends BaseProductFragment<PBestSeller> {
    /**
     * Argument key under which newInstance stores the category id that onCreate reads back.
     */
    public static final String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";

    private List<BannerItem> bannerItems;
    private List<FilterCategorys> filterCategoryses;
    private ProductItem productItem;
    /**
     * category_name of the current child filter; empty or null means loadData sends the unfiltered
     * request.
     */
    private String filter = "";
    public static final String TAB_ONE = "价格";
    public static final String TAB_FOUR = "分类";
    /**
     * Label of the chosen child filter, shown on the last tab in place of 分类 when non-empty.
     */
    private String ItemCheckTab = "";
    private LinearLayout mCategory_layout;
    private View filter_layout;
    /**
     * Tab labels of the most recently built tab row, indexed by tab position, so clicks can
     * recolour them.
     */
    private List<TextView> names;

    /**
     * Index of the highlighted sort tab, from 1 to 3; it starts on 销量 at index 1.
     */
    private int checkTag = 1;
    private String categoryName;
    private int mCategoryId;

    /**
     * Whether a child filter list is open; tab 4 uses it to toggle the list.
     */
    private boolean isShowChildTab;

    /**
     * Pinned child filter list outside the RecyclerView, used while the pinned bar is showing.
     */
    private LinearLayout mTab_layout;


    /**
     * Sort order sent with every product request; the price tab toggles it between HIGH_PRICE and
     * LOW_PRICE.
     */
    private SearchOrder mOptionFilter = SearchOrder.BEST;

    /**
     * Set when the header view is created; showFilterBar, hideFilterBar and the filter tab
     * dereference it, so the header must exist before they run.
     */
    HeaderViewHolder headerViewHolder = null;


    /**
     * Passes the category id through fragment arguments so that it survives fragment recreation.
     */
    public static BestSellerFragment newInstance(int category_id) {
        BestSellerFragment fragment = new BestSellerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_CATEGORY_ID, category_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This object type is passed to ProductDetailActivity later, when the header product is
        // tapped.
        setObject_type(EventManager.HotSaleList);
        if (getArguments() != null) {
            mCategoryId = getArguments().getInt(PARAM_CATEGORY_ID);
            // Id 3 is labelled 女士 and any other id 男士, which matches the two ids the category
            // dialog in ItemClick can set.
            if(mCategoryId == 3){
                categoryName = "女士";
            }else {
                categoryName = "男士";
            }
        }
        GrowingIOManager.getInstance().savePageVariable(this,"热销");
    }

    @Override
    public PBestSeller newP() {
        return new PBestSeller();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Page size 11: one product of page 1 goes to the header, leaving 10 in the list.
        limit = 11;
        filter_layout = getRootView().findViewById(R.id.filter_layout);
        // The pinned bar starts hidden, so the tab row first lives in the list header.
        filter_layout.setVisibility(View.GONE);
        mCategory_layout = (LinearLayout) getRootView().findViewById(R.id.category_layout);
        mTab_layout = (LinearLayout) getRootView().findViewById(R.id.lv_arrival_head_view);
        initView(getRootView());
    }

    @Override
    public void initAdapter() {
        mAdapter = new BestSellerAdapter(getContext(), mProductItems);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        BestSellerAdapter adapter = ((BestSellerAdapter) mAdapter);
        adapter.setViewType(1);
        adapter.setHeaderViewListener(headerViewListener);
        // The threshold is 40% of the screen width, the same height the header gives the banner
        // pager. For example, 1080 px gives 432 px, used as both thresholds.
        int bannerHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        getRecyclerView().addOnScrollListener(new HomeHidingScrollListener2(bannerHeight, bannerHeight) {
            @Override
            public void onHide() {
                // Moves the tabs back into the header row and hides the pinned bar.
                hideFilterBar();

            }

            @Override
            public void onShow() {
                showFilterBar();
            }

            @Override
            public void onAnimHide() {
                // Slides the pinned bar up by its own height with an accelerating curve;
                // onAnimShow slides it back to 0.
                filter_layout.animate().translationY(-filter_layout.getHeight()).setInterpolator(new AccelerateInterpolator(2));

            }

            @Override
            public void onAnimShow() {
                filter_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));

            }
        });

        adapter.setOnItemClickListener(new BestSellerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem productItem, int position) {

                if (productItem == null) {
                    return;
                }
                // List taps log a Baidu event and open details tagged with the category string
                // plus product id, unlike header taps, which pass the object type.
                BaiduEventHelper.onBaiduEvent(getContext(),"hot_products_item", WccConfigDispatcher.getCategoryString(getActivity())+"_"+productItem.product_id);
                ProductDetailActivity.start(BestSellerFragment.this.getContext(), productItem, "hot_products_item",WccConfigDispatcher.getCategoryString(getActivity())+"_"+productItem.product_id);
                
            }
        });

        // The first load runs only after the adapter, the header listener and the scroll listener
        // are attached.
        reload();
    }

    /**
     * Rebuilds the tabs in the pinned bar and closes the header's child list, resetting
     * isShowChildTab because the open list's row is no longer the visible one.
     */
    private void showFilterBar() {
        isShowTop = true;
        isShowChildTab = false;
        headerViewHolder.tab_child_layout.setVisibility(View.GONE);
        initNewFilterView(mCategory_layout);
        filter_layout.setVisibility(View.VISIBLE);
    }

    private void hideFilterBar() {
        isShowTop = false;
        isShowChildTab = false;
        initNewFilterView(headerViewHolder.category_layout);
        filter_layout.setVisibility(View.GONE);

    }

    @Override
    public void reload() {
        // loadSuccess lowers limit to 10 after page 2, so a fresh load from page 1 must restore 11
        // for the page arithmetic to line up again.
        limit = 11;
        super.reload();
    }

    @Override public void onRefresh() {
        limit = 11;
        super.onRefresh();
    }

    @Override
    public void loadData(int page) {
        // TextUtils.isEmpty treats both "" and null as no filter, so the category dialog setting
        // filter to null still takes the unfiltered request.
        if (TextUtils.isEmpty(filter)) {
            getP().getProducts(mCategoryId, page,limit, mOptionFilter.getFilterValue(), mOptionFilter.getOrderValue());
        } else {
            getP().getChildProducts(mCategoryId, filter, page, limit, mOptionFilter.getFilterValue(), mOptionFilter.getOrderValue());
        }
    }


    public void loadSuccess(ProductsResponse productsResponse, int page) {

        List<ProductItem> items = productsResponse.items;

        // A null item list only stops the refresh spinner; the header, the list and limit stay as
        // they are.
        if (items == null) {
            getSwipeRefreshLayout().setRefreshing(false);
            return;
        }

        if (page == 1) {
            // Banners and filter categories are replaced only by an unfiltered first page that
            // carries both, so a filtered load keeps the existing header content.
            if (TextUtils.isEmpty(filter) && productsResponse.filter_categorys != null && productsResponse.banners != null) {
                filterCategoryses = productsResponse.filter_categorys;
                bannerItems = productsResponse.banners;

            }
            // The first product of the first page is shown in the header.
            productItem = null;
            if (!items.isEmpty()) {
                productItem = items.get(0);
            }
        }

        // Trim items so the list stays aligned after the header product was taken out.
        if (!items.isEmpty()) {
            if (page == 1) {
                items.remove(0);
            } else if (page == 2) {
                // Page count rounded up from total_count and per_page. For example, 25 items at 11
                // per page gives 24/11+1 = 3, while 22 items give 21/11+1 = 2.
                int count = (productsResponse.page.total_count - 1) / productsResponse.page.per_page + 1;

                // With more than two pages, page 2's last item is dropped and later pages are
                // requested 10 at a time. If pages start at (page-1)*limit, page 2 covers indices
                // 11 to 21 and keeps 11 to 20.
                if (count > 2) {
                    items.remove(items.size() - 1);
                    limit = 10;
                }
            } else if (page == 3) {
                // Page 3 at limit 10 starts at item 20, the last one page 2 kept, so only that
                // duplicate is dropped.
                items.remove(0);
            }
        }


        if (TextUtils.isEmpty(filter)) {
            super.loadSuccess(items, productsResponse.page);
        } else {
            // Filtered results are handed to the base class with the extra true argument;
            // unfiltered ones use the two-argument form.
            super.loadSuccess(items, productsResponse.page, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_sales;
    }

    /**
     * Builds five tabs in the given container: category name, 销量, 价格, 收藏数 and 分类, with a 1×20 dp
     * divider after every tab but the last. names is replaced on every call, so clicks recolour
     * the row built most recently.
     */
    private void initNewFilterView(LinearLayout mCategory_layout) {
        mCategory_layout.removeAllViews();
        final List<CategoryItem> tabItems = new ArrayList<>();
        names = new ArrayList<>();
        CategoryItem tab = new CategoryItem();
        tab.setCategory_id(0);
        tab.setName(categoryName);
        tabItems.add(tab);

        CategoryItem tabTwo = new CategoryItem();
        tabTwo.setCategory_id(1);
        tabTwo.setName("销量");
        tabItems.add(tabTwo);

        CategoryItem tabThree = new CategoryItem();
        tabThree.setCategory_id(2);
        tabThree.setName(TAB_ONE);
        tabItems.add(tabThree);

        CategoryItem tabFour = new CategoryItem();
        tabFour.setCategory_id(3);
        tabFour.setName("收藏数");
        tabItems.add(tabFour);

        CategoryItem lastone = new CategoryItem();
        lastone.setCategory_id(4);
        lastone.setName(TAB_FOUR);
        tabItems.add(lastone);

        for (int i = 0; i < tabItems.size(); i++) {

            final CategoryItem tabItem = tabItems.get(i);
            final View    tabView = LayoutInflater.from(getActivity()).inflate(R.layout.hotsale_tab_item_view, null);
            final TextView tv_name      = (TextView) tabView.findViewById(R.id.tv_name);
            final ImageView right_img   = (ImageView) tabView.findViewById(R.id.right_img);


            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal weights split the container width evenly among the five tabs.
            layoutParams.weight = 1.0f;

            tabView.setLayoutParams(layoutParams);
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_50px));
            tv_name.setGravity(Gravity.CENTER);
            tv_name.setText(tabItem.getName());
            // The tab's index is stored as its tag and read back by the click handler.
            tabView.setTag(i);
            mCategory_layout.addView(tabView);
            names.add(tv_name);

            // Tab 0 always uses the active colour and an arrow, and shows the current category
            // name.
            if (i == 0) {


                tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));
                right_img.setVisibility(View.VISIBLE);
                right_img.setImageResource(R.drawable.new_arrival_tab_right);

                tv_name.setText(categoryName);

                View line = new View(getContext());
                LinearLayout.LayoutParams layout_line = new LinearLayout.LayoutParams(Utils.dip2px(getContext(),1),Utils.dip2px(getContext(),20));
                line.setLayoutParams(layout_line);
                line.setBackgroundColor(getResources().getColor(R.color.line));
                mCategory_layout.addView(line);
            } else {
                if (i < (tabItems.size() - 1)) {
                    View line = new View(getContext());
                    LinearLayout.LayoutParams layout_line = new LinearLayout.LayoutParams(Utils.dip2px(getContext(),1),Utils.dip2px(getContext(),20));
                    line.setLayoutParams(layout_line);
                    line.setBackgroundColor(getResources().getColor(R.color.line));
                    mCategory_layout.addView(line);
                }

                // The last tab stays in the active colour like tab 0; among the middle tabs only
                // checkTag is highlighted.
                if (i == checkTag || i == (tabItems.size() - 1)) {
                    tv_name.setTextColor(getResources().getColor(R.color.tab_text_color));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
                }
                // The price arrow reflects the current price direction; for any other order no
                // image is set here.
                if (tabItem.getName().equals(TAB_ONE)) {

                    right_img.setVisibility(View.VISIBLE);

                    if (mOptionFilter == SearchOrder.HIGH_PRICE) {
                        right_img.setImageResource(R.drawable.ic_price_high);
                    } else if (mOptionFilter == SearchOrder.LOW_PRICE) {
                        right_img.setImageResource(R.drawable.ic_price_down);
                    }
                }
                // The filter tab shows the chosen child filter's label, if there is one, instead
                // of 分类.
                if (tabItem.getName().equals(TAB_FOUR)){
                    if(!TextUtils.isEmpty(ItemCheckTab)){
                        tv_name.setText(ItemCheckTab);
                    }
                    right_img.setVisibility(View.VISIBLE);
                    right_img.setImageResource(R.drawable.new_arrival_tab_right);
                }
            }

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the first tab (category dialog) or the last tab (filter list)
                    // leaves the highlight where it is.
                    int index = (int) tabView.getTag();

                    // names is indexed like the tabs, so checkTag and index address the same row.
                    if (index != 0 && index != (tabItems.size() - 1)) {
                        names.get(checkTag).setTextColor(getResources().getColor(R.color.tab_text_color_inactive));
                        names.get(index).setTextColor(getResources().getColor(R.color.tab_text_color));
                        checkTag = index;
                    }

                    ItemClick(index, view);
                }
            });
        }
    }
    /**
     * Handles a tab tap: 0 opens the category dialog, 1 to 3 set the sort order and reload, and 4
     * toggles the child filter list.
     */
    private void ItemClick(int index,View view){
        //分类
        if(index == 0){
            final String[] options = {"女士","男士"};
            AlertDialog listDialog = DialogHelper.getListDialog(getActivity(), "",options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    categoryName = options[which];
                    // Choice 0 (女士) maps to id 3 and 男士 maps to id 4.
                    if(which == 0){
                        mCategoryId = 3;
                    }else {
                        mCategoryId = 4;
                    }
                    // Clears the child filter and its label and returns to the default sort on 销量.
                    // The reload then fetches the new category unfiltered, and its first page
                    // refreshes the banners and filter categories.
                    filter = "";
                    ItemCheckTab = "";
                    filter = null;

                    checkTag = 1;
                    mOptionFilter = SearchOrder.BEST;
                    // Tabs are rebuilt in the pinned bar's container here, whether or not that bar
                    // is showing.
                    initNewFilterView(mCategory_layout);
                    onReload();
                }
            });
            listDialog.show();
        }
        if (index == 1) {
            mOptionFilter = SearchOrder.BEST;
            onReload();

        } else if (index == 2) {
            // Each tap flips the direction; from any order other than a price order, the first tap
            // selects HIGH_PRICE.
            if (mOptionFilter == SearchOrder.HIGH_PRICE) {
                mOptionFilter = SearchOrder.LOW_PRICE;
            } else {
                mOptionFilter = SearchOrder.HIGH_PRICE;
            }
            onReload();
        } else if (index == 3) {
            mOptionFilter = SearchOrder.LIKE;
            onReload();
        } else if (index == 4) {

            // The list opens under whichever tab row is showing: the pinned one when isShowTop is
            // set, otherwise the header's. A second tap closes it.
            if (isShowTop) {
                if (isShowChildTab) {
                    mTab_layout.setVisibility(View.GONE);
                    isShowChildTab = false;
                } else {
                    bingItemChild(mTab_layout, filterCategoryses, names.get(index));
                }
            } else {

                if (isShowChildTab) {
                    headerViewHolder.tab_child_layout.setVisibility(View.GONE);
                    isShowChildTab = false;
                } else {
                    bingItemChild(headerViewHolder.tab_child_layout, filterCategoryses, names.get(index));
                }
            }
        }
    }

    /**
     * Fills child_view with one row per filter category and marks the list open. Choosing a row
     * closes the list and, if the choice differs from the current one, loads page 1 with that
     * filter.
     */
    public void bingItemChild(final LinearLayout child_view, List<FilterCategorys> filterCategoryList, final TextView textView) {

        // With no categories nothing opens and isShowChildTab keeps its value, so the tab's next
        // tap tries again.
        if (filterCategoryList == null || filterCategoryList.isEmpty()) {
            return;
        }
        child_view.removeAllViews();
        isShowChildTab = true;
        child_view.setVisibility(View.VISIBLE);

        for (int j = 0; j < filterCategoryList.size(); j++) {
            final View itemview = LayoutInflater.from(getActivity()).inflate(R.layout.newarrival_child_item_view, null);
            final TextView tv_child_name = (TextView) itemview.findViewById(R.id.tv_child_name);
            View line_view = itemview.findViewById(R.id.line_view);
            tv_child_name.setText(filterCategoryList.get(j).category_label);
            child_view.addView(itemview);
            // The row's tag holds its FilterCategorys for the click handler.
            itemview.setTag(filterCategoryList.get(j));

            // The last row hides its divider.
            if (j == (filterCategoryList.size() - 1)) {
                line_view.setVisibility(View.GONE);
            }
            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FilterCategorys filterCategorys = (FilterCategorys) itemview.getTag();
                    // The trimmed category_name is what getChildProducts receives as the filter;
                    // category_label is only for display.
                    String filters = filterCategorys.category_name.trim();
                    child_view.setVisibility(View.GONE);
                    isShowChildTab = false;
                    // Selecting the current filter again only closes the list, without a new
                    // request.
                    if (filters.equals(filter)) {
                        return;
                    }

                    filter = filters;
                    // Restores the page size of 11 before loading page 1, as reload does, because
                    // this path calls loadData directly.
                    limit = 11;
                    loadData(1);
                    // Stored so that later tab rebuilds keep showing this label on the filter tab.
                    ItemCheckTab = filterCategorys.category_label;
                    textView.setText(ItemCheckTab);
                }
            });

        }
    }
    

    /**
     * Header callbacks for the adapter; onBind redraws the banner, tabs and top product from the
     * fragment fields that loadSuccess sets.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View headerView            = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_bestseller_header_view, parent, false);
            // The holder is kept in the fragment field that showFilterBar, hideFilterBar and the
            // filter tab rely on.
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            headerViewHolder.bindBanner(bannerItems);
            headerViewHolder.bindTopChild(filterCategoryses);
            headerViewHolder.bindTopProduct(productItem);
        }
    };



    /**
     * Header view holding the banner pager, the in-list tab row with its child filter list, and
     * the featured first product.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ViewPager bannerPager;
        private IconPageIndicator indicator;
        private Context mContext;
        private View banner;
        private int mWidth;
        private LinearLayout category_layout;
        private LinearLayout tab_child_layout;

        public HeaderViewHolder(View itemView, Context context) {
            super(itemView);
            mContext = context;
            banner = itemView.findViewById(R.id.banner);
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;


            bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pager);
            
            category_layout = (LinearLayout)itemView. findViewById(R.id.category_layout);
            tab_child_layout = (LinearLayout) itemView.findViewById(R.id.lv_arrival_head_view);

            // The banner is as wide as the screen and 40% as tall, matching the scroll listener's
            // threshold.
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * 0.4f)));
            

            indicator = (IconPageIndicator) itemView.findViewById(R.id.indicator);

            iv_left_img = (ImageView) itemView.findViewById(R.id.iv_left_img);
            product_layout = itemView.findViewById(R.id.product_layout);
            tv_band_name = (TextView) itemView.findViewById(R.id.tv_band_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_finnl_price = (TextView) itemView.findViewById(R.id.tv_finnl_price);
            // setFlags replaces the paint flags with strike-through plus anti-aliasing, marking
            // the original price.
            tv_finnl_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            bt_good = (Button) itemView.findViewById(R.id.bt_good);
        }

        private ImageView iv_left_img;
        private View product_layout;
        private TextView tv_band_name;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_finnl_price;
        private Button bt_good;

        /**
         * Builds a new BannerAdapter on every bind; the whole banner hides when the list is null
         * or empty.
         */
        public void bindBanner(List<BannerItem> bannerItems) {
            if (bannerItems != null && bannerItems.size() > 0) {
                BannerAdapter adapter = new BannerAdapter(mContext, bannerItems);
                adapter.isBestSeller(true);
                bannerPager.setAdapter(adapter);
                indicator.setViewPager(bannerPager);
                indicator.notifyDataSetChanged();
                // The page indicator is shown only with two or more banners.
                if (bannerItems == null || bannerItems.size() < 2) {
                    itemView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
                }
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }
        }

        public void bindTopChild(List<FilterCategorys> filterCategoryList) {

            // With filter categories present, the header row is shown and the tabs are rebuilt in
            // the pinned bar if it is showing, otherwise in the header, so names refers to the
            // visible row.
            if (filterCategoryList != null && !filterCategoryList.isEmpty()) {
                category_layout.setVisibility(View.VISIBLE);
                if(isShowTop){
                    initNewFilterView(mCategory_layout);
                }else {
                    initNewFilterView(category_layout);
                }


            } else {
                category_layout.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the product that loadSuccess took from page 1, or hides the block when there is
         * none.
         */
        public void bindTopProduct(final ProductItem productItem) {
            if (productItem != null) {
                product_layout.setVisibility(View.VISIBLE);
                GlideHelper.loadProductImage(headerViewHolder.iv_left_img, productItem.image_url);
                headerViewHolder.tv_band_name.setText(productItem.brand_name);
                headerViewHolder.tv_name.setText(productItem.name);
                headerViewHolder.tv_price.setText(productItem.formatted_final_price);
                headerViewHolder.tv_finnl_price.setText(productItem.formatted_price);
                // The struck-through original price is hidden when it equals the final price.
                if (productItem.price == productItem.final_price) {
                    headerViewHolder.tv_finnl_price.setVisibility(View.GONE);
                } else {
                    headerViewHolder.tv_finnl_price.setVisibility(View.VISIBLE);
                }

                // Both the product block and its button open details with the object type set in
                // onCreate.
                headerViewHolder.product_layout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ProductDetailActivity.start(mContext, productItem, getObject_type());
                    }
                });

                headerViewHolder.bt_good.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        ProductDetailActivity.start(mContext, productItem, getObject_type());
                    }
                });

            } else {
                product_layout.setVisibility(View.GONE);
            }

        }
    }



}
