/*
 * Shows a header above a list of products, each with photo, brand, name and final price, and
 * reports a tap on a product's bubble to an OnOrderClickListener. useHeader always returns true
 * and the header is inflated from a chat-order header layout, so each item row sits one adapter
 * position below its list index. The click handler turns the adapter position back into a list
 * index before looking up the product.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class SendCookiesAdapter extends BaseRecyclerViewAdapter {

    private OnOrderClickListener mListener;

    private final Context mContext;
    private List<ProductItem> mItems;

    public SendCookiesAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_photo;

        public TextView txt_brand_name_;
        public TextView txt_product_name;
        public TextView txt_price_;
        public TextView txt_price_name;//产品价格
        public TextView txt_dingdan;
        public RelativeLayout bubble;

        public ItemViewHolder(View itemView) {
            super(itemView);
            product_photo = (ImageView) itemView.findViewById(R.id.product_photo);
            txt_brand_name_ = (TextView) itemView.findViewById(R.id.txt_brand_name_);
            txt_product_name = (TextView) itemView.findViewById(R.id.txt_product_name);
            txt_price_ = (TextView) itemView.findViewById(R.id.txt_price_);
            txt_price_name = (TextView) itemView.findViewById(R.id.txt_price_name);
            txt_dingdan = (TextView) itemView.findViewById(R.id.txt_dingdan);
            bubble = (RelativeLayout) itemView.findViewById(R.id.bubble);
            // Only the bubble area is clickable, not the whole row.
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position;
                    // Turns the adapter position into a list index; e.g. with the header, adapter
                    // position 3 is item 2, and position 0, the header itself, becomes -1 and is
                    // ignored.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    // Also ignores positions past the last item when a footer is in use, which
                    // covers the footer row.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    ProductItem item = getItem(position);
                    // setOnProductClickListener must be called before any bubble is tapped, since
                    // the listener is called here without a check.
                    mListener.onClick(item, position);

                }
            });

        }

    }

    public void setOnProductClickListener(OnOrderClickListener listener) {
        mListener = listener;
    }

    public interface OnOrderClickListener {
        void onClick(ProductItem item, int position);
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.send_order_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ProductItem item = getItem(position);

        itemViewHolder.txt_brand_name_.setText(item.brand_name);//品牌

        GlideHelper.loadProductImage(itemViewHolder.product_photo, item.image_url);//商品缩略图

        // The fixed label texts are written on every bind along with the item values.
        itemViewHolder.txt_price_name.setText("产品金额:");
        itemViewHolder.txt_dingdan.setText("品牌:");
        itemViewHolder.txt_product_name.setText(item.name);//商品名

        itemViewHolder.txt_price_.setText(item.formatted_final_price);

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Always true, whatever the base adapter's default, which shifts every item down by one
     * position.
     */
    @Override
    public boolean useHeader() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_order_header, parent, false);
        return new HeadViewHolder(itemView);
    }

}
