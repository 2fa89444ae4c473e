package com.sh.wcc.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;

import java.io.File;

/**
 * 根据url动态加载图片
 */
public class GlideHelper {

    private static final String Tag = "GlideHelper";

    /**
     * Uses the product card placeholder, the same drawable as loadProductImage.
     */
    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.img_product_card_placeholder);
    }

    public static void loadProductImage(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.img_product_card_placeholder);
    }

    public static void loadBannerImage(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.img_banner_placeholder);
    }

    public static void loadDetailBannerImage(ImageView imageView, String url) {
        loadImage(imageView, url, R.drawable.ic_detail_banner_default_placeholder);
    }

    /**
     * The error drawable also stands in when the URL is null or empty; Glide then loads that
     * resource directly, with no thumbnail.
     */
    public static void loadImage(ImageView imageView, String url, int errorImage) {
        RequestOptions options;
        if (TextUtils.isEmpty(url)) {
            Glide.with(WccApplication.getContext())
                    .load(errorImage)
                    .into(imageView);

        } else {
            // The host check searches the whole string. For example, ".../a.jpg!/fw/300" becomes
            // ".../a.jpg!/fw/300/format/webp", while ".../a.jpg" becomes ".../a.jpg!/format/webp".
            if (url.indexOf("img01.wconceptimg.cn") > -1) {
                if (url.lastIndexOf("!/fw") > -1) {
                    url = url + "/format/webp";
                } else {
                    url = url + "!/format/webp";
                }
            }

            if (url.indexOf("http://") > -1) {
                url = url.replace("http://", "https://");
            }

            options = new RequestOptions().error(errorImage);
            // thumbnail(0.1f) loads the same image at a tenth of the target size in parallel and
            // shows it until the full image arrives.
            Glide.with(WccApplication.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);

        }
    }

    /**
     * The URL is passed as given, without the host suffix or the https rewrite, and the result is
     * cropped to a circle.
     */
    public static void loadChatUserImage(ImageView imageView, String url, int errorImage) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .error(errorImage);
        Glide.with(WccApplication.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载支持Gif的图片
     */
    public static void loadImageSuportGif(ImageView imageView, String url) {

        // The banner placeholder serves as both the empty-URL image and the error image here.
        if (TextUtils.isEmpty(url)) {
            Glide.with(WccApplication.getContext())
                    .load(R.drawable.img_banner_placeholder)
                    .into(imageView);
        } else {

            // Only a lowercase or fully uppercase ".gif" anywhere in the URL selects GIF decoding.
            // Such URLs get the https rewrite but never the WebP suffix, and a mixed case such as
            // ".Gif" takes the bitmap branch.
            if (url.lastIndexOf(".gif") > -1 || url.lastIndexOf(".GIF") > -1) {

                if (url.indexOf("http://") > -1) {
                    url = url.replace("http://", "https://");
                }
                RequestOptions options = new RequestOptions().error(R.drawable.img_banner_placeholder);

                Glide.with(WccApplication.getContext())
                        .asGif()
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);

            } else {
                if (url.indexOf("img01.wconceptimg.cn") > -1) {
                    // A URL that already has a "!/fw" segment gets the suffix without another "!".
                    if (url.lastIndexOf("!/fw") > -1) {
                        url = url + "/format/webp";
                    } else {
                        url = url + "!/format/webp";
                    }
                }

                if (url.indexOf("http://") > -1) {
                    url = url.replace("http://", "https://");
                }
                RequestOptions options = new RequestOptions().error(R.drawable.img_banner_placeholder);

                Glide.with(WccApplication.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(imageView);

            }
        }
    }

    /**
     * px and py are the target size in pixels, and fitCenter scales the image to fit inside it,
     * for the fallback resource as well.
     */
    public static void loadImage(ImageView imageView, String url, int errorImage, int px, int py) {
        RequestOptions options;
        if (TextUtils.isEmpty(url) == true) {          //默认显示的图片
            options = new RequestOptions()
                    .fitCenter()
                    .override(px, py);
            Glide.with(WccApplication.getContext())
                    .asBitmap()

                    .load(errorImage)
                    .apply(options)
                    .into(imageView);

        } else {
            if (url.indexOf("img01.wconceptimg.cn") > -1) {
                if (url.lastIndexOf("!/fw") > -1) {
                    url = url + "/format/webp";
                } else {
                    url = url + "!/format/webp";
                }
            }

            if (url.indexOf("http://") > -1) {
                url = url.replace("http://", "https://");
            }
            options = new RequestOptions()
                    .fitCenter()
                    .error(errorImage)
                    .override(px, py);
            Glide.with(WccApplication.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        }
    }

    /**
     * Loads a local file with no URL rewriting and no empty check.
     */
    public static void loadImage(ImageView imageView, File file, int errorImage) {
        RequestOptions options;

        options = new RequestOptions()
                .error(errorImage);
        Glide.with(WccApplication.getContext())
                .asBitmap()
                .load(file)
                .apply(options)
                .thumbnail(0.1f)
                .into(imageView);
    }


    /**
     * dontTransform clears any transformation set earlier on the options, so tran is the only one
     * applied, on both the fallback and the URL path.
     */
    public static void loadImage(ImageView imageView, String url, int errorImage, Transformation tran) {
        RequestOptions options;
        if (TextUtils.isEmpty(url) == true) {          //默认显示的图片
            options = new RequestOptions()
                    .dontTransform()
                    .transform(tran);
            Glide.with(WccApplication.getContext())
                    .asBitmap()
                    .load(errorImage)
                    .apply(options)
                    .into(imageView);
        } else {
            if (url.indexOf("img01.wconceptimg.cn") > -1) {
                if (url.lastIndexOf("!/fw") > -1) {
                    url = url + "/format/webp";
                } else {
                    url = url + "!/format/webp";
                }
            }

            if (url.indexOf("http://") > -1) {
                url = url.replace("http://", "https://");
            }
            options = new RequestOptions()
                    .error(errorImage)
                    .dontTransform()
                    .transform(tran);
            Glide.with(WccApplication.getContext())
                    .asBitmap()
                    .load(url)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(imageView);
        }
    }

    /**
     * Called once per download, with the decoded bitmap or with null when loading failed.
     */
    public interface ImageLoadListener {
        void success(Bitmap bitmap);
    }


    /**
     * Loads the bitmap at its own size rather than a view's size, and the URL is not rewritten.
     */
    public static void download(final String url, final ImageLoadListener imageLoadListener) {
        Glide.with(WccApplication.getContext())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        imageLoadListener.success(bitmap);

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load is reported through success with null, so the callback has
                        // to check for null.
                        imageLoadListener.success(null);
                    }


                });
    }
}
