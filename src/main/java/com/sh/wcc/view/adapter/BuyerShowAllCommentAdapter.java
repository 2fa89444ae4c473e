/*
 * Lists the comments on a buyer show post, one row per BuyerCommentItem, with an optional header
 * supplied by the caller. The header appears only after setUseHeader(true), and its view comes
 * from HeaderViewListener, which creates the view and is also called to bind it. Each row shows
 * the date, the avatar and the URL-decoded text, plus either the commenter's nickname or both
 * nicknames of a reply. A delete icon appears only on the signed-in user's own comments and
 * forwards the comment id to RightImgDeleteClickListener. A tap on the row hands the whole item to
 * OnItemClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.buyer.BuyerCommentItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class BuyerShowAllCommentAdapter extends BaseRecyclerViewAdapter {
	private Context mContext;
	private List<BuyerCommentItem> datas;
	private OnItemClickListener itemClickListener;
	private RightImgDeleteClickListener listener;
	/**
	 * Off by default, so there is no header row unless setUseHeader(true) is called.
	 */
	private boolean useHeader = false;
	private HeaderViewListener mHeaderViewListener;



	public interface OnItemClickListener {
		void onClick(BuyerCommentItem commentItem);
	}

    public interface RightImgDeleteClickListener{
        void onClick(String commentId);
    }



	public BuyerShowAllCommentAdapter(Context context, List<BuyerCommentItem> datas) {
		this.mContext = context;
		this.datas = datas;

	}

    public void setOnRightImgDeleteClickListener(RightImgDeleteClickListener listener){
        this.listener = listener;
    }

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setUseHeader(boolean useHeader){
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
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(
			ViewGroup parent, int viewType) {
		// Both the flag and a listener are required; without a listener the base class's header
		// holder is returned.
		if (useHeader() && mHeaderViewListener != null) {
			View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
			return new HeaderViewHolder(view);
		}
		return super.onCreateHeaderViewHolder(parent, viewType);
	}

	@Override
	protected void onBindHeaderView(RecyclerView.ViewHolder holder,
			int position) {
		super.onBindHeaderView(holder, position);
		// The base bind runs first, then the listener fills the view it created.
		if (mHeaderViewListener != null) {
			mHeaderViewListener.onBind(holder, position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_comment_item, parent, false);
		return new ItemViewHolder(view, mContext);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		final BuyerCommentItem commentItem = datas.get(position);
		String datetime = commentItem.comment_date;
		itemViewHolder.tv_comment_create.setText(datetime);
		GlideHelper.loadImage(itemViewHolder.avatar, commentItem.user_avatar, R.drawable.buyer_header_default_bg);

        try {
            // Comment text is stored URL-encoded, so for example "a+b%21" becomes "a b!".
            String text = URLDecoder.decode(commentItem.comment, "utf-8");
            itemViewHolder.tv_comment_content.setText(text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


		// A positive parent_customer_id marks a reply. The row then shows both nicknames joined by
		// the literal; otherwise it shows only the commenter's nickname.
		if (commentItem.parent_customer_id > 0) {
			itemViewHolder.tv_blogger_phone.setText(commentItem.nickname + " 回复 " + commentItem.parent_customer_nickname);
		} else {
			itemViewHolder.tv_blogger_phone.setText(commentItem.nickname);
		}

		// The delete icon is shown only when someone is signed in and their user_id equals the
		// comment's commenter_id. In every other case it is hidden, so a recycled row does not
		// keep it.
		if (WccApplication.isLogin()){
			if (WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.commenter_id)){
                itemViewHolder.iv_right_delete.setVisibility(View.VISIBLE);
                // The click listener is set again on each bind, so it deletes the comment
                // currently bound rather than the one the holder showed before.
                itemViewHolder.iv_right_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null){
							listener.onClick(commentItem.comment_id);
						}
					}
				});
            }else {
                itemViewHolder.iv_right_delete.setVisibility(View.GONE);
            }
		}else {
            itemViewHolder.iv_right_delete.setVisibility(View.GONE);
        }


		// A tap on the whole row passes the item to the click listener; with no listener set, the
		// tap does nothing.
		itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onClick(commentItem);
				}
			}
		});
	}

	@Override
	public int getBasicItemCount() {
		return datas.size();
	}

	@Override
	public int getBasicItemType(int position) {
		// Every comment row uses the same view type.
		return 0;
	}

	/**
	 * A bare holder around the view built by HeaderViewListener; the listener does all of the
	 * binding.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);


		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_comment_content;
		public ImageView avatar;
		public TextView tv_blogger_phone;
		public TextView tv_comment_create;
		public View bottom_line;

		public ImageView iv_right_delete;

		public ItemViewHolder(View itemView, Context mContext) {
			super(itemView);
			tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			tv_blogger_phone = (TextView) itemView.findViewById(R.id.tv_blogger_phone);
			tv_comment_create = (TextView) itemView.findViewById(R.id.tv_comment_create);
			bottom_line = itemView.findViewById(R.id.bottom_line);

            iv_right_delete = (ImageView) itemView.findViewById(R.id.iv_right_delete);
		}
	}
}
