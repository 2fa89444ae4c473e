/*
 * Hosts the sign-in screen. It tags the screen with a sign-in event type, inflates a shared
 * container layout and puts one SignFragment, built for the current store category, into its
 * content area. When the activity is restored, the framework has already recreated the fragment,
 * so it is only looked up again rather than added a second time.
 */
package com.sh.wcc.view.order.customer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.sign.SignFragment;

public class CustomerManagerActivity extends BaseActivity {

    SignFragment signFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.UserSignIn);
        setContentView(R.layout.activity_lindy);
        initToolBar(getResources().getString(R.string.app_name));

        if (savedInstanceState != null) {
            // Takes the fragment the framework restored. Adding a new one here would stack a
            // second copy in the same container.
            signFragment = (SignFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
            return;
        }
        signFragment = SignFragment.newInstance(WccConfigDispatcher.getCurrentStoreCategory(this));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The add call is an argument, so it runs before VdsAgent is told of the transaction;
        // commit must still follow.
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_, signFragment,
                transaction.add(R.id.content_, signFragment));
        transaction.commit();
    }
}
