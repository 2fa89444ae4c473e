/*
 * Fills the product sections of a home category page, acting as the presenter for a
 * BaseRefreshFragment. getProductPreferred binds three AppProduct entries the caller already holds
 * into a fixed three-slot layout and makes no request. The other public methods fetch a product
 * list through Api.getService() and pass it through XApi's transformer and scheduler. Each request
 * is bound to the fragment so it stops at DESTROY, and each switches caller-supplied loading and
 * content views as the request starts, fails or returns. Results go to a RecyclerView adapter, to
 * a ViewPager of two-item pages, or are split between a cover flow and a list.
 */
package com.sh.wcc.present;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.util.DensityUtil;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HomeHotSalesAdapter;
import com.sh.wcc.view.adapter.HowtowearDiscountProductAdapter;
import com.sh.wcc.view.adapter.HowtowearProductAdapter;
import com.sh.wcc.view.adapter.PersonalViewPageAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PHomeCategory extends XPresent<BaseRefreshFragment> {
    /**
     * Each call to getProductPreferred looks these slot views up again from the view it is given,
     * so after several calls they point at the last bound section.
     */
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

    private ImageView iv_lable_img;

    /**
     * Only getProductPreferred writes these two fields. The loadingView parameters of the request
     * methods have the same name and hide this field inside those methods.
     */
    private View contentView;
    private View loadingView;

    /**
     * Binds items 0, 1 and 2 to slots 1, 2 and 3 of the given section view. The list must hold at
     * least three entries. With two entries, slots 1 and 2 are bound, items.get(2) throws, the
     * catch prints the error, and slot 3 keeps whatever it showed before.
     */
    public void getProductPreferred(final String groupName, List<AppProduct> items, View item) {
        iv_lable_img = (ImageView) item.findViewById(R.id.iv_lable_img);

        product_preferred_image_1 = (ImageView) item.findViewById(com.sh.wcc.R.id.product_preferred_image_1);
        product_preferred_image_2 = (ImageView) item.findViewById(com.sh.wcc.R.id.product_preferred_image_2);
        product_preferred_image_3 = (ImageView) item.findViewById(com.sh.wcc.R.id.product_preferred_image_3);

        product_preferred_name_1 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_name_1);
        product_preferred_name_2 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_name_2);
        product_preferred_name_3 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_name_3);

        product_preferred_price_1 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_price_1);
        product_preferred_price_2 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_price_2);
        product_preferred_price_3 = (TextView) item.findViewById(com.sh.wcc.R.id.product_preferred_price_3);

        product_preferred_base_price_1 = (TextView) item.findViewById(R.id.product_preferred_base_price_1);
        // ORing STRIKE_THRU_TEXT_FLAG into the current paint flags keeps the flags already set and
        // draws the original price crossed out.
        product_preferred_base_price_1.setPaintFlags(product_preferred_base_price_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        product_preferred_base_price_2 = (TextView) item.findViewById(R.id.product_preferred_base_price_2);
        product_preferred_base_price_2.setPaintFlags(product_preferred_base_price_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        product_preferred_base_price_3 = (TextView) item.findViewById(R.id.product_preferred_base_price_3);
        product_preferred_base_price_3.setPaintFlags(product_preferred_base_price_3.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        contentView = item.findViewById(R.id.product_preferred_layout);

        loadingView = item.findViewById(R.id.progressBar);
        // The data is already in hand here, so the spinner is hidden and the content shown at
        // once, before any slot is bound.
        loadingView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
        contentView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(contentView, View.VISIBLE);

        try {
            // Held in a final local so the three click listeners below can still reach the context
            // when a tap comes later.
            final Context mContext = getV().getContext();
            final AppProduct productItem1 = items.get(0);
            GlideHelper.loadProductImage(product_preferred_image_1, productItem1.getThumbnail());
            product_preferred_name_1.setText(productItem1.getBrand());
            product_preferred_price_1.setText(productItem1.getPrice());
            product_preferred_base_price_1.setText(productItem1.getOriginal_price());
            // Compares the numeric price values, not the formatted strings. A price of 99 against
            // an original of 99 hides the struck-out price. A price of 79 against 99 shows it.
            if (productItem1.getPrice_value() == productItem1.getOriginal_price_value()) {
                product_preferred_base_price_1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_1, View.GONE);
            } else {
                product_preferred_base_price_1.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_1, View.VISIBLE);
            }
            // A tap logs a Baidu event labelled with the category string, an underscore and
            // groupName, so category "women" and group "new" give "women_new". It then copies this
            // product into a ProductItem for ProductDetailActivity. The current price maps to
            // formatted_final_price and final_price, and the original price maps to
            // formatted_price and price.
            product_preferred_image_1.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                    ProductItem item = new ProductItem();
                    item.product_id = productItem1.getProduct_id();
                    item.image_url = productItem1.getThumbnail();
                    item.name = productItem1.getTitle();
                    item.brand_name = productItem1.getBrand();
                    item.formatted_final_price = productItem1.getPrice();
                    item.formatted_price = productItem1.getOriginal_price();
                    item.price = productItem1.getOriginal_price_value();
                    // Narrowed to float to fit the final_price field.
                    item.final_price = (float) productItem1.getPrice_value();
                    ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                }
            });
            // Second slot, bound the same way as the first. An IndexOutOfBoundsException here
            // leaves slots 2 and 3 unbound.
            final AppProduct productItem2 = items.get(1);
            GlideHelper.loadProductImage(product_preferred_image_2, productItem2.getThumbnail());
            product_preferred_name_2.setText(productItem2.getBrand());
            product_preferred_price_2.setText(productItem2.getPrice());
            product_preferred_base_price_2.setText(productItem2.getOriginal_price());
            if (productItem2.getPrice_value() == productItem2.getOriginal_price_value()) {
                product_preferred_base_price_2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_2, View.GONE);
            } else {
                product_preferred_base_price_2.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_2, View.VISIBLE);
            }

            product_preferred_image_2.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                    ProductItem item = new ProductItem();
                    item.product_id = productItem2.getProduct_id();
                    item.image_url = productItem2.getThumbnail();
                    item.name = productItem2.getTitle();
                    item.brand_name = productItem2.getBrand();
                    item.formatted_final_price = productItem2.getPrice();
                    item.formatted_price = productItem2.getOriginal_price();
                    item.price = productItem2.getOriginal_price_value();
                    item.final_price = (float) productItem2.getPrice_value();
                    ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                }
            });

            // Third slot, bound the same way. This is the last index read, so only the first three
            // entries of the list are ever shown.
            final AppProduct productItem3 = items.get(2);
            GlideHelper.loadProductImage(product_preferred_image_3, productItem3.getThumbnail());
            product_preferred_name_3.setText(productItem3.getBrand());
            product_preferred_price_3.setText(productItem3.getPrice());
            product_preferred_base_price_3.setText(productItem3.getOriginal_price());
            if (productItem3.getPrice_value() == productItem3.getOriginal_price_value()) {
                product_preferred_base_price_3.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_3, View.GONE);
            } else {
                product_preferred_base_price_3.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(product_preferred_base_price_3, View.VISIBLE);
            }
            product_preferred_image_3.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                    ProductItem item = new ProductItem();
                    item.product_id = productItem3.getProduct_id();
                    item.image_url = productItem3.getThumbnail();
                    item.name = productItem3.getTitle();
                    item.brand_name = productItem3.getBrand();
                    item.formatted_final_price = productItem3.getPrice();
                    item.formatted_price = productItem3.getOriginal_price();
                    item.price = productItem3.getOriginal_price_value();
                    item.final_price = (float) productItem3.getPrice_value();
                    ProductDetailActivity.start(mContext, item, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_" + groupName);
                }
            });
        } catch (Exception e) {
            // Any failure while binding ends here: the stack trace is printed and the method
            // returns normally, leaving the slots as far as they got.
            e.printStackTrace();
        }
    }

    /**
     * Loads a product list from a source URL into a HowtowearProductAdapter and swaps the loading
     * view for the list when the items arrive.
     */
    public void getProducts(String baseUrl, String url, final View loadingView, final RecyclerView recyclerView, final HowtowearProductAdapter productAdapter) {
        // The two parts are joined with no separator, so any slash must already be in one of them.
        // For example, "a/" and "b" give "a/b".
        url = baseUrl + url;
        // Applies the API transformer and then the scheduler. bindUntilEvent(DESTROY) comes last
        // so no callback runs against the views of a destroyed fragment.
        Api.getService().getProductsBySourceUrl(url).compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Before any data arrives, the spinner shows and the list is removed from
                        // layout.
                        loadingView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        // On failure both views are GONE, so the whole section collapses rather
                        // than showing an empty list.
                        loadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        // A null response changes nothing, so the views stay as onStart left them.
                        if (response != null) {
                            productAdapter.addAll(response.items);
                            productAdapter.refreshRecyclerView();
                            loadingView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                            // The list becomes visible only after the adapter has its items and
                            // has been refreshed.
                            recyclerView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Requests a product list from the URL exactly as given, with no base prefix, and shows it as
     * swipeable pages of two products. There is no onStart override here, so the caller sets the
     * starting visibility of the loading view.
     */
    public void getMainPersonalProductList(final Context mContext, final View loadingView, String url, int type, final View noDataView, final ViewPager viewPager, final IconPageIndicator indicatorPage) {
        Api.getService().getProductList(url).compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // On failure both the spinner and the no-data view are hidden.
                        loadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                        noDataView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(noDataView, View.GONE);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        // The spinner is hidden before the null check, so it goes away even when
                        // the response is null.
                        loadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                        if (response != null) {
                            // The flat list is passed on to be grouped into pages, then built into
                            // the ViewPager.
                            setPersonalView(response.items, mContext, viewPager, indicatorPage);
                        }
                    }
                });
    }

    /**
     * Groups the items into pages of two in list order. An odd count leaves the last item on a
     * page of its own. For example, 5 items give rem 1 and pages [0,1], [2,3] and [4]. 4 items
     * give two pages, and 0 items give none.
     */
    private void setPersonalView(List<ProductItem> items, Context mContext, ViewPager viewPage, IconPageIndicator indicatorPage) {
        int size = items.size();
        List<List<ProductItem>> listMain = new ArrayList<List<ProductItem>>();
        int rem = size % 2;
        if (rem == 0) {
            int length = size / 2;
            for (int p = 0; p < length; p++) {
                setListItems(items, listMain, p);
            }
        } else {
            // For an odd count, the final item is set aside first.
            List<ProductItem> lastItemlist = new ArrayList<ProductItem>();
            lastItemlist.add(items.get(size - 1));
            // Dropping the set-aside item makes size even, so the loop below walks only full
            // pairs. For 5 items, size becomes 4 and length becomes 2.
            size = size - 1;
            int length = size / 2;
            for (int p = 0; p < length; p++) {
                setListItems(items, listMain, p);
            }
            // The single-item page is appended after all pairs, which keeps the last product at
            // the end.
            listMain.add(lastItemlist);
        }
        setPersonalViewPage(listMain, mContext, viewPage, indicatorPage);
    }

    /**
     * Builds one page per group in a fixed 235 by 270 dp container. Each product adds a spacer
     * view and then its item view, so page i shows the products of group i in order. The ViewPager
     * and indicator are wired up only after every page exists.
     */
    private void setPersonalViewPage(List<List<ProductItem>> items, final Context mContext, ViewPager viewPage, IconPageIndicator indicatorPage) {
        List<View> viewOnPage = new ArrayList<View>();
        for (int i = 0; i < items.size(); i++) {
            View personalView = LayoutInflater.from(mContext).inflate(R.layout.home_personal_view, null, false);
            LinearLayout itemPersonalView = (LinearLayout) personalView.findViewById(R.id.lv_personal);
            // DensityUtil.dip2px turns the dp sizes into pixels for this screen's density.
            LinearLayout.LayoutParams itemPersonalLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 235), DensityUtil.dip2px(mContext, 270));
            itemPersonalView.setLayoutParams(itemPersonalLayoutParams);
            List<ProductItem> itemLists = items.get(i);
            for (int ii = 0; ii < itemLists.size(); ii++) {
                final ProductItem productItem = itemLists.get(ii);
                View itemPerson = LayoutInflater.from(mContext).inflate(R.layout.home_personal_item_view, null, false);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int densityDpi = dm.densityDpi;

                int widthDp = Utils.dip2px(mContext, 12);
                int heightDp = Utils.dip2px(mContext, 102.7f);

                // The item width is a raw 700 pixels, while the 111.4 dp height is converted to
                // pixels.
                RelativeLayout.LayoutParams itemPersonalParams = new RelativeLayout.LayoutParams(700, DensityUtil.dip2px(mContext, 111.4f));
                itemPerson.setLayoutParams(itemPersonalParams);

                ImageView imageView = (ImageView) itemPerson.findViewById(R.id.iv_product_img);
                TextView product_name = (TextView) itemPerson.findViewById(R.id.product_name);
                TextView product_content = (TextView) itemPerson.findViewById(R.id.product_content);
                TextView product_price = (TextView) itemPerson.findViewById(R.id.product_price);
                TextView base_price = (TextView) itemPerson.findViewById(R.id.base_price);
                // The base price is drawn crossed out, as in the preferred slots.
                base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                //加载图片
                GlideHelper.loadProductImage(imageView, productItem.image_url);
                product_name.setText(productItem.brand_name);
                product_content.setText(productItem.name);
                product_price.setText(productItem.formatted_final_price);
                base_price.setText(productItem.formatted_price);

                // Equal price and final_price mean no markdown, so the crossed-out price is
                // hidden.
                if (productItem.price == productItem.final_price) {
                    base_price.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(base_price, View.GONE);
                } else {
                    base_price.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(base_price, View.VISIBLE);
                }

                // productItem is a final local created on each pass, so each item view opens its
                // own product. The detail screen gets an empty string as its third argument.
                itemPerson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        ProductDetailActivity.start(mContext, productItem, "");
                    }
                });

                //添加空view
                View kong_view = LayoutInflater.from(mContext).inflate(R.layout.kong_view, null, false);
                itemPersonalView.addView(kong_view);
                //添加值
                itemPersonalView.addView(itemPerson);
            }
            // Pages are collected in group order, which becomes the ViewPager page order.
            viewOnPage.add(personalView);
        }

        PersonalViewPageAdapter personalViewPageAdapter = new PersonalViewPageAdapter(mContext, viewOnPage);
        // The offscreen limit equals the page count, so with 3 pages every page stays attached and
        // none is rebuilt while swiping.
        viewPage.setOffscreenPageLimit(viewOnPage.size());
        // Pages are 40 pixels apart.
        viewPage.setPageMargin(40);
        viewPage.setAdapter(personalViewPageAdapter);
        // Opens on the second page. ViewPager clamps the index to the adapter range, so a single
        // page opens at index 0.
        viewPage.setCurrentItem(1);
        // The indicator is attached after the adapter is set so it can read the page count, and
        // notifyDataSetChanged rebuilds its icons for that count.
        indicatorPage.setViewPager(viewPage);
        indicatorPage.notifyDataSetChanged();
    }

    /**
     * Page p holds items 2p and 2p+1. Every p from 0 up adds a page.
     */
    private void setListItems(List<ProductItem> items, List<List<ProductItem>> itemsList, int p) {
        // The branches for p from 0 to 3 pick the same indices as the general case, so every p
        // behaves alike. For example, p = 5 takes items 10 and 11. The caller must keep 2p + 1
        // below items.size(), which setPersonalView does by looping p only up to the number of
        // full pairs.
        if (p == 0) {
            List<ProductItem> itemList = new ArrayList<ProductItem>();
            itemList.add(items.get(0));
            itemList.add(items.get(1));
            itemsList.add(itemList);
        } else if (p == 1) {
            List<ProductItem> itemList = new ArrayList<ProductItem>();
            itemList.add(items.get(2));
            itemList.add(items.get(3));
            itemsList.add(itemList);
        } else if (p == 2) {
            List<ProductItem> itemList = new ArrayList<ProductItem>();
            itemList.add(items.get(4));
            itemList.add(items.get(5));
            itemsList.add(itemList);
        } else if (p == 3) {
            List<ProductItem> itemList = new ArrayList<ProductItem>();
            itemList.add(items.get(6));
            itemList.add(items.get(7));
            itemsList.add(itemList);
        } else {
            List<ProductItem> itemList = new ArrayList<ProductItem>();
            itemList.add(items.get(2 * p));
            itemList.add(items.get(2 * p + 1));
            itemsList.add(itemList);
        }
    }

    /**
     * Works like getProducts, but feeds a HowtowearDiscountProductAdapter. The URL join, the
     * lifecycle binding and the visibility steps are the same.
     */
    public void getDiscountProduct(String baseUrl, String url, final View loadingView, final RecyclerView recyclerView, final HowtowearDiscountProductAdapter discountProductAdapter) {
        url = baseUrl + url;
        Api.getService().getProductsBySourceUrl(url).compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // While loading, the spinner shows and the discount list is removed from
                        // layout.
                        loadingView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        // On failure both views collapse, so the section takes no space.
                        loadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        // A null response leaves the onStart state. Otherwise the items go to the
                        // adapter and the list replaces the spinner.
                        if (response != null) {
                            discountProductAdapter.addAll(response.items);
                            discountProductAdapter.refreshRecyclerView();
                            loadingView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches one list and splits it: the first three products feed a FancyCoverFlow with its page
     * indicator, and the rest feed a RecyclerView. Tapping a product, or the optional
     * more-products control, logs a hot-sales event and navigates.
     */
    public void getHomeHotSalesProducts(final Context mContext, String baseUrl, String url, final String linkUrl, final View loadingView, final RecyclerView productRecyclerView, final FancyCoverFlow coverFlow, final LinearLayout indicator_layout) {
        url = baseUrl + url;
        // Logs the joined request URL under the "products" tag.
        Log.d("products", url);
        Api.getService().getProductsBySourceUrl(url).compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        loadingView.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(loadingView, View.VISIBLE);
                        // While loading, the list and cover flow are INVISIBLE, so they keep their
                        // layout space. On failure they are GONE and collapse.
                        productRecyclerView.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(productRecyclerView, View.INVISIBLE);
                        coverFlow.setVisibility(View.INVISIBLE);
                        VdsAgent.onSetViewVisibility(coverFlow, View.INVISIBLE);
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        loadingView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                        productRecyclerView.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(productRecyclerView, View.GONE);
                        coverFlow.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(coverFlow, View.GONE);
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        if (response != null) {
                            List<ProductItem> hotItem = new ArrayList<ProductItem>();
                            List<ProductItem> otherItem = new ArrayList<ProductItem>();
                            List<ProductItem> items = response.items;
                            // Indices below 3 go to the cover flow, and the rest go to the list in
                            // order. 8 items give 3 and 5, and 2 items give 2 and 0.
                            for (int i = 0; i < items.size(); i++) {
                                if (i < 3) {
                                    hotItem.add(items.get(i));
                                } else {
                                    otherItem.add(items.get(i));
                                }
                            }

                            // One HomeHotSalesAdapter serves as the cover flow's adapter, its
                            // selection listener and its click listener, and it is also handed the
                            // indicator layout.
                            HomeHotSalesAdapter featureAdapter = new HomeHotSalesAdapter(getV().getContext(), indicator_layout, hotItem);
                            coverFlow.setAdapter(featureAdapter);
                            coverFlow.setOnItemSelectedListener(featureAdapter);
                            coverFlow.setOnItemClickListener(featureAdapter);
                            // Selection starts at Integer.MAX_VALUE / 2, which is 1073741823, far
                            // from both ends of the int range.
                            coverFlow.setSelection(Integer.MAX_VALUE / 2);

                            HowtowearProductAdapter productAdapter = new HowtowearProductAdapter(getV().getContext(), otherItem);
                            // TextUtils.isEmpty is true for both null and "", so without a link
                            // the more-products listener is never set.
                            if (!TextUtils.isEmpty(linkUrl)) {
                                productAdapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                                    @Override
                                    public void onClick() {
                                        // The event label is the category string followed by the
                                        // fixed hot-sales suffix. The link itself is routed by
                                        // BannerUrlDispatcher.
                                        BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                                        BannerUrlDispatcher.dispatch(getV().getContext(), linkUrl);
                                    }


                                });
                            }
                            // A product tap logs the same hot-sales event, then opens the detail
                            // screen with the fragment's object type as its source.
                            productAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                                @Override
                                public void onClick(int position, String storeId, ProductItem item) {
                                    BaiduEventHelper.onBaiduEvent(mContext, "home_cell_content", WccConfigDispatcher.getCategoryString(mContext) + "_热销商品");
                                    ProductDetailActivity.start(getV().getContext(), item, getV().getObject_type());
                                }
                            });
                            // Each response builds a fresh adapter, which replaces any adapter set
                            // by an earlier request.
                            productRecyclerView.setAdapter(productAdapter);
                            // The views are revealed only after both adapters are in place, so
                            // neither shows half-built.
                            loadingView.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(loadingView, View.GONE);
                            productRecyclerView.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(productRecyclerView, View.VISIBLE);
                            coverFlow.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(coverFlow, View.VISIBLE);
                        }
                    }
                });
    }

}
