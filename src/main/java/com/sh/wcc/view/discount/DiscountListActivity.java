/*
 * Hosts a WccDiscountFragment in R.id.container, below a toolbar titled with the discount string.
 * Because it uses replace and commits right away in onCreate, the fragment swaps out whatever the
 * container held.
 */
package com.sh.wcc.view.discount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class DiscountListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_list);
        initToolBar(getString(R.string.discount));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        WccDiscountFragment discountFragment = WccDiscountFragment.newInstance();
        fragmentTransaction.replace(R.id.container,discountFragment);
        fragmentTransaction.commit();
    }
}
