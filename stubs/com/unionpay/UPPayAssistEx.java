package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay SDK's launcher of its payment screen. It starts the stand-in
 * {@link com.unionpay.uppay.PayActivity} for a result; there is no UnionPay service here, so that
 * screen always answers unpaid ("cancel") to the caller's onActivityResult.
 */
public class UPPayAssistEx {

    /** Request code the payment screen is started with. */
    public static final int REQUEST_CODE = 10;

    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    private UPPayAssistEx() {
    }

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
