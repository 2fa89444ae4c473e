/*
 * Shows a list of filter items as RecyclerView rows of names, each with a check mark the user
 * toggles by tapping. Each item's selection lives in its own isCheckBrand flag, and every tap is
 * reported to an optional listener. After onRefresh, isReset hides all marks on bind until the
 * next tap, which clears every flag before toggling the tapped one.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterItem;

import java.util.List;

public class FilterCategorysAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    private List<FilterItem> mItems;
    private BranItemClickListener listener;
    /**
     * True from onRefresh until the first tap; while set, binding shows no check marks whatever
     * the items' flags say.
     */
    private boolean isReset;

    public void setonItemClick(BranItemClickListener listener) {
        this.listener = listener;
    }

    public FilterCategorysAdapter(Context context, List<FilterItem> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * Takes the new list reference as is and redraws all rows with marks hidden; flags already set
     * on the new items stay set until the next tap clears them.
     */
    public void onRefresh(List<FilterItem> items) {
        isReset = true;
        mItems = items;
        notifyDataSetChanged();
    }

    public interface BranItemClickListener {
        void onItemClick(FilterItem filterItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand_name, parent, false);
        return new AlphabeticalItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // brandItem and itemViewHolder are final so the click listener below can toggle this row's
        // item and mark in place without a rebind.
        final FilterItem brandItem = mItems.get(position);
        final AlphabeticalItemViewHolder itemViewHolder = (AlphabeticalItemViewHolder) holder;
        itemViewHolder.tvBrandName.setText(brandItem.value);
        if (isReset) {
            itemViewHolder.iv_check.setVisibility(View.GONE);
        } else if (brandItem.isCheckBrand) {
            itemViewHolder.iv_check.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.iv_check.setVisibility(View.GONE);
        }

        itemViewHolder.rl_brand_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The first tap after a refresh clears every hidden flag and isReset, so marks
                // shown on rebind match what the user has tapped since.
                if (isReset) {
                    for (FilterItem item : mItems) {
                        item.isCheckBrand = false;
                    }
                    isReset = false;
                }
                // Toggles the tapped item's flag and updates its mark directly; other rows change
                // only when they are rebound.
                if (brandItem.isCheckBrand) {
                    brandItem.isCheckBrand = false;
                    itemViewHolder.iv_check.setVisibility(View.GONE);
                } else {
                    brandItem.isCheckBrand = true;
                    itemViewHolder.iv_check.setVisibility(View.VISIBLE);
                }
                // The listener receives the item after its flag has changed, so it can read the
                // new state from isCheckBrand.
                if (listener != null) {
                    listener.onItemClick(brandItem);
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
        // Every row uses the same view type, matching the single layout inflated above.
        return 0;
    }

    class AlphabeticalItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBrandName;
        public RelativeLayout rl_brand_item_view;
        public ImageView iv_check;
        public View line;

        public AlphabeticalItemViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            tvBrandName = (TextView) view.findViewById(R.id.brand_name);
            rl_brand_item_view = (RelativeLayout) view.findViewById(R.id.rl_brand_item_view);
        }
    }
}
