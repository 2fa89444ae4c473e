/*
 * Lists brands, each with a name, a like or arrow icon and a nested row of that brand's products,
 * with an optional header above them. setViewType(OTHERS) turns the header on, and a
 * HeaderViewListener supplies and binds its view. setOnItemClickMoreListener turns the footer on.
 * Each bind wires the row to its current SearchBrandItem: the like icon and the arrow both report
 * to the OnItemLikeListener, the brand name and the nested adapter's "more" action open
 * BrandDetailActivity, and a product tap opens ProductDetailActivity.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.view.brand.BrandDetailActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.wishlist.WishListActivity;

import java.util.List;

public class CategoryBrandNewAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Swapped as a whole by setItems. Any index given to getItem must be within the current list.
     */
    private List<SearchBrandItem> mItems;
    public static final int NORMAL = 0;   //默认，不用输头部
    public static final int OTHERS = 1;   //其他，用输头部

    /**
     * Only OTHERS changes behaviour: it forces a header and lets the HeaderViewListener build it.
     * NORMAL leaves both decisions to the base class.
     */
    private int uiType;
    private HeaderViewListener mHeaderViewListener;

    private OnItemClickListener onItemClickListener;
    private OnItemClickMoreListener onItemClickMoreListener;
    private OnItemLikeListener onItemLikeListener;
    private int screenWidth;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    public CategoryBrandNewAdapter(Context context, List<SearchBrandItem> items) {
        uiType = NORMAL;
        mContext = context;
        mItems = items;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }
    public void setOnItemLikeListener(OnItemLikeListener onItemLikeListener) {
        this.onItemLikeListener = onItemLikeListener;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
        // Registering this listener also turns on the base class footer.
        this.useFooter(true);
    }

    public void setViewType(int uiType) {
        this.uiType = uiType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderViewListener(HeaderViewListener l) {
        mHeaderViewListener = l;
    }

    /**
     * Only the reference is replaced and no notify call is made here.
     */
    public void setItems(List<SearchBrandItem> mItems) {
        this.mItems = mItems;
    }

    @Override
    public boolean useHeader() {
        // OTHERS always forces a header. Any other value falls back to the base class decision.
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // The listener's view is used only when the type is OTHERS and a listener is set. In every
        // other case the base class builds the header holder.
        if (uiType == OTHERS) {
            if (mHeaderViewListener != null) {
                View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(view);
            }
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_brand_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        // The base class binds first, and then the listener, if any, fills in the header.
        if (mHeaderViewListener != null)
            mHeaderViewListener.onBind(holder, position);
    }

    private SearchBrandItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // getBasicItemType always returns 0, so this branch runs for every row.
        if (getBasicItemType(position) == 0) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final SearchBrandItem item = getItem(position);
            itemViewHolder.name.setText(item.name);
            // An is_like of 1 shows the focused icon, and any other value shows the default one.
            // Both branches set the image because a recycled holder keeps the icon of its previous
            // row.
            if (item.is_like == 1) {
                itemViewHolder.iv_like_view.setImageResource(R.drawable.event_like_focus);
            }else{
                itemViewHolder.iv_like_view.setImageResource(R.drawable.event_like_default);
            }
            // Listeners are set again on each bind so they capture this row's item. The is_like
            // value read at bind time and the icon view are passed on so the listener can update
            // the icon.
            itemViewHolder.iv_like_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemLikeListener != null) {
                        onItemLikeListener.onItemDeleteClick(item,item.is_like,itemViewHolder.iv_like_view);
                    }
                }
            });
            // The arrow, which replaces the like icon inside WishListActivity, fires the same
            // callback as the like icon.
            itemViewHolder.iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemLikeListener != null) {
                        onItemLikeListener.onItemDeleteClick(item,item.is_like,itemViewHolder.iv_like_view);
                    }
                }
            });
            // A new nested adapter is built on each bind from the brand's own product list, so the
            // nested row always shows this item's items.
            HowtowearDiscountProductAdapter adapter = new HowtowearDiscountProductAdapter(mContext, item.items);
            adapter.setOnProductClickListener(new HowtowearDiscountProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem productItem) {
                    ProductDetailActivity.start(mContext,productItem,"channel_cell_content");
                }
            });
            adapter.setOnMoreProductClickListener(new HowtowearDiscountProductAdapter.OnMoreProductClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    // Appending "" turns the brand id into a String extra, so 42 is sent as "42".
                    // The name click below sends the same two extras.
                    intent.putExtra("PARAM_BRAND_ID", item.brand_id + "");
                    intent.putExtra("PARAM_TITLE", item.name);
                    mContext.startActivity(intent);
                }
            });

            itemViewHolder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, BrandDetailActivity.class);
                    intent.putExtra("PARAM_BRAND_ID", item.brand_id + "");
                    intent.putExtra("PARAM_TITLE", item.name);
                    mContext.startActivity(intent);
                }
            });
            // The bottom divider is hidden only under the last brand. It is set back to visible in
            // the other case because recycled holders keep their earlier visibility.
            if (position == getBasicItemCount() - 1) {
                itemViewHolder.bottom_view.setVisibility(View.GONE);
            } else {
                itemViewHolder.bottom_view.setVisibility(View.VISIBLE);
            }
            // The nested adapter is attached only after both of its click listeners have been set.
            itemViewHolder.recyclerView.setAdapter(adapter);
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

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView iv_like_view;
        private ImageView iv_down_up;
        private ImageView iv_arrow;
        private View bottom_view;
        private RecyclerView recyclerView;

        public ItemViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            name = (TextView) view.findViewById(R.id.name);
            iv_down_up = (ImageView) view.findViewById(R.id.iv_down_up);
            iv_like_view = (ImageView) view.findViewById(R.id.iv_like_view);
            iv_arrow=(ImageView) view.findViewById(R.id.iv_arrow);
            bottom_view=view.findViewById(R.id.bottom_view);
            // The expand icon is always hidden. The like icon is shown unless the context is a
            // WishListActivity, where the arrow takes its place.
            iv_down_up.setVisibility(View.GONE);
            iv_like_view.setVisibility(View.VISIBLE);
            if(mContext instanceof WishListActivity){
                iv_like_view.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.VISIBLE);
            }
            // The nested list is made non-focusable in touch mode and is then set up by
            // UIKit.initHowToWareRecycler with this adapter's context.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            UIKit.initHowToWareRecycler(recyclerView, mContext);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PromotionItem item, int type);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(SearchBrandItem item);
    }

    /**
     * Despite its name, this callback fires from both the like icon and the arrow, and receives
     * the item's is_like value as read at bind time.
     */
    public interface OnItemLikeListener {
        void onItemDeleteClick(SearchBrandItem item,int isLike,final ImageView iv_like_view);
    }


}
