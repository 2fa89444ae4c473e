/*
 * Hosts the refund and returns list. It sets the refund-list event type and toolbar title, then
 * puts one OrderRefundListFragment into the shared content container. After a restore, the
 * fragment the framework recreated is looked up again instead of being added a second time.
 */
package com.sh.wcc.view.order.refound;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.order.OrderRefundListFragment;

public class RefoundOrReturnsActivity extends BaseActivity {

    OrderRefundListFragment refundListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.RefundOrderList);
        setContentView(R.layout.activity_lindy);
        initToolBar(getResources().getString(R.string.refount_returns));

        // Only a fresh start builds and adds the fragment, so the container never holds two lists.
        if (savedInstanceState == null) {
            // The "cancelv2" argument is passed through unchanged to the fragment.
            refundListFragment = OrderRefundListFragment.newInstance("cancelv2");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_, refundListFragment,
                    transaction.add(R.id.content_, refundListFragment));
            transaction.commit();
        } else {
            // Restored case: reuse the recreated fragment so this field points at the one on
            // screen.
            refundListFragment = (OrderRefundListFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
        }
    }
}
