/*
 * Hosts the group-buy coupon web page: it sets the layout and a toolbar titled with the app name,
 * then places a new GroupbuyCouponFragment in the container view.
 */
package com.sh.wcc.view.groupbuy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class GroupbuyCouponActivity extends BaseActivity {
    public static final String PARAM_POST_ID = "PARAM_POST_ID";
    public static final String PARAM_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);

        initToolBar(getString(R.string.app_name));
        GroupbuyCouponFragment fragment = GroupbuyCouponFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The replace call runs as an argument, so the transaction already holds the replace when
        // VdsAgent is told of it.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                transaction.replace(R.id.container, fragment));
        transaction.commit();
    }
}
