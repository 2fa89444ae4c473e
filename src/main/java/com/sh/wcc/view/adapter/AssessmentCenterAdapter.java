/*
 * Shows the user's ordered products as rows, each with an image, name, quantity and options, price
 * and a review button. A tap on the button hands the row's item to the onReviewClickListener. A
 * tap elsewhere on the row opens the product detail screen for that item's product_id. Headers
 * follow the same pattern as the other adapters, but are on by default here because uiType starts
 * at 1. The header view comes from the HeaderViewListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.review.AssessmentCenterItem;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class AssessmentCenterAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private List<AssessmentCenterItem> mItems;

    /**
     * Starts at 1, which turns the header on until setViewType sets some other value.
     */
    private int uiType = 1;
    private onReviewClickListener clickListener;

    public AssessmentCenterAdapter(final Context context, final List<AssessmentCenterItem> items) {
        mContext = context;
        mItems = items;

    }

    public interface onReviewClickListener {
        void onClick(AssessmentCenterItem item);
    }

    public void setOnReviewClickListener(onReviewClickListener listener) {
        clickListener = listener;
    }


    public void setViewType(int type) {
        uiType = type;
    }


    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }


    private AssessmentCenterItem getItem(int position) {
        return mItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assessment_center_item,
                parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, int position) {

        // The position indexes mItems directly.
        final AssessmentCenterItem item = getItem(position);
        final ItemViewHolder mHolder = (ItemViewHolder) holder;


        GlideHelper.loadImage(mHolder.ivProduct, item.product_image);
        mHolder.tvProductName.setText(item.product_name);

        // Joins quantity and options. For example, qty_ordered 2 and options_label "M" show "2件
        // M".
        mHolder.tvProductXxl.setText(item.qty_ordered + "件  " + item.options_label);
        mHolder.tvProductNumber.setText(item.formatted_price);


        // A review_id of 0 gets the red button with the first label; any other id gets the grey
        // style with the second label. Background, colour and text are all reset in each branch
        // because holders are reused.
        if (item.review_id == 0) {
            mHolder.addBtn.setBackgroundResource(R.drawable.bg_red_rectangle);
            mHolder.addBtn.setTextColor(mContext.getResources().getColor(R.color.white_color));
            mHolder.addBtn.setText("评价晒单");
        } else {
            mHolder.addBtn.setBackgroundResource(R.drawable.askfund_bottom_but);
            mHolder.addBtn.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            mHolder.addBtn.setText("查看评价");
        }
        // A new listener is attached on every bind and captures this row's item. clickListener is
        // checked at tap time, so one set after binding still takes effect.
        mHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onClick(item);
                }
            }
        });

    }

    @Override
    public boolean useHeader() {
        // Any uiType other than 1 defers to the base class.
        if (uiType == 1) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {

        // The listener builds the header only when uiType is 1 and a listener is set; otherwise
        // header creation falls back to the base class.
        if (uiType == 1 && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindHeaderView(holder, position);
        // The listener binds after the base class, whatever uiType is.
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getBasicItemType(int position) {
        // All item rows share type 0 and the single assessment_center_item layout.
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(final View itemView) {
            super(itemView);

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvProductName;
        TextView tvProductXxl;
        TextView tvProductNumber;
        TextView addBtn;
        RelativeLayout rvProductView;

        public ItemViewHolder(final View itemView) {
            super(itemView);

            rvProductView = (RelativeLayout) itemView.findViewById(R.id.rv_product_view);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductXxl = (TextView) itemView.findViewById(R.id.tv_product_xxl);
            tvProductNumber = (TextView) itemView.findViewById(R.id.tv_product_number);
            addBtn = (TextView) itemView.findViewById(R.id.addBtn);
            // Set once per holder. The item is looked up from the adapter position at tap time,
            // not bound, so it follows inserts and removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The holder has no valid position, for example while its row is being
                    // removed, so the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int pos;
                    // With a header, adapter positions are shifted by one. For example, adapter
                    // position 3 maps to item index 2.
                    if (useHeader()) {
                        pos = getAdapterPosition() - 1;
                    } else {
                        pos = getAdapterPosition();
                    }
                    // When the base class reports a footer, a position at or past the item count
                    // is the footer row and opens nothing.
                    if (isUseFooter()) {
                        if (pos >= getBasicItemCount()) {
                            return;
                        }
                    }
                    ProductDetailActivity.start(mContext, getItem(pos).product_id);

                }
            });
        }
    }


}
