/*
 * Shows a list of orders in a RecyclerView through the basic-item hooks of
 * BaseRecyclerViewAdapter, and each row gets one inflated order_list_item_view layout.
 * onBindBasicItemView fills a recycled ItemViewHolder from one Order. It writes the order number,
 * with a coloured tag that depends on order_type. It then shows either a scrollable strip of
 * thumbnails (more than one product) or the details of the first product (exactly one). Last, it
 * sets up the action button from the status and the presale deposit phase. The holder's click
 * handlers turn the adapter position into an index in mItems, skipping the header row when there
 * is one, and pass the Order or its real_order_id to the OnOrderClickListener set through
 * setOnProductClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.order.Order;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Used to read resources (dimensions, colours, drawables, strings) and to create thumbnail
     * ImageViews while binding.
     */
    private final Context mContext;
    private List<Order> mItems;
    private OnOrderClickListener mListener;
    /**
     * Read once in the constructor, so a later change in screen width is not picked up. Each
     * thumbnail is a fifth of it: 1080 px gives 216 px per image.
     */
    private int screenWidth;
    /**
     * Holds the subscription from the most recent daojishi call. The completion action disposes
     * through this field.
     */
    private Disposable mDisponsable;


    private String orderStatus;

    public OrderListAdapter(Context context, List<Order> items, String orderStatus) {
        mContext = context;
        this.mItems = items;
        this.orderStatus = orderStatus;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * May remain null. Every click path checks it before calling.
     */
    public void setOnProductClickListener(OnOrderClickListener listener) {
        mListener = listener;
    }

    private Order getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Only defers to the base class. The holder's click handlers ask it whether to subtract one
     * for a header row.
     */
    @Override
    public boolean useHeader() {
        return super.useHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final Order item = getItem(position);

        // The span covers characters 0 to 4, which is the four-character bracketed tag such as
        // "[拼团]", so only the tag is coloured and the order number keeps the default colour.
        if (item.order_type == 2) {
            String real = "[拼团] 订单号：" + item.real_order_id;
            SpannableString spannableString = new SpannableString(real);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
            spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.real_order_id.setText(spannableString);
        } else if (item.order_type == 3) {
            String real = "[预售] 订单号：" + item.real_order_id;
            SpannableString spannableString = new SpannableString(real);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
            spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.real_order_id.setText(spannableString);
        } else if (item.order_type == 4) {
            String real = "[砍价] 订单号：" + item.real_order_id;
            SpannableString spannableString = new SpannableString(real);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
            spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.real_order_id.setText(spannableString);
        } else {
            holder.real_order_id.setText("订单号：" + item.real_order_id);
        }


        // Reset on every bind because the presale branch below may change this label, and holders
        // are reused between rows.
        holder.tv_pay_name.setText("合计：");

        final int imageWidth = screenWidth / 5;
        // Used only as the left inset of the first thumbnail.
        int paddingDimen = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
        // More than one product shows the horizontal strip. Exactly one product shows the
        // single-product block. A null or empty list changes neither view, so the holder keeps
        // whatever it showed last.
        if (item.products != null && item.products.size() > 1) {
            holder.center_horizontal.setVisibility(View.VISIBLE);
            holder.rv_product_view.setVisibility(View.GONE);

            // The holder may have been used for another order, so earlier thumbnails are removed
            // before new ones are added.
            holder.lv_product_img_view.removeAllViews();
            for (int i = 0; i < item.products.size(); i++) {

                ImageView imageView = new ImageView(mContext);
                // Height is 76.8 dp converted to pixels for the current density. Width is the
                // fifth of the screen computed above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, Utils.dip2px(mContext, 76.8f));
                imageView.setLayoutParams(layoutParams);

                if (i == 0) {
                    // The first thumbnail gets the activity padding on its left, except on API 28
                    // (P), where it gets none. Later thumbnails use home_cell_padding as the gap
                    // between images.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        imageView.setPadding(0, 0, 0, 0);
                    } else {
                        imageView.setPadding(paddingDimen, 0, 0, 0);
                    }
                } else {
                    int layoutPadding = mContext.getResources().getDimensionPixelSize(R.dimen.home_cell_padding);
                    imageView.setPadding(layoutPadding, 0, 0, 0);
                }

                GlideHelper.loadImage(imageView, item.products.get(i).product_image);
                holder.lv_product_img_view.addView(imageView);
            }
            // A click on the strip reports the order id captured at bind time, without the
            // position arithmetic the holder's own listeners use.
            holder.lv_product_img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(item.real_order_id);
                    }
                }
            });
        } else {
            if (item.products != null && !item.products.isEmpty()) {

                // Only the first product is shown in this layout.
                CartProduct product = item.products.get(0);

                holder.center_horizontal.setVisibility(View.GONE);
                holder.rv_product_view.setVisibility(View.VISIBLE);

                GlideHelper.loadImage(holder.imageView, product.product_image);
                holder.brand_name.setText(product.product_name);
                // Quantity, the "件" unit, two spaces, then the options label. For example, 2 and
                // "M" give "2件  M".
                holder.description.setText(product.product_qty + "件  " + product.options_label);


                holder.tv_price.setText(product.product_price);
            }
        }
        holder.tv_pay_price.setText(item.grand_total);
        // Cleared explicitly so that a reused row does not keep the previous order's package text.
        if (!TextUtils.isEmpty(item.package_info)) {
            holder.tv_package_info.setText(item.package_info);
        } else {
            holder.tv_package_info.setText("");
        }

        holder.tv_order_pay.setText(item.status_label);
        // Defaults are restored before the status branches because a reused holder may have a
        // hidden or disabled button left from another order.
        holder.tv_button.setVisibility(View.VISIBLE);//默认显示按钮，隐藏分享好友
        holder.tvshareFriend.setVisibility(View.GONE);
        holder.tv_button.setEnabled(true);
        // Unpaid orders get a pay button. Statuses outside the four checked here keep the defaults
        // and the "合计：" label.
        if ("pending".equals(item.status)) {

            holder.tv_button.setText("支付");
            holder.tv_button.setBackgroundResource(R.drawable.customer_progress_wl_button);
            holder.tv_button.setTextColor(mContext.getResources().getColor(R.color.cart_btn_color));

            if (item.order_type == 3) {
                // Presale deposit phases: 1 labels the amount as a deposit; 2 labels it full
                // payment and greys out and disables the button; 3 labels it full payment and
                // keeps the button enabled; 0 hides the button. Any other value keeps the pay
                // button as set above.
                if (item.deposit_phase == 1) {
                    holder.tv_pay_name.setText("定金：");
                }
                if (item.deposit_phase == 2) {
                    holder.tv_pay_name.setText("全款：");
                    holder.tv_button.setBackground(mContext.getResources().getDrawable(R.drawable.btn_danhui_rectangle));
                    holder.tv_button.setTextColor(mContext.getResources().getColor(R.color.line));
                    holder.tv_button.setEnabled(false);
                }
                if (item.deposit_phase == 3) {
                    holder.tv_pay_name.setText("全款：");
                }
                if (item.deposit_phase == 0) {
                    holder.tv_button.setVisibility(View.GONE);
                }
            }
        } else if ("canceled".equals(item.status)) {
            // For a cancelled order the same button shows the delete text. The click still goes to
            // onChatClickListener, which must decide what to do from the order's status.
            holder.tv_button.setText(mContext.getResources().getString(R.string.delete));
            holder.tv_button.setBackgroundResource(R.drawable.askfund_bottom_but);
            holder.tv_button.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        } else if ("processing".equals(item.status) || "complete".equals(item.status) || "closed".equals(item.status)) {
            // For a group-buy order with groupon_status 1, the share view replaces the button. The
            // text and style set below still apply to the hidden button.
            if (item.order_type == 2 && item.groupon_status == 1) {
                //拼团订单 groupon_status == 1 时隐藏按钮，显示分享好友
                holder.tv_button.setVisibility(View.GONE);
                holder.tvshareFriend.setVisibility(View.VISIBLE);
            }
            holder.tv_button.setText("联系客服");
            holder.tv_button.setBackgroundResource(R.drawable.askfund_bottom_but);
            holder.tv_button.setTextColor(mContext.getResources().getColor(R.color.light_gray));
        }


    }


    // 倒计时：每秒刷新剩余时间
    private void daojishi(int times, TextView tvGroupEndTime) {
        // Emits indexes 0 to times−1, the first at once and then one a second, and shows
        // times−index each time. For example, times = 3 shows 3, 2, 1 seconds.
        // onBackpressureLatest keeps only the newest tick if the main thread falls behind. For
        // times ≤ 0 nothing is started.
        if (times > 0) {
            mDisponsable = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long index) throws Exception {
                            String timeStr = Utils.formatDuring((int) (times - index));
                            tvGroupEndTime.setText("剩余时间" + timeStr);
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs once the last index has been emitted and disposes the
                            // subscription held in mDisponsable.
                            if (!mDisponsable.isDisposed()) {
                                mDisponsable.dispose();
                            }
                        }
                    })
                    .subscribe();
        }


    }


    @Override
    public int getBasicItemCount() {
        // Counts only orders, and mItems must not be null.
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every order row uses the same single layout.
        return 0;
    }

    /**
     * Shows the cancel button only when type is 4, 5, 6 or 9 and orderStatus is not 1. In all
     * other cases it is hidden.
     */
    private void initButtons(Button btnCancel, int type, int orderStatus) {
        if (type == 5 || type == 4 || type == 6 || type == 9) {
            if (orderStatus != 1) {
                btnCancel.setVisibility(View.VISIBLE);
            } else {
                btnCancel.setVisibility(View.GONE);
            }
        } else {
            btnCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up all row views once per inflated layout. The click listeners set here read the
     * current adapter position at click time, so they stay correct after the holder is rebound to
     * another order.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView real_order_id;
        public TextView tv_order_pay;

        public HorizontalScrollView center_horizontal;
        public LinearLayout lv_product_img_view;
        public RelativeLayout rv_product_view;

        public ImageView imageView;
        public TextView brand_name;
        public TextView tv_price;

        public TextView description;

        public TextView tv_pay_price;
        public TextView tv_button;
        public TextView tv_pay_name;
        public LinearLayout lv_product_view;
        public TextView tv_package_info;
        public TextView tvshareFriend;


        public ItemViewHolder(View itemView) {
            super(itemView);


            // Field names do not always match the layout ids: brand_name is tv_product_name,
            // description is tv_product_xxl, and tv_button is tv_call_chat.
            real_order_id = ((TextView) itemView.findViewById(R.id.real_order_id));
            tv_order_pay = ((TextView) itemView.findViewById(R.id.tv_order_pay));
            center_horizontal = itemView.findViewById(R.id.center_horizontal);
            lv_product_img_view = itemView.findViewById(R.id.lv_product_img_view);
            rv_product_view = itemView.findViewById(R.id.rv_product_view);
            imageView = itemView.findViewById(R.id.iv_product);
            brand_name = itemView.findViewById(R.id.tv_product_name);
            description = itemView.findViewById(R.id.tv_product_xxl);
            tv_price = itemView.findViewById(R.id.tv_price);

            tv_pay_name = itemView.findViewById(R.id.tv_pay_name);
            tv_pay_price = itemView.findViewById(R.id.tv_pay_price);//实付款金额


            tv_button = itemView.findViewById(R.id.tv_call_chat);
            lv_product_view = itemView.findViewById(R.id.lv_product_view);
            tv_package_info = itemView.findViewById(R.id.tv_package_info);
            tvshareFriend = itemView.findViewById(R.id.tvshareFriend);


            // A click anywhere on the row opens the order, reporting its real_order_id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // With a header, adapter position 1 is order 0, so one is subtracted.
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }


                    // A negative index covers the header row and RecyclerView.NO_POSITION (−1) for
                    // a holder no longer bound. An index past the order count covers the footer
                    // row.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    if (mListener != null) {
                        Order order = getItem(position);
                        mListener.onClick(order.real_order_id);
                    }

                }
            });


            // Whatever the button currently reads (pay, delete or contact support), the click
            // always goes to onChatClickListener with the whole Order and its list index.
            tv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    if (mListener != null) {
                        Order order = getItem(position);
                        mListener.onChatClickListener(order, position);
                    }
                }


            });

            // Uses the same position conversion and guards as the row click, then passes the order
            // to onShareFriend.
            tvshareFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    if (mListener != null) {
                        Order order = getItem(position);
                        mListener.onShareFriend(order, position);
                    }
                }


            });


        }
    }

    /**
     * Callbacks for the three kinds of click on an order row. The implementer receives list
     * indexes with any header already subtracted.
     */
    public interface OnOrderClickListener {
        void onChatClickListener(Order order, int position);

        void onClick(String orderId);

        void onShareFriend(Order order, int position);
    }

}
