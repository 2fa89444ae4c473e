/*
 * Shows the products of one promotion rule as a paged, sortable list under a header that describes
 * the rule. newInstance packs the rule id, name, notice and an optional parcelable rule list into
 * the arguments, onCreate unpacks them, and initRecyclerView builds the adapter and starts the
 * first load. loadData picks one of two service endpoints depending on whether that rule list was
 * supplied, and loadSuccess either replaces the list for a first page or appends to it for
 * load-more. The header's sort buttons and rule-switch dialog rewrite the shared order, dir and
 * mRuleId fields, then trigger a reload.
 */
package com.sh.wcc.view.product.rule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.CartItemPromotionResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.PromotionProductResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductPromotiontAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnOptionListener so the add-to-cart option dialog opened from a list item can report
 * back to this fragment.
 */
public class ProductDetailPromotionFragment extends BaseRefreshFragment implements ProductOption.OnOptionListener {
    /**
     * Argument keys; newInstance writes and onCreate reads the values under these same names.
     */
    private static final String RULE_ID = "rule_id";
    private static final String RULE_NAME = "rule_name";
    private static final String RULE_NOTICE = "rule_notice";
    private static final String RULE_LIST = "rule_list";

    private List<ProductDetail> mProductItems = new ArrayList<>();
    public ProductPromotiontAdapter mProductAdapter;

    private int mRuleId;
    private String mRuleName;
    private String mRuleNotice;

    /**
     * Optional list of rules the user can switch between. When it is null, loadData uses the
     * coupon endpoint and the header offers no rule switch.
     */
    private CartItemPromotionResponse response;

    private String order = "created_at";//1.created_at:创建时间 2.sale_point:销量 3.price:商品价格
    private String dir = "desc";//1.desc:降序 2.asc:升序


