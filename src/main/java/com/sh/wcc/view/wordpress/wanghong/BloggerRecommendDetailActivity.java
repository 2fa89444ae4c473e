/*
 * Shows one blogger recommendation post, fetched by the id passed in the starting intent. When the
 * StarTopicItem arrives, the activity rebuilds a vertical container with three parts in order: a
 * header with avatar and follow button, a WebView with the post's HTML, and the related products.
 * Follow, like, comment and add-to-cart taps call the REST services and patch the shared
 * mStarTopicItems and the affected views in place. Sending a comment, returning from login or
 * receiving an unlike event reloads the whole post. Follow changes are also exchanged with other
 * screens over the default EventBus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.BloggerEventBus;
import com.sh.wcc.rest.model.blog.FollowEventBus;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BloggerRecommendDetailActivity extends BaseActivity implements View.OnClickListener, ProductOption.OnOptionListener {

    /**
     * Intent extra keys read in onCreate; BLOGGER_ID is passed to the detail, comment and share
     * calls.
     */
    public static final String BLOGGER_ID = "BLOGGER_ID";
    public static final String BLOGGER_NAME = "BLOGGER_NAME";
    private int mBloggerId;
    private String mBloggerName;

    private LinearLayout mContentView;
    /**
     * The last loaded post, replaced on every successful load. The follow and like handlers write
     * back into it: follow_id, favorite_id and favorite_number. A nonzero id means the current
     * user has followed or liked; 0 means not.
     */
    private StarTopicItem mStarTopicItems;
    private boolean addShareCount = false;


    private int screenHeight = 0;
    private int keyHeight = 0;
    private View progressbarLayout;
    private WebView mWebView;
    /**
     * Sent with every new comment and reset to null after a successful send.
     */
    private String commentId;


    /**
     * Rebound each time setTopData inflates a new header, so it always refers to the button of the
     * current header.
     */
    private TextView tv_follow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.BlogDetail);
        setContentView(R.layout.activity_blogger_detail);
        mBloggerName = getIntent().getStringExtra(BLOGGER_NAME);
        // With no extra the id defaults to 0, and the detail request is still sent with that
        // value.
        mBloggerId = getIntent().getIntExtra(BLOGGER_ID, 0);
        if (TextUtils.isEmpty(mBloggerName)) {
            // Fallback toolbar title for an empty or missing name extra.
            mBloggerName = "详情";
        }

        initToolBar(mBloggerName);
        loadDetail(mBloggerId);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // A third of the display height, kept alongside screenHeight.
        keyHeight = screenHeight / 3;
        initView();
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mContentView = (LinearLayout) findViewById(R.id.lv_blogger_detail_content_view);
        // All four bottom-bar views share the activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.lv_right_send_view).setOnClickListener(this);
        findViewById(R.id.lv_comment_view).setOnClickListener(this);
        findViewById(R.id.lv_share_view).setOnClickListener(this);
        findViewById(R.id.lv_like_view).setOnClickListener(this);
    }


    /**
     * Rebuilds the whole content from mStarTopicItems. Every successful load calls it, so the old
     * views are cleared first or a reload would stack a second copy below the first. Views are
     * appended in call order: header, then web content, then products.
     */
    private void setDataView() {
        mContentView.removeAllViews();
        setTopData();
        setWebContent();
        addTopContent(mStarTopicItems.goods, mContentView);
    }

    /**
     * Shows the loading state and fetches the post. The request is bound to DESTROY, so no
     * callback runs after the activity is destroyed.
     */
    private void loadDetail(int mBloggerId) {

        startLoading();
        Api.getWccService().getBlogreeDetail(mBloggerId)
                .compose(XApi.<StarTopicItem>getApiTransformer())
                .compose(XApi.<StarTopicItem>getScheduler())
                .compose(this.<StarTopicItem>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<StarTopicItem>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // The error view gets a retry listener that starts the same request again.
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the field, not the parameter of the same name; the two hold
                                // the same value because every caller passes mBloggerId.
                                loadDetail(BloggerRecommendDetailActivity.this.mBloggerId);
                            }
                        });
                    }

                    @Override
                    public void onNext(StarTopicItem data) {
                        super.onNext(data);
                        stopLoading();
                        mStarTopicItems = data;
                        setDataView();
                    }
                });
    }

    /**
     * Styles the current tv_follow from follow_id: nonzero gives gray text on btn_follow, zero
     * gives white text on btn_follow_check. FollowBlogger applies the same two styles after its
     * requests.
     */
    private void setFollow() {
        if (mStarTopicItems.follow_id != 0) {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(getResources().getColor(R.color.gray));
            tv_follow.setBackgroundResource(R.drawable.btn_follow);
        } else {
            tv_follow.setText("关注");
            tv_follow.setTextColor(getResources().getColor(R.color.white_color));
            tv_follow.setBackgroundResource(R.drawable.btn_follow_check);
        }
    }

    /**
     * Builds the header from the loaded post and appends it first to mContentView. It does nothing
     * when no post is loaded.
     */
    private void setTopData() {
        if (mStarTopicItems != null) {
            final StarTopicItem item = mStarTopicItems;
            View topView = LayoutInflater.from(this).inflate(R.layout.blogger_detail_top_information_view, null);
            ImageView avatar = (ImageView) topView.findViewById(R.id.avatar);
            TextView tv_blogger_name = (TextView) topView.findViewById(R.id.tv_blogger_name);
            TextView tv_create_at = (TextView) topView.findViewById(R.id.tv_create_at);

            // Stored in the field so that setFollow, the event handler and the follow requests can
            // restyle it later.
            tv_follow = (TextView) topView.findViewById(R.id.tv_follow);


            GlideHelper.loadImage(avatar, item.blogger_avatar, R.drawable.ic_default_user_head);
            tv_blogger_name.setText(item.blogger_name);
            tv_create_at.setText(DateConvertUtils.getTimeAgoNew(item.created_at));

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(BloggerRecommendDetailActivity.this, BloggerInfomationActivity.class);
                    // The author profile is opened with blogger_id and blogger_name under the
                    // extras customer_id and nickname.
                    intent.putExtra("customer_id", mStarTopicItems.blogger_id);
                    intent.putExtra("nickname", mStarTopicItems.blogger_name);
                    startActivity(intent);
                }
            });

            setFollow();

            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isFollow is true when follow_id is 0, meaning the tap should create a
                    // follow. For example, follow_id 17 gives false, which leads to the unfollow
                    // confirmation dialog. item is the same object as mStarTopicItems for this
                    // header, so updates written by FollowBlogger are seen on the next tap.
                    final boolean isFollow;
                    if (item.follow_id == 0) {
                        isFollow = true;
                    } else {
                        isFollow = false;
                    }
                    if (WccApplication.isLogin()) {
                        if (!isFollow) {
                            showFollowBlogger(isFollow, tv_follow);
                        } else {
                            FollowBlogger(isFollow, tv_follow);
                        }
                    } else {
                        // Guests go to login; a RESULT_OK return reloads the post in
                        // onActivityResult.
                        goLogin();
                    }
                }
            });

            mContentView.addView(topView);
        }
    }

    /**
     * Asks for confirmation before unfollowing. Only the positive button goes on to FollowBlogger;
     * the negative button just closes the dialog.
     */
    private void showFollowBlogger(final boolean isFollow, final TextView tv_follow) {
        DialogHelper.showsenBuyserDialog(this, "确认取消关注 " + mStarTopicItems.blogger_name + " 博主吗?", "取消", "确认", new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                FollowBlogger(isFollow, tv_follow);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When isFollow is true it creates a follow for blogger_id; otherwise it deletes the follow
     * identified by follow_id. Only successful responses update the button and mStarTopicItems; a
     * failure keeps both and shows the error message as a toast.
     */
    private void FollowBlogger(final boolean isFollow, final TextView tv_follow) {
        showProgress();
        if (isFollow) {
            Api.getWccService().addFolow(mStarTopicItems.blogger_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody data) {
                            super.onNext(data);
                            dismissProgress();

                            tv_follow.setText("已关注");
                            tv_follow.setTextColor(getResources().getColor(R.color.gray));
                            tv_follow.setBackgroundResource(R.drawable.btn_follow);

                            // Tells other screens the follow state changed. The cancel branch
                            // posts the same event.
                            EventBus.getDefault().post(new FollowEventBus(true));

                            try {
                                // The response body is expected to be JSON with an integer id,
                                // which later unfollow requests need. If reading or parsing fails,
                                // the exception is printed and follow_id stays 0, although the
                                // button already shows the followed style.
                                String jsonData = data.string();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                int follow_id = jsonObject.getInt("id");
                                mStarTopicItems.follow_id = follow_id;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Api.getWccService().cancelFollow(mStarTopicItems.follow_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody data) {
                            super.onNext(data);
                            dismissProgress();
                            tv_follow.setText("关注");
                            tv_follow.setTextColor(getResources().getColor(R.color.white_color));
                            tv_follow.setBackgroundResource(R.drawable.btn_follow_check);
                            // Cleared so that the next tap on the header takes the follow path
                            // again.
                            mStarTopicItems.follow_id = 0;
                            EventBus.getDefault().post(new FollowEventBus(true));
                        }
                    });
        }
    }

    /**
     * Appends a section title row 48dp high, converted to pixels, under the views already in the
     * container.
     */
    private void addOneView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_main_home_title, null);
        TextView mOneView = (TextView) view.findViewById(R.id.title);
        mOneView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48));
        view.setLayoutParams(params);
        mContentView.addView(view);
    }

    private void toAllCommentActivity() {
        Intent intent = new Intent(this, BloggerAllCommentActivity.class);
        // The comment list is keyed by the post's model_id, not by the blogger id.
        intent.putExtra("ID", mStarTopicItems.model_id);
        startActivity(intent);
    }


    /**
     * Inflates a fresh header holding a WebView and appends it to the container. A WebView left
     * from an earlier load is destroyed before the field is overwritten, so each rebuild keeps
     * only one alive.
     */
    private void setWebContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_startopic_content_detail_header, null);
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = (WebView) view.findViewById(R.id.header_web);
        progressbarLayout = view.findViewById(R.id.progressbarLayout);
        WebViewUrlLoading wvc = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {
                    return true;
                }
                // Other links go to BannerUrlDispatcher first. Returning false only when it
                // declines lets the WebView load the URL itself.
                if (BannerUrlDispatcher.dispatch(BloggerRecommendDetailActivity.this, url)) {
                    return true;
                }
                return false;
            }
        };
        // The WebView is set up before it is added and before any HTML is loaded into it.
        UIKit.initWebView(this, mWebView, wvc);
        mContentView.addView(view);
        loadWebView(mStarTopicItems);
    }


    /**
     * Appends a titled section with one row per related product. A null or empty list adds
     * nothing, not even the title. Each row's listeners capture their own final item.
     */
    private void addTopContent(List<ProductItem> data, LinearLayout mContentView) {
        if (data != null && data.size() > 0) {
            addOneView("相关商品");
            for (int i = 0; i < data.size(); i++) {
                final ProductItem item = data.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.item_startpic_detail_product_view, null);
                ImageView iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);

                TextView mBrandName = (TextView) view.findViewById(R.id.product_name);
                TextView mProductName = (TextView) view.findViewById(R.id.product_content);
                TextView mProductPrice = (TextView) view.findViewById(R.id.product_price);

                Button take_action = (Button) view.findViewById(R.id.btn_takeaction);

                TextView mProductBasePrice = (TextView) view.findViewById(R.id.base_price);
                // The base price is struck through so it reads as the pre-discount price.
                mProductBasePrice.setPaintFlags(mProductBasePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                GlideHelper.loadProductImage(iv_product_img, item.image_url);
                mBrandName.setText(item.brand_name);
                mProductName.setText(item.name);
                mProductPrice.setText(item.formatted_final_price);

                mProductBasePrice.setText(item.formatted_price);

                // The struck base price is shown only when the two prices differ. For example,
                // price 200 and final_price 150 shows both; 150 and 150 hides it.
                if (item.price != item.final_price) {
                    mProductBasePrice.setVisibility(View.VISIBLE);
                } else {
                    mProductBasePrice.setVisibility(View.GONE);
                }

                TextView soldout = (TextView) view.findViewById(R.id.soldout);

                // Only the exact string "1" hides the sold-out label; any other value, including
                // null, shows it.
                if ("1".equals(item.is_in_stock)) {
                    soldout.setVisibility(View.GONE);
                } else {
                    soldout.setVisibility(View.VISIBLE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping the row body opens the product page; the add button handles cart
                        // entry separately.
                        ProductDetailActivity.start(BloggerRecommendDetailActivity.this, item, "");
                    }
                });

                take_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WccApplication.isLogin()) {
                            addCart(item.product_id);
                        } else {
                            goLogin();
                        }
                    }
                });

                mContentView.addView(view);
            }
        }
    }

    /**
     * Fetches the full product detail first, because the option picker needs it and the sold-out
     * check uses it. A product that is not sold out opens ProductOption in add-to-cart mode with
     * this activity as listener, so a completed add reaches onAddToCartSuccess. A sold-out product
     * only shows a toast.
     */
    private void addCart(int mProductId) {
        showProgress();
        Api.getPapiService().getProductDetail(mProductId)
                .compose(XApi.<ProductDetail>getApiTransformer())
                .compose(XApi.<ProductDetail>getScheduler())
                .compose(this.<ProductDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductDetail>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ProductDetail productDetail) {
                        dismissProgress();
                        if (!productDetail.isSoldOut()) {

                            ProductOption fragment = new ProductOption(BloggerRecommendDetailActivity.this, productDetail, ProductOption.TYPE_ADD_TO_CART);
                            fragment.setOnFragmentInteractionListener(BloggerRecommendDetailActivity.this);
                            fragment.show();

                        } else {
                            Utils.showToast(BloggerRecommendDetailActivity.this, "该商品已售罄");
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is destroyed explicitly when the activity ends, just as setWebContent does
        // before replacing it.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    /**
     * Wraps the post's HTML body in a page with a fixed viewport and a stylesheet for the wp_desc
     * container. That stylesheet stretches the container and its images to full width with
     * automatic height, and sets the text size, line height and color. Nothing is loaded when
     * either the WebView or the post is missing.
     */
    private void loadWebView(StarTopicItem data) {

        if (mWebView == null || data == null) {
            return;
        }

        String content = data.content;

        StringBuilder buf = new StringBuilder();
        buf.append("<!DOCTYPE html>");
        buf.append("<html lang=\"en\">");
        buf.append("<head>");
        buf.append("    <meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\">");
        buf.append("    <title>" + data.title + "</title>");
        buf.append("    <style type=\"text/css\">");
        buf.append("*{margin: 0; padding:0;}");
        buf.append(".wp_desc, .wp_desc img{width:100% !important;height:auto !important;font-size: 13px;line-height: 1.7;color: #7a7a7a;");
        buf.append("font-weight: normal;letter-spacing: -.8px;}");
        buf.append("</style>");
        buf.append("</head>");
        buf.append("<body>");
        buf.append("    <div class=\"wp_desc\">" + content + "");
        buf.append("    </div>");
        buf.append("</body>");
        buf.append("</html>");

        // Loading with the API endpoint as base URL makes relative links and image paths in the
        // content resolve against that host.
        String baseUrl = Api.getEndPoint();
        String html = buf.toString();
        String mimeType = "text/html; charset=UTF-8";
        String history = null;
        mWebView.loadDataWithBaseURL(baseUrl, html, mimeType, history, history);

        // The progress placeholder is hidden as soon as loading starts, not when the page
        // finishes.
        progressbarLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 1 is the one onActivityResult checks before reloading the post.
        startActivityForResult(intent, 1);
    }



    /**
     * Shares the loaded post's title, short_content, share_logo and link_url. Nothing happens
     * before the post has loaded.
     */
    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        if (mStarTopicItems != null) {
            ShareUtil shareUtil = new ShareUtil(BloggerRecommendDetailActivity.this);

            String title = mStarTopicItems.title;
            String content = mStarTopicItems.short_content;
            String imageUrl = mStarTopicItems.share_logo;
            String url = mStarTopicItems.link_url;
            // Logged-in users share a link carrying their id, e.g. link_url + "?recommend_id=42"
            // (after '&' when link_url already has a query); guests share link_url unchanged.
            url = WccApplication.isLogin() ? (url + (url != null && url.contains("?") ? "&" : "?") + "recommend_id=" + WccApplication.getInstance().getUserInfo().user_id) : url;
            // The share callback is built from the activity's mBloggerId, not from the loaded
            // item.
            ShareCallBackListener source = ShareUtil.getBloggerDetail(this, mBloggerId);
            shareUtil.onShare(title, content, imageUrl, url, source);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lv_right_send_view) {
            if (WccApplication.isLogin()) {
                // Sends whatever text is in query_box, including an empty string; the box is not
                // cleared here.
                sendBloggerComment(((EditText) findViewById(R.id.query_box)).getText().toString());
            } else {
                goLogin();
            }
        } else if (v.getId() == R.id.lv_comment_view) {
            if (mStarTopicItems != null) {
                toAllCommentActivity();
            }
        } else if (v.getId() == R.id.lv_share_view) {
            // The bottom share button reuses the toolbar share path.
            onRightButtonClicked();
        } else if (v.getId() == R.id.lv_like_view) {
            if (mStarTopicItems != null) {
                // The like state comes from favorite_id: 0 means not liked, so the tap likes;
                // otherwise it removes the existing like.
                likeBloggerDetail(mStarTopicItems.favorite_id == 0, (ImageView) findViewById(R.id.iv_like_img), (TextView) findViewById(R.id.tv_like_num));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded for every request code before the login check.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Returning from login reloads the post so that follow and like ids match the
                // signed-in user.
                case 1:
                    loadDetail(mBloggerId);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded to ShareUtil.
        ShareUtil.onNewIntent(intent);
    }

    public void setEnabledFalse() {
    }

    public void setEnabledTrue() {
    }

    /**
     * Likes the post by model_id or removes the like by favorite_id, depending on isLike. On
     * success it updates the icon, the count and mStarTopicItems. The count is adjusted locally
     * rather than reloaded: with favorite_number 5, a like shows 6 and stores 6, and a later
     * unlike brings both back to 5.
     */
    private void likeBloggerDetail(final boolean isLike, final ImageView image, final TextView tv) {
        showProgress();
        if (isLike) {
            Api.getWccService().favorite(mStarTopicItems.model_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                            setEnabledTrue();
                        }

                        @Override
                        public void onNext(ResponseBody data) {
                            super.onNext(data);
                            dismissProgress();
                            setEnabledTrue();
                            image.setImageResource(R.drawable.event_like_focus);
                            // The displayed count is computed from the old value before the field
                            // is incremented, so the label and the field end up equal.
                            tv.setText((mStarTopicItems.favorite_number + 1) + "");
                            mStarTopicItems.favorite_number = mStarTopicItems.favorite_number + 1;
                            try {
                                // The new like's id is read from the JSON response. If parsing
                                // fails, favorite_id stays 0 and the next tap tries to like again.
                                String jsonData = data.string();
                                JSONObject jsonObject = new JSONObject(jsonData);
                                int favorite_id = jsonObject.getInt("id");
                                mStarTopicItems.favorite_id = favorite_id;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Api.getWccService().cancelfavorite(mStarTopicItems.favorite_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            setEnabledTrue();
                            Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody data) {
                            super.onNext(data);
                            dismissProgress();
                            setEnabledTrue();
                            image.setImageResource(R.drawable.event_like_default);
                            mStarTopicItems.favorite_number = mStarTopicItems.favorite_number - 1;
                            tv.setText((mStarTopicItems.favorite_number) + "");
                            // Reset to 0 so the next tap takes the like path.
                            mStarTopicItems.favorite_id = 0;
                        }
                    });
        }
    }


    /**
     * Hides the keyboard, URL-encodes the message as UTF-8 and posts it for this blogger together
     * with commentId. If the encoding is unsupported, the raw text is sent. A successful send
     * shows a toast and reloads the whole post.
     */
    private void sendBloggerComment(String message) {
        showProgress();
        hintKbTwo();
        try {
            message = URLEncoder.encode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Api.getWccService().sendComment(mBloggerId, message, commentId)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(BloggerRecommendDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        super.onNext(data);
                        dismissProgress();
                        Utils.showToast(BloggerRecommendDetailActivity.this, "发布成功");
                        loadDetail(mBloggerId);
                        // Runs after loadDetail has only started its request, so the next send
                        // goes out with a null commentId.
                        commentId = null;
                    }
                });
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard if it is showing; does nothing when it is already hidden.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Deletes the comment with the given id and reloads the post on success. A failure only hides
     * the progress dialog, with no message.
     */
    private void cancelComment(int id) {
        showProgress();
        Api.getWccService().cancelComment(id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        super.onNext(data);
                        dismissProgress();
                        Utils.showToast(BloggerRecommendDetailActivity.this, "删除成功");
                        loadDetail(mBloggerId);
                    }
                });
    }

    /**
     * unLike events trigger a full reload. Any other event copies its follow_id into the post and
     * restyles the follow button, so it expects the post and its header to have been built
     * already.
     */
    @Subscribe
    public void onEventMainThread(BloggerEventBus bus) {
        if (bus.unLike) {
            loadDetail(mBloggerId);
        } else {
            mStarTopicItems.follow_id = bus.follow_id;
            setFollow();
        }
    }

    @Override
    public void onAddToCartSuccess(String name, String sku, int count) {
        BaiduEventHelper.onBaiduEvent(this, "add_to_cart");
        EventManager.getInstance().saveEvent(this, "add_to_cart", sku + "," + count, name);
    }
}
