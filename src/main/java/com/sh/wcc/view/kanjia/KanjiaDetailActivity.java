/*
 * Shows one bargain's detail screen by reading the order id, the initiator flag and the bargain
 * code from the launching intent, then placing a KanjiaDetailFragment built from that order id
 * into the container.
 */
package com.sh.wcc.view.kanjia;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class KanjiaDetailActivity extends BaseActivity {

    public static final String IS_MY_FAQI_KANJIA = "is_me_faqikanjia";

    /**
     * Defaults to false, and bargainCode to 0, when the launching intent lacks the matching extra.
     */
    public boolean isMeFQKanjia = false;//是否是我的发起的砍价
    public int bargainCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_arrival);
        initToolBar(getResources().getString(R.string.kanjia_detail));

        int orderId = getIntent().getIntExtra("intent_order_id", 0);
        isMeFQKanjia = getIntent().getBooleanExtra(IS_MY_FAQI_KANJIA, false);
        bargainCode = getIntent().getIntExtra("BARGAIN_CODE", 0);

        KanjiaDetailFragment kanjiaDetailFragment = KanjiaDetailFragment.newInstance(orderId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The last argument runs transaction.replace while arguments are evaluated, so the replace
        // is already queued when VdsAgent receives it; commit must still follow.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, kanjiaDetailFragment, transaction.replace(R.id.container, kanjiaDetailFragment));
        transaction.commit();
    }
}
