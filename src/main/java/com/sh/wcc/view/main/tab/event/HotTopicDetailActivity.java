/*
 * Shows one hot-topic post as an article page with a short comment section, a like/comment/share
 * bar and a comment input box. On creation the activity builds an article WebView header and an
 * empty comment section, then loads the post detail and the first five comments in parallel. Both
 * responses are cached in fields: mResponse drives the like/comment counters and sharing, and
 * mCommentResponse is the list the comment section is rebuilt from. Posting, deleting and liking
 * update these caches and redraw from them. A global-layout listener infers the soft keyboard's
 * visibility and swaps the action bar between the three counters and the send button.
 */
package com.sh.wcc.view.main.tab.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.rest.model.wordpress.CommentForm;
import com.sh.wcc.rest.model.wordpress.CommentItem;
import com.sh.wcc.rest.model.wordpress.TopicEventBus;
import com.sh.wcc.rest.model.wordpress.WordpressCommentResponse;
import com.sh.wcc.rest.model.wordpress.WordpressDetailResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductOption;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Listens for its own layout changes, view clicks and the product-option add-to-cart callback.
 */
public class HotTopicDetailActivity extends BaseActivity implements View.OnLayoutChangeListener,View.OnClickListener,ProductOption.OnOptionListener{
    public static final String PARAM_PAGE_TYPE = "type";
    public static final String PARAM_ID = "id";
    /**
     * Post id taken from the launching Intent; it is -1 when the PARAM_ID extra is missing, and
     * that value is still used for every request.
     */
    private int mEventId;
    /**
     * Post detail from the last successful detail load; it stays null until then, so the like and
     * share handlers check it before use.
     */
    private WordpressDetailResponse mResponse;
    public static final int HOT_TOPIC = 2;
    /**
     * Article page address; the post id is appended directly, so id 42 gives the endpoint followed
     * by "/wordpress_header.php?id=42".
     */
    public static final String BASE_URL=  Api.getEndPoint()+  "/wordpress_header.php?id=";

    private WebView mWebView;
    private LinearLayout mContentView;
    private LinearLayout detail_comment_view;
    private View progressbarLayout;

    /**
     * First page of comments plus paging info; it is reused as the local list that posting and
     * deleting edit before redrawing.
     */
    private WordpressCommentResponse mCommentResponse;

    private View rootView;
    private LinearLayout lv_three_right_view;
    private LinearLayout lv_right_send_view;
    private LinearLayout lv_like_view;
    private LinearLayout lv_comment_view;
    private LinearLayout lv_share_view;

    private ImageView iv_like_img;
    private TextView tv_comment_num;
    private TextView tv_like_num;
    private TextView tv_share_num;

