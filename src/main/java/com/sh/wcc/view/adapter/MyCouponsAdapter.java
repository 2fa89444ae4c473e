/*
 * Shows a list of coupons in a RecyclerView, all with one row layout and one item type.
 * onBindBasicItemView fills the name, description and a validity-date line from each Coupon. It
 * then picks the stamp image and the use button from two settings held on the adapter: the value
 * from setPonsition and the view type from the constructor. Links are opened through
 * BannerUrlDispatcher, except that the product-view area of type 3 coupons calls the
 * OnItemClickListener instead. setPonsition should be called before rows are bound, since every
 * bind reads its value.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.rest.model.coupon.Coupon;

import java.util.List;

public class MyCouponsAdapter extends BaseRecyclerViewAdapter {

    /**
     * View-type values for the constructor; only UN_USE turns on the use button and the link
     * clicks.
     */
    public static final int UN_USE = 1;
    public static final int USE = 2;
    private final Context mContext;
    private List<Coupon> mItems;
    private boolean showCheckBox;
    /**
     * Read by every bind: 1 shows the coupon_use stamp and 2 the coupon_exceed stamp, both hiding
     * the use button; any other value, including the default 0, hides the stamp.
     */
    private int mPonsition;
    private OnItemClickListener mListener;
    private int view_type = UN_USE;

    public MyCouponsAdapter(Context context, List<Coupon> items, int viewType) {

        mContext = context;
        mItems = items;
        view_type = viewType;

    }

    public void setPonsition(int ponsition) {
        this.mPonsition = ponsition;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    private Coupon getItem(int position) {
        return mItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_unused_item_view,
                parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final Coupon item = getItem(position);
        if (item.is_app == 1) {
            // App-only coupons get the app_only string and a space in front of their name.
            itemHolder.name.setText(mContext.getString(R.string.app_only) + " " + item.name);
        } else {
            itemHolder.name.setText(item.name);
        }
        itemHolder.description.setText(item.desc);
        // Four date cases: no dates gives a fixed no-limit label with the second field hidden;
        // only an end date shows it with an end label; only a start date shows it with a start
        // label; both dates show the start followed by "至" and put the end date in data_.
        if ((TextUtils.isEmpty(item.from_date) && TextUtils.isEmpty(item.to_date))) {
            itemHolder.date.setText("无限制             ");
            itemHolder.data_.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemHolder.data_, View.GONE);
        } else if ((TextUtils.isEmpty(item.from_date))) {
            // Dashes become dots and a midnight time is cut off, e.g. "yyyy-MM-dd 00:00:00"
            // becomes "yyyy.MM.dd " because the first 11 characters keep the trailing space; any
            // other time is shown in full.
            String date = item.to_date.replace("-", ".");
            if (date.contains("00:00:00")) {
                date = date.substring(0, 11);
            }
            itemHolder.date.setText(date + "    ");
            itemHolder.data_.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.data_, View.VISIBLE);
            itemHolder.data_.setText("截止");
        } else if (TextUtils.isEmpty(item.to_date)) {
            String date = item.from_date.replace("-", ".");
            if (date.contains("00:00:00")) {
                date = date.substring(0, 11);
            }
            itemHolder.date.setText(date + "    ");
            itemHolder.data_.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.data_, View.VISIBLE);
            itemHolder.data_.setText("开始");
        } else {
            String date = item.from_date.replace("-", ".");
            String date1 = item.to_date.replace("-", ".");
            if (date.contains("00:00:00")) {
                date = date.substring(0, 11);
            }
            if (date1.contains("00:00:00")) {
                date1 = date1.substring(0, 11);
            }
            itemHolder.date.setText(date + "至");
            itemHolder.data_.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.data_, View.VISIBLE);
            itemHolder.data_.setText(date1);
        }


        // Runs before the view_type block, so for UN_USE coupons the use button visibility set
        // here can be replaced below.
        if (mPonsition == 1 || mPonsition == 2) {
            itemHolder.use_btn.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(itemHolder.use_btn, View.INVISIBLE);
            if (mPonsition == 1) {
                itemHolder.iv_bottom_view.setVisibility(View.VISIBLE);
                itemHolder.iv_bottom_view.setImageResource(R.drawable.coupon_use);
            } else {
                itemHolder.iv_bottom_view.setVisibility(View.VISIBLE);
                itemHolder.iv_bottom_view.setImageResource(R.drawable.coupon_exceed);

            }
        } else {
            itemHolder.iv_bottom_view.setVisibility(View.GONE);
        }
        // Holders are recycled with their old listeners, so a row without promotion_link clears
        // its row click and hides the button. With a link, both the button and the whole row open
        // the same promotion link.
        if (view_type == UN_USE) {
            if (TextUtils.isEmpty(item.promotion_link)) {
                itemHolder.itemView.setOnClickListener(null);
                itemHolder.use_btn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemHolder.use_btn, View.GONE);
            } else {
                itemHolder.use_btn.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemHolder.use_btn, View.VISIBLE);
                itemHolder.use_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        BannerUrlDispatcher.dispatch(mContext, item.promotion_link);
                    }
                });
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        BannerUrlDispatcher.dispatch(mContext, item.promotion_link);
                    }
                });
            }
        }
        itemHolder.lvLookCouponProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Type 3 coupons go to the listener, and nothing happens if none is set; all
                // others open coupon_link through the dispatcher.
                if (item.type == 3) {
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                } else {
                    BannerUrlDispatcher.dispatch(mContext, item.coupon_link);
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
        // A single item type, which matches onCreateBasicItemViewHolder ignoring viewType.
        return 0;
    }

    /**
     * Looks up the row's child views once per holder so that binding only sets their content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView description;
        public TextView date;
        public View use_btn;
        public TextView data_;
        public ImageView iv_bottom_view;
        public RelativeLayout itemLayout;
        public LinearLayout lvLookCouponProduct;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            date = (TextView) itemView.findViewById(R.id.date);
            data_ = (TextView) itemView.findViewById(R.id.data_);
            use_btn = itemView.findViewById(R.id.use_btn);
            iv_bottom_view = (ImageView) itemView.findViewById(R.id.iv_bottom_view);
            lvLookCouponProduct = (LinearLayout) itemView.findViewById(R.id.lvLookCouponProduct);
        }

    }

    /**
     * Callback for the product-view area of type 3 coupons.
     */
    public interface OnItemClickListener {
        void onClick(Coupon coupon);
    }
}
