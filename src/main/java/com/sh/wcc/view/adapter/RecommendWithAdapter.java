/*
 * Lists products recommended alongside a current product, marked by productId. Each row shows
 * image, name, quantity with options, price, tax and a check mark. The current product's row is
 * always drawn as selected and cannot be toggled. Other rows flip isCheckRecommendWith on their
 * own ProductDetail and report it through OnItemClickListener. A header appears when uiType is
 * OTHERS, built by a HeaderViewListener if one is set. Whole-row and option clicks turn the
 * holder's adapter position into a list index, allowing for header and footer, before calling the
 * listener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductDetail;

import java.util.List;

public class RecommendWithAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<ProductDetail> mItems;
    private int screenWidth;
    private OnItemClickListener onItemClickListener;
    private HeaderViewListener mHeaderViewListener;
    /**
     * Id of the product the list is built around; the row with this id keeps the selected icon and
     * ignores left-side taps.
     */
    private int productId;
    // 默认UI
    public static final int NORMAL = 0;
    // 其它UI--带有head的View
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001; // 產品詳情
    // 判断哪个活动使用了该View
    private int uiType = NORMAL;

    public RecommendWithAdapter(Context context, List<ProductDetail> items, int pId) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        productId = pId;
    }

    /**
     * Swaps in the new list reference and redraws every row. Click handlers read mItems at click
     * time, so they follow the new list.
     */
    public void onRefreshAdapter(List<ProductDetail> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Changes whether a header is used and how it is created; the value is read each time
     * useHeader() or onCreateHeaderViewHolder runs.
     */
    public void setViewType(int type) {
        this.uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener mHeaderViewListener) {
        this.mHeaderViewListener = mHeaderViewListener;
    }

    private ProductDetail getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // A header view comes from the listener only in OTHERS mode with a listener set; otherwise
        // the base class decides.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View headerView = mHeaderViewListener.onCreateHeaderView(parent, headerViewType);
            return new HeaderViewHolder(headerView);
        }
        return super.onCreateHeaderViewHolder(parent, headerViewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates; row types are still decided by the base adapter.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_recommend_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ProductDetail cartProduct = getItem(position);
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        GlideHelper.loadImage(itemHolder.ivProductImg, cartProduct.getImage_url());
        itemHolder.tvProductName.setText(cartProduct.getName());
        // Each option label is appended with a leading space. Options "Red" and "M" give " Red M",
        // so quantity 2 shows as "2件  Red M". getOptions() must not be null here.
        String symString = "";
        for (int i = 0; i < cartProduct.getOptions().size(); i++) {
            symString += (" " + cartProduct.getOptions().get(i).getOption_label());
        }
        itemHolder.tvChimaName.setText(cartProduct.product_qty + "件 " + symString);
        itemHolder.tvPrice.setText(cartProduct.getFormatted_final_price());
        // The tax line is written only when tax_price is nonzero, and cleared otherwise.
        if (cartProduct.tax_price != 0f)
            itemHolder.tvPriceFormert.setText("税：" + cartProduct.formatted_tax_price);
        else
            itemHolder.tvPriceFormert.setText("");

        // Check icon priority: the current product always shows the select icon. Other rows show
        // red or default according to their own flag.
        if (productId == cartProduct.getProduct_id()) {
            itemHolder.productLeftCheck.setBackgroundResource(R.drawable.btn_check_select);
        } else if (cartProduct.isCheckRecommendWith) {
            itemHolder.productLeftCheck.setBackgroundResource(R.drawable.ic_cart_item_check_red);
        } else {
            itemHolder.productLeftCheck.setBackgroundResource(R.drawable.ic_cart_item_default);
        }

        // The divider is hidden only under the last product. Both branches set visibility so
        // recycled holders do not keep the previous row's state.
        if (position == mItems.size() - 1) {
            itemHolder.lineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.lineView, View.GONE);
        } else {
            itemHolder.lineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.lineView, View.VISIBLE);
        }

        // This listener captures the position and item from this bind, unlike the holder's
        // listeners, which recompute the position at click time.
        itemHolder.rvLeftProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Taps on the current product's own row are ignored, so its check state can never
                // change.
                if (productId == cartProduct.getProduct_id()) {
                    return;
                }
                //先改变UI 禁止第一项
                if (cartProduct.isCheckRecommendWith) {
                    // The flag is stored on the ProductDetail itself, so a later rebind draws the
                    // same icon. The icon is changed directly here instead of through a notify
                    // call.
                    itemHolder.productLeftCheck.setBackgroundResource(R.drawable.ic_cart_item_default);
                    cartProduct.isCheckRecommendWith = false;
                } else {
                    itemHolder.productLeftCheck.setBackgroundResource(R.drawable.ic_cart_item_check_red);
                    cartProduct.isCheckRecommendWith = true;
                }
                // The listener is told after the flag has flipped, so it sees the new
                // isCheckRecommendWith value.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLeftClick(cartProduct, position);
                }
            }
        });

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rvLeftProductView;
        View productLeftCheck;
        RelativeLayout rvProductImageView;
        ImageView ivProductImg;
        TextView tvStockMessage;
        TextView tvProductName;
        RelativeLayout rvProductChimaView;
        TextView tvChimaName;
        ImageView ivProNext;
        TextView tvPrice;
        TextView tvPriceFormert;
        LinearLayout lvJiangjiaView;
        TextView tvJiangjiaValue;
        RelativeLayout rvPromotionView;
        ImageView ivCuxiao;
        TextView tvPromotionName;
        TextView tvPromotionCheck;
        View lineView;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            rvLeftProductView = (RelativeLayout) itemView.findViewById(R.id.rv_left_product_view);
            productLeftCheck = itemView.findViewById(R.id.product_left_check);
            rvProductImageView = (RelativeLayout) itemView.findViewById(R.id.rv_productImageView);
            ivProductImg = (ImageView) itemView.findViewById(R.id.iv_product_img);
            tvStockMessage = (TextView) itemView.findViewById(R.id.tv_stock_message);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            rvProductChimaView = (RelativeLayout) itemView.findViewById(R.id.rv_product_chima_view);
            tvChimaName = (TextView) itemView.findViewById(R.id.tv_chima_name);
            ivProNext = (ImageView) itemView.findViewById(R.id.iv_pro_next);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvPriceFormert = (TextView) itemView.findViewById(R.id.tv_price_formert);
            lvJiangjiaView = (LinearLayout) itemView.findViewById(R.id.lv_jiangjia_view);
            tvJiangjiaValue = (TextView) itemView.findViewById(R.id.tv_jiangjia_value);
            rvPromotionView = (RelativeLayout) itemView.findViewById(R.id.rv_promotion_view);
            ivCuxiao = (ImageView) itemView.findViewById(R.id.iv_cuxiao);
            tvPromotionName = (TextView) itemView.findViewById(R.id.tv_promotion_name);
            tvPromotionCheck = (TextView) itemView.findViewById(R.id.tv_promotion_check);
            lineView = itemView.findViewById(R.id.line_view);
            //点击Chima View ---规格事件
            rvProductChimaView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The adapter position counts the header row, so it is shifted down by one
                    // when a header is used: adapter position 3 becomes item 2.
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // RecyclerView's NO_POSITION is -1. It, or the header itself at 0 minus 1,
                    // gives a negative index and is dropped here.
                    if (position < 0) {
                        return;
                    }

                    // With a footer in use, positions at or past the item count are not products,
                    // so they are skipped before getItem is called.
                    if (isUseFooter()) {
                        if (position < getBasicItemCount()) {
                            ProductDetail cartProduct = getItem(position);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemOptionsclick(cartProduct, position);
                            }
                        }
                    } else {
                        ProductDetail cartProduct = getItem(position);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemOptionsclick(cartProduct, position);
                        }
                    }
                }
            });
            // The whole-row click uses the same position adjustment and footer guard as the option
            // click, but reports through onItemClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    if (position < 0) {
                        return;
                    }

                    if (isUseFooter()) {
                        if (position < getBasicItemCount()) {
                            //条目事件
                            ProductDetail cartProduct = getItem(position);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(cartProduct, position);
                            }
                        }
                    } else {
                        //条目事件
                        ProductDetail cartProduct = getItem(position);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(cartProduct, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the three tap targets: the option area, the whole row, and the left check
     * area. Each gets the item and its list position.
     */
    public interface OnItemClickListener {
        void onItemOptionsclick(ProductDetail item, int position);

        void onItemClick(ProductDetail item, int position);

        void onItemLeftClick(ProductDetail item, int position);
    }

}
