/*
 * Shows a row of recommendation tiles built from AppProductSrc entries, each with an image and a
 * title looked up through WccConfigDispatcher, and marks one tile as selected. Binding and clicks
 * share the selected index. Binding darkens the selected tile and shows its cover image. A click
 * moves the selection, rebinds every row and then reports the item to the OnClickListener. A null
 * list is replaced by an empty one, so counting and binding never see null.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodRecomendAdapter extends RecyclerView.Adapter<GoodRecomendAdapter.ViewHolder> {
    private final Context mContext;
    private List<AppProductSrc> mItems;
    private OnClickListener mListener;
    /**
     * Starts at 0, so the first tile shows as selected before any tap; it holds an adapter
     * position, not an item id.
     */
    private int currentSelectIndex = 0;

    public GoodRecomendAdapter(Context context, List<AppProductSrc> categoryItems) {
        mContext = context;
        mItems = categoryItems;

        if (mItems == null) {
            mItems = new ArrayList<>();
        }

    }

    /**
     * Holders attach a click handler only if a listener is set when they are created, so this must
     * be called before the RecyclerView creates its views.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public GoodRecomendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_good_recomends_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppProductSrc item = getItem(position);
        GlideHelper.loadBannerImage(holder.imageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));

        // Both branches set the cover and overlay, so a recycled holder never keeps the look of
        // its last row; alpha 0x80 on the selected tile is darker than 0x50 on the rest.
        if (currentSelectIndex == position) {
            holder.cover_image.setVisibility(View.VISIBLE);
            holder.cover_view.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            holder.cover_image.setVisibility(View.GONE);
            holder.cover_view.setBackgroundColor(Color.parseColor("#50000000"));
        }

        holder.label.setText(WccConfigDispatcher.getWccString(mContext, item.getTitle_key()));
    }

    private AppProductSrc getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView cover_image;
        public TextView label;
        public View cover_view;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            cover_image = (ImageView) v.findViewById(R.id.cover_image);
            label = (TextView) v.findViewById(R.id.lable);
            cover_view = v.findViewById(R.id.cover_view);
            if (mListener != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION is negative, so an unbound holder ignores the tap.
                        if (getAdapterPosition() < 0) return;
                        currentSelectIndex = getAdapterPosition();
                        // Rebinds all rows so the old tile loses its overlay and the new one gains
                        // it; the item is then read at the new index.
                        notifyDataSetChanged();
                        final AppProductSrc item = getItem(currentSelectIndex);
                        // The tap is logged under the item's title key before the listener is
                        // told.
                        BaiduEventHelper.onBaiduEvent(mContext, "home_new_pa", item.getTitle_key(), true);
                        mListener.onClick(item);
                    }
                });
            }
        }
    }

    public interface OnClickListener {
        void onClick(AppProductSrc item);
    }
}
