/*
 * Shows a blog post's comments under a header row that is always present. The header view comes
 * from a HeaderViewListener when one is set, or otherwise from a built-in layout, and the listener
 * also binds it after the base class. Each comment row shows the name, message and a formatted
 * time. A delete button appears only on the signed-in user's own comments, and tapping it passes
 * the post and comment ids to the OnDeleteClickListener, leaving the deletion to that listener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.model.blog.comment.CommentItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseRecyclerViewAdapter {

    /**
     * Read by index in onBindBasicItemView, and its size is the basic item count.
     */
    private List<CommentItem> mCommentItems;
    private Context mContext;
    private HeaderViewListener mHeaderViewListener;
    private int mBlogId;

    private OnDeleteClickListener mListener;

    public CommentAdapter(Context context, int blogId, List<CommentItem> items) {
        mContext = context;
        mCommentItems = items;
        mBlogId = blogId;
    }

    public interface OnDeleteClickListener {
        public void onClick(String postId, String commentId);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener headerViewListener) {
        Log.d("event", "setHeaderViewListener");
        mHeaderViewListener = headerViewListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Without a listener, item_event_detail_header is inflated. HeaderViewHolder looks up
        // event_photo and write_comment in either view, and those fields are null when the view
        // lacks those ids.
        if(mHeaderViewListener == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_event_detail_header, parent, false);
        }else{
            view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
        }
        return new HeaderViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        Log.d("event", "onBindHeaderView");
        // The base class binds the header first, and then the listener, if set, fills it in.
        super.onBindHeaderView(holder, position);

        if(mHeaderViewListener != null)
            mHeaderViewListener.onBind(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final CommentItem commentItem = mCommentItems.get(position);

        itemViewHolder.tvName.setText(commentItem.name);
        itemViewHolder.tvMessage.setText(commentItem.message);

        // Any exception thrown while formatting or looking up the user is printed and the delete
        // button is hidden.
        try {
            // A formatter is built on each bind with the default locale. Its pattern gives a
            // four-digit year followed by dot-separated two-digit month and day, then a 24-hour
            // time.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
            // created_at_ts is in seconds, while formatting expects milliseconds, so it is
            // multiplied by 1000. The long literal makes the product a long, so 2,000,000 seconds
            // becomes 2,000,000,000 ms without wrapping.
            String writeTime = format.format(commentItem.created_at_ts * 1000L);

            itemViewHolder.tvWriteTime.setText(writeTime);



            // Every path other than "logged in and own comment" sets the button to GONE
            // explicitly. This matters because a recycled holder may still show the button from an
            // earlier row.
            if(WccApplication.isLogin()) {
                // equals is called on the signed-in user's id, so a null user_id throws and ends
                // in the catch below, which hides the button.
                if (WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.customer_id)) {
                    itemViewHolder.delete_btn.setVisibility(View.VISIBLE);
                    // The listener captures this row's comment, and a tap does nothing when no
                    // OnDeleteClickListener is set.
                    itemViewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mListener != null) {
                                mListener.onClick(commentItem.post_id, commentItem.comment_id);
                            }
                        }
                    });
                } else {
                    itemViewHolder.delete_btn.setVisibility(View.GONE);
                }
            }else{
                itemViewHolder.delete_btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemViewHolder.delete_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getBasicItemCount() {
        return mCommentItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public Button tvWriteComment;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ivPhoto = (ImageView) itemView.findViewById(R.id.event_photo);
            tvWriteComment = (Button) itemView.findViewById(R.id.write_comment);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvMessage;
        TextView tvWriteTime;
        Button delete_btn;

        public ItemViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.name);
            tvMessage = (TextView) view.findViewById(R.id.message);
            tvWriteTime = (TextView) view.findViewById(R.id.write_time);
            delete_btn = (Button) view.findViewById(R.id.delete_btn);
        }
    }

    @Override
    public boolean useHeader() {
        // Always true, so the header row is present whatever the base class setting is, and
        // comment rows follow it.
        return true;
    }
}
