/*
 * Shows label products in a RecyclerView through BaseRecyclerViewAdapter. Each row has a photo,
 * brand, name, formatted price, struck-through original price and a buy area. Tapping a row goes
 * to the OnItemClickListener if one is set and otherwise opens ProductDetailActivity. Tapping the
 * buy area is forwarded only to the listener. The listener is checked at click time, so
 * setOnItemClickListener works whether it is called before or after holders exist. The item list
 * is held by reference without a null check.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

/**
 * 标签商品
 */
public class LabelProductsAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    private List<ProductItem> mItems;

    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onClick(ProductItem productItem,int position);

        void onClickBuy(ProductItem mItem, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mListener = onItemClickListener;
    }

    public LabelProductsAdapter(Context context, List<ProductItem> mItems) {
        this.mContext = context;
        this.mItems = mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_label_item_label_products, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder basicHolder, final int position) {

        final ViewHolder holder = (ViewHolder) basicHolder;

        final ProductItem item = getItem(position);
        GlideHelper.loadProductImage(holder.productPhoto, item.image_url);

        holder.brandName.setText(item.brand_name);
        holder.productName.setText(item.name);

        // The formatted strings are shown as they are, with no fallback to the numeric prices, so
        // a missing string leaves the view empty.
        holder.price.setText(item.formatted_final_price);
        holder.origin_price.setText(item.formatted_price);

        // This is an exact float comparison, so the original price is hidden only when both values
        // are identical.
        if (item.final_price == item.price) {
            holder.origin_price.setVisibility(View.GONE);
        } else {
            holder.origin_price.setVisibility(View.VISIBLE);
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

    public ProductItem getItem(int position) {
        return mItems.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productPhoto;
        public TextView brandName;
        public TextView price;
        public TextView origin_price;
        public TextView productName;
        public View buy;

        public ViewHolder(View itemView) {
            super(itemView);
            productPhoto = (ImageView) itemView.findViewById(R.id.product_photo);
            brandName = (TextView) itemView.findViewById(R.id.brand_name);

            productName = (TextView) itemView.findViewById(R.id.product_name);
            price = (TextView) itemView.findViewById(R.id.price);

            origin_price = (TextView) itemView.findViewById(R.id.origin_price);
            // The strikethrough flag is set once at creation and stays on reused rows.
            origin_price.setPaintFlags(origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            buy = itemView.findViewById(R.id.buy_layout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;

                    // useHeader comes from the base adapter because this class does not override
                    // it. When it is true, one is subtracted for the header row.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }

                    // A negative value covers the header or a holder with no position (-1).
                    // Indices past the item count belong to the footer.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    ProductItem item = getItem(position);
                    if(mListener != null){
                        mListener.onClick(item,position);
                    } else {
                        // Without a listener, a row tap opens the product detail screen directly.
                        ProductDetailActivity.start(mContext, item, "");
                    }
                }
            });

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, tapping the buy area does nothing.
                    if (mListener != null) {

                        int position;

                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }

                        if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                            return;
                        }
                        ProductItem item = getItem(position);
                        mListener.onClickBuy(item,position);
                    }
                }
            });
        }
    }
}
