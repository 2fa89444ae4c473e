/*
 * Shows one buyer-show post with its image banner, author header, linked product card, latest
 * comments and like, comment and share counters, and lets a logged-in user like, comment, reply,
 * delete their own comments and add the linked product to the cart. When the launching intent
 * carries a preview item, a placeholder screen is drawn from it at once; the full detail is then
 * fetched and the content column is rebuilt, after which the first comment page is fetched and
 * appended. mResponse is the shared state that the rendering methods read and the like handlers
 * update. Every change made on the server (new comment, deleted comment, like event from the bus)
 * ends in another loadDetail, which redraws the whole column.
 */
package com.sh.wcc.view.buyer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PictureSize;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.buyer.BuyerCommentItem;
import com.sh.wcc.rest.model.buyer.BuyerCommentResponse;
import com.sh.wcc.rest.model.buyer.BuyerDetailImg;
import com.sh.wcc.rest.model.buyer.BuyerDetailResponse;
import com.sh.wcc.rest.model.buyer.BuyerEventBus;
import com.sh.wcc.rest.model.buyer.BuyerItem;
import com.sh.wcc.rest.model.buyer.LikeShareResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.DetailBannerAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.CustScrollView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.viewpagerindicator.IconPageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Implements the click listener for the four bottom-bar views and the product option callback, so
 * that a successful add-to-cart from the option dialog comes back here.
 */
public class BuyerShowDetailActivity extends BaseActivity implements View.OnClickListener, ProductOption.OnOptionListener {

    /**
     * Post id from the intent; every request is keyed by it, and the comment create and delete
     * calls parse it with Integer.parseInt, so it must be numeric.
     */
    private String mReviewId;
    /**
     * Optional list item passed in by the caller, used only to draw a preview before the detail
     * request returns; when it is null a full-screen loading state is shown instead.
     */
    private BuyerItem item;
    /**
     * Customer id of the comment being replied to, sent as parent_customer_id; it stays null for a
     * top-level comment and is reset whenever the input box is emptied.
     */
    private String commenter_id;
    /**
     * Current detail data; it is null until either the preview or the network response fills it,
     * which is why the click handlers return early on null.
     */
    private BuyerDetailResponse mResponse;
    private BuyerCommentResponse commentResponse;
    private LinearLayout mContentView, lv_right_send_view, lv_three_right_view, lv_share_view, lv_like_view, lv_comment_view;
    private View toolbar_layout;
    private TextView tvGoodTitle, tv_follow;
    private ImageView default_img;
    /**
     * Scroll distance over which the toolbar fades in: content height minus screen height,
     * measured after the first layout.
     */
    private int height;
    private TextView tv_like_num, tv_comment_num, tv_share_num;
    private ImageView iv_like_img;
    private EditText mActvQuery;

    private CustScrollView scroll_view_content;