    private EditText mActvQuery;
    /**
     * Parent comment id sent with a new comment: set to a comment's id when replying to it, and
     * set to "" when the keyboard hides so the next post is top-level.
     */
    private String commentId;
    private TextView tv_follow;//关注
    private int screenHeight=0; //屏幕高度
    private int keyHeight=0; //软件盘弹起后所占高度阀值
    /**
     * Held so the keyboard monitor is registered once, however many layout changes fire.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogger_detail);
        mEventId = getIntent().getIntExtra(PARAM_ID, -1);
        initToolBar("详情");
        // On a 1920-pixel-tall display keyHeight becomes 640.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3
        initView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mContentView = (LinearLayout) findViewById(R.id.lv_blogger_detail_content_view);
        rootView = findViewById(R.id.rv_blogger_content_view);
        lv_three_right_view = (LinearLayout) findViewById(R.id.lv_three_right_view);
        lv_right_send_view = (LinearLayout) findViewById(R.id.lv_right_send_view);
        mActvQuery = (EditText) findViewById(R.id.query_box);

        mActvQuery.setOnClickListener(this);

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

        // Order matters: the loading state starts before the WebView exists, and the article
        // header is added before the comment section so comments sit below the article.
        startLoading();
        initWebview();
        addCommentView();
        loadDetail(mEventId);
        loadComment();
    }

    private void initWebview() {

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_startopic_content_detail_header, null);

        // 初始化webview
        mWebView = (WebView) headerView.findViewById(R.id.header_web);
        progressbarLayout = headerView.findViewById(R.id.progressbarLayout);
        progressbarLayout.setVisibility(View.GONE);

        // Decides which WebView navigations the page handles itself; returning true stops the
        // WebView from loading that address.
        WebViewUrlLoading urlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://") || url.startsWith("http://")) {
                    Uri uri = Uri.parse(url);
                    String param = uri.getQueryParameter("param");

                    // The page reports it has finished rendering through this address; only then
                    // is the loading state cleared and the WebView shown.
                    if (url.startsWith("ptapp://system/ready")) {
                        stopLoading();
                        mWebView.setVisibility(View.VISIBLE);
                        return true;
                    }

                    // 其余协议一律返回true，容错处理

                    return true;
                }

                // Other schemes go to the app's banner-link router first; if it opens an in-app
                // screen, the WebView does not navigate.
                if (BannerUrlDispatcher.dispatch(HotTopicDetailActivity.this, url)) {
                    return true;
                }

                // Returning false lets the WebView load any address the router did not handle.
                return false;
            }

        };

        // 初始化webView
        UIKit.initWebView(this, mWebView, urlLoading);
        String url = BASE_URL + mEventId;
        mContentView.addView(headerView);
        mWebView.loadUrl(url);
    }

    /**
     * The parameter has the same value as the field, so the retry below asks for the same post
     * again.
     */
    private void loadDetail(int mEventId) {
        Api.getService()
                .getWordpressDetail(mEventId)
                .compose(XApi.<WordpressDetailResponse>getApiTransformer())
                .compose(XApi.<WordpressDetailResponse>getScheduler())
                .compose(this.<WordpressDetailResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<WordpressDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // A failed detail load replaces the page with an error image and message;
                        // tapping it reruns the request.
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDetail(mEventId);
                            }
                        });

                    }

                    @Override
                    public void onNext(WordpressDetailResponse response) {
                        super.onNext(response);
                        // Caching the response here is what enables the like and share actions,
                        // which do nothing while mResponse is null.
                        mResponse = response;
                        setBottomText();
                    }
                });
    }

    /**
     * Asks for page 1 with a page size of 5, matching the five rows addCommentContent draws; a
     * failure is ignored and the current section stays as it is.
     */
    private void loadComment() {
        Api.getService()
                .getTopicComment(mEventId, 1, 5)
                .compose(XApi.<WordpressCommentResponse>getApiTransformer())
                .compose(XApi.<WordpressCommentResponse>getScheduler())
                .compose(this.<WordpressCommentResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<WordpressCommentResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(WordpressCommentResponse response) {
                        super.onNext(response);
                        mCommentResponse = response;
                        addCommentContent(mCommentResponse.items);
                    }
                });
    }

    /**
     * Copies counts from the cached detail into the bottom bar; the share counter is always shown
     * as "0", and the heart icon reflects whether the current user already likes the post.
     */
    private void setBottomText() {
        if (mResponse != null) {
            tv_like_num.setText(mResponse.like_count + "");
            tv_comment_num.setText(mResponse.comment_count + "");
            tv_share_num.setText("0");
            if (mResponse.is_like) {
                iv_like_img.setImageResource(R.drawable.event_like_focus);
            } else {
                iv_like_img.setImageResource(R.drawable.event_like_default);
            }
        }

    }

    /**
     * Only the inner LinearLayout is added to the page, and it becomes the container that
     * addCommentContent clears and refills.
     */
    private void addCommentView() {
        View commentHeaderView = LayoutInflater.from(this).inflate(R.layout.detail_comment_view, null);
        detail_comment_view = (LinearLayout) commentHeaderView.findViewById(R.id.lv_detail_comment_view);
        mContentView.addView(detail_comment_view);
    }

    private void addOneView(String title) {
        View oneView = LayoutInflater.from(this).inflate(R.layout.item_main_home_title, null);
        TextView title_text = (TextView) oneView.findViewById(R.id.title);
        title_text.setText(title);
        // The title row is fixed at 48dp, which is 144 pixels at density 3.
        oneView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48)));
        detail_comment_view.addView(oneView);
    }

    /**
     * Rebuilds the comment section from scratch: a title row at child 0, then up to five comment
     * rows, then a "see all" footer when the server reports more than five comments. An empty or
     * null list returns at once and leaves whatever is already drawn.
     */
    private void addCommentContent(List<CommentItem> list) {
        if (list != null && list.size() > 0) {
            detail_comment_view.removeAllViews();
            addOneView("评论");
            // Caps the rows at five even when the cached list is longer, which happens after new
            // comments are posted and inserted at the front.
            for (int i = 0; i < list.size() && i < 5; i++) {
                final CommentItem commentItem = list.get(i);
                final View content = LayoutInflater.from(this).inflate(R.layout.blogger_comment_item, null);
                TextView commentText = (TextView) content.findViewById(R.id.tv_comment_content);
                ImageView bloggerHeadIcon = (ImageView) content.findViewById(R.id.avatar);
                TextView tv_blogger_name = (TextView) content.findViewById(R.id.tv_blogger_phone);
                TextView tv_comment_create = (TextView) content.findViewById(R.id.tv_comment_create);
                View bottomLine = content.findViewById(R.id.bottom_line);
                ImageView right_delete = (ImageView) content.findViewById(R.id.iv_right_delete);
                // A non-empty parent user id marks a reply, so the name line shows "author 回复
                // parent author".
                if (!TextUtils.isEmpty(commentItem.parent_user_id)) {
                    tv_blogger_name.setText(commentItem.comment_author + " 回复 " + commentItem.parent_comment_author);
                } else {
                    tv_blogger_name.setText(commentItem.comment_author);
                }
                tv_comment_create.setText(commentItem.timestr);
                GlideHelper.loadImage(bloggerHeadIcon, commentItem.user_avatar, R.drawable.buyer_header_default_bg);

                // Comment bodies are stored URL-encoded (sendBloggerComment encodes them), so they
                // are decoded for display; "a+b%21" shows as "a b!".
                if (!TextUtils.isEmpty(commentItem.comment_content)) {

                    try {
                        commentText.setText(URLDecoder.decode(commentItem.comment_content, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The tag is the row's index in the list, and its container position is one higher
                // because the title row occupies child 0; cancelComment uses both positions.
                content.setTag(i);
                // The delete button is shown only on the signed-in user's own comments.
                if (WccApplication.isLogin()
                        && WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.user_id)) {
                    right_delete.setVisibility(View.VISIBLE);
                    right_delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int index = (Integer) content.getTag();
                            cancelComment(commentItem.comment_ID, index, detail_comment_view);
                        }
                    });
                }
                // Tapping someone else's comment opens the keyboard and makes it the reply target.
                // Tapping your own comment does nothing, and a signed-out user is sent to login.
                content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (WccApplication.isLogin()) {
                            if (!WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.user_id)) {
                                hintKbTwo();
                                setCommentId(commentItem.comment_ID);
                                mActvQuery.setHint(" 回复 " + commentItem.comment_author);
                            }
                        } else {
                            goLogin();
                        }

                    }
                });

                // Only the row at the list's last index hides its divider, so the divider is
                // hidden only when all comments fit into the five rows.
                if (i == list.size() - 1) {
                    bottomLine.setVisibility(View.GONE);
                }
                detail_comment_view.addView(content);
            }
            // Uses the server's total rather than the cached list size, so a total of 6 shows the
            // footer even though only five rows are drawn.
            if (mCommentResponse.page.total_count > 5) {
                View footerView = LayoutInflater.from(this).inflate(R.layout.look_all_blogger_comment_view, null);
                TextView tv_look_all_comment = (TextView) footerView.findViewById(R.id.tv_look_all_comment);
                tv_look_all_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toAllCommentActivity();
                    }
                });
                detail_comment_view.addView(footerView);
            }
        }
    }

    /**
     * Opens the full comment list for this post under the "post_id" extra; both the comment-count
     * button and the footer lead here.
     */
    private void toAllCommentActivity() {
        Intent intent = new Intent(this, HotTopicAllCommentActivity.class);
        intent.putExtra("post_id", mEventId);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout-change callback this registers is what installs the keyboard monitor, lazily
        // and once.
        rootView.addOnLayoutChangeListener(this);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the bus stops delivering TopicEventBus events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uses request code 1; onActivityResult passes every result on to ShareUtil.
     */
    private void goLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    @Override
    protected void onRightButtonClicked() {
        if (mResponse != null) {
            BaiduEventHelper.onBaiduEvent(getApplicationContext(), "topic_detail_share", true);
            ShareUtil share = new ShareUtil(this);
            String shareTitle = mResponse.post_title;
            String shareContent = mResponse.short_content;
            String shareIcon = mResponse.share_logo;
            String url = mResponse.post_content_url;
            // Signed-in users get a recommend_id query parameter holding their user id, joined
            // with "&" if the URL already has a query. For example, "post/7?a=1" becomes
            // "post/7?a=1&recommend_id=42" and "post/7" becomes "post/7?recommend_id=42".
            share.onShare(shareTitle, shareContent, shareIcon,
                    WccApplication.isLogin() ? (url + (url != null && url.contains("?") ? "&" : "?") + "recommend_id=" + WccApplication.getInstance().getUserInfo().user_id) : url
                    , ShareUtil.getCoupon(this, "activity_share"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, including the login result, so ShareUtil can finish
        // share flows it started.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The null check makes the global-layout listener a one-time registration even though this
        // callback fires on every layout pass.
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = doMonitorSoftKeyWord(rootView);
        }
    }

    /**
     * Called on every global layout pass with the inferred keyboard state. Hiding the keyboard
     * also resets the hint and clears commentId, which abandons any pending reply target.
     */
    public void hasShow(boolean isShow) {
        if (isShow) {
            lv_right_send_view.setVisibility(View.VISIBLE);
            lv_three_right_view.setVisibility(View.GONE);
        } else {
            lv_right_send_view.setVisibility(View.GONE);
            lv_three_right_view.setVisibility(View.VISIBLE);
            mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
            setCommentId("");
        }
    }

    /**
     * 全局布局事件监听器监听软盘显示
     * @param rootView rootView
     * @return 已注册的布局事件监听器
     */
    public ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord(final View rootView){//监听软盘显示
        ViewTreeObserver.OnGlobalLayoutListener globalLayout =new ViewTreeObserver.OnGlobalLayoutListener() {//布局事件监听器
            @Override
            public void onGlobalLayout() {
                Rect rect =new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                //获取根视图在屏幕上显示的可见区域高度
                int visibleHeight = rect.bottom;
                //获取根视图在容器中的高度
                int rootViewHeight=rootView.getRootView().getHeight();
                // Counts the screen height not covered by the visible window frame; for example,
                // root 1920 with visible bottom 1100 gives 820, which exceeds 640, so the keyboard
                // counts as shown.
                int heightDifference =rootViewHeight-visibleHeight;
                boolean isShow =false;
                if(heightDifference > (rootViewHeight /3)){ //说明键盘是弹出状态
                    isShow =true;
                }
                hasShow(isShow);
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayout);
        return globalLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == lv_right_send_view) {
            final String content = mActvQuery.getText().toString();
            // Input that is empty or only whitespace, such as "   ", is rejected before the login
            // check, so a signed-out user typing nothing gets the toast rather than the login
            // screen.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                Utils.showToast(this, "请输入内容!");
                return;
            }
            if (!WccApplication.isLogin()) {
                goLogin();
                return;
            } else {
                sendBloggerComment(content);
            }


        } else if (v == lv_share_view) {
            this.onRightButtonClicked();

        } else if (v == lv_like_view) {
            // Liking requires login; once signed in, a tap does nothing until the detail has
            // loaded.
            if (!WccApplication.isLogin()) {
                goLogin();
                return;
            } else if (mResponse != null) {
                // The like button is disabled before the request and re-enabled in both success
                // and failure, which stops repeated taps from sending overlapping like or unlike
                // calls.
                setEnabledFalse();
                // The cached is_like flag selects the call, and each success flips it so the next
                // tap sends the opposite request.
                if (mResponse.is_like) {
                    unbuyerLike();
                } else {
                    buyerLike();
                }
            }

        } else if (v == lv_comment_view) {
            toAllCommentActivity();
        }

    }

    private void setCommentId(String id) {
        commentId = id;
    }

    public void setEnabledFalse() {
        lv_like_view.setEnabled(false);
        lv_like_view.setFocusable(false);
    }

    public void setEnabledTrue() {
        lv_like_view.setEnabled(true);
        lv_like_view.setFocusable(true);
    }

    /**
     * Likes the post. The server's new count replaces the displayed one instead of being
     * incremented locally.
     */
    private void buyerLike() {
        showProgress();
        Api.getService()
                .likeTopic(mEventId,new EmptyBody())
                .compose(XApi.<LikeResponse>getApiTransformer())
                .compose(XApi.<LikeResponse>getScheduler())
                .compose(this.<LikeResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<LikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, e.getMessage());
                        setEnabledTrue();
                    }

                    @Override
                    public void onNext(LikeResponse data) {
                        dismissProgress();
                        tv_like_num.setText(data.like_count + "");
                        iv_like_img.setImageResource(R.drawable.event_like_focus);
                        // Keeps the cached flag in step with the icon so the next tap calls
                        // unbuyerLike.
                        mResponse.is_like = true;
                        setEnabledTrue();

                    }
                });


    }

    /**
     * Mirror of buyerLike that removes the like, shows a toast and restores the default heart
     * icon.
     */
    private void unbuyerLike() {
        showProgress();
        Api.getService()
                .unlikeTopic(mEventId,new EmptyBody())
                .compose(XApi.<LikeResponse>getApiTransformer())
                .compose(XApi.<LikeResponse>getScheduler())
                .compose(this.<LikeResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<LikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, e.getMessage());
                        setEnabledTrue();
                    }

                    @Override
                    public void onNext(LikeResponse data) {
                        dismissProgress();
                        tv_like_num.setText(data.like_count + "");
                        Utils.showToast(HotTopicDetailActivity.this, "取消收藏成功");
                        iv_like_img.setImageResource(R.drawable.event_like_default);
                        mResponse.is_like = false;
                        setEnabledTrue();
                    }
                });
    }

    /**
     * Posts a comment, or a reply when commentId holds a parent id. The text is URL-encoded before
     * sending, and if encoding throws, the raw text is sent instead.
     */
    private void sendBloggerComment(String content_send) {
        showProgress();
        Utils.hideSoftKeyboard(getWindow().getDecorView());
        String content = content_send;
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CommentForm params = new CommentForm();
        params.comment_content = content;
        params.comment_parent = commentId;
        Api.getService()
                .sendTopicComment(mEventId, params)
                .compose(XApi.<CommentItem>getApiTransformer())
                .compose(XApi.<CommentItem>getScheduler())
                .compose(this.<CommentItem>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CommentItem>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(CommentItem data) {
                        super.onNext(data);
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, "发布成功");
                        // With a cached list, the new comment is put at the front and the section
                        // redrawn, so it appears as the first row. Without one, because the first
                        // load failed, the first page is fetched again.
                        if (mCommentResponse != null) {
                            mCommentResponse.items.add(0, data);
                            addCommentContent(mCommentResponse.items);
                        } else {
                            loadComment();
                        }
                        // Clearing the box only after success keeps the typed text available for
                        // another attempt when posting fails.
                        mActvQuery.setText("");
                    }
                });
    }

    private void hintKbTwo() {
        // Uses the system input-method service to change keyboard visibility for the window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state; it opens the keyboard for a reply.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Deletes a comment on the server. index is the row's position in the cached list, and the
     * section parameter shadows the field of the same name.
     */
    private void cancelComment(String comment_id, final int index, final LinearLayout detail_comment_view) {
        showProgress();
        Api.getService()
                .deleteComment(mEventId, comment_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        super.onNext(data);
                        dismissProgress();
                        Utils.showToast(HotTopicDetailActivity.this, "删除成功");
                        // Removes the tagged entry from the container (after the title row) and
                        // from the list, then rebuilds the section from the list.
                        detail_comment_view.removeViewAt(index + 1);
                        mCommentResponse.items.remove(index);
                        addCommentContent(mCommentResponse.items);
                    }
                });
    }

    /**
     * Any TopicEventBus posted on the default bus reloads the first page of comments, which
     * redraws the section.
     */
    @Subscribe
    public void onEventMainThread(TopicEventBus bus) {
        loadComment();
    }

    @Override
    public void onAddToCartSuccess(String product_code, String sku_code, int quantity) {
        BaiduEventHelper.onBaiduEvent(this, "add_to_cart");
        EventManager.getInstance().saveEvent(this, "add_to_cart", sku_code + "," + quantity, product_code);
    }
}
