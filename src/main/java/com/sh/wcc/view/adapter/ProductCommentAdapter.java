/*
 * Adapter for a RecyclerView that shows a list of product comments, each with avatar, nickname,
 * decoded text, date, an image grid and a nested list of replies. BaseRecyclerViewAdapter calls
 * onCreateBasicItemViewHolder and onBindBasicItemView for comment rows. When uiType is OTHERS and
 * a HeaderViewListener is set, that listener creates and binds an extra header row. Clicks on a
 * row or its send area turn the adapter position back into a list index by subtracting the header
 * slot, then go to the matching listener. Tapping a grid image opens ImageActivity with every
 * image URL of that comment.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.rest.model.product.DetailCommentItemResponse;
import com.sh.wcc.rest.model.product.SonCommentItemResponse;
import com.sh.wcc.view.ImageActivity;

import java.net.URLDecoder;
import java.util.List;

public class ProductCommentAdapter extends
        BaseRecyclerViewAdapter {
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;

    private OnItemClickListener onItemClickListener;
    private OnItemSendClickListener onItemSendClickListener;
    private final Context mContext;
    /**
     * Held by reference and replaced whole by onRefreshAdapter; getBasicItemCount and getItem read
     * it directly, so it must not be null.
     */
    private List<DetailCommentItemResponse> mItems;
    /**
     * Read once at construction and used only to size the image thumbnails.
     */
    private int screenWidth;
    /**
     * NORMAL and OTHERS are values for uiType; NORMAL is also the only type getBasicItemType
     * returns.
     */
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    private HeaderViewListener mHeaderViewListener;
    /**
     * Only OTHERS changes behaviour: it forces a header and lets mHeaderViewListener build it.
     * NORMAL leaves both to the base class.
     */
    private int uiType = NORMAL;


    public interface OnItemClickListener {
        void onItemClick(DetailCommentItemResponse item, int pos);
    }

    public interface OnItemSendClickListener {
        void onItemSendClick(DetailCommentItemResponse item, int pos);
    }

    public ProductCommentAdapter(Context context, List<DetailCommentItemResponse> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Swaps in the new list and redraws every row, with no per-item diffing.
     */
    public void onRefreshAdapter(List<DetailCommentItemResponse> items) {
        this.mItems = items;
        this.notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    public void setSendItemClickListener(OnItemSendClickListener listener) {
        this.onItemSendClickListener = listener;
    }

    public void setHeaderViewListener(HeaderViewListener listener) {
        this.mHeaderViewListener = listener;
    }


    /**
     * Position here is an index into mItems, not an adapter position; the click handlers subtract
     * the header slot before calling this.
     */
    private DetailCommentItemResponse getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Both conditions are needed. With OTHERS but no listener, the base header holder is used
        // instead.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, viewType);
            return new HeaderViewHolder(view);
        } else {
            return super.onCreateHeaderViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_comment_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first; the listener may then adjust or overwrite it.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final DetailCommentItemResponse item = getItem(position);
        // The cast holds because onCreateBasicItemViewHolder always returns an ItemViewHolder.
        final ItemViewHolder cHolder = (ItemViewHolder) holder;
        // 买家评论头像

        if (!TextUtils.isEmpty(item.user_avatar)) {
            GlideHelper.loadImage(cHolder.avatar, item.user_avatar,R.drawable.buyer_header_default_bg);
        } else {
            cHolder.avatar.setImageResource(R.drawable.buyer_header_default_bg);
        }
        cHolder.tv_nickname.setText(item.nickname);
        if (!TextUtils.isEmpty(item.detail)) {
            String decodeStr;
            // detail arrives URL-encoded. If decoding throws, the exception is logged and the
            // undecoded text is shown instead.
            try {
                decodeStr = URLDecoder.decode(item.detail, "utf-8");
                cHolder.tvCommentDesc.setText(decodeStr);
            } catch (Throwable e) {
                e.printStackTrace();
                cHolder.tvCommentDesc.setText(item.detail);
            }
        } else {
            cHolder.tvCommentDesc.setText("");
        }

        cHolder.tvCommentCreate.setText(item.created_at);


        // Holders are recycled, so the grid is cleared before refilling; otherwise images from an
        // earlier comment would pile up.
        if (item.images != null && !item.images.isEmpty()) {
            // One ImageModel per bound row, shared by all of that row's click listeners. It fills
            // as the loop runs, so by tap time it holds every URL of the comment.
            final ImageModel mImages = new ImageModel();
            cHolder.gvCommentImagesView.setVisibility(View.VISIBLE);
            cHolder.gvCommentImagesView.removeAllViews();
            int actPadding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
            int gridPadding = mContext.getResources().getDimensionPixelSize(R.dimen.detail_grid_item_padding);
            // Rows are the ceiling of count / 3: 6 images give 2 rows, and 4 images give 4 / 3 = 1
            // plus 1 = 2 rows.
            int rowCount = 0;
            if (item.images.size() % 3 == 0) {
                rowCount = item.images.size() / 3;
            } else {
                rowCount = item.images.size() / 3 + 1;
            }
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < 3; column++) {
                    final int index = row * 3 + column;
                    // Stops the last row early when it has fewer than three images, e.g. index 4
                    // onward with 4 images.
                    if(index>item.images.size()-1){
                        break;
                    }
                    final String imgUrl = item.getImageUrl(index);
                    ImageView imgView = new ImageView(mContext);
                    // Three equal squares across the screen minus side padding: 1080 px wide with
                    // 30 px padding gives (1080 - 60) / 3 = 340 px.
                    int widthImg = (screenWidth - actPadding * 2) / 3;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthImg, widthImg);
                    imgView.setLayoutParams(lp);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideHelper.loadImage(imgView, imgUrl);
                    ImageItem imageItem = new ImageItem();
                    imageItem.url = imgUrl;
                    mImages.images.add(imageItem);
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the starting index to the tapped image just before launch,
                            // because the model is shared by all images in the row.
                            mImages.idx = index;
                            Intent intent=new Intent(mContext, ImageActivity.class);
                            intent.putExtra("PARAM_IMAGES",mImages);
                            mContext.startActivity(intent);
                        }
                    });
                    // Each image is placed in an explicit row and column cell, not left to the
                    // grid's automatic placement.
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    GridLayout.Spec columnSpec = GridLayout.spec(column);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                    layoutParams.width = widthImg;
                    layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                    layoutParams.setMargins(gridPadding, actPadding, gridPadding, 0);
                    cHolder.gvCommentImagesView.addView(imgView, layoutParams);
                }
            }
        } else {
            cHolder.gvCommentImagesView.setVisibility(View.GONE);

        }

        // The badge shows the number of replies and is hidden when there are none, including when
        // the list is null.
        if (item.comments != null && item.comments.size() > 0) {
            cHolder.tvCommentNum.setVisibility(View.VISIBLE);
            cHolder.tvCommentNum.setText(item.comments.size() + "");
        } else {
            cHolder.tvCommentNum.setVisibility(View.GONE);
        }


        if (item.comments != null && !item.comments.isEmpty()) {
            cHolder.lvSonCommentView.setVisibility(View.VISIBLE);
            // Cleared for the same recycling reason as the image grid.
            cHolder.lvSonCommentView.removeAllViews();
            for (int i = 0; i < item.comments.size(); i++) {
                // Inflated with a null parent, so the layout root's own layout params are dropped
                // and the LinearLayout gives it default ones.
                View view = LayoutInflater.from(mContext).inflate(R.layout.module_son_comment_item_view, null);
                TextView tvSonName = (TextView) view.findViewById(R.id.tvSonName);
                TextView tvSonCreate = (TextView) view.findViewById(R.id.tvSonCreate);
                TextView tvSonDesc = (TextView) view.findViewById(R.id.tvSonDesc);
                final View sonLineView = view.findViewById(R.id.sonLineView);
                SonCommentItemResponse response = item.comments.get(i);
                tvSonName.setText(response.nickname);
                tvSonCreate.setText(response.comment_date);
                tvSonDesc.setText(response.comment);
                // Hides the separator under the last reply. Each reply view is freshly inflated,
                // so earlier rows never inherit this GONE.
                if (i == item.comments.size() - 1) {
                    sonLineView.setVisibility(View.GONE);
                }
                cHolder.lvSonCommentView.addView(view);
            }
        } else {
            cHolder.lvSonCommentView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    /**
     * Every comment row shares one view type, so all rows go through the same holder and layout.
     */
    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }

    /**
     * Click listeners are attached once, when the holder is created. The position is looked up at
     * click time, so the same holder works for whatever item it is later bound to.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView tv_nickname;

        public TextView tvCommentDesc;
        public GridLayout gvCommentImagesView;
        public TextView tvCommentCreate;
        public LinearLayout lvSendComment;
        public TextView tvCommentNum;
        public LinearLayout lvSonCommentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvCommentDesc = (TextView) itemView.findViewById(R.id.tvCommentDesc);
            gvCommentImagesView = (GridLayout) itemView.findViewById(R.id.gvCommentImagesView);
            tvCommentCreate = (TextView) itemView.findViewById(R.id.tvCommentCreate);
            lvSendComment = (LinearLayout) itemView.findViewById(R.id.lvSendComment);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tvCommentNum);
            lvSonCommentView = (LinearLayout) itemView.findViewById(R.id.lvSonCommentView);
            lvSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos;
                    // With a header, adapter position 0 is the header, so the comment at adapter
                    // position 1 is list index 0.
                    if (useHeader()) {
                        pos = ItemViewHolder.this.getAdapterPosition() - 1;
                    } else {
                        pos = ItemViewHolder.this.getAdapterPosition();
                    }
                    // Unbound holders report -1 (or -2 after the header shift), which is rejected.
                    // Where a footer is used, an index at or past the item count is the footer
                    // slot and is ignored too.
                    if (pos < 0 || (isUseFooter() && pos >= getBasicItemCount())) {
                        return;
                    }
                    DetailCommentItemResponse item = getItem(pos);
                    if (onItemSendClickListener != null) {
                        onItemSendClickListener.onItemSendClick(item, pos);
                    }
                }
            });
            // Same position mapping and guards as the send area, but reports through
            // onItemClickListener.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos;
                    if (useHeader()) {
                        pos = ItemViewHolder.this.getAdapterPosition() - 1;
                    } else {
                        pos = ItemViewHolder.this.getAdapterPosition();
                    }

                    if (pos < 0 || (isUseFooter() && pos >= getBasicItemCount())) {
                        return;
                    }
                    DetailCommentItemResponse item = getItem(pos);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, pos);
                    }
                }
            });

        }
    }

    /**
     * Plain holder that wraps whatever view the HeaderViewListener creates. Binding is left to
     * that listener.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
