package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task. There is no Alipay wallet here, so every payment
 * answers unpaid: resultStatus "6001" (the user left without paying), which the app treats as a
 * failed payment. The order string of the last request is kept in {@link #lastOrderInfo}.
 */
public class PayTask {

    /** resultStatus of a payment the user left without paying. */
    public static final String RESULT_CANCELED = "6001";

    /** The order string of the last payV2 call, null before any. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** Answers at once with the unpaid result map: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
