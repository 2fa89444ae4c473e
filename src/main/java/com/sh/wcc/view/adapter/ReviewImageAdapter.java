/*
 * Supplies the cells of a review image list as a plain BaseAdapter, choosing each cell's layout
 * from its item's type. Type 0 gets the add-image layout. Types 1 and 2 get an image cell that
 * loads, with a placeholder, either a local file or a thumbnail URL.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.model.ReviewImageItem;

import java.util.List;

public class ReviewImageAdapter extends BaseAdapter {
    private List<ReviewImageItem> mItems;
    private Context mContext;

    public ReviewImageAdapter(Context context , List<ReviewImageItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ReviewImageItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each call inflates a new layout chosen by the item's type.
        View itemView;
        ViewHolder viewHolder;
        ReviewImageItem item = getItem(position);
        // type 0: "add image" cell, 1: local file, 2: uploaded image
        if (item.type == 0) {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_review_add_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.addImageLayout = (RelativeLayout) itemView.findViewById(R.id.add_image_layout);
        } else {
            itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_review_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) itemView.findViewById(R.id.image);
            viewHolder.lv_product_price_view=(LinearLayout)itemView.findViewById(R.id.lv_product_price_view);
        }

        // Only types 1 and 2 load an image. Type 0 has no imageView, and other types get the image
        // layout with nothing loaded.
        if (item.type == 1) {

            GlideHelper.loadImage(viewHolder.imageView, item.file,R.drawable.img_product_card_placeholder);
        } else if (item.type == 2) {
            // Already uploaded images are shown from their thumbnail URL rather than a local file.
            GlideHelper.loadImage(viewHolder.imageView, item.thumb_url,R.drawable.img_product_card_placeholder);
        }

        return itemView;
    }

    public class ViewHolder {
        ImageView imageView;
        RelativeLayout addImageLayout;
        LinearLayout lv_product_price_view;
    }
}
