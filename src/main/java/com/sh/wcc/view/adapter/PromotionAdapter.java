/*
 * Shows promotions in a RecyclerView. Each row has a banner image sized from the screen width, an
 * optional description and, when the promotion carries products, a horizontal product strip.
 * BaseRecyclerViewAdapter calls the basic-item hooks for rows and the header hooks for an optional
 * header. The header is built only when setUseHeader(true) was called and a HeaderViewListener is
 * set. Banner taps log a Baidu event and dispatch the promotion permalink. Both use a label made
 * of the store category string and the promotion name. Product taps open product detail with that
 * label plus the product id.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.List;

public class PromotionAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    private List<PromotionItem> mItems;
    /**
     * Read once in the constructors, in pixels, and never updated afterwards; every row's image
     * width comes from it.
     */
    private int screenWidth;
    private boolean useHeader = false;
    /**
     * Stays null unless the three-argument constructor is used; it is passed to
     * BannerUrlDispatcher when the strip's "more" action is tapped.
     */
    private String source;
    private HeaderViewListener mHeaderViewListener;

    public PromotionAdapter(Context context, List<PromotionItem> items) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Same as the two-argument constructor, but also keeps the source label used for "more" clicks
     * in the product strip.
     */
    public PromotionAdapter(Context context, List<PromotionItem> items , String source) {
        mContext = context;
        mItems = items;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        this.source = source;
    }

    public void setHeaderViewListener(HeaderViewListener mHeaderViewListener) {
        this.mHeaderViewListener = mHeaderViewListener;
    }

    private PromotionItem getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The base adapter reads this flag through useHeader(). Even when it is true, a header view is
     * only created if a HeaderViewListener has also been set.
     */
    public void setUseHeader(boolean b) {
        useHeader = b;
    }

    @Override
    public boolean useHeader() {
        return useHeader;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // Both conditions are needed; otherwise creation falls back to the base implementation and
        // the listener is never asked for a view.
        if (useHeader() && mHeaderViewListener != null) {
            View headerView = mHeaderViewListener.onCreateHeaderView(parent, headerViewType);
            return new HeaderViewHolder(headerView);
        }
        return super.onCreateHeaderViewHolder(parent, headerViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_list_item_view, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, then the listener fills in its own header content; without
        // a listener only the base binding happens.
        super.onBindHeaderView(holder, position);
        if (mHeaderViewListener != null) {
            mHeaderViewListener.onBind(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The position indexes mItems directly, so it must lie in 0..size-1 of the promotion list.
        final PromotionItem promotionItem = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        int marginPadding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
        int imageWidth = screenWidth;
        // With known dimensions the height keeps the image's aspect ratio. Multiplication comes
        // before division, so integer truncation happens once: width 1080 and a 750x500 image give
        // 1080*500/750 = 720.
        if (promotionItem.image_width > 0 && promotionItem.image_height > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth
                    , imageWidth * promotionItem.image_height / promotionItem.image_width);
            itemViewHolder.imageView.setLayoutParams(params);
            itemViewHolder.imageView.setPadding(marginPadding, 0, marginPadding, 0);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemViewHolder.imageView.getLayoutParams();
            params.height = (int)(screenWidth * 0.48f);
        }
        GlideHelper.loadBannerImage(itemViewHolder.imageView, promotionItem.image_url);
        // Both branches set visibility explicitly because holders are recycled. A row without a
        // description must hide text left visible by an earlier promotion. A null or empty desc
        // counts as missing.
        if (!TextUtils.isEmpty(promotionItem.desc)) {
            itemViewHolder.tv_promotion_item_txt.setVisibility(View.VISIBLE);
            // Each visibility change is mirrored to the GrowingIO agent right after the real call.
            VdsAgent.onSetViewVisibility(itemViewHolder.tv_promotion_item_txt, View.VISIBLE);
            itemViewHolder.tv_promotion_item_txt.setText(promotionItem.desc);
        }else{
            itemViewHolder.tv_promotion_item_txt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemViewHolder.tv_promotion_item_txt, View.GONE);
        }

        itemViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 在洋品发现页发现链接
                BaiduEventHelper.onBaiduEvent(mContext, "discovery_item_banner", WccConfigDispatcher.getCategoryString(mContext)+"_"+promotionItem.name);

                // The click source and the category-and-name label match the Baidu event just
                // logged, so tracking and navigation share one label.
                BannerUrlDispatcher.dispatch(mContext, promotionItem.permalink, "discovery_item_banner"
                        ,WccConfigDispatcher.getCategoryString(mContext)+"_"+promotionItem.name);
            }
        });
        // The strip appears only for a non-null, non-empty product list. A fresh
        // HowtowearProductAdapter is built on every bind and replaces the one left by a recycled
        // row.
        if (promotionItem.products != null && !promotionItem.products.isEmpty()) {
            itemViewHolder.how_to_wear_recycler.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemViewHolder.how_to_wear_recycler, View.VISIBLE);
            final HowtowearProductAdapter productAdapter = new HowtowearProductAdapter(mContext, promotionItem.products);
            productAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem product) {

                    // The strip passes the tapped product's id, appended to the label after the
                    // promotion name.
                    BaiduEventHelper.onBaiduEvent(mContext, "discovery_item", WccConfigDispatcher.getCategoryString(mContext)+"_"+promotionItem.name+"_"+productId);
                    ProductDetailActivity.start(mContext, product, "discovery_item", WccConfigDispatcher.getCategoryString(mContext)+"_"+promotionItem.name+"_"+productId);
                }
            });
            final String linkUrl = promotionItem.permalink;
            // The "more" listener is attached only when the promotion has a permalink, so the
            // strip gets no more-handler when there is nothing to open.
            if (!TextUtils.isEmpty(linkUrl)) {
                productAdapter.setOnMoreProductClickListener(new HowtowearProductAdapter.OnMoreProductClickListener() {
                    @Override
                    public void onClick() {
                        BannerUrlDispatcher.dispatch(mContext, linkUrl, source);
                    }
                });
            }
            itemViewHolder.how_to_wear_recycler.setAdapter(productAdapter);

        }else{
            itemViewHolder.how_to_wear_recycler.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(itemViewHolder.how_to_wear_recycler, View.GONE);
        }

    }

    @Override
    public int getBasicItemCount() {
        // Counts promotions only; the header is not part of this number.
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every promotion row uses the same single view type.
        return 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    class  ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RecyclerView how_to_wear_recycler;
        public TextView tv_promotion_item_txt;


        public ItemViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.how_to_wear_image);
            tv_promotion_item_txt = (TextView) itemView.findViewById(R.id.tv_promotion_item_txt);
            how_to_wear_recycler = (RecyclerView) itemView.findViewById(R.id.how_to_wear_recycler);
            // The strip's RecyclerView is configured once, when the holder is created, not on each
            // bind.
            UIKit.initHowToWareRecycler(how_to_wear_recycler, mContext);
        }
    }



}
