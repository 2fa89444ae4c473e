/*
 * Lists followed brands in a RecyclerView, each row showing the brand's first image as a banner,
 * its name and description, with a check column shown while setCheck has turned delete-selection
 * mode on. A tap anywhere on a row depends on that mode: in selection mode it flips the item's
 * isDeleteCheck flag and tells OnItemClickDeleteListener, otherwise it passes the item to
 * OnItemClickListener. Setting the view type to OTHERS forces a header row built and bound by a
 * HeaderViewListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.brand.BrandItem;

import java.util.List;


public class FollowBrandAdapter extends BaseRecyclerViewAdapter {
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL=1001;

    private final Context mContext;
    private List<BrandItem> mItems;
    private OnItemClickListener onItemClickListener;
    private int uiType = NORMAL;
    private HeaderViewListener mHeaderViewListener;
    private int screenWidth;
    /**
     * Delete-selection mode, read both when binding, to show the check column, and when a row is
     * tapped, to choose between toggling and the normal click.
     */
    private boolean isDeleteCheck;
    /**
     * Set only by setIsFromFollowBrand, which can turn it on but never off.
     */
    private boolean isFromFollowBrand;

    /**
     * Only stores the mode; rows already on screen keep their look until rebound, though taps
     * switch behaviour at once.
     */
    public void setCheck(boolean isCheck) {
        this.isDeleteCheck = isCheck;
    }

    public void setIsFromFollowBrand() {
        isFromFollowBrand = true;
    }

    private OnItemClickDeleteListener onItemClickDeleteListener;

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener itemClickListener) {
        this.onItemClickDeleteListener = itemClickListener;
    }

    private OnItemClickMoreListener onItemClickMoreListener;

    public void setOnItemClickMoreListener(OnItemClickMoreListener itemClickMoreListener) {
        this.onItemClickMoreListener = itemClickMoreListener;
    }

    public FollowBrandAdapter(Context context, List<BrandItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setViewType(int type) {
        this.uiType = type;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        mHeaderViewListener = headerViewListener;
    }

    /**
     * The index is into mItems with no header offset.
     */
    private BrandItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS always reports a header; other types defer to the base adapter.
        return uiType == OTHERS ? true : super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Without a listener, even OTHERS mode uses the base adapter's header holder.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_brand_top_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final BrandItem item = getItem(position);
        // getBasicItemType returns 0 for every position, so this branch handles every row.
        final int itemType = getBasicItemType(position);
        if (itemType == 0) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // A null or empty image list shows the placeholder; otherwise only the first image's
            // URL is loaded.
            if (item.images != null && item.images.size() > 0) {
                GlideHelper.loadBannerImage(viewHolder.imageView, item.images.get(0).image_url);

            } else {
                viewHolder.imageView.setImageResource(R.drawable.img_banner_placeholder);
            }
            viewHolder.name.setText(item.name);
            viewHolder.product_content.setText(item.desc);
            // Both branches set the check column's visibility so a reused holder never keeps the
            // previous row's mode; the image follows the item's isDeleteCheck flag.
            if (isDeleteCheck) {
                if (item.isDeleteCheck) {
                    viewHolder.iv_left_check.setImageResource(R.drawable.follow_check);
                } else {
                    viewHolder.iv_left_check.setImageResource(R.drawable.follow_check_default);
                }
                viewHolder.lv_left_check_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.lv_left_check_view, View.VISIBLE);
            } else {
                viewHolder.lv_left_check_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.lv_left_check_view, View.GONE);
            }



        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }


    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lv_left_check_view;
        public ImageView iv_left_check;
        public ImageView imageView;
        public TextView name;
        public TextView product_content;


        public ItemViewHolder(View view) {
            super(view);

            lv_left_check_view = (LinearLayout) view.findViewById(R.id.lv_left_check_view);
            iv_left_check = (ImageView) view.findViewById(R.id.iv_left_check);
            imageView = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.product_name);
            product_content = (TextView) view.findViewById(R.id.product_content);

            // The listener is set once per holder and looks up its row from the current adapter
            // position at tap time, so it follows the holder through reuse.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position = 0;
                    // With a header the first item sits at adapter position 1, so position 4 maps
                    // to item 3.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Returns without action when a footer is in use and the index is at or past
                    // the item count.
                    if (isUseFooter() && position >= getBasicItemCount()) {
                        return;
                    }
                    BrandItem item = getItem(position);
                    // In selection mode the tap toggles the flag and check image in place and
                    // reports the item with its new state; the normal item listener is not called.
                    if (isDeleteCheck) {

                        if (item.isDeleteCheck) {
                            item.isDeleteCheck = false;
                            iv_left_check.setImageResource(R.drawable.follow_check_default);
                        } else {
                            iv_left_check.setImageResource(R.drawable.follow_check);
                            item.isDeleteCheck = true;
                        }
                        if (onItemClickDeleteListener != null) {
                            onItemClickDeleteListener.onItemDeleteClick(item, position);
                        }

                    } else {
                        // Outside selection mode the tap goes only to the item listener, which
                        // gets the brand and its list index.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int position, String brand_id);
    }

    public interface OnItemClickDeleteListener {
        /**
         * Receives the toggled item, already carrying its new isDeleteCheck value, and its index
         * in the list.
         */
        void onItemDeleteClick(BrandItem item, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(BrandItem item, int position);
    }
}
