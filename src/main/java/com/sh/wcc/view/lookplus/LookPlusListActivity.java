/*
 * Hosts the LOOK PLUS list screen. It reads the current store category and closes itself when that
 * category is -1. Otherwise it puts a fresh LookPlusListFragment into the container view.
 */
package com.sh.wcc.view.lookplus;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.view.BaseActivity;

public class LookPlusListActivity extends BaseActivity {
    private int mCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_list);
        initToolBar("LOOK PLUS");
        mCategoryId = WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
        // With a category of -1 the screen finishes before any fragment is added, so the list
        // never requests data with that id.
        if (mCategoryId == -1) {
            finish();
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LookPlusListFragment lookPlusListFragment = LookPlusListFragment.newInstance();
        // The replace is reported to VdsAgent along with the transaction result, and then
        // committed.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, lookPlusListFragment,
                transaction.replace(R.id.container, lookPlusListFragment));
        transaction.commit();
    }
}
