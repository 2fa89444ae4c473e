/*
 * Writes a comment on a post, either top-level or as a reply. onCreate reads the post id and an
 * optional parent comment id from the intent and picks the title from them. initViews checks the
 * text, sends guests to LoginActivity, and otherwise posts the comment with a CommentPostCallback.
 */
package com.sh.wcc.ui.wanghong;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.event.HotpicComment;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;
import com.sh.wconcept.share.util.ToastHelper;

public class WangHongCommentActivity extends BaseActivity {

  private EditText commentEdit;
  private int postId;
  /**
   * 0 is the default when the intent lacks PARAM_COMMENT_ID and means no parent; any other value
   * turns the post into a reply.
   */
  int commentId;

  private void applyStatusBarTheme() {
    Intent intent = new Intent(this, LoginActivity.class);
    // Request code 1 marks this login request.
    startActivityForResult(intent, 1);
  }

  @Override
  protected void initViews() {
    String text = commentEdit.getText().toString();
    // Checks run in order, empty text first and then login, so a guest with empty text only sees
    // the toast.
    if (text.isEmpty()) {
      ToastHelper.show(this, getString(R.string.blank_message));
    } else if (!WccApplication.isLoggedIn()) {
      applyStatusBarTheme();
    } else {
      showProgressDialog();
      HotpicComment comment = new HotpicComment();
      comment.comment_content = text;
      // For a top-level comment comment_parent keeps its default value.
      if (commentId != 0) {
        comment.comment_parent = commentId;
      }
      ApiClient.getInstance().postHotpicComment(postId, comment, new CommentPostCallback(this));
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_write_comment);
    postId = getIntent().getIntExtra("PARAM_POST_ID", 0);
    commentId = getIntent().getIntExtra("PARAM_COMMENT_ID", 0);
    if (commentId == 0) {
      setTitleBar(getString(R.string.write_review), R.drawable.btn_main_post);
    } else {
      setTitleBar(getString(R.string.write_comment), R.drawable.btn_main_post);
    }

    commentEdit = (EditText) findViewById(R.id.comment_message);
  }
}
