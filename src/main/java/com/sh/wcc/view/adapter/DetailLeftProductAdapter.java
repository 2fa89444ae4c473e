/*
 * Shows a list of products as cells with an image, a formatted price and a sold-out label, and
 * forwards taps to an OnItemClickListener. When uiType is OTHERS, the adapter reports a header and
 * lets a HeaderViewListener create and bind it. The click handler turns the adapter position into
 * an index in mItems by subtracting one when a header is present. onRefreshAdapter swaps in a new
 * list and redraws every row.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.List;

public class DetailLeftProductAdapter extends BaseRecyclerViewAdapter {

    /**
     * Values for uiType. OTHERS forces a header on. Any other value, NORMAL included, leaves the
     * header decision to the base class.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    /**
     * Read again on every useHeader and onCreateHeaderViewHolder call. setViewType does not notify
     * the RecyclerView, so set it before rows are laid out.
     */
    private int uiType = NORMAL;
    private final Context mContext;

    private List<ProductItem> mItems;
    private int screenWidth;

    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference and not null-checked, so getBasicItemCount needs it to be
     * non-null.
     */
    public DetailLeftProductAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows.
     */
    public void onRefreshAdapter(List<ProductItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setViewType(int newUiType) {
        this.uiType = newUiType;
    }
    private int selectId;
    public void setOnItemClickListener(OnItemClickListener newOnItemClickListener) {
        this.onItemClickListener = newOnItemClickListener;
    }

    /**
     * The listener supplies both the header view and its binding. Creation uses it only under
     * OTHERS, but binding calls it whenever it is set.
     */
    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        this.mHeaderViewListener = headerViewListener;
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS always shows a header, even when no header listener is set yet.
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // With no listener, header creation falls back to the base class even under OTHERS.
        if (uiType == OTHERS) {
            if (mHeaderViewListener != null) {
                View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(view);
            }
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_top_left_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, so the listener's binding is applied last.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener!= null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ProductItem item = getItem(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        GlideHelper.loadImage(viewHolder.image, item.image_url);
        viewHolder.tvPrice.setText(item.formatted_price);

        // Stock is a string flag: only "1" hides the sold-out label. Null or any other value shows
        // it. Both branches set visibility because recycled holders keep the previous row's state,
        // and each one reports the change to the GrowingIO agent.
        if ("1".equals(item.is_in_stock)) {
            viewHolder.soldout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.soldout, View.GONE);
        } else {
            viewHolder.soldout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.soldout, View.VISIBLE);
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
     * Inner (non-static) holder, because the click handler reads the adapter's useHeader, getItem
     * and listener.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView soldout;
        TextView tvPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            Resources resources = mContext.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float densityDpi = displayMetrics.density;

            int cornorRadius = (int) Math.ceil(20 * densityDpi);
            image = (ImageView) itemView.findViewById(R.id.image);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The header occupies adapter position 0, so with a header, adapter position 3
                    // maps to item 2. Without a header, the position is used as is.
                    int position = -1;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    // Positions at or past the item count belong to the footer and are ignored.
                    if (isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }
                    ProductItem item = getItem(position);

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }

                }
            });

        }
    }

    /**
     * Callback for item taps. Only onItemClick is invoked from this adapter.
     */
    public static interface OnItemClickListener {
        void onItemClick(ProductItem productItem, int position);
        void onItemOptionsclick(ProductDetail info, int position);

    }



    /**
     * Wraps the listener-created header view. It holds no references of its own.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);

        }



    }

    private HeaderViewListener mHeaderViewListener;

}
