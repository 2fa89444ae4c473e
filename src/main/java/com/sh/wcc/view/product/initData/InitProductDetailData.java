/*
 * Fills the description section of a product detail row with description images stacked
 * vertically, a shopping-instructions link and a collapsible price-notice image. The constructor
 * casts the context to ProductDetailActivity and the holder to DetailViewHolder, then records the
 * screen size; initData is the single entry point. Each image slot is added as a placeholder
 * before its download starts, so slots keep the array order whatever order downloads finish in.
 * Tapping the price title toggles the notice with an expand or collapse animation and a 180-degree
 * arrow rotation.
 */
package com.sh.wcc.view.product.initData;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.viewholder.DetailViewHolder;

import java.util.ArrayList;
import java.util.List;

public class InitProductDetailData implements View.OnClickListener {
    private Context mContent;
    private ProductDetailActivity activity;
    private DetailViewHolder viewHolder;
    private ProductDetail productDetail;
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds the most recent arrow rotation; a new one is created on every toggle.
     */
    private RotateAnimation animation;
    private String videoPath = "";
    /**
     * Each successfully downloaded description bitmap is appended here, in the order downloads
     * complete.
     */
    public List<Bitmap> bitmapCache = new ArrayList<Bitmap>();

    public static InitProductDetailData newInstance(Context context, RecyclerView.ViewHolder viewHolder, ProductDetail productDetail) {
        return new InitProductDetailData(context, viewHolder, productDetail);
    }

    private InitProductDetailData(Context mContent, RecyclerView.ViewHolder viewHolder, ProductDetail productDetail) {
        this.mContent = mContent;
        this.activity = (ProductDetailActivity) mContent;
        this.viewHolder = (DetailViewHolder) viewHolder;
        this.productDetail = productDetail;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
    }

    public void initData() {
        initModuleDetailData();
    }

    private void initModuleDetailData() {
        // The shopping-instructions click handler is set whenever the image array is non-null,
        // even if it is empty; images are built only when it has entries.
        if (productDetail.getDescriptionImages() != null) {
            if (productDetail.getDescriptionImages().length > 0) {
                setDetailImages();
            }
            viewHolder.rvPostLikeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(mContent, productDetail.shopping_instructions);
                }
            });
        }
        // A null or empty notice URL hides both the title and the notice container. Otherwise the
        // image is loaded, both are shown and this object handles title taps.
        if (TextUtils.isEmpty(productDetail.product_price_notice)) {
            viewHolder.rvPriceTitleView.setVisibility(View.GONE);
            viewHolder.lvPriceDesc.setVisibility(View.GONE);
        } else {
            GlideHelper.loadImage(viewHolder.ivPriceDesc, productDetail.product_price_notice);
            viewHolder.lvPriceDesc.setVisibility(View.VISIBLE);
            viewHolder.rvPriceTitleView.setVisibility(View.VISIBLE);
            viewHolder.rvPriceTitleView.setOnClickListener(this);
        }
    }

    private void setDetailImages() {
        viewHolder.detailProgressBar.setVisibility(View.GONE);
        for (int i = 0; i < productDetail.getDescriptionImages().length; i++) {
            String picId = productDetail.getDescriptionImages()[i];
            // Entries containing ".mp4" are skipped, so only image URLs get a slot.
            if (!picId.contains(".mp4")) {
                final ImageView imageView = new ImageView(mContent);
                imageView.setImageResource(R.drawable.img_product_card_placeholder);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each slot starts as a full-width, 200dp-tall placeholder until its bitmap
                // arrives.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, Utils.dip2px(mContent, 200f));
                viewHolder.ivDetailImages.addView(imageView, params);

                GlideHelper.download(picId, new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        // A null bitmap hides its slot instead of leaving the placeholder visible.
                        if (bitmap == null) {
                            imageView.setVisibility(View.GONE);
                            return;
                        }
                        bitmapCache.add(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(bitmap);
                        // Rescales the height to keep the aspect ratio at full screen width,
                        // multiplying before dividing to keep integer precision; a 750x1500 bitmap
                        // on a 1080px screen gives 1080 * 1500 / 750 = 2160.
                        params.height = screenWidth * bitmap.getHeight() / bitmap.getWidth();

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the price title is handled here; the notice's current visibility decides whether to
        // collapse or expand it.
        if (view == viewHolder.rvPriceTitleView) {
            if (viewHolder.ivPriceDesc.getVisibility() == View.VISIBLE) {
                closeView(viewHolder.ivPriceDesc, viewHolder.ivPriceImg);
            } else {
                showView(viewHolder.ivPriceDesc, viewHolder.ivPriceImg);
            }
        }
    }

    /**
     * 开启旋转动画
     *
     * @param view
     */
    private void startAnimation(View view, View imageView) {
        // Direction depends on the view's visibility before it changes: visible rotates 0 to 180,
        // hidden rotates 180 to 0, pivoting on the arrow's centre. fillAfter keeps the final angle
        // once the 30 ms run ends.
        if (view.getVisibility() == View.VISIBLE) {
            animation = new RotateAnimation(0, 180f, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        } else {
            animation = new RotateAnimation(180f, 0, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        }
        animation.setDuration(30);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    private void closeView(View view, ImageView imageView) {
        Animation animationClose = AnimationUtils.loadAnimation(mContent, R.anim.collapse);
        // The rotation starts while the view is still visible, so the arrow turns 0 to 180 before
        // the view is hidden.
        startAnimation(view, imageView);
        view.setVisibility(View.GONE);
        view.setAnimation(animationClose);
    }

    private void showView(View view, ImageView imageView) {
        Animation animationShow = AnimationUtils.loadAnimation(mContent, R.anim.expand);
        // The rotation starts while the view is still hidden, so the arrow turns 180 to 0 before
        // the expand animation runs and the view is shown.
        startAnimation(view, imageView);
        view.startAnimation(animationShow);
        view.setVisibility(View.VISIBLE);
    }
}
