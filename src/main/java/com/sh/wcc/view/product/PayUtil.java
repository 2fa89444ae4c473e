/*
 * Runs the client side of paying an order with one of several payment services and reports the
 * outcome to a PayResultListener. pay chooses the path. The PayPal method first fetches a client
 * token, while the others ask the server for an order string. Either way, onlinePay builds a
 * PayListener and hands it to the matching payment tool. On the PayPal path the tool's nonce is
 * posted back to the server to finish the charge, and the WeChat path waits for a local broadcast
 * carrying a result code. The token response, the listener and the receiver live in fields, so a
 * new payment replaces the previous one's state.
 */
package com.sh.wcc.view.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.checkout.PayPalRequest;
import com.sh.wcc.rest.model.checkout.PayPalResponse;
import com.sh.wcc.rest.model.checkout.PaypalTokenResponse;
import com.sh.wcc.rest.model.order.OrderPayReponse;
import com.sh.wconcept.pay.AliPayTools;
import com.sh.wconcept.pay.PayListener;
import com.sh.wconcept.pay.PaypalPayTools;
import com.sh.wconcept.pay.UnionPayTools;
import com.sh.wconcept.share.WeChatTools;

public class PayUtil {
    /**
     * Payment method codes compared in pay and onlinePay. ACTION_PAY is the local broadcast action
     * that carries a WeChat result code.
     */
    public static final String WXPAY = "wxpay";
    public static final String ACTION_PAY = "com.sh.wconcept.receiver.wechat_pay";
    public static final String ALIPAY = "alipay";
    public static final String UNIONPAY = "unionpay";
    public static final String PAYPALPAY = "rwpaypal";

    public Activity mActivity;


    /**
     * Registered only while a WXPAY payment waits for its result. At most one is registered at a
     * time, because registerRecevier removes the old one first.
     */
    private MyWechatPayReceiver receiver;

    /**
     * Rebuilt by every onlinePay call. The WeChat receiver reports through whichever listener is
     * current.
     */
    private PayListener listener;
    private PayResultListener payResultListener;

    /**
     * PayPal data from loadPayPalToken. onlinePay reads the token, amount, currency and display
     * name from it, and postSendPayment reads the order id, amount and increment id.
     */
    private PaypalTokenResponse response;

    public PayUtil(Activity mActivity,PayResultListener payResultListener) {
        this.mActivity = mActivity;
        this.payResultListener = payResultListener;
    }

    public void pay(String realOrderId,String orderId,String paymentMethod){
        // paymentMethod must be non-null, since equals is called on it.
        if(paymentMethod.equals(PAYPALPAY)){
            loadPayPalToken(mActivity,realOrderId,orderId,paymentMethod);
        }else{
            getPayOrderId(mActivity,realOrderId,orderId,paymentMethod);
        }
    }

    private void loadPayPalToken(final Activity mActivity,final String realOrderId,final String orderId,final String paymentMethod){
        final Dialog progressDialog = DialogHelper.getProgressDialog(mActivity);
        progressDialog.show();
        VdsAgent.showDialog(progressDialog);
        // The progress dialog stays up until the token request succeeds or fails.
        Api.getService().getPaypalToken(realOrderId).compose(XApi.<PaypalTokenResponse>getApiTransformer())
                .compose(XApi.<PaypalTokenResponse>getScheduler())
                .subscribe(new ApiSubscriber<PaypalTokenResponse>() {
                    @Override
                    public void onNext(PaypalTokenResponse paypalTokenResponse) {
                        super.onNext(paypalTokenResponse);
                        progressDialog.dismiss();
                        response = paypalTokenResponse;
                        // A null token response stops here with no toast and no listener call.
                        if(response==null) return;
                        // This path needs no order string, because onlinePay reads the token from
                        // the response field instead.
                        onlinePay(mActivity,realOrderId,orderId,paymentMethod,null);
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        progressDialog.dismiss();
                        Utils.showToast(mActivity, error.getMessage());
                    }
                });
    }

    private void getPayOrderId(final Activity mActivity,final String realOrderId,final String orderId,final String paymentMethod) {
        final Dialog progressDialog = DialogHelper.getProgressDialog(mActivity);
        progressDialog.show();
        VdsAgent.showDialog(progressDialog);
        // createOrder returns the order string that the WeChat, Alipay and UnionPay tools receive
        // in onlinePay.
        Api.getService().createOrder(realOrderId, paymentMethod)
                .compose(XApi.<OrderPayReponse>getApiTransformer())
                .compose(XApi.<OrderPayReponse>getScheduler())
                .subscribe(new ApiSubscriber<OrderPayReponse>() {
                    @Override
                    public void onNext(OrderPayReponse orderPayReponse) {
                        progressDialog.dismiss();
                        onlinePay(mActivity,realOrderId,orderId,paymentMethod,orderPayReponse.orderString);
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        progressDialog.dismiss();
                        Utils.showToast(mActivity, error.getMessage());
                    }
                });
    }

