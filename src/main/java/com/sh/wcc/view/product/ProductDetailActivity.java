/*
 * Shows one product's detail page: a scrolling list of product sections under a toolbar that fades
 * in as the list scrolls, three tabs that both follow and drive the list position, and a bottom
 * bar whose buttons change with the product's sale state. Launchers pack either just an id or a
 * placeholder product into the intent. initData builds a provisional adapter from that
 * placeholder, then asks the presenter for the full detail, and loadSuccess rebuilds the bar and
 * the adapter from the result. mIsFinishApiLoading blocks purchase, cart and share taps until a
 * detail or like request has returned. Pulling down past the header opens a dialog of recently
 * viewed products fetched by loadFootPrint, and finish always hands the list position and like
 * state back to the caller.
 */
package com.sh.wcc.view.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PProductDetail;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.product.DetailBrandResponse;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductEventBus;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.ProductDetailAdapter;
import com.sh.wcc.view.cart.CartActivity;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.footprint.DropDownMultiPagerView;
import com.sh.wcc.view.widget.DetailRecyclerView;
import com.sh.wcc.view.widget.SuperSwipeRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnOptionListener so the ProductOption dialogs it opens report a successful
 * add-to-cart back through onAddToCartSuccess.
 */
public class ProductDetailActivity extends BaseActivity<PProductDetail> implements View.OnClickListener, ProductOption.OnOptionListener {

    public static final String PARAM_PRODUCT_ID = "PARAM_PRODUCT_ID";
    /**
     * Result extra written by finish from the favorite button's selected state, next to the list
     * position the caller passed in, so a list can update the row it opened.
     */
    public static final String PARAM_IS_LIKE = "PARAM_IS_LIKE";
    public static final String PARAM_PRODUCT_NAME = "PARAM_PRODUCT_NAME";
    public static final String PARAM_PRODUCT_POSITION_IN_LIST = "PARAM_PRODUCT_POSITION_IN_LIST";
    public final static int ACTIVITY_REVIEW_CREATE = 1001;
    public final static int ACTIVITY_COMMENT_CREATE_LEVEL2 = 1002;
    public final static int ACTIVITY_COMMENT_CREATE_LEVEL3 = 1003;
    /**
     * Intent key whose text matches the literal key imgSwitchStartProduct writes, so initData
     * reads the same extra through this constant.
     */
    public final static String ACTIVITY_IMGSWITCHER_DETSILS = "img_switch_details";
    /**
     * Marker value: when the img_switch_details extra equals it, initData schedules the WeChat
     * share of a review.
     */
    public final static int ACTIVITY_IMGSWITCH_EdIT = 1005;
    public static final String PARAM_PRODUCT_CTYPE = "param_product_ctype";
    public static final String PARAM_PRODUCT_CID = "param_product_cid";
    public SuperSwipeRefreshLayout ptrLayout;
    private ImageView ivErrorLayoutView;
    /**
     * Either the placeholder built from intent extras or the fetched detail; null until one of
     * them exists, and many handlers return early on null.
     */
    public ProductDetail productDetail;
    public TextView tv_cart_number;
    public JCVideoPlayerStandard jcVideoPlayerStandard;
    /**
     * Estimated vertical offset of the list in pixels, recomputed by getDistance on every scroll
     * callback.
     */
    private int scrollDistance;
    /**
     * Set true once a detail or like request returns, whether it succeeded or failed;
     * isFinishLoading reads it to gate taps, and nothing here sets it back to false.
     */
    private boolean mIsFinishApiLoading = false;
    private int mProductId;
    private RelativeLayout toolbar;
    private TabLayout tabLayout;
    /**
     * Measured toolbar height, the scroll range over which the toolbar background fades from
     * transparent to opaque.
     */
    private int height;
    private RelativeLayout right_reward_view;
    private RelativeLayout left_btn_layout;
    private RelativeLayout right_btn_layout;
    private DetailRecyclerView mRecyclerView;
    private int mWidth;
    private LinearLayoutManager mLayoutManager;
    private TextView tvRewardPoint;
    private TextView tvPresaleShow;
    private Button mFavoriteButton;
    private Button mTopButton;
    private RelativeLayout mCartLayout;
    private RelativeLayout rvProductPriceView;
    private RelativeLayout rvGroupPriceView;
    private TextView tvGroupNumber;
    private TextView tvGroupPrice;
    private Button addToCartButton;
    private TextView tvPrice;
    private ProductDetailAdapter productDetailAdapter;
    /**
     * Recently viewed products; starts empty and is replaced as a whole by each successful
     * loadFootPrint.
     */
    private List<ProductItem> footPrints = new ArrayList<>();
    /**
     * Position of the opened product in the caller's list; defaults to 0 and is returned unchanged
     * by finish.
     */
    private int mProductPositionInList;
    private int my = 0;
    /**
     * While false, scroll callbacks leave the tab indicator alone; setRecyclerViewPosition clears
     * it for 200 ms so a programmatic jump does not move the tab the user picked.
     */
    private boolean smoothScroll = true;
    /**
     * Height of the first measured row, cached once (0 means not yet measured) and used as the
     * height of every row in getDistance.
     */
    private int firstItemHeight;
    /**
     * Pull-arrow state: true while the arrow is at rest and may rotate to 180 degrees once the
     * pull passes the header height.
     */
    boolean footIsObjAnmatitor = true;
    /**
     * True once the forward rotation has finished, which allows the reverse rotation when the pull
     * falls back below the header height.
     */
    boolean footIsObjAnmatitor2 = false;
    /**
     * Main-thread handler for the delayed review share and the delayed reset of smoothScroll.
     */
    private Handler handler = new Handler();
    private int cType;
    private int cId;
    private String shareName;
    private String url;

