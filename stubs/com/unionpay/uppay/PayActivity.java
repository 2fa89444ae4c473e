package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's payment screen. There is no UnionPay service here, so it
 * answers unpaid at once: the result intent carries pay_result "cancel". The trade number of the
 * last payment asked for is kept in {@link #lastTn}. Needs a manifest entry.
 */
public class PayActivity extends Activity {

    /** The trade number (tn) of the last payment screen opened, null before any. */
    public static volatile String lastTn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastTn = getIntent().getStringExtra(com.unionpay.UPPayAssistEx.EXTRA_TN);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
