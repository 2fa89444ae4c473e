/*
 * Shows a list of brands as recycler rows, each with a logo and a name, and opens the brand detail
 * screen when a row is tapped. The base adapter creates and binds rows through the basic-item
 * hooks. Those hooks index the list directly. The click handler in the holder turns the adapter
 * position back into a list index by allowing for an optional header row, and it ignores taps on
 * the footer row.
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
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.view.brand.BrandDetailActivity;

import java.util.List;

public class HomeBrandAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Held by reference, so indexes into this list are plain data positions with no header offset.
     */
    private List<BrandItem> mItems;

    public HomeBrandAdapter(Context context, List<BrandItem> items) {
        this.mContext = context;
        this.mItems = items;
    }

    private BrandItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_brand, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        BrandItem item = getItem(position);
        ItemViewHolder brandHolder = (ItemViewHolder) holder;
        GlideHelper.loadImage(brandHolder.imageView, item.logo_image_url, R.drawable.bg_placeholder_transparent);
        brandHolder.lable.setText(item.name);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every brand row uses the same single view type, 0.
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView lable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            lable = (TextView) itemView.findViewById(R.id.lable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip the header row when mapping the adapter position to an item
                    int pos = 0;
                    // With a header the first data row sits at adapter position 1, so for example
                    // a tap at adapter position 3 opens the brand at list index 2.
                    if (useHeader()) {
                        pos = getAdapterPosition() - 1;
                    } else {
                        pos = getAdapterPosition();
                    }

                    // When a footer is shown, any position at or past the data count is the footer
                    // row, so no brand is opened for it.
                    if (!isUseFooter() || pos < getBasicItemCount()) {
                        BrandItem item = getItem(pos);
                        // The brand id and name go to the detail screen as intent extras under
                        // these fixed keys.
                        Intent brandDetailIntent = new Intent(mContext, BrandDetailActivity.class);
                        brandDetailIntent.putExtra("PARAM_BRAND_ID", item.brand_id);
                        brandDetailIntent.putExtra("PARAM_TITLE", item.name);
                        mContext.startActivity(brandDetailIntent);
                    }
                }
            });
        }
    }
}
