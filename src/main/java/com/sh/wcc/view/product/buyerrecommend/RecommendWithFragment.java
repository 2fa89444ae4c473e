/*
 * Shows products recommended to go with one product, lets the user pick options and check items,
 * keeps a running total of the checked items, and posts every checked item to the cart in one
 * request. The product id comes in through the fragment arguments, is read in onCreate, and is
 * used both for the list request and by the adapter. mProductItems is shared state: loadSuccess
 * refills it, the adapter callbacks replace entries in it, initPrice totals it and addCargGroup
 * builds the cart request from it. The add-to-cart button sends only for a logged-in user and
 * otherwise leads to login.
 */
package com.sh.wcc.view.product.buyerrecommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.Attribute;
import com.sh.wcc.rest.model.checkout.SkuItem;
import com.sh.wcc.rest.model.checkout.SkuOption;
import com.sh.wcc.rest.model.product.AddCartListRequest;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.PromotionProductResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.RecommendWithAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class RecommendWithFragment extends BaseRefreshFragment implements View.OnClickListener {

    /**
     * Created once in initRecyclerView. The null check there keeps this adapter and the callbacks
     * bound to it when initRecyclerView runs again.
     */
    public RecommendWithAdapter mProductAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Handed to the adapter by reference, so entries changed here appear once the adapter is
     * refreshed or notified.
     */
    private List<ProductDetail> mProductItems = new ArrayList<>();

    /**
     * Stays 0 when no arguments were set, because onCreate reads it only when getArguments() is
     * non-null.
     */
    private int mProductId;
    private TextView tvAddCart, tvPrice, tvTaxPrice;

    /**
     * Stores productId under the same key that onCreate reads back and that the hosting activity
     * uses for its intent extra.
     */
    public static RecommendWithFragment newInstance(int productId) {
        RecommendWithFragment fragment = new RecommendWithFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_PRODUCT_ID", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductId = getArguments().getInt("PARAM_PRODUCT_ID");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_recommend_with_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Binds the cart button and both price labels from the root view; initPrice writes to
        // these labels.
        initView(getRootView());
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tvAddCart = (TextView) rootView.findViewById(R.id.tvAddCart);
        tvAddCart.setOnClickListener(this);
        tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
        tvTaxPrice = (TextView) rootView.findViewById(R.id.tvTaxPrice);
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.LikedProductList);
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh is switched off, so the list is loaded through reload rather than by
        // pulling.
        getSwipeRefreshLayout().setEnabled(false);
        if (mProductAdapter == null) {
            mProductAdapter = new RecommendWithAdapter(getContext(), mProductItems, mProductId);
            mProductAdapter.setOnItemClickListener(new RecommendWithAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProductDetail bean, int position) {
                    ProductDetailActivity.start(getActivity(), bean.getProduct_id());
                }

                @Override
                public void onItemOptionsclick(final ProductDetail productDetail, final int position) {
                    // Copies product_qty into the detail through setQty before the option dialog
                    // is built from it.
                    productDetail.setQty(productDetail.product_qty);
                    ProductOption productOption = new ProductOption((BaseActivity) getActivity(), productDetail);
                    productOption.setOnSaveProductListener(new ProductOption.OnSaveProductListener() {
                        @Override
                        public void onSaveProduct(final ProductDetail product) {
                            // The saved product replaces the entry at the same position and is
                            // marked checked, so a product whose options were just picked counts
                            // toward the total at once. The adapter gets the new list and a full
                            // redraw before the labels are recomputed.
                            mProductItems.remove(position);
                            product.isCheckRecommendWith = true;
                            mProductItems.add(position, product);
                            mProductAdapter.onRefreshAdapter(mProductItems);
                            mProductAdapter.notifyDataSetChanged();
                            initPrice(mProductItems);
                        }
                    });
                    productOption.show();
                }

                @Override
                public void onItemLeftClick(ProductDetail bean, int position) {
                    // Removing and re-inserting at the same index puts the bean from the callback
                    // into that slot. The labels are then recomputed from the whole list.
                    mProductItems.remove(position);
                    mProductItems.add(position, bean);
                    initPrice(mProductItems);
                }
            });
            mProductAdapter.setViewType(0);
            getRecyclerView().setAdapter(mProductAdapter);
        }
        // Every call to initRecyclerView starts a fresh load.
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData();
    }

    private void loadData() {
        // One request with no paging returns the whole list. bindUntilEvent drops the result once
        // the fragment is destroyed, so no callback writes to a destroyed view. A failure goes
        // only to stopLoading and leaves the labels unchanged.
        Api.getPapiService()
                .getRecommendWith(mProductId)
                .compose(XApi.<PromotionProductResponse>getScheduler())
                .compose(XApi.<PromotionProductResponse>getApiTransformer())
                .compose(this.<PromotionProductResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<PromotionProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading(e);
                    }

                    @Override
                    public void onNext(PromotionProductResponse response) {
                        super.onNext(response);
                        loadSuccess(response);
                        // Totals the response's items rather than mProductItems. On a first load,
                        // loadSuccess copies these same references into mProductItems, so the
                        // labels start from the check flags the server sent.
                        initPrice(response.items);
                    }
                });
    }

    /**
     * Sums price times qty and tax times qty over the checked items only. For example, one checked
     * item with final_price 10.5, tax_price 1.2 and qty 2 gives a price label of 10.5*2 + 1.2*2 =
     * "23.40" and a tax label of "2.40". A null or empty list returns early and leaves both labels
     * unchanged rather than zeroed.
     */
    private void initPrice(List<ProductDetail> itemList) {
        // price holds only the current item's subtotal on each pass. The two totals accumulate
        // across the loop.
        float priceTotal = 0, price = 0, taxTotal = 0;
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            ProductDetail cartItem = itemList.get(i);
            if (cartItem.isCheckRecommendWith) {
                price = cartItem.getFinal_price() * cartItem.product_qty;
                priceTotal += price;
                taxTotal += cartItem.tax_price * cartItem.product_qty;
            }
        }
        // DecimalFormat rounds half-even by default. The pattern always prints two decimals and at
        // least one integer digit, so a total of 0 prints as 0.00.
        DecimalFormat df = new DecimalFormat("##0.00");// 格式化小数
        String tax = df.format(taxTotal);// 返回的是String类型的
        tvPrice.setText("￥" + df.format(priceTotal + taxTotal));// 商品金额加税费
        // This label shows the tax total alone, while tvPrice above already includes it.
        tvTaxPrice.setText("\u7a05:" + "￥" + tax);
    }

    private void loadSuccess(PromotionProductResponse responseBean) {
        List<ProductDetail> itemList = responseBean.items;
        // isLoadMoreData picks the branch. In the load-more branch the more-data flag is cleared
        // and mProductItems is left as it is. Otherwise the list is replaced by the new items.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (itemList == null || itemList.isEmpty()) {
                // 没有更多数据了
            }
        } else {
            stopLoading();
            // A null or empty result hides the whole list container, and a non-empty one shows it
            // again, so a later non-empty load undoes the hiding. VdsAgent is told of each
            // visibility change.
            if (itemList == null || itemList.isEmpty()) {
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.GONE);
            } else {
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }

            // Cleared and refilled in place rather than reassigned, because the adapter holds this
            // same list instance.
            mProductItems.clear();

            if (itemList != null) {
                mProductItems.addAll(itemList);
            }

            mProductAdapter.refreshRecyclerView();
        }

    }

    /**
     * Builds one SkuItem per checked product with its quantity and each selected attribute/option
     * pair, plus the market and device type from DeviceInfoManager, and sends them all in one
     * request. Example: with two products of which one is checked and has two options, the request
     * holds one item carrying two SkuOption entries.
     */
    private void addCargGroup() {
        List<SkuItem> cartItems = new ArrayList<SkuItem>();
        for (int i = 0; i < mProductItems.size(); i++) {
            ProductDetail cartItem = mProductItems.get(i);
            if (cartItem.isCheckRecommendWith) {
                SkuItem selectItem = new SkuItem();
                selectItem.addCartOrigin = DeviceInfoManager.getMarket(getActivity());
                selectItem.addCartDevice = DeviceInfoManager.getDeviceType();
                selectItem.product_id = cartItem.getProduct_id();
                selectItem.qty = cartItem.product_qty;
                List<SkuOption> skuOption = new ArrayList<SkuOption>();
                // Each option is cast to Attribute, so getOptions must hold Attribute instances
                // for checked products.
                for (int j = 0; j < cartItem.getOptions().size(); j++) {
                    skuOption.add(new SkuOption(((Attribute) cartItem.getOptions().get(j)).getAttribute_id(), ((Attribute) cartItem.getOptions().get(j)).getOption_id()));
                }
                selectItem.options = skuOption;
                cartItems.add(selectItem);
            }
        }

        AddCartListRequest request = new AddCartListRequest();
        request.options = cartItems;
        // The progress dialog stays up until either callback dismisses it. On success the list and
        // totals are left unchanged and only a fixed message is shown.
        showProgress();
        Api.getPapiService()
                .addCartGroup(request)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        Utils.showToast(getActivity(), "成功加入至购物车");
                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the add-to-cart button is handled. Without a login the user is sent to log in and
        // nothing is sent.
        if (v == tvAddCart) {
            if (WccApplication.isLogin()) {
                addCargGroup();
            } else {
                gotoLogin();
            }
        }
    }
}
