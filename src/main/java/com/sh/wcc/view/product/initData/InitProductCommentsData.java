/*
 * Fills the comments and related-products section of a product detail list row. The factory
 * captures the activity, the view holder and the screen size; the casts throw ClassCastException
 * unless the context is a ProductDetailActivity and the holder a CommentsViewHolder. initData
 * prepares the comment recycler and a provisional pager height, then fires two independent
 * requests. Both requests are bound to the activity lifecycle, so they are dropped on DESTROY. The
 * comment response fills the recycler and a count header, or shows the empty view. The related
 * response is cut into pages of six, each built into a 3x2 GridLayout shown in a ViewPager with a
 * page indicator.
 */
package com.sh.wcc.view.product.initData;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.DetailCommentItemResponse;
import com.sh.wcc.rest.model.product.DetailCommentsResponse;
import com.sh.wcc.rest.model.product.DetailRelatedResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ReleatedItem;
import com.sh.wcc.view.adapter.DetailCommentHowtowearProductAdapter;
import com.sh.wcc.view.adapter.DetailRelatedViewPageAdapter;
import com.sh.wcc.view.adapter.ProductDetailAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.comment.ProductDetailCommentActivity;
import com.sh.wcc.view.product.viewholder.CommentsViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class InitProductCommentsData implements View.OnClickListener {

    /**
     * Same object as activity, kept as a Context for inflation, resources and intents.
     */
    private Context mContent;
    private ProductDetailActivity activity;
    private CommentsViewHolder viewHolder;
    private ProductDetailAdapter productAdapter;
    private ProductDetail productDetail;
    /**
     * Screen width in pixels, read once in the constructor and used to size each related-product
     * grid cell.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Created with no items in initData before any request is made, so it exists by the time
     * initModuleCommentData appends items to it.
     */
    private DetailCommentHowtowearProductAdapter commentHowtowearProductAdapter;

    /**
     * Static factory; the context must be a ProductDetailActivity and the holder a
     * CommentsViewHolder.
     */
    public static InitProductCommentsData newInstance(Context context, RecyclerView.ViewHolder viewHolder, ProductDetail productDetail, ProductDetailAdapter productAdapter) {
        return new InitProductCommentsData(context, viewHolder, productDetail, productAdapter);
    }

    private InitProductCommentsData(Context mContent, RecyclerView.ViewHolder viewHolder, ProductDetail productDetail, ProductDetailAdapter productAdapter) {
        this.mContent = mContent;
        this.activity = (ProductDetailActivity) mContent;
        this.viewHolder = (CommentsViewHolder) viewHolder;
        this.productDetail = productDetail;
        this.productAdapter = productAdapter;
        // Display metrics come from the activity's window manager at construction time.
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }

    public void initData() {
        viewHolder.commentRecyclerView.setFocusableInTouchMode(false);
        viewHolder.commentRecyclerView.requestFocus();
        UIKit.initHowToWareRecycler(viewHolder.commentRecyclerView, mContent);
        // The adapter starts with a null list; items arrive later through addAll in
        // initModuleCommentData.
        commentHowtowearProductAdapter = new DetailCommentHowtowearProductAdapter(mContent, null);
        viewHolder.commentRecyclerView.setAdapter(commentHowtowearProductAdapter);
        // 600dp is a provisional height; initDetailRecommendRelatedData replaces these params with
        // the measured height of the first page once related data arrives.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(mContent, 600));
        viewHolder.relatedViewPager.setLayoutParams(linearParams);
        // Requests page 1 of comments with 8 per page, and up to 36 related products, which fill
        // six pages of six.
        getCommentList(productDetail.getProduct_id(), 1, 8);
        getRecommendRelatedLike(productDetail.getProduct_id(), 36);
    }

    public void getCommentList(int productId, int page, int pageSize) {
        // XApi's API transformer and scheduler are applied, then bindUntilEvent(DESTROY) ends the
        // subscription when the activity is destroyed, so late responses do not touch views of a
        // finished screen.
        Api.getPapiService()
                .getDetailComments(productId, page, pageSize)
                .compose(XApi.<DetailCommentsResponse>getApiTransformer())
                .compose(XApi.<DetailCommentsResponse>getScheduler())
                .compose(this.activity.<DetailCommentsResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailCommentsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // A failed request goes down the same path as a missing body, hiding the
                        // progress bar and showing the no-comment view.
                        initModuleCommentData(null);
                    }

                    @Override
                    public void onNext(DetailCommentsResponse t) {
                        super.onNext(t);
                        // Only a non-null body is passed on to initModuleCommentData.
                        if (t != null) {
                            initModuleCommentData(t);
                        }
                    }
                });
    }

    //推荐商品 相似商品等
    public void getRecommendRelatedLike(int productId, int limit) {
        // Same lifecycle-bound chain as the comment request, passing limit through to the
        // related-products endpoint.
        Api.getPapiService()
                .getDetailRelated(productId, limit)
                .compose(XApi.<DetailRelatedResponse>getApiTransformer())
                .compose(XApi.<DetailRelatedResponse>getScheduler())
                .compose(this.activity.<DetailRelatedResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailRelatedResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // A failed request hides the whole related section.
                        initDetailRecommendRelatedData(null);
                    }

                    @Override
                    public void onNext(DetailRelatedResponse t) {
                        super.onNext(t);
                        if (t != null) {
                            initDetailRecommendRelatedData(t);
                        }
                    }
                });
    }

    /**
     * Always hides the comment progress bar. A null response or an empty item list shows the
     * no-comment view; otherwise it sets the count header, appends the items and wires both click
     * handlers.
     */
    public void initModuleCommentData(DetailCommentsResponse t) {
        viewHolder.commentProgressBar.setVisibility(View.GONE);
        if (t == null) {
            viewHolder.noCommentView.setVisibility(View.VISIBLE);
            viewHolder.commentListView.setVisibility(View.GONE);
        } else {
            if (t.items == null || t.items.isEmpty()) {
                viewHolder.noCommentView.setVisibility(View.VISIBLE);
                viewHolder.commentListView.setVisibility(View.GONE);
            } else {
                // The header uses the server's total_count rather than items.size(), so it reports
                // every comment even though only the first 8 are loaded; a total of 25 shows
                // "25个评论".
                viewHolder.tvCommentNum.setText(t.page.total_count + "个评论");

                commentHowtowearProductAdapter.addAll(t.items);
                commentHowtowearProductAdapter.notifyDataSetChanged();

                // Tapping a single comment opens the comments screen with that comment's
                // review_id.
                commentHowtowearProductAdapter.setOnProductClickListener(new DetailCommentHowtowearProductAdapter.OnProductClickListener() {

                    @Override
                    public void onClick(DetailCommentItemResponse item) {
                        goCommentsActivity(item.review_id);
                    }
                });

                viewHolder.rvCommentTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the section header passes an empty review id, opening the
                        // comment list without a specific review selected.
                        goCommentsActivity("");
                    }
                });

            }
        }
    }

    /**
     * Hides the related section when the response is null or has no data. Otherwise it paginates
     * the items into grids of six, sizes the pager to the first grid and binds the pager and its
     * indicator.
     */
    public void initDetailRecommendRelatedData(DetailRelatedResponse t) {
        if (t == null) {
            viewHolder.rvRelatedView.setVisibility(View.GONE);
        } else {
            if (t.data == null || t.data.isEmpty()) {
                viewHolder.rvRelatedView.setVisibility(View.GONE);
            } else {
                viewHolder.relatedProgressBar.setVisibility(View.GONE);
                int count = t.data.size();
                // Ceiling of count / 6: 14 items give 14 % 6 = 2, so 14 / 6 + 1 = 3 pages; 12
                // items give exactly 2.
                int recommendHowToWearPages = count % 6 == 0 ? count / 6 : count / 6 + 1;
                final List<List<ReleatedItem>> goodsPages = new ArrayList<>();
                // Page pos covers the half-open range [pos*6, min(pos*6+6, count)); for 14 items
                // that is [0,6), [6,12) and [12,14). subList returns views backed by t.data, so
                // that list must not be structurally changed while the pages are in use.
                for (int pos = 0; pos < recommendHowToWearPages; pos++) {
                    int start = pos * 6;
                    int end = pos * 6 + 6;
                    if (end < count) {
                        goodsPages.add(t.data.subList(start, end));
                    } else if (end > count) {
                        goodsPages.add(t.data.subList(start, count));
                    } else {
                        goodsPages.add(t.data.subList(start, count));
                    }
                }

                final List<View> recRelatedViews = new ArrayList<>();
                for (int pos = 0; pos < goodsPages.size(); pos++) {
                    // One 3-column, 2-row grid per page, padded on the left, top and right but not
                    // at the bottom.
                    GridLayout gridLayout = new GridLayout(mContent);
                    gridLayout.setColumnCount(3);
                    gridLayout.setRowCount(2);
                    int detailHowToWearGridPadding = mContent.getResources().getDimensionPixelSize(R.dimen.activity_padding);
                    gridLayout.setPadding(detailHowToWearGridPadding, detailHowToWearGridPadding, detailHowToWearGridPadding, 0);
                    List<ReleatedItem> pageItemList = goodsPages.get(pos);
                    // idW is the row (0..1) and idH the column (0..2), so index = row * 3 + column
                    // walks the page in reading order. The break stops a row once the page runs
                    // out: a last page of 2 items fills row 0, columns 0 and 1, and row 1 breaks
                    // at once.
                    for (int idW = 0; idW < 2; idW++) {
                        for (int idH = 0; idH < 3; idH++) {
                            int index = idW * 3 + idH;
                            if (index > pageItemList.size() - 1) {
                                break;
                            }
                            int detailGridItemPadding = mContent.getResources().getDimensionPixelSize(R.dimen.detail_grid_item_padding);
                            final ReleatedItem item = pageItemList.get(index);
                            View itemView = LayoutInflater.from(mContent).inflate(R.layout.item_product, null);
                            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                            RelativeLayout image_layout = (RelativeLayout) itemView.findViewById(R.id.image_layout);
                            // Cell width is the screen width minus both grid paddings and four
                            // item paddings, divided by three; with 1080px, 30px grid padding and
                            // 10px item padding that is (1080 - 60 - 40) / 3 = 326px.
                            int imageLayoutWidth = (screenWidth - 2 * detailHowToWearGridPadding - 4 * detailGridItemPadding) / 3;
                            image_layout.getLayoutParams().width = imageLayoutWidth;
                            // Image height is width times 1.3364055, truncated: 326px wide gives
                            // 435px.
                            image_layout.getLayoutParams().height = (int) (imageLayoutWidth * 1.3364055F);
                            TextView brand = (TextView) itemView.findViewById(R.id.brand);
                            TextView name = (TextView) itemView.findViewById(R.id.name);
                            TextView price = (TextView) itemView.findViewById(R.id.price);
                            TextView base_price = (TextView) itemView.findViewById(R.id.base_price);
                            TextView soldout = (TextView) itemView.findViewById(R.id.soldout);
                            // The sold-out label is always hidden for related items.
                            soldout.setVisibility(View.GONE);
                            GlideHelper.loadImage(imageView, item.image_url);
                            brand.setText(item.brand_name);
                            name.setText(item.name);
                            price.setText(item.formatted_final_price);
                            // Tapping a cell starts a new ProductDetailActivity with the item's id
                            // in the PARAM_PRODUCT_ID extra.
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContent, ProductDetailActivity.class);
                                    intent.putExtra("PARAM_PRODUCT_ID", item.product_id);
                                    activity.startActivity(intent);
                                }
                            });
                            // Explicit row and column specs put each cell at its computed position
                            // rather than relying on insertion order.
                            final GridLayout.Spec rowSpec = GridLayout.spec(idW);
                            final GridLayout.Spec columnSpec = GridLayout.spec(idH);
                            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                            layoutParams.width = imageLayoutWidth;
                            layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                            // The first column gets no left margin, so it lines up with the grid's
                            // left padding; other columns get item padding on both sides, and all
                            // cells use the grid padding above and below.
                            if (idH == 0) {
                                layoutParams.setMargins(0, detailHowToWearGridPadding, detailGridItemPadding, detailHowToWearGridPadding);
                            } else {
                                layoutParams.setMargins(detailGridItemPadding, detailHowToWearGridPadding, detailGridItemPadding, detailHowToWearGridPadding);
                            }
                            Log.e("TAG", detailGridItemPadding + "..................");
                            gridLayout.addView(itemView, layoutParams);
                        }
                    }
                    recRelatedViews.add(gridLayout);
                }

                // With a single page, the page indicator is hidden.
                if (recRelatedViews.size() < 2) {
                    viewHolder.relatedIndicatorLayout.setVisibility(View.GONE);
                }
                // Page 0 always exists here because data is non-empty; its measured height
                // replaces the 600dp placeholder set in initData.
                int height = Utils.getMeasureHeight(recRelatedViews.get(0));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                viewHolder.relatedViewPager.setLayoutParams(linearParams);
                DetailRelatedViewPageAdapter pagerAdapter = new DetailRelatedViewPageAdapter(mContent, recRelatedViews);
                viewHolder.relatedViewPager.setAdapter(pagerAdapter);
                // The indicator is attached only after the pager has its adapter, then refreshed
                // so it reflects the page count.
                viewHolder.relatedIndicator.setViewPager(viewHolder.relatedViewPager);
                viewHolder.relatedIndicator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the comment screen for the current product; review_id is a specific comment's id, or
     * empty when opened from the section header.
     */
    private void goCommentsActivity(String review_id) {
        Intent intent = new Intent(mContent, ProductDetailCommentActivity.class);
        intent.putExtra("review_id", review_id);
        intent.putExtra("product_id", productDetail.getProduct_id());
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
}
