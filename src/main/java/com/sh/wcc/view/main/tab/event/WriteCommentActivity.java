/*
 * Screen for writing a comment on one post. The post id comes in through the PARAM_POST_ID intent
 * extra, and the toolbar's right button sends the typed message to the REST service. On success it
 * returns RESULT_OK and closes, so the caller can tell a comment was created; on failure it stays
 * open and keeps the text.
 */
package com.sh.wcc.view.main.tab.event;

import android.os.Bundle;
import android.widget.EditText;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.comment.CommentItem;
import com.sh.wcc.view.BaseActivity;

import okhttp3.ResponseBody;

public class WriteCommentActivity extends BaseActivity {

    /**
     * Intent extra key the caller must set to the post's integer id.
     */
    public static final String PARAM_POST_ID = "PARAM_POST_ID";

    private int mPostId;

    private EditText mEtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);

        // Falls back to -1 when the extra is missing.
        mPostId = getIntent().getIntExtra(PARAM_POST_ID, -1);

        initToolBar(getString(R.string.write_comment), "确认");

        mEtMessage = (EditText) findViewById(R.id.comment_message);
    }

    @Override
    protected void onRightButtonClicked() {
        String content = mEtMessage.getText().toString();
        // An empty message is rejected before any request is made.
        if (content.isEmpty()) {
            Utils.showToast(WriteCommentActivity.this, getString(R.string.blank_message));
            return;
        }

        CommentItem item = new CommentItem();
        item.message = content;

        // The progress dialog is dismissed in both onFail and onNext.
        showProgress();
        Api.getService().createComment(mPostId, item)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(WriteCommentActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        dismissProgress();
                        Utils.showToast(WriteCommentActivity.this, getString(R.string.create_comment_success));
                        // RESULT_OK is set before finish so the caller receives it.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
