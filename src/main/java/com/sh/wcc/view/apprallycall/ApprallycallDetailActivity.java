/*
 * Shows one post: it loads the post by its show id, lays out the post's images and description,
 * shows like and comment counts, and lists the first comments. onCreate reads the intent extras,
 * binds the views in initView, and calls loadDetail, which stores the reply in mResponse. Every
 * later action needs mResponse. The like, send and delete handlers change mResponse in place, then
 * redraw through setBottomText or createCommentContent instead of reloading. Soft-keyboard
 * detection starts in onResume, and an EventBus comment event triggers a full reload.
 */
package com.sh.wcc.view.apprallycall;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.sh.wcc.eventbus.ApprallycallCommentEvent;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.apprallycall.ApprallycallDetailResponse;
import com.sh.wcc.rest.model.apprallycall.ImageItem;
import com.sh.wcc.rest.model.apprallycall.RallyCallCommentReponse;
import com.sh.wcc.rest.model.apprallycall.RallyCallLikeResponse;
import com.sh.wcc.rest.model.blog.BloggerCommentItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the three bottom areas and its own layout-change listener for
 * the root view. The layout-change listener is only used to install the keyboard monitor once.
 */
public class ApprallycallDetailActivity extends BaseActivity implements View.OnLayoutChangeListener, View.OnClickListener{

    /**
     * Intent extra keys. PARAM_SHOW_ID drives every network call, PARAM_ID is only forwarded to
     * the edit screen, and PARAM_IS_MY_SHOW switches the owner's view on.
     */
    public static final String PARAM_ID = "apprallycall_id";
    public static final String PARAM_SHOW_ID = "show_id";
    public static final String PARAM_IS_MY_SHOW = "is_my_show";

    /**
     * Both ids are kept as read from the intent, so either may be null if the caller omitted the
     * extra.
     */
    private String show_id;
    private String apprallycall_id;
    private boolean is_my_show = false;

    private View rootView;
    private LinearLayout imageLayout;
    private LinearLayout comment_layout;
    private TextView descTextView;

    //评论框模块
    private LinearLayout lv_three_right_view;//三个按钮
    private LinearLayout lv_right_send_view;//右侧发送按钮
    private EditText mActvQuery;

    //底部点赞评论模块
    private LinearLayout lv_like_view;
    private LinearLayout lv_comment_view;
    private TextView tv_like_num;
    private TextView tv_comment_num;
    private ImageView iv_like_img;

    private TextView tv_follow;

