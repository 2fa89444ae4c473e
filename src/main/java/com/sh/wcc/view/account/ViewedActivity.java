/*
 * Builds a screen whose only job is to host one freshly created fragment, after the layout and
 * toolbar title are set.
 */
package com.sh.wcc.view.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.fragment.RecentlyViewedFragment;

/**
 * Shows a RecentlyViewedFragment in R.id.container under the recently viewed products title.
 */
public class ViewedActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed);

        initToolBar(getString(R.string.mypage_recently_viewed_products));
        RecentlyViewedFragment fragment = RecentlyViewedFragment.newInstance();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace rather than add, so that after recreation with saved state the restored fragment
        // in the container is swapped out instead of stacked under a second copy.
        ft.replace(R.id.container, fragment);
        ft.commit();
    }

}
