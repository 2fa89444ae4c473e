/*
 * Shows a list of ProductItem as image-only cells, loading each product image and passing taps to
 * an optional ItemClickListener along with the tapped item. A null list is replaced by an empty
 * one, so the adapter then shows no items.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class MainDiscoveryImageAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private List<ProductItem> mItems;
    /**
     * May be null; taps are ignored until a listener is set.
     */
    public MainDiscoveryImageAdapter.ItemClickListener listener;

    public MainDiscoveryImageAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        // Replacing null here lets getBasicItemCount and getItem run without null checks.
        if (this.mItems == null) {
            this.mItems = new ArrayList<>();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = getItem(position);
        MainDiscoveryImageAdapter.ViewHolder viewHolder = (ViewHolder) holder;
        GlideHelper.loadProductImage(viewHolder.imageView, item.image_url);

        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Left empty on purpose, so nothing is bound into a footer.
     */
    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_discovery_list_item_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        // Every cell uses the same single layout, so a single view type is returned.
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ProductItem item);
    }
}
