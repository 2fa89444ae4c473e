/*
 * Lists point entries with no header, showing the amount with a "P" suffix, the transfer title and
 * the creation date for each row. The amount is coloured by checkout_type: a value of 1 uses
 * cart_btn_color and any other value uses green. The status cell shared by the row layout is
 * hidden on every bind. The list is held by reference and only set in the constructor.
 */
package com.sh.wcc.view.account.point.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class PointDetailAdapter extends BaseRecyclerViewAdapter {

    private List<PointItem> mItems;
    private final Context mContext;

    public PointDetailAdapter(Context mContext,List<PointItem> items){
        this.mContext   = mContext;
        mItems = items;
    }

    /**
     * No bounds check: position must be below mItems.size(), the count getBasicItemCount reports.
     */
    private PointItem getItem(int position){
        return mItems.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        PointItem item = getItem(position);
        itemViewHolder.point.setText(item.amount + "P");
        // Both branches set a colour, so a recycled holder never keeps the colour from its
        // previous item.
        if(item.checkout_type == 1){
            itemViewHolder.point.setTextColor(mContext.getResources().getColor(R.color.cart_btn_color));
        }else{
            itemViewHolder.point.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        itemViewHolder.point_type.setText(item.transfer_title);
        itemViewHolder.date.setText(item.created_at);
        // Hidden on every bind and never shown again, so recycled rows stay consistent.
        itemViewHolder.tvStatus.setVisibility(View.GONE);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }
    @Override
    public boolean useHeader() {
        // There is no header here, so the base adapter only gets row views from this adapter.
        return false;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public View lineBottomView;
        public TextView date,point,point_type,tvStatus;
        public ItemViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.date);
            this.point = (TextView) view.findViewById(R.id.point);
            this.point_type = (TextView) view.findViewById(R.id.point_type);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.lineBottomView = view.findViewById(R.id.lineBottomView);
        }
    }
}
