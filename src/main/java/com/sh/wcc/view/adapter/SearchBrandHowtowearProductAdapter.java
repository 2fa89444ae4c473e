/*
 * Lists products as a compact grid showing image and final price, with an optional footer row that
 * asks for more products. Product taps go to an OnProductClickListener captured when each holder
 * is built. The footer's tap goes to an OnMoreProductClickListener, and setting that listener is
 * what turns the footer on. The constructor replaces a null list with an empty one.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 穿搭中 搭配产品列表
 */

public class SearchBrandHowtowearProductAdapter extends BaseRecyclerViewAdapter {
    private OnProductClickListener mListener;

    private final Context mContext;
    private List<ProductItem> mItems;

    public SearchBrandHowtowearProductAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        // A null list becomes an empty one, so getBasicItemCount returns 0 rather than throwing.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView iv_lable_img;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        public ImageView iv_bottom_lable;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            brand = (TextView) itemView.findViewById(R.id.brand);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            // Strike-through is set once at creation, since the flag stays on the reused view.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            iv_bottom_lable = (ImageView) itemView.findViewById(R.id.iv_bottom_lable);
            // The listener is read when the holder is created, so setOnProductClickListener must
            // be called before rows are built; holders made earlier stay without a click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
                        // has no position, e.g. during removal, so the tap is dropped.
                        int position = getAdapterPosition();
                        if (position < 0) return;
                        ProductItem item = getItem(position);
                        mListener.onClick(item.product_id, item.name, item);
                    }
                });
            }
        }

    }

    public interface OnProductClickListener {
        void onClick(int id, String name, ProductItem item);
    }

    public interface OnMoreProductClickListener {
        void onClick();
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        mListener = listener;
    }

    private OnMoreProductClickListener moreProductClickListener;

    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        moreProductClickListener = listener;
        // Enables the footer as a side effect, so the load-more row appears only once a
        // more-listener is given.
        useFooter(true);
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Only appends to the list; the new rows show once the adapter is notified of the change.
     */
    public void addAll(List<ProductItem> data) {
        mItems.addAll(data);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_howtowear_product, parent, false);

        return new ViewHolder(itemView);
    }


    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = getItem(position);
        final ViewHolder itemViewHolder = (ViewHolder) holder;
        // Only the image and final price are shown; brand, base price, sold-out text and both
        // labels are hidden on every bind so recycled views drop earlier state.
        GlideHelper.loadProductImage(itemViewHolder.imageView, item.image_url);
        itemViewHolder.brand.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemViewHolder.brand, View.GONE);
        itemViewHolder.price.setText(item.formatted_final_price);
        itemViewHolder.basePrice.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemViewHolder.basePrice, View.GONE);

        itemViewHolder.soldout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(itemViewHolder.soldout, View.GONE);

        itemViewHolder.iv_lable_img.setVisibility(View.GONE);
        itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);


    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        // The footer uses its own load-more layout, wrapped in the base FooterViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_howtowear_product_loadmore, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // The footer's click handler is attached only when a more-listener exists, and it is
        // re-attached on each footer bind.
        if (moreProductClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moreProductClickListener.onClick();
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // One view type for all products.
        return 0;
    }
}
