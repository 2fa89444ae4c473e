/*
 * Opens one promotion's detail screen and lets the user share it. The intent must carry a
 * promotion id, or the activity closes. Three optional extras are passed with the id into a
 * PromotionWebDetailFragment. The right toolbar button shares the detail that the fragment has
 * loaded. Activity results and new intents are handed on to ShareUtil.
 */
package com.sh.wcc.view.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.model.promotion.PromotionDetailResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class PromotionWebDetailActivity extends BaseActivity {
    public static final String PARAM_PROMOTION_ID = "promotion_id";
    public static final String PARAM_PROMOTION_ONE = "promotion_one";
    public static final String PARAM_PROMOTION_TWO = "promotion_two";
    public static final String PARAM_PROMOTION_THREE = "promotion_three";
    public static final String PARAM_TITLE = "title";

    private PromotionWebDetailFragment fragment;
    private String mPromotionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);

        // A missing or empty title falls back to the app name.
        String title = getIntent().getStringExtra(PARAM_TITLE);
        initToolBar(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        mPromotionId = getIntent().getStringExtra(PARAM_PROMOTION_ID);
        // The toolbar is set up before this check, but the activity finishes without adding a
        // fragment when there is no id.
        if (TextUtils.isEmpty(mPromotionId)) {
            finish();
            return;
        }
        // These extras may be null and are passed to the fragment unchecked.
        String promotionOne = getIntent().getStringExtra(PARAM_PROMOTION_ONE);
        String promotionTwo = getIntent().getStringExtra(PARAM_PROMOTION_TWO);
        String promotionThree = getIntent().getStringExtra(PARAM_PROMOTION_THREE);

        fragment = PromotionWebDetailFragment.newInstance(mPromotionId, promotionOne, promotionTwo, promotionThree);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                transaction.replace(R.id.container, fragment));
        transaction.commit();
    }

    @Override
    protected void onRightButtonClicked() {
        PromotionDetailResponse promotionDetailResponse = fragment.getPromotionDetailResponse();
        // Until the fragment has a detail response, pressing the button does nothing.
        if (promotionDetailResponse != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            String title = promotionDetailResponse.name;
            String desc = promotionDetailResponse.desc;
            String imageUrl = promotionDetailResponse.share_logo_url;
            String link_url = promotionDetailResponse.permalink;
            // The separator depends on the permalink. A link that already has a query gets
            // "&recommender=", and one without a query gets "?recommender=".
            if (WccApplication.isLogin()) {
                // For a logged-in user, the sharer's user_id is added to the permalink's query
                // as the recommender parameter.
                link_url += (link_url != null && link_url.contains("?") ? "&" : "?") + "recommender=" + WccApplication.getInstance().getUserInfo().user_id;
            }

            shareUtil.onShare(title, desc, imageUrl, link_url, ShareUtil.getCoupon(this, "activity_share"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to ShareUtil, whatever the request code.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The analytics hook runs before the superclass, and ShareUtil receives the intent last.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

}
