/*
 * Lists the comments for one category id and lets a logged-in user post, reply to or delete
 * comments. reload first renders a Realm-cached first page keyed by the BLOGGER_ALL_COMMENT value
 * plus the category id, then calls onReload after 200 ms; with no cache it shows loading and
 * fetches page 1. Each fetched page 1 overwrites that cache entry, and loadSuccess merges pages
 * into the items list shared with BloggerAllCommentAdapter. Tapping someone else's comment stores
 * its author's user_id as the reply target, and a successful send or delete calls onReload and
 * posts a BloggerEventBus(true) event.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.BloggerCommentItem;
import com.sh.wcc.rest.model.blog.BloggerEventBus;
import com.sh.wcc.rest.model.blog.CommentResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.BloggerAllCommentAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论列表
 */
public class BloggerAllCommentFragment extends BaseRefreshFragment implements View.OnClickListener {
    private BloggerAllCommentAdapter mAdapter;
    private List<BloggerCommentItem> items;
    private EditText mActvQuery;
    private LinearLayout lv_three_right_view;
    /**
     * Opened when the fragment object is constructed and closed in onDestroy; used only for the
     * cached first page, so it must not be touched after onDestroy.
     */
    private Realm mRealm = Realm.getDefaultInstance();
    private int mCategoryId;
    /**
     * Passed unchanged to sendComment; null whenever no reply target is selected.
     */
    private String commentId;// 被回复评论的用户id

    public static final String CATEGORY_ID = "category_id";

    public static BloggerAllCommentFragment newInstance(int category_id) {
        BloggerAllCommentFragment frg = new BloggerAllCommentFragment();
        Bundle bundle = new Bundle();
        // Stored in the arguments so onCreate can read it back, also after the fragment is
        // recreated.
        bundle.putInt(CATEGORY_ID, category_id);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mCategoryId stays 0, and that value is used for both the request
            // and the cache key.
            mCategoryId = getArguments().getInt(CATEGORY_ID);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both views use this fragment as click listener; onClick tells them apart by identity.
        lv_three_right_view = (LinearLayout) getRootView().findViewById(R.id.ll_right_view);
        lv_three_right_view.setOnClickListener(this);
        mActvQuery = (EditText) getRootView().findViewById(R.id.query_box);
        mActvQuery.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.blogger_all_comment_view;
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        items = new ArrayList<>();
        // The adapter keeps a reference to items, so loadSuccess must change that list in place
        // instead of replacing it.
        mAdapter = new BloggerAllCommentAdapter(getActivity(), items, getObject_type());
        mAdapter.setOnRightImgDeleteClickListener(new BloggerAllCommentAdapter.RightImgDeleteClickListener() {

            @Override
            public void onClick(int deleteCommentId) {
                cancelComment(deleteCommentId);
            }
        });
        mAdapter.setOnItemClickListener(new BloggerAllCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BloggerCommentItem childItem) {
                // Only a logged-in user may reply, and not to their own comment: for another
                // author the keyboard helper runs, the author's user_id becomes the reply target
                // and the hint shows the nickname; a guest is sent to login.
                if (WccApplication.isLogin()) {
                    if (!WccApplication.getInstance().getUserInfo().user_id.equals(childItem.user_id)) {
                        Utils.hintKbTwo(getActivity());
                        commentId = childItem.user_id;
                        mActvQuery.setHint(" 回复 " + childItem.nickname);
                    }
                } else {
                    goLogin();
                }
            }
        });
        getRecyclerView().setAdapter(mAdapter);

    }

    /**
     * Shows progress until the result; failure shows the server message, success shows a toast,
     * calls onReload and posts BloggerEventBus(true) to the default EventBus.
     */
    private void cancelComment(int deleteCommentId) {
        showProgress();
        Api.getWccService().cancelComment(deleteCommentId)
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
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        Utils.showToast(getActivity(), "删除成功");
                        onReload();
                        EventBus.getDefault().post(new BloggerEventBus(true));
                    }
                });
    }

    private void goLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }


    @Override
    protected void onStartLazy() {
        // Skips fetching when the list already holds data, e.g. from an earlier load or the cache;
        // items is created in initRecyclerView, which therefore has to run first.
        if (!items.isEmpty()) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {
        // The key is the enum value, "_" and the category id, e.g. category 12 gives that value
        // followed by "_12".
        CommentResponse ccResponse = CacheResponse.get(mRealm, CommentResponse.class, CacheEnum.BLOGGER_ALL_COMMENT.getValue() + "_" + mCategoryId);
        if (ccResponse != null) {
            loadSuccess(ccResponse);
            // The no-argument Handler posts to the current thread's Looper; the cached list stays
            // visible until onReload runs 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            startLoading();
            loadData(1, limit);
        }
    }

    private void loadData(final int page, int limit) {
        Api.getWccService()
                .getBloggerAllComment(mCategoryId, page, limit)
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
                        // Only page 1 is cached, so the cache holds exactly the first page that
                        // reload shows next time.
                        if (page == 1) {
                            CacheResponse.set(mRealm, CacheEnum.BLOGGER_ALL_COMMENT.getValue() + "_" + mCategoryId, commentResponse);
                        }
                        loadSuccess(commentResponse);
                    }
                });
    }

    private void loadSuccess(CommentResponse commentResponse) {
        List<BloggerCommentItem> items = commentResponse.items;
        // A load-more response turns the load-more flag off and, when empty, only shows the "load
        // over" toast, keeping the existing comments.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (items == null || items.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the no-comment message with the R.drawable.no_comment
            // image instead of the generic empty state.
            if (items == null || items.isEmpty()) {
                showError(new ApiException(getString(R.string.no_comment)), R.drawable.no_comment);
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            // The local items holds this response; this.items is the list shared with the adapter,
            // which is cleared here before the new page is added.
            this.items.clear();
            // Resets the inherited page counter that onLoadMore passes to loadData.
            page = 1;

        }
        hasMorePage(mAdapter, commentResponse.page);
        if (items != null) {
            this.items.addAll(items);
        }
        mAdapter.refreshRecyclerView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for page 1, and that response also rewrites the cache.
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(page, limit);
    }

    @Override
    public void onClick(View v) {
        // The send button rejects empty or whitespace-only text, e.g. "   " trims to "" and only
        // shows a toast; posting also requires login.
        if (v == lv_three_right_view) {
            String query = mActvQuery.getText().toString();
            if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
                Utils.showToast(getActivity(), "请输入内容!");
                return;
            }
            if (WccApplication.isLogin()) {
                sendBloggerComment(mCategoryId, query);
            } else {
                goLogin();
            }
        } else if (v == mActvQuery) {
            // Tapping the input resets the hint and drops any reply target, so the next send
            // passes null as commentId.
            mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
            commentId = null;
        }
    }

    /**
     * The parameter hides the field of the same name; onClick passes that field's value.
     */
    private void sendBloggerComment(int mCategoryId, String query) {
        showProgress();
        Api.getWccService().sendComment(mCategoryId, query, commentId)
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
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        Utils.showToast(getActivity(), "发布成功");
                        // Clearing the text, hint and reply target makes the next comment start
                        // fresh, not as another reply to the same user.
                        mActvQuery.setText("");
                        mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
                        commentId = null;
                        onReload();
                        EventBus.getDefault().post(new BloggerEventBus(true));
                    }
                });
    }

}
