/*
 * Builds a product detail screen as a RecyclerView list with a fixed four rows: the notice block,
 * a web page with an optional tag banner above it, the shopping instructions and price section,
 * and the comments block. Row content is built while the view holder is created, reading the
 * ProductDetail passed to the constructor. The bind method only acts for the image and video
 * types. The notice helper object is kept so that recommendation data arriving later can be pushed
 * into a row that already exists. Downloaded description bitmaps go into a URL-keyed map, and
 * release() recycles them.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.product.DetailBrandResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductTag;
import com.sh.wcc.view.main.PostWebViewCallBack;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.initData.InitProductCommentsData;
import com.sh.wcc.view.product.initData.InitProductNoticeData;
import com.sh.wcc.view.product.viewholder.CommentsViewHolder;
import com.sh.wcc.view.product.viewholder.NoticeViewHolder;
import com.sh.wcc.view.widget.DetailRecyclerView;
import com.viewpagerindicator.IconPageIndicator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * description: 商品详情页面
 */

public class ProductDetailAdapter extends BaseRecyclerViewAdapter {

    /**
     * View-type codes used by getBasicItemType and by the create and bind branches. Each value
     * must be distinct, or two branches would share one layout.
     */
    public static final int TYPE_NOTICE = 10001;//商品详情头部
    public static final int TYPE_COMMENTS = 10002;//评论模块
    public static final int TYPE_DETAIL = 10003;//详情头部
    public static final int TYPE_DETAIL_IMAGE = 10004;//详情图片
    public static final int TYPE_DETAIL_VIDEO = 10005;//视频
    public static final int TYPE_DETAIL_ACCOUNT = 10006;//购物须知与价格说明
    public static final int TYPE_DETAIL_WEBVIEW = 1007;

    public static final int ACTIVITY_PRODUCT_DETAIL = 1001;
    /**
     * Holds description-image bitmaps keyed by their URL. The image bind branch fills it after a
     * download, and release() recycles and clears it.
     */
    private HashMap<String, Bitmap> cache = new HashMap<>();
    /**
     * Video address read by the video bind branch, which may rewrite it there.
     */
    private String videoPath;
    private final Context mContext;
    private ProductDetail productDetail;
    private DetailRecyclerView recyclerView;
    /**
     * With a maximum of Integer.MAX_VALUE and LruCache's default size of one per entry, this cache
     * in practice never evicts for size.
     */
    private LruCache<String, Bitmap> lruCache;
    /**
     * Screen size is read once at construction and later sizes the banner, the price image and the
     * description images. A later display change does not update it.
     */
    private int screenWidth  ;
    private int screenHeight ;



