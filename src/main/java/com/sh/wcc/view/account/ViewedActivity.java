package com.sh.wcc.ui.account;

import android.os.Bundle;
import android.support.v4.app.as;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.fragment.RecentlyViewedFragment;

/**
 * Shows a RecentlyViewedFragment in R.id.container under the recently viewed products title.
 */
public class ViewedActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently_viewed);

        setTitle(getString(R.string.mypage_recently_viewed_products));
        RecentlyViewedFragment fragment = RecentlyViewedFragment.newInstance();

        as ft = getSupportFragmentManager().a();
        ft.b(R.id.container, fragment);
        ft.a();
    }

}
