/*
 * Hosts the allowance screen: it sets the shared list layout and the allowance toolbar title, then
 * puts a new AllowanceFragment into the container.
 */
package com.sh.wcc.view.allowance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class AllowanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initToolBar(getString(R.string.allowance_name));
        AllowanceFragment allowanceFragment= AllowanceFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The replace call is evaluated as an argument, so the transaction is already changed when
        // the analytics agent is told about it. Replace is used instead of add, so on recreation
        // any fragment already in the container is swapped for a new one instead of stacking.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, allowanceFragment,
                transaction.replace(R.id.container,allowanceFragment));
        transaction.commit();

    }
}
