/*
 * Shows star topics as cards half the screen wide, choosing for each topic either a product card
 * or a find-more card depending on whether it has goods. The constructor reads the display width
 * once and halves it into itemWidth. Both holders use itemWidth as their width, product cards use
 * it to scale image height, and tag chips are wrapped into rows that fit within it. Product cards
 * show the image, the description, tag chips and the first good's name and prices, and a tap
 * passes that good to OnItemClickListener. Find-more cards have a fixed height and call
 * OnItemFindMoreStarClickListener when tapped. In a staggered grid, header and footer rows are
 * made full-span when attached.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTagsItem;
import com.sh.wcc.rest.model.star.StarTopicItem;

import java.util.List;

public class StarShowAdapter extends BaseRecyclerViewAdapter {

    /**
     * View type values returned by getBasicItemType and tested in onCreateBasicItemViewHolder and
     * onBindBasicItemView.
     */
    public static final int ITEM_DEFAULT_TYPE = 1001;
    public static final int ITEM_FIND_STAR_TYPE = 1002;
    private Context mContext;
    private int screenWidth;
    /**
     * Half the display width in pixels, so a 1080-pixel-wide screen gives 540. It is computed once
     * in the constructor and not recomputed.
     */
    private int itemWidth;
    private List<StarTopicItem> topics;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClickItem(ProductItem item, int position);
    }

    private OnItemFindMoreStarClickListener onItemFindMoreStarClickListener;
    public interface OnItemFindMoreStarClickListener{
        void onMoreClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnFindMoreClickListener(OnItemFindMoreStarClickListener listener){
        onItemFindMoreStarClickListener = listener;
    }

    public StarShowAdapter(Context context, List<StarTopicItem> topics) {
        mContext = context;
        this.topics = topics;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        itemWidth = screenWidth / 2;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    /**
     * Other layout managers supply other params types, so the full-span setting is applied only in
     * a staggered grid.
     */
    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        // The type is looked up by layout position, which counts any header. Only header and
        // footer rows change, and basic rows keep their single-column span.
        int type = getItemViewType(position);
        // 这两种类型占满整行
        switch (type) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder
                        .itemView.getLayoutParams();
                p.setFullSpan(true);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_DEFAULT_TYPE) {
            View itemView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_star_view, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_star_find_more_view, parent, false);
            return new ItemFindMoreViewHolder(itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View iv) {
            super(iv);
        }
    }

    /**
     * 动态生成布局
     */
    private void initHistoryKeyLayoutView(final List<StarTagsItem> tags, LinearLayout lvTags) {
        // Chips are packed greedily in order. Each chip goes into the current row if that row's
        // measured width leaves room for it within itemWidth minus 11dp on each side. Otherwise a
        // new row with an 11dp top margin is started and becomes the current row. The first row is
        // inserted at index 0, which is why the bind clears lvTags before calling this method.
        LinearLayout lvItemView = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lvItemView.setLayoutParams(layoutParams1);
        lvItemView.setOrientation(LinearLayout.HORIZONTAL);
        lvTags.addView(lvItemView, 0);
        int llPosition = 0;
        for (StarTagsItem item : tags) {
            TextView txtKey = createLabelTextView(lvTags.getContext(), item.name);
            LinearLayout ll = (LinearLayout) lvTags.getChildAt(llPosition);
            // measure(0, 0) is an unspecified measure, so the measured width is the natural width
            // of the chips already in the row, not MATCH_PARENT.
            ll.measure(0, 0);
            int widthSpace = ll.getMeasuredWidth();
            int btnWidth = txtKey.getMeasuredWidth();
            // If Utils.dip2px(mContext, 11) returns 33 and itemWidth is 540, each row may hold 540
            // - 66 = 474 pixels of chips.
            int parentWidth = itemWidth - Utils.dip2px(mContext, 11) * 2;
            int currentSpace = parentWidth - widthSpace;
            // A chip wider than a whole row still gets a new row of its own, since nothing splits
            // or shrinks it.
            if (currentSpace >= btnWidth) {
                ll.addView(txtKey);
            } else {
                LinearLayout lvItemView2 = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(0, Utils.dip2px(mContext, 11), 0, 0);
                lvItemView2.setLayoutParams(layoutParams2);
                lvItemView2.setOrientation(LinearLayout.HORIZONTAL);
                lvItemView2.addView(txtKey);
                // llPosition always points at the last row, so earlier rows are never revisited,
                // even when a later short chip would fit in one.
                llPosition += 1;
                lvTags.addView(lvItemView2, llPosition);
            }
        }
    }

    /**
     * 生成已测量的标签视图
     */
    private TextView createLabelTextView(Context context, String key) {
        TextView txtKey = new TextView(context);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(Utils.dip2px(context, 5), 0, Utils.dip2px(context, 5), 0);
        txtKey.setLayoutParams(tvParams);
        txtKey.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 3), Utils.dip2px(context, 10), Utils.dip2px(context, 3));
        txtKey.setBackgroundResource(R.drawable.search_btn_black);
        txtKey.setTextColor(context.getResources().getColor(R.color.tab_text_color));
        txtKey.setGravity(Gravity.CENTER);
        txtKey.setSingleLine();
        txtKey.setMinWidth(Utils.dip2px(context, 50));
        txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.tab_size_96px));
        txtKey.setText(key);
        // Measured here so the caller can read the chip's width before it is attached. That width
        // includes the padding and the 50dp minimum but not the margins.
        txtKey.measure(0, 0);
        return txtKey;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from topics, giving the same holder kind that
        // onCreateBasicItemViewHolder made for this item.
        if (getBasicItemType(position) == ITEM_DEFAULT_TYPE) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final StarTopicItem item = topics.get(position);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();
            // Resetting to the layout's height first stops a reused holder from keeping an earlier
            // image's computed height when this topic lacks valid dimensions.
            itemHolder.imageView.getLayoutParams().height = itemHolder.defaultImageHeight;
            if (item.main_image != null) {
                int width = item.main_image.width;
                int height = item.main_image.height;
                if (width > 0 && height > 0) {
                    // Keeps the image's aspect ratio at column width. For example, an 800×1200
                    // image in a 540 column gives 540×1200/800 = 810. Multiplying before dividing
                    // keeps integer precision. If either side is 0 or less, the layout's default
                    // height is kept.
                    itemHolder.imageView.getLayoutParams().height = (itemWidth * height) / width;
                }
                GlideHelper.loadImage(itemHolder.imageView, item.main_image.image);
            }
            // 描述值
            itemHolder.description.setText(item.short_content);
            if (!item.tags.isEmpty()) {
                itemHolder.lvTagsView.setVisibility(View.VISIBLE);
                // Old chips must go first, because holders are reused and initHistoryKeyLayoutView
                // inserts its first row at index 0.
                itemHolder.lvTagsView.removeAllViews();
                initHistoryKeyLayoutView(item.tags, itemHolder.lvTagsView);
            } else {
                itemHolder.lvTagsView.setVisibility(View.GONE);
            }
            // Only the first good is shown. This branch runs only when goods is non-empty, so
            // index 0 exists.
            itemHolder.tvName.setText(item.goods.get(0).name);
            itemHolder.price.setText(item.goods.get(0).formatted_final_price);
            itemHolder.basePrice.setText(item.goods.get(0).formatted_price);
            // When price equals final_price there is no markdown, so the original price is hidden.
            // Otherwise it shows struck through, using the flag set in ItemViewHolder.
            if (item.goods.get(0).price == item.goods.get(0).final_price) {
                itemHolder.basePrice.setVisibility(View.GONE);
            } else {
                itemHolder.basePrice.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind so that it carries this item's first good and
            // this position.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem(item.goods.get(0), position);
                    }
                }
            });
        } else {
            final ItemFindMoreViewHolder itemHolder = (ItemFindMoreViewHolder) holder;
            final StarTopicItem item = topics.get(position);
            ViewGroup.LayoutParams layoutParams = itemHolder.itemView.getLayoutParams();
            // Find-more cards get a fixed 220.8dp height regardless of their image, unlike product
            // cards, whose height follows the image ratio.
            int height = Utils.dip2px(mContext, 220.8f);
            layoutParams.height = height;

            if (item.main_image != null) {
                GlideHelper.loadImage(itemHolder.imageView, item.main_image.image);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemFindMoreStarClickListener!=null){
                        onItemFindMoreStarClickListener.onMoreClick();
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemType(int position) {
        StarTopicItem item = topics.get(position);
        if (item.goods.isEmpty()) {
            return ITEM_FIND_STAR_TYPE;
        }
        return ITEM_DEFAULT_TYPE;
    }


    @Override
    public int getBasicItemCount() {
        return topics.size();
    }

    /**
     * Non-static so the constructor can read the adapter's itemWidth.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView description;
        public LinearLayout lvTagsView;
        public TextView tvName;
        public TextView price;
        public TextView basePrice;
        /**
         * Captured from the inflated layout before any bind changes it, so each bind can restore
         * it.
         */
        private int defaultImageHeight;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            defaultImageHeight = imageView.getLayoutParams().height;
            description = (TextView) view.findViewById(R.id.detail);
            lvTagsView = (LinearLayout) view.findViewById(R.id.lvTagsView);
            tvName = (TextView) view.findViewById(R.id.tvName);
            price = (TextView) view.findViewById(R.id.price);
            basePrice = (TextView) view.findViewById(R.id.base_price);
            // The strike-through is set once per holder and stays across binds.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The layout params exist here because inflation was given the parent. Fixing the
            // width to itemWidth matches the width used for image scaling and tag rows.
            layoutParams.width = itemWidth;
        }
    }

    public class ItemFindMoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout lvFindMoreStar;
        public TextView tvBrandName;

        public ItemFindMoreViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            lvFindMoreStar = (LinearLayout) view.findViewById(R.id.lvFindMoreStar);
            tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Find-more cards take the same half-screen width as product cards, so both kinds line
            // up in the columns.
            layoutParams.width = itemWidth;
        }
    }
}
