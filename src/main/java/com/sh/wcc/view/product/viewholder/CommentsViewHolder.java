/*
 * Holds the views of a product-detail list item that has a comment section and a pager of related
 * items. Each view is looked up once in the constructor, so an adapter can bind data to the public
 * fields without calling findViewById again on every bind.
 */
package com.sh.wcc.view.product.viewholder;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.viewpagerindicator.IconPageIndicator;

public class CommentsViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivRecommendRightView;
    public LinearLayout lvDetailCommentView;
    public RelativeLayout rvCommentTitleView;
    public ImageView ivCommListRightImg;
    public TextView tvCommentNum;
    public RecyclerView commentRecyclerView;
    public ProgressBar commentProgressBar;
    public ImageView ivRightImg;
    public RelativeLayout rvRelatedView;
    public ViewPager relatedViewPager;
    public RelativeLayout relatedIndicatorLayout;
    /**
     * Indicator from the viewpagerindicator library, drawn for the related-items pager.
     */
    public IconPageIndicator relatedIndicator;
    public ProgressBar relatedProgressBar;
    /**
     * Kept as a plain View, so only visibility and other generic View calls are possible without a
     * cast.
     */
    public View commentListView;
    public View noCommentView;

    /**
     * Each lookup needs its id in the inflated item layout; findViewById returns null for a
     * missing id, and that field then stays null.
     */
    public CommentsViewHolder(@NonNull View itemView) {
        super(itemView);
        lvDetailCommentView = (LinearLayout)itemView.findViewById(R.id.lvDetailCommentView);
        rvCommentTitleView = (RelativeLayout)itemView.findViewById(R.id.rvCommentTitleView);
        ivCommListRightImg = (ImageView)itemView.findViewById(R.id.iv_commList_right_img);
        tvCommentNum = (TextView)itemView.findViewById(R.id.tvCommentNum);
        commentRecyclerView = (RecyclerView)itemView.findViewById(R.id.commentRecyclerView);
        commentProgressBar = (ProgressBar)itemView.findViewById(R.id.commentProgressBar);
        ivRightImg = (ImageView)itemView.findViewById(R.id.iv_right_img);
        rvRelatedView = (RelativeLayout)itemView.findViewById(R.id.rvRelatedView);
        relatedViewPager = (ViewPager)itemView.findViewById(R.id.relatedViewPager);
        relatedIndicatorLayout = (RelativeLayout)itemView.findViewById(R.id.related_indicator_layout);
        relatedIndicator = (IconPageIndicator)itemView.findViewById(R.id.related_indicator);
        relatedProgressBar = (ProgressBar)itemView.findViewById(R.id.relatedProgressBar);
        commentListView = itemView.findViewById(R.id.commentListView);
        noCommentView = itemView.findViewById(R.id.noCommentView);
    }
}
