/*
 * Lists every comment for one item id, loading pages from the service, and lets a logged-in user
 * post a comment or delete one through the adapter. onStartLazy, reload and refresh fetch page 1,
 * and load-more fetches the inherited page counter; loadSuccess either appends to or replaces the
 * shared item list. A posted comment is put at the top of the list without a refetch, while a
 * delete triggers a full reload. Posting and deleting both broadcast ApprallycallCommentEvent on
 * the EventBus so other screens can update their comment state.
 */
package com.sh.wcc.view.apprallycall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.eventbus.ApprallycallCommentEvent;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.apprallycall.RallyCallCommentReponse;
import com.sh.wcc.rest.model.blog.BloggerCommentItem;
import com.sh.wcc.rest.model.blog.CommentResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.BloggerAllCommentAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ApprallycallAllCommentFragment extends BaseRefreshFragment implements View.OnClickListener {
    private BloggerAllCommentAdapter mAdapter;
    /**
     * Argument key for the item id; newInstance writes it and onCreate reads it.
     */
    public static final String PARAM_ID = "param_id";
    /**
     * Item id sent with every load, post and delete request; null if the fragment was created
     * without arguments.
     */
    private String id ;
    private LinearLayout lv_three_right_view;
    private EditText mActvQuery;
    /**
     * Backing list shared with the adapter and changed in place by loadSuccess and sendComment.
     */
    private List<BloggerCommentItem> items;

    /**
     * Layout with the comment list plus the input box and send area looked up in initData.
     */
    @Override
    public int getLayoutId() {
        return R.layout.blogger_all_comment_view;
    }

    public static ApprallycallAllCommentFragment newInstance(String id){
        ApprallycallAllCommentFragment fragment = new ApprallycallAllCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ID,id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(PARAM_ID);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the send area is wired to onClick, which then checks that the clicked view is this
        // one.
        lv_three_right_view = (LinearLayout) getRootView().findViewById(R.id.ll_right_view);
        lv_three_right_view.setOnClickListener(this);
        mActvQuery = (EditText) getRootView().findViewById(R.id.query_box);
        mActvQuery.setHint("2018，你想对ta和自己说…");
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(linearLayoutManager);
        items = new ArrayList<>();
        mAdapter = new BloggerAllCommentAdapter(getActivity(), items,getObject_type());
        // The adapter gives an int comment id, which is turned into a string for the delete
        // request.
        mAdapter.setOnRightImgDeleteClickListener(new BloggerAllCommentAdapter.RightImgDeleteClickListener() {
            @Override
            public void onClick(int commentId) {
                deleteComment(String.valueOf(commentId));
            }
        });
        getRecyclerView().setAdapter(mAdapter);
    }

    private void deleteComment(String commentId) {
        // The progress indicator is dismissed in both the failure and the completion callbacks.
        showProgress();
        Api.getWccService()
                .deleteApprallycallComment(id,commentId)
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
                    public void onComplete() {
                        dismissProgress();
                        Utils.showToast(getActivity(),"删除成功");
                        // The list is refetched instead of removing the row locally, so it matches
                        // the server after deletion.
                        onReload();
                        EventBus.getDefault().post(new ApprallycallCommentEvent());
                    }
                });
    }

    private void goLogin() {
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(loginIntent);
    }

    @Override
    protected void onStartLazy() {
        // Skips fetching when items are already loaded, so coming back to the fragment keeps the
        // list; items must have been created by initRecyclerView before this runs.
        if (!items.isEmpty()) {
            return ;
        }
        reload();
    }

    @Override
    public void reload() {
        startLoading();
        loadData(1,limit);
    }

    /**
     * The page parameter hides the inherited page field inside this method; loadSuccess still
     * resets the field.
     */
    private void loadData(final int page,int limit) {
        Api.getWccService()
                .getApprallycallAllComment(id,page,limit)
                .compose(XApi.<CommentResponse>getApiTransformer())
                .compose(XApi.<CommentResponse>getScheduler())
                .compose(this.<CommentResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CommentResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(CommentResponse commentResponse) {
                        super.onNext(commentResponse);
                        loadSuccess(commentResponse);
                    }
                });
    }



    private void loadSuccess(CommentResponse commentResponse) {
        List<BloggerCommentItem> beans = commentResponse.items;
        // On load-more the more-data flag is cleared, and an empty page just shows the "load over"
        // toast.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // 如果返回数据为空说明没有了
            if (beans == null || beans.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the no-comment message and image as an error state;
            // stopLoading runs only when the first page has items.
            if (beans == null || beans.isEmpty()) {
                ApiException apiException=new ApiException(getString(R.string.no_comment));
                showError(apiException, R.drawable.no_comment);
            } else {
                stopLoading();
                SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // Cleared after the emptiness check, so a refresh that returns nothing also empties
            // the list.
            items.clear();
            page=1;
        }
        // Runs before the new items are appended, with the page data from the response.
        hasMorePage(mAdapter, commentResponse.page);
        // 保存新获取的item到列表尾部
        if (beans != null) {
            items.addAll(beans);
        }
        mAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
         loadData(1,limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
         loadData(page,limit);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v==lv_three_right_view){
            String content = mActvQuery.getText().toString();
            // Whitespace-only input counts as empty and only shows the "请输入内容!" toast.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                Utils.showToast(getActivity(), "请输入内容!");
            }else {
                // Logged-out users are sent to the login screen and the text stays in the box.
                if (WccApplication.isLogin()) {
                    sendComment(content);
                } else {
                    goLogin();
                }
            }
        }
    }

    private void sendComment(String content) {
        showProgress();

        try {
            // The text is URL-encoded as UTF-8 before sending; UTF-8 is a charset every Java
            // platform supports, so the catch branch does not run in practice.
            content  = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Api.getWccService()
                .createApprallycallComment(id,content)
                .compose(XApi.<RallyCallCommentReponse>getApiTransformer())
                .compose(XApi.<RallyCallCommentReponse>getScheduler())
                .compose(this.<RallyCallCommentReponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<RallyCallCommentReponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(RallyCallCommentReponse  commentReponse) {
                        super.onNext(commentReponse);
                        dismissProgress();
                        // The returned comment is put at index 0 without a refetch, and the input
                        // is then cleared.
                        items.add(0, commentReponse.result);
                        mAdapter.notifyDataSetChanged();
                        mActvQuery.setText("");
                        EventBus.getDefault().post(new ApprallycallCommentEvent());
                        // Shows the server's message when it sends one, otherwise the default
                        // "发布成功" toast.
                        if(!TextUtils.isEmpty(commentReponse.message)) {
                            Utils.showToast(getActivity(), commentReponse.message);
                        }else {
                            Utils.showToast(getActivity(), "发布成功");
                        }
                    }
                });
    }
}
