/*
 * Shows the men's category page. It sets the layout and toolbar title, then places a
 * MainHomeFragment2 created with 4 into the container.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.tab.MainHomeFragment2;

/**
 * 男士分类
 */
public class CategoryManActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.RecentViewedProductList);
        setContentView(R.layout.activity_recently_viewed);
        initToolBar(getString(R.string.category_man));
        MainHomeFragment2 fragment = MainHomeFragment2.newInstance(4);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The replace call is evaluated as an argument, so the transaction is built before the
        // VdsAgent hook receives it; commit then applies it.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment,
                fragmentTransaction.replace(R.id.container, fragment));
        fragmentTransaction.commit();
    }
}
