/*
 * Shows a paged, sortable and filterable list of new products under a banner header. One
 * sort/filter bar view is inflated once and moved between a floating container in the fragment's
 * root and a slot in the list header. Scroll callbacks call showFilterBar or hideFilterBar to move
 * it, and each header bind calls initFilterView. The shared filterTerm holds the query: sort taps,
 * filter dialog callbacks and activity results change it, and sort taps and the dialog's OK then
 * call onReload. loadData sends filterTerm to the search service, and loadSuccess either replaces
 * the list on a fresh load or appends a further page.
 */
package com.sh.wcc.view.newarrival;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.FilterHelperDialog;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PNewArrival;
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
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductSearchResultAdapter;
import com.sh.wcc.view.filter.FilterBrandActivity;
import com.sh.wcc.view.filter.FilterCategorysActivity;
import com.sh.wcc.view.filter.FilterSelectActivity;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.HomeHidingScrollListener2;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 新品
 */
public class NewArrivalFragment extends BaseProductFragment<PNewArrival> implements View.OnClickListener {
    /**
     * Floating bar container in the fragment's root view, as opposed to the header's container of
     * the same id held by HeaderViewHolder.
     */
    private LinearLayout lvHeadTabView;
    /**
     * Assigned only when the adapter asks headerViewListener to create the header view;
     * showFilterBar and hideFilterBar read its container.
     */
    HeaderViewHolder headerViewHolder = null;
    private TextView layout_new, layout_sale;
    private View salesLeftLineView, layout_price;
    private TextView price_tv, descont_tv, layout_filter;
    /**
     * Aggregation from the first successful response; it is kept afterwards and passed to the
     * filter dialog and to every filter selection activity.
     */
    private FilterResponse mFilterResponse;

    private ImageView price_img, descont_img;
    /**
     * Query state shared by the sort taps, the dialog callbacks, onActivityResult and loadData;
     * created in initRecyclerView.
     */
    private FilterTerm filterTerm;
    private View filter_layout;
    /**
     * The single inflated bar; it always has at most one parent, either the floating container or
     * the header container.
     */
    private View filterBarView;
    /**
     * Parsed from the dialog; loadData copies it into filterTerm only when above zero, so zero
     * leaves filterTerm.deliveryPlace as it was.
     */
    private int deliveryPlace;

    /**
     * The dialog's label that is waiting for a result; onActivityResult writes the chosen text
     * into it.
     */
    private TextView checkTextView;
    int screenWidth;
    private View descontLineView, layout_descont;
    /**
     * Zero when no arguments were given, which initRecyclerView treats as no category filter.
     */
    private int mCategoryId;
    public final static String PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID";

