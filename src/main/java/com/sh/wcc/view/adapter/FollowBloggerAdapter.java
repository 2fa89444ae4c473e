/*
 * Lists bloggers in a RecyclerView, each row showing avatar, name, description and an optional
 * country, plus a check column for a delete-selection mode turned on by setCheck. Selection state
 * lives in each item's isCheck flag, flipped by taps on the check column and reported through
 * OnItemClickDeleteListener, while taps on the row itself go to OnItemClickListener. Setting the
 * view type to OTHERS forces a header row whose view is created and bound by a HeaderViewListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.sh.wcc.rest.model.blog.BloggerSearchItem;

import java.util.List;


public class FollowBloggerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Values for uiType; OTHERS turns the header on, NORMAL leaves the header choice to the base
     * adapter.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL=1001;

    private final Context mContext;
    private List<BloggerSearchItem> mItems;
    private OnItemClickListener onItemClickListener;
    private int uiType = NORMAL;
    private HeaderViewListener mHeaderViewListener;
    private int screenWidth;
    /**
     * Delete-selection mode: when true, each bound row shows its check column with an image chosen
     * from the item's isCheck flag.
     */
    private boolean isDeleteCheck;

    /**
     * Only stores the mode; no redraw is triggered here, so rows already on screen show or hide
     * the check column only after the caller refreshes the list.
     */
    public void setCheck(boolean isCheck) {
        this.isDeleteCheck = isCheck;
    }

    private OnItemClickDeleteListener onItemClickDeleteListener;

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener itemClickListener) {
        this.onItemClickDeleteListener = itemClickListener;
    }

    private OnItemClickMoreListener onItemClickMoreListener;

    public void setOnItemClickMoreListener(OnItemClickMoreListener itemClickMoreListener) {
        this.onItemClickMoreListener = itemClickMoreListener;
    }

    public FollowBloggerAdapter(Context context, List<BloggerSearchItem> items) {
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
     * The index is into mItems directly, with no header offset; callers subtract the header first.
     */
    private BloggerSearchItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS always reports a header; any other type defers to the base adapter's default.
        return uiType == OTHERS ? true : super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the base adapter's header holder when no listener is set, even in OTHERS
        // mode.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_search_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        // The listener fills in the header after the base adapter's own binding.
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // getBasicItemType returns 0 for every position, so every row takes this branch.
        final int itemType = getBasicItemType(position);

        if (itemType == 0) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final BloggerSearchItem item = getItem(position);
            GlideHelper.loadImage(viewHolder.avatar, item.avatar, R.drawable.buyer_header_default_bg);
            viewHolder.tv_blogger_name.setText(item.name);

            viewHolder.tv_blogger_content.setText(item.descriptions);
            // A null or empty country hides the location text; VdsAgent is told of each visibility
            // change alongside the view call.
            if (TextUtils.isEmpty(item.country)) {
                viewHolder.tv_blogger_location.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_blogger_location, View.GONE);
            } else {
                viewHolder.tv_blogger_location.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_blogger_location, View.VISIBLE);
                viewHolder.tv_blogger_location.setText(item.country);
            }
            // Because holders are reused, both branches set the check column's visibility so no
            // mode leaks from a previously bound row.
            if (isDeleteCheck) {
                viewHolder.lv_left_check_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.lv_left_check_view, View.VISIBLE);
                if (item.isCheck) {
                    viewHolder.iv_left_check.setImageResource(R.drawable.follow_check);
                } else {
                    viewHolder.iv_left_check.setImageResource(R.drawable.follow_check_default);
                }
            } else {
                viewHolder.lv_left_check_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.lv_left_check_view, View.GONE);
            }
            // The listener captures position as bound; it is the index into the item list and is
            // passed on with the item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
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
        private ImageView avatar;
        private TextView tv_blogger_name;
        private TextView tv_blogger_content;
        private TextView tv_blogger_location;
        private LinearLayout lv_left_check_view;
        private ImageView iv_left_check;

        public ItemViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            tv_blogger_name = (TextView) view.findViewById(R.id.tv_blogger_name);
            tv_blogger_content = (TextView) view.findViewById(R.id.tv_blooger_show_num);
            tv_blogger_location = (TextView) view.findViewById(R.id.tv_blogger_location);
            lv_left_check_view = (LinearLayout) view.findViewById(R.id.lv_left_check_view);
            iv_left_check = (ImageView) view.findViewById(R.id.iv_left_check);
            // The check column's listener is set once per holder and finds its row from the
            // holder's current adapter position at tap time, so it follows the holder through
            // reuse.
            lv_left_check_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position = 0;
                    // With a header, adapter position 3 maps to item 2; an unbound holder reports
                    // -1, giving a negative index that returns below.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Also ignores indexes at or past the item count when a footer is in use.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }

                    BloggerSearchItem item = getItem(position);
                    // Flips the flag and the check image together, without a rebind, then reports
                    // the item with its new state.
                    if (item.isCheck) {
                        iv_left_check.setImageResource(R.drawable.follow_check_default);
                        item.isCheck = false;
                    } else {
                        iv_left_check.setImageResource(R.drawable.follow_check);
                        item.isCheck = true;
                    }
                    if (onItemClickDeleteListener != null) {
                        onItemClickDeleteListener.onItemDeleteClick(item, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int position, String brand_id);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(BloggerSearchItem item, int position);
    }


    /**
     * Receives the bound item and its list index when the row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(BloggerSearchItem item, int position);
    }
}
