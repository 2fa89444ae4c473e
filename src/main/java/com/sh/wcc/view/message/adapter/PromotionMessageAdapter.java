package com.sh.wcc.view.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * Promotion messages: picture, title, text, time, and a dot while unread. A tap passes the item
 * and its unread dot to the listener, a long press the item.
 */
public class PromotionMessageAdapter extends BaseRecyclerViewAdapter {

    public interface OnItemClickListener {
        void onClick(MessageDetailModel item, View read_view);

        void onLongClick(MessageDetailModel messageDetailModel);
    }

    private Context mContext;

    private List<MessageDetailModel> mItems;

    private OnItemClickListener mListener;

    public PromotionMessageAdapter(Context context, List<MessageDetailModel> items) {
        mContext = context;
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promotion_message, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final MessageDetailModel item = mItems.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        if (TextUtils.isEmpty(item.image_url)) {
            itemViewHolder.image.setVisibility(View.GONE);
        } else {
            itemViewHolder.image.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(itemViewHolder.image, WccConfigDispatcher.getWccImageUrl(item.image_url), R.color.screens_picture_placeholder);
        }
        itemViewHolder.title.setText(item.title);
        itemViewHolder.content.setText(item.content);
        itemViewHolder.time.setText(DateConvertUtils.formatDate(item.push_date));
        itemViewHolder.unread_view.setVisibility(item.is_read == 0 ? View.VISIBLE : View.GONE);

        if (mListener != null) {
            itemViewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(item, itemViewHolder.unread_view);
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
        public ImageView image;
        public TextView title;
        public TextView content;
        public TextView time;
        public View item_layout;
        public View unread_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.promotion_message_image);
            title = (TextView) itemView.findViewById(R.id.promotion_message_title);
            content = (TextView) itemView.findViewById(R.id.promotion_message_content);
            time = (TextView) itemView.findViewById(R.id.promotion_message_time);
            item_layout = itemView.findViewById(R.id.promotion_message_layout);
            unread_view = itemView.findViewById(R.id.promotion_message_unread);
        }
    }
}
