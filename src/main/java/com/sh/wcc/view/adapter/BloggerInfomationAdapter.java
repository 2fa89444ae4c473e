/*
 * Shows a list of StarTopicItem entries as topic cards, each with a cover image, short text, a
 * product count, a comment count and a like count. It builds on the header, body and footer split
 * of BaseRecyclerViewAdapter. Every entry uses the single layout blogger_infomation_item_view,
 * because getBasicItemType always returns 0. When uiType is OTHERS a header slot is forced on and
 * the HeaderViewListener supplies its view. Taps on a card pass the item and its list position to
 * the OnItemClickListener, and are ignored when no listener is set.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.star.StarTopicItem;

import java.util.List;

public class BloggerInfomationAdapter extends BaseRecyclerViewAdapter {

    private final int screenWidth;

    public final static int ACTIVITY_PRODUCT_DETAIL = 1001;
    private List<StarTopicItem> mItems;
    private final Context mContext;


    private OnItemClickListener onItemClickListener;
    private OnItemClickDeleteListener onItemClickDeleteListener;
    private OnItemClickMoreListener onItemClickMoreListener;

    public BloggerInfomationAdapter(Context context, List<StarTopicItem> items) {
        mContext = context;
        mItems = items;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }


    private boolean isDeleteCheck;

    public void setCheck(boolean isCheck) {
        isDeleteCheck = isCheck;
    }

    private boolean isFromFollowBrand;

    /**
     * 从关注品牌页面过来
     */
    public void setIsFromFollowBrand() {
        isFromFollowBrand = true;
    }

    public void setOnItemClickDeleteListener(OnItemClickDeleteListener listener) {
        onItemClickDeleteListener = listener;
    }

    public void setOnItemClickMoreListener(OnItemClickMoreListener listener) {
        onItemClickMoreListener = listener;
    }

    /**
     * OTHERS forces a header in useHeader and lets the HeaderViewListener create it; NORMAL leaves
     * both to the base class.
     */
    private int uiType = NORMAL;
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;

    public void setViewType(int viewType) {
        uiType = viewType;
    }

    public interface OnItemClickListener {
        /**
         * @param item     clicked topic
         * @param position position of the clicked topic
         */
        void onItemClick(StarTopicItem item, int position);
    }

    public interface OnItemClickMoreListener {
        /**
         * @param productId   product id of the clicked row
         * @param description description of the clicked row
         */
        void onItemClick(int productId, String description);
    }

    public interface OnItemClickDeleteListener {
        /**
         * @param item     brand to delete
         * @param position position of the brand when clicked
         */
        void onItemDeleteClick(BrandItem item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private StarTopicItem getItem(int position) {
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

    /**
     * Wraps the listener's view in HeaderViewHolder only when uiType is OTHERS and a listener is
     * set; otherwise the base class builds the header.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (uiType == OTHERS) {
            if (mHeaderViewListener != null) {
                View headerView = mHeaderViewListener.onCreateHeaderView(parent, viewType);
                return new HeaderViewHolder(headerView);
            }
        }
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    /**
     * One layout serves every row, because getBasicItemType never returns anything but 0, so
     * viewType is not checked.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_infomation_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // Base binding first, then the listener, whatever uiType is.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final StarTopicItem item = getItem(position);
        // With the current getBasicItemType this check always passes; it keeps the cast to
        // ItemViewHolder tied to type 0.
        if (getBasicItemType(position) == 0) {
            ItemViewHolder myHolder = (ItemViewHolder) holder;
            GlideHelper.loadProductImage(myHolder.iv_infomation_img, item.cover);
            myHolder.tv_blogger_content.setText(item.short_content);

            // The product-count label only appears for a positive goods_number, so 3 shows "3 款商品"
            // while zero or less hides it. Both branches set visibility because a recycled holder
            // keeps its last state.
            if (item.goods_number > 0) {
                myHolder.tv_product_num.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(myHolder.tv_product_num, View.VISIBLE);
                myHolder.tv_product_num.setText(item.goods_number + " 款商品");
            } else {
                myHolder.tv_product_num.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(myHolder.tv_product_num, View.GONE);
            }

            // The counts are turned into strings first, because TextView.setText with a bare int
            // would treat the number as a string resource ID.
            myHolder.tv_commit.setText("" + item.comment_number);
            myHolder.tv_like.setText("" + item.favorite_number);


            // The listener is rebuilt on every bind so it holds this row's item and position; the
            // position is the one captured at bind time and is not read again when the tap
            // happens.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(item,position);
                    }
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

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_infomation_img;
        public TextView tv_blogger_content;
        public TextView tv_product_num;

        public TextView tv_commit;

        public TextView tv_like;

        public ItemViewHolder(View view) {
            super(view);
            iv_infomation_img = (ImageView) view.findViewById(R.id.iv_infomation_img);
            tv_blogger_content = (TextView) view.findViewById(R.id.tv_blogger_content);
            tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);
            tv_commit = (TextView) view.findViewById(R.id.tv_commit);
            tv_like = (TextView) view.findViewById(R.id.tv_like);

        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Creates and binds the header view when set; it may stay null, in which case the base class
     * handles the header.
     */
    private HeaderViewListener mHeaderViewListener;

    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

}
