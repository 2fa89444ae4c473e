/*
 * Shows the star-finding screen: it tags its event object type, sets the shared container layout
 * and toolbar title, and places one StarStyleFragment built with argument 3 into the container.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;

public class FindStarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setObject_type(EventManager.StarStyleList);
        setContentView(R.layout.activity_recently_viewed);
        initToolBar(getString(R.string.star_find));
        StarStyleFragment fragment = StarStyleFragment.newInstance(3);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace runs while the fourth argument to VdsAgent is being evaluated, so the fragment
        // is swapped in either way; commit must come after it.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment,
                fragmentTransaction.replace(R.id.container, fragment));
        fragmentTransaction.commit();
    }
}
