/*
 * Caches the views of a product-detail item for the like area and the price description, looking
 * them up once when the holder is built so an adapter can bind them through public fields.
 */
package com.sh.wcc.view.product.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sh.wcc.R;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rvPostLikeView;
    public LinearLayout lvPriceDesc;
    public RelativeLayout rvPriceTitleView;
    public ImageView ivPriceImg;
    public ImageView ivPriceDesc;
    public LinearLayout ivDetailImages;
    public ProgressBar detailProgressBar;
    public LinearLayout rvDetailView;
    public VideoView videoView;

    /**
     * Each lookup needs its id in the inflated layout; a missing id leaves that field null.
     */
    public DetailViewHolder(@NonNull View itemView) {
        super(itemView);
        rvPostLikeView = (RelativeLayout)itemView.findViewById(R.id.rvPostLikeView);
        lvPriceDesc = (LinearLayout)itemView.findViewById(R.id.lvPriceDesc);
        rvPriceTitleView = (RelativeLayout)itemView.findViewById(R.id.rvPriceTitleView);
        ivPriceImg = (ImageView)itemView.findViewById(R.id.ivPriceImg);
        ivPriceDesc = (ImageView)itemView.findViewById(R.id.ivPriceDesc);
    }
}
