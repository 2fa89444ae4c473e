/*
 * Shows a list of allowance records, each as one row with a signed amount, a type icon, an
 * optional validity line and a creation date. The base adapter calls getBasicItemCount,
 * onCreateBasicItemViewHolder and onBindBasicItemView to build item rows. It asks useHeader,
 * onCreateHeaderViewHolder and onBindHeaderView for an optional header. A header is offered only
 * after setViewType(OTHERS); its view and binding both come from the HeaderViewListener. No list
 * is copied: mItems is the caller's own list, read by index on every bind and count.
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
import com.sh.wcc.R;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.rest.model.customer.AllowanceItem;

import java.util.List;

public class AllowanceAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * Holds the exact list the constructor received, so later changes by the caller show up once
     * the adapter is told to refresh.
     */
    private List<AllowanceItem> mItems;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    /**
     * Read on every useHeader and header-creation call, not cached, so setViewType affects the
     * next time the base adapter asks.
     */
    private int uiType = NORMAL;

    public AllowanceAdapter(final Context context, final List<AllowanceItem> items) {
        mContext = context;
        mItems = items;

    }

    public void setViewType(int type) {
        uiType = type;
    }

    public interface OnItemClickListener {
        void onItemClick(BloggerSearchItem item, int pos);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(BloggerSearchItem item, int position);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int position, String url);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    private AllowanceItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        // OTHERS forces a header on; NORMAL leaves the decision to the base class.
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {

        // A listener-built header needs both OTHERS and a listener; if either is missing, header
        // creation falls back to the base class.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allowance_view,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {
        // The listener binds after the base class, and it does so whether or not uiType is OTHERS.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder mHolder = (ItemViewHolder) holder;
        // The position is used directly as an index into mItems.
        final AllowanceItem allowance = getItem(position);

        // A checkout_type of 0 shows a plus sign in the cart colour, and any other value shows a
        // minus sign in green. For example, amount 12 with checkout_type 1 shows "- ¥12".
        if (allowance.getCheckout_type() == 0) {
            mHolder.point.setTextColor(mContext.getResources().getColor(R.color.cart_btn_color));
            mHolder.point.setText("+ ¥" + allowance.getAmount());
        } else {
            mHolder.point.setTextColor(mContext.getResources().getColor(R.color.green));
            mHolder.point.setText("- ¥" + allowance.getAmount());
        }
        // Both branches set the view visible and pick the icon, because a recycled holder must not
        // keep the previous row's icon.
        if (allowance.allowance_type == 0) {
            mHolder.lfImg.setVisibility(View.VISIBLE);
            mHolder.lfImg.setImageResource(R.drawable.ic_allowance_product);
        } else {
            mHolder.lfImg.setVisibility(View.VISIBLE);
            mHolder.lfImg.setImageResource(R.drawable.ic_allwoance_tax);
        }
        // The validity line appears only for a non-empty valid_time, and is removed from layout
        // otherwise. Each visibility change is paired with a VdsAgent call that passes the same
        // view and state to the analytics agent.
        if (!TextUtils.isEmpty(allowance.valid_time)) {
            mHolder.tvvalit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mHolder.tvvalit, View.VISIBLE);
            mHolder.tvvalit.setText(allowance.valid_time);
        } else {
            mHolder.tvvalit.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mHolder.tvvalit, View.GONE);
        }

        mHolder.point_type.setText(allowance.getTitle());
        mHolder.date.setText(allowance.getCreated_at());
        // The status view is hidden on every bind, whatever the item holds.
        mHolder.tvStatus.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mHolder.tvStatus, View.GONE);

    }


    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every item row has the same type, so a single ItemViewHolder layout covers them all.
        return NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(final View itemView) {
            super(itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView point;
        public TextView point_type;
        public TextView tvStatus;
        public ImageView lfImg;
        public TextView date;
        public TextView tvvalit;
        public View lineBottomView;

        /**
         * Views are looked up once per holder and reused on every later bind of that holder.
         */
        public ItemViewHolder(final View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            point = (TextView) itemView.findViewById(R.id.point);
            point_type = (TextView) itemView.findViewById(R.id.point_type);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            lineBottomView = itemView.findViewById(R.id.lineBottomView);
            lfImg = (ImageView) itemView.findViewById(R.id.lfImg);
            tvvalit = (TextView) itemView.findViewById(R.id.tvvalit);
        }
    }


}
