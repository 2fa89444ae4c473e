/*
 * Shows a paged, sortable and filterable product list for one category, requesting either discount
 * products or plain category products depending on the discount type argument. newInstance packs
 * the arguments, onCreate reads them back, initData binds the sort bar, and initRecyclerView
 * creates the shared FilterTerm that loadData, onClick, the filter dialog callbacks and
 * onActivityResult all read or change. A sort tap or the dialog's OK button edits filterTerm and
 * then calls onReload, which leads back to loadData with the new sort and filter values. The
 * filter aggregation from the first successful response is kept in mFilterResponse and handed to
 * the dialog and the selection screens.
 */
package com.sh.wcc.view.product;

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
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.FilterHelperDialog;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductSearchResultAdapter;
import com.sh.wcc.view.filter.FilterBrandActivity;
import com.sh.wcc.view.filter.FilterSelectActivity;
import com.sh.wcc.view.main.BaseProductFragment;
import com.sh.wcc.view.widget.HidingScrollListener;
import com.sh.wcc.view.widget.MoreRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ProductListFragment extends BaseProductFragment<PSearch> implements View.OnClickListener {

    private int mCategoryId;
    private String product_type;
    /**
     * Filled once from the aggregation of the first response that carries one, then passed to the
     * filter dialog and to the brand, color and size screens.
     */
    private FilterResponse mFilterResponse;
    /**
     * Holds the current sort key and filter values sent with every request; it is null until
     * initRecyclerView runs.
     */
    private FilterTerm filterTerm;
    private String mCategoryName;
    /**
     * Zero when the argument is absent; a positive value is copied into filterTerm on each load,
     * and the filter dialog can overwrite it.
     */
    private int deliveryPlace;
    private FilterProductResponse filterProductResponse;

    public final static String SALES = "sales";

    /**
     * These codes are sent as request codes, but onActivityResult compares them against the result
     * code, so the selection screens must return the same constants as their result.
     */
    public final static int RESULT_COLOR = 110;
    public final static int RESULT_SIZE = 220;
    public final static int RESULT_BRAND = 330;
    public final static int RESULT_CREATES = 340;

    /**
     * Extra key under which a selection screen returns the chosen value.
     */
    public final static String CHECK = "check";
    public final static String CATEGORY_CHECK = "category_check";
    /**
     * Label inside the filter dialog that onActivityResult updates; it is set just before each
     * selection screen is started.
     */
    private TextView checkTextView;
    /**
     * A value of 1 selects the discount endpoint, the initial "discount" sort and the highlighted
     * discount tab.
     */
    private int discountType;
    private View layout_price;
    private TextView layout_new, layout_sale, layout_filter;
    private View layout_descont, descontLineView;
    private TextView descont_tv;
    private ImageView descont_img;
    private ImageView price_img;
    private TextView price_tv;
    private View filter_layout;

    /**
     * The keys used here must match those read back in onCreate.
     */
    public static ProductListFragment newInstance(String category_name, int category_id,String product_type,int discount_type,int delivery_place) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString("category_name", category_name);
        args.putInt("category_id", category_id);
        args.putString("product_type", product_type);
        args.putInt("discount_type", discount_type);
        args.putInt("delivery_place", delivery_place);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.CategoryProductList);
        if (getArguments() != null) {
            mCategoryName = getArguments().getString("category_name");
            mCategoryId = getArguments().getInt("category_id");
            product_type = getArguments().getString("product_type");
            discountType=getArguments().getInt("discount_type");
            deliveryPlace = getArguments().getInt("delivery_place");
        }
        // Only when hosted by CountryProductListActivity is a page variable saved: one label when
        // deliveryPlace is 1, and the other label for any other value, including 0 when the
        // argument is missing.
        if(getActivity() instanceof CountryProductListActivity){
            if(deliveryPlace == 1){
                GrowingIOManager.getInstance().savePageVariable(this, "国内直达");
            }else{
                GrowingIOManager.getInstance().savePageVariable(this, "海外直邮");
            }
        }

        // Page size passed with each request.
        limit = 20;
    }

    @Override
    public PSearch newP() {
        return new PSearch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        filter_layout = getRootView().findViewById(R.id.filter_layout);

        layout_new = (TextView) getRootView().findViewById(R.id.layout_new);
        layout_sale = (TextView) getRootView().findViewById(R.id.layout_sale);
        layout_price = getRootView().findViewById(R.id.layout_price);
        layout_filter = (TextView) getRootView().findViewById(R.id.layout_filter);
        layout_filter.setOnClickListener(this);
        layout_new.setOnClickListener(this);
        layout_sale.setOnClickListener(this);
        layout_price.setOnClickListener(this);

        layout_descont = getRootView().findViewById(R.id.layout_descont);
        descontLineView = getRootView().findViewById(R.id.descontLineView);
        // The discount tab is hidden in the layout by default and is always shown for this list;
        // each visibility change is also reported to the VdsAgent tracker.
        layout_descont.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(layout_descont, View.VISIBLE);
        descontLineView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(descontLineView, View.VISIBLE);
        layout_descont.setOnClickListener(this);
        descont_tv = (TextView) getRootView().findViewById(R.id.descont_tv);
        descont_img = (ImageView) getRootView().findViewById(R.id.descont_img);
        price_tv = (TextView) getRootView().findViewById(R.id.price_tv);
        price_img = (ImageView) getRootView().findViewById(R.id.price_img);


        // Picks the tab that starts highlighted, matching the initial sort chosen in
        // initRecyclerView.
        if(discountType==1){
            descont_tv.setTextColor(getResources().getColor(R.color.black));
            descont_img.setImageResource(R.drawable.ic_price_high);
        }else{
            layout_new.setTextColor(getResources().getColor(R.color.black));
        }

        //刷新icon到顶部的距离
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                        getResources().getDisplayMetrics()));
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        mAdapter = new ProductSearchResultAdapter(getActivity(), mProductItems);
    }


    @Override
    public void initRecyclerView() {

        // Created before super.initRecyclerView so that loadData and onClick, which dereference
        // it, find it ready; a discount list starts sorted ascending by discount.
        filterTerm = new FilterTerm();
        if(discountType==1){
            filterTerm.sort ="discount";
        }

        super.initRecyclerView();

        ProductSearchResultAdapter adapterSearch = (ProductSearchResultAdapter) mAdapter;
        adapterSearch.setViewType(1);
        adapterSearch.setHeaderViewListener(
                new HeaderViewListener() {
                    @Override
                    public View onCreateHeaderView(ViewGroup parent, int viewType) {
                        // Inflated without a parent, so the header takes no layout params from the
                        // list.
                        return LayoutInflater.from(getContext())
                                .inflate(R.layout.filter_empty_header, null);
                    }

                    @Override
                    public void onBind(RecyclerView.ViewHolder holder, int position) {
                    }
                }
        );


        adapterSearch.setOnItemClickListener(new ProductSearchResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                // The product page address is built from the API endpoint and the product id, and
                // it is recorded as the click source only when a page id is present.
                String source = Api.getEndPoint() +
                        "/catalog/product/view/id/"
                        + item.product_id;
                if(!TextUtils.isEmpty(PageEventManager.getInstance().getPage_id())){
                    PageEventManager.getInstance().saveClickEvent(
                            getActivity(),
                            PageEventManager.getInstance().getPage_id(),
                            mCategoryId + "",
                            item.image_url,
                            source);
                }
                GrowingIOManager.getInstance().saveTrackCategoryOnClick(
                        mCategoryName,
                        mCategoryId,
                        item.brand_name,
                        item.name,
                        item.product_id
                );
                // Opens the detail screen and passes along the fragment's source field, not the
                // local product address above.
                ProductDetailActivity.start(
                        getActivity(),
                        item,
                        ProductListFragment.this.source);
            }
        });

        // Slides the sort and filter bar out while the list scrolls in one direction and back in
        // when it scrolls in the other.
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
        // The share icon is added only when this share link is configured; the category id is
        // appended directly to the configured link URL, with no separator.
        final AppLink appLink = ConfigManager.getInstance().getAppLink(
                "app_system_config",
                "share_configuration_group",
                "share_link_product_list");
        if(appLink!=null){
            setOnShareIconListenerAndShareIcon(new MoreRecyclerView.OnClickShareIconListener() {
                @Override
                public void onClick() {
                    BaseActivity baseActivity= (BaseActivity) getActivity();
                    ShareUtil shareUtil=new ShareUtil(baseActivity);
                    shareUtil.onShare(WccConfigDispatcher.getWccString(getContext(), appLink.getTitle_key()),
                            WccConfigDispatcher.getWccString(getContext(), appLink.getDescriptions()),
                            WccConfigDispatcher.getWccImageUrl(appLink.getImage()),
                            appLink.getLink_url()+mCategoryId,
                            null);
                }
            });
        }

    }

    private void hideFilterBar() {
        // Moves the bar up by its own height so that it sits just above its normal position; an
        // animation begun before layout has a height of 0 and does not move it.
        filter_layout.animate().translationY(-filter_layout.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    private void showFilterBar() {
        filter_layout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Sends the current filterTerm with the given page and appends the results through
     * loadSuccess, or reports the error through loadFail.
     */
    @Override
    public void loadData(final int page) {

        // A delivery place of 0 leaves any earlier filterTerm value in place instead of clearing
        // it.
        if(deliveryPlace>0){
            filterTerm.deliveryPlace =deliveryPlace+"";
        }

        // This local variable shadows the int field of the same name, and it is the string form
        // that is sent with the request.
        String deliveryPlace = filterTerm.deliveryPlace;
        String price = filterTerm.price;
        String discount = filterTerm.discount;
        String color = filterTerm.color;
        String size = filterTerm.size;
        String brand = filterTerm.brand;
        String distribution_place = filterTerm.distribution_place;
        try {
            if (!TextUtils.isEmpty(deliveryPlace)) {
                URLEncoder.encode(deliveryPlace, "utf-8");
            }
            if (!TextUtils.isEmpty(price)) {
                URLEncoder.encode(price, "utf-8");
            }
            if (!TextUtils.isEmpty(discount)) {
                URLEncoder.encode(discount, "utf-8");
            }
            if (!TextUtils.isEmpty(color)) {
                URLEncoder.encode(color, "utf-8");
            }
            if (!TextUtils.isEmpty(size)) {
                URLEncoder.encode(size, "utf-8");
            }
            if (!TextUtils.isEmpty(brand)) {
                URLEncoder.encode(brand, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // deliverregionClick leaves a trailing comma, so "A,B," is sent as "A,B". Only the local
        // copy is trimmed, and filterTerm keeps the comma, so each load trims exactly one
        // character. An empty string is skipped because substring would fail on it.
        if (!TextUtils.isEmpty(distribution_place)) {
            distribution_place = distribution_place.substring(0, distribution_place.length() - 1);
        }

        // Both branches send the same parameters and differ only in the endpoint they call.
        if(discountType==1){
            Api.getSearchService()
                    .getDiscountProducts(mCategoryId, page, limit,filterTerm.sort, deliveryPlace, price, discount, color, size, brand,product_type,distribution_place)
                    .compose(XApi.<FilterProductResponse>getApiTransformer())
                    .compose(XApi.<FilterProductResponse>getScheduler())
                    .compose(this.<FilterProductResponse>bindToLifecycle())
                    .subscribe(new ApiSubscriber<FilterProductResponse>() {
                        @Override
                        protected void onFail(ApiException error) {
                            loadFail(error);
                        }

                        @Override
                        public void onNext(FilterProductResponse filterProductResponse) {
                            ProductListFragment.this.filterProductResponse = filterProductResponse;
                            // Only the first aggregation is kept, so the filter dialog keeps
                            // offering every option even after filters narrow the results.
                            if (mFilterResponse == null) {
                                mFilterResponse = ProductListFragment.this.filterProductResponse.aggregation;
                            }
                            loadSuccess(filterProductResponse.items, filterProductResponse.page);
                            // Passes the requested page and the server's total page count so that
                            // the page indicator can be updated.
                            showRightCountPage(page,filterProductResponse.page.page_count);
                        }
                    });
        }else{
            Api.getSearchService()
                    .getCategoryProducts(mCategoryId, page, limit, filterTerm.sort,deliveryPlace, price, discount, color, size, brand,product_type,distribution_place)
                    .compose(XApi.<FilterProductResponse>getApiTransformer())
                    .compose(XApi.<FilterProductResponse>getScheduler())
                    .compose(this.<FilterProductResponse>bindToLifecycle())
                    .subscribe(new ApiSubscriber<FilterProductResponse>() {
                        @Override
                        protected void onFail(ApiException error) {
                            loadFail(error);
                        }

                        @Override
                        public void onNext(FilterProductResponse filterProductResponse) {
                            ProductListFragment.this.filterProductResponse = filterProductResponse;
                            if (mFilterResponse == null) {
                                mFilterResponse = ProductListFragment.this.filterProductResponse.aggregation;
                            }
                            loadSuccess(filterProductResponse.items, filterProductResponse.page);
                            showRightCountPage(page,filterProductResponse.page.page_count);
                        }
                    });
        }


    }

    /**
     * Lets a caller hand over a whole response, which is unpacked into the two-argument
     * loadSuccess of the base class.
     */
    public void loadSuccess(FilterProductResponse response) {
        loadSuccess(response.items, response.page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each tab paints itself dark and the others gray; except where a case returns early, the
        // switch falls through to onReload with the new sort.
        switch (v.getId()) {
            case R.id.layout_new:
                layout_new.setTextColor(getResources().getColor(R.color.black));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                price_img.setImageResource(R.drawable.ic_price_normal);

                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_img.setImageResource(R.drawable.ic_price_normal);

                // Tapping the newest tab again when it is already active returns before onReload,
                // so no request is repeated.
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

                // Tapping the sales tab again when it is already active is likewise ignored.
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
               // This tab toggles direction: "discount" becomes "-discount", and any other sort,
               // including "-discount", becomes "discount". The discount tab is drawn with
               // black_deep, while the other active tabs use black.
               if  (filterTerm.sort.equals("discount")) {
                    filterTerm.sort ="-discount";
                   descont_img.setImageResource(R.drawable.ic_price_down);
                }else {
                   filterTerm.sort ="discount";
                   descont_img.setImageResource(R.drawable.ic_price_high);
                }
                break;
            case R.id.layout_price:
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.black));
                descont_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_img.setImageResource(R.drawable.ic_price_normal);
                // Same toggle for price: "taxable_price" becomes "-taxable_price", and
                // "-taxable_price" or any other sort becomes "taxable_price" again.
                if (filterTerm.sort.equals("taxable_price")) {
                    filterTerm.sort = "-taxable_price";
                    price_img.setImageResource(R.drawable.ic_price_down);
                } else {
                    filterTerm.sort = "taxable_price";
                    price_img.setImageResource(R.drawable.ic_price_high);
                }
                break;
            // The filter tab grays every sort label but leaves the current sort and the price icon
            // unchanged; the dialog edits filterTerm directly.
            case R.id.layout_filter:
                layout_new.setTextColor(getResources().getColor(R.color.gray));
                layout_sale.setTextColor(getResources().getColor(R.color.gray));
                price_tv.setTextColor(getResources().getColor(R.color.gray));
                descont_tv.setTextColor(getResources().getColor(R.color.gray));

                FilterHelperDialog.getInstance().showDialog(getActivity(), mFilterResponse, filterTerm, new FilterHelperDialog.OnClickListener() {

                    @Override
                    public void onCategoryClick(DialogInterface dialog, FilterResponse response, TextView categoryTextView) {
                    }

                    @Override
                    public void onBrandClick(DialogInterface dialog, FilterResponse response, TextView brandTextView) {

                        // The brand, color and size screens receive the aggregation and the
                        // current selection, and each reply is routed back through
                        // onActivityResult into the remembered label.
                        Intent intent = new Intent(ProductListFragment.this.getActivity(), FilterBrandActivity.class);
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        checkTextView = brandTextView;
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.brand);
                        startActivityForResult(intent, RESULT_BRAND);
                    }

                    @Override
                    public void onColorClick(DialogInterface dialog, FilterResponse response, TextView colorTextView) {
                        Intent intent = new Intent(ProductListFragment.this.getActivity(), FilterSelectActivity.class);
                        intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.color));
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        checkTextView = colorTextView;

                        intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.colorNum);
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.color);
                        startActivityForResult(intent, RESULT_COLOR);
                    }

                    @Override
                    public void onSizeClick(DialogInterface dialog, FilterResponse response, TextView sizeTextView) {
                        Intent intent = new Intent(ProductListFragment.this.getActivity(), FilterSelectActivity.class);
                        intent.putExtra(FilterSelectActivity.TITLE_NAME, getResources().getString(R.string.size));
                        intent.putExtra(FilterSelectActivity.TAG, mFilterResponse);
                        intent.putExtra(FilterSelectActivity.SELECT_LABLE, FilterSelectActivity.sizeNum);
                        intent.putExtra(FilterSelectActivity.SELECT_TAB, filterTerm.size);
                        checkTextView = sizeTextView;
                        startActivityForResult(intent, RESULT_SIZE);
                    }

                    @Override
                    public void onOkClick(DialogInterface dialog, FilterResponse response) {
                        // The list is reloaded only on OK, so the filter values chosen in the
                        // dialog take effect together in a single request.
                        onReload();
                        dialog.dismiss();
                    }

                    @Override
                    public void deliveryPlaceClick(String deliveryPlace) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric value;
                        // the parsed value reaches filterTerm only on the next load, and only if
                        // it is positive.
                        ProductListFragment.this.deliveryPlace= Integer.parseInt(deliveryPlace);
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
                    public void genderStyleClick(String creatives_genre) {
                    }

                    @Override
                    public void deliverregionClick(List<FilterItem> filterItems) {
                        // Joins the names of the checked items, each followed by a comma, so that
                        // A and B checked give "A,B,". With none checked the value becomes "",
                        // which loadData skips. A null or empty list leaves the previous value
                        // untouched.
                        if (null != filterItems && !filterItems.isEmpty()) {
                            String strDistributionPlace = "";
                            for (int i = 0; i < filterItems.size(); ++i) {
                                FilterItem item = filterItems.get(i);
                                if (item.isCheckDistribution) {
                                    strDistributionPlace += item.name + ",";
                                }
                            }
                            filterTerm.distribution_place = strDistributionPlace;
                        }
                    }

                });
                // Returns without reloading, because the dialog triggers the reload itself on OK.
                return;
        }
        onReload();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without returning data changes no filter.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_COLOR) {
            filterTerm.color = data.getStringExtra(CHECK);
            // Stores the returned value in filterTerm and shows it in the dialog label without
            // reloading; the new value is sent on the next reload.
            checkTextView.setText(filterTerm.color);
        } else if (resultCode == RESULT_SIZE) {
            filterTerm.size = data.getStringExtra(CHECK);
            checkTextView.setText(filterTerm.size);
        } else if (resultCode == RESULT_BRAND) {
            filterTerm.brand = data.getStringExtra(CHECK);
            checkTextView.setText(filterTerm.brand);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page number held in the base class's page field.
        loadData(page);
    }

}
