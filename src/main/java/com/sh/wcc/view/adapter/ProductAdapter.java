/*
 * Shows a list of ProductItem entries. Each entry becomes a product card, a section title, a
 * tappable load-more title, or a full-width banner, depending on its flags. In OTHERS mode a
 * header row is forced, and its view is created and bound through HeaderViewListener. Card taps go
 * to OnItemClickListener, or open ProductDetailActivity with source when no listener is set.
 * Load-more taps go to OnItemClickMoreListener, and banner and bottom-label taps send a URL to
 * BannerUrlDispatcher. Card image size is worked out from screenWidth in the ItemViewHolder
 * constructor and stored in the shared field imageWidth, which asynchronous label loading later
 * reads to scale its height.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class ProductAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private OnItemClickListener onItemClickListener;
    private List<ProductItem> mItems;
    private String source;
    private OnItemClickMoreListener onItemClickMoreListener;

    /**
     * NORMAL or OTHERS, set through setViewType. OTHERS makes useHeader return true.
     */
    private int uiType = NORMAL;
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    private HeaderViewListener mHeaderViewListener;
    private int screenWidth;
    /**
     * Written by every ItemViewHolder constructor, always to the same value for a given
     * screenWidth. It is 0 until the first card holder exists. The bottom-label callback reads it
     * to scale label height.
     */
    private int imageWidth;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;


   /**
    * Swaps in the new list reference and redraws every row. Holders keep their positions' layouts,
    * but rows are rebound against the new list.
    */
   public void onRefreshAdapter(List<ProductItem> mDatas){
       this.mItems = mDatas;
       this.notifyDataSetChanged();
   }

    /**
     * screenWidth is read once here and never updated, so all later size calculations use the
     * width at construction time.
     */
    public ProductAdapter(Context context, List<ProductItem> items) {
        this.mContext = context;
        this.mItems = items;
        this.screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public ProductAdapter(Context context, List<ProductItem> items, String source) {
        this.mContext = context;
        this.mItems = items;
        this.screenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
        this.source = source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    public void setViewType(int viewType) {
        this.uiType = viewType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        this.mHeaderViewListener = headerViewListener;
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * OTHERS forces a header no matter what the base class decides. Every click handler then
     * subtracts one from the adapter position.
     */
    @Override
    public boolean useHeader() {
        if (uiType == OTHERS)
            return true;
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // When in OTHERS mode with a listener, the header view comes from that listener. Without a
        // listener, or in NORMAL mode, the base class creates the header.
        if (uiType == OTHERS) {
            View contentView = null;
            if (mHeaderViewListener != null) {
                contentView = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(contentView);
            }
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a normal product card. Any type not handled here returns null.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == TYPE_SECTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(v);
        } else if (viewType == TYPE_SECTION_LOADMORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(v);
        } else if (viewType == TYPE_SECTION_B_BANNER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_b_banner_view, parent, false);
            return new SectionBBannerHolder(v);
        }
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base-class binding runs first, then the listener binds its own header content.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // All binding runs inside a catch that prints and swallows any exception. A bad cast or
        // null field leaves that row partly bound instead of crashing the list.
        final ProductItem item = getItem(position);
        try {
            if (getBasicItemType(position) == 0) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                GlideHelper.loadProductImage(itemViewHolder.imageView, item.image_url);
                itemViewHolder.brand.setText(item.brand_name);
                itemViewHolder.name.setText(item.name);

                // Stock is compared as the string "1". Any other value, including null, shows the
                // sold-out marker.
                if ("1".equals(item.is_in_stock)) {
                    itemViewHolder.soldout.setVisibility(View.GONE);
                } else {
                    itemViewHolder.soldout.setVisibility(View.VISIBLE);
                }

                itemViewHolder.bottomLayout.setVisibility(View.VISIBLE);
                itemViewHolder.price.setText(item.formatted_final_price);
                itemViewHolder.basePrice.setText(item.formatted_price);
                // When the base price equals the final price, the struck-through base price is
                // hidden, so only one price shows.
                if (item.price == item.final_price) {
                    itemViewHolder.basePrice.setVisibility(View.GONE);
                } else {
                    itemViewHolder.basePrice.setVisibility(View.VISIBLE);
                }

                // The tag records which item this holder is showing now. The async label callback
                // compares against it so it doesn't draw onto a holder recycled for another item.
                itemViewHolder.iv_bottom_lable.setTag(item);
                final AppProductLabel lable = item.product_label;
                if (lable != null) {
                    // Location "2" puts the label image at the bottom of the card and makes it
                    // tappable. Any other location shows it as the top label image.
                    if ("2".equals(lable.getLocation())) {
                        itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                        itemViewHolder.iv_bottom_lable.setVisibility(View.VISIBLE);

                        itemViewHolder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                            }
                        });
                        // The bottom label is collapsed to zero height until the downloaded bitmap
                        // arrives, so a recycled holder does not keep the previous item's label
                        // height.
                        itemViewHolder.iv_bottom_lable.getLayoutParams().height = 0;
                        GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                            @Override
                            public void success(Bitmap bitmap) {
                                // Results are dropped when the bitmap is null or the holder has
                                // since been bound to a different item.
                                if (bitmap != null && itemViewHolder.iv_bottom_lable.getTag() == item) {
                                    // Height keeps the bitmap's aspect ratio at the card image
                                    // width, in integer arithmetic with multiplication first. For
                                    // example, imageWidth 486 and a 750×150 bitmap give
                                    // 486*150/750 = 97 px.
                                    int imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                                    itemViewHolder.iv_bottom_lable.getLayoutParams().height = imageHeight;
                                    itemViewHolder.iv_bottom_lable.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else {
                        itemViewHolder.iv_lable_img.setVisibility(View.VISIBLE);
                        itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
                        GlideHelper.loadImage(itemViewHolder.iv_lable_img, lable.getImage_url());

                    }

                } else {
                    // Items without a label hide both label views, which also clears any label
                    // left by a recycled holder.
                    itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                    itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
                }

            } else if (getBasicItemType(position) == TYPE_SECTION) {
                ((SectionViewHolder) holder).title.setText(item.name);
            } else if (getBasicItemType(position) == TYPE_SECTION_LOADMORE) {
                final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                sectionViewHolder.title.setText(item.name);
                sectionViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickMoreListener != null) {
                            // The load-more row passes its own product_id and item_description.
                            // The row item itself carries what to load.
                            onItemClickMoreListener.onItemClick(item.product_id, item.item_description);
                        }
                    }
                });
            } else if (getBasicItemType(position) == TYPE_SECTION_B_BANNER) {
                final SectionBBannerHolder sectionBBannerHolder = (SectionBBannerHolder) holder;
                GlideHelper.loadBannerImage(sectionBBannerHolder.imageView, item.image_url);
                sectionBBannerHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BannerUrlDispatcher.dispatch(mContext, item.url);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    // view types: section title, load more, B banner, otherwise a normal product
    @Override
    public int getBasicItemType(int position) {
        // The flags are checked in order, so an item with several set is a section title first,
        // then load-more, then banner. Only an item with none of them becomes a product card.
        if (getItem(position).is_section_title) {
            return TYPE_SECTION;
        } else if (getItem(position).is_load_more) {
            return TYPE_SECTION_LOADMORE;
        } else if (getItem(position).is_section_b_banner) {
            return TYPE_SECTION_B_BANNER;
        }
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    class SectionBBannerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public SectionBBannerHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Banner height is a fixed fraction of screen width. For example, a screen 1080 px
            // wide gives (int)(1080 × 0.34666667) = 374 px.
            layout.height = (int) (screenWidth * 0.34666667f);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View imageLayout;
        public ImageView imageView;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        public ImageView iv_lable_img; // top lable
        public ImageView iv_bottom_lable;
        public RelativeLayout bottomLayout;


        public ItemViewHolder(View v) {
            super(v);
            imageLayout = v.findViewById(R.id.image_layout);
            // Card width is half the screen minus three half-margins, using integer division. For
            // example, screenWidth 1080 with dip2px(12) = 36 gives 540 − 18×3 = 486. Height is
            // then (int)(486 × 1.3368884) = 649.
            imageWidth = screenWidth / 2 - Utils.dip2px(mContext, 12) / 2 * 3;
            int imageHeight = (int) (imageWidth * 1.3368884f);
            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = imageHeight;

            imageView = (ImageView) v.findViewById(R.id.image);
            brand = (TextView) v.findViewById(R.id.brand);
            name = (TextView) v.findViewById(R.id.name);
            price = (TextView) v.findViewById(R.id.price);
            basePrice = (TextView) v.findViewById(R.id.base_price);
            // The strike-through flag is added once per holder, so every bind reuses it.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) v.findViewById(R.id.soldout);

            iv_lable_img = (ImageView) v.findViewById(R.id.iv_lable_img);
            iv_bottom_lable = (ImageView) v.findViewById(R.id.iv_bottom_lable);
            bottomLayout = (RelativeLayout) v.findViewById(R.id.bottomLayout);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    int position = 0;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // A negative position covers the header row and RecyclerView's NO_POSITION for
                    // a holder not bound yet.
                    if (position < 0) {
                        return;
                    }
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    final ProductItem item = getItem(position);
                    // A set listener replaces the default action. Without one, the detail screen
                    // opens for the tapped item with the adapter's current source.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    } else {
                        ProductDetailActivity.start(mContext, item, source);
                    }
                }
            });
        }
    }


    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position);
    }

    /**
     * Receives the product_id and item_description of the tapped load-more row.
     */
    public interface OnItemClickMoreListener {
        void onItemClick(int productId, String itemDescription);
    }
}
