/*
 * Shows paged product results for one search key, with a sort bar, a filter dialog and a header
 * that shows either a matching brand or a no-results message. The key comes from the fragment
 * arguments, or from SearchActivity.query whenever the fragment is shown again. Every request goes
 * through loadData, which sends the key, page, limit and the shared filterTerm to the presenter;
 * loadSuccess and error are the entry points for the outcome. loadSuccess fills mItems in place,
 * inserts configured banner items between products and refreshes the adapter. Sort taps, the
 * filter dialog and the filter sub-screens all edit filterTerm before the list is loaded again.
 */
package com.sh.wcc.view.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.FilterHelperDialog;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.search.ResultBrand;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.FooterViewListener;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductSearchResultAdapter;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.filter.FilterBrandActivity;
import com.sh.wcc.view.filter.FilterCategorysActivity;
import com.sh.wcc.view.filter.FilterSelectActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.main.tab.category.BrandChildFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HidingScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result list; sort and filter choices live in filterTerm, and loaded results live in
 * mItems and filterProductResponse.
 */
public class SearchResultFragment extends BaseRefreshFragment<PSearch> implements View.OnClickListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    public static final String SEARCH_KEY = "search_key";
    /**
     * Set from the arguments in onCreate and replaced by activity.query in onHiddenChanged; it is
     * sent with every search and also used in the no-product text and click tracking.
     */
    private String mSearchKey;
    /**
     * The same list instance is handed to the adapter in initRecyclerView; loadSuccess clears or
     * appends to it in place and then calls refreshRecyclerView.
     */
    private List<ProductItem> mItems;//商品数据源
    private ProductSearchResultAdapter productAdapter;//商品的适配器

    private View filter_layout;//导航筛选
    private TextView layout_new;//最新
    private TextView layout_sale;//销量
    private View layout_price;//价格
    private TextView layout_filter;//筛选

    private ImageView descont_img;//折扣图标
    private TextView descont_tv;//折扣文字
    private TextView price_tv;//价格文字
    private ImageView price_img;//价格图标

    private View layout_descont; //折扣
    private View descontLineView;

    /**
     * Filter-dialog row tapped most recently; onActivityResult writes the chosen value into it, so
     * each dialog callback sets it before starting the picker.
     */
    private TextView checkTextView;//选择

    /**
     * Shared sort and filter state sent with every search. onClick calls sort.equals, so sort must
     * never be null.
     */
    private FilterTerm filterTerm = new FilterTerm();//过滤
    /**
     * Response of the latest page. The header's onBind reads it, so the header can only be bound
     * after loadSuccess has run at least once.
     */
    private FilterProductResponse filterProductResponse;//分页所有数据
    /**
     * Filter options taken from the first response after a reset. Later pages and sort changes do
     * not replace it until onHiddenChanged sets it back to null.
     */
    private FilterResponse filterResponse;
    /**
     * Assigned when the adapter creates the header view; onBind uses this field rather than its
     * holder argument.
     */
    private HeaderViewHolder headerViewHolder = null;
    /**
     * Banner links from app config. Each link carries a shown flag, so a link is inserted at most
     * once until reload clears the flags.
     */
    List<AppLink> bannerLinks = new ArrayList<>();
    private AppConfigGroup bannGroup;

    /**
     * Header row that shows either the brand link or the no-product message, depending on what
     * onBind finds.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View title_view;//标题视图
        private TextView tv_no_product_name;
        private View no_product;
        private TextView tv_brand_name;//品牌的文字显示
        private TextView brand_product_number;//品牌看看几件商品
        private RelativeLayout rl_to_brand_details;//品牌的点击事件

        public HeaderViewHolder(View view) {
            super(view);
            tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
            tv_no_product_name = (TextView) view.findViewById(R.id.tv_no_product_name);
            brand_product_number = (TextView) view.findViewById(R.id.brand_product_number);
            rl_to_brand_details = (RelativeLayout) view.findViewById(R.id.rl_to_brand_details);
            no_product = view.findViewById(R.id.no_product);
            title_view = view.findViewById(R.id.title_view);
        }

        /**
         * Makes the brand row visible and shows the brand's name and total_count. A tap opens
         * BrandDetailActivity with the name and id, and the extra info is the static
         * BrandChildFragment.mCategoryName joined to the brand name by an underscore.
         */
        private void showBrand(final ResultBrand brandItem) {
            rl_to_brand_details.setVisibility(View.VISIBLE);
            tv_brand_name.setText(brandItem.name);
            brand_product_number.setText(brandItem.total_count + "件商品");
            rl_to_brand_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BrandDetailActivity.class);
                    intent.putExtra("PARAM_TITLE", brandItem.name);
                    intent.putExtra("PARAM_BRAND_ID", brandItem.brand_id);
                    intent.putExtra(BaseActivity.SOURCE, "brand_item");
                    intent.putExtra(BaseActivity.EXTRA_INFO, BrandChildFragment.mCategoryName + "_" + brandItem.name);
                    startActivity(intent);
                }
            });
        }

        /**
         * Also hides the fragment's sort and filter bar, because there are no results to sort or
         * filter.
         */
        private void noProduct() {
            tv_no_product_name.setText("没有找到你想要的 " + mSearchKey);
            filter_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Installed on the adapter only when loadSuccess finds no further page. Its button opens
     * CategoryActivity with page_id 0, and it binds nothing per position.
     */
    private FooterViewListener footerViewListener = new FooterViewListener() {
        @Override
        public RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_footerview, parent, false);
            return new FooterHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
        }
    };

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
            TextView button = (TextView) itemView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    intent.putExtra("page_id", 0);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the header once and stores its holder in headerViewHolder. On each bind it switches
     * between the no-product state and the brand row.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_product_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view);
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // This tests items, not the list that was displayed. When loadSuccess falls back to
            // recommendedItems, the header still shows the no-product message above those
            // recommendations.
            if (filterProductResponse.items == null || filterProductResponse.items.isEmpty()) {//说明没有搜到商品
                headerViewHolder.title_view.setVisibility(View.GONE);
                headerViewHolder.rl_to_brand_details.setVisibility(View.GONE);
                headerViewHolder.no_product.setVisibility(View.VISIBLE);
                headerViewHolder.noProduct();
                return;
            }
            headerViewHolder.title_view.setVisibility(View.VISIBLE);
            headerViewHolder.no_product.setVisibility(View.GONE);
            // The brand row is shown only when the response has a brand with a non-empty name.
            if (filterProductResponse.brand == null || TextUtils.isEmpty(filterProductResponse.brand.name)) {
                headerViewHolder.rl_to_brand_details.setVisibility(View.GONE);
            } else {
                headerViewHolder.showBrand(filterProductResponse.brand);
            }
        }
    };


    /**
     * Stores the key in the arguments so that it can be read again in onCreate when the fragment
     * is recreated.
     */
    public static SearchResultFragment newInstance(final String searchKey) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_KEY, searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * search key travels in the arguments instead.
     */
    public SearchResultFragment() {

    }

    /**
     * Runs before the views exist, so it only records the event object type, reads the search key
     * and sets the page size.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.SearchResult);
        if (getArguments() != null) {
            mSearchKey = getArguments().getString(SEARCH_KEY);
        }
        // Page size passed with every search call in loadData.
        limit = 20;
    }

    @Override
    public PSearch newP() {
        return new PSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        initView(getRootView());
    }


    /**
     * Each time the fragment becomes visible it takes the current query from the host, clears
     * filterResponse so the next response supplies new filter options, scrolls to the top and
     * loads page 1. filterTerm is not reset, so the sort and filter choices carry over to the new
     * query.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The cast requires the host to be a SearchActivity.
            SearchActivity activity = (SearchActivity) getActivity();
            if (activity != null) {
                mSearchKey = activity.query;
                filterResponse = null;
                mRecyclerView.getLayoutManager().scrollToPosition(0);
                reload();
            }
        }
    }

    /**
     * Finds the sort-bar views and sets this fragment as their click listener; "latest" starts
     * highlighted and the price icon starts neutral.
     */
    @Override
    protected void initView(final View view) {
        super.initView(view);
        filter_layout = view.findViewById(R.id.filter_layout);

        layout_new = (TextView) view.findViewById(R.id.layout_new);
        layout_sale = (TextView) view.findViewById(R.id.layout_sale);
        layout_price = view.findViewById(R.id.layout_price);
        layout_new.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_price.setOnClickListener(this);

        layout_filter = (TextView) getRootView().findViewById(R.id.layout_filter);
        layout_filter.setOnClickListener(this);

        //初始化颜色为黑色
        layout_new.setTextColor(getResources().getColor(R.color.black));

        price_tv = (TextView) view.findViewById(R.id.price_tv);
        price_img = (ImageView) view.findViewById(R.id.price_img);
        price_img.setImageResource(R.drawable.ic_price_normal);//初始化价格图标

        layout_descont = getRootView().findViewById(R.id.layout_descont);
        descontLineView = getRootView().findViewById(R.id.descontLineView);
        // The discount sort entry and its divider are made visible for this screen.
        layout_descont.setVisibility(View.VISIBLE);
        descontLineView.setVisibility(View.VISIBLE);
        layout_descont.setOnClickListener(this);
        descont_tv = (TextView) getRootView().findViewById(R.id.descont_tv);
        descont_img = (ImageView) getRootView().findViewById(R.id.descont_img);

        // applyDimension turns 48dp into pixels for this display, for example 144 px at density 3.
        // That value becomes the end offset of the refresh spinner.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));

    }

    /**
     * Sets up the adapter over mItems, the scroll listener that hides and shows the filter bar,
     * and product clicks. It reads the banner config before the first reload, because loadSuccess
     * uses bannerLinks.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        UIKit.initRecyclerViewDecoration(getRecyclerView(), getActivity(), 2);
        mItems = new ArrayList<ProductItem>();
        productAdapter = new ProductSearchResultAdapter(getActivity(), mItems);
        getRecyclerView().setAdapter(productAdapter);
        getRecyclerView().addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                hideFilterBar();
            }

            @Override
            public void onShow() {
                showFilterBar();
            }
        });

        //商品的点击事件
        productAdapter.setOnItemClickListener(new ProductSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int pos) {
                // This URL is built only for the click-event record; navigation uses
                // ProductDetailActivity.start with the item itself.
                String url = Api.getEndPoint()+"/catalog/product/view/id/"+item.product_id;
                // A page click event is saved only when PageEventManager holds a page id.
                if(!TextUtils.isEmpty(PageEventManager.getInstance().getPage_id())){
                    PageEventManager.getInstance().saveClickEvent(getActivity(),
                            PageEventManager.getInstance().getPage_id(),PageEventManager.getInstance().getResource_id(),item.image_url,url);
                }

                GrowingIOManager.getInstance().saveTrackSearchOnClick(GrowingIOManager.searchResultClickProduct,item.brand_name,item.product_id,item.name,mSearchKey);

                ProductDetailActivity.start(getActivity(), item, source);
            }
        });
        // Looks up the ad link group for search results in the app system config; when the group
        // is missing, bannerLinks stays the empty list created at the field.
        bannGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "seach_result_ads_group");
        if (bannGroup != null) {
            bannerLinks = bannGroup.getLinks();
        }
        reload();
    }

    /**
     * Slides the bar up by its own height, which moves it fully above its resting position.
     */
    private void hideFilterBar() {
        filter_layout.animate().translationY(-filter_layout.getHeight()).setInterpolator(new AccelerateInterpolator(2));

    }

    /**
     * Returns the bar to its resting position, decelerating as it arrives.
     */
    private void showFilterBar() {
        filter_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Failure entry point for a search; it only shows the error state.
     */
    public void error(ApiException e) {
        showError(e);
    }

    /**
     * Always restarts at page 1. It clears the banner flags first so that banners can be placed
     * again in the new result list.
     */
    @Override
    public void reload() {
        super.reload();
        startLoading();
        InitBannerList();
        loadData(1);
    }

    /**
     * Marks every banner link as not yet shown; it does nothing when the list is null or empty.
     */
    private void InitBannerList() {
        if (bannerLinks != null && !bannerLinks.isEmpty()) {
            for (int i = 0; i < bannerLinks.size(); i++) {
                AppLink item = bannerLinks.get(i);
                item.setShowSearchResultBanner(false);
            }
        }
    }

    /**
     * reload passes page 1 and onLoadMore passes the page field. This class only sets that field
     * back to 1, in loadSuccess.
     */
    public void loadData(int page) {
        getP().search(mSearchKey, page, limit, filterTerm);
    }

    /**
     * Success entry point. It handles a first page and a load-more page differently, adds banners,
     * appends to mItems and then refreshes the adapter.
     */
    public void loadSuccess(FilterProductResponse productResponse) {
        filterProductResponse = productResponse;
        // Only the first aggregation after a reset is kept, so the filter dialog keeps the same
        // options across pages and sorts.
        if (filterResponse == null) {
            filterResponse = filterProductResponse.aggregation;
        }
        showRightCountPage(page, productResponse.page.page_count);
        productAdapter.setViewType(1);
        productAdapter.setHeaderViewListener(headerViewListener);

        // When nothing matched, the recommended products are shown in place of results.
        List<ProductItem> list = productResponse.items;
        if (list == null || list.isEmpty()) {
            list = productResponse.recommendedItems;
        }
        // Load-more branch: it clears the load-more flag, and an empty page only triggers the
        // end-of-list toast.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // First-page branch: an empty list shows the empty-data state. Otherwise the content
            // is shown, and in both cases the old items are dropped and page returns to 1 before
            // the new items are appended.
            if (list == null || list.isEmpty()) {
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mItems.clear();
            page = 1;
        }
        // The category footer is attached only once hasMorePage reports that the last page has
        // been reached.
        if (!hasMorePage(productAdapter, productResponse.page)) {
            productAdapter.setFooterViewListener(footerViewListener);
        }

        if (list != null) {

            // One banner is inserted for each full 10 items in this response, and each banner uses
            // the first link not yet shown. For example, 25 items give bannerCount 2: the first
            // banner goes to index 10, after 10 products; the second goes to index 21, which comes
            // after 20 products plus the first banner. When links run out, no further banners are
            // added. The inserts change the response's own list.
            if (!bannerLinks.isEmpty()) {

                //校验是否显示Banner
                int bannerCount = 0;
                int itemCount = list.size();
                bannerCount = itemCount / 10;
                if (bannerCount > 0) {
                    for (int bc = 0; bc < bannerCount; bc++) {
                        for (int i = 0; i < bannerLinks.size(); i++) {
                            ProductItem item = new ProductItem();
                            AppLink searchBannerLink = bannerLinks.get(i);
                            if (searchBannerLink.isShowSearchResultBanner()) {
                                continue;
                            }
                            searchBannerLink.setShowSearchResultBanner(true);
                            item.isSearchResultBanner = true;
                            item.search_result_banner_image = WccConfigDispatcher.getWccImageUrl(searchBannerLink.getImage());
                            item.search_result_banner_link = searchBannerLink.getLink_url();

                            // Later positions add 1 to allow for the banner already inserted at
                            // index 10.
                            if (bc == 0) {
                                list.add((bc + 1) * 10, item);
                            } else {
                                list.add((bc + 1) * 10 + 1, item);
                            }

                            // Only one link is used for each block of ten; the break moves on to
                            // the next block.
                            break;
                        }
                    }
                }
            }
            mItems.addAll(list);
            // The bar is shown only when there is content; a non-null empty list leaves its
            // visibility unchanged.
            if (!list.isEmpty()) {
                filter_layout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null list, meaning neither results nor recommendations, hides the sort and filter
            // bar.
            filter_layout.setVisibility(View.GONE);
        }
        productAdapter.refreshRecyclerView();
    }

    /**
     * Sort taps recolor the bar, set filterTerm.sort and reach onReload at the end. Price and
     * discount toggle: the first tap sorts ascending and a second tap sorts descending; from a
     * descending sort such as "-taxable_price" the next tap goes back to ascending, because it
     * does not equal "taxable_price". The filter button opens a dialog and returns, so its reload
     * happens only in onOkClick.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.layout_new) {
            layout_new.setTextColor(getResources().getColor(R.color.black));//设置默认选中为：最新
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);
            // Tapping the sort that is already active only recolors the bar and returns without
            // reloading.
            if (filterTerm.sort.equals("-updated_at"))
                return;
            filterTerm.sort = "-updated_at";//点击最新

        } else if (id == R.id.layout_sale) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.black));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);
            if (filterTerm.sort.equals("-sales"))
                return;
            filterTerm.sort = "-sales";//点击销量

        } else if (id == R.id.layout_descont) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            descont_tv.setTextColor(getResources().getColor(R.color.black_deep));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            price_img.setImageResource(R.drawable.ic_price_normal);
            // Alternates between "discount" and "-discount", and the icon shows the direction.
            if (filterTerm.sort.equals("discount")) {
                filterTerm.sort = "-discount";//点击
                descont_img.setImageResource(R.drawable.ic_price_down);//降序
            } else {
                filterTerm.sort = "discount";//点击
                descont_img.setImageResource(R.drawable.ic_price_high);//升序
            }
        } else if (id == R.id.layout_price) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.black));
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_img.setImageResource(R.drawable.ic_price_normal);
            // Alternates between "taxable_price" and "-taxable_price" in the same way as the
            // discount toggle.
            if (filterTerm.sort.equals("taxable_price")) {
                filterTerm.sort = "-taxable_price";//点击价格降序
                price_img.setImageResource(R.drawable.ic_price_down);//降序
            } else {
                filterTerm.sort = "taxable_price";
                price_img.setImageResource(R.drawable.ic_price_high);//升序
            }
        } else if (id == R.id.layout_filter) {
            layout_new.setTextColor(getResources().getColor(R.color.gray));
            layout_sale.setTextColor(getResources().getColor(R.color.gray));
            price_tv.setTextColor(getResources().getColor(R.color.gray));
            descont_tv.setTextColor(getResources().getColor(R.color.gray));
            // The callbacks write their choices into filterTerm straight away, but the list is
            // reloaded only when OK is pressed. The callbacks' filterResponse parameter hides the
            // field, so the pickers are explicitly given the fragment's own filterResponse.
            FilterHelperDialog.getInstance().showDialog(getActivity(), filterResponse, filterTerm, new FilterHelperDialog.OnClickListener() {
                @Override
                public void onOkClick(final DialogInterface dialog, final FilterResponse filterResponse) {
                    onReload();
                    dialog.dismiss();//关闭当前对话框
                }

                @Override
                public void onColorClick(final DialogInterface dialog, final FilterResponse filterResponse, TextView colorTV) {
                    Intent intent = new Intent(getActivity(), FilterSelectActivity.class);
                    intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.color));
                    intent.putExtra(FilterSelectActivity.TAG, SearchResultFragment.this.filterResponse);
                    checkTextView = colorTV;
                    intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.colorNum);
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, SearchResultFragment.this.filterTerm.color);
                    startActivityForResult(intent, 110);
                }

                @Override
                public void onSizeClick(DialogInterface dialog, FilterResponse filterResponse, TextView sizeTV) {
                    Intent intent = new Intent(getActivity(), FilterSelectActivity.class);
                    intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.size));
                    intent.putExtra(FilterSelectActivity.TAG, SearchResultFragment.this.filterResponse);
                    intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.sizeNum);
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, SearchResultFragment.this.filterTerm.size);
                    checkTextView = sizeTV;
                    startActivityForResult(intent, 220);
                }

                @Override
                public void onCategoryClick(DialogInterface dialog, FilterResponse filterResponse, TextView tv) {
                    Intent intent = new Intent(getActivity(), FilterCategorysActivity.class);
                    intent.putExtra(FilterSelectActivity.TAG, SearchResultFragment.this.filterResponse);
                    checkTextView = tv;
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, SearchResultFragment.this.filterTerm.categoryId);
                    intent.putExtra(FilterSelectActivity.SELECT_GENDER, SearchResultFragment.this.filterTerm.gender);
                    startActivityForResult(intent, 340);
                }

                @Override
                public void onBrandClick(DialogInterface dialog, FilterResponse filterResponse, TextView tv) {
                    Intent intent = new Intent(getActivity(), FilterBrandActivity.class);
                    intent.putExtra(FilterSelectActivity.TAG, SearchResultFragment.this.filterResponse);
                    checkTextView = tv;
                    intent.putExtra(FilterSelectActivity.SELECT_TAB, SearchResultFragment.this.filterTerm.brand);
                    startActivityForResult(intent, 330);
                }

                @Override
                public void genderStyleClick(String gender) {
                }

                @Override
                public void deliveryPlaceClick(String place) {
                    SearchResultFragment.this.filterTerm.deliveryPlace = place;
                }

                @Override
                public void priceClick(String price) {
                    SearchResultFragment.this.filterTerm.price = price;

                }

                @Override
                public void discountClick(String discount) {
                    SearchResultFragment.this.filterTerm.discount = discount;//返回折扣

                }

                @Override
                public void deliverregionClick(List<FilterItem> emailzones) {
                    if (emailzones != null && !emailzones.isEmpty()) {
                        String placeMark = "";
                        for (int i = 0; i < emailzones.size(); i++) {
                            FilterItem it = emailzones.get(i);
                            if (it.isCheckDistribution) {
                                placeMark += it.name + ",";
                            }
                        }
                        SearchResultFragment.this.filterTerm.distribution_place = placeMark;//返回选中的
                    }
                }
            });
            return;
        }
        onReload();
    }

    /**
     * Branches on resultCode, not requestCode, so each picker has to return its matching code as
     * the result code. The category picker returns the id under "category_check" and the label
     * under "check"; the others return the value under "check", and that value is both stored and
     * displayed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 110) {
                filterTerm.color = data.getStringExtra("check");
                checkTextView.setText(filterTerm.color);

            } else if (resultCode == 220) {
                filterTerm.size = data.getStringExtra("check");
                checkTextView.setText(filterTerm.size);

            } else if (resultCode == 330) {
                filterTerm.brand = data.getStringExtra("check");
                checkTextView.setText(filterTerm.brand);

            } else if (resultCode == 340) {
                filterTerm.categoryId = data.getStringExtra("category_check");
                checkTextView.setText(data.getStringExtra("check"));
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onLoadMore() {
        loadData(page);
    }
}
