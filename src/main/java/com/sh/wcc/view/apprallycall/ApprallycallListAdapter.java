/*
 * RecyclerView adapter for the staggered grid of event entries: an optional full-width header
 * supplied through HeaderViewListener, then one card per entry in the shared list, and a footer
 * when the base adapter shows one. Each card's image height comes from a fixed column width and
 * the thumbnail's stored size, and when status is 2 the first three cards get rank labels. The
 * fragment must call setStatus and notify after changing the list, since the adapter reads both
 * when it binds.
 */
package com.sh.wcc.view.apprallycall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.apprallycall.ApprallycallData;
import com.sh.wcc.rest.model.apprallycall.ImageItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;

import java.net.URLDecoder;
import java.util.List;

public class ApprallycallListAdapter extends BaseRecyclerViewAdapter {

    private List<ApprallycallData> items;
    private Context mContext;
    /**
     * Starts at -1, so no rank labels show until the fragment passes a status.
     */
    private int status = -1;

    public interface OnItemClickListener {
        void onClickItem(ApprallycallData data, int position);
    }

    private OnItemClickListener listener;
    private HeaderViewListener mHeaderViewListener;


    public ApprallycallListAdapter(Context context, List<ApprallycallData> items) {
        super();
        this.mContext = context;
        this.items = items;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Column width: half the screen minus 1.5 times the value dip2px returns for 12, halved
        // with integer division first. On a 1080-pixel screen where that value is 36, 540 - 18 * 3
        // = 486.
        itemWidth = screenWidth / 2 - Utils.dip2px(mContext, 12) / 2 * 3;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setStatus(int status){
        this.status = status;
    }


    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        this.mHeaderViewListener = headerViewListener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Header and footer are set to full span so they stretch across both columns, not one.
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                p.setFullSpan(true);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        if (mHeaderViewListener != null) {
            View headerView = mHeaderViewListener.onCreateHeaderView(parent, headerViewType);
            // The header view is wrapped in this adapter's own empty holder; the listener binds
            // its view separately.
            return new HeaderViewHolder(headerView);
        }
        return super.onCreateHeaderViewHolder(parent, headerViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rallycall_view, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);

        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    private int screenWidth;
    private int itemWidth;

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The position is used as an index into the data list, so it counts entries and not the
        // header.
        final ApprallycallData item = items.get(position);

        try {
            ImageItem thumb = item.image;
            // A zero width hides the image and avoids dividing by zero below. A null image is
            // hidden the same way, so the label setup still runs.
            if (thumb == null || TextUtils.isEmpty(thumb.thumb_image_url) || thumb.thumb_image_width == 0) {
                holder.imageView.setVisibility(View.GONE);
            } else {
                try {
                    // Keeps the thumbnail's aspect ratio at the column width: a 400 by 600
                    // thumbnail in a 486-pixel column gets 486 * 600 / 400 = 729.
                    int height = (itemWidth * thumb.thumb_image_height) / (thumb.thumb_image_width);//具体的高度
                    holder.rv_imageview.getLayoutParams().width = itemWidth;
                    holder.rv_imageview.getLayoutParams().height = height;
                    GlideHelper.loadImage(holder.imageView, thumb.thumb_image_url);
                    holder.imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.imageView.setVisibility(View.GONE);
                }
            }

            // Status 2 labels positions 0, 1 and 2 with the first, second and third rank images;
            // other statuses hide the label.
            if (status == 2) {
                holder.lableView.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.lableView.setImageResource(R.drawable.top_sales_1);
                } else if (position == 1) {
                    holder.lableView.setImageResource(R.drawable.top_sales_2);
                } else if (position == 2) {
                    holder.lableView.setImageResource(R.drawable.top_sales_3);
                }
            } else {
                holder.lableView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String description = item.descriptions;
        if (!TextUtils.isEmpty(description)) {
            try {
                // If decoding throws, the raw text is shown.
                description = URLDecoder.decode(description, "utf-8");
            } catch (Exception e) {
            }
            holder.description.setText(description);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        holder.tv_like_count.setText(String.valueOf(item.like_count));
        holder.tv_comment_count.setText(String.valueOf(item.comment_count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at bind time is passed on, and the fragment's listener
                    // uses only the entry's model_id.
                    listener.onClickItem(item, position);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView lableView;
        public TextView description;
        public TextView tv_like_count;
        public TextView tv_comment_count;
        public View rv_like_view;
        public View rv_comment_view;
        public RelativeLayout rv_imageview;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            lableView = (ImageView) view.findViewById(R.id.lable);
            description = (TextView) view.findViewById(R.id.detail);
            tv_like_count = (TextView) view.findViewById(R.id.like_count);
            tv_comment_count = (TextView) view.findViewById(R.id.comment_count);
            rv_like_view = view.findViewById(R.id.rv_like_view);
            rv_comment_view = view.findViewById(R.id.rv_comment_view);
            rv_imageview = (RelativeLayout) view.findViewById(R.id.rv_imageview);
        }
    }

    @Override
    public int getBasicItemCount() {
        return items.size();
    }

    @Override
    public boolean useHeader() {
        // A header is shown only once the fragment has set a header listener.
        return mHeaderViewListener != null;
    }

    @Override
    public int getBasicItemType(int position) {
        // Each position gets its own view type, so no two entries share a type value.
        return position;
    }
}