    /**
     * Passes the category id through the arguments Bundle, so onCreate can read it back.
     */
    public static NewArrivalFragment newInstance(int categoryId) {
        NewArrivalFragment fragment = new NewArrivalFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newarrival;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.NewProductList);
        if (getArguments() != null)
            mCategoryId = getArguments().getInt(PARAM_CATEGORY_ID);
        GrowingIOManager.getInstance().savePageVariable(this, "新品");
        // Page size sent as the limit of each request in loadData.
        limit = 20;
    }

    @Override
    public PNewArrival newP() {
        return new PNewArrival();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView(getRealRootView());
        lvHeadTabView = (LinearLayout) getRootView().findViewById(R.id.lvHeadTabView);
        // First call, with the empty floating container, so this call inflates the bar and its
        // view fields are assigned here.
        initFilterView(lvHeadTabView);
        // The floating bar starts hidden. The header shows the bar first.
        lvHeadTabView.setVisibility(View.GONE);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Set after super.initAdapter, so this adapter replaces anything the base class assigned
        // and is the one used below.
        mAdapter = new ProductSearchResultAdapter(getActivity(), mProductItems);
    }

    @Override
    public void initRecyclerView() {
        // loadData dereferences filterTerm, so it must be built here before reload() is reached.
        // The default sort is "-new_product_rank", and no sort tab sets it back; the "默认" tab uses
        // "-updated_at".
        filterTerm = new FilterTerm();
        filterTerm.sort = "-new_product_rank";
        if (mCategoryId > 0) {
            filterTerm.categoryId = String.valueOf(mCategoryId);
        }
        super.initRecyclerView();
        ProductSearchResultAdapter searchResultAdapter = (ProductSearchResultAdapter) mAdapter;
        searchResultAdapter.setViewType(1);
        searchResultAdapter.setHeaderViewListener(headerViewListener);
        // Scroll threshold of 40% of the screen width, the same ratio as the banner height. For
        // example, 1080 px wide gives 432 px, matching a 1080x432 banner pager.
        int distance = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        HomeHidingScrollListener2 hidingScrollListener = new HomeHidingScrollListener2(distance, distance) {
            @Override
            public void onHide() {
                // Puts the bar back into the list header and hides the floating container.
                hideFilterBar();
            }

            @Override
            public void onShow() {
                showFilterBar();
            }

            @Override
            public void onAnimHide() {
                // Slides the bar's inner layout up by its own height; onAnimShow brings it back to
                // zero offset.
                filter_layout.animate().translationY(-filter_layout.getHeight()).setInterpolator(
                        new AccelerateInterpolator(2));
            }

            @Override
            public void onAnimShow() {
                filter_layout.animate().translationY(0).setInterpolator(
                        new DecelerateInterpolator(2));
            }
        };
        getRecyclerView().addOnScrollListener(hidingScrollListener);
        searchResultAdapter.setOnItemClickListener(new ProductSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                // Taps on positions with no product item are ignored.
                if (item == null) return;
                // The event label is the category string, "_" and the product id; the same pair is
                // passed on to the detail screen.
                BaiduEventHelper.onBaiduEvent(getContext(), "new_products_item",
                        WccConfigDispatcher.getCategoryString(getActivity()) + "_" + item.product_id);
                ProductDetailActivity.start(getContext(), item, "new_products_item",
                        WccConfigDispatcher.getCategoryString(getActivity()) + "_" + item.product_id);
            }
        });
        reload();
    }

    /**
     * The single bar is shown in the floating container here and in the header in
     * hideFilterBar.
     */
    private void showFilterBar() {
        // Moves the bar into the floating container first, then swaps which container is visible.
        moveFilterBar(lvHeadTabView);
        headerViewHolder.lvHeadTabView.setVisibility(View.GONE);
        lvHeadTabView.setVisibility(View.VISIBLE);
    }


    private void hideFilterBar() {
        // Stops any slide in progress and clears its offset, so the bar is not left shifted up
        // once it sits in the header.
        filter_layout.animate().cancel();
        filter_layout.setTranslationY(0);
        moveFilterBar(headerViewHolder.lvHeadTabView);
        headerViewHolder.lvHeadTabView.setVisibility(View.VISIBLE);
        lvHeadTabView.setVisibility(View.GONE);
    }

    private void moveFilterBar(LinearLayout target) {
        // A view may have only one parent, so the bar is detached from its current container
        // before addView, which would otherwise throw IllegalStateException.
        ViewGroup parent = (ViewGroup) filterBarView.getParent();
        // Already in the target: nothing to do, so repeated scroll callbacks do not re-add the
        // view.
        if (parent == target) {
            return;
        }
        if (parent != null) {
            parent.removeView(filterBarView);
        }
        target.addView(filterBarView);
    }

    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            // Inflated with parent for layout params but not attached, as the adapter attaches it;
            // the holder is kept in the fragment field.
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_newarrival_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(headerView, getActivity());
            return headerView;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // Runs on every bind of the header, refreshing the banners and calling initFilterView
            // with the header's container.
            headerViewHolder.bindBanner();
        }
    };

    @Override
    public void loadData(int page) {
        // deliveryPlace from the dialog overrides filterTerm only when positive.
        if (deliveryPlace > 0) {
            filterTerm.deliveryPlace = deliveryPlace + "";
        }
        try {
            if(!TextUtils.isEmpty(filterTerm.deliveryPlace)){
                URLEncoder.encode(filterTerm.deliveryPlace, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.price)){
                URLEncoder.encode(filterTerm.price, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.discount)){
                URLEncoder.encode(filterTerm.discount, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.color)){
                URLEncoder.encode(filterTerm.color, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.size)){
                URLEncoder.encode(filterTerm.size, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.brand)){
                URLEncoder.encode(filterTerm.brand, "utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.categoryId)){
                URLEncoder.encode(filterTerm.categoryId, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // drop the trailing comma
        String distribution_place = filterTerm.distribution_place;
        if (!TextUtils.isEmpty(distribution_place))
            distribution_place = distribution_place.substring(0, distribution_place.length() - 1);

        // Each filterTerm field is sent as is; empty or null fields go through unchanged.
        Api.getSearchService()
                .getChildNewArrivlList(filterTerm.categoryId, filterTerm.gender, page, limit, filterTerm.sort,
                        filterTerm.deliveryPlace, filterTerm.price, filterTerm.discount, filterTerm.color, filterTerm.size
                        , filterTerm.brand, "",
                        distribution_place)
                .compose(XApi.<FilterProductResponse>getApiTransformer())
                .compose(XApi.<FilterProductResponse>getScheduler())
                .compose(this.<FilterProductResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<FilterProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFail(e);
                    }

                    @Override
                    public void onNext(FilterProductResponse filterProductResponse) {
                        super.onNext(filterProductResponse);
                        // Pagination info comes from the response's page field, and hasMorePage
                        // uses it to decide whether more pages follow.
                        loadSuccess(filterProductResponse, filterProductResponse.page);
                    }
                });
    }

    public void loadSuccess(FilterProductResponse filterProductResponse, PageItem pageInfo) {
        // Only the first response supplies the filter options; later responses, even filtered
        // ones, never replace them.
        if (mFilterResponse == null) {
            mFilterResponse = filterProductResponse.aggregation;
        }
        List<ProductItem> items = filterProductResponse.items;
        // Load-more path: clears the loading flag, and an empty page only shows a toast, keeping
        // the existing rows.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // Fresh load: an empty result ends loading with an error message, and a non-empty one
            // shows the list. In both cases the old rows are cleared and the page counter returns
            // to 1.
            if (items == null || items.isEmpty()) {
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mProductItems.clear();
            page = 1;
        }

        hasMorePage(mAdapter, pageInfo);
        // Appending after the clear, so a refresh of 20 items leaves 20 rows, and a following
        // load-more page of 20 makes 40.
        if (items != null) {
            mProductItems.addAll(items);
        }
        mAdapter.refreshRecyclerView();
    }

    private void initFilterView(LinearLayout lvHeadTabView) {
        // The bar is inflated once, for the floating container from initData. A header bind
        // moves that same view into the header unless the floating bar is showing, so the view
        // fields below always refer to it.
        if (lvHeadTabView.getChildCount() > 0) {
            return;
        }
        // The bar exists in the other container. A header bind takes it only while the floating
        // container is hidden, so a bind during scrolling does not pull the bar out of the
        // floating container.
        if (filterBarView != null) {
            if (this.lvHeadTabView.getVisibility() != View.VISIBLE) {
                moveFilterBar(lvHeadTabView);
            }
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent so it can be added to either container later.
        View view = layoutInflater.inflate(R.layout.product_filter_layout, null);
        filter_layout = view.findViewById(R.id.filter_layout);
        layout_new = (TextView) view.findViewById(R.id.layout_new);
        // The first tab is relabelled "默认"; the sales tab and its divider are hidden, and the
        // discount tab and its divider are shown.
        layout_new.setText("默认");
        layout_new.setTextColor(getContext().getResources().getColor(R.color.black_deep));
        salesLeftLineView = view.findViewById(R.id.salesLeftLineView);
        salesLeftLineView.setVisibility(View.GONE);
        layout_sale = (TextView) view.findViewById(R.id.layout_sale);
        layout_sale.setVisibility(View.GONE);
        layout_price = view.findViewById(R.id.layout_price);
        layout_filter = (TextView) view.findViewById(R.id.layout_filter);
        layout_filter.setOnClickListener(this);
        layout_new.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_price.setOnClickListener(this);
        layout_descont = view.findViewById(R.id.layout_descont);
        descontLineView = view.findViewById(R.id.descontLineView);
        layout_descont.setVisibility(View.VISIBLE);
        descontLineView.setVisibility(View.VISIBLE);
        layout_descont.setOnClickListener(this);
        descont_tv = (TextView) view.findViewById(R.id.descont_tv);
        descont_img = (ImageView) view.findViewById(R.id.descont_img);
        price_tv = (TextView) view.findViewById(R.id.price_tv);
        price_img = (ImageView) view.findViewById(R.id.price_img);
        filterBarView = view;
        lvHeadTabView.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Each sort branch darkens the tapped tab, greys the rest and resets the other arrow icons
        // before changing filterTerm.sort.
        switch (v.getId()) {
            case R.id.layout_new:
                layout_new.setTextColor(getResources().getColor(R.color.black));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                price_img.setImageResource(R.drawable.ic_price_normal);
                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_img.setImageResource(R.drawable.ic_price_normal);
                // Tapping the already active tab returns without reloading.
                if (filterTerm.sort.equals("-updated_at")) {
                    return;
                }
                filterTerm.sort = "-updated_at";
                break;

            case R.id.layout_sale:
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.black));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                price_img.setImageResource(R.drawable.ic_price_normal);
                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_img.setImageResource(R.drawable.ic_price_normal);
                if (filterTerm.sort.equals("-sales")) {
                    return;
                }
                filterTerm.sort = "-sales";
                break;
            case R.id.layout_descont:
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                descont_tv.setTextColor(getResources().getColor(R.color.black_deep));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                price_img.setImageResource(R.drawable.ic_price_normal);
                // Toggles between "discount" and "-discount". From any other sort, a first tap
                // gives "discount" with the high icon, and the next tap gives "-discount" with the
                // down icon.
                if (filterTerm.sort.equals("discount")) {
                    filterTerm.sort = "-discount";
                    descont_img.setImageResource(R.drawable.ic_price_down);
                } else {
                    filterTerm.sort = "discount";
                    descont_img.setImageResource(R.drawable.ic_price_high);
                }
                break;
            case R.id.layout_price:
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.black));
                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_img.setImageResource(R.drawable.ic_price_normal);
                // Same toggle for price. For example, from "-new_product_rank" one tap gives
                // "taxable_price", the second "-taxable_price", and the third "taxable_price"
                // again.
                if (filterTerm.sort.equals("taxable_price")) {
                    filterTerm.sort = "-taxable_price";
                    price_img.setImageResource(R.drawable.ic_price_down);
                } else {
                    filterTerm.sort = "taxable_price";
                    price_img.setImageResource(R.drawable.ic_price_high);
                }
                break;
            case R.id.layout_filter: {
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                // The dialog callbacks only change filterTerm or open selection screens; nothing
                // reloads until onOkClick.
                FilterHelperDialog.getInstance().showNewArrivalDialog(getActivity(), mFilterResponse, filterTerm, new FilterHelperDialog.OnClickListener() {
                    @Override
                    public void onOkClick(DialogInterface dialogInterface, FilterResponse filterResponse) {
                        onReload();
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onColorClick(final DialogInterface defInterface, FilterResponse filterResponse, TextView tvColor) {
                        // Opens the color picker with the current aggregation and selection, and
                        // remembers the dialog label so onActivityResult can update it.
                        Intent intent = new Intent(getActivity(), FilterSelectActivity.class);
                        intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.color));
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        checkTextView = tvColor;
                        intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.colorNum);
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.color);
                        startActivityForResult(intent, 110);
                    }

                    @Override
                    public void onSizeClick(DialogInterface dialogInterface, FilterResponse filterResponse, TextView tvSize) {
                        Intent intent = new Intent(getActivity(), FilterSelectActivity.class);
                        intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.size));
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.sizeNum);
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.size);
                        checkTextView = tvSize;
                        startActivityForResult(intent, 220);
                    }

                    @Override
                    public void onCategoryClick(DialogInterface dialogInterface, FilterResponse filterResponse, TextView tvCategory) {
                        // The category screen also receives the current gender selection alongside
                        // the selected category id.
                        Intent intent = new Intent(getActivity(), FilterCategorysActivity.class);
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        checkTextView = tvCategory;
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.categoryId);
                        intent.putExtra(FilterSelectActivity.SELECT_GENDER, filterTerm.gender);
                        startActivityForResult(intent, 340);
                    }

                    @Override
                    public void onBrandClick(DialogInterface dialogInterface, FilterResponse filterResponse, TextView tvBrand) {
                        Intent intent = new Intent(getActivity(), FilterBrandActivity.class);
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        checkTextView = tvBrand;
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.brand);
                        startActivityForResult(intent, 330);
                    }

                    @Override
                    public void deliveryPlaceClick(String deliveryPlace) {
                        // Expects a decimal integer string; Integer.parseInt throws
                        // NumberFormatException for anything else.
                        NewArrivalFragment.this.deliveryPlace = Integer.parseInt(deliveryPlace);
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
                    public void deliverregionClick(List<FilterItem> deliverregionlist) {// 配送地点
                        // A null or empty list keeps the previous distribution_place.
                        if (deliverregionlist == null || deliverregionlist.isEmpty())
                            return;
                        String distribution_place = "";
                        // Collects only checked regions, each followed by a comma; for example, A
                        // and C checked gives "A,C,". With none checked the result is an empty
                        // string.
                        for (int i = 0; i < deliverregionlist.size(); i++) {
                            FilterItem filterItem = deliverregionlist.get(i);
                            if (filterItem.isCheckDistribution) {
                                distribution_place = distribution_place + filterItem.name + ",";
                            }
                        }
                        filterTerm.distribution_place = distribution_place;
                    }

                    @Override
                    public void genderStyleClick(String genderStyle) {// 性别
                        filterTerm.gender = genderStyle;
                    }
                });
            }
            // The filter tab returns here, so only the sort branches fall through to onReload.
            return;
        }
        onReload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result Intent, for example when the picker was closed without one, leaves the filters
        // unchanged.
        if (data == null) {
            return;
        }
        // The result code picks which filterTerm field takes the returned "check" string, and
        // checkTextView shows it.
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
            // For categories the id comes from "category_check", while the label shown comes from
            // "check".
            filterTerm.categoryId = data.getStringExtra("category_check");
            checkTextView.setText(data.getStringExtra("check"));
        }
    }


    /**
     * Header row with the banner pager and the header slot for the filter bar. Inner, non-static,
     * so bindBanner can call the fragment's initFilterView.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lvHeadTabView;
        private Context mContext;
        private ViewPager bannerPager;
        private int mWidth;
        private View banner;
        private IconPageIndicator indicator;

        public HeaderViewHolder(View headerView, Context context) {
            super(headerView);
            this.mContext = context;
            banner = headerView.findViewById(R.id.banner);
            mWidth = context.getResources().getDisplayMetrics().widthPixels;
            bannerPager = (ViewPager) headerView.findViewById(R.id.banner_pager);
            lvHeadTabView = (LinearLayout) headerView.findViewById(R.id.lvHeadTabView);
            // The pager is sized to the full screen width and 40% of it in height; for example,
            // 1080 px gives 1080x432.
            bannerPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (0.4f * mWidth)));
            indicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);
            // Also sets the fragment's screenWidth field from the same display metrics.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        public void bindBanner() {
            // Banners come from the app config group; when it is null, the banner's visibility is
            // left as it is.
            AppConfigGroup appConfigGroup = ConfigManager.getInstance()
                    .getAppConfigGroup("app_system_config", "newproducts_top_banners");
            if (appConfigGroup != null) {
                // An empty link list hides the banner; otherwise each link becomes one BannerItem
                // with its URL, image URL and title key.
                if (appConfigGroup.getLinks().size() > 0) {
                    List<BannerItem> bannerItems = new ArrayList<>();
                    for (int i = 0; i < appConfigGroup.getLinks().size(); i++) {
                        AppLink appLink = appConfigGroup.getLinks().get(i);
                        bannerItems.add(new BannerItem(appLink.getLink_url(),
                                WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getTitle_key()));
                    }
                    BannerAdapter bannerAdapter = new BannerAdapter(mContext, bannerItems);
                    bannerAdapter.isNewArrival(true);
                    bannerPager.setAdapter(bannerAdapter);
                    indicator.setViewPager(bannerPager);
                    indicator.notifyDataSetChanged();
                    // A single banner needs no page indicator, so its layout is hidden.
                    if (bannerItems.size() < 2) {
                        itemView.findViewById(R.id.indicator_layout).setVisibility(View.GONE);
                    }
                    banner.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
            // Runs whether or not banners were shown, so the header can take the bar back.
            initFilterView(lvHeadTabView);
        }

    }
}
