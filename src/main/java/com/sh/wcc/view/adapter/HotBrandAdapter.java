/*
 * Shows brand images from a list of app links in a plain RecyclerView adapter. Tapping an image
 * hands that link's title key and link URL to an optional click listener. A null list becomes an
 * empty one, so the adapter then shows nothing.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class HotBrandAdapter extends RecyclerView.Adapter<HotBrandAdapter.ViewHolder> {

    private final Context mContext;
    private List<AppLink> mItems;
    /**
     * Read only when view holders are created, not when they are bound.
     */
    private OnClickListener mListener;

    public interface OnClickListener {
        void onClick(String title, String url);
    }

    public HotBrandAdapter(Context context, List<AppLink> items) {
        this.mContext = context;
        this.mItems = items;
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_brands_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppLink item = getItem(position);
        // Only the image is bound, and its stored path is turned into a full URL by
        // WccConfigDispatcher first.
        GlideHelper.loadImage(holder.imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
    }

    private AppLink getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            // Holders built before setOnClickListener is called keep no click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that arrives while the holder has no adapter position (-1) is
                        // ignored rather than indexing the list.
                        if (getAdapterPosition() < 0) return;
                        AppLink item = getItem(getAdapterPosition());
                        mListener.onClick(item.getTitle_key(), item.getLink_url());
                    }
                });
            }
        }
    }
}
