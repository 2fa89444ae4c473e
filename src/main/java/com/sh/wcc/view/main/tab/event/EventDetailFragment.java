package com.sh.wcc.view.main.tab.event;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.WebViewUrlLoading;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class EventDetailFragment extends Fragment {

    public static final String PARAM_ID = "PARAM_ID";

    /**
     * Event id from the arguments. It is used in the page URL and in both delete requests, while
     * likes and comment creation use the post_id sent by the page.
     */
    public int eventId;

    /**
     * Inflated root view; initWebview looks up the WebView and the loading layout inside it.
     */
    private View mCustomView;
    private WebView mWebView;
    private LinearLayout loading_layout;

    /**
     * Request codes that onActivityResult uses to tell a new comment from a reply when
     * CommentActivity returns.
     */
    private final int ACTIVITY_COMMENT_CREATE = 1000;
    private final int ACTIVITY_COMMENT_REPLY = 1001;

    /**
     * Stores the id in the arguments bundle so onCreate can read it back, including when the
     * fragment is recreated.
     */
    public static EventDetailFragment newInstance(int eventId) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_ID, eventId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments eventId stays 0, and the page URL ends in /0.
        if (getArguments() != null) {
            eventId = getArguments().getInt(PARAM_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mCustomView = inflater.inflate(R.layout.fragment_event_detail, null);
        // Must run after mCustomView is set, because initWebview finds its views in it.
        initWebview();

        return mCustomView;
    }

    /**
     * startLoading and stopLoading rely on initWebview having set loading_layout.
     */
    public void startLoading() {
        loading_layout.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loading_layout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page's processing while the fragment is paused; onResume restarts it.
        if(mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the WebView when the fragment is destroyed. The null check covers a fragment
        // whose view was never created.
        if(mWebView != null)
            mWebView.destroy();
    }

    private void initWebview() {
        mWebView = (WebView) mCustomView.findViewById(R.id.webview);
        mWebView.setVisibility(View.GONE);
        loading_layout = (LinearLayout) mCustomView.findViewById(R.id.loading_layout);
        startLoading();


        String token = StorageManager.getString(getActivity(), "AUTH_TOKEN_V1", null);
        // With no stored token the parameter is sent empty. For example, event 12 gives endpoint +
        // "/contents/events/12?auth_token=".
        String url = Api.getEndPoint() + "/contents/events" + "/" + eventId + "?auth_token=" + (token == null ? "" : token);

        WebViewUrlLoading webViewUrlLoading = new WebViewUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ptapp://")) {

                    Uri uri = Uri.parse(url);
                    // Each action carries its arguments as a JSON object in the param query value.
                    // A malformed value makes parsing throw JSONException, which is only logged,
                    // so the tap does nothing.
                    String param = uri.getQueryParameter("param");

                    // The ready signal needs neither login nor param; it ends the loading state
                    // and reveals the page.
                    if (url.startsWith("ptapp://system/ready")) {
                        // WebView is ready
                        stopLoading();
                        mWebView.setVisibility(View.VISIBLE);
                    } else if (url.startsWith("ptapp://content_comment/create")) {
                        // Each action below checks login first. When signed out it opens
                        // LoginActivity instead, and the action is not repeated afterwards.
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            BaiduEventHelper.onBaiduEvent(getActivity(), "topic_detail_comment", true);

                            try {
                                JSONObject jsonParam = new JSONObject(param);
                                int postId = jsonParam.getInt("post_id");

                                // Only the post id is passed, so CommentActivity keeps parent 0
                                // and posts a top-level comment. Its result arrives in
                                // onActivityResult under ACTIVITY_COMMENT_CREATE.
                                Intent intent = new Intent(getActivity(), CommentActivity.class);
                                intent.putExtra(CommentActivity.PARAM_POST_ID, postId);
                                startActivityForResult(intent, ACTIVITY_COMMENT_CREATE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (url.startsWith("ptapp://content_comment/delete")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            // Deleting waits for the user to confirm; the negative button does
                            // nothing.
                            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.dialog_tip_title), getString(R.string.delete_review_confirm), new DialogHelper.OnClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, int which) {
                                    try {
                                        JSONObject jsonParam = new JSONObject(param);
                                        final int comment_id = jsonParam.getInt("comment_id");
                                        // The activity is fetched only after confirmation and may
                                        // be gone by then, in which case nothing is sent.
                                        final BaseActivity activity = (BaseActivity) getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.showProgress();
                                        // The request pairs this fragment's eventId with the
                                        // comment id from the page and is bound to the hosting
                                        // activity's lifecycle.
                                        Api.getService().deleteEventComment(eventId, comment_id)
                                                .compose(XApi.<ResponseBody>getApiTransformer())
                                                .compose(XApi.<ResponseBody>getScheduler())
                                                .compose(activity.<ResponseBody>bindToLifecycle())
                                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                                    @Override
                                                    protected void onFail(ApiException e) {
                                                        // A failed delete dismisses the progress and shows
                                                        // the error message, leaving the page unchanged.
                                                        activity.dismissProgress();
                                                        Utils.showToast(activity, e.getMessage());
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // Progress is dismissed on completion, which follows
                                                        // onNext's page update.
                                                        activity.dismissProgress();
                                                    }

                                                    @Override
                                                    public void onNext(ResponseBody responseBody) {
                                                        try {
                                                            // Reads deleteCount from the JSON response and
                                                            // passes it with the id. For example, comment 7 with
                                                            // count 3 runs deleteContentCommentCallback(7, 3) in
                                                            // the page. Any read or parse failure is only
                                                            // logged, and the page is not updated.
                                                            JSONObject jsonObject = new JSONObject(responseBody.string());
                                                            final int deleteCount = jsonObject.getInt("deleteCount");
                                                            String url = "javascript:deleteContentCommentCallback(" + comment_id + ", " + deleteCount + ")";
                                                            mWebView.loadUrl(url);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    } else if (url.startsWith("ptapp://content_comment_reply/create")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            try {
                                JSONObject jsonParam = new JSONObject(param);
                                int postId = jsonParam.getInt("post_id");
                                // The parent id makes CommentActivity post a reply; its result
                                // returns under ACTIVITY_COMMENT_REPLY.
                                final int commentId = jsonParam.getInt("comment_parent");

                                Intent intent = new Intent(getActivity(), CommentActivity.class);
                                intent.putExtra(CommentActivity.PARAM_POST_ID, postId);
                                intent.putExtra(CommentActivity.PARAM_COMMENT_ID, commentId);
                                startActivityForResult(intent, ACTIVITY_COMMENT_REPLY);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (url.startsWith("ptapp://content_comment_reply/delete")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.dialog_tip_title), getString(R.string.delete_review_confirm), new DialogHelper.OnClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, int which) {
                                    try {
                                        JSONObject jsonParam = new JSONObject(param);
                                        final int comment_id = jsonParam.getInt("comment_id");
                                        final BaseActivity activity = (BaseActivity) getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.showProgress();
                                        // Replies are deleted through the same endpoint as
                                        // comments, keyed by the reply's comment_id.
                                        Api.getService().deleteEventComment(eventId, comment_id)
                                                .compose(XApi.<ResponseBody>getApiTransformer())
                                                .compose(XApi.<ResponseBody>getScheduler())
                                                .compose(activity.<ResponseBody>bindToLifecycle())
                                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                                    @Override
                                                    protected void onFail(ApiException e) {
                                                        activity.dismissProgress();
                                                        Utils.showToast(activity, e.getMessage());
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                        // Here the body is not read. The page callback runs
                                                        // on completion with only the id, for example
                                                        // deleteCommentReplyCallback(7).
                                                        activity.dismissProgress();

                                                        String url = "javascript:deleteCommentReplyCallback(" + comment_id + ")";
                                                        mWebView.loadUrl(url);
                                                    }
                                                });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    } else if (url.startsWith("ptapp://content/topiclike")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            try {
                                // The tracking event is sent for likes only, and before the param
                                // is parsed.
                                BaiduEventHelper.onBaiduEvent(getContext(), "topic_detail_like", true);

                                JSONObject jsonParam = new JSONObject(param);
                                final int postId = jsonParam.getInt("post_id");
                                final BaseActivity activity = (BaseActivity) getActivity();
                                if (activity == null) {
                                    // Returning true here still consumes the URL, the same as
                                    // reaching the end of the branch.
                                    return true;
                                }
                                activity.showProgress();
                                Api.getService().likeTopic(postId, new EmptyBody())
                                        .compose(XApi.<LikeResponse>getApiTransformer())
                                        .compose(XApi.<LikeResponse>getScheduler())
                                        .compose(activity.<LikeResponse>bindToLifecycle())
                                        .subscribe(new ApiSubscriber<LikeResponse>() {
                                            @Override
                                            protected void onFail(ApiException e) {
                                                activity.dismissProgress();
                                                Utils.showToast(activity, e.getMessage());
                                            }

                                            @Override
                                            public void onNext(LikeResponse response) {
                                                activity.dismissProgress();
                                                // The page receives the server's like_count, for
                                                // example showLike(15), rather than adjusting its
                                                // own count.
                                                String url = "javascript:showLike(" + response.like_count + ")";
                                                mWebView.loadUrl(url);
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (url.startsWith("ptapp://content/topicunlike")) {
                        if (!WccApplication.isLogin()) {
                            goLogin();
                        } else {
                            try {
                                JSONObject jsonParam = new JSONObject(param);
                                final int postId = jsonParam.getInt("post_id");
                                final BaseActivity activity = (BaseActivity) getActivity();
                                if (activity == null) {
                                    return true;
                                }
                                activity.showProgress();
                                // Mirrors the like branch, calling unlikeTopic and reporting the
                                // new count through showUnlike.
                                Api.getService().unlikeTopic(postId, new EmptyBody())
                                        .compose(XApi.<LikeResponse>getApiTransformer())
                                        .compose(XApi.<LikeResponse>getScheduler())
                                        .compose(activity.<LikeResponse>bindToLifecycle())
                                        .subscribe(new ApiSubscriber<LikeResponse>() {
                                            @Override
                                            protected void onFail(ApiException e) {
                                                activity.dismissProgress();
                                                Utils.showToast(activity, e.getMessage());
                                            }

                                            @Override
                                            public void onNext(LikeResponse response) {
                                                activity.dismissProgress();
                                                String url = "javascript:showUnlike(" + response.like_count + ")";
                                                mWebView.loadUrl(url);
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The ptapp URL is consumed, so the WebView never tries to navigate to it.
                    return true;
                }
                return false;
            }

        };

        // UIKit.initWebView receives the interception callback before the page is requested.
        UIKit.initWebView(getActivity(), mWebView, webViewUrlLoading);
        mWebView.loadUrl(url);
    }

    /**
     * Opens the login screen without waiting for a result.
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded first, whatever the request code.
        ShareUtil.onActivityResult(requestCode, resultCode, data);

        // Cancelled CommentActivity runs leave the page untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACTIVITY_COMMENT_CREATE) {
                // The extra holds CommentActivity's raw response body and is inserted unquoted as
                // a JavaScript argument, for example createContentCommentCallback({...}). If the
                // body could not be read, concatenation inserts the text null.
                String createResult = data.getStringExtra(CommentActivity.PARAM_COMMENT_ITEM);
                String url = "javascript:createContentCommentCallback(" + createResult + ")";
                mWebView.loadUrl(url);
            } else if (requestCode == ACTIVITY_COMMENT_REPLY) {
                String createResult = data.getStringExtra(CommentActivity.PARAM_COMMENT_ITEM);
                // Same for replies, calling createCommentReplyCallback.
                String url = "javascript:createCommentReplyCallback(" + createResult + ")";
                mWebView.loadUrl(url);
            }
        }
    }
}
