package com.sh.wcc.view.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;

import java.util.List;

/**
 * Promotion messages: picture, title, text, time, and a dot while unread. A tap passes the item
 * and its unread dot to the listener, a long press the item.
 */
public class PromotionMessageAdapter extends MessageRowAdapter {

    public interface OnItemClickListener {
        void onClick(MessageDetailModel item, View read_view);

        void onLongClick(MessageDetailModel messageDetailModel);
    }

    private OnItemClickListener mListener;

    public PromotionMessageAdapter(Context context, List<MessageDetailModel> items) {
        super(items, R.layout.item_promotion_message);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** A message without a picture shows none. */
    @Override
    void bindImage(MessageDetailModel item, ImageView image) {
        image.setVisibility(TextUtils.isEmpty(item.image_url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.image_url)) {
            super.bindImage(item, image);
        }
    }

    @Override
    void onRowClick(MessageDetailModel item, RowHolder holder, View row) {
        if (mListener != null) {
            mListener.onClick(item, holder.unread_view);
        }
    }

    @Override
    void onRowLongClick(MessageDetailModel item) {
        if (mListener != null) {
            mListener.onLongClick(item);
        }
    }
}
