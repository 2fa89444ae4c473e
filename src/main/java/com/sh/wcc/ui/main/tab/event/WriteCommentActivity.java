/*
 * Lets the user write a comment on a blog post and send it. onCreate reads the post id and sets up
 * the text box. initViews checks the text is not blank, then posts a CommentItem through ApiClient
 * and hands the result to WriteCommentCallback.
 */
package com.sh.wcc.ui.main.tab.event;

import android.os.Bundle;
import android.widget.EditText;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.blog.comment.CommentItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wconcept.share.util.ToastHelper;

public class WriteCommentActivity extends BaseActivity {

	private EditText commentInput;
	private int postId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);

		// The id defaults to -1 and is passed to the request unchanged.
		postId = getIntent().getIntExtra("PARAM_POST_ID", -1);
		setTitleBar(getString(R.string.write_comment), R.drawable.btn_main_confirm);
		
		commentInput = (EditText)findViewById(R.id.comment_message);
	}
	
	@Override
	protected void initViews() {
		String message = commentInput.getText().toString();
		// Empty input only shows a toast; nothing is sent.
		if(message.isEmpty()) {
			ToastHelper.showToast(this, getString(R.string.blank_message));
			return;
		}
		
		CommentItem comment = new CommentItem();
		comment.message = message;
		
		// The progress dialog covers the request until the callback answers.
		showProgressDialog();
		ApiClient.getInstance().postComment(postId, comment, new WriteCommentCallback(this));
	}
}
