/*
 * Runs an Alipay payment through the SDK's PayTask on a background thread and reports the outcome
 * to a PayListener through mHandler. pay stores the activity and listener, counts one more
 * outstanding payment and starts the worker. The worker posts the result map back to the handler,
 * which maps the result status to success, in-progress or failure. The shared activity and
 * listener are cleared only when the count of outstanding payments returns to zero. A second pay
 * started before the first returns replaces the listener that both results go to.
 */
package com.sh.wconcept.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class AliPayTools {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private static AliPayTools instance;

    private Activity activity;
    private PayListener listener;
    private int pending;

    public static AliPayTools getInstance() {
        if (instance == null) {
            instance = new AliPayTools();
        }
        return instance;
    }

    /**
     * Built without a Looper argument during the singleton's construction, so it binds to the
     * thread that first calls getInstance. That thread must have a Looper, and every result
     * callback runs on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String status = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(status, "9000")) {
                        // "支付成功"
                        AliPayTools.this.listener.onSuccess();
                    } else if (TextUtils.equals(status, "8000")) {
                        // "支付结果确认中"
                        AliPayTools.this.listener.onProgress();
                    } else {
                        // "其他"
                        AliPayTools.this.listener.onFail();
                    }
                    // Pairs with the increment in pay. With two payments in flight, pending is 2:
                    // the first result leaves 1 and keeps the references, and the second reaches 0
                    // and releases them.
                    if (--pending == 0) {
                        AliPayTools.this.activity = null;
                        AliPayTools.this.listener = null;
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    AliPayTools.this.listener.onFail();
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(final Activity context, final String payInfo, PayListener listener) {
        this.activity = context;
        this.listener = listener;
        // Counted before the worker starts, so the matching decrement can never run first.
        pending++;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the payment screen finishes, which is why it runs on this
                // worker thread rather than the handler's thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
