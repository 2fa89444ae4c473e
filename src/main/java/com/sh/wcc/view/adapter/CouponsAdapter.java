/*
 * Lists coupons in a RecyclerView through the basic-item hooks of BaseRecyclerViewAdapter, with
 * one row type. Binding fills each row with the name, the description and a validity range built
 * from from_date and to_date. The name gets an app-only prefix when is_app is 1. A check marker is
 * selected when the coupon's code equals appliedCouponCode, and the row turns grey when avaliable
 * is 0. Tapping an available row reports the coupon to the OnItemClickListener, or reports null
 * when its marker is already selected, so the caller can toggle the applied coupon and set the new
 * code.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.coupon.Coupon;

import java.util.List;

public class CouponsAdapter extends BaseRecyclerViewAdapter {

    private List<Coupon> mItems;
    private OnItemClickListener mListener;
    /**
     * Read only while binding, so setAppliedCouponCode affects a row only when that row is bound
     * again.
     */
    private String appliedCouponCode = "";


    public CouponsAdapter(Context context,List<Coupon> items) {

        mContext = context;
        mItems = items;
    }

    /**
     * Used to look up the app-only label and the range separator string while binding.
     */
    private final Context mContext;

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setAppliedCouponCode(String code){
        this.appliedCouponCode = code;
    }

    private Coupon getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Coupon item = getItem(position);
        if (item.is_app ==1 ){
            itemViewHolder.name.setText(mContext.getString(R.string.app_only) + " " +item.name);
        }else{
            itemViewHolder.name.setText(item.name);
        }

        itemViewHolder.description.setText(item.desc);
        // Picks one of four texts. With neither date it shows the fixed no-limit text. With only
        // an end date it shows the end date followed by 截止, and with only a start date the start
        // followed by 开始. With both it shows start, the R.string.to text and end. Dashes become
        // slashes in each, so a-b-c shows as a/b/c.
        if (TextUtils.isEmpty(item.from_date)&&TextUtils.isEmpty(item.to_date)){
            itemViewHolder.date.setText("无限制");
        }else if (TextUtils.isEmpty(item.from_date)){
            String to = item.to_date.replace("-","/");
            itemViewHolder.date.setText(to+"截止");
        }else if (TextUtils.isEmpty(item.to_date)){
            String from = item.from_date.replace("-","/");
            itemViewHolder.date.setText(from+"开始");
        }else{
            String from = item.from_date.replace("-","/");
            String to = item.to_date.replace("-","/");
            itemViewHolder.date.setText(from+ mContext.getResources().getString(R.string.to)+to);
        }

        // The click handler later reads the selected state set here to choose between reporting
        // the coupon and reporting null.
        if (item.coupon_code.equals(appliedCouponCode)) {
            itemViewHolder.checkBox.setSelected(true);
            itemViewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_select);
        } else {
            itemViewHolder.checkBox.setSelected(false);
            itemViewHolder.checkBox.setBackgroundResource(R.drawable.btn_check_oval);
        }


        // 0 不可用
        if (item.avaliable == 0){
            // Unavailable rows get grey text on a light background; the else branch resets every
            // colour because holders are reused across rows.
            itemViewHolder.name.setTextColor(Color.parseColor("#9E9E9E") );
            itemViewHolder.description.setTextColor(Color.parseColor("#9E9E9E") );
            itemViewHolder.date.setTextColor(Color.parseColor("#9E9E9E") );
            itemViewHolder.itemLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));
        }else {
            itemViewHolder.name.setTextColor(Color.parseColor("#626161") );
            itemViewHolder.description.setTextColor(Color.parseColor("#626161") );
            itemViewHolder.date.setTextColor(Color.parseColor("#626161") );
            itemViewHolder.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row shares type 0, so any holder can be rebound to any coupon.
        return 0;
    }




    class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView name;
        public TextView description;
        public TextView date;
        private View checkBox;

        public ItemViewHolder(View view) {
            super(view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
            this.name = (TextView) view.findViewById(R.id.name);
            this.description = (TextView) view.findViewById(R.id.description);
            this.date = (TextView) view.findViewById(R.id.date);
            this.checkBox = view.findViewById(R.id.checkbox);
            // Shows the marker whatever its visibility in the layout, and reports the change to
            // the GrowingIO agent.
            checkBox.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(checkBox, View.VISIBLE);
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position;
                    // With a header, the adapter position is one ahead of the list index, so
                    // adapter position 3 maps to coupon 2.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Drops taps on NO_POSITION and on the header, which come out negative, and,
                    // when a footer is used, taps on the footer row past the last coupon.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    Coupon item = getItem(position);
                    // 不可用
                    if (item.avaliable == 0) return ;
                    // A tap on the applied coupon reports null, which deselects it; a tap on any
                    // other available coupon reports that coupon.
                    if (checkBox.isSelected()) {
                        mListener.onClick(null);
                    } else {
                        mListener.onClick(item);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Coupon coupon);

    }
}
