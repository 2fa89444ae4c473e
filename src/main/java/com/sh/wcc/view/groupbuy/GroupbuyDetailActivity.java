/*
 * Shows one group-buy order's details: it reads the order id from the launch intent's
 * "intent_order_id" extra and passes it to a new GroupbuyDetailFragment placed in the container
 * view, under a toolbar titled with the group_detail string.
 */
package com.sh.wcc.view.groupbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class GroupbuyDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_arrival);
        initToolBar(getResources().getString(R.string.group_detail));
        Intent intent = getIntent();
        // Without this extra the id is null and is passed on to the fragment as is.
        String orderId = intent.getStringExtra("intent_order_id");
        GroupbuyDetailFragment fragment = GroupbuyDetailFragment.newInstance(orderId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                transaction.replace(R.id.container, fragment));
        transaction.commit();
    }
}
