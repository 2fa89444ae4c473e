/*
 * Shows article search results as cards whose image height follows each cover's aspect ratio, and
 * can put a caller-built header above them. The constructor works out one card width from the
 * screen width. Binding a card either reuses a height cached for that position, or downloads the
 * cover, computes and caches its height, and then sizes the image. With the OTHERS UI type, header
 * creation and binding go to a HeaderViewListener. On a staggered grid, header, footer and section
 * rows are made full-span. Tapping a card hands its URL to BannerUrlDispatcher.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.search.ArticleItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchArticleAdapter extends BaseRecyclerViewAdapter {

    private OnItemClickListener onItemClickListener;
    private OnItemClickMoreListener onItemClickMoreListener;


    /**
     * UI type values for setViewType: OTHERS turns the header on and lets the HeaderViewListener
     * build it, while NORMAL leaves both to the base adapter.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    private int uiType = NORMAL;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    /**
     * Cover heights in pixels, keyed by data position and filled by download callbacks, so a
     * position bound again can be sized at once without another download.
     */
    private Map<Integer, Integer> imageHeights = new HashMap<>();


    private final Context mContext;
    private List<ArticleItem> mItems;

    public SearchArticleAdapter(Context context, List<ArticleItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;//获取屏幕的宽
        // Card width is half the screen minus three halves of a 12dp gap, with integer division at
        // each step; e.g. a 1080px screen where 12dp is 36px gives 540 - (36/2)*3 = 486px.
        itemWidth = ((screenWidth / 2) - ((Utils.dip2px(mContext, 12.0F)) / 2) * 3);

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BrandItem item, int position);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int position, String id);
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    public void setViewType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * Set only in the constructor, so they reflect the screen width at that moment.
     */
    private int screenWidth;
    private int itemWidth;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name;
        public TextView tv_article_dsc;
        public TextView tv_article_lindy;
        /**
         * The item most recently bound to this holder; download callbacks compare against it to
         * tell whether the holder was rebound to another item meanwhile.
         */
        public ArticleItem boundItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_article_img);
            name = (TextView) itemView.findViewById(R.id.tv_article_title);
            tv_article_dsc = (TextView) itemView.findViewById(R.id.tv_article_dsc);
            tv_article_lindy = (TextView) itemView.findViewById(R.id.tv_article_lindy);
        }
    }

    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only staggered-grid layout params carry a full-span flag, so other layout managers skip
        // this step.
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

    /**
     * The cast below relies on callers having checked isStaggeredGridLayout first.
     */
    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        // header, footer and load-more rows span the full width
        switch (getItemViewType(position)) {
            // These cases cover the header, footer, section and load-more types. Basic rows report type 0,
            // hit the default branch and keep a single column.
            case TYPE_HEADER:
            case TYPE_FOOTER:
            case TYPE_SECTION:
            case TYPE_SECTION_LOADMORE:
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                        .getLayoutParams();
                p.setFullSpan(true);
                break;
            default:
                break;
        }
    }

    /**
     * Appends to the list passed to the constructor, so the caller's list grows too, then asks the
     * base adapter to refresh.
     */
    public void onRefreshAdapter(List<ArticleItem> data) {
        mItems.addAll(data);
        refreshRecyclerView();
    }

    private ArticleItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) return true;
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Without a listener, even OTHERS falls back to the base header holder.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View itemView = mHeaderViewListener.onCreateHeaderView(parent, headerType);
            return new HeaderViewHolder(itemView);
        }
        return super.onCreateHeaderViewHolder(parent, headerType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.search_article_item_view, parent, false);
        return new ItemViewHolder(itemView);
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
        final ArticleItem item = getItem(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.boundItem = item;
        if (!TextUtils.isEmpty(item.cover)) {
            // A cached height means this position was downloaded before, so the view is sized
            // first and the image loaded through the banner path.
            if (imageHeights.containsKey(position)) {
                int height = imageHeights.get(position);
                itemViewHolder.imageView.getLayoutParams().width = itemWidth;
                itemViewHolder.imageView.getLayoutParams().height = height;
                GlideHelper.loadBannerImage(itemViewHolder.imageView, item.cover);
            } else {
                // First bind of this position: download the bitmap to learn its size before laying
                // out.
                GlideHelper.download(item.cover, new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // A null bitmap leaves the cache unset, so the next bind of this position
                        // downloads again.
                        if (null == bitmap) {
                            return;
                        }
                        // Scales the height to the card width, keeping the aspect ratio; e.g.
                        // width 486 and an 800x1200 bitmap give 486*1200/800 = 729px.
                        int height = itemWidth * bitmap.getHeight() / bitmap.getWidth();
                        // Cached before the rebind check, so the height is kept even when the
                        // holder now shows another item.
                        imageHeights.put(position, height);
                        // The holder was rebound during the download, and applying this bitmap
                        // would show the wrong cover.
                        if (itemViewHolder.boundItem != item) {
                            return;
                        }
                        itemViewHolder.imageView.getLayoutParams().width = itemWidth;
                        itemViewHolder.imageView.getLayoutParams().height = height;
                        itemViewHolder.imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        // Visibility is set both ways on each bind because holders are recycled and may still
        // carry a previous item's state.
        if (TextUtils.isEmpty(item.title)) {
            itemViewHolder.name.setVisibility(View.GONE);
            // Reports the same visibility change to VdsAgent; each setVisibility in this adapter
            // is paired this way.
            VdsAgent.onSetViewVisibility(itemViewHolder.name, View.GONE);
        } else {
            itemViewHolder.name.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemViewHolder.name, View.VISIBLE);
            itemViewHolder.name.setText(item.title);

        }

        if (TextUtils.isEmpty(item.share_content)) {
            itemViewHolder.tv_article_dsc.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemViewHolder.tv_article_dsc, View.GONE);
        } else {
            itemViewHolder.tv_article_dsc.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemViewHolder.tv_article_dsc, View.VISIBLE);
            itemViewHolder.tv_article_dsc.setText(item.share_content);
        }
        itemViewHolder.tv_article_lindy.setText(item.category);

        // A new listener is set on each bind so the click uses the item captured here, not a stale
        // one.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BannerUrlDispatcher.dispatch(mContext, item.url);

            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All rows share one view type, so every basic holder comes from
        // onCreateBasicItemViewHolder.
        return 0;
    }

}