    private void onlinePay(final Activity activity,final String realOrderId,final String orderId,final String paymentMethod,final String orderPayReponse){
        // Maps the tool's outcomes onto PayResultListener. Success reports both order ids, failure
        // and cancel both call onFail with the real order id, and onProgress only shows a toast.
        listener = new PayListener() {
            @Override
            public void onSuccess() {
                payResultListener.onSuccess(realOrderId,orderId);
            }

            @Override
            public void onFail() {
                payResultListener.onFail(realOrderId);
            }

            @Override
            public void onProgress() {
                Utils.showToast(activity, activity.getString(R.string.payying));
            }

            @Override
            public void onCancel() {
                payResultListener.onFail(realOrderId);
            }

            @Override
            public void onPayPalSuccess(String nonce) {
                postSendPayment(nonce,realOrderId);
            }

        };

        if (WXPAY.equals(paymentMethod)) {
            // The receiver is registered before the pay call, so a broadcast sent during that call
            // is still caught.
            registerRecevier();
            // When the pay call returns false, code 1001 goes to this same receiver, which turns
            // it into onFail.
            if (!WeChatTools.getInstance().pay(activity, orderPayReponse)) {
                Intent intent = new Intent(ACTION_PAY);
                intent.putExtra("code", 1001);
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
            }
        } else if (ALIPAY.equals(paymentMethod)) {
            try {
                AliPayTools.getInstance().pay(activity, orderPayReponse, listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail();
            }
        } else if (UNIONPAY.equals(paymentMethod)) {
            UnionPayTools.getInstance().pay(activity, orderPayReponse, "00", listener);
        } else if (PAYPALPAY.equals(paymentMethod)) {
            // response is non-null here, because loadPayPalToken returns before onlinePay when it
            // is null.
            PaypalPayTools.getInstance().pay(activity, listener, response.client_token, response.amount, response.currency, response.display_name);
        } else if (paymentMethod.contains("alipay")) {
            try {
                AliPayTools.getInstance().pay(activity, orderPayReponse, listener);
            } catch (Exception e) {
                e.printStackTrace();
                listener.onFail();
            }
        }
    }

    /**
     * orderId is the realOrderId from pay, while the order_id and amount sent to the server come
     * from the token response.
     */
    private void postSendPayment(String nonce,final String orderId) {
        //send paynonce to server to pay
        final Dialog progressDialog = DialogHelper.getProgressDialog(mActivity);
        progressDialog.show();
        VdsAgent.showDialog(progressDialog);
        PayPalRequest request = new PayPalRequest();
        request.order_id = response.order_id;
        request.amount = response.amount;
        request.payment_method_nonce = nonce;
        Api.getService().paypalPay(request).compose(XApi.<PayPalResponse>getApiTransformer())
                .compose(XApi.<PayPalResponse>getScheduler())
                .subscribe(new ApiSubscriber<PayPalResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        progressDialog.dismiss();
                        Utils.showToast(mActivity, error.getMessage());
                    }

                    @Override
                    public void onNext(PayPalResponse response1) {
                        super.onNext(response1);
                        progressDialog.dismiss();
                        // On success the listener receives the real order id and the token
                        // response's increment_id as its two ids.
                        if (response1.result) {
                            payResultListener.onSuccess(orderId,response.increment_id);
                        } else {
                            payResultListener.onFail(orderId);
                        }
                    }
                });
    }

    /**
     * Static, so an activity can forward results without a PayUtil instance. Only the UnionPay
     * tool receives them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UnionPayTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void registerRecevier() {
        unregisterRecevier();
        receiver = new MyWechatPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, filter);
    }

    class MyWechatPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // The receiver removes itself on the first broadcast, so each WXPAY payment delivers
            // at most one result.
            unregisterRecevier();
            if (ACTION_PAY.equals(intent.getAction())) {
                // A missing code defaults to -2, which is handled as a cancel.
                int code = intent.getIntExtra("code", -2);
                if (listener == null)
                    return;

                if (code == 0) { // 成功
                    listener.onSuccess();
                } else if (code == -1) { // 失败
                    listener.onFail();
                } else if (code == -2) { // 取消
                    listener.onCancel();
                } else if (code == 1001) {
                    listener.onFail();
                }
            }
        }

    }

    private void unregisterRecevier() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * originOrderId receives the realOrderId that was passed to pay.
     */
    public interface  PayResultListener{
        void onSuccess(String originOrderId,String orderId);
        void onFail(String orderId);
    }
}
