/*
 * Shows a list of promotion products, each row with an image, name, final price, an optional tax
 * line, a sold-out badge and an add-to-cart button. The class extends BaseRecyclerViewAdapter and
 * fills in its hooks. Those hooks are basic-item count, basic-item type, view-holder creation,
 * binding, and an optional header supplied through a HeaderViewListener. A header is used when
 * setViewType has set OTHERS, or when the base class already uses one. Row taps and add-to-cart
 * taps turn the adapter position back into a list index. They then report the ProductDetail and
 * that index to the single OnItemClickListener, if one is set.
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
import com.sh.wcc.rest.model.product.ProductDetail;

import java.util.List;

/**
 * Callers choose the header mode with setViewType and supply data through the constructor or
 * onRefreshAdapter. The base class handles the row, header and footer bookkeeping.
 */
public class ProductPromotiontAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Replaced as a whole by onRefreshAdapter, not copied. getBasicItemCount, binding and the
     * click handlers all read this field directly, so it must not be null once the list is shown.
     */
    private List<ProductDetail> mItems;
    private OnItemClickListener onItemClickListener;
    private HeaderViewListener mHeaderViewListener;

    /**
     * Holds NORMAL or OTHERS. useHeader and onCreateHeaderViewHolder read it each time they run.
     */
    private int uiType = NORMAL;

    public static final  int NORMAL = 0;
    public static final  int OTHERS = 1;

    /**
     * Read once from the display metrics when the adapter is built. It is used only to size the
     * banner image in SectionBBannerHolder.
     */
    private int screenWidth;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;


    /**
     * The list is kept by reference, so later changes to it appear only after the RecyclerView is
     * notified.
     */
    public ProductPromotiontAdapter(Context context, List<ProductDetail> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Swaps in the new list and redraws every row. There are no item-level change events, so no
     * change animations run.
     */
    public void onRefreshAdapter(List<ProductDetail> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter itself. Call it before the list is laid out, or refresh
     * afterwards, so the header row is added or removed.
     */
    public void setViewType(int type) {
        uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        this.mHeaderViewListener = listener;
    }

    /**
     * Both callbacks receive the list index with any header offset already removed, not the raw
     * adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(ProductDetail item, int position);

        void onItemAddCart(ProductDetail item, int position);
    }

    /**
     * Indexes straight into the list, so an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    private ProductDetail getItem(int position) {
        return mItems.get(position);
    }

    /**
     * OTHERS forces a header row. Otherwise the decision is left to the base class.
     */
    public boolean useHeader() {
        if( uiType == OTHERS ) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // The header view comes from the listener only in OTHERS mode and only when a listener is
        // set. In every other case the base class builds the header holder.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, headerType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, headerType);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Maps a basic view type to a layout and a holder. Type 0 is the product row. The section,
        // load-more and B-banner types use their own layouts. Any other type makes this return
        // null.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_promotion_item, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == TYPE_SECTION_LOADMORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(view);
        }else if (viewType == TYPE_SECTION_B_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_b_banner_view, parent, false);
            return new SectionBBannerHolder(view);
        }
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Runs the base binding first and then lets the listener fill in the header contents.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ProductDetail item = getItem(position);
        // Only type 0 rows are bound. getBasicItemType always returns 0 here, so every position
        // takes this branch.
        if (getBasicItemType(position) == 0) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GlideHelper.loadProductImage(itemViewHolder.imageView, item.getImage_url());
            itemViewHolder.name.setText(item.getName());
            itemViewHolder.price.setText(item.getFormatted_final_price());
            // The tax line appears only when tax_price is non-zero. It is hidden explicitly
            // otherwise, so a recycled row does not keep the previous item's tax text.
            if(item.tax_price != 0){
                itemViewHolder.base_price.setVisibility(View.VISIBLE);
                // Each visibility change on the tracked views is also passed to VdsAgent, right
                // after the real setVisibility call.
                VdsAgent.onSetViewVisibility(itemViewHolder.base_price, View.VISIBLE);
                itemViewHolder.base_price.setText("税："+item.formatted_tax_price);
            }else{
                itemViewHolder.base_price.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemViewHolder.base_price, View.GONE);
            }
            // Only an is_in_stock value of exactly 1 counts as in stock and shows the add-to-cart
            // button. Any other value shows the sold-out badge and hides the button.
            if (item.getIs_in_stock() == 1) {
                itemViewHolder.soldout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemViewHolder.soldout, View.GONE);
                itemViewHolder.ivAddGart.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.soldout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemViewHolder.soldout, View.VISIBLE);
                itemViewHolder.ivAddGart.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // A single row type. Because of this, the section and banner holders are never requested
        // for basic items.
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView soldout;
        public TextView name;
        public TextView price;
        public TextView base_price;
        public ImageView ivAddGart;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            soldout = (TextView) view.findViewById(R.id.soldout);
            name = (TextView) view.findViewById(R.id.product_name);
            price = (TextView) view.findViewById(R.id.product_price);
            base_price = (TextView) view.findViewById(R.id.base_price);
            ivAddGart = (ImageView)view.findViewById(R.id.ivAddCart);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position;
                    // getAdapterPosition counts the header row, so one is subtracted when a header
                    // is present. For example, adapter position 3 under a header is list index 2.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // A position at or past the item count belongs to the footer, so the tap is
                    // ignored.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }

                    // A negative index covers a tap on a row that has no adapter position and a
                    // header-offset position of -1. Both are dropped before getItem is called.
                    if (position < 0) return;
                    final ProductDetail item = getItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
            // Uses the same position mapping and guards as the row tap, but reports through
            // onItemAddCart instead of onItemClick.
            ivAddGart.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }

                    if (position < 0) return;
                    final ProductDetail item = getItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemAddCart(item, position);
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
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    class SectionBBannerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public SectionBBannerHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)imageView.getLayoutParams();
            // The height is a fixed fraction of the screen width. For example, a width of 1080 px
            // gives (int)(1080 × 0.34666666) = 374 px. The value is written straight into the
            // existing LinearLayout params, so the image's parent must be a LinearLayout or the
            // cast fails.
            lp.height = (int)( screenWidth * 0.34666666F);
        }
    }

}
