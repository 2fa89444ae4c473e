/*
 * Shows product cards in a RecyclerView, filling the header, item and footer hooks of
 * BaseRecyclerViewAdapter. Products reach the single mItems list through the constructor, addAll,
 * or setDatas, which turns AppProduct entries into ProductItem records. getBasicItemCount and
 * onBindBasicItemView both read that list. Each bound card shows the image, brand, name, sale and
 * original prices, stock state and an optional label image. The label goes into a corner view, or
 * is downloaded and sized as a tappable banner under the product image. The product click listener
 * must be set before any view holder is created.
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

public class HowtowearNewProductAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    //是否添加header标记
    private boolean useHeader = false ;
    /**
     * Builds and binds the header; when it is null, header creation falls back to the base class.
     */
    private HeaderViewListener mHeaderViewListener;
    /**
     * Adapter-wide switch: when true, every card hides the struck-through price and gets the same
     * left padding, so all cards stay consistent after recycling.
     */
    private boolean isBlogger;
    /**
     * Backing list for all cards; the constructor keeps the caller's list object itself, so
     * outside edits to that list show up here.
     */
    private List<ProductItem> mItems;
    public HowtowearNewProductAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        // A null list becomes an empty one so setDatas and addAll can append without null checks.
        if (mItems == null) {
            mItems = new ArrayList<ProductItem>();
        }
    }
    public void isToBlogger(boolean isBlogger){
        this.isBlogger = isBlogger ;
    }
    public void setHeaderViewListener(HeaderViewListener listener){
        this.mHeaderViewListener = listener ;
    }

    /**
     * Appends rather than replaces: each AppProduct becomes a new ProductItem added after the
     * current items, and a null or empty list changes nothing. Formatted prices and stock state
     * are not copied from AppProduct.
     */
    public void setDatas(List<AppProduct> list){
        if(list != null && !list.isEmpty()){
            for(AppProduct appProduct : list){
                ProductItem productItem = new ProductItem() ;
                productItem.product_id = appProduct.getProduct_id() ;
                productItem.name = appProduct.getTitle() ;
                productItem.brand_name = appProduct.getBrand() ;
                // Sale price goes to final_price and the original price to price; binding compares
                // the two to decide whether the struck-through price shows.
                productItem.final_price = (float)appProduct.getPrice_value() ;
                productItem.price = (float)appProduct.getOriginal_price_value() ;
                productItem.image_url = appProduct.getThumbnail() ;
                productItem.product_label = appProduct.getLabel() ;
                productItem.url = appProduct.getUrl() ;
                mItems.add(productItem) ;
            }
        }


    }

    /**
     * Only stores the flag; it is read back through useHeader(), which the item click handler also
     * uses to offset positions.
     */
    public void setUseHeader(boolean userHeader){
        this.useHeader = userHeader ;
    }
    @Override
    public boolean useHeader() {
        return useHeader;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // A header flag without a listener still falls back to the base implementation, since
        // there is nothing to build the view from.
        if(useHeader() && mHeaderViewListener != null){
            View view = mHeaderViewListener.onCreateHeaderView(parent , viewType) ;
            return new HeaderViewHolder(view) ;
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Binding is left entirely to the listener; with none set, the header keeps whatever its
        // layout already shows.
        if(mHeaderViewListener != null){
            mHeaderViewListener.onBind(holder,position);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    private OnProductClickListener mListener;

    private OnMoreProductClickListener moreProductClickListener;

    public void setOnProductClickListener(OnProductClickListener listener) {
        mListener = listener;
    }
    /**
     * Turns the footer on whenever this is called, even with a null listener.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        moreProductClickListener = listener;
        useFooter(true);
    }

    /**
     * Appends with no duplicate check, so adding the same items twice shows them twice.
     */
    public void addAll(List<ProductItem> items) {
        mItems.addAll(items);

    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_howtowear_new_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder rvholder, int position) {
        final ProductItem data = getItem(position);
        final ViewHolder holder= (ViewHolder) rvholder ;
        GlideHelper.loadProductImage(holder.imageView, data.image_url);
        holder.brand.setText(data.brand_name);
        holder.name.setText(data.name);
        // With no server-formatted price, the float is cast to int, which truncates: 99.9 shows as
        // "¥ 99".
        if(TextUtils.isEmpty(data.formatted_final_price)){
            holder.price.setText("¥ " + (int) data.final_price);
        }else{
            holder.price.setText(data.formatted_final_price);
        }
        if(TextUtils.isEmpty(data.formatted_price)){
            holder.basePrice.setText("¥ " + (int) data.price);
        }else{
            holder.basePrice.setText(data.formatted_price);
        }

        // Exact float equality: the original price shows only when it differs from the sale price,
        // for example 199.0 against 99.0.
        if (data.price == data.final_price) {
            holder.basePrice.setVisibility(View.GONE);
        } else {
            holder.basePrice.setVisibility(View.VISIBLE);
        }

        // Only the string "1" counts as in stock; null or any other value shows the sold-out mark.
        if ("1".equals(data.is_in_stock)) {
            holder.soldout.setVisibility(View.GONE);
        } else {
            holder.soldout.setVisibility(View.VISIBLE);
        }
        final AppProductLabel lable =  data.product_label  ;
        // The bound item is stored on the banner view so the asynchronous download below can tell
        // whether this card still shows the same product.
        holder.iv_bottom_lable.setTag(data);
        // Both label views are hidden when there is no label image, so a recycled holder drops the
        // previous product's label.
        if(lable == null || TextUtils.isEmpty(lable.getImage_url())){
            holder.iv_lable_img.setVisibility(View.GONE);
            holder.iv_bottom_lable.setVisibility(View.GONE);
        }else {
            // location "2": label is shown as a banner below the product image
            if(lable.getLocation().equals("2")){
                holder.iv_lable_img.setVisibility(View.GONE);
                GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // Reference comparison: if the holder was rebound while the download ran,
                        // the tag holds another ProductItem and the late bitmap is dropped.
                        if(holder.iv_bottom_lable.getTag() != data){
                            return;
                        }
                        if(bitmap == null){
                            holder.iv_bottom_lable.setVisibility(View.GONE);
                        }else{
                            holder.iv_bottom_lable.setVisibility(View.VISIBLE);
                            // Matches the banner to the product image's width and keeps the
                            // bitmap's aspect ratio: a 600x100 bitmap under a 300-pixel-wide image
                            // gets height 300*100/600 = 50.
                            int height = (holder.imageView.getWidth() * bitmap.getHeight()) / bitmap.getWidth() ;
                            holder.iv_bottom_lable.getLayoutParams().height = height ;
                            holder.iv_bottom_lable.setImageBitmap(bitmap);
                            holder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses the label captured when this card was bound, not
                                    // whatever the holder shows at tap time.
                                    BannerUrlDispatcher.dispatch(mContext,lable.getLink_url());
                                }
                            });
                        }
                    }
                });

            }else{
                // Any location other than "2" shows the label as the small overlay image and hides
                // the banner.
                holder.iv_lable_img.setVisibility(View.VISIBLE);
                holder.iv_bottom_lable.setVisibility(View.GONE);
                GlideHelper.loadImage(holder.iv_lable_img, lable.getImage_url());
            }
        }


        // Runs last so it overrides the base-price visibility chosen above.
        if(isBlogger){
            int padding  = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_9) ;
            holder.basePrice.setVisibility(View.GONE);
            holder.brand.setPadding(padding,0,0,0);
            holder.name.setPadding(padding,0,0,0);
            holder.price.setPadding(padding,0,0,0);
        }


    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_today_howtowear_product_loadmore, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        // The click handler is attached only if the listener already exists when the footer is
        // bound.
        if(moreProductClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreProductClickListener.onClick() ;
                }
            });
        }

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView iv_lable_img;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView basePrice;
        public TextView soldout;
        public ImageView iv_bottom_lable ;
        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            iv_lable_img = (ImageView) view.findViewById(R.id.iv_lable_img);
            brand = (TextView) view.findViewById(R.id.brand);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            basePrice = (TextView) view.findViewById(R.id.base_price);
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = (TextView) view.findViewById(R.id.soldout);
            iv_bottom_lable = (ImageView) view.findViewById(R.id.iv_bottom_lable);
            // The listener is checked only when the holder is created: holders made before
            // setOnProductClickListener never get a click handler.
            if (mListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index ;
                        // Adapter positions count the header row, so one is subtracted to get the
                        // mItems index: with a header, position 3 is item 2.
                        if(useHeader()){
                            index = getAdapterPosition() -1 ;
                        }else{
                            index = getAdapterPosition() ;
                        }
                        // Drops taps that map to no product: a negative index
                        // (RecyclerView.NO_POSITION is -1) or, when a footer follows, an index
                        // past the last item.
                        if (index < 0 || (isUseFooter() && index >= getBasicItemCount())) {
                            return;
                        }
                        ProductItem item = getItem(index);
                        mListener.onClick(item.product_id, item.name, item);
                    }
                });
            }
        }
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }
    /**
     * All product cards share one view type.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0 ;
    }

    public interface OnProductClickListener {
        void onClick(int productId, String productName, ProductItem model);
    }

    public static interface OnMoreProductClickListener{
        void onClick() ;
    }

}
