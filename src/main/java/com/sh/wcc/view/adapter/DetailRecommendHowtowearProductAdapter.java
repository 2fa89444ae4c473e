/*
 * Shows recommended products as cells with image, price, sold-out label and a trailing image that
 * is hidden on the last cell. It can add a "more" footer. Items come either from the constructor
 * list or from setDatas, which converts AppProduct entries into ProductItem entries. setDatas and
 * addAll only append to mItems and never notify, so the caller must refresh the RecyclerView.
 * Product taps go to OnProductClickListener and footer taps go to OnMoreProductClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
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
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendHowtowearProductAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private List<ProductItem> mItems;
    private OnProductClickListener mListener;

    private OnMoreProductClickListener moreProductClickListener;

    private boolean isBlogger;
    public void isToBlogger(boolean toBlogger){
        isBlogger = toBlogger;
    }

    /**
     * A null list becomes an empty ArrayList so that setDatas and addAll can append to it.
     */
    public DetailRecommendHowtowearProductAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        if(mItems == null){
            mItems = new ArrayList<ProductItem>();
        }
    }

    /**
     * Appends to the existing items; a null or empty list does nothing. Prices are cast to float,
     * and the formatted price fields stay unset, so binding falls back to the numeric price. For
     * example, a price_value of 199.9 is displayed as "¥ 199".
     */
    public void setDatas(List<AppProduct> products){
        if(products != null && !products.isEmpty()){
            for(AppProduct product : products){
                ProductItem productItem = new ProductItem();
                productItem.product_id = product.getProduct_id();
                productItem.name = product.getTitle();
                productItem.brand_name = product.getBrand();
                productItem.final_price = (float)product.getPrice_value();
                productItem.price = (float)product.getOriginal_price_value();
                productItem.image_url = product.getThumbnail();
                productItem.product_label = product.getLabel();
                mItems.add(productItem);
            }
        }
    }
    public void setOnProductClickListener(OnProductClickListener listener) {
        mListener = listener;
    }

    /**
     * Setting this listener also turns the footer on, even when the listener is null.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener listener){
        moreProductClickListener = listener;
        useFooter(true);
    }

    private ProductItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Appends without notifying, like setDatas.
     */
    public void addAll(List<ProductItem> items){
        mItems.addAll(items);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_recommend_howtowear_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ProductItem item = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        GlideHelper.loadProductImage(viewHolder.imageView, item.image_url);

        // With no formatted price, the price shows as "¥ " plus final_price truncated to an int.
        if (TextUtils.isEmpty(item.formatted_final_price)) {
            viewHolder.price.setText("¥ "+(int) item.final_price);
        } else {
            viewHolder.price.setText(item.formatted_final_price);
        }

        // Only the string "1" counts as in stock. Both visibility states are set because holders
        // are recycled.
        if ("1".equals(item.is_in_stock)) {
            viewHolder.soldout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.soldout, View.GONE);
        } else {
            viewHolder.soldout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.soldout, View.VISIBLE);
        }
        // The last item hides ivRightView. Every other item must show it again, because a recycled
        // holder may come from the last row.
        if(position == (getBasicItemCount() - 1)){
            viewHolder.ivRightView.setVisibility(View.GONE);
        }else{
            viewHolder.ivRightView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_home_today_howtowear_product_loadmore, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * The footer gets a click handler only if the more-listener is set when it is bound.
     */
    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if(moreProductClickListener != null){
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

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView price;
        public TextView soldout;
        public ImageView ivRightView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            soldout = (TextView) itemView.findViewById(R.id.soldout);
            ivRightView = (ImageView) itemView.findViewById(R.id.ivRightView);

            // mListener is read when the holder is created. Holders created before
            // setOnProductClickListener never get a click handler, so set the listener before the
            // list is laid out.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // NO_POSITION (-1) is returned while the holder is detached or pending
                        // removal, and such taps are dropped.
                        if (getAdapterPosition() < 0) return;
                        ProductItem item = getItem(getAdapterPosition());
                        mListener.onClick(item.product_id, item.name, item);
                    }
                });
            }
        }
    }

    /**
     * Receives the tapped product's id and name along with the item itself.
     */
    public interface OnProductClickListener {
        void onClick(int productId, String productName, ProductItem productItem);
    }

    public interface OnMoreProductClickListener{
        void onClick();
    }

}
