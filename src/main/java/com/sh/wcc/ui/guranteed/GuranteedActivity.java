/*
 * Screen that loads activity_guranteed, sets its title from the menu_guranteed string, and passes
 * the container id and a new GuranteedFragment to a support fragment transaction. It does this on
 * every creation, without checking savedInstanceState.
 */
package com.sh.wcc.ui.guranteed;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class GuranteedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guranteed);
        setTitle(getString(R.string.menu_guranteed));
        GuranteedFragment fragment = GuranteedFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.b(R.id.container, fragment);
        transaction.a();
    }
}
