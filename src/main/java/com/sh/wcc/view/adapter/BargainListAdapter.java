/*
 * Binds one row per bargain order into a RecyclerView, picking the product layout by product count
 * and the lower part of the row by the order's status string. onBindBasicItemView first resets
 * every status-dependent view to a default, then one branch changes only what differs; for orders
 * still being bargained it starts a once-per-second countdown through daojishi. A running
 * countdown is held both in the row's holder and in the shared mDisponsable, so a rebind or the
 * owning screen can stop it. Row buttons work out their position when clicked and pass the Order
 * to an OnOrderClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 砍价订单列表适配器
 */
public class BargainListAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;

    /**
     * The caller's list is kept by reference and read by position, so changes to it show after a
     * refresh call.
     */
    private List<Order> mItems;

    /**
     * Width in pixels, read once in the constructor; each thumbnail in the multi-product strip is
     * a fifth of it.
     */
    private int screenWidth;

    /**
     * Optional; every click path checks it for null, so rows work without one.
     */
    private OnOrderClickListener mListener;

    /**
     * Shared by all rows: each countdown is added when started and removed, which also disposes
     * it, when it finishes or its row is rebound. Being public, it can be cleared from outside to
     * stop every countdown at once.
     */
    public CompositeDisposable mDisponsable = new CompositeDisposable();


    private String orderStatus;

    /**
     * The screen width is read only here, so a later change of width does not reach the thumbnail
     * sizes.
     */
    public BargainListAdapter(Context context, List<Order> items, String orderStatus) {

        mContext = context;
        mItems = items;
        this.orderStatus = orderStatus;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The listener is read at click time, so it can be set before or after rows exist.
     */
    public void setOnProductClickListener(OnOrderClickListener listener) {
        mListener = listener;
    }

    /**
     * The position excludes any header; a position outside the list makes List.get throw.
     */
    private Order getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the base default, false, so adapter and data positions are equal and the click
     * handlers never take their minus-one branch.
     */
    @Override
    public boolean useHeader() {
        return super.useHeader();
    }

    /**
     * One layout serves every row, since getBasicItemType always returns 0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.my_kanjia_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Receives a data position, with any header offset already removed by the base class. Holders
     * are reused, so each view whose state depends on the order is set again here; a view left
     * alone would still show the previous order's data.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        final Order item = getItem(position);
        itemViewHolder.real_order_id.setText("订单号：" + item.real_bargain_id);
        itemViewHolder.tv_order_pay.setText(item.status_label);
        // Example: on a 1080 px wide screen each thumbnail is 216 px wide, so about five fit
        // before the strip has to scroll.
        int substrWidth = screenWidth / 5;
        final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);

        //先处理产品图片,产品有多个时横向排列显示图片
        if (item.products != null && item.products.size() > 1) {
            itemViewHolder.center_horizontal.setVisibility(View.VISIBLE);
            itemViewHolder.rv_product_view.setVisibility(View.GONE);
            // Clearing first stops a reused row from showing this order's images after the
            // previous order's.
            itemViewHolder.lv_product_img_view.removeAllViews();
            for (int i = 0; i < item.products.size(); i++) {
                ImageView img = new ImageView(mContext);
                // The height of 76.8 dp is converted to pixels for the current screen density.
                img.setLayoutParams(new LinearLayout.LayoutParams(substrWidth, Utils.dip2px(mContext, 76.8f)));
                if (i == 0) {
                    // On API level 28 the first image gets no left padding; on other levels it is
                    // inset by activity_padding. Later images use home_cell_padding as the gap
                    // between them.
                    if (android.os.Build.VERSION.SDK_INT == 28) {
                        img.setPadding(0, 0, 0, 0);
                    } else {
                        img.setPadding(padding, 0, 0, 0);
                    }
                } else {
                    img.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.home_cell_padding), 0, 0, 0);
                }
                GlideHelper.loadImage(img, item.products.get(i).product_image);
                itemViewHolder.lv_product_img_view.addView(img);
            }
            // The listener is replaced on each bind, so it reports the order and position of the
            // latest bind.
            itemViewHolder.lv_product_img_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(item, position);
                    }
                }
            });
            //只有一个产品时显示单个产品视图
        } else if (item.products != null && !item.products.isEmpty()) {
            // Only the first product is read; this branch runs when the list holds exactly one.
            final CartProduct cartProduct = item.products.get(0);
            itemViewHolder.center_horizontal.setVisibility(View.GONE);
            itemViewHolder.rv_product_view.setVisibility(View.VISIBLE);
            //产品图片
            GlideHelper.loadImage(itemViewHolder.imageView, cartProduct.product_image);
            //设置品牌名和产品名称
            String product_name = cartProduct.product_name;
            SpannableString builder = new SpannableString(product_name);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
            // Colors the first four characters of the product name, or the whole name if it is
            // shorter than four characters.
            builder.setSpan(redSpan, 0, Math.min(4, product_name.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.brand_name.setText(builder);

            //设置产品的颜色和商品的数量
            itemViewHolder.description.setText(cartProduct.product_qty + "件  " + cartProduct.options_label);

            //设置产品目标价格
            String priceP = "目标价：" + cartProduct.format_target_price;
            SpannableString priceSpan = new SpannableString(priceP);
            // The label prefix 目标价： is four characters, so the span from index 4 to the end colors
            // only the formatted price.
            priceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 4, priceP.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.tv_price.setText(priceSpan);
            itemViewHolder.rv_product_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(item, position);
                    }
                }
            });
        }

        // A reused row stops the countdown of its earlier order and gets the layout's defaults back.
        if (itemViewHolder.countdown != null) {
            // CompositeDisposable.remove also disposes the removed countdown, so its ticks stop
            // writing into this row's time view.
            mDisponsable.remove(itemViewHolder.countdown);
            itemViewHolder.countdown = null;
        }
        // Defaults for every status: totals shown, bargaining panel and both action buttons
        // hidden, red status label and black notice text. Each branch below changes only what
        // differs from these.
        itemViewHolder.lvTotalsView.setVisibility(View.VISIBLE);
        itemViewHolder.lvBargainPadding.setVisibility(View.GONE);
        itemViewHolder.tvKanjiaPay.setVisibility(View.GONE);
        itemViewHolder.tvKanjiaLookOrder.setVisibility(View.GONE);
        itemViewHolder.tv_order_pay.setTextColor(mContext.getResources().getColor(R.color.red));
        itemViewHolder.tv_pay_name.setTextColor(mContext.getResources().getColor(R.color.black));
        if ("pending".equals(item.status)) {//砍价中
            itemViewHolder.lvTotalsView.setVisibility(View.GONE);
            itemViewHolder.lvBargainPadding.setVisibility(View.VISIBLE);
            // A zero or negative period starts no countdown and leaves countdown null.
            if (item.bargain_order_validity_period > 0) {
                itemViewHolder.countdown = daojishi(item.bargain_order_validity_period, itemViewHolder.tvKanjiaTimeNext);
            }
            String first = "已砍" + item.already_bargain_price + "元";
            String last = "，还差" + item.remain_price + "元";
            SpannableStringBuilder builder = new SpannableStringBuilder(first);
            //顺序要一样设置
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(last);
            // After the append, first.length() + 3 skips the three characters of ，还差 and length
            // minus 1 stops before the final 元; e.g. appending ，还差7.5元 colors only 7.5.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), first.length() + 3, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            itemViewHolder.tvKanjiaPrice.setText(builder);

            String daoshouPrice = "已砍至" + item.format_checkout_price + "元";
            SpannableString spannableString = new SpannableString(daoshouPrice);
            // Index 3 skips 已砍至 and the end stops before 元, so only the checkout price is colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), 3, daoshouPrice.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemViewHolder.tvDaoshoujia.setText(spannableString);


        } else if ("processing".equals(item.status) || "failed".equals(item.status)) {//砍价成功/砍价失败
            // Both success and failure turn the status label green and show the notice, the price
            // line and the pay button.
            itemViewHolder.tv_order_pay.setTextColor(mContext.getResources().getColor(R.color.green));
            itemViewHolder.tv_pay_name.setText(item.bargain_order_notice);
            itemViewHolder.tvKanjiaPrice.setVisibility(View.VISIBLE);
            // Success shows the whole notice in cart_btn_color; failure keeps the black default
            // and colors part of the notice instead.
            if ("processing".equals(item.status)) {
                itemViewHolder.tv_pay_name.setTextColor(mContext.getResources().getColor(R.color.cart_btn_color));
            } else {
                SpannableString spannableString = new SpannableString(item.bargain_order_notice);
                // The span starts after the notice's first three characters and ends before its
                // first 元, so the notice needs a 元 at index 3 or later for the span bounds to
                // hold.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), 3, item.bargain_order_notice.indexOf("元"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemViewHolder.tv_pay_name.setText(spannableString);
            }
            itemViewHolder.tvKanjiaPay.setVisibility(View.VISIBLE);
        } else if ("closed".equals(item.status)) {//已关闭
            // Closed orders keep all defaults and change only the notice text.
            itemViewHolder.tv_pay_name.setText(item.bargain_order_notice);
        } else {
            // Any other status, null included, shows the look-order button and a darker status
            // label.
            itemViewHolder.tv_pay_name.setText(item.bargain_order_notice);
            itemViewHolder.tvKanjiaLookOrder.setVisibility(View.VISIBLE);
            itemViewHolder.tv_order_pay.setTextColor(mContext.getResources().getColor(R.color.black_deep));
        }
    }

    /**
     * 倒计时
     */
    private Disposable daojishi(int times, final TextView tvGroupEndTime) {
        // Returns null for a non-positive duration, and then nothing is added to mDisponsable.
        if (times > 0) {

            // Ticks arrive on a background scheduler, so they are moved to the main thread before
            // the view is touched. onBackpressureLatest drops stale ticks if the main thread falls
            // behind. The field holds every running countdown, so the screen can stop them all.
            final Disposable[] self = new Disposable[1];
            // intervalRange emits 0 up to times − 1, the first at once and then one per second,
            // and then completes. The one-element array lets the completion callback reach the
            // Disposable, which exists only once subscribe returns.
            self[0] = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Turns the tick index into seconds left: for times = 3 the counts 3,
                            // 2 and 1 are formatted and shown, then the stream completes without
                            // showing 0.
                            aLong = times - aLong;
                            int i = aLong.intValue();
                            String formatTime = Utils.formatDuring(i);
                            tvGroupEndTime.setText("剩余时间" + formatTime);
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Drops the finished countdown from the shared set, so completed
                            // timers do not pile up there.
                            mDisponsable.remove(self[0]);
                        }
                    }).subscribe();
            // Added after subscribe, since the Disposable exists only from then on.
            mDisponsable.add(self[0]);
            return self[0];
        }
        return null;
    }


    @Override
    public int getBasicItemCount() {
        // Counts orders only; BaseRecyclerViewAdapter adds header and footer slots on top of this.
        return mItems.size();
    }


    /**
     * Hides the button unless status is 4, 5, 6 or 9 and canPay is not 1; e.g. status 5 with
     * canPay 0 shows it, status 5 with canPay 1 hides it.
     */
    private void initButtons(Button button, int status, int canPay) {

        if (status == 5 ||
                status == 4 ||
                status == 6 ||
                status == 9) {
            if (canPay == 1) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);

            }
        } else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * 列表项类型
     */
    @Override
    public int getBasicItemType(int position) {
        // A single view type, so ItemViewHolder serves every row.
        return 0;
    }


    /**
     * Caches the row's views once; the countdown field ties the row to its running timer so the
     * next bind can stop it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView real_order_id;   //订单号
        public TextView tv_order_pay;//右上角状态文字
        public HorizontalScrollView center_horizontal;//如果产品大与1个才显示图片列表对象
        public LinearLayout lv_product_img_view;//产品图片列表
        public RelativeLayout rv_product_view;//当产品只有一个的时候显示单个产品
        public ImageView imageView; //产品图片
        public TextView brand_name; //品牌名称
        public TextView description; //尺寸颜色
        public TextView tv_price; //产品目标价格
        public TextView tv_pay_name; //订单提示文字
        public TextView tv_pay_price;   //价格
        public LinearLayout lv_product_view;//产品视图
        public TextView tv_package_info;//套餐信息
        public LinearLayout lvTotalsView;//共件商品和总计 砍价中要隐藏
        public LinearLayout lvBargainPadding;//砍价中显示的视图
        public TextView tvKanjiaTimeNext;//砍价剩余时间
        public TextView tvKanjiaPrice;//已砍价格和还差价格
        public TextView tvFrindHelp;//砍价中  去求好友帮助
        public TextView tvDaoshoujia;//已砍至
        public TextView tvGoCart;//去购物车
        public TextView tvKanjiaLookOrder;//砍价完成 去看订单
        public TextView tvKanjiaPay;//砍价成功 立即支付
        /**
         * Null while no countdown runs for this row.
         */
        public Disposable countdown;


        public ItemViewHolder(final View itemView) {
            super(itemView);
            real_order_id = (TextView) itemView.findViewById(R.id.real_order_id);
            tv_order_pay = (TextView) itemView.findViewById(R.id.tv_order_pay);
            center_horizontal = (HorizontalScrollView) itemView.findViewById(R.id.center_horizontal);
            lv_product_img_view = (LinearLayout) itemView.findViewById(R.id.lv_product_img_view);
            rv_product_view = (RelativeLayout) itemView.findViewById(R.id.rv_product_view);
            imageView = (ImageView) itemView.findViewById(R.id.iv_product);
            brand_name = (TextView) itemView.findViewById(R.id.tv_product_name);
            description = (TextView) itemView.findViewById(R.id.tv_product_xxl);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_pay_name = (TextView) itemView.findViewById(R.id.tv_pay_name);
            tv_pay_price = (TextView) itemView.findViewById(R.id.tv_pay_price);
            lv_product_view = (LinearLayout) itemView.findViewById(R.id.lv_product_view);
            tv_package_info = (TextView) itemView.findViewById(R.id.tv_package_info);

            lvTotalsView = itemView.findViewById(R.id.lvTotalsView);
            lvBargainPadding = itemView.findViewById(R.id.lvBargainPadding);
            tvKanjiaTimeNext = itemView.findViewById(R.id.tvKanjiaTimeNext);
            tvKanjiaPrice = itemView.findViewById(R.id.tvKanjiaPrice);
            tvFrindHelp = itemView.findViewById(R.id.tvFrindHelp);
            tvDaoshoujia = itemView.findViewById(R.id.tvDaoshoujia);
            tvGoCart = itemView.findViewById(R.id.tvGoCart);
            tvKanjiaLookOrder = itemView.findViewById(R.id.tvKanjiaLookOrder);
            tvKanjiaPay = itemView.findViewById(R.id.tvKanjiaPay);



            // Handlers are attached once per holder and look up the order when clicked, so they
            // stay correct after reuse and list changes.
            tvKanjiaPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the row has no position, for example
                    // during removal, and the check below rejects that.
                    int position = -1;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Rejects positions before the data, and positions past the data while the
                    // loading footer is on; && binds tighter than ||.
                    if (position < 0 || isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }

                    if (mListener != null) {
                        Order item = getItem(position);
                        mListener.onClickPay(item, position);
                    }
                }
            });

            // The go-to-cart button reports through onClickPay, the same callback as the pay
            // button.
            tvGoCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = -1;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    if (position < 0 || isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }

                    if (mListener != null) {
                        Order item = getItem(position);
                        mListener.onClickPay(item, position);
                    }
                }
            });

            // The friend-help button reports through onShareFriend.
            tvFrindHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = -1;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    if (position < 0 || isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }

                    if (mListener != null) {
                        Order item = getItem(position);
                        mListener.onShareFriend(item, position);
                    }
                }
            });

            // The look-order button reports through onClickLookOrder.
            tvKanjiaLookOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = -1;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    if (position < 0 || isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }

                    if (mListener != null) {
                        Order item = getItem(position);
                        mListener.onClickLookOrder(item, position);
                    }
                }
            });


        }
    }

    /**
     * Every callback gets the Order and its data position; onClick comes from the product area,
     * the others from the row buttons.
     */
    public interface OnOrderClickListener {
        void onClick(Order product, int position);

        void onClickPay(Order item, int position);

        void onShareFriend(Order order, int position);

        void onClickLookOrder(Order order, int position);
    }

}
