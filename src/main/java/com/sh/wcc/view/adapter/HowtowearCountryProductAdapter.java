/*
 * Shows products in a two-column grid, with an optional header supplied by a HeaderViewListener
 * and an optional "more" footer. Data is either appended from AppProduct entries converted into
 * ProductItem, or swapped in as a ready ProductItem list. Binding fills brand, name, current and
 * struck-through original price, a sold-out badge and a promotional label. The label is either an
 * overlay image, or a bottom banner that is downloaded asynchronously and scaled to the image
 * width. In blogger mode the original price is hidden and the text is indented. Taps are mapped
 * back to list indexes, taking the header and footer into account, before the product listener is
 * called.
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
import android.widget.RelativeLayout;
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

public class HowtowearCountryProductAdapter extends BaseRecyclerViewAdapter
{
    private boolean isBlogger;
    private final Context mContext;
    private List<ProductItem> mItems;
    private OnProductClickListener mListener;

	private int screenWidth;
    /**
     * A null list is replaced by an empty one. The screen width is read once here so each
     * ViewHolder can size itself to half the screen.
     */
    public HowtowearCountryProductAdapter(Context context, List<ProductItem> items)
    {
        mContext = context;
        mItems = items;
		if (mItems == null)
        {
            mItems = new ArrayList<>();
        }
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }
    public void isToBlogger(boolean isBlogger){
        this.isBlogger = isBlogger;
    }

    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        this.mHeaderViewListener = headerViewListener;
    }

    /**
     * Appends rather than replaces. Each AppProduct becomes a ProductItem, with price_value as
     * final_price and original_price_value as price, so a discounted product shows both values.
     * Null or empty input is ignored.
     */
    public void setDatas(List<AppProduct> datas) {

        if(datas==null || datas.isEmpty()) return;

        for(AppProduct product : datas){
            ProductItem item = new ProductItem();
            item.product_id = product.getProduct_id();
            item.name = product.getTitle();
            item.brand_name = product.getBrand();
            item.final_price = (float)product.getPrice_value();
            item.price = (float)product.getOriginal_price_value();
            item.image_url = product.getThumbnail();
            item.product_label = product.getLabel();
            item.url = product.getUrl();
            mItems.add(item);
        }
    }
    /**
     * Replaces the list with the caller's own reference, so later setDatas or addAll calls change
     * that caller's list. Null or empty input leaves the current items in place, so this cannot
     * clear the adapter.
     */
    public void setProductsData(List<ProductItem> datas) {
        if(datas==null || datas.isEmpty()) return;
        mItems = datas;
    }

    private boolean useHeader=false;
    public void setUseHeader(boolean isUse){
        useHeader=isUse;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // A custom header view is only made when the header is switched on and a
        // HeaderViewListener is present. Otherwise the base adapter's header handling is used.
        if(useHeader() && mHeaderViewListener!=null){
            View viewHeader = mHeaderViewListener.onCreateHeaderView(parent,viewType);
            return new HeaderViewHolder(viewHeader);
        }else {
            return super.onCreateHeaderViewHolder(parent,viewType);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        if(mHeaderViewListener!=null){
            mHeaderViewListener.onBind(holder,position);
        }
    }

    /**
     * item点击事件
     */
    public interface OnProductClickListener
    {
        void onClick(int product_id,String title,ProductItem productItem);
    }

    /**
     * Read only in the ViewHolder constructor, so it must be set before the cells are created.
     */
    public void setOnProductClickListener(OnProductClickListener listener)
    {
        mListener = listener;
    }

    /**
     * more item点击事件
     */
    private OnMoreProductClickListener moreProductClickListener;
    public interface OnMoreProductClickListener
    {
        void onClick();
    }
    /**
     * Also calls useFooter(true), so the footer appears only after a "more" listener is set.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener moreProductClickListener)
    {
        this.moreProductClickListener = moreProductClickListener;
        useFooter(true);
    }

    public void addAll(List<ProductItem> datas){
        mItems.addAll(datas);
    }
    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_country_howtowear_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position)
    {
        final ProductItem item = getItem(position);
        final ViewHolder realHolder = (ViewHolder) holder;
        GlideHelper.loadProductImage(realHolder.imageView, item.image_url);
        realHolder.brand.setText(item.brand_name);
        realHolder.name.setText(item.name);
        // Without a formatted string, the raw float is cut to an int. For example, 199.9 shows as
        // "¥ 199".
        if(TextUtils.isEmpty(item.formatted_final_price)){
            realHolder.price.setText("¥ "+(int)item.final_price);
        }else{
            realHolder.price.setText(item.formatted_final_price);
        }
        if(TextUtils.isEmpty(item.formatted_price)){
            realHolder.basePrice.setText("¥ "+(int)item.price);
        }else{
            realHolder.basePrice.setText(item.formatted_price);
        }


        // This is an exact float comparison. The struck-through original price is hidden only when
        // both values are identical.
        if (item.price == item.final_price) {
            realHolder.basePrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(realHolder.basePrice, View.GONE);
        }else{
            realHolder.basePrice.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(realHolder.basePrice, View.VISIBLE);
        }

        // Only the string "1" counts as in stock. Any other value, including null, shows the
        // sold-out badge.
        if("1".equals(item.is_in_stock)){
            realHolder.soldout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(realHolder.soldout, View.GONE);
        }else{
            realHolder.soldout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(realHolder.soldout, View.VISIBLE);
        }
        // Tagging the banner view with the bound item lets the async download callback detect
        // whether this holder has since been recycled for another product.
        realHolder.iv_bottom_lable.setTag(item);
        AppProductLabel lable = item.product_label;
        if(lable == null || TextUtils.isEmpty(lable.getImage_url())){
            realHolder.iv_lable_img.setVisibility(View.GONE);
            realHolder.iv_bottom_lable.setVisibility(View.GONE);
        }else{
            // Location "2" means a banner under the image, fetched as a bitmap. Any other location
            // shows the label in the overlay ImageView and hides the banner.
            if(lable.getLocation().equals("2")){
                realHolder.iv_lable_img.setVisibility(View.GONE);
                GlideHelper.download(lable.getImage_url(), new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // The holder was rebound to a different item while the download ran, so
                        // applying this bitmap would show the wrong product's label.
                        if(realHolder.iv_bottom_lable.getTag() != item){
                            return;
                        }
                        if(bitmap==null){
                            realHolder.iv_bottom_lable.setVisibility(View.GONE);
                        }else{
                            realHolder.iv_bottom_lable.setVisibility(View.VISIBLE);
                            // Keeps the bitmap's aspect ratio at the product image's width. For
                            // example, a 300px wide image and a 600x100 bitmap give a 50px high
                            // banner.
                            int bottomHeight = realHolder.imageView.getWidth() * bitmap.getHeight()/bitmap.getWidth();
                            realHolder.iv_bottom_lable.getLayoutParams().height = bottomHeight;
                            realHolder.iv_bottom_lable.setImageBitmap(bitmap);
                            realHolder.iv_bottom_lable.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    BannerUrlDispatcher.dispatch(mContext, lable.getLink_url());
                                }
                            });
                        }
                    }
                });
            }else{
                realHolder.iv_lable_img.setVisibility(View.VISIBLE);
                realHolder.iv_bottom_lable.setVisibility(View.GONE);
                GlideHelper.loadImage(realHolder.iv_lable_img, lable.getImage_url());
            }
        }
        // The blogger flag applies to every cell. It hides the original price even when it
        // differs, and indents brand, name and price by activity_padding_9.
        if (isBlogger) {
            int padding9=mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding_9);
            realHolder.basePrice.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(realHolder.basePrice, View.GONE);
            realHolder.brand.setPadding(padding9, 0, 0, 0);

            realHolder.name.setPadding(padding9, 0, 0, 0);
            realHolder.price.setPadding(padding9,0,0,0);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View footerView = inflater.inflate(R.layout.item_main_home_today_howtowear_product_loadmore, parent, false);
        return new FooterViewHolder(footerView);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position)
    {
        // With no listener set, no click handler is attached and tapping the footer does nothing.
        if(moreProductClickListener!=null){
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
    public int getBasicItemCount()
    {
        return mItems.size();
    }

    private ProductItem getItem(int position)
    {
        return mItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView,iv_lable_img;
        public RelativeLayout image_layout;
        public ImageView iv_bottom_lable;
        public TextView brand;
        public TextView name;
        public TextView price;
        public TextView soldout;
        public TextView basePrice;

        public ViewHolder(View itemView)
        {
            super(itemView);
            int padding=mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            // Two columns with three gaps of activity_padding. For example, a 1080px screen with
            // 30px padding gives (1080 - 90) / 2 = 495px per cell.
            int width = (screenWidth - padding*3)/2;
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iv_lable_img = (ImageView) itemView.findViewById(R.id.iv_lable_img);
            brand = (TextView) itemView.findViewById(R.id.brand);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            basePrice = itemView.findViewById(R.id.base_price);
            // Adds strike-through to the existing paint flags, so the original price always
            // renders crossed out.
            basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            soldout = itemView.findViewById(R.id.soldout);
            iv_bottom_lable = itemView.findViewById(R.id.iv_bottom_lable);
            if (mListener != null)
            {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        int   position;
                        // When the header is on, it takes adapter position 0, so one is subtracted
                        // to get the list index.
                        if(useHeader()){
                            position = getAdapterPosition()-1;
                        }else{
                            position = getAdapterPosition();
                        }
                        // Negative means the header itself was tapped, or the holder is unbound
                        // (NO_POSITION gives -1 or -2).
                        if(position < 0){
                            return ;
                        }
                        //当显示footer时，position可能越界，进行判断
                        if(isUseFooter()){
                            if (position >=  getBasicItemCount()){
                                return ;
                            }
                        }
                        // The product id, name and whole item are all passed, so the listener
                        // needs no lookup of its own.
                        ProductItem item = getItem(position);
                        mListener.onClick(item.product_id,item.name,item);
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemType(int position)
    {
        // All products share one view type and one layout.
        return 0;
    }
}
