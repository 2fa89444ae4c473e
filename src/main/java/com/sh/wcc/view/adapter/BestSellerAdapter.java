/*
 * Feeds a RecyclerView a list of ProductItem rows of three kinds: product cards, section titles
 * and "load more" titles. getBasicItemType picks the kind for each row from the item's
 * is_section_title and is_load_more flags. BaseRecyclerViewAdapter drives the create and bind
 * pairs, and in OTHERS mode a header from HeaderViewListener sits before the items, so card clicks
 * subtract one from the adapter position. Each card holder computes the card width from the screen
 * width and stores it in imageWidth, which the bottom-label download later reads to scale the
 * label's height. Card taps go to OnItemClickListener or, if none is set, open product detail;
 * load-more taps go to OnItemClickMoreListener.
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
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class BestSellerAdapter extends BaseRecyclerViewAdapter {

    /**
     * View modes for setViewType. Only OTHERS changes behaviour, by forcing the header on.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    private int uiType = NORMAL;

    protected int [] itemdrawables = {R.drawable.group_11, R.drawable.group_12, R.drawable.group_14, R.drawable.group_15,
            R.drawable.group_16, R.drawable.group_17, R.drawable.group_18, R.drawable.group_19};

    private final Context mContext;

    private List<ProductItem> mItems;

    private HeaderViewListener mHeaderViewListener;

    private OnItemClickListener onItemClickListener;

    private OnItemClickMoreListener onItemClickMoreListener;

    /**
     * screenWidth is read once in the constructor. imageWidth is written by every ItemViewHolder
     * constructor and read by the label download callback, so it holds the most recently computed
     * card width.
     */
    private int screenWidth;
    private int imageWidth;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    public BestSellerAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener listener) {
        onItemClickMoreListener = listener;
    }

    public void setViewType(int type) {
        uiType = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    /**
     * Positions here index mItems directly, with no header offset applied.
     */
    private ProductItem getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public boolean useHeader() {
        // OTHERS always shows a header; any other mode leaves the choice to the base class.
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the base class holder outside OTHERS mode, or when no HeaderViewListener
        // has been set.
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
        // Type 0 is a product card, matching what getBasicItemType returns for ordinary products.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bestseller_item_product, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list_section, parent, false);
            return new SectionViewHolder(view);
        } else if (viewType == TYPE_SECTION_LOADMORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_list_section_loadmore, parent, false);
            return new SectionViewHolder(view);
        }
        return null;
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        // The base binding runs first, then the listener fills the header view.
        super.onBindHeaderView(viewHolder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(viewHolder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // Section and load-more rows are ProductItems as well; only their name, product_id and
        // item_description are used.
        final ProductItem item = getItem(position);

        if(getBasicItemType(position) == 0) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;

            // The new-product badge is always hidden in this list.
            itemViewHolder.iv_left_group.setVisibility(View.GONE);
            GlideHelper.loadProductImage(itemViewHolder.imageView, item.image_url);

            itemViewHolder.brand.setText(item.brand_name);
            itemViewHolder.name.setText(item.name);
            itemViewHolder.price.setText(item.formatted_final_price);
            itemViewHolder.basePrice.setText(item.formatted_price);
            // The struck-through original price appears only when it differs from the final price.
            // For example, price 199 with final price 99 shows both, while equal values show only
            // the final price.
            if (item.price == item.final_price) {
                itemViewHolder.basePrice.setVisibility(View.GONE);
            } else {
                itemViewHolder.basePrice.setVisibility(View.VISIBLE);
            }

            // Any value other than "1", including null, shows the sold-out badge.
            if("1".equals(item.is_in_stock)) {
                itemViewHolder.soldout.setVisibility(View.GONE);
            } else {
                itemViewHolder.soldout.setVisibility(View.VISIBLE);
            }

            final AppProductLabel lable = item.product_label;
            // Tags the bottom label view with the item being bound. The download callback compares
            // this tag, so a holder recycled for another item before the image arrives is not
            // given the wrong picture.
            itemViewHolder.iv_bottom_lable.setTag(R.id.iv_bottom_lable, item);

            if (lable != null){
                // Location "2" shows the label as an image under the card that opens the label's
                // link when tapped. Any other location shows it in the overlay iv_lable_img
                // instead.
                if(lable.getLocation().equals("2")){
                    itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                    itemViewHolder.iv_bottom_lable.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                        }
                    });
                    // Collapses the label to zero height until the new bitmap arrives, so a
                    // recycled view does not keep the previous label's size.
                    itemViewHolder.iv_bottom_lable.getLayoutParams().height = 0;
                    GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (bitmap != null && itemViewHolder.iv_bottom_lable.getTag(R.id.iv_bottom_lable) == item) {
                                // Keeps the bitmap's aspect ratio at card width using integer
                                // division. With imageWidth 486 and a 300×60 bitmap, the height is
                                // 486*60/300 = 97.
                                int height = imageWidth * bitmap.getHeight() / bitmap.getWidth();
                                itemViewHolder.iv_bottom_lable.getLayoutParams().height = height;
                                itemViewHolder.iv_bottom_lable.setImageBitmap(bitmap);
                            }
                        }
                    });
                }else{
                    itemViewHolder.iv_lable_img.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
                    GlideHelper.loadImage(itemViewHolder.iv_lable_img, lable.getImage_url(), 0);
                }
            }else{
                // Both label views are hidden explicitly because a reused holder may still show a
                // label from an earlier item.
                itemViewHolder.iv_lable_img.setVisibility(View.GONE);
                itemViewHolder.iv_bottom_lable.setVisibility(View.GONE);
            }

        } else if (getBasicItemType(position) == TYPE_SECTION) {
            SectionViewHolder titleHolder = (SectionViewHolder) viewHolder;
            titleHolder.title.setText(item.name);
        } else if (getBasicItemType(position) == TYPE_SECTION_LOADMORE) {
            SectionViewHolder titleHolder = (SectionViewHolder) viewHolder;
            titleHolder.title.setText(item.name);
            // Only the title text is clickable. It reports the section item's product_id and
            // item_description.
            titleHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickMoreListener != null) {
                        onItemClickMoreListener.onItemClick(item.product_id, item.item_description);
                    }
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        // The count includes section and load-more rows, since they are entries in mItems.
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        if (getItem(position).is_section_title) {
            // section title row
            return TYPE_SECTION;
        } else if (getItem(position).is_load_more) {
            // "load more" row
            return TYPE_SECTION_LOADMORE;
        } else {
            return 0;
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
        public ImageView iv_left_group; // 左上角 新品标
        public View line_view;
        public ImageView iv_bottom_lable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.image_layout);
            // Card width is half the screen minus one and a half times the 12 dp gap, in integer
            // math. With a 1080 px screen and dip2px returning 36, that is 540 − 36/2*3 = 486. The
            // height multiplies by 1.3368884f and truncates, giving 649.
            imageWidth = screenWidth/2 - Utils.dip2px(mContext,12)/2*3;
            imageLayout.getLayoutParams().width = imageWidth;
            imageLayout.getLayoutParams().height = (int) (imageWidth * 1.3368884f);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            brand = (TextView) itemView.findViewById(R.id.brand);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            // Strike-through is set once here and stays for every later bind of this holder.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) itemView.findViewById(R.id.soldout);

            iv_left_group = (ImageView) itemView.findViewById(R.id.iv_left_group);
            line_view = itemView.findViewById(R.id.line_view);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            iv_bottom_lable = (ImageView) itemView.findViewById(R.id.iv_bottom_lable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = 0;
                    // No position exists while the item is being removed or laid out, so the tap
                    // is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Converts the adapter position into an mItems index: with a header, adapter
                    // position 1 is item 0.
                    if (useHeader()) {
                        pos = getAdapterPosition() - 1;
                    } else {
                        pos = getAdapterPosition();
                    }
                    // With a footer, a tap at a position past the items (the footer row) is
                    // ignored.
                    if (isUseFooter()) {
                        if (pos >= getBasicItemCount()) {
                            return;
                        }
                    }
                    final ProductItem item = getItem(pos);
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(item,pos);
                    }else{
                        // Without a listener, the card opens product detail tagged with
                        // EventManager.HotSaleList.
                        ProductDetailActivity.start(mContext, item,EventManager.HotSaleList);

                    }
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public SectionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives the tapped product and its index in mItems.
         */
        void onItemClick(final ProductItem item, final int pos);
    }

    public interface OnItemClickMoreListener {
        /**
         * Receives the load-more row's product_id and item_description.
         */
        void onItemClick(final int product_id, final String productName);
    }

}
