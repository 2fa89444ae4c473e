/*
 * Shows every comment on one topic post and lets the user add, reply to and delete comments there.
 * The post id comes from the fragment arguments. reload first shows any comments cached in Realm
 * for that post, or else fetches page 1. loadData feeds each network page into loadSuccess, which
 * either replaces the list (refresh) or appends to it (load more). Sending uses the reply target
 * stored in commentId. A successful send or delete calls onReload and posts a TopicEventBus(true)
 * event.
 */
package com.sh.wcc.view.main.tab.event;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.sh.wcc.rest.model.wordpress.CommentForm;
import com.sh.wcc.rest.model.wordpress.CommentItem;
import com.sh.wcc.rest.model.wordpress.TopicEventBus;
import com.sh.wcc.rest.model.wordpress.WordpressCommentResponse;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.HotTopicAllCommentAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 热点相关所有评论
 */

public class HotTopicAllCommentFragment extends BaseRefreshFragment implements View.OnClickListener{
    private List<CommentItem> items;
    private int mPostId;
    private HotTopicAllCommentAdapter mAdapter;
    private EditText mActvQuery;
    
    /**
     * Id of the comment being replied to, used as comment_parent when sending; null means a
     * top-level comment. Item clicks set it, and tapping the input box or a successful send clears
     * it.
     */
    private String commentId;
    private LinearLayout lv_three_right_view;
    /**
     * The Realm instance is opened when the fragment object is created. The cache read in reload
     * and the cache write in loadData share it, and onDestroy closes it.
     */
    private Realm mRealm = Realm.getDefaultInstance();

    @Override
    public int getLayoutId() {
        return R.layout.blogger_all_comment_view;
    }

    /**
     * The id is stored under "post_id" and read back in onCreate; if no arguments arrive, mPostId
     * stays 0.
     */
    public static HotTopicAllCommentFragment newInstance(int postId) {
        HotTopicAllCommentFragment fragment = new HotTopicAllCommentFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("post_id",postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
        	mPostId = getArguments().getInt("post_id");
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
        // ll_right_view works as the send button; it and the input box both route to this
        // fragment's onClick.
        lv_three_right_view = (LinearLayout)getRootView().findViewById(R.id.ll_right_view);
        lv_three_right_view.setOnClickListener(this);
        mActvQuery = (EditText) getRootView().findViewById(R.id.query_box);
        mActvQuery.setOnClickListener(this);
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
        items = new ArrayList<>();
        // The adapter is given this same items list, so loadSuccess changes the list in place and
        // then only calls refreshRecyclerView.
        mAdapter = new HotTopicAllCommentAdapter(getActivity(), items,getObject_type());
        
        mAdapter.setOnRightImgDeleteClickListener(new HotTopicAllCommentAdapter.RightImgDeleteClickListener() {
			
			@Override
			public void onClick(String comment_id) {
				cancelComment(comment_id);
			}
		});

        mAdapter.setOnItemClickListener(new HotTopicAllCommentAdapter.OnItemClickListener() {
			
			@Override
			public void onClick(CommentItem updateComment) {
				// Replying is only offered on other users' comments: when the comment's user_id
				// equals the logged-in user's id, nothing happens. A logged-out user is sent to
				// the login screen instead.
				if(WccApplication.isLogin()) {	
					if (!WccApplication.getInstance().getUserInfo().user_id.equals(updateComment.user_id)) {
						Utils.hintKbTwo(getActivity());
						commentId = updateComment.comment_ID;
						mActvQuery.setHint(" 回复 "+updateComment.comment_author);
					}
				} else {
					goLogin();
				}
			}
		});
        getRecyclerView().setAdapter(mAdapter);
    }
    /**
     * Deletes one comment of this post. On failure the progress indicator is dismissed silently;
     * on success a toast is shown, onReload runs and the event is posted. bindUntilEvent(DESTROY)
     * stops callbacks once the fragment is destroyed.
     */
    private void cancelComment(String comment_id) {
		showProgress();
		Api.getService().deleteComment(mPostId,comment_id)
        .compose(XApi.<ResponseBody>getApiTransformer())
        .compose(XApi.<ResponseBody>getScheduler())
        .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
        .subscribe(new ApiSubscriber<ResponseBody>() {

            @Override
            protected void onFail(ApiException error) {
            	dismissProgress();
            }

            @Override
            public void onNext(ResponseBody result) {
                super.onNext(result);
                dismissProgress();
                Utils.showToast(getActivity(),"删除成功");
                onReload();
                EventBus.getDefault().post(new TopicEventBus(true));
            }
        });
	}
    private void goLogin() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}
    @Override
    protected void onStartLazy() {
        // A lazy start fetches only while the list is empty, so coming back to a filled tab does
        // not trigger another load.
        if(!items.isEmpty()) {
            return;
        }
        reload();
    }

