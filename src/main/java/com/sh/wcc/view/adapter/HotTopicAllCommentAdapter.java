/*
 * Shows CommentItem rows in a RecyclerView with an optional header whose view and binding come
 * from a HeaderViewListener. Each row gets the posting time, the avatar, URL-decoded comment text
 * and an author line, and shows a delete icon only on comments written by the logged-in user. Taps
 * leave the adapter through two listeners set after construction: the delete icon reports the
 * comment id, and the row reports the whole comment. Both fields are read when the tap happens, so
 * a listener set after binding still receives taps.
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
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.wordpress.CommentItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class HotTopicAllCommentAdapter extends BaseRecyclerViewAdapter {

    private Context mContext;
    private List<CommentItem> datas;
    private String source;
    private RightImgDeleteClickListener listener;
    private OnItemClickListener onItemClickListener;

    public void setOnRightImgDeleteClickListener(RightImgDeleteClickListener listener){
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public HotTopicAllCommentAdapter(Context context, List<CommentItem> datas, String source){
        this.mContext = context;
        this.datas = datas;
        this.source = source;
    }

    /**
     * Off by default. Even when it is true, a custom header view also needs setHeaderViewListener;
     * without one, header creation falls back to the base class.
     */
    private boolean useHeader = false;

    public void setUseHeader(boolean useHeader) {
        this.useHeader = useHeader;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }
    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener headerViewListener){
        mHeaderViewListener = headerViewListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // A custom header needs both conditions; if either is missing, the base class builds the
        // header holder.
        if (useHeader() && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, and the listener then binds whatever view it supplied in
        // onCreateHeaderView.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blogger_comment_item, parent, false);

        return new ItemViewHolder(view, mContext);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final CommentItem commentItem = datas.get(position);

        itemViewHolder.tv_comment_create.setText(commentItem.timestr);

        GlideHelper.loadImage(itemViewHolder.avatar, commentItem.user_avatar, R.drawable.buyer_header_default_bg);

        try {

            // comment_content is stored URL-encoded. URLDecoder turns %XX sequences into UTF-8
            // characters and '+' into spaces. UTF-8 is a charset every Java platform must support,
            // so the catch is not reached for this name.
            String content = URLDecoder.decode(commentItem.comment_content, "utf-8");
            itemViewHolder.tv_comment_content.setText(content);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A non-empty parent_user_id marks a reply, shown as the author, a reply marker and the
        // parent comment's author; otherwise only the author is shown.
        if(!TextUtils.isEmpty(commentItem.parent_user_id)) {
            itemViewHolder.tv_blogger_phone.setText(commentItem.comment_author + " 回复 " +commentItem.parent_comment_author);
        }else {
            itemViewHolder.tv_blogger_phone.setText(commentItem.comment_author );
        }

        // Visibility is set in every branch because holders are recycled: a row that showed a
        // deletable comment must hide the icon when it is reused for another user's comment.
        // Ownership is decided by equals between the logged-in user's user_id, which must be
        // non-null, and the comment's user_id.
        if(WccApplication.isLogin()) {
            if (WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.user_id)) {
                itemViewHolder.iv_right_delete.setVisibility(View.VISIBLE);
                itemViewHolder.iv_right_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only comment_ID; the adapter itself neither removes the row nor
                        // changes datas.
                        if (listener != null)
                            listener.onClick(commentItem.comment_ID);
                    }
                });
            } else {
                itemViewHolder.iv_right_delete.setVisibility(View.GONE);
            }
        }else{
            itemViewHolder.iv_right_delete.setVisibility(View.GONE);
        }

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                    onItemClickListener.onClick(commentItem);
            }
        });
    }

    @Override
    public int getBasicItemCount() {
        return datas.size();
    }

    /**
     * Finds each child view once per inflated row, so binds do no repeated lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView  tv_comment_content;
        public ImageView avatar;
        public TextView tv_blogger_phone;
        public TextView tv_comment_create;
        public ImageView iv_right_delete;
        public View bottom_line;

        public ItemViewHolder(View itemView, Context mContext){
            super(itemView);

            tv_comment_content = (TextView)itemView.findViewById(R.id.tv_comment_content);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_blogger_phone = (TextView)itemView.findViewById(R.id.tv_blogger_phone);
            tv_comment_create = (TextView)itemView.findViewById(R.id.tv_comment_create);
            bottom_line  = itemView.findViewById(R.id.bottom_line);
            iv_right_delete  = (ImageView)itemView.findViewById(R.id.iv_right_delete);
        }
    }

    /**
     * Wraps the view returned by HeaderViewListener.onCreateHeaderView; binding that view is left
     * to the listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called with comment_ID when the delete icon of the logged-in user's own comment is tapped.
     */
    public interface RightImgDeleteClickListener{
        void onClick(String comment_Id);
    }
    /**
     * Called with the tapped row's CommentItem; the row click is set only in onBindBasicItemView,
     * so the header does not report through it.
     */
    public interface OnItemClickListener{
        void onClick(CommentItem item);
    }
}
