/*
 * Binds a list of ProductItem objects into fixed-size product cards, on top of
 * BaseRecyclerViewAdapter, which handles the header and footer rows. Each ItemViewHolder works out
 * the card width from the screen width and stores it in the shared imageWidth field.
 * onBindBasicItemView later reads that field to scale the bottom label bitmap, and RecyclerView
 * always builds a holder before it binds one. In OTHERS mode a header row is forced on, and its
 * view is created and bound through HeaderViewListener. Tapping a card maps the adapter position
 * back to a list index, then either notifies OnItemClickListener or opens ProductDetailActivity
 * with source.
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
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class RecommentDetailAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<ProductItem> mItems;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    /**
     * Only two values matter: OTHERS forces a header in useHeader and sends header creation to
     * mHeaderViewListener, and any other value leaves both to the base class.
     */
    private int uiType = NORMAL;
    private int screenWidth;
    /**
     * Written by every ItemViewHolder constructor and read later in the label download callback;
     * all holders compute the same value from screenWidth and the side padding.
     */
    private int imageWidth;
    /**
     * Passed unchanged to ProductDetailActivity.start, and only when no OnItemClickListener is
     * set; it stays null if setSource is never called.
     */
    private String source;

    public RecommentDetailAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        // Read once here, so every holder created later sizes its card against this width.
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setSource(String source){
        this.source = source;
    }

    public void setViewType(int type) {
        uiType = type;
    }

    public interface OnItemClickMoreListener{
        void onItemClick(int position,String carid);
    }

    public interface OnItemClickListener {
        void onItemClick(ProductItem item, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    /**
     * Takes a list index, not an adapter position; click handlers remove the header offset before
     * calling it.
     */
    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        }
        return super.useHeader();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Both checks are needed: in OTHERS mode with no listener set, the base class header
        // holder is used instead.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the listener binds its own header view.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = getItem(position);
        // getBasicItemType always returns NORMAL, so this branch runs for every row.
        int itemType = getBasicItemType(position);
        if (itemType == NORMAL) {
            final ItemViewHolder itemViewHolder = (RecommentDetailAdapter.ItemViewHolder) holder;
            GlideHelper.loadProductImage(itemViewHolder.imageView, item.image_url);
            itemViewHolder.brand.setText(item.brand_name);
            itemViewHolder.name.setText(item.name);
            itemViewHolder.price.setText(item.formatted_final_price);
            itemViewHolder.basePrice.setText(item.formatted_price);
            // The struck-through base price is shown only when the final price differs from it.
            if (item.price == item.final_price) {
                itemViewHolder.basePrice.setVisibility(View.GONE);
            } else {
                itemViewHolder.basePrice.setVisibility(View.VISIBLE);
            }
            // The constant is the receiver, so a null is_in_stock doesn't throw; null or any value
            // other than "1" shows the sold-out overlay.
            if ("1".equals(item.is_in_stock)) {
                itemViewHolder.soldout.setVisibility(View.GONE);
            }else {
                itemViewHolder.soldout.setVisibility(View.VISIBLE);
            }
            // The tag records which item this holder currently shows, so the download callback can
            // drop a bitmap that arrives after the holder was recycled for another item.
            itemViewHolder.iv_bottom_lable.setTag(item);
            final AppProductLabel lable = item.product_label;
            if (lable != null) {
                // Location "2" shows the label as a clickable bottom image that opens the label
                // link. Any other location shows it in iv_lable_img instead.
                if (lable.getLocation().equals("2")){
                    itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                    itemViewHolder.iv_bottom_lable.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                        }
                    });
                    // Collapsed to zero height until the new bitmap arrives, which hides whatever
                    // a recycled holder showed before.
                    itemViewHolder.iv_bottom_lable.getLayoutParams().height = 0;
                    GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (bitmap != null && itemViewHolder.iv_bottom_lable.getTag() == item) {
                                // Keeps the bitmap's aspect ratio at the card width, multiplying
                                // before dividing so the integers don't truncate early; e.g.
                                // imageWidth 330 and a 750x100 bitmap give 330*100/750 = 44.
                                int imageHeight = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                                itemViewHolder.iv_bottom_lable.getLayoutParams().height = imageHeight;
                                itemViewHolder.iv_bottom_lable.setImageBitmap(bitmap);
                            }
                        }
                    });

                }else {
                    itemViewHolder.iv_lable_img.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
                    GlideHelper.loadImage(itemViewHolder.iv_lable_img, lable.getImage_url());
                }
            }else {
                // With no label, both label views are hidden so a recycled holder shows none.
                itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getBasicItemCount() {
         return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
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
        public ImageView iv_lable_img;
        public ImageView iv_bottom_lable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // sideMargin sets both the gutters in the width formula and the text padding below.
            int sideMargin = mContext.getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
            imageLayout = itemView.findViewById(R.id.image_layout);
            // Three cards share the screen after the outer margins and the gaps; e.g. screenWidth
            // 1080 and sideMargin 30 give (1080 - 60 - 30) / 3 = 330.
            imageWidth = ((screenWidth - (2 * sideMargin)) - (sideMargin/2 * 2)) / 3;
            // With imageWidth 330, the image area becomes (int)(330 * 1.3376384) = 441 pixels
            // tall.
            int imageHeight = (int) (imageWidth * 1.3376384f);
            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = imageHeight;
            itemView.getLayoutParams().width = imageWidth;
            // The whole card is taller than the image to leave room for the text; with imageWidth
            // 330 it is (int)(330 * 1.9649446) = 648.
            itemView.getLayoutParams().height = (int) (imageWidth * 1.9649446f);

            imageView = (ImageView)itemView.findViewById(R.id.image);
            brand = (TextView) itemView.findViewById(R.id.brand);
            brand.setPadding(sideMargin/2,sideMargin/2,0,0);
            name = (TextView) itemView.findViewById(R.id.name);
            name.setPadding(sideMargin/2,0,0,0);
            price = (TextView) itemView.findViewById(R.id.price);
            price.setPadding(sideMargin/2,0,0,0);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            // Adds the strike-through flag while keeping the existing paint flags.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            iv_bottom_lable = (ImageView) itemView.findViewById(R.id.iv_bottom_lable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // A header occupies adapter position 0, so one is subtracted to get the list
                    // index.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    }else {
                        position = getAdapterPosition();
                    }
                    // getAdapterPosition gives -1 for a holder not bound to a position, which
                    // lands below 0 here; positions past the list are rejected when a footer row
                    // is in use.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }

                    ProductItem item = getItem(position);
                    // A registered listener takes the place of the default product detail
                    // navigation.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    } else {
                        ProductDetailActivity.start(mContext, item, source);
                    }
                }
            });
        }
    }
}
