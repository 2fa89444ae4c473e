/*
 * Shows rows of limited-time products. Each row is one List<NewMemberItem>, and each product in it
 * is inflated into the row's LinearLayout on every bind. A product tap goes to
 * OnProductClickListener with the id, name and item. Setting OnMoreProductClickListener also turns
 * on a footer whose tap calls that listener. addAll extends the outer list of rows.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.group.newmember.NewMemberItem;

import java.util.ArrayList;
import java.util.List;

public class HowLimitedAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private OnProductClickListener mListener;
    private OnMoreProductClickListener moreProductClickListener;

    /**
     * The outer list holds rows and each inner list holds one row's products; it is non-null after
     * construction, since a null argument is replaced by an empty list.
     */
    private List<List<NewMemberItem>> mItems;
    public HowLimitedAdapter(Context context, List<List<NewMemberItem>> items) {
        mContext = context;
        mItems = items;

        if(mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        mListener = listener;
    }

    /**
     * useFooter(true) is called only here in this adapter, so the footer depends on this setter.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener moreProductClickListener) {
        this.moreProductClickListener = moreProductClickListener;
        useFooter(true);
    }

    /**
     * Appends to the backing list, which is the caller's own list when one was passed; this method
     * does not notify the RecyclerView itself.
     */
    public void addAll(List<List<NewMemberItem>> items) {
        mItems.addAll(items);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_home_limited_view, parent, false);
        return new HowLimitedAdapter.ViewHolder(view);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final List<NewMemberItem> products = getItem(position);
        ViewHolder memberHolder = (ViewHolder) holder;

        // a recycled holder still contains the products of its previous row
        memberHolder.lvLimitedItemView.removeAllViews();

        // Each product gets a newly inflated view with no parent, so the XML root's layout
        // attributes are not applied; addView gives it the row LinearLayout's default layout
        // params.
        for(int j = 0; j < products.size(); j++) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_limited_product_view, null);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            TextView brand = (TextView) itemView.findViewById(R.id.brand);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            TextView price = (TextView) itemView.findViewById(R.id.price);
            TextView discount = (TextView) itemView.findViewById(R.id.discount);
            TextView finalPriceView = (TextView) itemView.findViewById(R.id.finalPrice);

            final NewMemberItem product = products.get(j);

            GlideHelper.loadProductImage(imageView, product.image_url);

            brand.setText(product.brand_name);
            name.setText(product.name);
            // Shows flash_price as plain concatenated text, not a formatted price string.
            price.setText(product.flash_price + "");

            // A null or empty discount shows as blank text.
            if (!TextUtils.isEmpty(product.discount)) {
                discount.setText(product.discount);
            } else {
                discount.setText("");
            }
            // The original price is shown struck through only when it is higher. For example,
            // price 299 with flash_price 199 shows format_original_price crossed out, while equal
            // values leave the field empty.
            if (product.price > product.flash_price) {
                finalPriceView.setText(product.format_original_price);
                finalPriceView.setPaintFlags(finalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                finalPriceView.setText("");
            }
            // mListener is called without a null check, so setOnProductClickListener must be
            // called before any product can be tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(product.product_id,  product.name, product);
                }
            });
            memberHolder.lvLimitedItemView.addView(itemView);
        }

    }

    /**
     * Without this listener the footer is still bound but gets no click handler.
     */
    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (moreProductClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreProductClickListener.onClick();
                }
            });
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    private List<NewMemberItem> getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Holds only the row container, which onBindBasicItemView clears and refills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lvLimitedItemView;
        public ViewHolder(View itemView) {
            super(itemView);
            lvLimitedItemView= (LinearLayout) itemView.findViewById(R.id.lvLimitedItemView);
        }
    }

    /**
     * Receives product_id, name and the item of the tapped product.
     */
    public interface OnProductClickListener {
        void onClick(int productId, String productName, NewMemberItem item);
    }


    public interface OnMoreProductClickListener {
        void onClick();
    }
}
