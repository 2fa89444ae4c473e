/*
 * Hosts the recommended-with fragment in an activity with a titled toolbar. It reads the product
 * id from the intent and hands it to the fragment, then forwards activity results and new intents
 * to ShareUtil.
 */
package com.sh.wcc.view.product.buyerrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class RecommendedWithActivity extends BaseActivity {

    private RecommendWithFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        String title = getString(R.string.recommend_with);
        initToolBar(title);
        initFragment();
    }

    @Override
    protected void onRightButtonClicked() {
    }

    private void initFragment() {
        // A missing extra gives 0, which the fragment then uses as its product id in the list
        // request.
        int productId = getIntent().getIntExtra(
                "PARAM_PRODUCT_ID", 0);
        fragment = RecommendWithFragment.newInstance(productId);
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction tran = fmgr.beginTransaction();
        // tran.replace is evaluated as an argument to the VdsAgent call, so the replace runs once
        // and the agent receives both the transaction and its result before commit.
        VdsAgent.onFragmentTransactionReplace(tran, R.id.container, fragment,
                tran.replace(R.id.container, fragment));
        tran.commit();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareUtil receives every result after the base class has handled it.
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
