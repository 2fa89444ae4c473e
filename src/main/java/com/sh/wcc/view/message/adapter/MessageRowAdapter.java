/*
 * Binds rows for the message lists, which differ only in row layout, picture handling and what a
 * tap or long press does. A subclass passes its layout id to the constructor and implements
 * onRowClick and onRowLongClick. It may override bindImage, as PromotionMessageAdapter does to
 * hide empty pictures. onBindBasicItemView fills each RowHolder from the MessageDetailModel at
 * that position and routes the row's clicks to those hooks. The list is kept as given, not copied,
 * so changes the owner makes show once the adapter is notified.
 */
package com.sh.wcc.view.message.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The rows of the promotion, tracking and reply message lists: title, text, time, a dot while
 * unread, and a picture where the row's layout has one. A tap and a long press go to the list's
 * own listener.
 */
abstract class MessageRowAdapter extends BaseRecyclerViewAdapter {

    /**
     * Counts and positions come straight from this list.
     */
    private final List<MessageDetailModel> mItems;

    /**
     * Inflated for every row. It must contain each view RowHolder looks up, except
     * message_row_image, which may be absent.
     */
    private final int layoutId;

    MessageRowAdapter(List<MessageDetailModel> items, int layoutId) {
        mItems = items;
        this.layoutId = layoutId;
    }

    /**
     * Gets the holder as well, so a list can reach that row's views, such as the unread dot.
     */
    abstract void onRowClick(MessageDetailModel item, RowHolder holder, View row);

    abstract void onRowLongClick(MessageDetailModel item);

    /** Shows the row's picture; a list may hide it instead. */
    void bindImage(MessageDetailModel item, ImageView image) {
        // image_url goes through WccConfigDispatcher.getWccImageUrl before loading; the
        // placeholder colour is passed along with it.
        GlideHelper.loadImage(image, WccConfigDispatcher.getWccImageUrl(item.image_url), R.color.screens_picture_placeholder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final MessageDetailModel item = mItems.get(position);
        final RowHolder row = (RowHolder) holder;
        // A layout without message_row_image gives a null image, so no picture is bound.
        if (row.image != null) {
            bindImage(item, row.image);
        }
        row.title.setText(item.title);
        row.content.setText(item.content);
        row.time.setText(DateConvertUtils.formatDate(item.push_date));
        // is_read 0 shows the dot; any other value hides it.
        row.unread_view.setVisibility(item.is_read == 0 ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled row always reports the item now
        // bound to it.
        row.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(item, row, v);
            }
        });
        row.item_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onRowLongClick(item);
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // There is one view type, so every row uses layoutId.
        return 0;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView content;
        final TextView time;
        final View item_layout;
        final View unread_view;

        /**
         * Views are looked up once per holder, not on every bind.
         */
        RowHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.message_row_image);
            title = (TextView) itemView.findViewById(R.id.message_row_title);
            content = (TextView) itemView.findViewById(R.id.message_row_content);
            time = (TextView) itemView.findViewById(R.id.message_row_time);
            item_layout = itemView.findViewById(R.id.message_row_layout);
            unread_view = itemView.findViewById(R.id.message_row_unread);
        }
    }
}