    /**
     * Stores every parameter in the arguments Bundle so the values survive fragment re-creation;
     * response must be Parcelable and may be null.
     */
    public static ProductDetailPromotionFragment newInstance(int ruleId, String rule_name, String rule_notice, CartItemPromotionResponse response) {
        ProductDetailPromotionFragment fragment = new ProductDetailPromotionFragment();
        Bundle args = new Bundle();
        args.putInt(RULE_ID, ruleId);
        args.putString(RULE_NAME, rule_name);
        args.putString(RULE_NOTICE, rule_notice);
        args.putParcelable(RULE_LIST, response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the rule id stays 0 and the name, notice and rule list stay null.
        if (getArguments() != null) {
            mRuleId = getArguments().getInt(RULE_ID, 0);
            mRuleName = getArguments().getString(RULE_NAME);
            mRuleNotice = getArguments().getString(RULE_NOTICE);
            response = getArguments().getParcelable(RULE_LIST);
        }
    }

    @Override
    public void initRecyclerView() {
        setObject_type(EventManager.LikedProductList);
        UIKit.initWishListRecycler(getRecyclerView(), getActivity());
        // The adapter is built only once; later calls reuse it with the same mProductItems list,
        // which loadSuccess changes in place.
        if (mProductAdapter == null) {
            mProductAdapter = new ProductPromotiontAdapter(getContext(), mProductItems);
            mProductAdapter.setOnItemClickListener(new ProductPromotiontAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProductDetail productItem, int pos) {
                    BaiduEventHelper.onBaiduEvent(getContext(), "collection_product");
                    ProductDetailActivity.start(getContext(), productItem.getProduct_id());
                }

                @Override
                public void onItemAddCart(ProductDetail productItem, int pos) {
                    // Guests are sent to login instead of getting the option dialog.
                    if (WccApplication.isLogin()) {
                        // Copies product_qty into the quantity before the option dialog reads the
                        // product.
                        productItem.setQty(productItem.product_qty);
                        ProductOption option = new ProductOption((BaseActivity) getActivity(), productItem, ProductOption.TYPE_ADD_TO_CART);
                        option.setOnFragmentInteractionListener(ProductDetailPromotionFragment.this);
                        option.show();
                    } else {
                        gotoLogin();
                    }
                }
            });
            mProductAdapter.setViewType(1);
            // The header listener supplies the rule info and sort bar shown above the products.
            mProductAdapter.setHeaderViewListener(headerViewListener);
        }
        getRecyclerView().setAdapter(mProductAdapter);
        reload();
    }

    @Override
    public void reload() {
        // Shows the loading state, then fetches page 1 with the current rule, order and dir.
        startLoading();
        loadData(1);
    }

    /**
     * Both branches send the same rule id, page, page size, order and dir and use identical
     * handlers; only the endpoint differs. Each subscription is bound to DESTROY, so its callbacks
     * stop once the fragment is destroyed.
     */
    private void loadData(final int page) {
        if(response == null) {
            Api.getPapiService().getCouponPromotionList(mRuleId, page, limit, order, dir).compose(XApi.<PromotionProductResponse>getScheduler()).compose(XApi.<PromotionProductResponse>getApiTransformer()).compose(this.<PromotionProductResponse>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new ApiSubscriber<PromotionProductResponse>() {
                @Override
                protected void onFail(ApiException error) {
                    // On failure the refresh spinner stops, the list is hidden and the error goes
                    // to stopLoading for display.
                    getSwipeRefreshLayout().setRefreshing(false);
                    getSwipeRefreshLayout().setVisibility(View.GONE);
                    stopLoading(error);
                }

                @Override
                public void onNext(PromotionProductResponse response) {
                    super.onNext(response);
                    loadSuccess(response);
                }
            });
        }else {
            Api.getPapiService().getDetailPromotionList(mRuleId, page, limit, order, dir).compose(XApi.<PromotionProductResponse>getScheduler()).compose(XApi.<PromotionProductResponse>getApiTransformer()).compose(this.<PromotionProductResponse>bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new ApiSubscriber<PromotionProductResponse>() {
                @Override
                protected void onFail(ApiException error) {
                    getSwipeRefreshLayout().setRefreshing(false);
                    getSwipeRefreshLayout().setVisibility(View.GONE);
                    stopLoading(error);
                }

                @Override
                public void onNext(PromotionProductResponse response) {
                    super.onNext(response);
                    loadSuccess(response);
                }
            });
        }
    }

    /**
     * A load-more response is appended and any other response replaces the list. For example, a
     * refresh returning 10 items leaves exactly those 10, and a following load-more with 10 more
     * leaves 20. An empty load-more only shows the load-over toast.
     */
    private void loadSuccess(PromotionProductResponse weResponse) {
        List<ProductDetail> data = weResponse.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (data == null || data.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            stopLoading();
            // An empty first page hides the list and reports a no-data ApiException through
            // stopLoading.
            if (data == null || data.isEmpty()) {
                getSwipeRefreshLayout().setVisibility(View.GONE);
                stopLoading(new ApiException("暂无数据"));
            } else {
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Resets the inherited page counter because this response replaced the whole list.
            page = 1;
            mProductItems.clear();
        }
        // A null items list is tolerated: the adapter is still refreshed and hasMorePage still
        // gets the response's page data.
        if (data != null) {
            mProductItems.addAll(data);
        }
        mProductAdapter.refreshRecyclerView();
        hasMorePage(mProductAdapter, weResponse.page);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh always restarts from page 1.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests whatever page the inherited page counter holds.
        loadData(page);
    }

    @Override
    public void onAddToCartSuccess(String productId, String optionTitle, int quantity) {

    }

    /**
     * Set in onCreateHeaderView and read in onBind, so the header view must be created before it
     * is bound.
     */
    HeaderViewHolder headerViewHolder = null;
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_detail_promotion_list_top_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view, getActivity());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position) {
            // Re-applies the current rule name and notice on each bind, so a switched rule shows
            // once the list reloads.
            headerViewHolder.setTopView();
        }
    };

    /**
     * Header holding the rule name, the notice and a sort bar; its clicks write the fragment's
     * order and dir fields and reload.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout rvRuleInfoView;
        TextView tvRuleName;
        TextView tvRuleNotice;
        TextView layout_new;
        TextView layout_sale;
        LinearLayout layout_price;
        private TextView price_tv;
        private ImageView price_img;
        private ImageView ivRightView;
        TextView layout_filter;
        private Context mContext;

        public HeaderViewHolder(View itemView, Context ctx) {
            super(itemView);
            mContext = ctx;
            rvRuleInfoView = itemView.findViewById(R.id.rvRuleInfoView);
            tvRuleName = itemView.findViewById(R.id.tvRuleName);
            tvRuleNotice = itemView.findViewById(R.id.tvRuleNotice);
            layout_new = itemView.findViewById(R.id.layout_new);
            // Starts with the default sort highlighted, matching the initial created_at order; the
            // filter button stays hidden.
            layout_new.setText("综合");
            layout_new.getPaint().setFakeBoldText(true);
            layout_new.setTextColor(getResources().getColor(R.color.black_deep));
            layout_sale = itemView.findViewById(R.id.layout_sale);
            layout_price = itemView.findViewById(R.id.layout_price);
            price_tv = itemView.findViewById(R.id.price_tv);
            price_img = itemView.findViewById(R.id.price_img);
            ivRightView = itemView.findViewById(R.id.ivRightView);
            layout_filter = itemView.findViewById(R.id.layout_filter);
            layout_filter.setVisibility(View.GONE);
        }

        public void setTopView() {
            this.tvRuleName.setText(mRuleName);
            if (!TextUtils.isEmpty(mRuleNotice)) {
                this.tvRuleNotice.setVisibility(View.VISIBLE);
                this.tvRuleNotice.setText(mRuleNotice);
            } else {
                this.tvRuleNotice.setVisibility(View.GONE);
            }

            layout_new.setOnClickListener(this);
            layout_sale.setOnClickListener(this);
            layout_price.setOnClickListener(this);

            // Without rules to switch to, the arrow stays hidden and the rule row gets no click
            // listener.
            if (response == null || response.items.isEmpty()) {
                return;
            } else {
                this.ivRightView.setVisibility(View.VISIBLE);
                this.rvRuleInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = DialogHelper.show(mContext, response, mRuleId, new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // which is used as an index into response.items, so the dialog's
                                // choices must keep that list's order.
                                int ruleId = response.items.get(which).rule_id;
                                // Picking the rule already shown closes the dialog without
                                // reloading.
                                if (mRuleId == ruleId) return;
                                mRuleId = ruleId;
                                mRuleName = response.items.get(which).name;
                                mRuleNotice = response.items.get(which).notice;
                                onReload();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();
                    }
                });
            }
        }


        @Override
        public void onClick(View view) {
            // The newest and sales buttons return early when they are already active, so repeat
            // taps skip the reload. The price button always flips the direction and reloads.
            switch (view.getId()) {
                case R.id.layout_new:
                    if (order.equals("created_at")) return;
                    order = "created_at";
                    dir = "desc";
                    layout_new.setTextColor(getResources().getColor(R.color.black_deep));
                    layout_sale.setTextColor(getResources().getColor(R.color.gray));
                    price_tv.setTextColor(getResources().getColor(R.color.gray));
                    price_img.setImageResource(R.drawable.ic_price_normal);
                    break;
                case R.id.layout_sale:
                    if (order.equals("sale_point")) return;
                    order = "sale_point";
                    dir = "desc";
                    layout_sale.setTextColor(getResources().getColor(R.color.black_deep));
                    layout_new.setTextColor(getResources().getColor(R.color.gray));
                    price_tv.setTextColor(getResources().getColor(R.color.gray));
                    price_img.setImageResource(R.drawable.ic_price_normal);
                    break;
                case R.id.layout_price:
                    order = "price";
                    price_tv.setTextColor(getResources().getColor(R.color.black_deep));
                    layout_new.setTextColor(getResources().getColor(R.color.gray));
                    layout_sale.setTextColor(getResources().getColor(R.color.gray));

                    // dir starts as desc, so the first price tap sorts ascending with the high
                    // icon and the next tap sorts descending with the down icon.
                    if (dir.equals("desc")) {
                        dir = "asc";
                        price_img.setImageResource(R.drawable.ic_price_high);
                    } else {
                        dir = "desc";
                        price_img.setImageResource(R.drawable.ic_price_down);
                    }
                    break;
            }
            // Runs after any of the three sort ids, once order and dir are updated, so the reload
            // uses the new sort.
            onReload();
        }


    }


}