    /**
     * 获取系统屏幕尺寸
     */
    public ProductDetailAdapter(Context mContext, final ProductDetail productDetail,
                                DetailRecyclerView recyclerView) {
        this.mContext = mContext;
        this.productDetail = productDetail;
        this.recyclerView = recyclerView;
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        lruCache = new LruCache<>(Integer.MAX_VALUE);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Stores the bitmap only if the key is absent, so the first bitmap for a key wins. To replace
     * one, call removeBitmapFromMemory first. LruCache rejects a null key or value with a
     * NullPointerException.
     */
    public void addBitmapToMemory(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            lruCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return lruCache.get(key);
    }

    public void removeBitmapFromMemory(String key) {
        lruCache.remove(key);
    }

    /**
     * 释放内存图片的方法
     */
    public void release() {
        if (cache != null) {
            Collection<Bitmap> bitmaps = cache.values();
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            cache.clear();
        }
    }

    /**
     * If the notice row already exists, the new data goes straight into its helper. If it comes
     * earlier, only the field is set.
     */
    public void setRecommendData(DetailBrandResponse recommendData) {
        this.recommendData = recommendData;
        if (productHeadHolder != null) {
            productHeadHolder.initModuleNoticeLeftData(recommendData);
            productHeadHolder.initDetailRecommendData(recommendData);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateHeaderViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Each branch fills its row here rather than in onBindBasicItemView, so the row shows
        // productDetail as it was when the holder was made. A new notice holder replaces
        // productHeadHolder.
        if (viewType == TYPE_NOTICE) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.module_recycle_item_notice, parent, false);
            NoticeViewHolder notice = new NoticeViewHolder(view);
            productHeadHolder = InitProductNoticeData.newInstance(mContext, notice, productDetail, recyclerView);
            productHeadHolder.initNoticeData();
            return notice;
        } else if (viewType == TYPE_COMMENTS) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.module_recycle_item_comment, parent, false);
            CommentsViewHolder holder = new CommentsViewHolder(view);
            // The comments helper gets this adapter as well as the detail data.
            productCommentHolder = InitProductCommentsData.newInstance(mContext, holder, productDetail, this);
            productCommentHolder.initData();
            return holder;
        } else if (viewType == TYPE_DETAIL_ACCOUNT) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.module_recycle_item_detail_account, parent, false);
            final DetailAccountViewHolder detailAccountViewHolder = new DetailAccountViewHolder(view);
            // The instructions row reacts to taps only when the product has an instructions link.
            // Otherwise it has no listener.
            if (!TextUtils.isEmpty(productDetail.shopping_instructions)) {
                detailAccountViewHolder.rvPostLikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        BannerUrlDispatcher.dispatch(mContext, productDetail.shopping_instructions);
                    }
                });
            }
            //价格说明
            if (!TextUtils.isEmpty(productDetail.product_price_notice)) {
                // The price image is loaded up front. Tapping the title toggles it, and its
                // current visibility decides whether to collapse or expand it.
                GlideHelper.loadImage(detailAccountViewHolder.ivPriceDesc, productDetail.product_price_notice);

                detailAccountViewHolder.rvPriceTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (detailAccountViewHolder.ivPriceDesc.getVisibility() == View.VISIBLE) {
                            closeView(detailAccountViewHolder.ivPriceDesc, detailAccountViewHolder.ivPriceImg);
                        } else {
                            showView(detailAccountViewHolder.ivPriceDesc, detailAccountViewHolder.ivPriceImg);
                        }

                    }
                });
            } else {
                // With no price notice, the whole price section is hidden instead of showing an
                // empty toggle.
                detailAccountViewHolder.lvPriceDesc.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(detailAccountViewHolder.lvPriceDesc, View.GONE);
            }


            return detailAccountViewHolder;
        } else if (viewType == TYPE_DETAIL_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.module_recycle_item_detail_video_view, parent, false);

            return new VideoViewHolder(view);
        } else if (viewType == TYPE_DETAIL_WEBVIEW) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_detail_recycleview_webview, parent, false);

            ViewPager viewPager = ((ViewPager) view.findViewById(R.id.banner_pager));
            IconPageIndicator circlePageIndicator = (IconPageIndicator) view.findViewById(R.id.indicator);
            View indicatorLayout = view.findViewById(R.id.indicator_layout);
            View childAtViewPager = view.findViewById(R.id.banner);

            // The banner height is the screen width times 0.30944446. For a 1080-pixel width that
            // gives 334.2, which is cast down to 334 px.
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.30944446F));
            viewPager.setLayoutParams(relLayoutParams);
            // The banner is built only when the tag has a non-empty banner image. Otherwise its
            // container is hidden and the web page fills the row.
            if (productDetail.product_tag != null && !TextUtils.isEmpty(productDetail.product_tag.banner)) {
                bindBanner(productDetail.product_tag, viewPager, circlePageIndicator, indicatorLayout);
            } else {
                childAtViewPager.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(childAtViewPager, View.GONE);
            }


            final WebViewHolder webViewHolder = new WebViewHolder(view);
            WebViewClient webClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    if (url.startsWith("ptapp://")) {
                        return true;
                    }
                    boolean dispatch = BannerUrlDispatcher.dispatch(mContext, url);
                    if (dispatch) {
                        return true;
                    } else {
                        return false;
                    }

                }
            };

            webViewHolder.webView.setWebViewClient(webClient);
            PostWebViewCallBack.initWebView(webViewHolder.webView);

            // The page address is the API endpoint plus the product id, so each product row loads
            // its own server-rendered page.
            String urlWebs = Api.getEndPoint() + "/catalog/product/viewappv2/id/" + productDetail.getProduct_id();

            webViewHolder.webView.loadUrl(urlWebs);
            // Each VdsAgent call sits next to the real call it mirrors, for the analytics SDK.
            // Keep such pairs together when changing a call.
            VdsAgent.loadUrl(webViewHolder.webView, urlWebs);
            WebChromeClient webchromeclient = new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    VdsAgent.onProgressChangedStart(view, newProgress);
                    // The loading overlay is hidden once progress reaches 100. Nothing in this
                    // class shows it again.
                    if (newProgress == 100) {
                        webViewHolder.progressbarLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(webViewHolder.progressbarLayout, View.GONE);
                    }
                    VdsAgent.onProgressChangedEnd(view, newProgress);
                }
            };
            webViewHolder.webView.setWebChromeClient(webchromeclient);
            VdsAgent.setWebChromeClient(webViewHolder.webView, webchromeclient);
            return webViewHolder;
        }


        // Any type not matched above falls through to the description-image layout.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.module_recycle_item_detail_image, parent, false);
        return new ImageVeiwHolder(view);
    }

    /**
     * Wraps the single product tag in a one-item banner list and binds the pager and indicator to
     * it.
     */
    private void bindBanner(ProductTag product_tag, ViewPager viewPager, IconPageIndicator circlePageIndicator, View indicatorLayout) {
        List<BannerItem> list = new ArrayList();
        list.add(new BannerItem(product_tag.link_url, product_tag.banner, product_tag.image_name));
        BannerAdapter bannerAdapter = new BannerAdapter(mContext, list);
        viewPager.setAdapter(bannerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.notifyDataSetChanged();
        //广告图少于2时隐藏指示器
        if (list.size() < 2) {
            indicatorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(indicatorLayout, View.GONE);
        }
        bannerAdapter.setBannerItemClickListener(new BannerAdapter.BannerItemClickListener() {
            @Override
            public void onItemClick(BannerItem item) {
                // The tracking label joins the category, title, url and image url with
                // underscores, for example "cat_title_url_img".
                BannerUrlDispatcher.dispatch(mContext, item.url, "home_top_banners", WccConfigDispatcher.getCategoryString(mContext)
                        + "_" + item.title + "_" + item.url + "_" + item.image_url, item.effective_at, item.expire_at);
            }
        });
    }

    @Override
    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderView(holder, position);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The notice, comments, detail and account branches are left empty because those rows were
        // filled when created.
        if (getBasicItemType(position) == TYPE_NOTICE) {
        } else if (getBasicItemType(position) == TYPE_COMMENTS) {

        } else if (getBasicItemType(position) == TYPE_DETAIL) {

        } else if (getBasicItemType(position) == TYPE_DETAIL_ACCOUNT) {
        } else if (getBasicItemType(position) == TYPE_DETAIL_IMAGE) {
            final ImageVeiwHolder imageVeiwHolder = (ImageVeiwHolder) holder;
            // Row positions are offset by one into the description images, so position 1 reads
            // index 0. The array must hold at least position entries.
            final String pathUrl = productDetail.getDescriptionImages()[position - 1];
            if (!TextUtils.isEmpty(pathUrl)) {
                // A cached bitmap is shown at once. Otherwise the image is downloaded, shown and
                // cached, and a null or recycled result hides the image. An empty URL leaves the
                // view untouched.
                final Bitmap cachedBitmap = cache.get(pathUrl);
                if (cachedBitmap != null) {
                    imageVeiwHolder.imageView.setImageBitmap(cachedBitmap);
                    imageVeiwHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    //图片加载
                    GlideHelper.download(pathUrl, new GlideHelper.ImageLoadListener() {
                        @Override
                        public void success(Bitmap bitmap) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                imageVeiwHolder.imageView.setImageBitmap(bitmap);
                                imageVeiwHolder.imageView.setVisibility(View.VISIBLE);
                                cache.put(pathUrl, bitmap);
                            } else {
                                imageVeiwHolder.imageView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

        } else if (getBasicItemType(position) == TYPE_DETAIL_VIDEO) {
            // With no video path the row stays as it is. Otherwise any previous playback on the
            // reused player is released before setup.
            if (!TextUtils.isEmpty(videoPath)) {
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                if (videoViewHolder.videoView != null) {
                    videoViewHolder.videoView.release();
                }
                ((ProductDetailActivity) mContext).setJcVideo(videoViewHolder.videoView);
                if (videoPath.startsWith("https")) {
                    videoPath = videoPath.replace("https", "http");
                }
                // The cover image is loaded only when the player accepts the address.
                boolean isSetUp = videoViewHolder.videoView.setUp(videoPath, 1, "");
                //加载封面图片的逻辑
                if (isSetUp) {
                    GlideHelper.loadImage(videoViewHolder.videoView.thumbImageView, productDetail.getImage_url());
                }
            }
        }
    }

    private RotateAnimation animation;

    /**
     * 动画
     */
    private void startAnimation(View expandView, View rotatedHolder) {

        if (expandView.getVisibility() == View.VISIBLE) {
            animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        //动画的执行时间
        animation.setDuration(30);
        //设置一个动画效果执行完毕后，View对象保留在终止的位置。
        animation.setFillAfter(true);
        //设置插补器
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        rotatedHolder.startAnimation(animation);

    }

    /**
     * Must run while the section is visible. The arrow rotation is started before the visibility
     * changes, because startAnimation reads that visibility. The collapse animation is only
     * attached with setAnimation, not started.
     */
    private void closeView(View expandView, ImageView rotatedHolder) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.collapse);
        startAnimation(expandView, rotatedHolder);
        expandView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(expandView, View.GONE);
        expandView.setAnimation(animation);
    }

    /**
     * Must run while the section is hidden. The arrow is rotated first, then the expand animation
     * starts and the section becomes visible.
     */
    private void showView(View expandView, ImageView rotatedHolder) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.expand);
        startAnimation(expandView, rotatedHolder);
        expandView.startAnimation(animation);
        expandView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(expandView, View.VISIBLE);
    }

    @Override
    public int getBasicItemCount() {
        // The list always has four rows, whatever the product data holds.
        return 4;
    }

    @Override
    public int getBasicItemType(int position) {
        // Fixed layout: 0 notice, 1 web page, 2 instructions and price, and 3 or any other
        // position the comments block.
        if (position == 0) {
            return TYPE_NOTICE;
        } else if (position == 1) {
            return TYPE_DETAIL_WEBVIEW;
        } else if (position == 2) {
            return TYPE_DETAIL_ACCOUNT;
        }
        return TYPE_COMMENTS;
    }

    @Override
    public boolean useHeader() {
        // No header row is used, so the header overrides above only defer to the base class.
        return false;
    }

    /**
     * 商品详情头部
     */
    private InitProductNoticeData productHeadHolder;
    private InitProductCommentsData productCommentHolder;
    /**
     * Last recommendation data passed to setRecommendData.
     */
    public DetailBrandResponse recommendData;

    class ImageVeiwHolder extends RecyclerView.ViewHolder {
        public View topLineView;
        public ImageView imageView;

        /**
         * The image is capped at the screen width taken when the adapter was built.
         */
        public ImageVeiwHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivDetailImage);
            imageView.setMaxWidth(screenWidth);
        }
    }

    class WebViewHolder extends RecyclerView.ViewHolder {
        WebView webView;
        View progressbarLayout;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            // The WebView and its loading overlay are used by the web page branch and by its
            // progress callback.
            webView = (WebView) itemView.findViewById(R.id.header_web);
            progressbarLayout = itemView.findViewById(R.id.progressbarLayout);
        }
    }

    class DetailAccountViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPriceImg;
        public RelativeLayout rvPriceTitleView;
        public ImageView ivPriceDesc;
        public LinearLayout lvPriceDesc;
        public RelativeLayout rvPostLikeView;

        public DetailAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            rvPostLikeView = ((RelativeLayout) itemView.findViewById(R.id.rvPostLikeView));
            lvPriceDesc = ((LinearLayout) itemView.findViewById(R.id.lvPriceDesc));
            rvPriceTitleView = ((RelativeLayout) itemView.findViewById(R.id.rvPriceTitleView));
            ivPriceImg = ((ImageView) itemView.findViewById(R.id.ivPriceImg));
            ivPriceDesc = ((ImageView) itemView.findViewById(R.id.ivPriceDesc));
            // The price image is sized to full screen width, with its height at 818/1080 of that
            // width. A 1080 width gives 818, and a 720 width gives 588960/1080, which is 545 after
            // integer division.
            ivPriceDesc.getLayoutParams().width = screenWidth;
            ivPriceDesc.getLayoutParams().height = screenWidth * 818 / 1080;
        }
    }

    RelativeLayout.LayoutParams imagePostion0params = null;

    class VideoViewHolder extends RecyclerView.ViewHolder {
        public JCVideoPlayerStandard videoView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            // The player is taken from the row layout. The video bind branch releases and sets it
            // up again on each bind.
            videoView = ((JCVideoPlayerStandard) itemView.findViewById(R.id.mVideoView));
        }
    }

}
