/*
 * Hosts the sign-in screen as a single SignFragment inside R.id.content_ and tags the screen with
 * the user-sign-in event type. When the activity is recreated, it keeps the fragment the fragment
 * manager restored instead of adding another.
 */
package com.sh.wcc.view.sign;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;

public class SignActivity extends BaseActivity {
    SignFragment signFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.UserSignIn);
        setContentView(R.layout.activity_lindy);
        initToolBar(getString(R.string.sign));
        // After recreation the fragment manager has already re-added the fragment, so returning
        // early avoids stacking a duplicate on top of it.
        if (savedInstanceState != null) {
            signFragment = (SignFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
            if (signFragment != null) {
                return;
            }
        }
        // The fragment is built for the current store category read from the config dispatcher.
        signFragment = SignFragment.newInstance(WccConfigDispatcher
                .getCurrentStoreCategory(this));
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        FragmentTransaction addTransaction = transaction.add(R.id.content_, signFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_, signFragment, addTransaction);
        addTransaction.commit();
    }
}
