/*
 * Shows blogger comments in a RecyclerView, one row layout per comment, with an optional header.
 * The header view comes from HeaderViewListener once setUseHeader(true) is called. Each bind fills
 * the time-ago text, avatar, URL-decoded content and an author line that reads as a reply when the
 * comment has a parent. A delete icon appears only on the logged-in user's own comments and
 * reports the comment's model_id to RightImgDeleteClickListener. Tapping a row reports the whole
 * comment to OnItemClickListener.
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

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.blog.BloggerCommentItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BloggerAllCommentAdapter extends BaseRecyclerViewAdapter {

    private OnItemClickListener itemClickListener;

    private RightImgDeleteClickListener listener;

    private HeaderViewListener mHeaderViewListener;

    /**
     * useHeader() returns this flag. Building the header also needs a HeaderViewListener; without
     * one, the base class holder is used.
     */
    private boolean useHeader = false;

    public void setOnRightImgDeleteClickListener(RightImgDeleteClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private String source;
    private List<BloggerCommentItem> datas;

    private Context mContext;

    public BloggerAllCommentAdapter(Context context, List<BloggerCommentItem> datas, String source) {
        this.mContext = context;
        this.datas = datas;
        this.source = source;
    }

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (useHeader()) {
            if (mHeaderViewListener != null) {
                View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(view);
            }
        }

        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindHeaderView(viewHolder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blogger_comment_item, parent, false);
        // Every row uses the same layout, since getBasicItemType always returns 0.
        return new ItemViewHolder(view, mContext);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;

        final BloggerCommentItem commentItem = datas.get(position);

        long created_at = commentItem.created_at;

        String date = DateConvertUtils.getTimeAgoNew(created_at);

        itemHolder.tv_comment_create.setText(date);

        GlideHelper.loadImage(itemHolder.avatar, commentItem.avatar, R.drawable.buyer_header_default_bg);

        try {
            // Content arrives URL-encoded; decoding restores %-escapes as UTF-8 and turns '+' into
            // a space, so "hi%20there" becomes "hi there". If the exception is caught, the view
            // keeps its previous text.
            String content = URLDecoder.decode(commentItem.content, "utf-8");
            itemHolder.tv_comment_content.setText(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A non-empty parent_id marks a reply, shown as "nickname 回复 parent_nickname". A top-level
        // comment shows its nickname, or the phone when the nickname is empty.
        if (!TextUtils.isEmpty(commentItem.parent_id)) {
            itemHolder.tv_blogger_phone.setText(commentItem.nickname + " 回复 " + commentItem.parent_nickname);

        } else {

            if (TextUtils.isEmpty(commentItem.nickname)) {
                itemHolder.tv_blogger_phone.setText(commentItem.phone);

            } else {
                itemHolder.tv_blogger_phone.setText(commentItem.nickname);
            }
        }

        // Visibility is set in every branch because a recycled holder may still show the icon from
        // an earlier row. The icon shows only when the logged-in user's user_id equals the
        // comment's user_id.
        if (WccApplication.isLogin()) {

            if (WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.user_id)) {

                itemHolder.iv_right_delete.setVisibility(View.VISIBLE);

                itemHolder.iv_right_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            // Reports the comment's model_id, not its user_id.
                            listener.onClick(commentItem.model_id);
                        }
                    }
                });
            } else {
                itemHolder.iv_right_delete.setVisibility(View.GONE);
            }
        } else {
            itemHolder.iv_right_delete.setVisibility(View.GONE);
        }

        // The listener is rebound on each bind so it captures the comment now shown in this
        // holder.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(commentItem);
                }
            }
        });

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_comment_content;
        public ImageView avatar;
        public TextView tv_blogger_phone;
        public TextView tv_comment_create;
        public View bottom_line;
        public ImageView iv_right_delete;

        public ItemViewHolder(View itemView, final Context context) {
            super(itemView);
            tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_blogger_phone = (TextView) itemView.findViewById(R.id.tv_blogger_phone);
            tv_comment_create = (TextView) itemView.findViewById(R.id.tv_comment_create);
            bottom_line = itemView.findViewById(R.id.bottom_line);
            iv_right_delete = (ImageView) itemView.findViewById(R.id.iv_right_delete);
        }

    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getBasicItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BloggerCommentItem data);
    }

    public interface RightImgDeleteClickListener {
        /**
         * Receives the model_id of the comment to delete.
         */
        void onClick(int comentId);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
