/*
 * Shows one post chosen by the PARAM_CONTENT_ID extra, with a share button in the title bar.
 * onCreate checks the id and places a WordpressContentFragment in the container. initViews reads
 * that fragment's loaded detail. It then either signals the ShareHandler at once or first shows a
 * progress dialog and starts a ShareLogoDownloader for the post's share logo.
 */
package com.sh.wcc.ui.wordpress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.as;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.model.wordpress.WordpressContentDetailResponse;
import com.sh.wcc.ui.BaseActivity;

public class WordpressContentDetailActivity extends BaseActivity {
	WordpressContentFragment contentFragment;
	Bitmap shareBitmap;

	/**
	 * Gets message 1 when a usable share bitmap is already held and message 2 when the post has no
	 * share logo URL.
	 */
	Handler handler = new ShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wordpress_content_detail);

		Intent i = getIntent();
		String postTitle = i.getStringExtra("PARAM_TITLE");

		// A missing or empty PARAM_TITLE falls back to the app name.
		setTitleBar(TextUtils.isEmpty(postTitle) ? getString(R.string.app_name) : postTitle,
				R.drawable.btn_main_share);

		// A missing id, which reads as the default -1, or an id of 0 or below shows an
		// invalid-access toast and finishes without adding a fragment, so contentFragment stays
		// null.
		if (i == null || i.getIntExtra("PARAM_CONTENT_ID", -1) <= 0) {
			ToastUtils.showToast(this, R.string.invalid_access);
			finish();
			return;
		}

		contentFragment = WordpressContentFragment.newInstance(i.getIntExtra("PARAM_CONTENT_ID", -1));
		as transaction = getSupportFragmentManager()
				.a();
		transaction.b(R.id.container, contentFragment);
		transaction.a();
	}

	@Override
	protected void initViews() {
		WordpressContentDetailResponse response = contentFragment.getContentDetail();

		// Nothing is shared while the fragment has no detail loaded yet.
		if (response == null) {
			return;
		}

		// A held bitmap is reused only if it has not been recycled, so the logo is fetched again
		// after recycling.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			handler.sendEmptyMessage(1);
		} else {
			String shareLogoUrl = response.share_logo;

			if (TextUtils.isEmpty(shareLogoUrl)) {
				handler.sendEmptyMessage(2);
				return;
			}

			// The dialog is shown before the download thread starts. It is not dismissed anywhere
			// in this class.
			showProgressDialog();
			new ShareLogoDownloader(this, shareLogoUrl).start();
		}
	}
}
