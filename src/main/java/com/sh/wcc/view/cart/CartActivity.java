/*
 * Hosts the cart screen: on creation it inflates its layout and puts a new MainCartFragment into
 * the container view. Activity results and new intents are passed on to ShareUtil's static
 * handlers after the superclass has handled them. The toolbar title and the share button appear
 * only when showShareIcon is called.
 */
package com.sh.wcc.view.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

/**
 *  购物车
 */

public class CartActivity extends BaseActivity  {


    private MainCartFragment shoppingBagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shopping_bag);

        shoppingBagFragment = MainCartFragment.newInstance();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The replace runs while the last argument is evaluated; the VdsAgent call gets the
        // transaction it returns, and commit follows.
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction,R.id.container, shoppingBagFragment,fragmentTransaction.replace(R.id.container, shoppingBagFragment));
        fragmentTransaction.commit();
    }

    /**
     * Sets the toolbar title and uses the share drawable for the right-hand button.
     */
    public void showShareIcon(){
        initToolBar("\u8d2d\u7269\u8f66", R.drawable.btn_main_share);
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
    }

    @Override
    protected void onLeftButtonClicked() {
        super.onLeftButtonClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The hook runs before the superclass, and ShareUtil receives the intent last.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }
}
