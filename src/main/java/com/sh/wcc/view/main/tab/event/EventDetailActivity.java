/*
 * Hosts the event detail fragment for one content id and separately fetches that content's
 * metadata to fill the toolbar and enable sharing. onCreate rejects a missing or non-positive id,
 * adds the fragment, then calls loadDetail. The loaded response is kept in a field that
 * onRightButtonClicked reads to build the share. Share results and new intents are passed through
 * to ShareUtil.
 */
package com.sh.wcc.view.main.tab.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.wordpress.WordpressDetailResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class EventDetailActivity extends BaseActivity {

    public final static String PARAM_CONTENT_ID = "PARAM_CONTENT_ID";
    public final static String PARAM_TITLE = "PARAM_TITLE";
    private EventDetailFragment fragment;
    private int contentId;
    /**
     * Null until loadDetail succeeds; before then the share button does nothing.
     */
    private WordpressDetailResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_how_to_wear_detail);
        final Intent intent = getIntent();

        String titleExtra = intent.getStringExtra(PARAM_TITLE);
        // Falls back to the app name when the title extra is missing or empty. The loaded post
        // title replaces it later.
        String title = TextUtils.isEmpty(titleExtra) ? getString(R.string.app_name) : titleExtra;
        initToolBar(title);

        // Ids of 0 or below close the screen with a toast. This includes the -1 default for a
        // missing extra.
        if (intent == null || intent.getIntExtra(PARAM_CONTENT_ID, -1) <= 0) {
            Utils.showToast(this, R.string.invalid_access);

            finish();
            return;
        }

        contentId = intent.getIntExtra(PARAM_CONTENT_ID, -1);
        fragment = EventDetailFragment.newInstance(contentId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();


        loadDetail(contentId);
    }

    @Override
    protected void onRightButtonClicked() {
        // Sharing only runs once the fragment is attached.
        if(fragment == null || !fragment.isAdded()) return;

        if(response != null) {
            ShareUtil share = new ShareUtil(this);
            String title = response.post_title;
            String description = response.short_content;
            String imageUrl = response.share_logo;
            String contentUrl = response.post_content_url;
            if (WccApplication.isLogin()) {
                // Adds the user id as a recommend_id query parameter, joined with & when the URL
                // already has a query. For example, "/e?a=1" with user 42 becomes
                // "/e?a=1&recommend_id=42".
                contentUrl += (contentUrl != null && contentUrl.contains("?") ? "&" : "?") + "recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
            }
            share.onShare(title, description, imageUrl, contentUrl, ShareUtil.getCoupon(this, "activity_share"));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    private void loadDetail(int contentId) {
        Api.getService().getWordpressDetail(contentId)
                .compose(XApi.<WordpressDetailResponse>getApiTransformer())
                .compose(XApi.<WordpressDetailResponse>getScheduler())
                .compose(this.<WordpressDetailResponse>bindUntilEvent( ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<WordpressDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // On failure the loading view shows the error message with a click handler
                        // that repeats the same request.
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDetail(contentId);
                            }
                        });
                    }

                    @Override
                    public void onNext(WordpressDetailResponse response) {
                        super.onNext(response);

                        EventDetailActivity.this.response = response;

                        // Redraws the toolbar with the post title and adds a share icon as its
                        // right button.
                        initToolBar(response.post_title, R.drawable.btn_main_share);
                    }
                });
    }
}
