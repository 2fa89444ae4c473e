/*
 * Binds a list of StarTopicItem entries to RecyclerView rows, each showing a cover image sized
 * from the screen width, a short text and, when the topic has linked goods, a card for its first
 * product. Rows are created and filled through the base adapter's basic-item hooks, which read
 * mItems by position. The header hooks build a custom header only when uiType is OTHERS and a
 * HeaderViewListener has been set. useHeader and onCreateHeaderViewHolder read uiType and the
 * header listener at the moment they are called, so both should be set before the adapter is
 * attached. Tapping the cover opens the topic detail screen and tapping the product card opens
 * product detail, both started from the constructor's Context.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.wordpress.samestar.StarTopicDetailActivity;

import java.util.List;

public class StarStyleAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<StarTopicItem> mItems;
    public static final int NORMAL = 0;
    public static final int OTHERS = 1;
    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    /**
     * Selects the layout mode: NORMAL leaves the header decision to the base adapter, while OTHERS
     * forces a header row that mHeaderViewListener can build.
     */
    private int uiType = NORMAL;
    /**
     * Read once in the constructor, then used as the cover image width and to derive its height in
     * onBindBasicItemView.
     */
    private int screenWidth;

    public StarStyleAdapter(Context context, List<StarTopicItem> items) {
        super();
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }



    private OnItemClickDeleteListener onItemClickDeleteListener;
    public void setOnItemClickDeleteListener(OnItemClickDeleteListener onItemClickDeleteListener) {
        this.onItemClickDeleteListener = onItemClickDeleteListener;
    }

    private OnItemClickMoreListener onItemClickMoreListener;
    public void setOnItemClickMoreListener(OnItemClickMoreListener onItemClickMoreListener) {
        this.onItemClickMoreListener = onItemClickMoreListener;
    }

    /**
     * Expected values are NORMAL or OTHERS; any other value behaves like NORMAL, because useHeader
     * and onCreateHeaderViewHolder test only for OTHERS.
     */
    public void setViewType(int type) {
        this.uiType = type;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private StarTopicItem getItem(int position) {
        return mItems.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(BrandItem brand, int position);
    }

    public interface OnItemClickMoreListener {
        void onItemClick(int adapterPosition, String tag);
    }

    public interface OnItemClickDeleteListener {
        void onItemDeleteClick(BrandItem brand, int adapterPosition);
    }

    /**
     * OTHERS always turns the header on; every other mode defers to the base adapter's setting.
     */
    @Override
    public boolean useHeader() {
        if (uiType == OTHERS) {
            return true;
        } else {
            return super.useHeader();
        }
    }

    private HeaderViewListener mHeaderViewListener;
    public void setHeaderViewListener(HeaderViewListener listener) {
        mHeaderViewListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Both conditions are needed: in OTHERS mode with no listener, the base adapter's header
        // holder is used instead of asking a missing listener for a view.
        if (uiType == OTHERS && mHeaderViewListener != null) {
            View view = mHeaderViewListener.onCreateHeaderView(parent, headerType);
            return new HeaderViewHolder(view);
        } else {
            return super.onCreateHeaderViewHolder(parent, headerType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_topic_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the listener may fill the header; the listener is
        // called whatever the uiType.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final StarTopicItem item = getItem(position);
        // getBasicItemType always returns NORMAL, so this case is the only one that binds; a new
        // item type would leave its rows unbound unless a case is added here.
        switch (this.getBasicItemType(position)) {
            case NORMAL:
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // The existing layout params object is changed in place: width becomes the screen
                // width and height 0.48 of it, e.g. 1080 px wide gives (int)(1080 × 0.48000002) =
                // 518 px high.
                RelativeLayout.LayoutParams lLp = (RelativeLayout.LayoutParams) itemViewHolder.iv_topic_item_bg.getLayoutParams();

                lLp.width = screenWidth;
                lLp.height = (int) (screenWidth * 0.48000002F);
                GlideHelper.loadBannerImage(itemViewHolder.iv_topic_item_bg, item.cover);
                itemViewHolder.tv_star_content.setText(item.short_content);
                // Only the first linked product is shown. When goods is null or empty, the product
                // view is hidden.
                if(item.goods!= null && item.goods.size() > 0){
                    itemViewHolder.rl_product_view.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(itemViewHolder.rl_product_view, View.VISIBLE);
                    final ProductItem productItem = item.goods.get(0);
                    GlideHelper.loadProductImage(itemViewHolder.iv_product_img,productItem.image_url);
                    itemViewHolder.product_name.setText(productItem.brand_name);
                    itemViewHolder.product_content.setText(productItem.name);
                    itemViewHolder.product_price.setText(productItem.formatted_final_price);
                    itemViewHolder.base_price.setText(productItem.formatted_price);
                    // The struck-through original price shows only when it differs from the final
                    // price, so an undiscounted product shows a single price.
                    if(productItem.price == productItem.final_price){
                        itemViewHolder.base_price.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(itemViewHolder.base_price, View.GONE);
                    }else{
                        itemViewHolder.base_price.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(itemViewHolder.base_price, View.VISIBLE);
                    }

                    // The listener is set only when a product exists; when goods is empty the card
                    // is hidden, so a listener left on a reused holder from an earlier binding
                    // cannot be tapped.
                    itemViewHolder.rl_product_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ProductDetailActivity.start(mContext,productItem,"");
                        }
                    });
                }else{
                    itemViewHolder.rl_product_view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(itemViewHolder.rl_product_view, View.GONE);
                }
                // Opens the topic detail screen, passing the topic's model_id and title under the
                // PARAM_CONTENT_ID and PARAM_TITLE extras. item is captured at bind time, so a
                // recycled row opens the topic most recently bound to it.
                itemViewHolder.iv_topic_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        Intent intent = new Intent(mContext, StarTopicDetailActivity.class);
                        intent.putExtra("PARAM_CONTENT_ID", item.model_id);
                        intent.putExtra("PARAM_TITLE", item.title);
                        mContext.startActivity(intent);

                    }
                });

                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return NORMAL;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

     /**
      * Looks up every child view once, when the holder is created; the strike-through flag added
      * to base_price here stays for every later bind of this holder.
      */
     class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_topic_item_bg;
        public ImageView iv_top_img;
        public TextView tv_star_content;
        public ImageView iv_product_img;
        public TextView product_name;
        public TextView product_content;
        public TextView product_price;
        public RelativeLayout rl_product_view;
        public TextView base_price;
        public ItemViewHolder(View view) {
            super(view);
            iv_topic_item_bg = (ImageView)view.findViewById(R.id.iv_topic_item_bg);
            iv_top_img = (ImageView)view.findViewById(R.id.iv_top_img);
            tv_star_content = (TextView)view.findViewById(R.id.tv_star_content);
            iv_product_img = (ImageView)view.findViewById(R.id.iv_product_img);
            product_name = (TextView)view.findViewById(R.id.product_name);
            product_content = (TextView)view.findViewById(R.id.product_content);
            product_price = (TextView)view.findViewById(R.id.product_price);
            rl_product_view = (RelativeLayout)view.findViewById(R.id.rl_product_view);
            base_price = (TextView) view.findViewById(R.id.base_price);
            base_price.setPaintFlags(base_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
