/*
 * Collects the text of a comment or reply and posts it to the server for one post, then returns
 * the server's raw response body to the caller as a string result and closes. The caller supplies
 * the post id, and for a reply the parent comment id, through intent extras. onCreate reads these
 * extras and onRightButtonClicked sends them with the text.
 */
package com.sh.wcc.view.main.tab.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.event.HotpicComment;
import com.sh.wcc.view.BaseActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

public class CommentActivity extends BaseActivity {

    public static final String PARAM_COMMENT_ID = "PARAM_COMMENT_ID";
    public static final String PARAM_POST_ID = "PARAM_POST_ID";
    /**
     * Result extra key. It holds the response body text, or null when reading the body fails.
     */
    public static final String PARAM_COMMENT_ITEM = "param_comment_item";

    private int mPostId;
    private int mCommentParentId;
    private EditText mEtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_comment);

        mPostId = getIntent().getIntExtra(PARAM_POST_ID, -1);
        // 0 means a top-level comment and selects the review title. Any other value is the parent
        // being replied to and selects the other title.
        mCommentParentId = getIntent().getIntExtra(PARAM_COMMENT_ID, 0);

        if(mCommentParentId == 0) {
            initToolBar(getString(R.string.write_review), "发布");
        } else {
            initToolBar(getString(R.string.write_comment), "发布");
        }

        mEtMessage = (EditText) findViewById(R.id.comment_message);
    }

    @Override
    protected void onRightButtonClicked() {
        String commentText = mEtMessage.getText().toString();

        // Only an empty string is rejected; text made only of whitespace is sent as it is.
        if (commentText.isEmpty()) {
            Utils.showToast(this, getString(R.string.blank_message));
            return;
        }

        HotpicComment requestBody = new HotpicComment();
        requestBody.comment_content = commentText;
        // comment_parent is sent as 0 for a top-level comment.
        requestBody.comment_parent = mCommentParentId;

        showProgress();
        // bindToLifecycle ties the request to this activity's lifecycle, so its callbacks stop
        // once the matching end event is reached.
        Api.getService().createEventComment(mPostId, requestBody)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();

                        Utils.showToast(CommentActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        dismissProgress();

                        Utils.showToast(CommentActivity.this, getString(R.string.create_comment_success));
                        String result = null;
                        try {
                            // body.string() reads the body once. On IOException result stays null,
                            // and the activity still returns RESULT_OK with a null extra.
                            result = body.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.putExtra(PARAM_COMMENT_ITEM, result);
                        setResult(RESULT_OK, intent);
                        CommentActivity.this.finish();
                    }
                });
    }


}
