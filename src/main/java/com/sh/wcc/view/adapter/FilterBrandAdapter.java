/*
 * Shows brand filter options grouped by head letter. Each row has a letter label and a GridLayout
 * rebuilt on every bind with one inflated cell per brand. Tapping a cell toggles that FilterItem's
 * isCheckBrand in place, updates its check mark and notifies BranItemClickListener. onRefresh sets
 * isReset, which hides every check mark on bind until a click with a listener present clears it.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterBrandCategory;
import com.sh.wcc.rest.model.product.FilterItem;

import java.util.List;

public class FilterBrandAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    private List<FilterBrandCategory> mItems;
    private BranItemClickListener listener;
    /**
     * While true, binding hides all check marks without clearing the isCheckBrand flags. Only a
     * click made while a listener is set clears it.
     */
    private boolean isReset;
    public void setonItemClick(BranItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Plain holder for one brand cell inside the grid, not a RecyclerView.ViewHolder. A new one is
     * built for each brand on every bind.
     */
    public static class BestItemViewHolder {
        public View line;
        public ImageView iv_check;
        public TextView tvBrandName;
        public RelativeLayout rl_brand_item_view;

        public BestItemViewHolder(View itemView) {
            line = itemView.findViewById(R.id.line );
            iv_check = (ImageView)itemView.findViewById(R.id.iv_check);
            tvBrandName = (TextView)itemView.findViewById(R.id.brand_name);
            rl_brand_item_view=(RelativeLayout)itemView.findViewById(R.id.rl_brand_item_view);
        }
    }


    public static class AlphabeticalItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvHeadLetter;
        public GridLayout glBrandContainer;


        public AlphabeticalItemViewHolder(View itemView) {
            super(itemView);
            tvHeadLetter = (TextView) itemView.findViewById(R.id.head_letter);
            glBrandContainer = (GridLayout)  itemView.findViewById(R.id.brand_container);
        }
    }

    public FilterBrandAdapter(Context mContext, List<FilterBrandCategory> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    /**
     * Swaps the list reference and turns on reset mode before redrawing.
     */
    public void onRefresh(List<FilterBrandCategory> brandItems){
        isReset = true;
        this.mItems = brandItems;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_brand_alphabet, parent, false);
        return new AlphabeticalItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AlphabeticalItemViewHolder alphabeticalItemViewHolder = (AlphabeticalItemViewHolder) holder;
        final FilterBrandCategory item = mItems.get(position);
        // A null or empty head letter hides the label. Visibility is set both ways for recycled
        // rows.
        if(TextUtils.isEmpty(item.headLetter)){
            alphabeticalItemViewHolder.tvHeadLetter.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(alphabeticalItemViewHolder.tvHeadLetter, View.GONE);
        }else{
            alphabeticalItemViewHolder.tvHeadLetter.setText(item.headLetter);
            alphabeticalItemViewHolder.tvHeadLetter.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(alphabeticalItemViewHolder.tvHeadLetter, View.VISIBLE);
        }

        // Cleared first, because a recycled row's grid still holds the previous group's brand
        // cells.
        alphabeticalItemViewHolder.glBrandContainer.removeAllViews();
        //添加品牌
        for(int i=0;i<item.brandItems.size();i++){
            final FilterItem brandItem = item.brandItems.get(i);
            // Inflated with no parent. The GridLayout supplies default layout params when the cell
            // is added below.
            View brandView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_brand_name,null,false);
            final BestItemViewHolder  itemViewHolder = new BestItemViewHolder(brandView);
            itemViewHolder.tvBrandName.setText(brandItem.name);
            if(isReset){
                itemViewHolder.iv_check.setVisibility(View.GONE);
            }else{
                if(brandItem.isCheckBrand){
                    itemViewHolder.iv_check.setVisibility(View.VISIBLE);
                }else{
                    itemViewHolder.iv_check.setVisibility(View.GONE);
                }
            }
            itemViewHolder.rl_brand_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Toggles the shared model flag directly and updates only this cell's check
                    // mark, with no adapter notification.
                    if(brandItem.isCheckBrand){
                        brandItem.isCheckBrand = false;
                        itemViewHolder.iv_check.setVisibility(View.GONE);
                    }else{
                        brandItem.isCheckBrand = true;
                        itemViewHolder.iv_check.setVisibility(View.VISIBLE);
                    }
                    // Reset mode ends only when a listener is present. Without one, later binds
                    // still hide the check marks.
                    if (listener != null) {
                        isReset = false;
                        listener.onItemClick(brandItem);
                    }
                }
            });
            alphabeticalItemViewHolder.glBrandContainer.addView(brandView);
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Called after each toggle with the brand whose isCheckBrand has just changed.
     */
    public interface BranItemClickListener {
        void onItemClick(FilterItem brandItems);
    }
}
