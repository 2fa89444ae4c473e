/*
 * Hosts the best-seller list for the current store category, placing a BestSellerFragment built
 * from that category into the container. When no category is set, the activity closes itself
 * before creating any fragment.
 */
package com.sh.wcc.view.bestseller;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.view.BaseActivity;

public class BestSellerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_seller);
        initToolBar(getString(R.string.menu_best_seller));

        int store_category = WccConfigDispatcher.getCurrentStoreCategory(getApplicationContext());
        // -1 means no category is set; the return stops the fragment from being created after
        // finish.
        if(store_category == -1) {
            this.finish();
            return;
        }

        BestSellerFragment fragment = BestSellerFragment.newInstance(store_category);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The replace runs as the last argument, and the analytics agent gets its result along
        // with the transaction, container id and fragment; commit follows.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment, fragmentTransaction.replace(R.id.container, fragment));
        fragmentTransaction.commit();
    }
}
