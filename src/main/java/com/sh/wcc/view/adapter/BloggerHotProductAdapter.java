/*
 * Feeds a RecyclerView with product cards, section titles and "load more" rows, all built from one
 * list of ProductItem, on top of BaseRecyclerViewAdapter's split into header, basic items and
 * footer. getBasicItemType reads each item's flags to pick one of three layouts.
 * onCreateBasicItemViewHolder then inflates that layout and onBindBasicItemView fills it. The
 * uiType set through setViewType decides whether a header is forced on, and the HeaderViewListener
 * then supplies that header's view. Card taps go to the OnItemClickListener if one is set and
 * otherwise open the product page with the stored source, while taps on a blogger strip open that
 * blogger's page.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;

import java.util.List;

public class BloggerHotProductAdapter extends BaseRecyclerViewAdapter {

    /**
     * Display width in pixels, read once in the constructor; ItemViewHolder derives the image size
     * from it, so a later change in display width is not picked up by this adapter.
     */
    private final int screenWidth;

    public final static int ACTIVITY_PRODUCT_DETAIL = 1001;
    private List<ProductItem> mItems;
    private final Context mContext;


    private OnItemClickListener onItemClickListener;
    private OnItemClickDeleteListener onItemClickDeleteListener;
    private OnItemClickMoreListener onItemClickMoreListener;

    /**
     * Passed to ProductDetailActivity.start when a card is tapped and no OnItemClickListener is
     * set; it stays null with the two-argument constructor until setSource is called.
     */
    private String source;

    public BloggerHotProductAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    public BloggerHotProductAdapter(Context context, List<ProductItem> items, String source) {
        mContext = context;
        mItems = items;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        this.source = source;
    }

    /**
     * Swaps in the given list reference as it is, then redraws every row, since
     * notifyDataSetChanged gives RecyclerView no hint of what changed.
     */
    public void onRefreshAdapter(List<ProductItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        onItemClickDeleteListener = listener;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener listener) {
        onItemClickMoreListener = listener;
    }

    /**
     * OTHERS makes useHeader return true and lets the HeaderViewListener build the header; NORMAL,
     * the default, leaves both to the base class.
     */
    private int uiType = NORMAL;
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    public void setViewType(int viewType) {
        uiType = viewType;
    }

    public interface OnItemClickListener {
        /**
         * @param item     recall product info
         * @param position recall product info position when click
         */
        void onItemClick(ProductItem item, int position);
    }

    public interface OnItemClickMoreListener {
        /**
         * @param productId   product id of the clicked "load more" row
         * @param description item description of the clicked row
         */
        void onItemClick(int productId, String description);
    }

    public interface OnItemClickDeleteListener {
        /**
         * @param item     recall product info
         * @param position recall product info position when click
         */
        void onItemDeleteClick(ProductItem item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * With OTHERS a header slot is always reserved, which shifts every card's adapter position by
     * one; the click handler in ItemViewHolder undoes that shift.
     */
    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    /**
     * Uses the listener's view only when uiType is OTHERS and a listener is set; in every other
     * case the base class builds the header.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (uiType == OTHERS) {
            if (mHeaderViewListener != null) {
                View headerView = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(headerView);
            }
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    /**
     * Maps the three types from getBasicItemType to layouts: 0 is the product card, and both
     * section kinds share SectionViewHolder but use different layouts; any other type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blogger_hot_product, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == TYPE_SECTION_LOADMORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(view);
        }
        return null;
    }

    /**
     * The base binding runs first, then the listener binds the header, whatever uiType is.
     */
    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // item is final so the click listeners created below can still read it after this method
        // returns.
        final ProductItem item = getItem(position);
        if (getBasicItemType(position) == 0) {
            final ItemViewHolder myHolder = (ItemViewHolder) holder;
            GlideHelper.loadProductImage(myHolder.imageView, item.image_url);
            myHolder.brand.setText(item.brand_name);
            myHolder.name.setText(item.name);
            myHolder.price.setText(item.formatted_final_price);
            myHolder.basePrice.setText(item.formatted_price);

            // Each visibility is set in both branches because a recycled holder keeps whatever the
            // previous item left; the struck-through base price only shows when price and
            // final_price differ.
            if (item.price == item.final_price) {
                myHolder.basePrice.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.basePrice, View.GONE);
            } else {
                myHolder.basePrice.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.basePrice, View.VISIBLE);
            }

            // Only the exact string "1" counts as in stock; null or any other value shows the
            // sold-out label.
            if ("1".equals(item.is_in_stock)) {
                myHolder.soldout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.soldout, View.GONE);
            } else {
                myHolder.soldout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.soldout, View.VISIBLE);
            }

            //blogger
            if (TextUtils.isEmpty(item.referrer_name)){
                // TextUtils.isEmpty treats null and "" alike, so a product without a referrer name
                // hides the whole blogger strip.
                myHolder.rv_blogger_user_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.rv_blogger_user_view, View.GONE);
            } else {
                myHolder.rv_blogger_user_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.rv_blogger_user_view, View.VISIBLE);
                GlideHelper.loadImage(myHolder.blogger_avatar,item.referrer_avatar,R.drawable.ic_default_user_head);
                myHolder.tv_blogger_name.setText(item.referrer_name + " 推荐");
                // A new listener is attached on every bind so it captures this item's referrer_id
                // and referrer_name, not those of an item bound earlier to the same holder.
                myHolder.rv_blogger_user_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(mContext, BloggerInfomationActivity.class);
                        intent.putExtra("customer_id", item.referrer_id);
                        intent.putExtra("nickname", item.referrer_name);
                        mContext.startActivity(intent);
                    }
                });
            }

        } else if (getBasicItemType(position) == TYPE_SECTION) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.title.setText(item.name);
        } else if (getBasicItemType(position) == TYPE_SECTION_LOADMORE) {
            // Load-more rows use the section title view as the tap target and hand the item's
            // product_id and item_description to the listener; without a listener the tap does
            // nothing.
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.title.setText(item.name);
            sectionHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onItemClickMoreListener != null) {
                        onItemClickMoreListener.onItemClick(item.product_id, item.item_description);
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    /**
     * is_section_title is checked first, so an item with both flags set renders as a plain section
     * title; items with neither flag are product cards (type 0).
     */
    @Override
    public int getBasicItemType(int position) {
        // section title row
        if (getItem(position).is_section_title) {
            return TYPE_SECTION;
        // "load more" section row
        } else if (getItem(position).is_load_more) {
            return TYPE_SECTION_LOADMORE;
        }
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View imageLayout;
        public ImageView imageView;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;

        public ImageView iv_lable_img;
        public RelativeLayout rv_blogger_user_view;
        public ImageView blogger_avatar;
        public TextView tv_blogger_name;

        public ItemViewHolder(View view) {
            super(view);
            imageLayout = view.findViewById(R.id.image_layout);
            // Sets the image frame size once per holder. With a 1080-pixel screen and dip2px(12)
            // returning 36, width is 540 - 18 * 3 = 486 and height is (int) (486 * 1.3368884f) =
            // 649. Halving the dip2px result is integer division, so an odd value loses its
            // remainder.
            int width = (screenWidth / 2) - (Utils.dip2px(mContext, 12f) / 2) * 3;
            imageLayout.getLayoutParams().width = width;
            imageLayout.getLayoutParams().height = (int) (width * 1.3368884f);
            imageView = (ImageView) view.findViewById(R.id.image);
            brand = (TextView) view.findViewById(R.id.brand);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            basePrice = (TextView) view.findViewById(R.id.base_price);
            // The strike-through flag is ORed in once, when the holder is created, so every later
            // bind reuses it without touching the paint again.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) view.findViewById(R.id.soldout);
            iv_lable_img = (ImageView) view.findViewById(R.id.iv_lable_img);

            rv_blogger_user_view = (RelativeLayout) view.findViewById(R.id.rv_blogger_user_view);
            blogger_avatar = (ImageView) view.findViewById(R.id.avatar);
            tv_blogger_name = (TextView) view.findViewById(R.id.tv_blogger_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Removes the header slot from the adapter position so the index matches
                    // mItems; getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the
                    // holder is detached or waiting for layout.
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Drops taps that land on no item: a negative index from NO_POSITION or the
                    // header, or an index at or past the item count when a footer is in use.
                    if (position < 0 || (isUseFooter() && position >= (getBasicItemCount()))) {
                        return;
                    }
                    ProductItem item = getItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    } else {
                        // Without a listener the tap opens the product page directly and carries
                        // source along.
                        ProductDetailActivity.start(mContext, item, source);
                    }
                }
            });
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Creates and binds the header view; onCreateHeaderViewHolder and onBindHeaderView read it,
     * and it may stay null.
     */
    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

}
