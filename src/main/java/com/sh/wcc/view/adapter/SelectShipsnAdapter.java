/*
 * Lists shipment items by ship name and reports a tapped item to an OnItemClickListener. It
 * overrides RecyclerView's own onCreateViewHolder, onBindViewHolder and getItemCount, so every row
 * maps to one entry of mItems. These overrides bypass the base adapter's basic-item hooks, which
 * here return null or 0.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.order.ShipSnItem;

import java.util.List;

/**
 *
 * 在线客服选择快递单号
 */
public class SelectShipsnAdapter extends BaseRecyclerViewAdapter {
    private OnItemClickListener mItemClickListener;

    public void setOnClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        /**
         * The listener is captured at creation, so setOnClickListener must be called before rows
         * are created for taps to be reported.
         */
        public ItemViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            if(listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Negative while the row has no adapter position, e.g. during removal;
                        // otherwise it indexes mItems directly because getItemCount adds no other
                        // rows.
                        int position = getAdapterPosition();
                        if (position < 0) return;
                        ShipSnItem item = getItem(position);
                        listener.onItemClick(item);
                    }
                });
            }

        }

    }


    public interface OnItemClickListener {
        void onItemClick(ShipSnItem ShipSnItem);
    }

    private Context mContext;

    private List<ShipSnItem> mItems;

    public SelectShipsnAdapter(Context ctx, List<ShipSnItem> data) {
        mContext = ctx;
        mItems = data;
    }


    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_ship_sn, parent, false);
        return new ItemViewHolder(itemView,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        ShipSnItem item = mItems.get(position);
        itemViewHolder.name.setText(item.ship_name);

    }

    public ShipSnItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone, with no header or footer rows.
        return mItems.size();
    }

    @Override
    public int getBasicItemCount() {
        return 0;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
