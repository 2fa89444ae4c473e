package com.sh.wcc.view.message.adapter;

import android.content.Context;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;

import java.util.List;

/**
 * Reply messages: title, reply text, time, and a dot while unread. A tap or a long press passes
 * the item to the listener.
 */
public class ReplyMessageAdapter extends MessageRowAdapter {

    public interface OnItemClickListener {
        void onClick(MessageDetailModel item);

        void onLongClick(MessageDetailModel messageDetailModel);
    }

    private OnItemClickListener mListener;

    public ReplyMessageAdapter(Context context, List<MessageDetailModel> items) {
        super(items, R.layout.item_reply_message);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    void onRowClick(MessageDetailModel item, RowHolder holder, View row) {
        if (mListener != null) {
            mListener.onClick(item);
        }
    }

    @Override
    void onRowLongClick(MessageDetailModel item) {
        if (mListener != null) {
            mListener.onLongClick(item);
        }
    }
}
