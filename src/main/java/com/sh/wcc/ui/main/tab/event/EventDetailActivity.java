/*
 * Shows one event post through EventDetailFragment and handles sharing it. onCreate checks the
 * post id and commits the fragment. initViews prepares a thumbnail for sharing and signals the
 * handler when it is ready. Share results are passed to ShareManager and QQShare in
 * onActivityResult, and the fragment reloads afterwards.
 */
package com.sh.wcc.ui.main.tab.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.model.blog.BlogDetailResponse;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wconcept.share.QQShare;
import com.sh.wconcept.share.ShareManager;

public class EventDetailActivity extends BaseActivity {
	
	EventDetailFragment detailFragment;
	Bitmap thumbnailBitmap;
	Handler handler = new EventDetailHandler(this);
	
	@Override
	protected void initViews() {
		
		// Nothing happens until the fragment has loaded the post detail.
		BlogDetailResponse detail = detailFragment.getBlogDetail();
		if(detail != null) {
			// A thumbnail kept from an earlier call is reused if it hasn't been recycled, so
			// message 1 skips a second download.
			if(thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
				handler.sendEmptyMessage(1);
				return;
			}
			
			String imagePath = detail.list_thumbnail;
			// With no thumbnail path there is nothing to load, and message 2 is sent at once.
			if(TextUtils.isEmpty(imagePath))
				handler.sendEmptyMessage(2);
			else {
				showProgressDialog();
				// The image is fetched on a separate thread so the UI thread isn't blocked; the
				// progress dialog covers the wait.
				new ThumbnailLoader(this, imagePath).start();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.getInstance().handleResult(requestCode, resultCode, data);
		QQShare.getInstance().handleResult(requestCode, resultCode, data);
		
     	// Any successful result reloads the fragment, so its data is refreshed after returning.
     	if(resultCode == RESULT_OK) {
			if(detailFragment != null)
				detailFragment.reloadData();
    	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("PARAM_TITLE");
		if(TextUtils.isEmpty(title))
			title = getString(R.string.app_name);
		setTitleBar(title, R.drawable.btn_main_share);
		
		// Ids of zero or below are rejected, e.g. a missing extra gives -1, which shows a toast
		// and closes the screen.
		if(intent == null || intent.getIntExtra("PARAM_POST_ID", -1) <= 0) {
			ToastUtils.showToast(this, R.string.invalid_access);
			finish();
			return;
		}
		
		detailFragment = EventDetailFragment.newInstance(intent.getIntExtra("PARAM_POST_ID", -1));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container, detailFragment);
		transaction.commit();
	}
}
