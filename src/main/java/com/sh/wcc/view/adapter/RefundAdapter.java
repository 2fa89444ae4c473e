/*
 * Lists refund records as rows showing order number, status, product image and name, returned
 * quantity, options, amounts and request time, on top of BaseRecyclerViewAdapter. Tapping a row
 * opens AskRefundActivity for that order item. Tapping the chat text starts a chat about the
 * order's increment_id. Both click handlers turn the adapter position into a list index the same
 * way and stop on positions that are unbound or past the list.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.order.RefundItem;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.order.AskRefundActivity;
import com.sh.wcc.view.order.refound.RefoundOrReturnsActivity;

import java.util.List;

public class RefundAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<RefundItem> mItems;

    public RefundAdapter(Context context, List<RefundItem> items) {
        mContext = context;
        mItems = items;
    }


    @Override
    public boolean useHeader() {
        return super.useHeader();
    }

    private RefundItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_refund, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        RefundAdapter.ItemViewHolder itemViewHolder = (RefundAdapter.ItemViewHolder) holder;
        RefundItem item = getItem(position);
        // The order number is shown after a fixed label prefix.
        itemViewHolder.real_order_id.setText("订单："+item.increment_id);
        // The view held in created_at shows status_label; the request time goes to
        // tvshenqingshijian at the end of binding.
        itemViewHolder.created_at.setText(item.status_label);
        GlideHelper.loadImage(itemViewHolder.imageView, item.product_image_url);
        itemViewHolder.product_name.setText(item.product_name);
        // The quantity line is written only when qty is above 0, and cleared otherwise.
        if(item.qty>0){
            itemViewHolder.product_option.setText("退"+item.qty+"件");
        }else{
            itemViewHolder.product_option.setText("");
        }

        // The field names don't match the content: product_qty shows options_label and price shows
        // money_tip.
        itemViewHolder.product_qty.setText(item.options_label);
        itemViewHolder.price.setText(item.money_tip);

        // Points are added only when positive; e.g. formatted_money "100.00" and points 50 give
        // "100.00 + 50P", while 0 points show just "100.00".
        if(item.points>0){
            itemViewHolder.pricexxl.setText(item.formatted_money+" + "+item.points +"P");
        }else{
            itemViewHolder.pricexxl.setText(item.formatted_money);
        }

        itemViewHolder.tvshenqingshijian.setText(item.created_at);//申请时间
    }


    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView real_order_id;
        public TextView brand_name;
        public TextView product_name;
        public TextView product_option;
        public TextView product_qty;
        public TextView status;
        public TextView price;
        public TextView pricexxl;
        public TextView created_at;
        public TextView tvshenqingshijian;
        public TextView tv_call_chat;


        public ItemViewHolder(View itemView) {
            super(itemView);

            real_order_id = (TextView) itemView.findViewById(R.id.real_order_id);
            created_at = (TextView) itemView.findViewById(R.id.create_date);

            imageView = (ImageView)itemView.findViewById(R.id.product_photo);
            brand_name = (TextView) itemView.findViewById(R.id.brand_name);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_option = (TextView) itemView.findViewById(R.id.product_option);
            product_qty = (TextView) itemView.findViewById(R.id.product_qty);
            tvshenqingshijian = (TextView) itemView.findViewById(R.id.tvshenqingshijian);
            status = (TextView) itemView.findViewById(R.id.status);
            price = (TextView) itemView.findViewById(R.id.price);
            pricexxl = (TextView) itemView.findViewById(R.id.pricexxl);
            tv_call_chat = (TextView) itemView.findViewById(R.id.tv_call_chat);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // With a header at adapter position 0, the list index is one less than the
                    // adapter position.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    }else {
                        position = getAdapterPosition();
                    }
                    // Stops on the -1 of an unbound holder and, when a footer is used, on
                    // positions past the last item.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    RefundItem refundItem = getItem(position);

                    // AskRefundActivity receives the refund's order_id and order_item_id under
                    // these two extra keys.
                    Intent intent=new Intent(mContext, AskRefundActivity.class);
                    intent.putExtra("intent_order_id", refundItem.order_id);
                    intent.putExtra("intent_order_item_id", refundItem.order_item_id);
                    mContext.startActivity(intent);

                }
            });

            tv_call_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // Same header offset as the row click, so both handlers resolve the same item.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    }else {
                        position = getAdapterPosition();
                    }
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    RefundItem refundItem = getItem(position);
                    // The cast requires the adapter to be built with a RefoundOrReturnsActivity as
                    // its context; the chat is keyed by increment_id with null as the third
                    // argument.
                    ChatActivity.startChatFromOrder((RefoundOrReturnsActivity) mContext, refundItem.increment_id, null);
                }
            });
        }
    }
}
