/*
 * Shows a single post, whose id comes from the intent, inside a PostDetailFragment. Once the
 * fragment has loaded the post detail, it calls updateTitle. That stores the response, sets the
 * toolbar title and adds a share button when the post has a share logo. Tapping the share button
 * shares the post's link, adding the post id and the user as recommender when logged in. Activity
 * results and new intents are forwarded to ShareUtil so that shares started here can finish.
 */
package com.sh.wcc.view.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.model.post.PostDetailResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class PostDetailActivity extends BaseActivity {

    public static final String PARAM_TITLE = "title";
    /**
     * Required intent extra; if it is missing or empty, onCreate closes the screen.
     */
    public static final String PARAM_POST_ID = "PARAM_POST_ID";
    private String postId;

    /**
     * Set only through updateTitle and null until the fragment's detail request succeeds, so
     * sharing does nothing before then.
     */
    private PostDetailResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        initToolBar(getString(R.string.app_name));
        postId = getIntent().getStringExtra(PARAM_POST_ID);
        if (TextUtils.isEmpty(postId)) {
            finish();
            return;
        }

        PostDetailFragment fragment = PostDetailFragment.newInstance(postId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This runs on every create, including restores, and replace swaps out any restored
        // fragment instead of stacking a second one.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                transaction.replace(R.id.container, fragment));
        transaction.commit();
    }

    @Override
    protected void onRightButtonClicked() {
        // Nothing has loaded yet, so there is no title or link to share.
        if (response == null) {
            return;
        }

        ShareUtil shareUtil = new ShareUtil(this);
        String title = response.title;
        String desc = response.short_content;
        String logoUrl = response.share_logo;
        String webpage_url = response.link_url;
        if (WccApplication.isLogin()) {//判断是否登录
            // The link already carries a post id, so only the recommender is added.
            if (webpage_url.contains("?id=")) {
                webpage_url = webpage_url + "&recommender=" + WccApplication.getInstance().getUserInfo().user_id;
            } else {
                // Example: link "page", postId "42", user 7 gives "page?id=42&recommender=7"; link
                // "page?a=1" gives "page?a=1&id=42&recommender=7".
                webpage_url = webpage_url + (webpage_url.contains("?") ? "&id=" : "?id=") + postId + "&recommender=" + WccApplication.getInstance().getUserInfo().user_id;
            }
        }
        shareUtil.onShare(title, desc, logoUrl, webpage_url, ShareUtil.getCoupon(this, "activity_share"));
    }

    /**
     * Called by PostDetailFragment when the detail loads. A null response clears the stored one
     * and leaves the toolbar as it was.
     */
    public void updateTitle(PostDetailResponse response) {
        this.response = response;
        if (this.response == null) {
            return;
        }

        // The share button appears only when share_logo is non-empty, although
        // onRightButtonClicked itself checks only that a response exists.
        if (!TextUtils.isEmpty(response.share_logo)) {
            initToolBar(response.title, R.drawable.btn_main_share);
        } else {
            initToolBar(response.title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }
}
