/*
 * Hosts the promotion list screen in one activity. It reads an optional home-page tag from the
 * intent and uses it to title the toolbar. It finishes at once when no current store category is
 * configured. Otherwise it places a PromotionListFragment, built with the category and the tag,
 * into the container.
 */
package com.sh.wcc.view.promotion;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.view.BaseActivity;

public class PromotionListActivity extends BaseActivity {
    public static final String HOME_BUYER_RECOMMEND = "home_buyer_recommend";
    private int mCategoryId;
    private String skipTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        skipTag = getIntent().getStringExtra(HOME_BUYER_RECOMMEND);

        // With no tag the screen is the default list. A tag that lacks "home_hot_recommends"
        // leaves initToolBar uncalled.
        if(TextUtils.isEmpty(skipTag)){
            initToolBar("发现");
        }else{
            if(skipTag.contains("home_hot_recommends"))
                initToolBar("买手推荐列表");
        }

        // A value of -1 means no category, so the activity closes before any fragment is created.
        mCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
        if (mCategoryId == -1) {
            finish();
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PromotionListFragment promotionFragment = PromotionListFragment.newInstance(mCategoryId, skipTag);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, promotionFragment,
                fragmentTransaction.replace(R.id.container, promotionFragment));
        fragmentTransaction.commit();
    }
}
