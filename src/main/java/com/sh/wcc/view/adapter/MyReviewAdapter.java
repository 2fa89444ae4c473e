/*
 * Lists products the user has reviewed. Each row shows the product image, brand, name and price,
 * then one inflated block per review and, inside it, one block per comment on that review.
 * onBindBasicItemView empties the review container and refills it from the ProductItem's reviews
 * each time a row is bound. Clicks leave the adapter through the OnReviewClickListener: the top
 * area reports the product and its position, and the delete icon reports the product position with
 * the review index. Tapping a review image opens ImageActivity directly. Review and comment text
 * is URL-decoded as UTF-8 before display.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.model.ReviewImageItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.rest.model.product.review.ReviewItem;
import com.sh.wcc.view.ImageActivity;

import java.net.URLDecoder;
import java.util.List;

public class MyReviewAdapter extends BaseRecyclerViewAdapter {
    private Context mContext;
    private List<ProductItem> mProductItems;


    public MyReviewAdapter(Context context, List<ProductItem> productItems) {
        mContext = context;
        mProductItems = productItems;

    }

    /**
     * onDelete gets the product's data position and the review's index within that product's
     * reviews list; onClick gets the data position and the product.
     */
    public interface OnReviewClickListener {
        void onDelete(int position, int reviewPosition);

        void onClick(int position, ProductItem productItem);
    }


    /**
     * Null until set; both click paths check it and do nothing while it is null.
     */
    private OnReviewClickListener mOnReviewClickListener;

    public void setOnDeleteReviewListener(OnReviewClickListener reviewClickListener) {
        mOnReviewClickListener = reviewClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_review,
                parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Defers to the base class; the top-area click handler reads this to turn adapter positions
     * into data positions.
     */
    @Override
    public boolean useHeader() {
        return super.useHeader();
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ProductItem item = mProductItems.get(position);
        GlideHelper.loadProductImage(itemHolder.ivPhoto, item.image_url);
        itemHolder.tvBrandName.setText(item.brand_name);
        itemHolder.tvProductName.setText(item.name);
        itemHolder.tvPrice.setText(item.formatted_final_price);
        // Holders are recycled, so review views left from a previously bound product must be
        // cleared before the new ones are added.
        itemHolder.llReviewContainer.removeAllViews();

        // Counts reviews in list order so each delete icon reports its own index, e.g. the third
        // review reports 2.
        int reviewPosition = 0;
        for (final ReviewItem reviewItem : item.reviews) {
            View reviewView = LayoutInflater.from(mContext).inflate(R.layout.item_my_review_review, null);
            ImageView ivUserAvatar = (ImageView) reviewView.findViewById(R.id.iv_user_avater);
            TextView tvNickname = (TextView) reviewView.findViewById(R.id.nickname);
            TextView tvCreateTime = (TextView) reviewView.findViewById(R.id.create_time);
            TextView tvReviewContent = (TextView) reviewView.findViewById(R.id.review_content);
            GridView gvReviewImages = (GridView) reviewView.findViewById(R.id.review_images);
            ImageView ivDelete = (ImageView) reviewView.findViewById(R.id.delete);
            LinearLayout llCommentContainer = (LinearLayout) reviewView.findViewById(R.id.comment_container);
            if (!TextUtils.isEmpty(reviewItem.user_avatar)) {
                GlideHelper.loadImage(ivUserAvatar, reviewItem.user_avatar, R.drawable.default_user_icon);
            }
            tvNickname.setText(reviewItem.nickname);
            tvCreateTime.setText(reviewItem.created_at);
            String detail = reviewItem.detail;
            // URL decoding turns %XX escapes and '+' into characters, e.g. "a%20b" becomes "a b";
            // any exception, such as from a malformed escape, leaves the raw text.
            try {
                detail = URLDecoder.decode(detail, "utf-8");
            } catch (Exception e) {
                //如果decode失败，使用原有文本
            }
            tvReviewContent.setText(detail);
            // Marks every review image with type 2 before ReviewImageAdapter receives the list.
            if (reviewItem.images != null) {
                for (ReviewImageItem reviewImageItem : reviewItem.images) {
                    reviewImageItem.type = 2;
                }
            }
            if (reviewItem.images != null && reviewItem.images.size() > 0) {
                gvReviewImages.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(gvReviewImages, View.VISIBLE);
                gvReviewImages.setAdapter(new ReviewImageAdapter(mContext, reviewItem.images));
                gvReviewImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        // The viewer gets the tapped index as idx plus one ImageItem per review
                        // image, built from file_path, so it can page through all of this review's
                        // images starting at the tapped one.
                        ImageModel imageModel = new ImageModel();
                        imageModel.idx = position;
                        for (ReviewImageItem reviewImageItem : reviewItem.images) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.url = reviewImageItem.file_path;
                            imageModel.images.add(imageItem);
                        }
                        Intent intent = new Intent(mContext, ImageActivity.class);
                        intent.putExtra("PARAM_IMAGES", imageModel);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                gvReviewImages.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(gvReviewImages, View.GONE);
            }
            // A final copy is needed because the anonymous listener can only capture effectively
            // final values, while the counter keeps changing.
            final int finalReviewPosition = reviewPosition;
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mOnReviewClickListener != null) {
                        // position is the data position captured when this row was bound, not
                        // looked up at tap time.
                        mOnReviewClickListener.onDelete(position, finalReviewPosition);
                    }
                }
            });

            // Comments go into this review's own freshly inflated container, so no clearing is
            // needed there.
            for (ReviewCommentItem reviewCommentItem : reviewItem.comments) {
                View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_review_comment, null);
                ImageView ivCommentUserAvatar = (ImageView) commentView.findViewById(R.id.iv_user_avater);
                TextView tvCommentUserNickname = (TextView) commentView.findViewById(R.id.name);
                TextView tvCommentContent = (TextView) commentView.findViewById(R.id.comment_content);
                TextView tvCommentCreateDate = (TextView) commentView.findViewById(R.id.create_time);
                if (!TextUtils.isEmpty(reviewCommentItem.user_avatar)) {
                    GlideHelper.loadImage(ivCommentUserAvatar, reviewCommentItem.user_avatar, R.drawable.default_user_icon);
                }
                tvCommentUserNickname.setText(reviewCommentItem.nickname);
                String comment = reviewCommentItem.comment;
                try {
                    comment = URLDecoder.decode(comment, "utf-8");
                } catch (Exception e) {
                    //如果decode失败，使用原有文本
                }
                tvCommentContent.setText(comment);
                tvCommentCreateDate.setText(reviewCommentItem.comment_date);
                llCommentContainer.addView(commentView);
            }
            reviewPosition++;
            // Review blocks are appended in list order below the product header.
            itemHolder.llReviewContainer.addView(reviewView);
        }
    }

    private ProductItem getItem(int position) {
        return mProductItems.get(position);
    }

    @Override
    public int getBasicItemCount() {
        return mProductItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    /**
     * Looks up the header views once and attaches the top-area click handler here instead of at
     * bind time, so the handler must work out the position when tapped.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        TextView tvBrandName;
        TextView tvProductName;
        TextView tvPrice;
        RelativeLayout rv_myreview_top_view;


        LinearLayout llReviewContainer;


        public ItemViewHolder(View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.photo);
            tvBrandName = (TextView) view.findViewById(R.id.brand_name);
            tvProductName = (TextView) view.findViewById(R.id.product_name);
            tvPrice = (TextView) view.findViewById(R.id.price);
            llReviewContainer = (LinearLayout) view.findViewById(R.id.review_container);
            rv_myreview_top_view = (RelativeLayout) view.findViewById(R.id.rv_myreview_top_view);
            rv_myreview_top_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Converts the holder's adapter position to a data position, e.g. with a
                    // header, adapter position 3 is data position 2.
                    int position;
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // Ignores taps when the holder is no longer bound (getAdapterPosition gives
                    // -1), when the header offset makes the value negative, or when it lands past
                    // the data items while a footer is in use.
                    if (position < 0 || (isUseFooter() && position >= getBasicItemCount())) {
                        return;
                    }
                    if (mOnReviewClickListener != null) {
                        ProductItem item = getItem(position);
                        mOnReviewClickListener.onClick(position, item);
                    }
                }
            });
        }
    }
}
