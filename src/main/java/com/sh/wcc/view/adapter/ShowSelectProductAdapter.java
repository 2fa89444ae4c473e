/*
 * Lists chosen products in a RecyclerView with no header, one row per ShowProductItem showing its
 * image, name, price and option values joined into one line. The list is kept by reference and
 * read on every count and bind. A tap on a row's container view passes that row's item to the
 * OnRvClickListener if one is set. Within this adapter, only the onClick callback of that
 * interface is called.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.buyer.BuyerItem;
import com.sh.wcc.rest.model.buyer.ShowProductItem;
import com.sh.wcc.rest.model.cart.OptionInfo;

import java.util.List;

public class ShowSelectProductAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    /**
     * Kept by reference, so it must not be null when counted or bound.
     */
    private List<ShowProductItem> buyersDatas;
    private OnRvClickListener onRvClickListener;
    public interface OnRvClickListener {
        void onClick(ShowProductItem item);

        void likeClick(BuyerItem item, int position);

        void shareClick(BuyerItem item, int position);

        void commitClick(BuyerItem item, int position);
    }
    /**
     * Only one listener is kept, and it may be null because taps check for it.
     */
    public void setOnRvClickListener(OnRvClickListener onRvClickListener){
        this.onRvClickListener = onRvClickListener;
    }

    public ShowSelectProductAdapter(Context context, List<ShowProductItem> buyersDatas) {
        mContext = context;
        this.buyersDatas = buyersDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_select_product, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ShowProductItem item = buyersDatas.get(position);
        GlideHelper.loadProductImage(itemHolder.ivImage, item.image_url);
        itemHolder.brand_name.setText(item.name);
        // The price is written only when non-empty, and cleared otherwise.
        if (!TextUtils.isEmpty(item.price)){
            // The price text gets a fixed currency prefix in front of the stored value.
            itemHolder.status.setText("\u00a5"+item.price);
        }else{
            // Clearing the text keeps a recycled holder from showing the price of an item it
            // showed earlier.
            itemHolder.status.setText("");
        }
        List<OptionInfo> option_attributes = item.option_attributes;
        // Option values are joined with underscores in list order. For example, "Red" and "XL"
        // give "Red_XL", and a single option gives its value alone. A null or empty list clears
        // the attributes text.
        if (option_attributes!=null && option_attributes.size()>0){
            String attributesContent = "";
            for (int i=0;i<option_attributes.size();i++){
                OptionInfo info = option_attributes.get(i);
                // The first value goes in without a separator, so no leading underscore appears.
                if (i==0){
                    attributesContent = info.value;
                }else{
                    attributesContent = attributesContent+"_"+info.value;
                }
            }
            itemHolder.attributes.setText(attributesContent);
        }else{
            // Cleared for the same reason as the price: holders are reused across items.
            itemHolder.attributes.setText("");
        }
        // A new listener is set on every bind and captures this row's item, so a reused holder
        // reports the item it was last bound to.
        itemHolder.lv_item_product_select_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRvClickListener != null) {
                    onRvClickListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row has the same type.
        return 0;
    }


    @Override
    public int getBasicItemCount() {
        return buyersDatas.size();
    }

    @Override
    public boolean useHeader() {
        // With no header, adapter positions and list indexes are the same.
        return false;
    }

    /**
     * Static, so it keeps no reference to the adapter. Views are looked up once here and reused on
     * every bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public LinearLayout lv_item_product_select_view;
        public TextView brand_name,status,attributes;

        public ItemViewHolder(View view) {
            super(view);
            lv_item_product_select_view = (LinearLayout) view.findViewById(R.id.lv_item_product_select_view);
            ivImage = (ImageView) view.findViewById(R.id.image);
            brand_name = (TextView) view.findViewById(R.id.brand_name);
            status = (TextView) view.findViewById(R.id.status);
            attributes = (TextView) view.findViewById(R.id.attributes);
        }
    }

}
