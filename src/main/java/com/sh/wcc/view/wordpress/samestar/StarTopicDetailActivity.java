/*
 * Hosts StarTopicDetailFragment for one content id taken from the intent and shares that content
 * from the toolbar's right button. onCreate validates the id and adds the fragment. updateTitle
 * redraws the toolbar with a share icon, and onRightButtonClicked reads the loaded item back from
 * the fragment to build the share. Activity results and new intents are passed on to ShareUtil.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class StarTopicDetailActivity extends BaseActivity {

    private StarTopicDetailFragment fragment;

    public static final String PARAM_TITLE = "PARAM_TITLE";

    public static final String PARAM_CONTENT_ID="PARAM_CONTENT_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_wear_detail);
        Intent intent=getIntent();
        String title=intent.getStringExtra(PARAM_TITLE);
        // Falls back to the app name when no title extra is given.
        initToolBar(TextUtils.isEmpty(title)?getString(R.string.app_name):title);
        // A missing id defaults to -1, so any id of 0 or less shows a toast and closes the screen
        // before a fragment is added.
        if (intent==null||intent.getIntExtra(PARAM_CONTENT_ID,-1)<=0){
            Utils.showToast(this,R.string.invalid_access);
            finish();
            return;
        }
        int id=intent.getIntExtra(PARAM_CONTENT_ID,-1);
        fragment=StarTopicDetailFragment.newInstance(id);
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container,fragment).commit();
        // Tags the screen for event tracking with the content id.
        setObject_type(EventManager.HowToWear);
        setObject_id(String.valueOf(id));
    }

    @Override
    public void updateTitle(String title) {
        initToolBar(title,R.drawable.btn_main_share);
    }

    @Override
    protected void onRightButtonClicked() {
        // Nothing is shared until the fragment is attached and has loaded its item.
        if (fragment==null||!fragment.isAdded()){
            return;
        }
        StarTopicItem wordpressContentDetailResponse = fragment.getWordpressContentDetailResponse();
        if (wordpressContentDetailResponse!=null) {
            ShareUtil shareUtil = new ShareUtil(this);
            String url = wordpressContentDetailResponse.link_url;
            if (WccApplication.isLogin()) {
                // Logged-in users get their id appended as recommend_id, joined with & if the link
                // already has a query. For example, x?a=1 becomes x?a=1&recommend_id=7, and x
                // becomes x?recommend_id=7.
                url += (url != null && url.contains("?") ? "&" : "?") + "recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
            }
            shareUtil.onShare(wordpressContentDetailResponse.title, wordpressContentDetailResponse.short_content, wordpressContentDetailResponse.share_logo, url, ShareUtil.getCoupon(this,"activity_share"));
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
}