    /**
     * Screen width in pixels, used to size the preview image and to turn a banner page's x
     * position into a page index.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int keyHeight = 0;

    /**
     * Intent extra keys under which callers pass the post id and the preview item.
     */
    public static final String REVIEW_ID = "review_id";
    public static final String REVIEW_ITEM = "review_item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.BuyerShow);
        // Adjust-pan keeps the layout size fixed when the keyboard opens, so the bottom comment
        // bar is panned into view rather than the content being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_buyershow_detail_view);
        mReviewId = getIntent().getStringExtra(REVIEW_ID);
        item = (BuyerItem) getIntent().getSerializableExtra(REVIEW_ITEM);
        initToolBar("详情");
        // The request starts before initView; the views the response handler writes to are found
        // further down in this method.
        loadDetail(mReviewId);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 屏幕高（像素，如：800p）
        keyHeight = screenHeight / 3;
        // Views must be bound before setDefaultView, which writes into mContentView and the
        // counter text views, and after screenWidth is read, which the preview image height
        // depends on.
        initView();
        // Registers for BuyerEventBus posts; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setDefaultView();
    }

    /**
     * Builds a provisional response from the preview item (one image, author, counts, text) so the
     * page has content while the real detail loads; setDataView later hides default_img and
     * replaces this content.
     */
    private void setDefaultView() {
        default_img = (ImageView) findViewById(R.id.default_img);
        // default_img is still bound above so setDataView can hide it even when no preview was
        // passed.
        if (item == null) return;
        mResponse = new BuyerDetailResponse();
        BuyerDetailImg detailImg = new BuyerDetailImg();
        detailImg.file_path = item.image;
        detailImg.width = item.width;
        detailImg.height = item.height;
        mResponse.images = new ArrayList<>();
        mResponse.images.add(detailImg);
        mResponse.customer_avatar = item.avatar;
        mResponse.nickname = item.nickname;
        mResponse.like_count = item.like_count;
        mResponse.comment_count = item.comment_count;
        mResponse.detail = item.detail;

        try {
            // Keeps the image's aspect ratio at full screen width with integer maths: a 750x1000
            // image on a 1080px screen gets 1080 * 1000 / 750 = 1440px. A zero width throws
            // ArithmeticException, which is caught, leaving the layout's own size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(this, 360), screenWidth * detailImg.height / detailImg.width);
            default_img.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlideHelper.loadImage(default_img, detailImg.file_path);
        setTopData();
        // Adds a product card only if the response holds a product with is_shelves == 1.
        addTopContent(mResponse.product, mContentView);
        setBottomText();
    }

    private void initView() {
        // title
        toolbar_layout = findViewById(R.id.toolbar_layout);
        // The title is drawn with alpha zero by the scroll listener until the user scrolls, so it
        // only appears as the toolbar turns opaque.
        tvGoodTitle = (TextView) findViewById(R.id.titleText);
        // 内容
        mContentView = (LinearLayout) findViewById(R.id.lv_blogger_detail_content_view);
        lv_three_right_view = (LinearLayout) findViewById(R.id.lv_three_right_view);
        lv_right_send_view = (LinearLayout) findViewById(R.id.lv_right_send_view);
        mActvQuery = (EditText) findViewById(R.id.query_box);
        lv_share_view = (LinearLayout) findViewById(R.id.lv_share_view);
        lv_like_view = (LinearLayout) findViewById(R.id.lv_like_view);
        lv_comment_view = (LinearLayout) findViewById(R.id.lv_comment_view);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_share_num = (TextView) findViewById(R.id.tv_share_num);
        iv_like_img = (ImageView) findViewById(R.id.iv_like_img);

        lv_comment_view.setOnClickListener(this);
        lv_like_view.setOnClickListener(this);
        lv_share_view.setOnClickListener(this);
        lv_right_send_view.setOnClickListener(this);

        scroll_view_content = (CustScrollView) findViewById(R.id.scroll_view_content);

        // Toggles the bottom bar between the send button (text present) and the like/comment/share
        // group (empty); emptying the box also ends reply mode by restoring the default hint and
        // clearing commenter_id.
        mActvQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    lv_right_send_view.setVisibility(View.VISIBLE);
                    lv_three_right_view.setVisibility(View.GONE);
                } else {
                    lv_right_send_view.setVisibility(View.GONE);
                    lv_three_right_view.setVisibility(View.VISIBLE);
                    mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
                    commenter_id = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Called once per banner build; after the first layout pass it measures how far the page can
     * scroll and installs a scroll listener that fades in the toolbar background, title and bottom
     * line.
     */
    private void initListeners(ViewPager viewPager) {
        final View toolbarLine = findViewById(R.id.toobar_bottom_line);
        ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onGlobalLayout() {
                toolbar_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Measured here rather than earlier because the child height is only known after
                // layout; if the content is shorter than the screen, height is zero or negative
                // and any positive scroll goes straight to fully opaque.
                height = scroll_view_content.getChildAt(0).getHeight() - screenHeight;
                CustScrollView.ScrollViewListener listener = new CustScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Above the top edge everything is fully transparent; between 0 and height
                        // alpha grows linearly, e.g. height 2000 and y 500 give scale 0.25 and
                        // alpha (int) 63.75 = 63; past height everything is fully opaque.
                        if (y <= 0) {
                            toolbar_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                            tvGoodTitle.setTextColor(Color.argb(0, 0, 0, 0));
                            toolbarLine.setBackgroundColor(Color.argb(0, 217, 217, 217));
                        } else if (y > 0 && y <= height) {
                            float scale = (float) y / height;
                            float alpha = (255 * scale);
                            tvGoodTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                            toolbar_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            toolbarLine.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
                        } else {
                            tvGoodTitle.setTextColor(Color.argb(255, 0, 0, 0));
                            toolbar_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            toolbarLine.setBackgroundColor(Color.argb(255, 217, 217, 217));
                        }
                    }
                };
                scroll_view_content.setScrollViewListener(listener);
            }
        });
    }


    /**
     * Rebuilds the content column from mResponse in a fixed order: banner, author header, product
     * card, then counters; comments are appended afterwards by loadComment.
     */
    private void setDataView() {
        default_img.setVisibility(View.GONE);
        // Clearing first stops the preview content, or the content from an earlier load, from
        // being duplicated on every reload.
        mContentView.removeAllViews();
        setAddTopImagesView();
        setTopData();
        addTopContent(mResponse.product, mContentView);
        setBottomText();
    }


    /**
     * Fetches the post detail, bound to stop at DESTROY; each success redraws the page and then
     * reloads comments, so calling this again is how every change is refreshed.
     */
    private void loadDetail(final String id) {
        if (item == null) {
            startLoading();
        }
        Api.getPapiService().getBuyerDetail(id).compose(XApi.<BuyerDetailResponse>getApiTransformer())
                .compose(XApi.<BuyerDetailResponse>getScheduler())
                .compose(this.<BuyerDetailResponse>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiSubscriber<BuyerDetailResponse>() {
            @Override
            protected void onFail(final ApiException e) {
                // With a preview on screen a failure is silent and the preview stays; only the
                // blank-start case shows an error page whose click retries the same request.
                if (item == null) {
                    stopLoading(e.getMessage(), R.drawable.loading_network_error,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadDetail(mReviewId);
                                }
                            });
                }
            }

            @Override
            public void onNext(BuyerDetailResponse response) {
                super.onNext(response);
                mResponse = response;
                setDataView();
                // Comments are loaded only after the content has been rebuilt, so they are
                // appended below it instead of being cleared by removeAllViews.
                loadComment(id);
                if (item == null) {
                    stopLoading();
                }
            }
        });

    }

    private void loadComment(String id) {
        // Fetches the first page of 10 comments; a failure is ignored, so the page simply has no
        // comment section.
        Api.getPapiService().getBuyerComment(id, 1, 10).compose(XApi.<BuyerCommentResponse>getApiTransformer())
                .compose(XApi.<BuyerCommentResponse>getScheduler())
                .compose(this.<BuyerCommentResponse>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiSubscriber<BuyerCommentResponse>() {
            @Override
            protected void onFail(ApiException e) {
            }

            @Override
            public void onNext(BuyerCommentResponse response) {
                super.onNext(response);
                commentResponse = response;
                addCommentContent(commentResponse.items);
            }
        });
    }

    /**
     * top user
     */
    private void setTopData() {
        if (mResponse != null) {
            // Inflates the author header with avatar, nickname, creation time and the post text;
            // the follow button is always hidden here.
            final BuyerDetailResponse detailResponse = mResponse;
            View view = LayoutInflater.from(this).inflate(R.layout.buyerdetail_show_user_view, null);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
            TextView tvName = (TextView) view.findViewById(R.id.tv_blogger_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_create_at);
            tv_follow = (TextView) view.findViewById(R.id.tv_follow);
            tv_follow.setVisibility(View.GONE);
            GlideHelper.loadImage(avatar, detailResponse.customer_avatar, R.drawable.ic_default_user_head);
            tvName.setText(detailResponse.nickname);
            if (!TextUtils.isEmpty(detailResponse.format_created_at)) {
                tvTime.setText(detailResponse.format_created_at);
            }

            TextView title = (TextView) view.findViewById(R.id.tv_content);
            try {
                if (!TextUtils.isEmpty(mResponse.detail)) {
                    // The post text is stored URL-encoded as UTF-8, the same way
                    // sendBloggerComment encodes comments, so it is decoded before display.
                    title.setText(URLDecoder.decode(mResponse.detail, "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BuyerShowDetailActivity.this, BuyerInfomationActivity.class);
                    // The click reads mResponse at tap time, so after a reload it opens the author
                    // from the latest data.
                    intent.putExtra("customer_id", mResponse.customer_id);
                    intent.putExtra("nickname", mResponse.nickname);
                    intent.putExtra("isshowtop", true);
                    startActivity(intent);
                }
            });
            mContentView.addView(view);
        }
    }

    /**
     * Pushes the counters and like icon from mResponse; like_count is kept as a string, as
     * setEnabledTrue and setEnabledFalse show.
     */
    private void setBottomText() {
        if (mResponse != null) {
            tv_like_num.setText(mResponse.like_count);
            tv_comment_num.setText(mResponse.comment_count);
            tv_share_num.setText(mResponse.share_count);
            if (mResponse.is_like) {
                iv_like_img.setImageResource(R.drawable.event_like_focus);
            } else {
                iv_like_img.setImageResource(R.drawable.event_like_default);
            }
        }
    }


    /**
     * 添加单个view
     *
     * @param title
     */
    private void addOneView(String title) {
        // Section heading row of fixed 48dp height, used for the comment and related product
        // sections.
        View v = LayoutInflater.from(this).inflate(R.layout.item_main_home_title, null);
        TextView mTitle = (TextView) v.findViewById(R.id.title);
        mTitle.setText(title);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48)));
        mContentView.addView(v);
    }

    /**
     * 添加页面评论列表
     *
     * @param commentItems
     */
    private void addCommentContent(List<BuyerCommentItem> commentItems) {
        // Shows at most the first 5 of the fetched comments, each with author, date, decoded text
        // and, for the current user's own comments, a delete icon.
        if (commentItems != null && commentItems.size() > 0) {
            addOneView("评论");
            for (int i = 0; i < commentItems.size() && i < 5; i++) {
                final BuyerCommentItem commentItem = commentItems.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.blogger_comment_item, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_comment_content);
                ImageView iv_user_avatar = (ImageView) view.findViewById(R.id.avatar);
                TextView tv_blogger_phone = (TextView) view.findViewById(R.id.tv_blogger_phone);
                TextView tvDate = (TextView) view.findViewById(R.id.tv_comment_create);
                final View bottom_line = view.findViewById(R.id.bottom_line);
                final ImageView iv_right_delete = (ImageView) view.findViewById(R.id.iv_right_delete);
                tvDate.setText(commentItem.comment_date);
                GlideHelper.loadImage(iv_user_avatar, commentItem.user_avatar, R.drawable.buyer_header_default_bg);
                try {
                    tvContent.setText(URLDecoder.decode(commentItem.comment, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (commentItem.parent_customer_id > 0) {
                    // A non-zero parent_customer_id marks a reply, shown as the two nicknames
                    // joined by the reply word.
                    tv_blogger_phone.setText(commentItem.nickname + " 回复 " + commentItem.parent_customer_nickname);
                } else {
                    tv_blogger_phone.setText(commentItem.nickname);
                }
                // Delete visibility is only set when logged in, by comparing the user id to the
                // commenter id.
                if (WccApplication.isLogin()) {
                    if (WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.commenter_id)) {
                        iv_right_delete.setVisibility(View.VISIBLE);
                        iv_right_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelComment(commentItem.comment_id);
                            }
                        });
                    } else {
                        iv_right_delete.setVisibility(View.GONE);
                    }
                }
                // Tapping someone else's comment enters reply mode by storing their id and
                // changing the hint; tapping your own does nothing, and a logged-out user is sent
                // to login.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 自己不能回复自己
                        if (WccApplication.isLogin()) {
                            if (!WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.commenter_id)) {
                                commenter_id = commentItem.commenter_id;
                                mActvQuery.setHint(" 回复 " + commentItem.nickname);
                            }
                        } else {
                            goLogin();
                        }
                    }
                });
                // Hides the divider only under the comment that is last in the list, e.g. with 3
                // comments row 2 loses it, while with 7 comments row 4 is not last and keeps it
                // above the more link.
                if (i == commentItems.size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                }
                mContentView.addView(view);
            }
            /**
             * 评论超过5条显示查看更多
             */
            if (commentResponse.items.size() > 5) {
                View moreView = LayoutInflater.from(this).inflate(R.layout.look_all_blogger_comment_view, null);
                TextView tv_look_all_comment = (TextView) moreView.findViewById(R.id.tv_look_all_comment);
                tv_look_all_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toAllCommentActivity();
                    }
                });
                mContentView.addView(moreView);
            }
        }
    }

    private void toAllCommentActivity() {
        Intent intent = new Intent(BuyerShowDetailActivity.this, BuyerShowAllCommentActivity.class);
        intent.putExtra("ID", mReviewId);
        startActivity(intent);
    }

    /**
     * 添加页面内容
     *
     * @param item
     * @param rLayout
     */
    private void addTopContent(final ProductItem item, LinearLayout rLayout) {
        if (item != null) {
            if (item.is_shelves == 1) {
                addOneView("相关商品");
                View tView = LayoutInflater.from(this).inflate(R.layout.item_startpic_detail_product_view, null);
                ImageView ivImage = (ImageView) tView.findViewById(R.id.iv_product_img);
                TextView productName = (TextView) tView.findViewById(R.id.product_name);
                // 英文名
                TextView productContent = (TextView) tView.findViewById(R.id.product_content);

                TextView productPrice = (TextView) tView.findViewById(R.id.product_price);
                final Button btnTakeAction = (Button) tView.findViewById(R.id.btn_takeaction);
                final TextView basePrice = (TextView) tView.findViewById(R.id.base_price);
                // The original price is struck through and hidden when it equals the final price,
                // so only discounted products show two prices.
                basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                GlideHelper.loadProductImage(ivImage, item.image_url);
                productName.setText(item.brand_name);
                productContent.setText(item.name);
                productPrice.setText(item.formatted_final_price);
                basePrice.setText(item.formatted_price);
                if (item.price == item.final_price) {
                    basePrice.setVisibility(View.GONE);
                } else {
                    basePrice.setVisibility(View.VISIBLE);
                }
                TextView tvSoldOut = (TextView) tView.findViewById(R.id.soldout);
                // Only the string "1" counts as in stock; any other value, including null, shows
                // the sold-out label.
                if ("1".equals(item.is_in_stock)) {
                    tvSoldOut.setVisibility(View.GONE);
                } else {
                    tvSoldOut.setVisibility(View.VISIBLE);
                }
                tView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDetailActivity.start(BuyerShowDetailActivity.this, item, "");
                    }
                });
                btnTakeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WccApplication.isLogin()) {
                            // Add-to-cart needs the full product detail, so it goes through
                            // addCart rather than adding the list item directly.
                            addCart(item.product_id);
                        } else {
                            goLogin();
                        }
                    }
                });
                rLayout.addView(tView);
            }
        }
    }

    /**
     * 加入购物车
     */
    private void addCart(int id) {
        // Loads the product detail to get its options, then opens the option picker in add-to-cart
        // mode; a sold-out product gets a toast instead. Unlike the other requests this one is
        // bound with bindToLifecycle.
        showProgress();
        Api.getPapiService().getProductDetail(id).compose(XApi.<ProductDetail>getApiTransformer()).compose(XApi.<ProductDetail>getScheduler())
                .compose(this.<ProductDetail>bindToLifecycle()).subscribe(new ApiSubscriber<ProductDetail>() {
            @Override
            protected void onFail(ApiException e) {
                dismissProgress();
                Utils.showToast(BuyerShowDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ProductDetail productDetail) {
                dismissProgress();
                if (!productDetail.isSoldOut()) {
                    ProductOption productOption = new ProductOption(BuyerShowDetailActivity.this, productDetail, ProductOption.TYPE_ADD_TO_CART);
                    // Registers this activity so a completed add-to-cart reaches
                    // onAddToCartSuccess.
                    productOption.setOnFragmentInteractionListener(BuyerShowDetailActivity.this);
                    productOption.show();
                } else {
                    Utils.showToast(BuyerShowDetailActivity.this, "该商品已售罄");
                }

            }
        });
    }

    /**
     * Top广告位
     */
    private void setAddTopImagesView() {
        try {
            if (mResponse.images != null && mResponse.images.size() > 0) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.banner, null);
                final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.banner_pager);
                final IconPageIndicator indicator = (IconPageIndicator) headerView.findViewById(R.id.indicator);
                final DetailBannerAdapter adapter = new DetailBannerAdapter(this, mResponse.images);
                // Keeping every page alive lets the adapter's size map hold an entry for each
                // image, which the page transformer looks up.
                viewPager.setOffscreenPageLimit(mResponse.images.size());
                viewPager.setAdapter(adapter);
                indicator.setViewPager(viewPager);
                indicator.notifyDataSetChanged();
                // With a single image the indicator row is hidden.
                if (mResponse.images.size() < 2) {
                    View brl = headerView.findViewById(R.id.indicator_layout);
                    brl.setVisibility(View.GONE);
                }
                final SimpleArrayMap<Integer, PictureSize> sizeArrayMap = adapter.getPictureSize();
                viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View view, float offset) {
                        // Only pages to the right of the current one, offset in (0, 1], drive the
                        // resize; the pager height is interpolated between the page on screen and
                        // the next page.
                        if (offset > 0 && offset <= 1) {
                            // 页面切换事件
                            int index = (int) (view.getX() / screenWidth) - 1;

                            PictureSize next = sizeArrayMap.get(index + 1);
                            if (next == null) return;
                            PictureSize current = sizeArrayMap.get(index);
                            if (current == null) return;

                            // Grows the pager from the current page's scaled height toward the
                            // next one as offset falls: current 800, next 1200 and offset 0.25
                            // give 400 * 0.75 = 300, so the pager becomes 1100px high.
                            float height = (next.getScaleHeight() - current.getScaleHeight()) * (1.0f - offset);
                            // The cast requires the pager's parent in the banner layout to be a
                            // RelativeLayout.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                    viewPager.getLayoutParams();
                            layoutParams.width = current.getScaleWidth();
                            layoutParams.height = (int) (current.getScaleHeight() + height);
                            viewPager.requestLayout();
                        }
                    }
                });
                adapter.setBannerItemClickListener(new DetailBannerAdapter.BannerItemClickListener() {
                    @Override
                    public void onItemClick(BannerItem bannerItem) {
                    }
                });
                mContentView.addView(headerView);
                // The toolbar fade is only set up when a banner is built, since it is attached to
                // this pager's layout pass.
                initListeners(viewPager);
            }
        } catch (Exception e) {
        }

    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRightButtonClicked() {
        if(mResponse != null && mResponse.product != null){
            ShareUtil share = new ShareUtil(this);
            String title = this.mResponse.product.brand_name;
            String content = "给你安利一个超赞的买家分享，一起来看看吧！～";
            String imgPath = this.mResponse.product.image_url;
            String url = Api.getEndPoint() + "/catalog/product/view/id/" + this.mResponse.product.product_id;
            if (WccApplication.isLogin()) {
                url = url + "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
            }
            share.onShare(title, content, imgPath, url,  ShareUtil.getCouponWeChat(this,mReviewId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        ShareUtil.onNewIntent(data);
    }

    /**
     * Public so outside code can set the share counter from a share response.
     */
    public void ShareNumber(LikeShareResponse response) {
        tv_share_num.setText(response.share_count + "");
    }

    @Override
    public void onClick(View v) {
        if (v == lv_right_send_view) {
            String text = mActvQuery.getText().toString();
            // Rejects empty and whitespace-only input with a toast before checking login or
            // sending.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                if (mResponse == null) return;
                if (!WccApplication.isLogin()) {
                    goLogin();
                } else {
                    sendBloggerComment(text);
                }
            } else {
                Utils.showToast(BuyerShowDetailActivity.this, "请输入内容!");
            }
        } else if (v == lv_share_view) {
            if (mResponse == null) return;
            onRightButtonClicked();
        } else if (v == lv_like_view) {
            if (!WccApplication.isLogin()) {
                goLogin();
            } else {
                if (mResponse == null) return;
                // The current is_like flag decides which request is sent, so it must stay in sync
                // with the server; the two setEnabled methods keep it so.
                if (mResponse.is_like) {
                    unbuyerLike();
                } else {
                    buyerLike();
                }
            }
        } else if (v == lv_comment_view) {
            if (!WccApplication.isLogin()) {
                goLogin();
            } else {
                if (mResponse == null) return;
                toAllCommentActivity();
            }
        }
    }

    /**
     * Applies an unlike result: counter, icon and mResponse all change, so the next tap sends a
     * like and later redraws show the new count.
     */
    public void setEnabledFalse(int like_count) {
        tv_like_num.setText("" + like_count);
        iv_like_img.setImageResource(R.drawable.event_like_default);
        mResponse.like_count = like_count + "";
        mResponse.is_like = false;
    }

    /**
     * Applies a like result in the same way, with the count taken from the server response rather
     * than added locally.
     */
    public void setEnabledTrue(int like_count) {
        mResponse.like_count = like_count + "";
        mResponse.is_like = true;
        tv_like_num.setText("" + like_count);
        iv_like_img.setImageResource(R.drawable.event_like_focus);
    }

    /**
     * Sends a like and applies the server's count on success; a failure only shows the error
     * message, leaving the UI unchanged.
     */
    private void buyerLike() {
        Api.getPapiService().likeBuyer(mReviewId, new EmptyBody()).compose(XApi.<LikeShareResponse>getApiTransformer())
                .compose(XApi.<LikeShareResponse>getScheduler())
                .compose(this.<LikeShareResponse>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiSubscriber<LikeShareResponse>() {
            @Override
            protected void onFail(ApiException e) {
                Utils.showToast(BuyerShowDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(LikeShareResponse response) {
                super.onNext(response);
                setEnabledTrue(response.like_count);
            }
        });
    }

    /**
     * Sends an unlike; it mirrors buyerLike.
     */
    private void unbuyerLike() {
        Api.getPapiService().unlikeBuyer(mReviewId, new EmptyBody()).compose(XApi.<LikeShareResponse>getApiTransformer())
                .compose(XApi.<LikeShareResponse>getScheduler())
                .compose(this.<LikeShareResponse>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiSubscriber<LikeShareResponse>() {
            @Override
            protected void onFail(ApiException e) {
                Utils.showToast(BuyerShowDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(LikeShareResponse response) {
                super.onNext(response);
                setEnabledFalse(response.like_count);
            }
        });
    }

    /**
     * 添加评论
     *
     * @param text
     */
    private void sendBloggerComment(String text) {
        showProgress();
        try {
            closeKeyBoard();
            // URL-encodes the text as UTF-8 to match the decoding done when comments are
            // displayed.
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final ReviewCommentItem item = new ReviewCommentItem();
        item.comment = text;
        item.user_show = 1;
        // Null here sends a top-level comment; a value set by tapping a comment sends a reply to
        // that customer.
        item.parent_customer_id = commenter_id;
        Api.getPapiService().createReviewComment(Integer.parseInt(mReviewId), item).compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            protected void onFail(ApiException e) {
                dismissProgress();
                Utils.showToast(BuyerShowDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                dismissProgress();
                try {
                    String body = responseBody.string();
                    JSONObject jsonObject = new JSONObject(body);
                    // The body is expected to hold a points field; a positive value names the
                    // points earned, while zero, a missing field or unparsable JSON all fall back
                    // to the plain success toast.
                    int points = jsonObject.getInt("points");
                    if (points > 0) {
                        Utils.showToast(BuyerShowDetailActivity.this, "您已获得" + points + "积分");
                    } else {
                        Utils.showToast(BuyerShowDetailActivity.this, "发布成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(BuyerShowDetailActivity.this, "发布成功");
                }
                loadDetail(mReviewId);
                // Clearing the text also fires the watcher, which restores the default hint and
                // drops reply mode.
                mActvQuery.setText("");
            }
        });
    }

    /**
     * Deletes one of the user's comments; both ids must be numeric strings for parseInt. Success
     * is handled in onComplete since the body is not used, and a reload redraws the list.
     */
    private void cancelComment(String commentID) {
        showProgress();
        Api.getPapiService().deleteReviewComment(Integer.parseInt(mReviewId), Integer.parseInt(commentID)).compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle()).subscribe(new ApiSubscriber<ResponseBody>() {
            @Override
            protected void onFail(ApiException e) {
                dismissProgress();
                Utils.showToast(BuyerShowDetailActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {
                dismissProgress();
                Utils.showToast(BuyerShowDetailActivity.this, "删除成功！");
                loadDetail(mReviewId);
            }
        });
    }

    /**
     * Any BuyerEventBus post with unLike set triggers a full reload so the counters match the
     * server.
     */
    @Subscribe
    public void onEventMainThread(BuyerEventBus event) {
        if (event.unLike) {
            loadDetail(mReviewId);
        }
    }

    @Override
    public void onAddToCartSuccess(String code, String name, int count) {
        BaiduEventHelper.onBaiduEvent(this, "add_to_cart");
        EventManager.getInstance().saveEvent(this, "add_to_cart", name + "," + count, code);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, pairing the register in onCreate so the bus
        // drops this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
