/*
 * Shows a ranked product list in a RecyclerView under a fixed header image, giving the first three
 * products their own layouts and every later product a shared fourth layout. getBasicItemType maps
 * a position to a type, onCreateBasicItemViewHolder picks the layout for that type, and
 * onBindBasicItemView fills the product fields and a "TOP n" rank label. useHeader always returns
 * true, so a row tap converts the adapter position back to a list index by subtracting one before
 * opening the product detail screen.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class Top10ProductsAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<ProductItem> mItems;
    /**
     * Screen width in pixels, read once in the constructor and used to size the header image.
     */
    private int mWidth;

    public Top10ProductsAdapter(Context context, List<ProductItem> items) {
        super();
        mContext = context;
        mItems = items;
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Every layout yields the same ViewHolder, so each layout must contain all the view IDs
        // the holder looks up.
        if (viewType == TYPE1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_10_products_1, parent, false);
        } else if (viewType == TYPE2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_10_products_2, parent, false);
        } else if (viewType == TYPE3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_10_products_3, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_10_products_4, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ProductItem item = getItem(position);
        GlideHelper.loadProductImage(vh.productPhoto, item.image_url);

        vh.brandName.setText(item.brand_name);
        vh.productName.setText(item.name);
        vh.price.setText(item.formatted_final_price);
        vh.origin_price.setText(item.formatted_price);
        // The struck-through original price is hidden when it equals the final price.
        if (item.final_price == item.price) {
            vh.origin_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(vh.origin_price, View.GONE);
        } else {
            vh.origin_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(vh.origin_price, View.VISIBLE);
        }

        // The rank is one-based, so position 0 shows "TOP 1"; it is set on every bind, so recycled
        // rows show the right number.
        vh.top_text.setText("TOP " + (position + 1));
    }

    @Override
    public void useFooter(boolean bUse) {
        super.useFooter(bUse);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headType) {
        // The header is built in code: a LinearLayout holding one image as wide as the screen and
        // 0.41333336 of that in height, e.g. 1080 px wide gives 446 px high, cropped to fill.
        LinearLayout ll = new LinearLayout(mContext);

        ImageView top_head = new ImageView(mContext);
        top_head.setLayoutParams(new LinearLayout.LayoutParams(mWidth, (int)(mWidth * 0.41333336F)));
        top_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        top_head.setImageResource(R.drawable.top_10_head);
        ll.addView(top_head);
        return new HeaderViewHolder(ll);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    public ProductItem  getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Type values for the first, second and third rows and for all later rows; see
     * getBasicItemType.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE3 = 2;
    private static final int TYPE4 = 3;

    @Override
    public int getBasicItemType(int position) {
        if (position == 0) {
            return TYPE1;
        } else if (position == 1) {
            return TYPE2;
        } else if (position == 2) {
            return TYPE3;
        } else {
            return TYPE4;
        }
    }

    @Override
    public boolean useHeader() {
        // Always true, so the header shows whatever the base adapter's setting is, and the row
        // click handler below always subtracts one.
        return true;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView productPhoto;
        public TextView brandName;
        public TextView productName;
        public TextView price;
        public TextView origin_price;
        public TextView top_text;

        public ViewHolder(View itemView) {
            super(itemView);
            productPhoto = (ImageView)itemView.findViewById(R.id.product_photo);
            brandName = (TextView)itemView.findViewById(R.id.brand_name);
            productName = (TextView)itemView.findViewById(R.id.product_name);
            price = (TextView) itemView.findViewById(R.id.price);
            origin_price = (TextView) itemView.findViewById(R.id.origin_price);
            origin_price.setPaintFlags(origin_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            top_text = (TextView) itemView.findViewById(R.id.top_text);

            // The listener is set once per holder and reads the adapter position at click time, so
            // it stays correct after rows move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // RecyclerView reports NO_POSITION when the row is no longer bound to a
                    // current position, as while it is being removed; the tap is dropped then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int pos;
                    if (useHeader()) {
                        pos = getAdapterPosition() - 1;
                    } else {
                        pos = getAdapterPosition();
                    }
                    // When a footer is in use, an index at or past the item count is the footer
                    // row and opens nothing.
                    if(isUseFooter() && pos >= getBasicItemCount()){
                        return;
                    }
                    ProductItem item = getItem(pos);
                    ProductDetailActivity.start(mContext, item, "");
                }
            });

        }
    }
}
