/*
 * Shows home-page category tiles built from MainResponse.Category entries and opens the product
 * list for the one that is tapped. Binding fills each tile's image, passing a transparent
 * placeholder drawable to GlideHelper, and its name. A click listener, set once per holder,
 * converts the adapter position into a list index and starts ProductListActivity with the
 * category's id and name.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.main.MainResponse;
import com.sh.wcc.view.product.ProductListActivity;

import java.util.List;

public class CategoryHomeAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    /**
     * Read by index in getItem, and its size is the basic item count.
     */
    private List<MainResponse.Category> mItems;

    public CategoryHomeAdapter(Context context, List<MainResponse.Category> items) {
        mContext = context;
        mItems = items;
    }

    private MainResponse.Category getItem(int position){
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_home, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        MainResponse.Category item = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        GlideHelper.loadImage(itemViewHolder.imageView,item.index_image_url, R.drawable.bg_placeholder_transparent);
        itemViewHolder.lable.setText(item.name);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView lable;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            lable = (TextView) view.findViewById(R.id.lable);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // With a header row, adapter position 1 is list index 0, so one is subtracted.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // With a footer, an index equal to getBasicItemCount() is the footer row,
                    // which has no category to open, so the tap is ignored.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    MainResponse.Category categoryItem = getItem(position);
                    // Only the id and name are sent. Unlike CategoryAdapter, no analytics event or
                    // source extras go with it.
                    Intent intent = new Intent(mContext, ProductListActivity.class);
                    intent.putExtra("category_id", categoryItem.category_id);
                    intent.putExtra("category_name", categoryItem.name);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
