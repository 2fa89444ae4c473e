/*
 * Shows a promotion's products as image-only tiles in a RecyclerView. Tapping a tile logs a Baidu
 * event and opens product detail with one shared label. The label joins the current store
 * category, the promotion id, the product id and the product name with underscores.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class PromotionProductAdapter extends RecyclerView.Adapter<PromotionProductAdapter.ItemViewHolder> {

    private final Context mContext;
    private List<ProductItem> mItems;
    /**
     * Used only inside tracking and navigation labels; it does not affect which products are
     * shown.
     */
    private String mPromotionId;

    public PromotionProductAdapter(Context context , List<ProductItem> items,String promotionId) {
        mContext = context;
        mItems = items;
        mPromotionId = promotionId;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_product, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final ProductItem item = getItem(position);
        GlideHelper.loadProductImage(holder.imageView, item.image_url);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The category is read at click time, not bind time, so the label reflects the
                // store category current when the user taps.
                int currentCategory = WccConfigDispatcher.getCurrentStoreCategory(mContext);

                // Example label: category 2, promotion "15", product 300 named "Coat" gives
                // "2_15_300_Coat". The same string goes to both the event and
                // ProductDetailActivity.
                BaiduEventHelper.onBaiduEvent(mContext, "promotion_item_product", currentCategory + "_" + mPromotionId+"_"+ item.product_id+"_"+item.name);
                ProductDetailActivity.start(mContext, item, "promotion_item_product", currentCategory + "_" + mPromotionId+"_"+ item.product_id+"_"+item.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ProductItem getItem(int position) {
        // Indexes the list directly, so the position must be within 0..getItemCount()-1.
        return mItems.get(position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.product);
        }
    }
}
