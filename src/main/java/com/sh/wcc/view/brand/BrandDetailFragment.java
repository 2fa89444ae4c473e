/*
 * Shows one brand's page: a header with banners, name and description, followed by a paged product
 * list that can be sorted and filtered. newInstance packs the brand and category ids into the
 * arguments and onCreate reads them back. loadData hands those ids, the page number, the page size
 * and the shared filterTerm to the PBrandDetail presenter, whose result comes back through
 * loadSuccess and load. The sort controls exist twice, once in a pinned bar in the fragment layout
 * and once in the list header. isShowTop, driven by a scroll listener installed after the header
 * is laid out, decides which copy a click updates and which copy setTabBack repaints afterwards;
 * the filter dialog and picker activities write into the same filterTerm before onReload fetches
 * again.
 */
package com.sh.wcc.view.brand;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.FilterHelperDialog;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PBrandDetail;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.brand.BrandDetailResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.BannerAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductSearchResultAdapter;
import com.sh.wcc.view.filter.FilterBrandActivity;
import com.sh.wcc.view.filter.FilterCategorysActivity;
import com.sh.wcc.view.filter.FilterSelectActivity;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.widget.HomeHidingScrollListener;
import com.viewpagerindicator.IconPageIndicator;

import java.util.List;

public class BrandDetailFragment extends BaseProductFragment<PBrandDetail> implements View.OnClickListener {
    /**
     * Argument key for the brand id. The category id travels under the literal "category_id" key,
     * which onCreate reads back.
     */
    public static final String PARAM_BRAND_ID = "PARAM_BRAND_ID";

