/*
 * Binds ProductItem records to RecyclerView rows that show the product image, sale price,
 * struck-through original price, a sold-out marker and an optional label image, while brand and
 * name are hidden on every bind. An optional header is created and bound through a
 * HeaderViewListener when setUseHeader(true) has been called and that listener is set. An optional
 * load-more footer is turned on by setting the more-products listener. Items from the constructor,
 * setDatas and addAll go into one list. Row clicks turn the adapter position back into a list
 * index by subtracting one when the header is on, and the product listener must be set before rows
 * are built.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品上架
 */
public class HowtowearNewBrandProductAdapter extends BaseRecyclerViewAdapter {
    /**
     * Backing list read by index; it holds the caller's own list when one is given.
     */
    private List<ProductItem> mItems;
    /**
     * Checked only when a ViewHolder is constructed, so it must be set before rows are created.
     */
    private OnProductClickListener mListener;
    private final Context mContext;
    private OnMoreProductClickListener moreProductClickListener;
    private boolean isBlogger;
    /**
     * Supplies and binds the header view. When it is unset, header creation falls back to the
     * superclass method and binding does nothing.
     */
    private HeaderViewListener mHeaderViewListener;

    /**
     * A null list becomes an empty ArrayList so size and get never run on null.
     */
    public HowtowearNewBrandProductAdapter(Context context, List<ProductItem> items) {
        this.mContext = context;
        this.mItems = items;
        if (null == mItems)  {
            this.mItems = new ArrayList<>();
        }

    }

    public void isToBlogger(boolean blogger){
        this.isBlogger=blogger;
    }


