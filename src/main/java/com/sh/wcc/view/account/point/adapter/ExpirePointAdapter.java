/*
 * Shows a list of point entries beneath a header that displays the expired-points total given to
 * the constructor. Each row shows the amount with a "P" suffix, the transfer title and the
 * credited date. Each row's status cell is restyled as a grey, centred, card-backed fixed label,
 * and tapping it opens DialogHelper.showExpirePoint for that row's item. When the item list is
 * empty, the header reveals an error layout whose tap is forwarded to the registered
 * HeaderErrorOnClickListener. The list and the total are only set in the constructor.
 */
package com.sh.wcc.view.account.point.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ExpirePointAdapter extends BaseRecyclerViewAdapter{

    private List<PointItem> mItems;
    /**
     * Expired total shown in the header; it is only read in onBindHeaderView, so a value of 0
     * still shows as "0".
     */
    private int mExpired;
    private final Context mContext;
    /**
     * May stay null; the empty-state tap is then ignored.
     */
    public HeaderErrorOnClickListener listener;

    public void setOnHeaderErrorListener(HeaderErrorOnClickListener listener){
        this.listener = listener;
    }

    public  ExpirePointAdapter(Context context, List<PointItem> items,int expiredPoints){
        mContext = context;
        mItems = items;
        mExpired = expiredPoints;
    }
    /**
     * No bounds check: position must be below mItems.size(), the count getBasicItemCount reports.
     */
    private PointItem getItem(int position){
        return mItems.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point,parent,false);
        return new ExpirePointAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ExpirePointAdapter.ItemViewHolder itemViewHolder = (ExpirePointAdapter.ItemViewHolder)holder;
        // Declared final so the click listener below captures this row's item; each bind installs
        // a new listener, so a recycled holder opens the dialog for the item it currently shows.
        final PointItem item = getItem(position);
        itemViewHolder.point.setText(item.amount+"P");
        itemViewHolder.point_type.setText(item.transfer_title);
        itemViewHolder.date.setText(item.credited_at);
        // The status cell is restyled on every bind rather than once in the holder, so every row
        // gets the same label look whatever the layout defines.
        itemViewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
        itemViewHolder.tvStatus.setGravity(Gravity.CENTER);
        itemViewHolder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.bg_card));
        itemViewHolder.tvStatus.setText(" 积分明细 ");
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX stops the size from
        // being scaled a second time.
        itemViewHolder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.tab_size_96px));
        // These padding values are raw pixels, not density-independent units.
        itemViewHolder.tvStatus.setPadding(5,5,5,5);
        itemViewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogHelper.showExpirePoint(mContext, item);
            }
        });
    }
    @Override
    public int getBasicItemType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }
    @Override
    public boolean useHeader() {
        // The header is always present, even with no rows, because it carries both the total and
        // the empty-state message.
        return true;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expire_point_top,parent,false);
        return new ExpirePointAdapter.ItemHeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        ExpirePointAdapter.ItemHeaderViewHolder itemHeaderViewHolder = (ExpirePointAdapter.ItemHeaderViewHolder)holder;
        // Concatenating with "" passes a String; passing the int alone would select
        // TextView.setText(int), which treats the number as a resource id.
        itemHeaderViewHolder.tvMyPoint.setText(""+mExpired);
        // Checks the list held by reference, so the empty state only reflects later changes to
        // that list when the header is bound again.
        if (mItems.isEmpty()) {
            itemHeaderViewHolder.error_layout.setVisibility(View.VISIBLE);
            itemHeaderViewHolder.error_message.setText(mContext.getResources().getString(R.string.loading_empty_data));
            itemHeaderViewHolder.error_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        } else {
            // Hiding the layout here clears a previously shown empty state when the header is
            // rebound after items arrive.
            itemHeaderViewHolder.error_layout.setVisibility(View.GONE);
        }
    }
    class ItemViewHolder extends RecyclerView.ViewHolder{
        public View lineBottomView;
        public TextView date,point,point_type,tvStatus;
        public ItemViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.date);
            this.point = (TextView) view.findViewById(R.id.point);
            this.point_type = (TextView) view.findViewById(R.id.point_type);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            this.lineBottomView = view.findViewById(R.id.lineBottomView);
        }
    }
    class ItemHeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView tvMyPoint;
        public LinearLayout error_layout;
        public TextView error_message;


        public ItemHeaderViewHolder(View view){
            super(view);
            this.tvMyPoint = (TextView) view.findViewById(R.id.tvMyPoint);
            this.error_layout     = (LinearLayout) view.findViewById(R.id.error_layout);
            this.error_message    = (TextView) view.findViewById(R.id.error_message);
        }
    }

    /**
     * Callback for a tap on the empty-state area in the header.
     */
    public interface HeaderErrorOnClickListener{
        public void onClick();
    }

}
