/*
 * Shows buyer show posts as two-column cards whose picture height follows each image's aspect
 * ratio, suited to a staggered grid. The constructor fixes each card's width at half the screen,
 * and ItemViewHolder applies it. onBindBasicItemView sizes the picture, decodes the caption and
 * wires taps to OnItemClickListener. setViewType(OTHERS) turns on a header that HeaderViewListener
 * creates and binds. Under a StaggeredGridLayoutManager, onViewAttachedToWindow stretches header
 * and footer rows across both columns.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.buyer.BuyerItem;

import java.net.URLDecoder;
import java.util.List;

public class BuyersShowAdapter extends BaseRecyclerViewAdapter {

	private Context mContext;
	private List<BuyerItem> buyersDatas;
	private OnItemClickListener listener;
	/**
	 * Half the screen width in pixels, so a 1080-pixel screen gives 540; every card is forced to
	 * this width.
	 */
	private int itemWidth;
	private int screenWidth;
	private HeaderViewListener mHeaderViewListener;
	public static final int NORMAL = 0;
	public static final int OTHERS = 1;

	/**
	 * NORMAL leaves the header decision to the base class; OTHERS forces a header row.
	 */
	private int uiType = NORMAL;

	public interface OnItemClickListener {
		void onClickItem(BuyerItem item, int position);
	}


	public BuyersShowAdapter(Context context, List<BuyerItem> mdatas) {
		super();
		this.mContext = context;
		this.buyersDatas = mdatas;
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		itemWidth = screenWidth / 2;

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setViewType(int type){
		this.uiType = type;
	}

	public void setHeaderViewListener(HeaderViewListener listener) {
		mHeaderViewListener = listener;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// The span is set at attach time, when the layout manager's own LayoutParams are on the
		// view; other layout managers are left untouched.
		if(isStaggeredGridLayout(holder)) {
			handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
		}
	}

	private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
			return true;
		}
		return false;
	}

	protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
		// The view type is read back from the base adapter, so only its header and footer types
		// are widened to the full span.
		int type = getItemViewType(position);
		switch (type) {
			// header and footer view types span the full width
			case TYPE_HEADER:
			case TYPE_FOOTER:
				StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
				p.setFullSpan(true);
				break;
		}
	}

	@Override
	protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		// Only OTHERS mode with a listener builds the custom header; otherwise the base class's
		// header holder is used.
		if (uiType == OTHERS) {
			if (mHeaderViewListener != null) {
				View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
				RecyclerView.ViewHolder holder = new HeaderViewHolder(view);
				return holder;
			}
		}
		return super.onCreateHeaderViewHolder(parent, viewType);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buyers_show_view, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
		super.onBindHeaderView(holder, position);
		if (mHeaderViewListener != null) {
			mHeaderViewListener.onBind(holder, position);
		}
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		final BuyerItem item = buyersDatas.get(position);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();

		// A zero width would divide by zero, so such items hide the picture, as do items without
		// an image URL.
		if (!TextUtils.isEmpty(item.image) && item.width != 0) {
			try {
				// Multiplying before dividing keeps the ratio in integer math. For example, an
				// 800×1200 image in a 540-pixel card gives 540 × 1200 / 800 = 810 pixels tall.
				int height = itemWidth * item.height / item.width;
				itemHolder.imageView.getLayoutParams().height = height;

                GlideHelper.loadImage(itemHolder.imageView, item.image);

				itemHolder.imageView.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				itemHolder.imageView.setVisibility(View.GONE);
			}
		} else {
			itemHolder.imageView.setVisibility(View.GONE);
		}

		
		String description = item.detail;
		if (!TextUtils.isEmpty(description)) {
			try {
				// If decoding fails, the raw encoded text is shown as it is.
				description = URLDecoder.decode(description,"utf-8");
			} catch (Exception e) {
				//nothing
			}

			itemHolder.description.setText(description);
			itemHolder.description.setVisibility(View.VISIBLE);
		} else {
			itemHolder.description.setVisibility(View.GONE);
		}
		// An empty or null like_count is shown as "0".
		if (!TextUtils.isEmpty(item.like_count)) {
			itemHolder.tv_like_count.setText(item.like_count);
		} else {
			itemHolder.tv_like_count.setText("0");
		}

		GlideHelper.loadImage(itemHolder.avatar, item.avatar, R.drawable.buyer_header_default_bg);

		itemHolder.tv_nickname.setText(item.nickname);

		// The item and position captured here are the ones from this bind, and the listener
		// receives both.
		itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickItem(item, position);
				}
			}
		});
	}

	@Override
	public int getBasicItemCount() {
		return buyersDatas.size();
	}

	@Override
	public boolean useHeader() {
		// OTHERS always has a header; NORMAL defers to the base class.
		if(uiType == OTHERS) {
			return true;
		}
		return super.useHeader();
	}

	@Override
	public int getBasicItemType(int position) {
		// Each position reports its own view type.
		return position;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public ImageView avatar;
		public TextView description, tv_like_count;
		public TextView tv_nickname;
		public View rv_like_view;

		public ItemViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			avatar = (ImageView) itemView.findViewById(R.id.avatar);
			description = (TextView) itemView.findViewById(R.id.detail);
			tv_like_count = (TextView) itemView.findViewById(R.id.like_count);
			rv_like_view = itemView.findViewById(R.id.rv_like_view);
			tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
			// ItemViewHolder is an inner (non-static) class, so its constructor can read
			// itemWidth. The view is inflated with a parent, so it already has layout params whose
			// width can be set here.
			itemView.getLayoutParams().width = itemWidth;
		}
	}
}