    /**
     * Puts the ids in the argument bundle rather than a constructor, so they survive the fragment
     * being recreated; onCreate reads them.
     */
    public static BrandDetailFragment newInstance(String brandId, int categoryId) {
        BrandDetailFragment f = new BrandDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BRAND_ID, brandId);
        bundle.putInt("category_id", categoryId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Brand id forwarded unchanged to the presenter and to the analytics calls in loadSuccess.
     */
    private String mBrandId;

    /**
     * Category id for the request. It stays 0 when arguments are absent or lack the key, since
     * Bundle.getInt defaults to 0.
     */
    private int mCategoryId;

    /**
     * First-page response kept for the header binder, which reads its banners, name and
     * description whenever the header is bound.
     */
    private BrandDetailResponse brandDetailResponse;

    /**
     * Returns null until loadSuccess has received page one.
     */
    public BrandDetailResponse getBrandDetail() {
        return brandDetailResponse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids keep their defaults (null and 0) and are sent to the
        // presenter like that.
        if (getArguments() != null) {
            mBrandId = getArguments().getString(PARAM_BRAND_ID);
            mCategoryId = getArguments().getInt("category_id");
        }
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // The adapter is built over mProductItems, so load fills and clears that list and then
        // only asks the adapter to refresh. loadSuccess later casts mAdapter back to this type.
        mAdapter = new ProductSearchResultAdapter(getActivity(), mProductItems);
    }

    @Override
    public void initRecyclerView() {
        // Page size sent with every request in loadData; assigned before the base setup runs.
        limit = 20;
        super.initRecyclerView();

        filter_layout = getRootView().findViewById(R.id.filter_layout);
        // The pinned sort bar starts hidden; the header copy serves until the scroll listener
        // calls onShow.
        filter_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(filter_layout, View.GONE);
        tv_new = (TextView) getRootView().findViewById(R.id.layout_new);
        tv_sale = (TextView) getRootView().findViewById(R.id.layout_sale);
        tv_discount = (TextView) getRootView().findViewById(R.id.tv_discount);
        view_price = getRootView().findViewById(R.id.layout_price);
        view_discount = getRootView().findViewById(R.id.layout_discount);
        tv_price = (TextView) getRootView().findViewById(R.id.price_tv);
        iv_discount = (ImageView) getRootView().findViewById(R.id.discount_img);
        iv_price = (ImageView) getRootView().findViewById(R.id.price_img);
        layout_filter = (TextView) getRootView().findViewById(R.id.layout_filter);
        tv_new.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        view_discount.setOnClickListener(this);
        view_price.setOnClickListener(this);
        layout_filter.setOnClickListener(this);
        // Paints the pinned bar from the current filterTerm.sort, so it matches the sort before
        // any click.
        setFilterView();

    }

    @Override
    public PBrandDetail newP() {
        return new PBrandDetail();
    }

    @Override
    public void loadData(int pageNum) {
        // Each call passes the same filterTerm object that the sort tabs and the filter dialog
        // mutate, so the current sort and filters go with every page.
        getP().getBrandDetails(mBrandId, pageNum, limit, filterTerm, mCategoryId);
    }

    /**
     * Filter options for the dialog, taken from the aggregation of the first response to arrive
     * and never replaced by later pages or reloads.
     */
    private FilterResponse mFilterResponse;

    /**
     * Presenter callback for a fetched page. Page one also stores the response, sets the title,
     * records analytics and installs the header binder; every page then goes through load.
     */
    public void loadSuccess(BrandDetailResponse brandDetailResponse, int pageNum) {
        if (mFilterResponse == null) {
            mFilterResponse = brandDetailResponse.aggregation;
        }
        // page_count feeds the page counter here, while the pageItem passed on to load feeds
        // hasMorePage.
        int totalPage = brandDetailResponse.page.page_count;
        showRightCountPage(pageNum, totalPage);
        if (pageNum == 1) {
            this.brandDetailResponse = brandDetailResponse;
            // Title and analytics need a BaseActivity host; in any other host they are skipped,
            // but the header is still set up.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).updateTitle(brandDetailResponse.name);
                GrowingIOManager.getInstance().savePageVariable(this, "品牌详情", brandDetailResponse.name,mBrandId);
                GrowingIOManager.getInstance().saveTrackBrandDetail(GrowingIOManager.brandDetailView, mBrandId, brandDetailResponse.name);
            }

            // A local cast that shadows the field. It holds because initAdapter always creates a
            // ProductSearchResultAdapter.
            ProductSearchResultAdapter mAdapter = (ProductSearchResultAdapter) this.mAdapter;
            mAdapter.setViewType(1);
            mAdapter.setHeaderViewListener(new HeaderViewListener() {

                @Override
                public View onCreateHeaderView(ViewGroup parent, int viewType) {
                    // The header carries its own copy of the sort controls. The list_ fields point
                    // at the most recently inflated copy, share the fragment's click listener and
                    // are painted from the current sort.
                    View v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_brand_detail_header, parent, false);
                    list_tv_new = (TextView) v.findViewById(R.id.layout_new);
                    list_tv_sale = (TextView) v.findViewById(R.id.layout_sale);
                    list_tv_discount = (TextView) v.findViewById(R.id.tv_discount);
                    list_view_price = v.findViewById(R.id.layout_price);
                    list_view_discount = v.findViewById(R.id.layout_discount);
                    list_tv_price = (TextView) v.findViewById(R.id.price_tv);
                    list_iv_discount = (ImageView) v.findViewById(R.id.discount_img);
                    list_iv_price = (ImageView) v.findViewById(R.id.price_img);
                    list_layout_filter = (TextView) v.findViewById(R.id.layout_filter);
                    list_tv_new.setOnClickListener(BrandDetailFragment.this);
                    list_tv_sale.setOnClickListener(BrandDetailFragment.this);
                    list_view_discount.setOnClickListener(BrandDetailFragment.this);
                    list_view_price.setOnClickListener(BrandDetailFragment.this);
                    list_layout_filter.setOnClickListener(BrandDetailFragment.this);
                    resetFilterView(list_tv_new, list_tv_sale, list_tv_discount, list_iv_discount, list_tv_price, list_iv_price);
                    return v;
                }

                @Override
                public void onBind(RecyclerView.ViewHolder holder, int position) {
                    View banner = holder.itemView.findViewById(R.id.banner);
                    ViewPager pager = (ViewPager) holder.itemView.findViewById(R.id.banner_pager);
                    IconPageIndicator indicator = (IconPageIndicator) holder.itemView.findViewById(R.id.indicator);

                    TextView brandName = (TextView) holder.itemView.findViewById(R.id.brand_name);
                    TextView description = (TextView) holder.itemView.findViewById(R.id.description);

                    // Banner height is 0.6 of the screen width, so a 1080 px wide screen gives a
                    // 648 px banner. The -1 passed as the width is MATCH_PARENT.
                    final DisplayMetrics display = getActivity().getResources().getDisplayMetrics();
                    final int h = (int) (display.widthPixels * 0.6);
                    banner.setLayoutParams(new LinearLayout.LayoutParams(-1, h));
                    pager.setLayoutParams(new RelativeLayout.LayoutParams(-1, h));

                    // Reads the stored first-page field, not the page being delivered, so later
                    // pages never change the header.
                    List<BannerItem> banners = brandDetailResponse.banners;

                    // With no banners the whole banner block is hidden. With exactly one banner
                    // only the indicator row is hidden, because a size of 1 is below 2.
                    if (banners != null && !banners.isEmpty()) {
                        BannerAdapter adapter = new BannerAdapter(getActivity(), banners, false);
                        pager.setAdapter(adapter);
                        indicator.setViewPager(pager);

                        if(banners == null || banners.size() < 2){
                            View indicator_layout = holder.itemView.findViewById(R.id.indicator_layout);
                            indicator_layout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(indicator_layout, View.GONE);
                        }

                        if (banners == null || banners.isEmpty()) {
                            View banner_view = holder.itemView.findViewById(R.id.banner);
                            banner_view.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(banner_view, View.GONE);
                        }
                    } else {
                        banner.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(banner, View.GONE);
                    }


                    // Name and description are set again from the stored response on every bind.
                    brandName.setText(brandDetailResponse.name);
                    description.setText(brandDetailResponse.desc);

                    // The header height is known only after layout, so this work runs in a global
                    // layout listener that unregisters itself first and therefore runs once per
                    // bind.
                    holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            holder.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // The threshold is the measured header height minus
                            // Utils.dip2px(getContext(), 36). If the header measures 900 and that
                            // call returns 108, both listener arguments become 792.
                            int headerHeight = holder.itemView.getMeasuredHeight() - Utils.dip2px(getContext(), 36);
                            // onHide and onShow hide and show the pinned bar. That also flips
                            // isShowTop, which changes the control set onClick updates.
                            HomeHidingScrollListener listener = new HomeHidingScrollListener(headerHeight, headerHeight) {
                                @Override
                                public void onHide() {
                                    hideFilterBar();
                                }

                                @Override
                                public void onShow() {
                                    showFilterBar();
                                }
                            };

                            // Each rebind would otherwise add one more scroll listener to the
                            // RecyclerView, so the previous one is removed before the new one is
                            // stored and added.
                            if (mHeaderScrollListener != null) {
                                getRecyclerView().removeOnScrollListener(mHeaderScrollListener);
                            }
                            mHeaderScrollListener = listener;
                            getRecyclerView().addOnScrollListener(listener);

                            //Add HomeHidingScrollListener to RecyclerView.
                        }
                    });

                }
            });
        }


        // Uses the parameter, which shadows the field, so the items and paging of the page just
        // delivered are what load receives.
        load(brandDetailResponse.items, brandDetailResponse.page);
    }

    /**
     * Merges one page into mProductItems. A load-more delivery clears the load-more flag and
     * appends; any other delivery resets the screen state, empties the list and sets page back to
     * 1 before appending.
     */
    public void load(List<ProductItem> moreData, PageItem pageItem) {
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (moreData == null || moreData.isEmpty()) {
                // An empty load-more page only shows the end-of-list toast; hasMorePage still runs
                // with its pageItem.
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // && binds tighter than ||. Once loadSuccess has stored a first page the field is
            // non-null, so the list is shown even when that page has no items; the empty-data
            // state appears only when both are missing.
            if (moreData != null && !moreData.isEmpty() || brandDetailResponse != null) {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.VISIBLE);
            } else {
                stopLoading(new ApiException(getString(R.string.loading_empty_data)));
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mProductItems.clear();
            page = 1;
        }
        // Runs for both kinds of delivery, with the paging info of the response just received.
        hasMorePage(mAdapter, pageItem);
        if (moreData != null) {
            // A null item list appends nothing, but the adapter is still refreshed.
            mProductItems.addAll(moreData);
        }
        mAdapter.refreshRecyclerView();
    }

    /**
     * Marks the pinned bar as the active control set. setTabBack then repaints the header copy
     * from filterTerm.sort.
     */
    private void showFilterBar() {
        isShowTop = true;
        filter_layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(filter_layout, View.VISIBLE);
        setTabBack();
    }

    /**
     * Only flips isShowTop and the visibility. The pinned bar is repainted by setTabBack after
     * each sort click made while the header copy is active.
     */
    private void hideFilterBar() {
        isShowTop = false;
        filter_layout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(filter_layout, View.GONE);
    }

    /**
     * True while the pinned bar is visible. onClick uses it to choose the control set to update,
     * and setTabBack uses it to choose the other set to repaint.
     */
    private boolean isShowTop = false;
    /**
     * Scroll listener installed by the latest header layout, kept so a rebind can remove it.
     */
    private HomeHidingScrollListener mHeaderScrollListener;
    private View filter_layout;
    private TextView tv_new;
    private TextView tv_sale;
    private TextView tv_discount;
    private View view_discount;
    private View view_price;
    /**
     * The list_ fields hold the controls inside the list header, and the unprefixed ones hold the
     * pinned bar in the fragment layout. The list_ fields are null until the header is first
     * inflated.
     */
    private View list_view_discount;
    private View list_view_price;
    private TextView tv_price;
    private ImageView iv_discount;
    private ImageView iv_price;
    private TextView layout_filter;
    private TextView list_tv_new;
    private TextView list_tv_sale;
    private TextView list_tv_discount;
    private TextView list_tv_price;
    private ImageView list_iv_discount;
    private ImageView list_iv_price;
    private TextView list_layout_filter;

    /**
     * Repaints the set opposite to the one onClick just updated: the header set while the pinned
     * bar is active, otherwise the pinned bar.
     */
    private void setTabBack() {
        if (isShowTop) {
            resetFilterView(list_tv_new, list_tv_sale, list_tv_discount, list_iv_discount, list_tv_price, list_iv_price);
        } else {
            setFilterView();
        }
    }

    private void setFilterView() {
        resetFilterView(tv_new, tv_sale, tv_discount, iv_discount, tv_price, iv_price);
    }

    /**
     * Newest tab. A tap while the sort is already "-updated_at" does nothing and triggers no
     * reload. Otherwise it sets the sort, highlights this tab, resets both arrows, reloads and
     * syncs the other bar.
     */
    private void newItemClick(TextView tv_new, TextView tv_sale, TextView tv_discount, TextView tv_price, ImageView iv_discount, ImageView iv_price) {
        if (filterTerm.sort.equals("-updated_at")) {
        } else {
            filterTerm.sort = "-updated_at";
            tv_new.setTextColor(getResources().getColor(R.color.black));
            tv_sale.setTextColor(getResources().getColor(R.color.gray));
            tv_price.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.gray));
            iv_discount.setImageResource(R.drawable.ic_price_normal);
            iv_price.setImageResource(R.drawable.ic_price_normal);
            clearSort();
            onReload();
            setTabBack();
        }
    }

    /**
     * Same flow as the newest tab, for "-sales".
     */
    private void saleItemClick(TextView tv_new, TextView tv_sale, TextView tv_discount, TextView tv_price, ImageView iv_discount, ImageView iv_price) {
        if (filterTerm.sort.equals("-sales")) {
        } else {
            filterTerm.sort = "-sales";
            tv_new.setTextColor(getResources().getColor(R.color.gray));
            tv_sale.setTextColor(getResources().getColor(R.color.black));
            tv_price.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.gray));
            iv_discount.setImageResource(R.drawable.ic_price_normal);
            iv_price.setImageResource(R.drawable.ic_price_normal);
            clearSort();
            onReload();
            setTabBack();
        }
    }

    /**
     * The discount tab flips direction on each tap: "discount" becomes "-discount" with the down
     * arrow, and any other sort becomes "discount" with the high arrow. Starting from "-sales",
     * three taps give "discount", "-discount", "discount". Unlike the first two tabs, every tap
     * reloads.
     */
    private void discountItemClick(TextView tv_new, TextView tv_sale, TextView tv_discount, TextView tv_price, ImageView iv_discount, ImageView iv_price) {
        if (filterTerm.sort.equals("discount")) {
            filterTerm.sort = "-discount";
            iv_discount.setImageResource(R.drawable.ic_price_down);
        } else {
            filterTerm.sort = "discount";
            iv_discount.setImageResource(R.drawable.ic_price_high);
        }
        tv_new.setTextColor(getResources().getColor(R.color.gray));
        tv_sale.setTextColor(getResources().getColor(R.color.gray));
        tv_discount.setTextColor(getResources().getColor(R.color.black));
        tv_price.setTextColor(getResources().getColor(R.color.gray));
        iv_price.setImageResource(R.drawable.ic_price_normal);
        clearSort();
        onReload();
        setTabBack();
    }

    /**
     * Same toggle between "taxable_price" and "-taxable_price". The image parameters come as
     * iv_price then iv_discount, the reverse of the other handlers, and onClick passes them in
     * that order.
     */
    private void priceItemClick(TextView tv_new, TextView tv_sale, TextView tv_discount, TextView tv_price, ImageView iv_price, ImageView iv_discount) {
        if (filterTerm.sort.equals("taxable_price")) {
            filterTerm.sort = "-taxable_price";
            iv_price.setImageResource(R.drawable.ic_price_down);
        } else {
            filterTerm.sort = "taxable_price";
            iv_price.setImageResource(R.drawable.ic_price_high);
        }
        tv_new.setTextColor(getResources().getColor(R.color.gray));
        tv_sale.setTextColor(getResources().getColor(R.color.gray));
        tv_discount.setTextColor(getResources().getColor(R.color.gray));
        tv_price.setTextColor(getResources().getColor(R.color.black));
        iv_discount.setImageResource(R.drawable.ic_price_normal);
        clearSort();
        onReload();
        setTabBack();
    }

    /**
     * Paints a control set purely from filterTerm.sort, so any copy can be brought in line. A sort
     * value other than the six handled leaves the views untouched. filterTerm.sort must be
     * non-null here.
     */
    private void resetFilterView(TextView tv_new, TextView tv_sale, TextView tv_discount, ImageView iv_discount, TextView tv_price, ImageView iv_price) {
        if (filterTerm.sort.equals("-updated_at")) {
            tv_new.setTextColor(getResources().getColor(R.color.black));
            tv_sale.setTextColor(getResources().getColor(R.color.gray));
            tv_price.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.gray));
            iv_discount.setImageResource(R.drawable.ic_price_normal);
            iv_price.setImageResource(R.drawable.ic_price_normal);
        } else if (filterTerm.sort.equals("-sales")) {
            tv_new.setTextColor(getResources().getColor(R.color.gray));
            tv_sale.setTextColor(getResources().getColor(R.color.black));
            tv_price.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.gray));
            iv_discount.setImageResource(R.drawable.ic_price_normal);
            iv_price.setImageResource(R.drawable.ic_price_normal);

        } else if (filterTerm.sort.equals("-discount") || filterTerm.sort.equals("discount")) {
            if (filterTerm.sort.equals("-discount")) {
                iv_discount.setImageResource(R.drawable.ic_price_down);
            } else {
                iv_discount.setImageResource(R.drawable.ic_price_high);
            }
            tv_new.setTextColor(getResources().getColor(R.color.gray));
            tv_sale.setTextColor(getResources().getColor(R.color.gray));
            tv_price.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.black));
            iv_price.setImageResource(R.drawable.ic_price_normal);

        } else if (filterTerm.sort.equals("taxable_price") || filterTerm.sort.equals("-taxable_price")) {

            if (filterTerm.sort.equals("taxable_price")) {
                iv_price.setImageResource(R.drawable.ic_price_high);
            } else {
                iv_price.setImageResource(R.drawable.ic_price_down);
            }
            tv_new.setTextColor(getResources().getColor(R.color.gray));
            tv_sale.setTextColor(getResources().getColor(R.color.gray));
            tv_discount.setTextColor(getResources().getColor(R.color.gray));
            tv_price.setTextColor(getResources().getColor(R.color.black));
            iv_discount.setImageResource(R.drawable.ic_price_normal);
        }
    }

    private void clearSort() {
    }

    /**
     * Shared request state: sort tabs, filter dialog callbacks and picker results all mutate this
     * one object, and loadData sends it with each request.
     */
    private FilterTerm filterTerm = new FilterTerm();

    /**
     * The dialog edits filterTerm in place through these callbacks, so OK only needs to reload and
     * dismiss.
     */
    private void showFilterDialog() {
        FilterHelperDialog.getInstance().showDialog(getActivity(), mFilterResponse, filterTerm, new FilterHelperDialog.OnClickListener() {
            @Override
            public void onOkClick(DialogInterface dialog, FilterResponse taga) {
                onReload();
                dialog.dismiss();
            }

            @Override
            public void onColorClick(DialogInterface dialog, FilterResponse taga, TextView category_name) {
                // Each picker stores the dialog's label view in checkTextView so onActivityResult
                // can write the chosen value back into it. It also passes the current selection
                // and the first-response filter options.
                Intent itent = new Intent(getActivity(), FilterSelectActivity.class);
                itent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.color));
                itent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                checkTextView = category_name;
                itent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.colorNum);
                itent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.color);
                // The numbers 110, 220, 330 and 340 used here are the same values onActivityResult
                // compares against the returned result code.
                startActivityForResult(itent, 110);
            }

            @Override
            public void onSizeClick(DialogInterface dialog, FilterResponse taga, TextView category_name) {
                Intent itent = new Intent(getActivity(), FilterSelectActivity.class);
                itent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.size));
                itent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                itent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.sizeNum);
                itent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.size);
                checkTextView = category_name;
                startActivityForResult(itent, 220);
            }

            @Override
            public void onCategoryClick(DialogInterface dialog, FilterResponse taga, TextView category_name) {
                Intent itent = new Intent(getActivity(), FilterCategorysActivity.class);
                itent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                checkTextView = category_name;
                itent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.categoryId);
                startActivityForResult(itent, 340);
            }

            @Override
            public void onBrandClick(DialogInterface dialog, FilterResponse taga, TextView category_name) {
                Intent itent = new Intent(getActivity(), FilterBrandActivity.class);
                itent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                checkTextView = category_name;
                itent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.brand);
                startActivityForResult(itent, 330);
            }

            @Override
            public void genderStyleClick(String select_string) {
            }

            @Override
            public void deliveryPlaceClick(String select_string) {
                // Delivery place, price and discount store the raw selected string. No request is
                // made until OK calls onReload.
                filterTerm.deliveryPlace = select_string;
            }

            @Override
            public void priceClick(String select_string) {
                filterTerm.price = select_string;
            }

            @Override
            public void discountClick(String select_string) {
                filterTerm.discount = select_string;
            }

            @Override
            public void deliverregionClick(List<FilterItem> distribution_list) {
                // Joins the names of checked items, each followed by a comma, so checked "A" and
                // "C" give "A,C,". A non-empty list with nothing checked stores "", while a null
                // or empty list keeps the previous value.
                if (distribution_list != null && !distribution_list.isEmpty()) {
                    String select_deliverregion = "";
                    for (int i = 0; i < distribution_list.size(); i++) {
                        FilterItem item = distribution_list.get(i);
                        if (item.isCheckDistribution) {
                            select_deliverregion = select_deliverregion + item.name + ",";
                        }
                    }
                    filterTerm.distribution_place = select_deliverregion;
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the tap to GrowingIO before it is handled.
        VdsAgent.onClick(this, v);
        // Both copies of a control map to the same action. isShowTop picks the pinned controls
        // while that bar is visible and the header controls otherwise, and the handler's
        // setTabBack then repaints the other copy.
        if (v == tv_new || v == list_tv_new) {
            if (isShowTop) {
                newItemClick(tv_new, tv_sale, tv_discount, tv_price, iv_discount, iv_price);
            } else {
                newItemClick(list_tv_new, list_tv_sale, list_tv_discount, list_tv_price, list_iv_discount, list_iv_price);
            }
        } else if (v == tv_sale || v == list_tv_sale) {
            if (isShowTop) {
                saleItemClick(tv_new, tv_sale, tv_discount, tv_price, iv_discount, iv_price);
            } else {
                saleItemClick(list_tv_new, list_tv_sale, list_tv_discount, list_tv_price, list_iv_discount, list_iv_price);
            }
        } else if (v == view_discount || v == list_view_discount) {
            if (isShowTop) {
                discountItemClick(tv_new, tv_sale, tv_discount, tv_price, iv_discount, iv_price);
            } else {
                discountItemClick(list_tv_new, list_tv_sale, list_tv_discount, list_tv_price, list_iv_discount, list_iv_price);
            }
        } else if (v == view_price || v == list_view_price) {
            if (isShowTop) {
                // Price images are passed price first, matching the parameter order of
                // priceItemClick.
                priceItemClick(tv_new, tv_sale, tv_discount, tv_price, iv_price, iv_discount);
            } else {
                priceItemClick(list_tv_new, list_tv_sale, list_tv_discount, list_tv_price, list_iv_price, list_iv_discount);
            }
        } else if (v == layout_filter || v == list_layout_filter) {
            showFilterDialog();
        }
    }


    /**
     * Label view in the filter dialog that the last picker launch should update; set just before
     * startActivityForResult.
     */
    private TextView checkTextView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code the picker returns. Each branch stores the "check" extra
        // in filterTerm and shows it in checkTextView, which a dialog callback must have set.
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
                // Category returns its id under "category_check" for the request and a separate
                // "check" extra as the visible label.
                filterTerm.categoryId = data.getStringExtra("category_check");
                checkTextView.setText(data.getStringExtra("check"));
            }
        }
    }

    /**
     * The layout must contain the pinned bar ids that initRecyclerView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_details;
    }
}
