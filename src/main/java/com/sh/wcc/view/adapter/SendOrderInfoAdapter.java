/*
 * Lists orders in a RecyclerView below one header row, binding each Order to a row with its order
 * id, its first product's image and name, its grand total and its product count. The constructor
 * keeps the caller's list by reference and reads it on every count and bind. Header and order rows
 * use separate layouts and holders. A tap on an order row's bubble view is mapped from adapter
 * position back to a list index, and that index and its Order are passed to the listener set
 * through setOnProductClickListener.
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

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.order.Order;

import java.util.List;

public class SendOrderInfoAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Kept by reference and read directly by getItem and getBasicItemCount, so it must not be
     * null.
     */
    private List<Order> mItems;

    /**
     * Receives taps on the bubble view of each order row.
     */
    private OnOrderClickListener mListener;

    public interface OnOrderClickListener {
        void onClick(Order item, int position);
    }
    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnProductClickListener(OnOrderClickListener listener){
        mListener = listener;
    }

    public SendOrderInfoAdapter(Context context,List<Order> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * position must already be an index into mItems, with no header offset.
     */
    private Order getItem(int position) {
        return mItems.get(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_order_header, parent, false);
        return new HeadViewHolder(itemView);
    }
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View itemView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.send_order_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Order item = getItem(position);
        itemHolder.txt_brand_name_.setText(item.real_order_id);
        final List<CartProduct> products=item.products;
        // Only the first product supplies the picture and name. The bracketed count is the size of
        // the whole products list. When products is null or empty, only the order id is written to
        // the row.
        if (products!=null && !products.isEmpty()){
            CartProduct product=products.get(0);
            GlideHelper.loadProductImage(itemHolder.product_photo,product.product_image);
            itemHolder.txt_price_name.setText("\u8ba2\u5355\u91d1\u989d:");
            itemHolder.txt_dingdan.setText("\u8ba2\u5355\u53f7:");
            itemHolder.txt_product_name.setText(product.product_name);
            // grand_total is shown exactly as the model holds it, with no formatting here.
            itemHolder.txt_price_.setText(item.grand_total);
            itemHolder.txt_number.setVisibility(View.VISIBLE);
            // The count sits between two fixed strings, so a list of 3 products puts 3 between
            // them.
            itemHolder.txt_number.setText("("+products.size()+"\u4ef6)");

        }
    }

    @Override
    public int getBasicItemType(int position) {
        // There is a single row type, so every order shares one holder kind.
        return 0;
    }

    @Override
    public boolean useHeader() {
        // One header row precedes the orders, which shifts every order's adapter position up by
        // one.
        return true;
    }

    @Override
    public int getBasicItemCount() {
        // Counts orders only; the header row is not included in this number.
        return mItems.size();
    }


    /**
     * Non-static so its click handler can reach the adapter's getItem, useHeader, isUseFooter,
     * getBasicItemCount and mListener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView product_photo;
        public TextView txt_number,txt_brand_name_,txt_product_name,txt_price_name,txt_dingdan,txt_price_;
        public RelativeLayout bubble;

        public ItemViewHolder(View view) {
            super(view);
            product_photo = (ImageView) view.findViewById(R.id.product_photo);
            txt_brand_name_ = (TextView) view.findViewById(R.id.txt_brand_name_);
            txt_product_name = (TextView) view.findViewById(R.id.txt_product_name);
            txt_price_ = (TextView) view.findViewById(R.id.txt_price_);
            txt_price_name = (TextView) view.findViewById(R.id.txt_price_name);
            txt_dingdan = (TextView) view.findViewById(R.id.txt_dingdan);
            bubble = (RelativeLayout) view.findViewById(R.id.bubble);
            txt_number = (TextView) view.findViewById(R.id.txt_number);
            // The listener is attached once per holder, not per bind, so it reads the current
            // position at tap time instead of capturing one.
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ItemViewHolder.this.getAdapterPosition();
                    // NO_POSITION means the holder has no current adapter position, for example
                    // while its item is being removed, so the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Adapter positions count the header, so adapter position 1 becomes order
                    // index 0.
                    if (useHeader()) {
                        position--;
                    }
                    // Drops taps that map past the last order when a footer row is in use.
                    if (isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }
                    final Order item = getItem(position);
                    mListener.onClick(item,position);
                }
            });
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder{

        public HeadViewHolder(View view) {
            super(view);

        }
    }

}
