/*
 * Shows rows in which each row is a group of up to ten products, laid out in stacked sections by
 * PRecommentCategory: up to four in the first section, up to three in a 3+1 or 3+2 style chosen by
 * row parity, and up to three small ones. Products beyond the tenth in a group are not shown.
 * Setting the UI type to OTHERS turns on a header built by the HeaderViewListener.
 * onRefreshAdapter swaps the whole list and redraws every row.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sh.wcc.R;
import com.sh.wcc.present.PRecommentCategory;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

/**
 * 首页推荐的adapter
 */
public class MainRecommentAdapter extends BaseRecyclerViewAdapter {
    /**
     * UI modes passed to setViewType; NORMAL is also the only item view type returned.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    private final Context mContext;
    private List<List<ProductItem>> mItems;
    private int screenWidth;
    private int imageWidth;
    private int uiType = NORMAL;
    private HeaderViewListener mHeaderViewListener;
    private String source;
    private OnItemClickListener onItemClickListener;
    private OnItemClickMoreListener onItemClickMoreListener;

    public MainRecommentAdapter(Context context, List<List<ProductItem>> items) {
        this.mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every row is rebound.
     */
    public void onRefreshAdapter(List<List<ProductItem>> itemsIn){
        this.mItems=itemsIn;
        notifyDataSetChanged();
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener listener) {
        this.onItemClickMoreListener = listener;
    }

    public void setViewType(int type) {
        this.uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    private List<ProductItem> getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS always turns the header on; any other mode leaves the choice to the base class.
        if (uiType == OTHERS)
            return true;
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // A custom header is built only in OTHERS mode with a listener set; otherwise the base
        // class builds the default header.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        } else {
            return super.onCreateHeaderViewHolder(parent, viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomment_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null)
            mHeaderViewListener.onBind(holder, position);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        List<ProductItem> products = getItem(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Children are cleared first because the sections are appended to a recycled row on every
        // bind.
        viewHolder.mItemView.removeAllViews();

        int itemSize = products.size();

        // Worked example: with nine products at an even position, products 0-3 fill the four-item
        // section, 4-6 use the 3+1 style, and 7-8 fill the small section. With five products at an
        // odd position, 4 alone uses the 3+2 style. Sublist bounds stay inside the list size.
        if (itemSize >= 4) {
            PRecommentCategory.setFourItemView(mContext, products.subList(0, 4), screenWidth, viewHolder.mItemView);
        } else {
            PRecommentCategory.setFourItemView(mContext, products.subList(0, itemSize), screenWidth, viewHolder.mItemView);
        }

        //3+1或者3+2样式，偶数：3+1，奇数：3+2
        if (position % 2 == 0) {
            if (itemSize >= 7) {
                PRecommentCategory.setThreeOneView(mContext, products.subList(4, 7), screenWidth, viewHolder.mItemView);
            } else if (itemSize > 4 && itemSize < 7) {
                PRecommentCategory.setThreeOneView(mContext, products.subList(4, itemSize), screenWidth, viewHolder.mItemView);
            }
        } else {
            if (itemSize >= 7) {
                PRecommentCategory.setThreeTwoView(mContext, products.subList(4, 7), screenWidth, viewHolder.mItemView);
            } else if (itemSize > 4 && itemSize < 7) {
                PRecommentCategory.setThreeTwoView(mContext, products.subList(4, itemSize), screenWidth, viewHolder.mItemView);
            }
        }

        //3个小样式
        if (itemSize >= 10) {
            PRecommentCategory.setThreeItemView(mContext, products.subList(7, 10), screenWidth, viewHolder.mItemView);
        } else if (itemSize > 7 && itemSize < 10) {
            PRecommentCategory.setThreeItemView(mContext, products.subList(7, itemSize), screenWidth, viewHolder.mItemView);
        }
    }

    /**
     * Counts product groups, each of which becomes one row.
     */
    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }

    /**
     * The inflated root is cast to LinearLayout, so recomment_item_view must have a LinearLayout
     * as its root.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mItemView;

        public ItemViewHolder(View v) {
            super(v);
            mItemView = (LinearLayout) v;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Callback for a row's "more" action, given the row position and a title.
     */
    public interface OnItemClickMoreListener
    {
        void onItemClick(int position, String title);
    }

    /**
     * Callback for a tapped product, given the product and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position);
    }
}
