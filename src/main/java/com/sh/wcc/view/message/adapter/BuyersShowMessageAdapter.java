package com.sh.wcc.view.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class BuyersShowMessageAdapter extends BaseRecyclerViewAdapter {

    public interface OnItemClickListener {
        void onClick(MessageDetailModel item);

        void onLongClick(MessageDetailModel messageDetailModel);
    }

    private Context mContext;

    private List<MessageDetailModel> mItems;

    private OnItemClickListener mListener;

    public BuyersShowMessageAdapter(Context context, List<MessageDetailModel> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_buyers_show_message, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final MessageDetailModel item = mItems.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.title.setText(item.content);
        itemViewHolder.time.setText(DateConvertUtils.formatDate(item.push_date));

        if (mListener != null) {
            itemViewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.onClick(item);
                }
            });
            itemViewHolder.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onLongClick(item);
                    return true;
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

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView time;

        public View item_layout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
