/*
 * Lets the user write a review of a post, or a reply to an existing comment, and send it to the
 * server. The post and parent comment ids come from the intent in onCreate. initViews reads the
 * text box, builds a HotpicComment and posts it through ApiClient, with CommentPostCallback
 * receiving the result.
 */
package com.sh.wcc.ui.main.tab.event;

import android.os.Bundle;
import android.widget.EditText;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.event.HotpicComment;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wconcept.share.util.ToastHelper;

public class CommentActivity extends BaseActivity {

	private EditText commentInput;
	private int postId;
	private int parentCommentId; //when post review, its value will be 0. mean direct post review.
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);

		postId = getIntent().getIntExtra("PARAM_POST_ID", -1);
		// A missing extra falls back to 0, so with no comment id the screen writes a top-level
		// review.
		parentCommentId = getIntent().getIntExtra("PARAM_COMMENT_ID", 0);
		
		if(parentCommentId == 0)
			setTitleBar(getString(R.string.write_review), R.drawable.btn_main_post);
		else
			setTitleBar(getString(R.string.write_comment), R.drawable.btn_main_post);
		
		commentInput = (EditText)findViewById(R.id.comment_message);
	}
	
	@Override
	protected void initViews() {
		String message = commentInput.getText().toString();
		// Blank input only shows a toast; nothing is sent and no progress dialog appears.
		if(message.isEmpty()) {
			ToastHelper.showToast(this, getString(R.string.blank_message));
			return;
		}
		
		HotpicComment comment = new HotpicComment();
		comment.comment_content = message;
		comment.comment_parent = parentCommentId;

		// The dialog is shown before the request starts so the user sees progress until the
		// callback answers.
		showProgressDialog();
		ApiClient.getInstance().postHotpicComment(postId, comment, new CommentPostCallback(this));
	}
}