    /**
     * Only the id goes into the intent, so initData has no placeholder and shows the error view
     * until the detail arrives. context is cast to Activity, so a non-Activity context throws
     * ClassCastException.
     */
    public static void start(Context context, int productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        ((Activity) context).startActivity(intent);
    }

    public static void start(Context context, ProductItem productItem, String source) {
        // Delegates with an empty extra, which the full overload replaces by the product id.
        ProductDetailActivity.start(context, productItem, source, "");
    }

    public static void start(Context context, ProductItem productItem, String source, String extraInfo) {
        // Delegates with request code -1, which the full overload treats as a plain start without
        // a result.
        ProductDetailActivity.start(context, productItem, source, extraInfo, -1);
    }

    /**
     * Copies the list item's summary fields into the intent and sets is_navite so initData can
     * build a placeholder page before the network reply. EXTRA_INFO falls back to the product id
     * as text, for example "123" for product 123, when extra is null or empty. With requestCode -1
     * any Context works; otherwise context must be an Activity for startActivityForResult.
     */
    public static void start(Context context, ProductItem productItem, String source, String extra, int requestCode) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(PARAM_PRODUCT_ID, productItem.product_id);
        intent.putExtra("name", productItem.name);
        intent.putExtra("brandName", productItem.brand_name);
        intent.putExtra("price", productItem.final_price);
        // Cast to float because initData reads this key with getFloatExtra.
        intent.putExtra("original_price", (float) productItem.price);
        intent.putExtra("image_url", productItem.image_url);
        intent.putExtra("send_type", productItem.send_type);
        intent.putExtra("is_navite", true);
        intent.putExtra(SOURCE, source);
        if (TextUtils.isEmpty(extra)) {
            intent.putExtra(EXTRA_INFO, String.valueOf(productItem.product_id));
        } else {
            intent.putExtra(EXTRA_INFO, extra);
        }
        if (requestCode == -1) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Launch path for sharing a review: besides the placeholder fields it carries the review id
     * and share name, and imgSwitchDetails equal to ACTIVITY_IMGSWITCH_EdIT makes initData post a
     * WeChat share one second after start. No brand name is passed, so the placeholder's brand
     * stays null.
     */
    public static void imgSwitchStartProduct(Context context, int productId, String name, String sharename, String reviewId, float final_price, float original_price, String image_url, int send_type, int imgSwitchDetails) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(PARAM_PRODUCT_ID, productId);
        intent.putExtra("name", name);
        intent.putExtra("sharename", sharename);
        intent.putExtra("review_id", reviewId);
        intent.putExtra("price", final_price);
        intent.putExtra("original_price", original_price);
        intent.putExtra("image_url", image_url);
        intent.putExtra("send_type", send_type);
        intent.putExtra("img_switch_details", imgSwitchDetails);
        intent.putExtra("is_navite", true);
        context.startActivity(intent);
    }

    @Override
    public PProductDetail newP() {
        return new PProductDetail();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing id reads as 0; cType and cId also default to 0 and are forwarded unchanged to
        // getProductDetail in loadData.
        mProductId = getIntent().getIntExtra(PARAM_PRODUCT_ID, 0);
        cType = getIntent().getIntExtra(PARAM_PRODUCT_CTYPE, 0);
        cId = getIntent().getIntExtra(PARAM_PRODUCT_CID, 0);
        setObject_type(EventManager.Product);
        setObject_id(mProductId + "");
        boolean isNavite = getIntent().getBooleanExtra("is_navite", false);
        // The placeholder uses the single image_url as a one-element image array, so it has an
        // image list before the real detail replaces it.
        if (isNavite) {
            productDetail = new ProductDetail();
            productDetail.setProduct_id(mProductId);
            productDetail.setName(getIntent().getStringExtra("name"));
            productDetail.setBrand_name(getIntent().getStringExtra("brandName"));
            productDetail.setFinal_price(getIntent().getFloatExtra("price", 0));
            productDetail.setOriginal_price(getIntent().getFloatExtra("original_price", 0));
            String image_url = getIntent().getStringExtra("image_url");
            productDetail.setImage_url(image_url);
            String[] imgs = new String[]{image_url};
            productDetail.setImages(imgs);
        }
        mProductPositionInList = getIntent().getIntExtra(PARAM_PRODUCT_POSITION_IN_LIST, 0);

        ivErrorLayoutView = (ImageView) findViewById(R.id.ivErrorLayoutView);
        // Tapping the error image retries the detail and cart-count requests through loadData.
        ivErrorLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        tv_cart_number = (TextView) findViewById(R.id.tv_cart_number);
        mTopButton = (Button) findViewById(R.id.top_button);
        mTopButton.setOnClickListener(this);
        mFavoriteButton = (Button) findViewById(R.id.favorite_button);
        mFavoriteButton.setOnClickListener(this);
        mCartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        mCartLayout.setOnClickListener(this);
        rvProductPriceView = (RelativeLayout) findViewById(R.id.rvProductPriceView);
        rvProductPriceView.setOnClickListener(this);
        rvGroupPriceView = (RelativeLayout) findViewById(R.id.rvGroupPriceView);
        rvGroupPriceView.setOnClickListener(this);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_button);
        addToCartButton.setOnClickListener(this);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvGroupPrice = (TextView) findViewById(R.id.tvGroupPrice);
        tvGroupNumber = (TextView) findViewById(R.id.tvGroupNumber);

        toolbar = (RelativeLayout) findViewById(R.id.ll_good_detail); // 控制滑动前后 title
        left_btn_layout = (RelativeLayout) findViewById(R.id.left_btn_layout);
        left_btn_layout.setOnClickListener(this);
        right_btn_layout = (RelativeLayout) findViewById(R.id.right_btn_layout);
        right_btn_layout.setOnClickListener(this);

        // refresh
        ptrLayout = (SuperSwipeRefreshLayout) findViewById(R.id.ptrlayout);
        // recyclerview
        mRecyclerView = (DetailRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //右边奖励积分
        right_reward_view = (RelativeLayout) findViewById(R.id.right_reward_view);
        right_reward_view.setOnClickListener(this);
        tvRewardPoint = (TextView) findViewById(R.id.tvRewardPoint);
        tvPresaleShow = (TextView) findViewById(R.id.tvPresaleShow);
        // With a placeholder the error image is hidden at once and a provisional adapter is shown;
        // loadSuccess later installs a new adapter built from the fetched detail.
        if (productDetail != null) {
            ivErrorLayoutView.setVisibility(View.GONE);
            productDetailAdapter = new ProductDetailAdapter(ProductDetailActivity.this, productDetail, mRecyclerView);
            mRecyclerView.setAdapter(productDetailAdapter);
        }
        // initListeners runs before initTitle, but its scroll listener only touches tabLayout when
        // the list scrolls, after initTitle has assigned it.
        initListeners();
        initTitle();
        initView();
        loadFootPrint();
        // The viewed-product record is only sent for logged-in users.
        if (WccApplication.isLogin()) {
            getP().addProductViewed(mProductId);//商品足迹添加
        }
        //***************创建优品分享信息 ********************//
        int img_switch_details = getIntent().getIntExtra(ACTIVITY_IMGSWITCHER_DETSILS, 0);
        // The share runs 1000 ms later on the main thread; its URL joins the endpoint, the review
        // id and the current user's id as recommend_id, and an IOException from the share is only
        // printed.
        if (img_switch_details == ACTIVITY_IMGSWITCH_EdIT) {
            final String review_id = getIntent().getStringExtra("review_id");
            shareName = getIntent().getStringExtra("sharename");
            final String shareTitle = getResources().getString(R.string.buyer_share_title);// 分享标题
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShareUtil shareUtil = new ShareUtil(ProductDetailActivity.this);
                    String url = Api.getEndPoint() + "/event/usershow/view/id/" + review_id + "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
                    try {
                        shareUtil.shareWeChat(shareTitle, shareName, url, productDetail.getImage_url(), ShareUtil.getCouponWeChat(ProductDetailActivity.this, review_id));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }

    }

    private void initTitle() {
        tabLayout = (TabLayout) findViewById(R.id.tabs_head);
        // Adds the three tabs in order with only index 0 selected; the listener is attached
        // afterwards, so this initial selection logs no click event.
        for (int i = 0; i < 3; i++) {
            String title = null;
            switch (i) {
                case 0:
                    title = "商品";
                    break;
                case 1:
                    title = "详情";
                    break;
                case 2:
                    title = "评论";
                    break;
            }
            tabLayout.addTab(tabLayout.newTab().setText(title), i, i == 0);
        }
        // Selecting a tab logs a click event keyed by its index and jumps the list; reselecting
        // the current tab jumps again without logging.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "product_tab", "商品标签", "");
                } else if (position == 1) {
                    PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "detail_tab", "详情标签", "");
                } else {
                    PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "comment_tab", "评论标签", "");
                }
                setRecyclerViewPosition(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setRecyclerViewPosition(position);
            }
        });
        UIKit.reflexTabLayout(tabLayout);// 设置Tablayout两侧的padding值
    }

    /*根据position，定位RecyclerView*/

    public void setRecyclerViewPosition(int position) {
        // Sends a synthetic ACTION_CANCEL so any touch gesture in progress on the list is
        // cancelled before the programmatic jump.
        mRecyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Suspends tab syncing in onScrolled so the scroll callbacks caused by this jump do not
        // move the indicator.
        smoothScroll = false;
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Tab 2 jumps to the adapter's last item, tab 1 to item 1 and tab 0 to the top. Tabs 1 and
        // 2 add a 70dp top padding, the same inset onScrolled applies past 700 px, while tab 0
        // removes it.
        if (position == 2) {
            tabLayout.setScrollPosition(2, 0, true);
            mLayoutManager.scrollToPositionWithOffset(productDetailAdapter.getItemCount() - 1, 0);
            mRecyclerView.setPadding(0, Utils.dip2px(this, 70), 0, 0);
        } else if (position == 1) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
            mRecyclerView.setPadding(0, Utils.dip2px(this, 70), 0, 0);
            tabLayout.setScrollPosition(position, 0, true);
        } else {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
            mRecyclerView.setPadding(0, 0, 0, 0);
            tabLayout.setScrollPosition(position, 0, true);
        }
        // 200 ms later tab syncing resumes; scroll callbacks arriving inside that window leave the
        // indicator where this method set it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScroll = true;
            }
        }, 200);
    }

    private void loadFootPrint() {
        // Fetches the first page of up to 10 viewed products; the subscription ends when the
        // activity is destroyed, and on failure the previous list is kept.
        Api.getPapiService().getViewedList(1, 10)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        footPrints = productsResponse.items;
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }

    private void initView() {
        // The cart button starts disabled and gray; only loadSuccess can enable it, once the
        // product is known to be in stock and on the shelves.
        addToCartButton.setEnabled(false);
        addToCartButton.setBackgroundResource(R.color.gray);
        loadData();
        // Header view shown above the list while pulling; its arrow image and hint text are
        // animated by onPullDistance.
        final View headview1 = LayoutInflater.from(this).inflate(R.layout.ptrlayout_headview, null);
        final TextView tv = (TextView) headview1.findViewById(R.id.tv);
        final ImageView img = (ImageView) headview1.findViewById(R.id.img);
        final int padding = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
        headview1.setPadding(padding, padding, padding, padding);
        ptrLayout.setHeaderView(headview1);
        ptrLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is stopped at once: the pull only opens the footprint dialog or the
                // login screen and never reloads this page.
                ptrLayout.setRefreshing(false);
                if (!WccApplication.isLogin()) {
                    goLogin();
                } else {
                    // The product being viewed is taken out of the footprint list before the
                    // dialog shows the rest.
                    if (!footPrints.isEmpty()) {
                        for (int i = 0; i < footPrints.size(); i++) {
                            ProductItem productItem = footPrints.get(i);
                            if (productDetail.getProduct_id() == productItem.product_id) {
                                footPrints.remove(i);
                            }
                        }
                    }
                    DropDownMultiPagerView dialogF = new DropDownMultiPagerView(ProductDetailActivity.this, footPrints);
                    dialogF.show();
                    // Reports the shown dialog to the GrowingIO agent.
                    VdsAgent.showDialog(dialogF);
                }
            }

            @Override
            public void onPullDistance(int distance) {
                // Pulling past the header's height turns the arrow from 0 to 180 degrees over 500
                // ms and then changes the hint; falling back below turns it from 180 to 360, the
                // same look as the start. The two flags let each crossing start one animation and
                // let the reverse run only after the forward one ended. With a 120 px header, a
                // pull of 150 starts the forward turn and a later 100 starts the reverse.
                if (distance > headview1.getHeight()) {
                    if (footIsObjAnmatitor) {
                        footIsObjAnmatitor = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "rotation", 0.0F, 180.0F);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tv.setText("释放查看更多精彩");
                                footIsObjAnmatitor2 = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                } else {
                    if (footIsObjAnmatitor2) {
                        footIsObjAnmatitor2 = false;
                        ObjectAnimator animator = ObjectAnimator.ofFloat(img, "rotation", 180.0F, 360.0F);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tv.setText("下拉查看更多精彩");
                                footIsObjAnmatitor = true;
                            }
                        });
                        animator.setDuration(500).start();
                    }
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
    }

    /**
     * Stores the page's video player; onBackPressed and onPause only act on video once one has
     * been set here.
     */
    public void setJcVideo(JCVideoPlayerStandard jcVideo) {
        this.jcVideoPlayerStandard = jcVideo;
    }

    private void initListeners() {
        final View toolbar_bottom_line = findViewById(R.id.toobar_bottom_line);
        // Read once here and reused by every scroll callback as the end of the fade range.
        height = Utils.getMeasureHeight(toolbar);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset comes from getDistance on each callback rather than from adding up
                // dy.
                scrollDistance = getDistance(recyclerView);
                // Three bands: at the top or above, the toolbar and its line are fully transparent
                // and the tabs hidden; beyond the toolbar height both are opaque and the tabs
                // shown.
                if (scrollDistance <= 0) {
                    toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    toolbar_bottom_line.setBackgroundColor(Color.argb(0, 217, 217, 217));
                    tabLayout.setVisibility(View.GONE);
                } else if (scrollDistance > 0 && scrollDistance <= height) {
                    // Between 0 and the toolbar height, the background fades in linearly: alpha =
                    // 255 * scrollDistance / height. With height 200 and scrollDistance 50, the
                    // scale is 0.25, so alpha is 63 after truncation. Tab visibility is left as it
                    // was in this band.
                    float scale = (float) scrollDistance / height;
                    float alpha = (255 * scale);
                    toolbar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    toolbar_bottom_line.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white_color));
                    toolbar_bottom_line.setBackgroundColor(Color.argb(255, 217, 217, 217));
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // Passes the current offset on to the pull layout.
                ptrLayout.setTopHeight(scrollDistance);
                // Past 700 px the list gets a 70dp top padding and the back-to-top button appears;
                // at 700 or less both are removed. This runs on every scroll callback, so it
                // replaces whatever padding setRecyclerViewPosition set.
                if (scrollDistance > 700) {
                    mRecyclerView.setPadding(0, Utils.dip2px(ProductDetailActivity.this, 70), 0, 0);
                    mTopButton.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setPadding(0, 0, 0, 0);
                    mTopButton.setVisibility(View.GONE);
                }
                // The tab indicator follows the first visible row: the last basic row or later
                // means tab 2, row 0 means tab 0 and anything between means tab 1. With
                // getBasicItemCount() 5, row 4 selects tab 2 and row 2 selects tab 1.
                if (smoothScroll == true) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Log.e("TAG_Y", "----------" + firstVisibleItemPosition + "...." + lastVisibleItemPosition + "......." + (productDetailAdapter.getBasicItemCount() - 1));
                    if (firstVisibleItemPosition >= productDetailAdapter.getBasicItemCount() - 1) {
                        tabLayout.setScrollPosition(2, 0, true);
                    } else if (firstVisibleItemPosition == 0) {
                        tabLayout.setScrollPosition(firstVisibleItemPosition, 0, true);
                    } else {
                        tabLayout.setScrollPosition(1, 0, true);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Estimates how far the list has scrolled by assuming every row above the first visible one
     * has the cached firstItemHeight: position times firstItemHeight minus the top of that row.
     * With firstItemHeight 600, first visible row 2 and its top at -150, the result is 1350; at
     * the very top it is 0.
     */
    private int getDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int firstItemBottom = 0;
        View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // Cached only once, from whichever row is first visible at the first call.
        if (firstItemHeight == 0) {
            firstItemHeight = firstVisibleItem.getHeight();
        }
        int itemTop = firstVisibleItem.getTop();
        return firstItemBottom + (firstVisibleItemPosition * firstItemHeight) - itemTop;
    }

    /**
     * Shows the error image only when there is no placeholder or earlier result, then requests the
     * detail and the cart count; loadSuccess hides the image again.
     */
    public void loadData() {
        if (productDetail == null) {
            ivErrorLayoutView.setVisibility(View.VISIBLE);
        }
        getP().getProductDetail(mProductId, cType, cId);
        intCartCount();
    }

    /**
     * Applies a fetched detail. mIsFinishApiLoading and the hidden error image are set before the
     * null check, so a null result still ends loading and then closes the page through finish.
     */
    public void loadSuccess(ProductDetail product) {
        this.productDetail = product;
        mIsFinishApiLoading = true;
        ivErrorLayoutView.setVisibility(View.GONE);
        if (product == null) {
            finish();
            return;
        }
        GrowingIOManager.getInstance().savePageVariable(this, "商品详情", product.getName(), product.getProduct_id() + "");

        // A non-empty reward point swaps the share button for the reward view; both lead to
        // onRightButtonClicked.
        if (!TextUtils.isEmpty(product.getReward_point())) {
            right_btn_layout.setVisibility(View.GONE);
            right_reward_view.setVisibility(View.VISIBLE);
        }

        // Bottom-bar priority: sold out, then off the shelves (is_shelves 0), then an enabled
        // button whose variant follows the first non-null of miaosha, presale, groupon and
        // bargain. Each of those four changes the bar only when its status flag is 1; otherwise
        // the enabled button keeps its current text.
        if (product.isSoldOut()) {
            addToCartButton.setEnabled(false);
            addToCartButton.setBackgroundResource(R.color.gray);
            addToCartButton.setText(R.string.out_of_stock);
        } else {
            //非上架商品的处理
            if (product.getIs_shelves() == 0) {
                addToCartButton.setEnabled(false);
                addToCartButton.setBackgroundResource(R.color.gray);
                addToCartButton.setText(R.string.out_of_xiajia);
            } else {
                addToCartButton.setEnabled(true);
                addToCartButton.setBackgroundColor(getResources().getColor(R.color.cart_btn_color));
                if (product.miaosha != null) {
                    if (product.miaosha.getTab_status() == 1) {
                        addToCartButton.setText("立即抢购");
                    }
                } else if (product.presale != null) {
                    if (product.bar_status == 1) {
                        tvPresaleShow.setVisibility(View.VISIBLE);
                        tvPresaleShow.setText(product.presale.getSend_goods_text());
                        addToCartButton.setText("支付定金:" + product.presale.getFormat_deposit());
                    }
                } else if (product.groupon != null) { // 团购按钮
                    // Group buy replaces the single button with two price views: the solo price
                    // and, on the other side, the group price with its member count.
                    if (product.bar_status == 1) {
                        addToCartButton.setVisibility(View.GONE);
                        rvProductPriceView.setVisibility(View.VISIBLE);
                        rvGroupPriceView.setVisibility(View.VISIBLE);
                        View bottomRightLineView = findViewById(R.id.bottomRightLineView);
                        bottomRightLineView.setVisibility(View.GONE);
                        tvPrice.setText(product.getFormatted_final_price());
                        tvGroupPrice.setText(product.groupon.getFormat_groupon_price());
                        tvGroupNumber.setText(product.groupon.getGroupon_num() + "人拼团价");
                    }
                } else if (product.bargain != null) { //砍价按钮
                    // Bargain reuses the group price view with the bargain label and hides the
                    // member count; the solo price view keeps whatever visibility it had.
                    if (product.bar_status == 1) {
                        addToCartButton.setVisibility(View.GONE);
                        rvGroupPriceView.setVisibility(View.VISIBLE);
                        View bottomRightLineView = findViewById(R.id.bottomRightLineView);
                        bottomRightLineView.setVisibility(View.GONE);
                        tvPrice.setText(product.getFormatted_final_price());
                        tvGroupPrice.setText(getResources().getString(R.string.go_kanjia));
                        tvGroupNumber.setVisibility(View.GONE);
                    }
                } else {
                    // A plain product restores the single cart button and the divider and hides
                    // both price views.
                    addToCartButton.setVisibility(View.VISIBLE);
                    rvProductPriceView.setVisibility(View.GONE);
                    rvGroupPriceView.setVisibility(View.GONE);
                    View bottomRightLineView = findViewById(R.id.bottomRightLineView);
                    bottomRightLineView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The favorite button shows the like count and is selected exactly when is_like is 1;
        // onClick reads that selected state to choose like or unlike.
        mFavoriteButton.setText(product.getLike_count() + "");
        if (product.is_like == 1) {
            mFavoriteButton.setSelected(true);
        } else {
            mFavoriteButton.setSelected(false);
        }
        // A new adapter replaces any placeholder adapter before recommendations are requested, so
        // setDetailBrandResponse has an adapter to hand them to.
        productDetailAdapter = new ProductDetailAdapter(ProductDetailActivity.this, product, mRecyclerView);
        mRecyclerView.setAdapter(productDetailAdapter);
        getP().getRecommendList(mProductId); // 猜你喜欢

        // A non-empty warn_tips shows a tip dialog whose button only dismisses it.
        if (!TextUtils.isEmpty(product.warn_tips)) {
            DialogHelper.getTipMessageDialog(this, product.warn_tips, new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        // 商品详情页面 统计
        GrowingIOManager.getInstance().saveTrackProductDetail(GrowingIOManager.productDetailView, product.category_name, product.category_id, product.getBrand_name(),
                product.getProduct_id(), product.getName(), product.getSku(), "", 0, 0.00);
    }

    /**
     * Returns a new array of count entries copied from src starting at begin; System.arraycopy
     * throws IndexOutOfBoundsException when begin or count is negative or begin + count exceeds
     * src.length. For src of length 5, begin 1 and count 3 it returns src[1], src[2] and src[3].
     */
    public static String[] subBytes(String[] src, int begin, int count) {
        String[] bs = new String[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    //猜你喜欢
    public void setDetailBrandResponse(DetailBrandResponse brands) {
        // Relies on productDetailAdapter already existing; loadSuccess creates it before it
        // requests recommendations.
        productDetailAdapter.setRecommendData(brands);
    }

    /**
     * Marks loading finished so taps are accepted, and shows the message; the error image keeps
     * its current visibility.
     */
    public void loadFail(String errorCode, String message) {
        mIsFinishApiLoading = true;
        Utils.showToast(this, message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwards new intents to ShareUtil so share results returning to this page reach it.
        ShareUtil.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The back-click tracking event is only recorded when a product, placeholder or fetched,
        // is known.
        if (productDetail != null) {
            GrowingIOManager.getInstance().saveTrackOnBackClick(productDetail.getName(), productDetail.getProduct_id());
        }
    }

    protected void showError(RestError restError) {
        // Errors are only shown once a request has finished.
        if (isFinishLoading()) {
            Utils.showToast(this, restError.message);
        }
    }

    private void intCartCount() {
        // The cart count is only requested for logged-in users.
        if (WccApplication.isLogin()) {
            getP().getCartNumber();
        }
    }

    /**
     * Opens the main screen on tab index 0 and closes this page, which through finish also sets
     * the result extras.
     */
    public void goMainHome(@SuppressWarnings("unused") View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRightButtonClicked() {
        // Sharing is ignored until loading has finished and a product is known. Logged-in users
        // get recommend_id appended to the share URL, e.g. share_url?recommend_id=42; the image is
        // the first entry of images when that array is non-empty, otherwise image_url.
        if (isFinishLoading() && productDetail != null) {
            BaiduEventHelper.onBaiduEvent(this, "product_detail_share", true);
            ShareUtil shareUtil = new ShareUtil(this);
            String url = productDetail.getShare_url();
            if (WccApplication.isLogin()) {
                url = productDetail.getShare_url() + "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
            }
            shareUtil.setShareProductDetail(true, productDetail);  // ShareCode
            String imageUrl = productDetail.getImage_url();
            if (productDetail.getImages() != null && productDetail.getImages().length > 0) {
                imageUrl = productDetail.getImages()[0];
            }
            shareUtil.onShare(productDetail.getName(), productDetail.getItem_description(), imageUrl, url, ShareUtil.getCoupon(ProductDetailActivity.this, "product_share")); // ShareCode
        }
    }

    @Override
    public void onClick(View v) {
        // Purchase paths all need a known product, finished loading and a login; without login
        // they open the login screen, and for a sold-out product they do nothing. Each opens a
        // ProductOption dialog whose type decides the action, with this activity as its listener.
        switch (v.getId()) {
            case R.id.top_button:
                // Clears the top padding first, then jumps to the top through the same path as tab
                // 0.
                mRecyclerView.setPadding(0, 0, 0, 0);
                setRecyclerViewPosition(0);
                break;
            case R.id.favorite_button: //收藏
                // Like or unlike is chosen from the button's selected state, which loadSuccess and
                // the like requests keep in step with the server's reply.
                if (WccApplication.isLogin()) {
                    if (mFavoriteButton.isSelected()) {
                        unlikeProduct();
                    } else {
                        likeProduct();
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.cart_layout://购物车
                if (productDetail != null && isFinishLoading()) {
                    if (WccApplication.isLogin()) {
                        goMainShoppingBag();
                    } else {
                        goLogin();
                    }
                }
                break;
            case R.id.rvProductPriceView:// 单独购买
                if (productDetail != null && isFinishLoading()) {
                    if (WccApplication.isLogin()) {
                        if (productDetail != null && productDetail.isSoldOut()) {
                            break;
                        }
                        PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "solo_buy", "单独购买", "");
                        ProductOption productOption = new ProductOption(ProductDetailActivity.this, productDetail, ProductOption.TYPE_ADD_TO_CART);
                        productOption.setOnFragmentInteractionListener(this);
                        productOption.show();
                        break;
                    } else {
                        goLogin();
                        break;
                    }
                } else break;
            case R.id.rvGroupPriceView://团购购买
                if (productDetail != null && isFinishLoading()) {
                    if (WccApplication.isLogin()) {
                        if (productDetail != null && productDetail.isSoldOut()) {
                            break;
                        }
                        PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "groupon_buy", "团购购买", "");
                        ProductOption productOption = new ProductOption(ProductDetailActivity.this, productDetail, ProductOption.TYPE_ADD_GROUP_BUY_PRODUCT);
                        productOption.setOnFragmentInteractionListener(this);
                        productOption.show();
                        break;
                    } else {
                        goLogin();
                        break;
                    }
                } else break;
            case R.id.checkout_button: // 立即购买
                if (productDetail != null && isFinishLoading()) {
                    if (WccApplication.isLogin()) {
                        if (productDetail != null && productDetail.isSoldOut()) {
                            break;
                        }
                        ProductOption productOption = new ProductOption(ProductDetailActivity.this, productDetail, ProductOption.TYPE_BUY_NOW);
                        productOption.setOnFragmentInteractionListener(this);
                        productOption.show();
                    } else {
                        goLogin();
                    }
                } else break;
                break;
            case R.id.add_to_cart_button://加入购物车
                if (productDetail != null && isFinishLoading()) {
                    if (WccApplication.isLogin()) {
                        if (!productDetail.isSoldOut()) {
                            // ctype 3 only adds a click event before the dialog; the dialog type
                            // is still add-to-cart.
                            if (productDetail.ctype == 3) {
                                //定金支付
                                PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "presale_buy", "定金支付", "定金支付");
                            }
                            ProductOption productOption = new ProductOption(ProductDetailActivity.this, productDetail, ProductOption.TYPE_ADD_TO_CART);
                            productOption.setOnFragmentInteractionListener(this);
                            productOption.show();
                        }
                    } else {
                        goLogin();
                    }
                }
                break;
            case R.id.left_btn_layout:
                onLeftButtonClicked();
                break;
            case R.id.right_btn_layout:
                onRightButtonClicked();
                break;
            case R.id.right_reward_view:
                // Logs only for group-buy products, then shares exactly like the share button.
                if (productDetail.groupon != null) {
                    PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "earn_points", "赚积分", "");
                }
                onRightButtonClicked();
                break;
        }
    }

    @Override
    public void onAddToCartSuccess(String itemName, String sku, int qty) {
        BaiduEventHelper.onBaiduEvent(this, "add_to_cart");
        EventManager.getInstance().saveEvent(this, "add_to_cart", sku + "," + qty, itemName);
        intCartCount();
    }

    private void goMainShoppingBag() {
        if (productDetail.groupon != null) {
            PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "go_cart", "去购物车", "");
        }
        BaiduEventHelper.onBaiduEvent(this, "product_detail_shopping_cart");
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra(SOURCE, "product_detail_shopping_cart");
        // CLEAR_TOP brings an existing cart screen in this task forward and removes the activities
        // above it instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void goLogin() {
        // Request code 1; onActivityResult reloads the footprints on any RESULT_OK, so a login
        // that returns OK refreshes the footprint list.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    /**
     * Shows progress and posts a like; either outcome marks loading finished and hides progress.
     * Success selects the button, shows the server's like count, toasts and posts
     * ProductEventBus(true) to EventBus subscribers. The request is tied to the activity
     * lifecycle.
     */
    private void likeProduct() {
        BaiduEventHelper.onBaiduEvent(this, "product_detail_like", true);
        showProgress();
        if (productDetail.groupon != null) {
            //收藏
            PageEventManager.getInstance().saveClickEvent(this, "ProductDetail", "like", "点赞", "");
        }
        Api.getPapiService().likeProduct(mProductId, new EmptyBody())
                .compose(XApi.<LikeResponse>getApiTransformer())
                .compose(XApi.<LikeResponse>getScheduler())
                .compose(this.<LikeResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<LikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        mIsFinishApiLoading = true;
                        dismissProgress();
                        Utils.showToast(ProductDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(LikeResponse like) {
                        mIsFinishApiLoading = true;
                        dismissProgress();
                        mFavoriteButton.setSelected(true);
                        mFavoriteButton.setText(like.like_count + "");
                        GrowingIOManager.getInstance().saveTrackLikeProduct("clickLikeProduct", productDetail.getName(), productDetail.getProduct_id()); // GrowingIO
                        Utils.showToast(ProductDetailActivity.this, getString(R.string.toast_like_success));
                        EventBus.getDefault().post(new ProductEventBus(true));
                    }
                });
    }

    /**
     * Mirrors likeProduct, without a toast on success, and posts ProductEventBus(false) so
     * subscribers see the removal.
     */
    private void unlikeProduct() {
        showProgress();
        Api.getPapiService().unlikeProduct(mProductId, new EmptyBody())// 取消收藏
                .compose(XApi.<LikeResponse>getApiTransformer())
                .compose(XApi.<LikeResponse>getScheduler())
                .compose(this.<LikeResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<LikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        mIsFinishApiLoading = true;
                        dismissProgress();
                        Utils.showToast(ProductDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(LikeResponse like) {
                        mIsFinishApiLoading = true;
                        dismissProgress();
                        mFavoriteButton.setSelected(false);
                        GrowingIOManager.getInstance().saveTrackLikeProduct("clickUnLickProduct", productDetail.getName(), productDetail.getProduct_id());
                        mFavoriteButton.setText(like.like_count + "");
                        EventBus.getDefault().post(new ProductEventBus(false));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareUtil gets every result first; then any RESULT_OK, whatever the request code,
        // reloads the footprints.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadFootPrint();
        }
    }

    private boolean isFinishLoading() {
        // True once any detail or like request has returned; nothing here resets it.
        return this.mIsFinishApiLoading;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(PARAM_PRODUCT_POSITION_IN_LIST, mProductPositionInList);
        if (mFavoriteButton.isSelected()) {
            data.putExtra(PARAM_IS_LIKE, true);
        } else {
            data.putExtra(PARAM_IS_LIKE, false);
        }
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * Does nothing without a product and sends logged-out users to login. Chat starts with a
     * ProductItem copied from the detail, using the share URL as its url.
     */
    public void onClickChat(View onClickChatLayout) {
        if (productDetail == null) {
            return;
        }
        if (!WccApplication.isLogin()) {
            goLogin();
            return;
        }
        if (productDetail.groupon != null) {
            PageEventManager.getInstance().saveClickEvent(ProductDetailActivity.this, "ProductDetail", "contact_cs", "联系客服", "");
        }
        BaiduEventHelper.onBaiduEvent(this, "product_detail_chat", true);
        ProductItem productItem = new ProductItem();
        productItem.product_id = productDetail.getProduct_id();
        productItem.name = productDetail.getName();
        productItem.brand_name = productDetail.getBrand_name();
        productItem.formatted_final_price = productDetail.getFormatted_final_price();
        productItem.url = productDetail.getShare_url();
        productItem.image_url = productDetail.getImage_url();
        ChatActivity.startChatFromProduct(ProductDetailActivity.this, productItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_new_detail;
    }

    @Override
    public void onBackPressed() {
        // When a player was set and JCVideoPlayer.backPress() returns true, the player consumes
        // the back press and the page stays open.
        if (jcVideoPlayerStandard != null) {
            if (JCVideoPlayer.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos on pause, but only once a player has been set.
        if (jcVideoPlayerStandard != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
