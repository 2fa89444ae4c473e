/*
 * Shows search results as a two-column grid of product cards, with full-width promotional banner
 * entries mixed into the list. The adapter extends BaseRecyclerViewAdapter. getBasicItemType
 * returns 1001 for items flagged isSearchResultBanner and 0 for normal products, and
 * onCreateBasicItemViewHolder uses the same codes to choose the layout. Product rows show an
 * image, brand, name, sold-out state, corner and bottom label images, price and original-price
 * text, a discount text, and a row of small tag views built fresh on each bind. Banner rows load
 * an image and open their link through BannerUrlDispatcher. Both holder types size their image
 * container from the screen width and write the computed width into the shared imageWidth field. A
 * row tap goes to the OnItemClickListener if one is set. Otherwise it opens ProductDetailActivity
 * with the stored source.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class ProductSearchResultAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Held by reference and replaced by onRefreshAdapter. Counting, binding, the type lookup and
     * the click handling all read it.
     */
    private List<ProductItem> mItems;
    private OnItemClickListener onItemClickListener;
    private OnItemClickMoreListener onItemClickMoreListener;
    private HeaderViewListener mHeaderViewListener;

    /**
     * NORMAL or OTHERS. In OTHERS mode a header row is forced, and its view comes from
     * mHeaderViewListener.
     */
    private int uiType = NORMAL;

    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    private int screenWidth;
    /**
     * Shared by both holder types and overwritten each time a product or banner holder is built.
     * Both write the same value, derived from screenWidth.
     */
    private int imageWidth;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    /**
     * Passed to ProductDetailActivity.start when a row is tapped and no click listener is set. It
     * stays null if the two-argument constructor is used and setSource is never called.
     */
    private String source;


    public ProductSearchResultAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same as the two-argument constructor, but also records the source used when opening product
     * details.
     */
    public ProductSearchResultAdapter(Context context, List<ProductItem> items, String source) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        this.source = source;
    }

    public void onRefreshAdapter(List<ProductItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setSource(String source){
        this.source = source;
    }
    public void setOnItemClickMoreListener(OnItemClickMoreListener listener){
        this.onItemClickMoreListener = listener;
    }

    public void setViewType(int type) {
        uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        this.mHeaderViewListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position);
    }

    /**
     * Stored by setOnItemClickMoreListener. None of the binding or click code here calls it.
     */
    public interface OnItemClickMoreListener {
        void onItemClick(int position, String textView);
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * OTHERS forces a header row. Otherwise the base class decides.
     */
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, headerType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, headerType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_product, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == TYPE_SECTION_LOADMORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == 1001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_banner, parent, false);
            return new SectionBBannerHolder(view);
        }
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and then the listener fills in the header.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the type check, because both the product branch and the
        // banner branch read from it.
        final ProductItem item = getItem(position);
        if (getBasicItemType(position) == 0) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GlideHelper.loadProductImage(itemViewHolder.imageView, item.image_url);
            itemViewHolder.brand.setText(item.brand_name);
            itemViewHolder.name.setText(item.name);
            // is_in_stock is compared as a String. Only "1" hides the sold-out badge, and null or
            // any other value shows it.
            if ("1".equals(item.is_in_stock)) {
                itemViewHolder.soldout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(itemViewHolder.soldout, View.GONE);
            } else {
                itemViewHolder.soldout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(itemViewHolder.soldout, View.VISIBLE);

            }
            // Every optional view is set to visible or gone on each bind. Holders are reused, so a
            // view left as it was would show the previous item's image.
            if(!TextUtils.isEmpty(item.global_label)){
                itemViewHolder.iv_lable_img.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(itemViewHolder.iv_lable_img,item.global_label);
            }else{
                itemViewHolder.iv_lable_img.setVisibility(View.GONE);
            }

            // The bottom label is shown whenever product_label exists, even if its image URL is
            // empty.
            if(item.product_label!=null){
                itemViewHolder.iv_bottom_lable.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(itemViewHolder.iv_bottom_lable,item.product_label.getImage_url());
            }else{
                itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
            }

            itemViewHolder.tvPrice.setText(item.formatted_final_price);

            //是否支持单独购买
            if(item.support_single_buy == 1){
                // Single-buy items show the single-price badge and the plain original price. When
                // single buy is off, the badge is hidden and the original price appears only as a
                // discount hint.
                itemViewHolder.tvDanPrice.setVisibility(View.VISIBLE);
                itemViewHolder.tvOriginalPrice.setText(item.formatted_price);
                // Clears the strike-through flag, which removes a strike-through left by a recycled row
                // where price exceeded final_price.
                itemViewHolder.tvOriginalPrice.setPaintFlags(itemViewHolder.tvOriginalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                itemViewHolder.tvDanPrice.setVisibility(View.GONE);
                // The original price is shown struck through only when it is above the final
                // price. For example, price 199 and final_price 149 shows 199 crossed out.
                // Otherwise the text is cleared.
                if(item.price > item.final_price){
                    itemViewHolder.tvOriginalPrice.setText(item.formatted_price);
                    itemViewHolder.tvOriginalPrice.setPaintFlags(itemViewHolder.tvOriginalPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    itemViewHolder.tvOriginalPrice.setText("");
                }
            }
            //是否有折扣
            if(!TextUtils.isEmpty(item.price_rate)){
                // An empty or null price_rate clears the text, so a recycled row does not show the
                // previous discount.
                itemViewHolder.tvdiscount.setText(item.price_rate);
            }else{
                itemViewHolder.tvdiscount.setText("");
            }

            // When labels exist, the tag row holds the promotion, coupon, activity and period
            // tags, in that order, each only if non-empty. When labels are missing, it holds only
            // the origin tag.
            if(item.labels!=null){
                ProductItem.Labels labels = item.labels;
                // Tags are added as new child views, so the row must be emptied first. Without
                // this, tags would pile up each time a holder is rebound.
                itemViewHolder.lvHorizontalItemview.removeAllViews();
                int px = mContext.getResources().getDimensionPixelOffset(R.dimen.list_category_side_padding);

                //商品力标签
                if(!TextUtils.isEmpty(labels.promotion_label)){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.product_label_item_view,null);
                    TextView tvlabelName = (TextView)view.findViewById(R.id.tvlabelName);
                    tvlabelName.setText(labels.promotion_label);
                    itemViewHolder.lvHorizontalItemview.addView(view);
                }
                //支持优惠券
                if(!TextUtils.isEmpty(labels.coupon_label)){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.product_label_item_yuan_view,null);
                    TextView tvlabelName = (TextView)view.findViewById(R.id.tvlabelName);
                    // Alpha 50 out of 255 makes the coupon tag's background mostly transparent.
                    tvlabelName.getBackground().setAlpha(50);
                    tvlabelName.setText(labels.coupon_label);
                    itemViewHolder.lvHorizontalItemview.addView(view);
                }
                //互动活动标签
                if(!TextUtils.isEmpty(labels.activity_label)){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.product_label_item_view,null);
                    TextView tvlabelName = (TextView)view.findViewById(R.id.tvlabelName);
                    tvlabelName.setText(labels.activity_label);
                    // The activity tag reuses the promotion layout but replaces its text colour
                    // and background, then fades the background to alpha 70.
                    tvlabelName.setTextColor(mContext.getResources().getColor(R.color.label_color));
                    tvlabelName.setBackgroundResource(R.drawable.btn_dingjing_rectangle);
                    tvlabelName.getBackground().setAlpha(70);
                    itemViewHolder.lvHorizontalItemview.addView(view);
                }
                //分期支付标签
                if(!TextUtils.isEmpty(labels.period_label)){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.product_label_item_view,null);
                    TextView tvlabelName = (TextView)view.findViewById(R.id.tvlabelName);
                    tvlabelName.setText(labels.period_label);
                    tvlabelName.setTextColor(mContext.getResources().getColor(R.color.blue));
                    tvlabelName.setBackgroundResource(R.drawable.btn_huabei_rectangle);
                    itemViewHolder.lvHorizontalItemview.addView(view);
                }

            }else{
                // This branch also empties the row first, so that tags from a recycled labelled
                // item are removed.
                itemViewHolder.lvHorizontalItemview.removeAllViews();
                //产地标签
                if(!TextUtils.isEmpty(item.product_location)){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.product_label_item_view,null);
                    TextView tvlabelName = (TextView)view.findViewById(R.id.tvlabelName);
                    tvlabelName.setText(item.product_location);
                    tvlabelName.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                    tvlabelName.setBackgroundResource(R.drawable.bg_line_rectangle);
                    itemViewHolder.lvHorizontalItemview.addView(view);
                }
            }

        }else if(getBasicItemType(position) == 1001){
            // A banner row shows one image. Its click listener is replaced on each bind and
            // captures this bind's item, so a tap always uses the current banner's link.
            SectionBBannerHolder imageViewHolder = (SectionBBannerHolder)holder;
            GlideHelper.loadProductImage(imageViewHolder.imageView,item.search_result_banner_image);
            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    BannerUrlDispatcher.dispatch(mContext,item.search_result_banner_link);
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
        // The type depends on the item's flag, so any position must be valid in mItems. Banner
        // items return 1001, and all others return 0.
        return getItem(position).isSearchResultBanner ? 1001 : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public View imageLayout;
        public TextView soldout;
        public TextView name;
        public ImageView iv_lable_img;
        public ImageView iv_bottom_lable;
        public LinearLayout lvSearchResponseContentView;
        public TextView brand;
        public LinearLayout lvHorizontalItemview;
        public TextView tvPrice;
        public TextView tvdiscount;
        public TextView tvOriginalPrice;
        public ImageView tvDanPrice;

        public ItemViewHolder(View view) {
            super(view);
            imageLayout = view.findViewById(R.id.image_layout);
            // Splits the screen into two columns and subtracts the spacing. If dip2px(12) returns
            // 36 px on a 1080 px screen, the width is 540 − 18 × 3 = 486 px and the height is
            // (int)(486 × 1.3368884) = 649 px. The half of dip2px is integer division, so an odd
            // value is truncated before it is multiplied by 3.
            imageWidth =  screenWidth / 2 - (Utils.dip2px(mContext,12) / 2) * 3;
            int imageHeight = (int)(imageWidth * 1.3368884f);
            ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageHeight;
            imageView = (ImageView) view.findViewById(R.id.image);
            brand = (TextView) view.findViewById(R.id.brand);
            name = (TextView) view.findViewById(R.id.name);
            soldout = (TextView) view.findViewById(R.id.soldout);
            iv_lable_img = (ImageView) view.findViewById(R.id.iv_lable_img);
            iv_bottom_lable = (ImageView) view.findViewById(R.id.iv_bottom_lable);
            lvSearchResponseContentView = (LinearLayout) view.findViewById(R.id.lvSearchResponseContentView);
            lvHorizontalItemview = (LinearLayout) view.findViewById(R.id.lvHorizontalItemview);
            tvPrice = (TextView) view.findViewById(R.id.tvPrice);
            tvdiscount = (TextView) view.findViewById(R.id.tvdiscount);
            tvOriginalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
            tvDanPrice = (ImageView) view.findViewById(R.id.tvDanPrice);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A holder with no adapter position is ignored before any offset is applied.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int position;
                    // The header row takes adapter position 0, so one is subtracted to get the
                    // list index.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Taps that land at or past the item count are treated as footer taps and
                    // ignored.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }

                    final ProductItem item = getItem(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    } else {
                        // Without a listener, the tap opens the detail screen directly, passing
                        // the item and the stored source.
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
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    class SectionBBannerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        private View imageLayout;

        public SectionBBannerHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            imageLayout = view.findViewById(R.id.image_layout);
             // The banner uses the same column width as a product card, so it lines up with the
             // grid.
             imageWidth =  screenWidth / 2 - (Utils.dip2px(mContext,12) / 2) * 3;
            // Only the aspect ratio differs from the product card. For example, with a 486 px
            // width the height is (int)(486 × 1.7001256) = 826 px.
            int imageHeight = (int)(imageWidth * 1.70012560f);
            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = imageHeight;
        }
    }

}