    @Override
    public void reload() {

        // The cache key joins the enum value and the post id; for post 42 it is
        // HOTTOPIC_ALL_COMMENT.getValue() + "_42".
        WordpressCommentResponse localCache = CacheResponse.get(mRealm,WordpressCommentResponse.class,
                CacheEnum.HOTTOPIC_ALL_COMMENT.getValue() + "_" + mPostId);
        if (localCache != null) {
            loadSuccess(localCache);
            // The cached page is displayed at once, and onReload is invoked 200 ms later so fresh
            // data can replace it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onReload();
                }
            }, 200);
        } else {
            // Without a cache, the loading view is shown and page 1 is requested.
            startLoading();
            loadData(1,limit);
        }

    }

    private void loadData(final int page, int limit) {
        //请求得到数据
        Api.getService().getTopicComment(mPostId,page,limit)
                .compose(XApi.<WordpressCommentResponse>getApiTransformer())
                .compose(XApi.<WordpressCommentResponse>getScheduler())
                .compose(this.<WordpressCommentResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<WordpressCommentResponse>() {

                    @Override
                    protected void onFail(ApiException error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(WordpressCommentResponse result) {
                        super.onNext(result);
                        // Only page 1 is written to the cache, so it holds the first page from the
                        // latest refresh and never later pages.
                        if (page==1){
                            CacheResponse.set(mRealm,CacheEnum.HOTTOPIC_ALL_COMMENT.getValue() + "_" + mPostId,result);
                        }
                        loadSuccess(result);
                    }
                });

    }

    private void loadSuccess(WordpressCommentResponse response) {
        List<CommentItem> comments = response.items;
        //上拉加载
        if(getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (comments == null || comments.isEmpty()) {
                Utils.showToast(getActivity(),getString(R.string.loading_load_over));
            }
        }else{
            // Refresh path: comments present hides the loading state and shows the list; none
            // shows the no_comment error view. Either way the list is cleared and page is reset to
            // 1 before any new items are added.
            if(comments != null && !comments.isEmpty()) {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(android.view.View.VISIBLE);
            } else {
            	showError(new ApiException(getString(R.string.no_comment)), R.drawable.no_comment);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            page = 1;
        }
        // The response's page info goes to hasMorePage before the items are added, on both paths.
        hasMorePage(mAdapter,response.page);
        if (comments != null) {
            items.addAll(comments);
        }
        mAdapter.refreshRecyclerView();


    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1,this.limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Requests the page value held by the base class after super.onLoadMore has run.
        loadData(this.page,this.limit);
    }

    @Override
    public void onClick(View v) {
        if(v == lv_three_right_view) {
        	String comment = mActvQuery.getText().toString();
        	// Both empty and whitespace-only input are rejected; "   " trims to "" and shows the
        	// toast.
        	if(TextUtils.isEmpty(comment) || TextUtils.isEmpty(comment.trim())) {
        		Utils.showToast(getActivity(), "请输入内容!");
     		   return;
        	}
        	if(WccApplication.isLogin()) {
        		// A null commentId sends a top-level comment; otherwise the comment is sent as a
        		// reply.
        		sendBloggerComment(comment,commentId);
        	} else {
        		 goLogin();
        	}
        
        } else if(v == mActvQuery) {
        	 // Tapping the input box drops any reply target, so the next send is a top-level
        	 // comment.
        	 mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
        	 commentId = null;
        }
    }
    private void sendBloggerComment(String comment,String comment_parent) {
    	showProgress();
    	showProgress();
        
        Utils.hintKbTwo(getActivity());
        // The text is URL-encoded as UTF-8 before it is put in the form; for example "a b" becomes
        // "a+b" and "你" becomes "%E4%BD%A0".
        try {
   		 comment = URLEncoder.encode(comment, "utf-8");
   	 	} catch (UnsupportedEncodingException e1) {
   		 e1.printStackTrace();
   	 	}
        CommentForm commentForm = new CommentForm();
        commentForm.comment_content = comment;
        commentForm.comment_parent = comment_parent;
        Api.getService().sendTopicComment(mPostId,commentForm)
                .compose(XApi.<CommentItem>getApiTransformer())
                .compose(XApi.<CommentItem>getScheduler())
                .compose(this.<CommentItem>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CommentItem>() {

                    @Override
                    protected void onFail(ApiException error) {
                    	// On failure the server's message is shown and the typed text is kept, so
                    	// the user can send it again.
                    	dismissProgress();
                    	Utils.showToast(getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(CommentItem result) {
                        super.onNext(result);
                        dismissProgress();
                        Utils.showToast(getActivity(), "发布成功");
                        // On success the input, hint and reply target are reset so the next send
                        // starts as a new top-level comment.
                        mActvQuery.setText("");
                        mActvQuery.setHint(getResources().getString(R.string.show_you_comment));
                        commentId = null;
                        onReload();
                        EventBus.getDefault().post(new TopicEventBus(true));
                    }
                });
    }
}
