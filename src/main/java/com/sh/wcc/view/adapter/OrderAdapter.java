/*
 * Binds a list of orders into RecyclerView rows that show the order number, date, product image,
 * brand, name, item and package count, total price and a status label. The base adapter drives
 * onCreateBasicItemViewHolder, onBindBasicItemView and getBasicItemCount, and supplies the
 * optional header and footer rows. Each holder's click handlers map the adapter position back to a
 * list index by removing the header offset and ignoring footer positions. They then toggle the
 * child-order section in place, open TrackingActivity, or forward the order to the
 * OnOrderClickListener. The list is kept by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.order.TrackingActivity;

import java.util.List;

public class OrderAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    /**
     * Held as passed in, not copied; its size is the number of basic rows and its indices are what
     * getItem expects.
     */
    private List<Order> mItems;
    /**
     * Read when each holder is constructed, so it must be set before rows are created for the row
     * click to be attached.
     */
    private OnOrderClickListener mListener;
    private int screenWidth;

    public OrderAdapter(Context context, List<Order> items) {
        mContext = context;
        mItems = items;
        // Width in pixels, read once from the display metrics at construction.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnProductClickListener(OnOrderClickListener listener) {
        mListener = listener;
    }

    /**
     * Takes a list index, not an adapter position; callers subtract the header offset first.
     */
    private Order getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // Defers to the base adapter; the click handlers below rely on this value to compute the
        // header offset.
        return super.useHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getBasicItemType(int position) {
        // A single view type, so every basic row is inflated from the same layout.
        return 0;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Order item = getItem(position);

        itemHolder.real_order_id.setText(item.real_order_id);
        itemHolder.created_at.setText(item.created_at);

        ProductItem product = item.product;
        if (product != null) {
            GlideHelper.loadProductImage(itemHolder.imageView, product.image_url );
            itemHolder.brand_name.setText(product.brand_name);
            itemHolder.description.setText(product.name);
            // Package count is only shown for orders that are neither canceled nor pending
            if ("canceled".equals(item.status) || "pending".equals(item.status)) {
                // With item_count 3 this shows "3" directly followed by the product_items text;
                // other statuses add three spaces and package_num.
                itemHolder.count.setText(item.item_count + mContext.getString(R.string.product_items));
            } else
                itemHolder.count.setText(item.item_count + mContext.getString(R.string.product_items) + "   " + item.package_num);
            itemHolder.tv_order_price.setText(item.total.formatted_grand_total);
        }

        // Pending shows a label built around validity_period, canceled shows the cancel_status
        // text, and every other status hides the label so a recycled row does not keep it.
        if ("pending".equals(item.status)) {
            itemHolder.status.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.status, View.VISIBLE);
            itemHolder.status.setText("剩余" + item.validity_period + "分钟");
        } else if ("canceled".equals(item.status)) {
            itemHolder.status.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.status, View.VISIBLE);
            itemHolder.status.setText(mContext.getString(R.string.cancel_status));
        } else {
            itemHolder.status.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.status, View.GONE);
        }
        // Tracking is hidden on every bind regardless of status.
        itemHolder.btn_tracking.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemHolder.btn_tracking, View.GONE);
        // Every bind starts the row collapsed, so a recycled holder does not keep another order's state.
        itemHolder.tv_show_.setText("查看全部子订单");
        itemHolder.cb_checkbox.setChecked(false);
        itemHolder.lv_child_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemHolder.lv_child_view, View.GONE);
        itemHolder.lv_child_item_view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(itemHolder.lv_child_item_view, View.VISIBLE);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    /**
     * The button is shown only when code is 4, 5, 6 or 9 and trade_code is not 1; for example code
     * 5 with trade_code 0 is shown, while code 5 with trade_code 1 or code 3 is hidden.
     */
    private void initButtons(Button btn, int code, int trade_code) {
        if (code != 5 && code != 4 && code != 6 && code != 9) {
            btn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn, View.GONE);
        } else if (trade_code == 1) {
            btn.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(btn, View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
        }
    }

    /**
     * Views are looked up once per holder and reused when RecyclerView recycles it for another
     * order.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView real_order_id;
        public TextView created_at;
        public ImageView imageView;
        public TextView brand_name;
        public TextView description;
        public TextView status;
        public TextView count;
        public Button btn_tracking;
        public LinearLayout btn_chat;
        public TextView tv_show_;
        public LinearLayout lv_child_view;
        public LinearLayout lv_child_view_show_hide_view;
        public CheckBox cb_checkbox;
        public TextView tv_order_price;
        public LinearLayout lv_child_item_view;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            real_order_id = (TextView) itemView.findViewById(R.id.real_order_id);
            created_at = (TextView) itemView.findViewById(R.id.create_date);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            brand_name = (TextView) itemView.findViewById(R.id.brand_name);
            description = (TextView) itemView.findViewById(R.id.description);
            status = (TextView) itemView.findViewById(R.id.status);
            count = (TextView) itemView.findViewById(R.id.item_count);
            btn_tracking = (Button) itemView.findViewById(R.id.btn_tracking);
            btn_chat = (LinearLayout) itemView.findViewById(R.id.btn_chat);
            lv_child_view = (LinearLayout) itemView.findViewById(R.id.lv_child_view);
            lv_child_view_show_hide_view = (LinearLayout) itemView.findViewById(R.id.lv_child_view_show_hide_view);
            tv_show_ = (TextView) itemView.findViewById(R.id.tv_show_);
            cb_checkbox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            lv_child_item_view = (LinearLayout) itemView.findViewById(R.id.lv_child_item_view);
            tv_order_price = (TextView) itemView.findViewById(R.id.tv_order_price);

            // Expand and collapse state lives only in the checkbox and view visibility of this
            // holder, not in the order data, so the next bind resets it.
            lv_child_view_show_hide_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Adapter position includes the header row; with a header, adapter position 3
                    // is list index 2.
                    int index = useHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
                    // Guards against the footer row: with 5 orders and a header, the footer sits
                    // at adapter position 6, and 6 - 1 = 5 >= 5, so the click is ignored.
                    if (isUseFooter() && (getAdapterPosition() - (useHeader() ? 1 : 0)) >= getBasicItemCount()) {
                        return;
                    }
                    // A checked box means the child list is open, so this branch collapses it and
                    // shows the single-item view again.
                    if(cb_checkbox.isChecked()){
                        tv_show_.setText("查看全部子订单");
                        cb_checkbox.setChecked(false);
                        lv_child_view.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(lv_child_view, View.GONE);
                        lv_child_item_view.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(lv_child_item_view, View.VISIBLE);
                    }else{
                        tv_show_.setText("收起全部子订单");
                        cb_checkbox.setChecked(true);
                        lv_child_view.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(lv_child_view, View.VISIBLE);
                        lv_child_item_view.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(lv_child_item_view, View.GONE);
                    }
                }
            });
            // If no listener was set yet, this holder never gets a row click, even if one is set
            // later.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        int index = useHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
                        // A negative index covers clicks on the header, or a position of -1 when
                        // the holder is no longer bound; both are ignored.
                        if (index < 0 || (isUseFooter() && (getAdapterPosition() - (useHeader() ? 1 : 0)) >= getBasicItemCount())) {
                            return;
                        }
                        Order item = getItem(index);
                        // Passes only the order id, not the whole order.
                        mListener.onClick(item.order_id);
                    }
                });
            }

            btn_tracking.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int index = useHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
                    if (index < 0 || (isUseFooter() && (getAdapterPosition() - (useHeader() ? 1 : 0)) >= getBasicItemCount())) {
                        return;
                    }
                    // The analytics event is sent before the order is read and the activity is
                    // started.
                    BaiduEventHelper.onBaiduEvent(mContext, "order_list_click_tracking");
                    Order item = getItem(index);
                    Intent intent = new Intent(mContext, TrackingActivity.class);
                    // TrackingActivity receives the order item id, the product image URL and a
                    // source tag under these extra keys.
                    intent.putExtra("intent_order_item_id", item.order_item_id);
                    intent.putExtra("intent_order_product_image", item.product.image_url);
                    intent.putExtra(BaseActivity.SOURCE, "order_list_click_tracking");
                    mContext.startActivity(intent);
                }
            });

            btn_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int index = useHeader() ? getAdapterPosition() - 1 : getAdapterPosition();
                    if (index < 0 || (isUseFooter() && (getAdapterPosition() - (useHeader() ? 1 : 0)) >= getBasicItemCount())) {
                        return;
                    }
                    Order order = getItem(index);
                    // Orders without a product are not forwarded, and the listener gets the list
                    // index rather than the adapter position.
                    if (order.product == null || mListener == null) return;
                    mListener.onChatClickListener(order, index);
                }
            });
        }
    }

    /**
     * Implemented by the screen that hosts the list; it is registered through
     * setOnProductClickListener.
     */
    public interface OnOrderClickListener {
        void onClick(String orderId);

        void onChatClickListener(Order order, int position);
    }
}
