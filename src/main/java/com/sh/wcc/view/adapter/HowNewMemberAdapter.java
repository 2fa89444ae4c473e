/*
 * Shows a flat list of NewMemberItem products, each with an image, a current price and, when the
 * original price is higher, that price struck through. The isNewMember flag, fixed at
 * construction, picks which set of fields feeds those views: groupon prices or flash-sale prices.
 * Product taps are wired in the ViewHolder constructor rather than at bind time, and they map the
 * adapter position back to a list index past an optional header. Setting
 * OnMoreProductClickListener turns on a footer with its own layout that calls the listener when
 * tapped.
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
import com.sh.wcc.rest.model.group.newmember.NewMemberItem;

import java.util.ArrayList;
import java.util.List;

public class HowNewMemberAdapter extends BaseRecyclerViewAdapter {

    private List<NewMemberItem> mItems;
    private final Context mContext;

    private OnProductClickListener mListener;

    private OnMoreProductClickListener moreProductClickListener;

    /**
     * When true, binding reads product_image, format_groupon_price, final_price, groupon_price and
     * formatted_final_price; when false, it reads image_url, format_flash_price, price,
     * flash_price and format_original_price.
     */
    private boolean isNewMember = false;

    public HowNewMemberAdapter(Context context, List<NewMemberItem> items, boolean isNewMember) {
        mContext = context;
        mItems = items;
        this.isNewMember = isNewMember;
        if(mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    /**
     * Only holders created after this call get a click handler, so set the listener before the
     * list is first laid out.
     */
    public void setOnProductClickListener(OnProductClickListener listener) {
        mListener = listener;
    }

    public void setOnMoreProductClickListener(OnMoreProductClickListener moreProductClickListener) {
        this.moreProductClickListener = moreProductClickListener;
        useFooter(true);
    }

    /**
     * Appends to the backing list, which may be the caller's own list; this method does not notify
     * the RecyclerView.
     */
    public void addAll(List<NewMemberItem> items) {
        mItems.addAll(items);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_main_home_new_member_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        NewMemberItem item = getItem(position);
        ViewHolder memberHolder = (ViewHolder) holder;
        // In both branches, brand shows the current price and name shows the struck-through
        // original price.
        if(isNewMember){
            GlideHelper.loadProductImage(memberHolder.imageView, item.product_image);

            memberHolder.brand.setText(item.format_groupon_price);
            // Example: final_price 150 and groupon_price 99 show formatted_final_price crossed
            // out, while equal values clear the text.
            if (item.final_price > item.groupon_price) {
                memberHolder.name.setText(item.formatted_final_price);
                memberHolder.name.setPaintFlags(memberHolder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                memberHolder.name.setText("");
            }
        } else {
            GlideHelper.loadProductImage(memberHolder.imageView, item.image_url);

            memberHolder.brand.setText(item.format_flash_price);
            if (item.price> item.flash_price) {
                memberHolder.name.setText(item.format_original_price);
                memberHolder.name.setPaintFlags(memberHolder.name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                memberHolder.name.setText("");
            }

        }
    }

    /**
     * The footer uses its own layout in place of the base class's, wrapped in the base
     * FooterViewHolder.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_main_home_new_member_more_item, parent, false);
        return new BaseRecyclerViewAdapter.FooterViewHolder(view);
    }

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

    private NewMemberItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Inner and non-static, so the click handler can reach mListener, getItem and this adapter's
     * header and footer settings.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public TextView brand;
        public TextView name;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            brand = (TextView)itemView.findViewById(R.id.brand);
            name = (TextView)itemView.findViewById(R.id.name);

            // Checked once, when the holder is created: holders made while mListener is null never
            // get a click handler, even if a listener is set later.
            if (mListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is computed at click time from getAdapterPosition, so it
                        // follows moves made after binding. With a header, adapter position 3
                        // becomes list index 2.
                        int position;
                        if (useHeader()) {
                            position = getAdapterPosition() - 1; // header 算一个
                        } else {
                            position = getAdapterPosition();
                        }

                        // Ignores negative results, such as the -1 NO_POSITION of a holder that is
                        // no longer bound, and, when the footer is on, any index at or past the
                        // item count.
                        if (position < 0 || (isUseFooter() && position >= getBasicItemCount()))
                            return;

                        NewMemberItem item = getItem(position);
                        mListener.onClick(item.product_id, item.name, item);
                    }
                });
            }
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