    /**
     * Set to a third of screenHeight in onCreate.
     */
    private int keyHeight=0;
    /**
     * Stays null until the first root layout change installs the keyboard monitor. Being non-null
     * stops the monitor from being installed a second time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * The last loaded detail, null until the first successful load. Handlers return early while it
     * is null, and the like and comment callbacks update its counts and list directly.
     */
    private ApprallycallDetailResponse mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprallycall_detail);
        show_id = getIntent().getStringExtra(PARAM_SHOW_ID);
        apprallycall_id = getIntent().getStringExtra(PARAM_ID);
        is_my_show = getIntent().getBooleanExtra(PARAM_IS_MY_SHOW,false);
        // For the owner's own post, the toolbar gets an edit button and the bottom like/comment
        // bar is hidden, so those click paths cannot be reached.
        if(is_my_show){
            initToolBar("Let’s W","编辑");
            findViewById(R.id.blogger_detail_bottom_view).setVisibility(View.GONE);
        }else{
            initToolBar("Let’s W");
        }

        keyHeight = screenHeight/3;
        initView();
        loadDetail(show_id);
        // Registration here is paired with the unregister in onDestroy. Without that pairing, the
        // bus would keep delivering events to a dead activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        // The edit screen is filled from the loaded description, so nothing opens until the detail
        // has arrived.
        if(mResponse==null) return;
        Intent intent =new Intent(ApprallycallDetailActivity.this, SendApprallycallActivity.class);
        intent.putExtra("param_id",apprallycall_id);
        intent.putExtra("param_show_id", show_id);
        intent.putExtra("param_description",mResponse.descriptions);
        // Request code 1 is the one onActivityResult checks before reloading the detail after a
        // successful edit.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports RESULT_OK for request code 1. Cancelling the
        // edit leaves the current page untouched.
        if(resultCode == RESULT_OK && requestCode == 1) {
            loadDetail(show_id);
        }
    }

    private void initView() {
        rootView = findViewById(R.id.rv_blogger_content_view);
        imageLayout = (LinearLayout) findViewById(R.id.image_layout);
        comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
        descTextView = (TextView) findViewById(R.id.desc);

        lv_three_right_view = (LinearLayout) findViewById(R.id.lv_three_right_view);
        lv_right_send_view = (LinearLayout) findViewById(R.id.lv_right_send_view);

        mActvQuery = (EditText) findViewById(R.id.query_box);

        lv_like_view = (LinearLayout) findViewById(R.id.lv_like_view);
        lv_comment_view = (LinearLayout) findViewById(R.id.lv_comment_view);
        tv_like_num = (TextView) findViewById(R.id.tv_like_num);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        iv_like_img = (ImageView) findViewById(R.id.iv_like_img);

        // All three areas share onClick, which tells them apart by comparing the view reference.
        lv_comment_view.setOnClickListener(this);
        lv_like_view.setOnClickListener(this);
        lv_right_send_view.setOnClickListener(this);
    }

    /**
     * Shows the loading state, then fetches the detail. A failure replaces the loading state with
     * the error message and a retry that calls this method again with the same id. Each success
     * rebuilds the images, the counts and the comments from scratch.
     */
    private void loadDetail(String id) {
        startLoading();
        Api.getWccService().getApprallycallDetail(id)
                .compose(XApi.<ApprallycallDetailResponse>getApiTransformer())
                .compose(XApi.<ApprallycallDetailResponse>getScheduler())
                .compose(this.<ApprallycallDetailResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ApprallycallDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadDetail(id);
                            }
                        });
                    }

                    @Override
                    public void onNext(ApprallycallDetailResponse response) {
                        stopLoading();
                        if (response == null) return;
                        // mResponse must be assigned before setBottomText, because setBottomText
                        // reads the field rather than the parameter.
                        mResponse = response;
                        createImageContainer(response.images,response.descriptions);
                        setBottomText();
                        createCommentContent(response.comments,response.comment_count);
                    }
                });
    }
    private void toAllCommentActivity(){
        Intent intent = new Intent(this, ApprallycallAllCommentActivity.class);
        intent.putExtra("ID",show_id);
        startActivity(intent);
    }

    /**
     * Inflates one image row per item, sized to the full screen width with the height scaled to
     * the image's aspect ratio. For example, with screenWidth 1080 and an 800x600 image, the
     * height is 1080*600/800 = 810. Multiplying before dividing keeps integer precision. A width
     * of 0 keeps the inflated height and avoids dividing by zero.
     */
    private void createImageContainer(List<ImageItem> images, String descriptions) {
        try {
            imageLayout.removeAllViews();
            if (images != null && images.size() > 0) {
                for (ImageItem imgItem : images) {
                    View imgView = LayoutInflater.from(this).inflate(R.layout.buyer_show_detail_img_view, null);
                    ImageView imageView = (ImageView) imgView.findViewById(R.id.iv_content_img);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = screenWidth;
                    if (imgItem.image_width > 0) {
                        params.height = screenWidth * imgItem.image_height / imgItem.image_width;
                    }
                    GlideHelper.loadImage(imageView, imgItem.image_url);
                    imageLayout.addView(imgView);
                }
                // The description is stored URL-encoded, so it is decoded here. It is set only
                // inside the non-empty branch, so a post with no images leaves descTextView
                // unchanged.
                String desc = descriptions == null ? "" : URLDecoder.decode(descriptions, "utf-8");
                descTextView.setText(desc);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the like and comment counts and the liked state from mResponse into the bottom bar.
     * The heart icon switches between the focus and default drawables.
     */
    private void setBottomText(){
        if(mResponse!=null){
            tv_like_num.setText(String.valueOf(mResponse.like_count));
            tv_comment_num.setText(String.valueOf(mResponse.comment_count));
            if(mResponse.is_liked){
                iv_like_img.setImageResource(R.drawable.event_like_focus);
            }else{
                iv_like_img.setImageResource(R.drawable.event_like_default);
            }
        }
    }

    /**
     * Rebuilds the comment block from scratch. A title row appears only when comment_count is
     * positive, followed by one row per list entry and a see-all link when comment_count exceeds
     * 5. The count comes from the server while the rows come from the list, so the two can differ.
     * For example, count 8 with 5 listed comments gives the title, 5 rows and the link.
     */
    private void createCommentContent(List<BloggerCommentItem> comment_list, int comment_count) {
        comment_layout.removeAllViews();
        if (comment_count > 0) {
            View view_comment = LayoutInflater.from(this).inflate(R.layout.item_main_home_title, null);
            TextView tv_title = (TextView) view_comment.findViewById(R.id.title);
            tv_title.setText("评论");
            view_comment.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48)));
            comment_layout.addView(view_comment);
            for (int i = 0; i < comment_list.size(); i++) {
                final BloggerCommentItem commentItem = comment_list.get(i);
                // The loop index is captured so that deleteComment removes the same position from
                // mResponse.comments that this row was built from.
                final int index = i;
                View commentItemView = LayoutInflater.from(this).inflate(R.layout.blogger_comment_item, null);
                TextView tv_comment_content = (TextView) commentItemView.findViewById(R.id.tv_comment_content);
                ImageView avatar = (ImageView) commentItemView.findViewById(R.id.avatar);
                TextView tv_blogger_phone = (TextView) commentItemView.findViewById(R.id.tv_blogger_phone);
                TextView tv_comment_create = (TextView) commentItemView.findViewById(R.id.tv_comment_create);
                View bottom_line = commentItemView.findViewById(R.id.bottom_line);
                ImageView iv_right_delete = (ImageView) commentItemView.findViewById(R.id.iv_right_delete);
                // Shows the phone field when the nickname is null or empty.
                if (TextUtils.isEmpty(commentItem.nickname)) {
                    tv_blogger_phone.setText(commentItem.phone);
                } else {
                    tv_blogger_phone.setText(commentItem.nickname);
                }
                tv_comment_create.setText(DateConvertUtils.getTimeAgoNew(commentItem.created_at));
                GlideHelper.loadImage(avatar, commentItem.avatar, R.drawable.buyer_header_default_bg);
                try {
                    // Comment text is URL-encoded when sent (see sendComment), so it is decoded
                    // for display.
                    tv_comment_content.setText(URLDecoder.decode(commentItem.content, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // isLogin is checked first, so getUserInfo is read only for a logged-in user. The
                // delete icon appears only on that user's own comments.
                if (WccApplication.isLogin() && WccApplication.getInstance().getUserInfo().user_id.equals(commentItem.user_id)) {
                    iv_right_delete.setVisibility(View.VISIBLE);
                    iv_right_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteComment(String.valueOf(commentItem.model_id),index);
                        }
                    });
                }

                // The last row hides its divider so the block does not end with a line.
                if (i == comment_list.size() - 1) {
                    bottom_line.setVisibility(View.GONE);
                }
                comment_layout.addView(commentItemView);
            }
            if (comment_count > 5) {
                View look_all_view = LayoutInflater.from(this).inflate(R.layout.look_all_blogger_comment_view, null);
                TextView tv_look_all_comment = (TextView) look_all_view.findViewById(R.id.tv_look_all_comment);
                tv_look_all_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toAllCommentActivity();
                    }
                });
                comment_layout.addView(look_all_view);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout-change listener is added on each resume. Its only job is to install the
        // keyboard monitor once, guarded by keyboardListener.
        rootView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void goLogin() {
        startActivity(new Intent(ApprallycallDetailActivity.this, LoginActivity.class));
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        if (keyboardListener == null) {
            keyboardListener = doMonitorSoftKeyWord(rootView);
        }
    }

    /**
     * Swaps the right side of the comment bar. While the keyboard is up, the send button replaces
     * the three-button group, and the group comes back when the keyboard closes.
     */
    public void hasShow(boolean isShow){
        if(isShow){
            lv_right_send_view.setVisibility(View.VISIBLE);
            lv_three_right_view.setVisibility(View.GONE);
        }else{
            lv_right_send_view.setVisibility(View.GONE);
            lv_three_right_view.setVisibility(View.VISIBLE);
        }
    }

    public ViewTreeObserver.OnGlobalLayoutListener doMonitorSoftKeyWord(final View root){
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                android.graphics.Rect r = new android.graphics.Rect();
                //r will be populated with the coordinates of your view that area still visible.
                root.getWindowVisibleDisplayFrame(r);

                // The part of the root view hidden below the visible window frame. With a
                // 1920-pixel root and a frame bottom of 1100, the difference is 820, which is
                // above 1920/3 = 640, so the keyboard counts as shown.
                final int heightDiff = root.getRootView().getHeight() - r.bottom;

                if (heightDiff > root.getRootView().getHeight()/3) { // if more than 1/3 of the screen is covered
                    hasShow(true);
                } else {
                    hasShow(false);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    @Override
    public void onClick(View view) {
        // Sending rejects empty or whitespace-only text and needs a loaded detail. A user who is
        // not logged in goes to the login screen, and the typed text stays in the box.
        if(view == lv_right_send_view){
            String content = mActvQuery.getText().toString();
            if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())){
                Utils.showToast(this,"请输入内容!");
                return;
            }
            if(mResponse==null) return;
            if(!WccApplication.isLogin()){
                goLogin();
                return;
            }
            sendComment(content);
        }else if(view ==lv_like_view){
            if(mResponse==null) return;
            if(!WccApplication.isLogin()){
                goLogin();
                return;
            }
            // The current liked state in mResponse decides whether a tap likes or unlikes. Each
            // successful reply updates that state, so repeated taps alternate.
            if(mResponse.is_liked){
                unlikeApprallycall();
            }else{
                likeApprallycall();
            }
        }else if(view == lv_comment_view){
            toAllCommentActivity();
        }
    }

    /**
     * The server replies with the new like count and liked state, which overwrite mResponse before
     * the bottom bar is redrawn. If the reply carries a message, it is shown as a toast.
     */
    private void likeApprallycall(){
        showProgress();
        Api.getWccService().likeApprallycall(show_id)
                .compose(XApi.<RallyCallLikeResponse>getApiTransformer())
                .compose(XApi.<RallyCallLikeResponse>getScheduler())
                .compose(this.<RallyCallLikeResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RallyCallLikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(ApprallycallDetailActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(RallyCallLikeResponse response) {
                        super.onNext(response);
                        dismissProgress();
                        mResponse.like_count = response.like_count;
                        mResponse.is_liked = response.is_liked;
                        setBottomText();
                        if(!TextUtils.isEmpty(response.message)){
                            Utils.showToast(ApprallycallDetailActivity.this,response.message);
                        }
                    }
                });
    }

    /**
     * Mirrors likeApprallycall with the unlike endpoint, except that no server message is shown.
     */
    private void unlikeApprallycall() {
        showProgress();
        Api.getWccService().unlikeApprallycall(show_id)
                .compose(XApi.<RallyCallLikeResponse>getApiTransformer())
                .compose(XApi.<RallyCallLikeResponse>getScheduler())
                .compose(this.<RallyCallLikeResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RallyCallLikeResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(ApprallycallDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(RallyCallLikeResponse response) {
                        super.onNext(response);
                        dismissProgress();
                        mResponse.like_count = response.like_count;
                        mResponse.is_liked = response.is_liked;
                        setBottomText();
                    }
                });
    }

    private void sendComment(String content) {
        // The keyboard is closed first. The global layout monitor then sees the height change and
        // switches the bar back to the three-button group.
        closeKeyBoard();
        showProgress();
        try {
            // The text is URL-encoded so that the decode in createCommentContent restores it.
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            content = URLEncoder.encode(content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Api.getWccService().createApprallycallComment(show_id,content)
                .compose(XApi.<RallyCallCommentReponse>getApiTransformer())
                .compose(XApi.<RallyCallCommentReponse>getScheduler())
                .compose(this.<RallyCallCommentReponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RallyCallCommentReponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(ApprallycallDetailActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(RallyCallCommentReponse reponse) {
                        super.onNext(reponse);
                        dismissProgress();
                        // The count is incremented and the server's new comment is put at index 0,
                        // so it shows as the first row. The input box is cleared only after the
                        // redraw, so a failure keeps the typed text for another try.
                        mResponse.comment_count+=1;
                        mResponse.getComments().add(0,reponse.result);
                        createCommentContent(mResponse.comments,mResponse.comment_count);
                        mActvQuery.setText("");
                        if(!TextUtils.isEmpty(reponse.message)){
                            Utils.showToast(ApprallycallDetailActivity.this,reponse.message);
                        }else{
                            Utils.showToast(ApprallycallDetailActivity.this,"发布成功");
                        }
                    }
                });
    }

    /**
     * The response body is not used, so the work happens in onComplete. The count goes down by one
     * and the entry at the captured position is removed. Rebuilding the rows gives every remaining
     * row a fresh index for its delete handler.
     */
    private void deleteComment(String comment_id,final int position) {
        showProgress();
        Api.getWccService().deleteApprallycallComment(show_id,comment_id).
                compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(ApprallycallDetailActivity.this,e.getMessage());
                    }
                    @Override
                    public void onComplete() {
                        dismissProgress();
                        Utils.showToast(ApprallycallDetailActivity.this,"删除成功");
                        mResponse.comment_count-=1;
                        mResponse.getComments().remove(position);
                        createCommentContent(mResponse.comments,mResponse.comment_count);
                    }
                });
    }

    /**
     * Every ApprallycallCommentEvent reloads the whole detail, which replaces mResponse and
     * redraws the counts and the comment list.
     */
    @Subscribe
    public void onEventMainThread(ApprallycallCommentEvent event) {
        loadDetail(show_id);
    }
}
