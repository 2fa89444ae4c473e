/*
 * Shows one review's comments as a paged vertical list and lets a signed-in user post a comment,
 * reply to another user's comment, or delete a comment through the adapter's delete callback.
 * onCreate reads the review id from the fragment arguments, and every service call uses it.
 * Tapping another user's row stores that commenter's id and puts the input in reply mode. Tapping
 * the input box leaves reply mode, and sending passes the stored id as the parent. After a
 * successful post or delete the list reloads and a BuyerEventBus(true) event is posted on the
 * default EventBus.
 */
package com.sh.wcc.view.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.buyer.BuyerCommentItem;
import com.sh.wcc.rest.model.buyer.BuyerCommentResponse;
import com.sh.wcc.rest.model.buyer.BuyerEventBus;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.BuyerShowAllCommentAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BuyerShowAllCommentFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * Argument key that newInstance writes and onCreate reads back into mReviewId.
     */
    public static final String CATEGORY_ID = "category_id";
    /**
     * The paging request sends this string as is, while posting and deleting pass it through
     * Integer.parseInt, so it must hold a decimal integer or those calls throw
     * NumberFormatException.
     */
    private String mReviewId;

    public static BuyerShowAllCommentFragment newInstance(String id) {
        BuyerShowAllCommentFragment fragment = new BuyerShowAllCommentFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public BuyerShowAllCommentFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was not built through newInstance; mReviewId
        // then stays null.
        if (getArguments() != null) {
            mReviewId = getArguments().getString(CATEGORY_ID);
        }
    }

    private LinearLayout lv_three_right_view;
    private EditText mActvQuery;

    /**
     * The send button (ll_right_view) and the input box share this fragment's onClick, which tells
     * them apart by reference.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        lv_three_right_view = (LinearLayout) getRootView().findViewById(R.id.ll_right_view);

        lv_three_right_view.setOnClickListener(this);
        mActvQuery = (EditText) getRootView().findViewById(R.id.query_box);
        mActvQuery.setOnClickListener(this);
    }

    /**
     * items is the list the adapter draws; loadSuccess clears and fills it in place, so it must
     * stay the instance the adapter was built with.
     */
    private BuyerShowAllCommentAdapter mAdapter;
    private List<BuyerCommentItem> items;

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        // Created here, before onStartLazy reads items.isEmpty(), so this method has to run first.
        items = new ArrayList<>();
        mAdapter = new BuyerShowAllCommentAdapter(getActivity(), items);
        // The adapter reports the comment id as a string; parseInt turns it into the int the
        // delete call takes.
        mAdapter.setOnRightImgDeleteClickListener(new BuyerShowAllCommentAdapter.RightImgDeleteClickListener() {
            @Override
            public void onClick(String commentId) {
                cancelComment(Integer.parseInt(commentId));
            }
        });
        mAdapter.setOnItemClickListener(new BuyerShowAllCommentAdapter.OnItemClickListener() {
            @Override
            public void onClick(BuyerCommentItem item) {
                // Signed-out users go to login. A signed-in user tapping their own comment gets no
                // reply mode, because the two ids are compared with equals.
                if (WccApplication.isLogin()) {
                    if (!WccApplication.getInstance().getUserInfo().user_id.equals(item.commenter_id)) {
                        Utils.hintKbTwo(getActivity());
                        // Kept until the input box is tapped or a post succeeds;
                        // sendBloggerComment sends it as parent_customer_id.
                        commenterId = item.commenter_id;
                        mActvQuery.setHint(" 回复 " + item.nickname);
                    }
                } else {
                    goLogin();
                }

            }
        });
        getRecyclerView().setAdapter(mAdapter);
    }

    private void goLogin() {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginIntent);
    }

    /**
     * Shows progress and deletes the comment from the review. On success it reloads the list and
     * notifies other screens through EventBus; on failure it shows the server's message.
     */
    private void cancelComment(int showCommentId) {
        showProgress();
        // bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so no callback
        // runs after that.
        Api.getPapiService()
                .deleteReviewComment(Integer.parseInt(mReviewId), showCommentId)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }


                    @Override
                    public void onNext(ResponseBody value) {
                        super.onNext(value);
                        dismissProgress();
                        Utils.showToast(getActivity(), "删除成功");
                        onReload();
                        EventBus.getDefault().post(new BuyerEventBus(true));

                    }

                    // Runs the same success steps as onNext, but only while the inherited
                    // isCompleted flag is false.
                    public void onComplete() {
                        super.onComplete();
                        if (!isCompleted) {
                            dismissProgress();
                            Utils.showToast(getActivity(), "删除成功");
                            onReload();
                            EventBus.getDefault().post(new BuyerEventBus(true));

                        }

                    }
                });

    }

    @Override
    protected void onStartLazy() {
        // When rows are already shown, no request is made, so returning to the fragment keeps the
        // current list.
        if (!items.isEmpty()) {
            return;
        }
        reload();
    }


    @Override
    public void reload() {
        startLoading();
        loadData(1, limit);
    }

    /**
     * Requests one page of comments for mReviewId; a failure goes to the error view and each
     * delivered page goes to loadSuccess.
     */
    private void loadData(int pageNum, int pageSize) {
        Api.getPapiService()
                .getBuyerComment(mReviewId, pageNum, pageSize)
                .compose(XApi.<BuyerCommentResponse>getApiTransformer())
                .compose(XApi.<BuyerCommentResponse>getScheduler())
                .compose(this.<BuyerCommentResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BuyerCommentResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(BuyerCommentResponse value) {
                        super.onNext(value);
                        stopLoading();
                        loadSuccess(value);
                    }
                });
    }

    /**
     * A load-more page is appended; any other response replaces the list and resets page to 1.
     * Example: with 20 rows shown, a load-more page of 10 leaves 30 rows, while a refresh
     * returning 10 leaves 10.
     */
    private void loadSuccess(BuyerCommentResponse value) {
        List<BuyerCommentItem> commentDataList = value.items;
        // The flag is cleared at once so the next response is not taken as load-more as well.
        boolean isLoadMoreData = getRecyclerView().isLoadMoreData();
        if (isLoadMoreData) {
            getRecyclerView().setIsMoreData(false);
            if (commentDataList == null || commentDataList.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the no-comment message and image instead of the list.
            if (commentDataList == null || commentDataList.isEmpty()) {
                showError(new ApiException(getString(R.string.no_comment)), R.drawable.no_comment);
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Cleared only on success, so the old rows stay visible until the new page arrives.
            items.clear();
            page = 1;
        }
        hasMorePage(mAdapter, value.page);
        // A null item list adds nothing, but the adapter is still refreshed, so a cleared list is
        // redrawn empty.
        if (commentDataList != null) {
            items.addAll(commentDataList);
        }
        mAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    /**
     * Asks for the page held in the inherited counter, which loadSuccess sets back to 1 on every
     * response that is not load-more.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page, limit);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Blank or whitespace-only text is rejected with a toast. Otherwise signed-out users go to
        // login and signed-in users post.
        if (v == lv_three_right_view) {
            String content = mActvQuery.getText().toString();
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                Utils.showToast(getActivity(), "请输入内容!");
            } else {
                if (WccApplication.isLogin()) {
                    sendBloggerComment(mReviewId, content);
                }else {
                    goLogin();
                }
            }
        } else if (v == mActvQuery) {
            // Tapping the input leaves reply mode: the hint returns to the plain prompt and the
            // parent id becomes an empty string.
            mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
            commenterId = "";
        }
    }

    /**
     * Parent commenter for the next post. It holds an id in reply mode, an empty string after the
     * input is tapped, and null before any reply or after a successful post.
     */
    private String commenterId;

    /**
     * Posts content on the review whose id is showId. showId goes through Integer.parseInt, so it
     * must be numeric.
     */
    private void sendBloggerComment(String showId, String content) {
        showProgress();
        // Hides the soft keyboard after progress appears, while the input still has focus.
        hintKbTwo();
        // The text is URL-encoded as UTF-8 before it is set on the comment, so "hi there" is sent
        // as "hi+there".
        try {
            content = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        ReviewCommentItem comment = new ReviewCommentItem();
        comment.comment = content;
        comment.user_show = 1;
        comment.parent_customer_id = commenterId;

        Api.getPapiService()
                .createReviewComment(Integer.parseInt(showId), comment)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }


                    @Override
                    public void onNext(ResponseBody value) {
                        super.onNext(value);
                        dismissProgress();
                        // The body is read as JSON. A positive "points" value shows the points
                        // earned; zero, a negative value, or any read or parse error shows the
                        // plain success message.
                        try {
                            String json = value.string();
                            JSONObject obj = new JSONObject(json);
                            int reward = obj.getInt("points");
                            if (reward > 0) {
                                Utils.showToast(getActivity(), "您已获得" + reward + "积分");
                            } else {
                                Utils.showToast(getActivity(), "发布成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showToast(getActivity(), "发布成功");
                        }

                        // Clears the input and leaves reply mode, then reloads so the new comment
                        // appears.
                        mActvQuery.setText("");
                        mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
                        commenterId = null;
                        onReload();
                        EventBus.getDefault().post(new BuyerEventBus(true));
                    }
                });

    }

    /**
     * Hides the soft keyboard from the focused view's window. It does nothing when the input
     * method manager is inactive, no view has focus, or the focused view has no window token.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.blogger_all_comment_view;
    }
}
