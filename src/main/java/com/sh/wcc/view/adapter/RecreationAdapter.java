/*
 * Shows RecreationItem entries as rows with a cover image, a title and a short text, on top of
 * BaseRecyclerViewAdapter. Tapping a row converts the adapter position to a list index and passes
 * it, with the item, to an optional OnReviewClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.discovery.RecreationItem;

import java.util.List;

public class RecreationAdapter extends BaseRecyclerViewAdapter {
    private List<RecreationItem> mProductItems;
    private Context mContext;
    private OnReviewClickListener mOnReviewClickListener;

    public interface OnReviewClickListener {
        void onClick(int position, RecreationItem productItem);
    }

    /**
     * Stores the listener that the row click handler calls; with none set, taps do nothing.
     */
    public void setOnDeleteReviewListener(OnReviewClickListener listener) {
        mOnReviewClickListener = listener;
    }


    public RecreationAdapter(Context context, List<RecreationItem> items) {
        mContext = context;
        mProductItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.recreation_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public boolean useHeader() {
        // Header use is left entirely to the base class, and the click handler's index offset
        // follows whatever it returns.
        return super.useHeader();
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder vh = (ItemViewHolder)holder;
        // position here is already a list index, so it indexes mProductItems directly.
        RecreationItem item = mProductItems.get(position);
        GlideHelper.loadDetailBannerImage(vh.ivPhoto, item.getCover());
        vh.tvName.setText(item.getTitle());
        vh.tvDis.setText(item.getShort_content());
    }

    private RecreationItem getItem(int position) {
        return mProductItems.get(position);
    }

    @Override
    public int getBasicItemCount() {
        return mProductItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every row uses one view type, so onCreateBasicItemViewHolder ignores viewType.
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvDis;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.image);
            tvName  = (TextView) itemView.findViewById(R.id.tvName);
            tvDis = (TextView) itemView.findViewById(R.id.tvDis);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // When a header is shown it sits at adapter position 0, so the list index is
                    // one less.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    }else {
                        position = getAdapterPosition();
                    }
                    // Rejects the -1 of an unbound holder and, when a footer is in use, positions
                    // past the last item.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    // The item is looked up only when a listener exists; there is no default
                    // action.
                    if (mOnReviewClickListener != null) {
                        RecreationItem item = getItem(position);
                        mOnReviewClickListener.onClick(position , item);
                    }
                }
            });
        }
    }
}
