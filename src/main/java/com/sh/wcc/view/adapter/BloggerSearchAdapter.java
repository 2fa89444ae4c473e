/*
 * Shows blogger search results as RecyclerView rows containing an avatar, name, description text
 * and an optional country. An optional header row is driven by uiType: only in OTHERS mode does
 * useHeader return true. In that mode the header view is created and bound by a caller-supplied
 * HeaderViewListener. If no listener is set, creation falls back to the base class. Because of
 * this, setViewType(OTHERS) and setHeaderViewListener must both be called before the header holder
 * is created. Row taps are reported through OnItemClickListener with the item and its position.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;

import java.util.List;

public class BloggerSearchAdapter extends BaseRecyclerViewAdapter {
    /**
     * NORMAL and OTHERS are the values for uiType. NORMAL is also the only item type
     * getBasicItemType returns.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    /**
     * This starts as NORMAL, so the header is left to the base class until setViewType changes it.
     */
    private int uiType = NORMAL;
    private final Context mContext;
    private List<BloggerSearchItem> mItems;
    private int screenWidth;
    private BloggerSearchAdapter.OnItemClickListener onItemClickListener;
    private BloggerSearchAdapter.OnItemClickDeleteListener onItemClickDeleteListener;
    private BloggerSearchAdapter.OnItemClickMoreListener onItemClickMoreListener;
    private HeaderViewListener mHeaderViewListener;

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener onItemClickDeleteListener) {
        this.onItemClickDeleteListener = onItemClickDeleteListener;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    public void setViewType(int type) {
        uiType = type;
    }

    //item点击
    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(BloggerSearchItem bloggerSearchItem, int mCategoryPosition);
    }

    public interface OnItemClickListener {
        void onItemClick(BloggerSearchItem bloggerSearchItem, int position);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int mCategoryPosition, String categoryName);
    }

    public void setOnItemClickListener(final BloggerSearchAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public BloggerSearchAdapter(Context context, List<BloggerSearchItem> items) {
        mContext = context;
        mItems = items;
        // This is read once at construction and does not change if the screen size changes later.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private BloggerSearchItem getItem(final int position) {
        return mItems.get(position);
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        this.mHeaderViewListener = listener;
    }

    @Override
    public boolean useHeader() {
        // In OTHERS mode a header is forced on. In any other mode the base class decides.
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Both conditions are needed. If the listener is missing, creation falls back to the base
        // header holder, even in OTHERS mode.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View header = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new BloggerSearchAdapter.HeaderViewHolder(header);
        } else {
            return super.onCreateHeaderViewHolder(parent, viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blogger_search_item_view, parent, false);
        return new BloggerSearchAdapter.ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder rawHolder, int position) {
        // The base binding runs first, then the listener can fill in the header. A null listener
        // leaves only the base binding.
        super.onBindHeaderView(rawHolder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(rawHolder, position);
        }
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder rawHolder, final int position) {
        // getBasicItemType returns NORMAL for every position, so this branch is always taken and
        // the cast always matches the holder created above.
        if (getBasicItemType(position) == NORMAL) {
            final BloggerSearchAdapter.ItemViewHolder holder = (BloggerSearchAdapter.ItemViewHolder) rawHolder;
            final BloggerSearchItem item = getItem(position);
            GlideHelper.loadImage(holder.avatar, item.avatar, R.drawable.buyer_header_default_bg);
            holder.tv_blogger_name.setText(item.name);
            holder.tv_blogger_content.setText(item.descriptions);
            // A null or empty country hides the location line. A non-empty one makes it visible
            // again on a recycled holder.
            if (TextUtils.isEmpty(item.country)) {
                holder.tv_blogger_location.setVisibility(View.GONE);
            } else {
                holder.tv_blogger_location.setVisibility(View.VISIBLE);
                holder.tv_blogger_location.setText(item.country);
            }

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. The position passed is the one captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // The row count is the list size itself. The header, when used, is counted by the base
        // class on top of this.
        return mItems.size();
    }

    @Override
    public int getBasicItemType(final int position) {
        return NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * tv_blogger_content is bound to the view with id tv_blooger_show_num, and onBindBasicItemView
     * puts the item's descriptions text there.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView tv_blogger_name;
        private TextView tv_blogger_content;
        private TextView tv_blogger_location;

        public ItemViewHolder(final View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            tv_blogger_name = (TextView) view.findViewById(R.id.tv_blogger_name);
            tv_blogger_content = (TextView) view.findViewById(R.id.tv_blooger_show_num);
            tv_blogger_location = (TextView) view.findViewById(R.id.tv_blogger_location);
        }
    }
}
