/*
 * Shows recommended products in a RecyclerView built on BaseRecyclerViewAdapter, with an optional
 * header supplied by a HeaderViewListener and an optional load-more footer. Each row has a photo,
 * brand, name, current price, struck-through original price, sold-out badge and an optional label
 * image. Products arrive as ProductItem lists through the constructor and addAll, or as AppProduct
 * lists converted in setDatas. Both paths only append to mItems and never notify the RecyclerView,
 * so callers must refresh it themselves. Clicks map the adapter position back to an index in
 * mItems by removing the header slot, and the product click listener must be set before view
 * holders are created.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐商品的适配器
 */
public class HowtowearRecommendsProductAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;

    private List<ProductItem> mItems;

    private OnProductClickListener mListener;

    private OnMoreProductClickListener moreProductClickListener;

    /**
     * When true and a HeaderViewListener is present, a header row is built, and row clicks
     * subtract one from the adapter position to account for it.
     */
    private boolean useHeader = false;

    private HeaderViewListener mHeaderViewListener;


    /**
     * When true, binding hides the original price and indents the brand, name and price text.
     */
    private boolean isBlogger; // 是否是达人的页面

    /**
     * A null list is replaced by an empty one so counting and appending work. A non-null list is
     * kept by reference, so later changes the caller makes to it show up here.
     */
    public HowtowearRecommendsProductAdapter(Context context, List<ProductItem> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        if (this.mItems == null) {
            this.mItems = new ArrayList<>();
        }
    }

    public void isToBlogger(boolean toBlogger) {
        this.isBlogger = toBlogger;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        this.mHeaderViewListener = listener;
    }

    /**
     * 设置数据，AppProduct 转换为 ProductItem 后追加
     */
    public void setDatas(List<AppProduct> list) {
        // Null or empty input does nothing, and existing items are kept rather than replaced.
        if (list != null && !list.isEmpty()) {
            for (AppProduct item : list) {
                ProductItem mItem = new ProductItem();

                mItem.product_id = item.getProduct_id();
                mItem.name = item.getTitle();
                mItem.brand_name = item.getBrand();
                // The double prices are narrowed to float. The formatted_* strings are not filled
                // here, so binding builds the price text from these numbers.
                mItem.final_price = (float) item.getPrice_value();
                mItem.price = (float) item.getOriginal_price_value();

                mItem.image_url = item.getThumbnail();

                // The stock flag is not copied, so the sold-out badge for converted items depends
                // on the value is_in_stock holds on a new ProductItem.
                mItem.product_label = item.getLabel();
                mItem.url = item.getUrl();
                mItems.add(mItem);

            }
        }

    }

    public void setUseHeader(boolean useHeader){
        this.useHeader = useHeader;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // With the header turned off or no listener registered, creation falls back to the base
        // adapter.
        if (useHeader() && mHeaderViewListener != null) {

            View headerView = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(headerView);
        }

        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The listener receives the raw adapter position, not an index into mItems.
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    /********
     * 头部的视图
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.mListener = listener;
    }

    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        this.moreProductClickListener = listener;
        // Registering a more-products listener also turns on the footer, which onBindFooterView
        // then wires to that listener.
        useFooter(true);
    }

    public void addAll(List<ProductItem> items) {
        mItems.addAll(items);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every product row uses the same view type.
        return 0;
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_home_howtowear_recommends_product, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder basicHolder, int position) {
        ProductItem item = getItem(position);
        final ViewHolder holder = (ViewHolder) basicHolder;

        GlideHelper.loadProductImage(holder.imageView, item.image_url);
        holder.brand.setText(item.brand_name);
        holder.name.setText(item.name);

        // Without a formatted string, the number is cast to int, so a final_price of 199.9 shows
        // as "¥ 199" because the cast truncates.
        if (TextUtils.isEmpty(item.formatted_final_price)) {
            holder.price.setText("\u00A5 " + (int) item.final_price);
        } else {
            holder.price.setText(item.formatted_final_price);
        }

        if (TextUtils.isEmpty(item.formatted_price)) {
            holder.basePrice.setText("\u00A5 " + (int) item.price);
        } else {
            holder.basePrice.setText(item.formatted_price);
        }

        // This is an exact float comparison, so the base price is hidden only when both values are
        // identical.
        if (item.price == item.final_price) {
            holder.basePrice.setVisibility(View.GONE);
        } else {
            holder.basePrice.setVisibility(View.VISIBLE);
        }

        // Any value other than "1", including null, shows the sold-out badge.
        if ("1".equals(item.is_in_stock)) {
            holder.soldout.setVisibility(View.GONE);
        } else {
            holder.soldout.setVisibility(View.VISIBLE);
        }

        final AppProductLabel lable = item.product_label;
        // The item is stored as a tag before the asynchronous download, so the callback can tell
        // whether this holder was rebound to another product in the meantime.
        holder.iv_bottom_lable.setTag(item);
        if (lable == null || TextUtils.isEmpty(lable.getImage_url())) {
            holder.iv_lable_img.setVisibility(View.GONE);
            holder.iv_bottom_lable.setVisibility(View.GONE);
        } else {
            // Location "2" loads the label as a bitmap into the bottom view, scaled to the photo
            // width. Any other location shows it in iv_lable_img through a normal image load.
            if(lable.getLocation().equals("2")){
                holder.iv_lable_img.setVisibility(View.GONE);
                GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // An identity check: if the holder now shows a different item, the
                        // downloaded label is dropped so it is not drawn on the wrong product.
                        if (holder.iv_bottom_lable.getTag() != item) {
                            return;
                        }
                        if (bitmap == null) {
                            holder.iv_bottom_lable.setVisibility(View.GONE);
                        } else {
                            holder.iv_bottom_lable.setVisibility(View.VISIBLE);
                            // This keeps the label's aspect ratio at the photo's width. For
                            // example, a 750×100 bitmap with a 300 px photo gives 100 * 300 / 750
                            // = 40 px, and the multiplication runs before the division.
                            int height = bitmap.getHeight() * holder.imageView.getWidth() / bitmap.getWidth();

                            holder.iv_bottom_lable.getLayoutParams().height = height;

                            holder.iv_bottom_lable.setImageBitmap(bitmap);

                            // Tapping the bottom label opens its link_url through
                            // BannerUrlDispatcher.
                            holder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                                }
                            });
                        }
                    }
                });
            }else{
                holder.iv_lable_img.setVisibility(View.VISIBLE);
                holder.iv_bottom_lable.setVisibility(View.GONE);
                GlideHelper.loadImage(holder.iv_lable_img, lable.getImage_url());
            }
        }

        // This runs last, so hiding basePrice here overrides the price comparison above.
        if (isBlogger) {
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_9);
            holder.basePrice.setVisibility(View.GONE);
            holder.brand.setPadding(padding, 0, 0, 0);
            holder.name.setPadding(padding, 0, 0, 0);
            holder.price.setPadding(padding, 0, 0, 0);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_home_today_howtowear_product_loadmore, parent, false);
        return new BaseRecyclerViewAdapter.FooterViewHolder(v);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // Without a listener, no click handler is set on the footer.
        if(moreProductClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreProductClickListener.onClick();
                }
            });
        }
    }

    /**
     * The position is an index into mItems, not an adapter position.
     */
    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        public ImageView iv_lable_img;
        public ImageView iv_bottom_lable;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            brand = (TextView) itemView.findViewById(R.id.brand);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            iv_bottom_lable= (ImageView) itemView.findViewById(R.id.iv_bottom_lable);

            // The click handler is attached only if mListener was already set when this holder was
            // built. A listener set later does not reach existing holders.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position;

                        // The header occupies the first adapter position, so one is subtracted to
                        // get the mItems index.
                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }

                        // A negative value covers the header itself or a holder with no position
                        // (getAdapterPosition returns -1). Indices past the item count belong to
                        // the footer.
                        if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                            return;
                        }
                        ProductItem item = getItem(position);
                        mListener.onClick(item.product_id, item.name, item);
                    }
                });
            }
        }
    }

    public interface OnProductClickListener {
        void onClick(int productId, String productName, ProductItem item);
    }

    public interface OnMoreProductClickListener{
        void onClick();
    }
}
