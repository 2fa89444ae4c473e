/*
 * Shows brands as tiles on top of the header and footer support of BaseRecyclerViewAdapter. Each
 * tile shows the brand's first image, or a placeholder, and its name. With the view type set to
 * OTHERS, the adapter always asks for a header and takes the header view and its binding from a
 * HeaderViewListener. Item holders size their image from the screen width, which is read once in
 * the constructor. A tap maps the adapter position back to a list index, skipping the header and
 * any footer row, and hands the brand and index to the OnItemClickListener.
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
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.brand.BrandItem;

import java.util.List;

public class FollowBrandFootAdapter extends BaseRecyclerViewAdapter {
    public static final int NORMAL = 0x00;
    public static final int OTHERS = 0x01;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    private final Context mContext;
    /**
     * Kept as given; the item count and the binding read it on each call, so changes to it show
     * once the adapter is notified.
     */
    private List<BrandItem> mItems;
    private HeaderViewListener mHeaderViewListener;

    /**
     * NORMAL by default; OTHERS switches on the header in useHeader and onCreateHeaderViewHolder.
     */
    private int uiType = NORMAL;

    private OnItemClickListener onItemClickListener;
    private boolean isDeleteCheck;
    private int screenWidth;
    private OnItemClickDeleteListener onItemClickDeleteListener;
    private OnItemClickMoreListener onItemClickMoreListener;
    private boolean isFromFollowBrand;

    public FollowBrandFootAdapter(Context context, List<BrandItem> items) {
        mContext = context;
        mItems = items;
        // Width in pixels is read once here and used by every ItemViewHolder, so a later change in
        // screen width is not seen by holders created afterwards.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setCheck(boolean isDeleteCheck) {
        this.isDeleteCheck = isDeleteCheck;
    }

    public void setIsFromFollowBrand() {
        isFromFollowBrand = true;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener onItemClickDeleteListener) {
        this.onItemClickDeleteListener = onItemClickDeleteListener;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    public void setViewType(int type) {
        this.uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        mHeaderViewListener = headerViewListener;
    }

    private BrandItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS forces a header whether or not the base class would show one; other types leave
        // the choice to the base class.
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, int viewType) {
        // Both conditions are needed; in NORMAL mode, or with no listener set, the base class
        // builds the header holder.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);

            return new HeaderViewHolder(view);
        }

        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the listener fills in the header, whatever the view
        // type.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        BrandItem item = getItem(position);
        int type = getBasicItemType(position);

        // getBasicItemType always returns NORMAL, so this branch runs for every row.
        if (type == NORMAL) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // A null or empty image list falls back to the placeholder; otherwise only the first
            // image's URL is loaded.
            if (item.images != null && item.images.size() > 0) {
                GlideHelper.loadBannerImage(itemViewHolder.imageView, item.images.get(0).image_url);
            } else {
                itemViewHolder.imageView.setImageResource(R.drawable.img_banner_placeholder);
            }
            itemViewHolder.name.setText(item.name);
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name;

        public ItemViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv_brand_item);
            name = (TextView) v.findViewById(R.id.tv_brand_name);
            // Integer math: half the screen less three halves of a 12dp gap, with the halving done
            // before the multiply. If 12dp is 36px on a 1080px screen, this gives 540 - 18 * 3 =
            // 486px.
            int width = screenWidth / 2 - Utils.dip2px(mContext, 12) / 2 * 3;
            imageView.getLayoutParams().width = width;
            // Height keeps a fixed ratio to width; 486 * 0.61292344 truncates to 297px.
            imageView.getLayoutParams().height = (int) (width * 0.61292344f);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position;
                    // With a header, row 0 is the header, so adapter position 3 maps to list index
                    // 2.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // The footer sits after the last item, so an index at or past the item count
                    // is the footer row and the tap is ignored.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    final BrandItem brandItem = getItem(position);

                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(brandItem, position);
                    }

                }
            });
        }
    }

    /**
     * Receives the tapped brand and its list index, already shifted past the header.
     */
    public interface OnItemClickListener {
        void onItemClick(BrandItem item,int position);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(BrandItem item,int pisition);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int pisition,String url);
    }
}
