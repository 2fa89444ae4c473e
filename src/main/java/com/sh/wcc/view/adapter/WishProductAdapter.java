/*
 * Shows a list of ProductItem in a RecyclerView through the base adapter's basic-item hooks.
 * getBasicItemType picks a view type from each item's flags, and onCreateBasicItemViewHolder
 * inflates the matching layout. onBindBasicItemView fills in only the plain product rows. When
 * uiType is OTHERS, a header is forced on and HeaderViewListener creates and binds it, so the
 * click handlers subtract one from the adapter position before indexing mItems. setCheck shows a
 * per-row check column, and tapping it flips the item's own isDeleteCheck field and reports the
 * change to OnItemClickDeleteListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.sameproduct.SameProductActivity;

import java.text.DecimalFormat;
import java.util.List;

public class WishProductAdapter extends BaseRecyclerViewAdapter{
    /**
     * NORMAL and OTHERS are the values setViewType stores in uiType; OTHERS turns on the
     * listener-supplied header.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    private final Context mContext;
    private List<ProductItem> mItems;
    private OnItemClickListener onItemClickListener;
    private OnItemClickDeleteListener onItemClickDeleteListener;
    private OnItemClickMoreListener onItemClickMoreListener;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    private String source;
    /**
     * Read once in each constructor, in pixels, and used only to size the B banner image height.
     */
    private int screenWidth;
    /**
     * Read at bind time only, and setCheck does not notify the adapter, so rows already on screen
     * change only after they are rebound.
     */
    private boolean isDeleteCheck;
    public WishProductAdapter(Context context, List<ProductItem> items){
        this.mContext = context;
        this.mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }
    public WishProductAdapter(Context context, List<ProductItem> items, String source){
        this.mContext = context;
        this.mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        this.source = source;
    }
    public void setCheck(boolean isDeleteCheck){
        this.isDeleteCheck = isDeleteCheck;
    }
    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void onRefreshAdapter(List<ProductItem> items){
        mItems = items;
        notifyDataSetChanged();
    }
    public void setSource(String source) {
        this.source = source;
    }
    public void setOnItemClickDeleteListener(OnItemClickDeleteListener l){
        this.onItemClickDeleteListener = l;
    }
    public void setOnItemClickMoreListener(OnItemClickMoreListener l){
        this.onItemClickMoreListener = l;
    }
    /**
     * Despite its name, this sets uiType (NORMAL or OTHERS), not a RecyclerView item view type,
     * and it triggers no redraw.
     */
    public void setViewType(int viewType){
        this.uiType = viewType;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Takes a basic-item index with the header already excluded; an index outside mItems throws
     * IndexOutOfBoundsException.
     */
    private ProductItem getItem(int position){
        return mItems.get(position);
    }

    private int uiType = NORMAL;
    private HeaderViewListener mHeaderViewListener;
    public void setHeaderViewListener(HeaderViewListener l){
        this.mHeaderViewListener = l;
    }
    /**
     * OTHERS forces the header on whatever the base class decides; for any other uiType the base
     * class decides.
     */
    public boolean useHeader() {
        if(uiType == OTHERS){
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Needs both OTHERS and a listener; if either is missing, the base class creates the
        // header.
        if(uiType == OTHERS && mHeaderViewListener != null){
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * View type 0 is a plain product row, and the section types are base-class constants; any
     * other type returns null.
     */
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.follow_product_top_item_view, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType == TYPE_SECTION){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(view);
        }else if(viewType == TYPE_SECTION_LOADMORE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(view);
        }else if(viewType == TYPE_SECTION_B_BANNER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_b_banner_view, parent, false);
            return new SectionBBannerHolder(view);
        }
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        // The base binding runs first, so the listener can then fill in or override the header
        // content.
        if(mHeaderViewListener != null){
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched for every type, but only plain rows (type 0) are bound here; section
        // and banner rows keep their inflated content.
        ProductItem product = getItem(position);
        if(getBasicItemType(position) == 0){
            final ItemViewHolder vh = (ItemViewHolder)holder;
            GlideHelper.loadProductImage(vh.imageView, product.image_url);
            vh.name.setText(product.brand_name);
            vh.product_content.setText(product.name);
            vh.price.setText(product.formatted_final_price);
            vh.base_price.setText(product.formatted_price);
            // The struck-through original price shows only when price and final_price differ under
            // an exact == comparison.
            if(product.price == product.final_price){
                vh.base_price.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vh.base_price, View.GONE);
            }else{
                vh.base_price.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vh.base_price, View.VISIBLE);
            }
            // For example, join_price 199.0 and final_price 159.5 give 39.5, shown as "39.50" in a
            // price-drop message; a zero or negative difference hides the whole block.
            float joinPrice = product.join_price - product.final_price;
            if(joinPrice > 0){
                vh.lv_join_price_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vh.lv_join_price_view, View.VISIBLE);
                DecimalFormat df = new DecimalFormat("0.00");
                String joinPriceStr = df.format(joinPrice);
                vh.tv_join_price.setText("比加入时降"+joinPriceStr+"元");
            }else{
                vh.lv_join_price_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vh.lv_join_price_view, View.GONE);
            }
            // Only the exact string "1" counts as in stock; null or any other value shows the
            // sold-out label.
            if("1".equals(product.is_in_stock)){
                vh.soldout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vh.soldout, View.GONE);
            }else{
                vh.soldout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vh.soldout, View.VISIBLE);
            }
            // The icon is set from the item's own flag on every bind, so recycled rows show the
            // right check state.
            if(isDeleteCheck){
                vh.lv_left_check_view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(vh.lv_left_check_view, View.VISIBLE);
                if(product.isDeleteCheck){
                    vh.iv_left_check.setImageResource(R.drawable.follow_check);
                }else{
                    vh.iv_left_check.setImageResource(R.drawable.follow_check_default);
                }
            }else{
                vh.lv_left_check_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(vh.lv_left_check_view, View.GONE);
            }
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Flags are tested in order (section title, then load more, then B banner), so the first
        // true one wins; an item with none is a plain product row of type 0.
        if (getItem(position).is_section_title) {
            return TYPE_SECTION;
        }else if (getItem(position).is_load_more) {
            return TYPE_SECTION_LOADMORE;
        }else if (getItem(position).is_section_b_banner) {
            return TYPE_SECTION_B_BANNER;
        }
        return 0;
    }

    public interface OnItemClickListener{
        void onItemClick(ProductItem item, int position);
    }
    public interface OnItemClickDeleteListener{
        void onItemDeleteClick(ProductItem item, int position);
    }
    public interface OnItemClickMoreListener{
        void onItemClick(int position, String type);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views are looked up once per holder, and three click handlers are attached; each handler
     * works out its position when clicked, not when bound.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView name;
        public TextView soldout;
        public TextView product_content;
        public TextView base_price;
        public TextView price;
        public TextView tv_join_price;
        public TextView tv_find_similar;
        public LinearLayout lv_join_price_view;
        public LinearLayout lv_left_check_view;
        public ImageView iv_left_check;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lv_left_check_view = (LinearLayout) itemView.findViewById(R.id.lv_left_check_view);
            iv_left_check=(ImageView) itemView.findViewById(R.id.iv_left_check);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            soldout = (TextView)itemView.findViewById(R.id.soldout);
            name = (TextView)itemView.findViewById(R.id.product_name);
            product_content = (TextView)itemView.findViewById(R.id.product_content);
            price = (TextView)itemView.findViewById(R.id.product_price);
            base_price = (TextView)itemView.findViewById(R.id.base_price);
            // The strike-through flag is set once at creation, and binding never clears it, so it
            // stays on across recycling.
            base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_find_similar = (TextView)itemView.findViewById(R.id.tv_find_similar);
            lv_join_price_view = (LinearLayout) itemView.findViewById(R.id.lv_join_price_view);
            tv_join_price = (TextView)itemView.findViewById(R.id.tv_join_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position;
                    // The header takes adapter position 0, so, for example, adapter position 3
                    // maps to mItems index 2.
                    if(useHeader()){
                        position = getAdapterPosition() - 1;
                    }else{
                        position = getAdapterPosition();
                    }
                    // A negative result covers the header row and RecyclerView.NO_POSITION (-1, or
                    // -2 after the header shift). Indexes past the basic items are rejected only
                    // when a footer is in use.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    ProductItem product = getItem(position);
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(product, position);
                    }
                }
            });
            tv_find_similar.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int position;
                    if(useHeader()){
                        position = getAdapterPosition() - 1;
                    }else{
                        position = getAdapterPosition();
                    }
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    ProductItem product = getItem(position);
                    // Opens the same-product screen for the tapped item, passing only its
                    // product_id.
                    final Intent sameProductIntent = new Intent(mContext, SameProductActivity.class);
                    sameProductIntent.putExtra(SameProductActivity.PRODUCT_ID, product.product_id);
                    mContext.startActivity(sameProductIntent);

                }
            });
            lv_left_check_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    int position;
                    if(useHeader()){
                        position = getAdapterPosition() - 1;
                    }else{
                        position = getAdapterPosition();
                    }
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    ProductItem product = getItem(position);
                    // The shared ProductItem is changed in place and the icon is updated directly,
                    // without notifying the adapter, so the caller sees the new state in its own
                    // list.
                    if(product.isDeleteCheck){
                        product.isDeleteCheck = false;
                        iv_left_check.setImageResource(R.drawable.follow_check_default);
                    } else {
                        iv_left_check.setImageResource(R.drawable.follow_check);
                        product.isDeleteCheck = true;
                    }
                    // Called after the toggle, so the listener receives the item with its new
                    // isDeleteCheck value.
                    if(onItemClickDeleteListener != null) onItemClickDeleteListener.onItemDeleteClick(product, position);
                }
            });
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public SectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
        }
    }

    /**
     * The cast requires the image's parent to be a LinearLayout. The height follows the screen
     * width, e.g. 1080 px gives (int) 374.4 = 374.
     */
    class SectionBBannerHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public SectionBBannerHolder(View itemView){
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = (int) (screenWidth * 0.34666666666667f);
        }
    }

}
