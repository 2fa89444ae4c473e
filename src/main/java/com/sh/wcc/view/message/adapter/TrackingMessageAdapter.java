package com.sh.wcc.view.message.adapter;

import android.content.Context;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;

import java.util.List;

/**
 * Tracking messages: product picture, title, shipping text, time, and a dot while unread. A tap
 * passes the item and the row to the listener, a long press the item.
 */
public class TrackingMessageAdapter extends MessageRowAdapter {

    public interface OnItemClickListener {
        void onClick(MessageDetailModel item, View view);

        void onLongClick(MessageDetailModel item);
    }

    private OnItemClickListener mListener;

    public TrackingMessageAdapter(Context context, List<MessageDetailModel> items) {
        super(items, R.layout.item_tracking_message);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    void onRowClick(MessageDetailModel item, RowHolder holder, View row) {
        if (mListener != null) {
            mListener.onClick(item, row);
        }
    }

    @Override
    void onRowLongClick(MessageDetailModel item) {
        if (mListener != null) {
            mListener.onLongClick(item);
        }
    }
}
