/*
 * Shows new products in a NewArrivalFragment for the configured category, under a configured title
 * for which "New Products" is passed as the default.
 */
package com.sh.wcc.ui.newarrival;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.ui.BaseActivity;

public class NewArrivalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_arrival);
        setTitle(ConfigHelper.getTitle(this, "New Products"));

        int categoryId = ConfigHelper.getNewArrivalCategoryId(getApplicationContext());
        // A configured id of -1 means no category is set, so the activity closes right away
        // instead of showing an empty container.
        if (categoryId != -1) {
            NewArrivalFragment fragment = NewArrivalFragment.newInstance(categoryId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.b(R.id.container, fragment);
            fragmentTransaction.a();
        } else {
            finish();
        }
    }
}
