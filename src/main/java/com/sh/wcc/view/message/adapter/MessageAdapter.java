package com.sh.wcc.view.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.wccmessage.MessageModel;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;
import com.sh.wcc.view.chat.ChatActivity;

import java.util.List;

public class MessageAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;

    private List<MessageModel> mItems;

    private OnItemClickListener mListener;

    private Conversation conversation;

    public interface OnItemClickListener {
        void onClick(MessageModel messageModel);
    }

    public MessageAdapter(Context context, List<MessageModel> messageModels) {
        mContext = context;
        mItems = messageModels;

        if (ChatClient.getInstance().isLoggedInBefore()) {
            conversation = ChatClient.getInstance().getChat().getConversation("wconcept");
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wcc_message, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final MessageModel item = getItem(i);
        GlideHelper.loadImage(holder.imageView, WccConfigDispatcher.getWccImageUrl(item.image_url), R.drawable.bg_placeholder_white);
        holder.name.setText(item.type_name);
        if (item.unread_count > 0) {
            holder.count.setText("(" + item.unread_count + ")");
        } else {
            holder.count.setText("");
        }

        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.onClick(item);
                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_wcc_message, viewGroup, false);
        return new HeadViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        headViewHolder.name.setText("W客服");

        int count = 0;
        try {
            if (conversation != null) {
                count = count + conversation.getUnreadMsgCount();
            }
        } catch (Exception e) {
            // unread count unavailable, show none
        }

        if (count > 0) {
            headViewHolder.count.setText("(" + count + ")");
        } else {
            headViewHolder.count.setText("");
        }

        headViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ChatActivity.startChatFromCsCenter((Activity) mContext, null);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    public MessageModel getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int i) {
        return 0;
    }

    @Override
    public boolean useHeader() {
        return true;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name;
        public TextView count;

        public HeadViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView name;
        public TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
