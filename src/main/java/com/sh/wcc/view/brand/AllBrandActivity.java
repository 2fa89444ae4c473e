/*
 * Shows the brand list by filling the category layout's container with a new BrandFragment, and
 * reports the replace to VdsAgent before the transaction is committed.
 */
package com.sh.wcc.view.brand;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.tab.category.BrandFragment;

public class AllBrandActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_layout);

        BrandFragment fragment = BrandFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The replace runs inside the argument list, so VdsAgent receives the very transaction it
        // returns.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
                transaction.replace(R.id.container, fragment));
        transaction.commit();
    }
}
