package com.sh.wconcept.pay;

import java.util.Map;

/**
 * The result map of an Alipay payment, read by key. resultStatus "9000" is paid, "8000" is being
 * confirmed, anything else is not paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
