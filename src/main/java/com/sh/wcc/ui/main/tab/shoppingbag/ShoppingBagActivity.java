/*
 * Hosts a ShoppingBagFragment in the container under the title 购物车. When the running activity
 * receives a new intent, it refreshes that fragment instead of building another.
 */
package com.sh.wcc.ui.main.tab.shoppingbag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.tab.ShoppingBagFragment;

public class ShoppingBagActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_bag);
        setTitle("购物车");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ShoppingBagFragment shoppingBagFragment = new ShoppingBagFragment();
        transaction.b(R.id.container, shoppingBagFragment);
        transaction.a();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent only reaches an existing instance, so the fragment added in onCreate should
        // already be in the container and is refreshed in place.
        ShoppingBagFragment shoppingBagFragment = (ShoppingBagFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        shoppingBagFragment.refresh();
    }
}
