/*
 * Lists point entries for one of three tabs: "pending", "complete" and PointListActivity.EXPIRED.
 * Above the list, a header shows the three totals from the WPointResponse's cpsInfo, a tip for the
 * current tab, and three tappable tab areas. pointCode holds the current tab; it chooses the row
 * status colour, which tip is shown and which link a tap on the tip opens. Tapping another tab
 * moves the underline, stores the new code and reports it through
 * HeaderItemClickListener.onHeaderItemClick. setPointResponse swaps the header data, which takes
 * effect at the next header bind. When there are no rows, the header instead shows an error layout
 * whose button and rule view call onGoMain and onGoRule.
 */
package com.sh.wcc.view.account.point.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.rest.model.Point.WPointResponse;
import com.sh.wcc.view.account.point.PointListActivity;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class PointAdapter extends BaseRecyclerViewAdapter {

    private List<PointItem> mItems;
    private final Context mContext;
    /**
     * Current tab code, compared with equals; any value other than "pending" or "complete",
     * including null, falls through to the expired tip in the header.
     */
    private String pointCode            = "";
    /**
     * When this is null or has no cpsInfo, the header bind leaves the totals and tip text as they
     * already were.
     */
    public  WPointResponse mResponse;
    /**
     * When null, tab taps still move the underline but leave pointCode unchanged, so later binds
     * keep using the old tab.
     */
    public  HeaderItemClickListener listener;

    public PointAdapter(Context context, List<PointItem> items, String code, WPointResponse response){
        mContext    = context;
        mItems      = items;
        pointCode   = code;
        mResponse   = response;
    }

    public void setonHeaderItemClickListener(HeaderItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Only stores the response; nothing is redrawn until the header is bound again.
     */
    public void setPointResponse(WPointResponse response){
        this.mResponse = response;
    }
    private PointItem getItem(int position){
        return mItems.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        PointItem item = getItem(position);
        itemViewHolder.point.setText(item.amount+"P");
        itemViewHolder.point_type.setText(item.transfer_title);
        itemViewHolder.date.setText(item.created_at);
        itemViewHolder.tvStatus.setText(item.status_label);
        // Only the expired tab greys the status label; other tabs restore the layout colour.
        if(PointListActivity.EXPIRED.equals(pointCode)){
            itemViewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
        }else{
            itemViewHolder.tvStatus.setTextColor(itemViewHolder.statusColors);
        }
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }
    @Override
    public boolean useHeader() {
        return true;
    }
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_header,parent,false);
        return new ItemHeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        final ItemHeaderViewHolder itemHeaderViewHolder = (ItemHeaderViewHolder)holder;

        // Totals and tip are filled only when cpsInfo is present, because every line below
        // dereferences it.
        if(mResponse != null && mResponse.cpsInfo != null){
            itemHeaderViewHolder.income_point.setText(mResponse.cpsInfo.pending.point + "P");
            itemHeaderViewHolder.available_point.setText(mResponse.cpsInfo.complete.point + "P");
            itemHeaderViewHolder.extinct_point.setText(mResponse.cpsInfo.expired.point + "P");
            itemHeaderViewHolder.tvCpsRule.setVisibility(View.VISIBLE);

            // Any code that is neither "pending" nor "complete" gets the expired tip.
            if("pending".equals(pointCode)){
                setRuleText(mResponse.cpsInfo.pending.tip,itemHeaderViewHolder.tvCpsRule);
            }else if("complete".equals(pointCode)){
                setRuleText(mResponse.cpsInfo.complete.tip,itemHeaderViewHolder.tvCpsRule);
            }else{
                setRuleText(mResponse.cpsInfo.expired.tip,itemHeaderViewHolder.tvCpsRule);
            }
        }

        // The tab listeners are recreated on every header bind and read the pointCode field at
        // click time, so each tap sees the latest tab and not the one current at bind.
        itemHeaderViewHolder.rvIncomePointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already current does nothing, so it triggers no repeated
                // callback.
                if("pending".equals(pointCode)){
                    return;
                }
                // Exactly one of the three underline views is left visible, marking the tapped
                // tab.
                itemHeaderViewHolder.incomeLineView.setVisibility(View.VISIBLE);
                itemHeaderViewHolder.availableLineView.setVisibility(View.GONE);
                itemHeaderViewHolder.guoqiPoint.setVisibility(View.GONE);
                if(listener != null){
                    // pointCode is set before the callback, so the listener and any rebind it
                    // causes already see the new tab.
                    pointCode = "pending";
                    listener.onHeaderItemClick(pointCode);
                }
            }
        });

        itemHeaderViewHolder.rvAvailablePointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("complete".equals(pointCode)){
                    return;
                }
                itemHeaderViewHolder.incomeLineView.setVisibility(View.GONE);
                itemHeaderViewHolder.availableLineView.setVisibility(View.VISIBLE);
                itemHeaderViewHolder.guoqiPoint.setVisibility(View.GONE);

                if(listener != null){
                    pointCode = "complete";
                    listener.onHeaderItemClick(pointCode);
                }
            }
        });

        // The expired tab uses guoqiPoint as its underline, in the same pattern as the two tabs
        // above.
        itemHeaderViewHolder.rvGuoqiPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PointListActivity.EXPIRED.equals(pointCode)){
                    return;
                }
                itemHeaderViewHolder.incomeLineView.setVisibility(View.GONE);
                itemHeaderViewHolder.availableLineView.setVisibility(View.GONE);
                itemHeaderViewHolder.guoqiPoint.setVisibility(View.VISIBLE);

                if(listener != null){
                    pointCode = PointListActivity.EXPIRED;
                    listener.onHeaderItemClick(pointCode);
                }
            }
        });

        itemHeaderViewHolder.tvCpsRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pending and expired open a link; tapping the rule on the complete tab does
                // nothing. Without a response that has cpsInfo, tapping does nothing.
                if(mResponse == null || mResponse.cpsInfo == null){
                    return;
                }
                if("pending".equals(pointCode)){
                    BannerUrlDispatcher.dispatch(mContext,mResponse.cpsInfo.pending.link);
                }else if(PointListActivity.EXPIRED.equals(pointCode)){
                    BannerUrlDispatcher.dispatch(mContext,mResponse.cpsInfo.expired.link);
                }

            }
        });

        if (mItems.isEmpty()) {
            itemHeaderViewHolder.tvCpsRule.setVisibility(View.GONE);
            itemHeaderViewHolder.error_layout.setVisibility(View.VISIBLE);
            // These listeners are attached only in the empty state; both do nothing when no
            // listener is registered.
            itemHeaderViewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGoMain();
                    }
                }
            });

            itemHeaderViewHolder.lvPointRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGoRule();
                    }
                }
            });

        } else {
            // Shows the tip again whenever rows exist, whether or not cpsInfo was present in this
            // bind.
            itemHeaderViewHolder.tvCpsRule.setVisibility(View.VISIBLE);
            itemHeaderViewHolder.error_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Colours everything after the first full-width colon. For example, "ABC：xyz" gives index 3,
     * so the span runs from 4 to 7 and colours "xyz". Without a colon, the tip is shown plain. tip
     * must not be null, because indexOf is called on it directly.
     */
    private void setRuleText(String tip,TextView target){
        int index = tip.indexOf("：");
        if(index > -1){
            SpannableString tipSpan = new SpannableString(tip);
            // tip.indexOf("：") here is the same value as index above.
            tipSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4990e2")), tip.indexOf("：") + 1, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            target.setText(tipSpan);
        }else{
            target.setText(tip);
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder{
        public View lineBottomView;
        public TextView date,point,point_type,tvStatus;
        private ColorStateList statusColors;
        public ItemViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.date);
            this.point = (TextView) view.findViewById(R.id.point);
            this.point_type = (TextView) view.findViewById(R.id.point_type);
            this.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            // The layout's own colours are captured before any bind changes them, so a holder that
            // was greyed on the expired tab can be restored in onBindBasicItemView.
            this.statusColors = this.tvStatus.getTextColors();
            this.lineBottomView = view.findViewById(R.id.lineBottomView);
        }
    }
    /**
     * Holds the header views: three totals, three tab areas with their underlines, the tip, and
     * the empty-state views.
     */
    class ItemHeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView available_point;

        public TextView extinct_point;

        public TextView income_point;

        public View incomeLineView;
        public View availableLineView;
        public View guoqiPoint;

        public RelativeLayout rvIncomePointView;
        public RelativeLayout rvAvailablePointView;
        public RelativeLayout rvGuoqiPointView;

        public TextView tvCpsRule;

        public LinearLayout error_layout,lvPointRuleView;
        public TextView error_message;
        public Button button;
        public ImageView imageView;


        public ItemHeaderViewHolder(View view){
            super(view);
            this.available_point        = (TextView) view.findViewById(R.id.available_point);
            this.extinct_point          = (TextView) view.findViewById(R.id.extinct_point);
            this.income_point           = (TextView) view.findViewById(R.id.income_point);

            this.incomeLineView         = view.findViewById(R.id.incomeLineView);
            this.availableLineView      = view.findViewById(R.id.availableLineView);
            this.rvIncomePointView      = (RelativeLayout) view.findViewById(R.id.rvIncomePoint);
            this.rvAvailablePointView   = (RelativeLayout) view.findViewById(R.id.rvAvailablePoint);

            this.tvCpsRule              = (TextView) view.findViewById(R.id.tvCpsRule);

            this.error_layout           = (LinearLayout) view.findViewById(R.id.error_layout);
            this.error_message          = (TextView) view.findViewById(R.id.error_message);

            this.rvGuoqiPointView       = (RelativeLayout) view.findViewById(R.id.rvGuoqiPointView);
            this.guoqiPoint             = view.findViewById(R.id.guoqiPoint);
            this.lvPointRuleView        = (LinearLayout) view.findViewById(R.id.lvPointRuleView);
            this.button                 = (Button) view.findViewById(R.id.button);
        }
    }

    /**
     * onHeaderItemClick receives the newly chosen tab code; onGoMain comes from the empty-state
     * button and onGoRule from the empty-state rule view.
     */
    public interface HeaderItemClickListener{
        public void onHeaderItemClick(String code);
        public void onGoMain();
        public void onGoRule();
    }

}