    /**
     * Read through the useHeader() override and false by default, so no header is shown unless
     * setUseHeader(true) is called.
     */
    private boolean useHeader = false;
    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        this.mHeaderViewListener = headerViewListener;
    }
    /**
     * Appends one converted ProductItem per AppProduct, and unlike a bare copy also keeps the
     * product url. A null or empty list is ignored, and the view is not notified here.
     */
    public void setDatas(List<AppProduct> items) {
        if (null != items && !items.isEmpty()) {
            for (AppProduct product : items) {
                ProductItem item = new ProductItem();
                item.product_id = product.getProduct_id();
                item.name = product.getTitle();
                item.brand_name = product.getBrand();
                item.final_price = (float) product.getPrice_value();
                item.price = (float) product.getOriginal_price_value();
                item.image_url = product.getThumbnail();
                item.product_label = product.getLabel();
                item.url=product.getUrl();
                mItems.add(item);
            }
        }

    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Needs both the flag and the listener; if either is missing, creation goes to the
        // superclass method.
        if (useHeader() && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public boolean useHeader()  {
       return useHeader;
    }
    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Header binding is skipped when no listener is set.
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    public interface OnProductClickListener {
        void onClick(int productId, String name, ProductItem item);
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMoreProductClickListener {
        void onClick();
    }

    /**
     * Also enables the footer row that onBindFooterView wires to this listener.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        this.moreProductClickListener = listener;
        useFooter(true);
    }

    /**
     * Appends without notifying the RecyclerView.
     */
    public void addAll(List<ProductItem> items) {
        mItems.addAll(items);
    }




    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // All basic rows share this layout, matching the single view type 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_new_brand_howtowear_product,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = getItem(position);
        final ViewHolder productHolder = (ViewHolder) holder;

        GlideHelper.loadProductImage(productHolder.imageView, item.image_url);
        // Brand and name are hidden on every bind, so these rows show only image, prices and
        // markers.
        productHolder.brand.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(productHolder.brand, View.GONE);
        productHolder.name.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(productHolder.name, View.GONE);
        // A formatted price string is used when present; otherwise the float is truncated and
        // prefixed with a yen sign, so 129.5 shows as "¥ 129".
        if(TextUtils.isEmpty(item.formatted_final_price))
        {
            productHolder.price.setText("\u00A5 " + (int) item.final_price);
        } else  {
            productHolder.price.setText(item.formatted_final_price);
        }
        if(TextUtils.isEmpty(item.formatted_price))
        {
            productHolder.basePrice.setText("\u00A5 " + (int) item.price);
        } else  {
            productHolder.basePrice.setText(item.formatted_price);
        }

        // Exact float comparison: the struck-through price is hidden only when sale and original
        // price are identical.
        if (item.price == item.final_price) {
            productHolder.basePrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(productHolder.basePrice, View.GONE);
        } else {
            productHolder.basePrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(productHolder.basePrice, View.VISIBLE);
        }
        // Any is_in_stock other than "1", null included, shows the sold-out marker.
        if ("1".equals(item.is_in_stock)) {
            productHolder.soldout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(productHolder.soldout, View.GONE);
        } else {
            productHolder.soldout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(productHolder.soldout, View.VISIBLE);
        }
        final   AppProductLabel lable=item.product_label;
        // Set before branching so the download callback below can detect that the holder was
        // rebound to another item.
        productHolder.iv_bottom_lable.setTag(item);
        if (lable!=null && !TextUtils.isEmpty(lable.getImage_url()))  {
            // Label location "2" downloads the bitmap for display under the product image; other
            // locations load into the overlay view and hide the bottom label.
            if (lable.getLocation().equals("2")) {
                productHolder.iv_lable_img.setVisibility(View.GONE);
                GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // Drops a late bitmap whose holder now shows a different item.
                        if (productHolder.iv_bottom_lable.getTag() != item) {
                            return;
                        }
                        if(bitmap== null)  {
                            productHolder.iv_bottom_lable.setVisibility(View.GONE);
                            return ;
                        }
                        productHolder.iv_bottom_lable.setVisibility(View.VISIBLE);
                        // Height follows the product image width and the bitmap's aspect ratio;
                        // width 300 with an 800x200 bitmap gives 300*200/800 = 75 px.
                        int width=productHolder.imageView.getWidth();
                        width=width*bitmap.getHeight()/bitmap.getWidth();
                        productHolder.iv_bottom_lable.getLayoutParams().height =width;
                        productHolder.iv_bottom_lable.setImageBitmap(bitmap);
                        productHolder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                BannerUrlDispatcher.dispatch(mContext,  lable.getLink_url());
                            }
                        });
                    }
                });
            }  else  {
                productHolder.iv_lable_img.setVisibility(View.VISIBLE);
                productHolder.iv_bottom_lable.setVisibility(View.GONE);
                GlideHelper.loadImage(productHolder.iv_lable_img, lable.getImage_url());
            }
        }  else  {
            productHolder.iv_lable_img.setVisibility(View.GONE);
            productHolder.iv_bottom_lable.setVisibility(View.GONE);
        }


    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same load-more layout as the discount adapter and wraps it in the base
        // adapter's FooterViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_today_howtowear_product_loadmore,
                parent, false);
        return new BaseRecyclerViewAdapter.FooterViewHolder(view);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // Without a listener, the footer stays unclickable.
        if (moreProductClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moreProductClickListener.onClick();
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    /**
     * No header offset is applied here; callers working from adapter positions subtract it first,
     * as the row click handler does.
     */
    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Finds the row views once, strikes through the original price, and attaches a header-aware
     * click handler when a product listener is present.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        //商品标签图片
        public ImageView iv_lable_img;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        //标签图片在商品底部的
        public ImageView iv_bottom_lable;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            brand = (TextView) itemView.findViewById(R.id.brand);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            // The strike-through is applied once per holder rather than on each bind.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            iv_bottom_lable= (ImageView) itemView.findViewById(R.id.iv_bottom_lable);


            // Rows built before setOnProductClickListener is called get no click handler.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        int position;
                        // The header takes one adapter position ahead of the items, so with a
                        // header, adapter position 3 maps to list index 2.
                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }
                        // Drops clicks with no valid position or that map past the last item; with
                        // a header, a footer and 5 items, adapter position 6 gives index 5, which
                        // is not below 5, so the click is ignored.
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
}
