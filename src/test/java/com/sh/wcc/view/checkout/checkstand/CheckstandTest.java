/*
 * Drives the checkstand screen for order 100009001 through each payment method, checking that
 * every attempt that ends without payment posts a pay_back report with status 2 to payresult. It
 * also checks that a success answer from the unionpay result path finishes the screen and opens
 * PaySuccessActivity. openCheckstand signs in and waits for the order number, so each test starts
 * with the order on screen. reportedUnpaid counts reports across all posted bodies, so its
 * expected number rises by one per attempt and the attempts must run in the order written.
 */
package com.sh.wcc.view.checkout.checkstand;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.R;
import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CheckstandTest extends BuyingTest {

    /**
     * The is_checkout_skip flag and the order id are the extras the screen is started with, and
     * the final assertion makes every caller begin with the order loaded.
     */
    private CheckstandActivity openCheckstand() throws Exception {
        signIn();
        // as the checkout opens it when a payment was not made
        Intent intent = new Intent(app, CheckstandActivity.class).putExtra("is_checkout_skip", true).putExtra("intent_order_id", "100009001");
        CheckstandActivity checkstand = start(CheckstandActivity.class, intent);
        assertTrue(shows(checkstand, "订单号: 100009001"));
        return checkstand;
    }

    /**
     * Polls until the unpaid report for order 9001 appears exactly times times. Counts are
     * cumulative, so passing 3 after two earlier attempts checks that the third attempt added one
     * report.
     */
    private boolean reportedUnpaid(int times) throws Exception {
        return waitFor(() -> count("\"action\":\"pay_back\",\"order_id\":\"9001\",\"status\":2") == times);
    }

    /**
     * Counts the occurrences of part in the text of all POSTs to payresult. Pattern.quote makes
     * the quotes and colons match literally. The limit -1 keeps trailing empty pieces: a text "a"
     * + part + "b" + part splits into "a", "b" and "", which gives 3 - 1 = 2. Without the limit
     * the trailing piece would be dropped and the count would read 1.
     */
    private int count(String part) {
        String all = sent("POST", "/m/api/rest/wcc/order/payresult").toString();
        return all.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void eachPayMethodEndsUnpaid() throws Exception {
        CheckstandActivity checkstand = openCheckstand();
        // The pay button carries the order total, which the paid test later expects on
        // PaySuccessActivity.
        assertTrue(screen(checkstand).contains("支付¥598.00"));

        // Alipay (the order's default): the stand-in wallet answers 6001
        checkstand.findViewById(R.id.checkout_button).performClick();
        // No method was tapped yet, so this report and the alipay payment request come from the
        // order's default method.
        assertTrue(reportedUnpaid(1));
        assertTrue(requested("GET", "/m/api/rest/wcc/order/payment/9001/alipay"));

        // WeChat: no WeChat app here, the SDK cannot send the request
        checkstand.findViewById(R.id.wechat_pay_layout).performClick();
        // A method is chosen by tapping its layout before the checkout button, and the count of 2
        // shows this attempt also ended unpaid.
        checkstand.findViewById(R.id.checkout_button).performClick();
        assertTrue(reportedUnpaid(2));
        assertTrue(requested("GET", "/m/api/rest/wcc/order/payment/9001/wxpay"));

        // UnionPay: its payment screen answers "cancel"
        checkstand.findViewById(R.id.union_pay_layout).performClick();
        checkstand.findViewById(R.id.checkout_button).performClick();
        // The unionpay flow fetches its payment first and only then starts the wallet for a
        // result, and settle lets that start happen before the intent is read.
        waitFor(() -> requested("GET", "/m/api/rest/wcc/order/payment/9001/unionpay"));
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult wallet = shadowOf(checkstand).getNextStartedActivityForResult();
        // The started intent is run as an activity, and whatever result it set is handed back
        // through receiveResult, as onActivityResult would get it.
        Activity payScreen = start(com.unionpay.uppay.PayActivity.class, wallet.intent);
        shadowOf(checkstand).receiveResult(wallet.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(reportedUnpaid(3));

        // Huabei: a period must be chosen first
        checkstand.findViewById(R.id.huabei_pay_layout).performClick();
        checkstand.findViewById(R.id.checkout_button).performClick();
        // Checkout without an instalment period only toasts. The 3-period choice then puts the
        // period into the payment path as alipay_huabei_3.
        assertEquals("请选择分期方式", toast());
        click(checkstand, "¥201.63 x 3期");
        checkstand.findViewById(R.id.checkout_button).performClick();
        assertTrue(reportedUnpaid(4));
        assertTrue(requested("GET", "/m/api/rest/wcc/order/payment/9001/alipay_huabei_3"));

        // PayPal: braintree cannot reach its configuration
        checkstand.findViewById(R.id.paypal_pay_layout).performClick();
        checkstand.findViewById(R.id.checkout_button).performClick();
        assertTrue(reportedUnpaid(5));

        // After five unpaid attempts the screen is still open, and the loop drains every started
        // intent to check that none of them is PaySuccessActivity.
        assertFalse(checkstand.isFinishing());
        for (Intent started = shadowOf(checkstand).getNextStartedActivity(); started != null; started = shadowOf(checkstand).getNextStartedActivity()) {
            assertNotEquals(com.sh.wcc.view.checkout.PaySuccessActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** The order could not be loaded: "继续支付" in the leave dialog keeps the page open. */
    @Test
    public void continuePayingAfterAFailedLoad() throws Exception {
        // With this order id the load fails and the error view shows; the test then checks the
        // leave dialog.
        signIn();
        Intent intent = new Intent(app, CheckstandActivity.class).putExtra("is_checkout_skip", true).putExtra("intent_order_id", "100009999");
        CheckstandActivity checkstand = start(CheckstandActivity.class, intent);
        assertTrue(waitFor(() -> checkstand.findViewById(R.id.lvCheckstandErrorView).isShown()));
        // Back is sent through onKeyDown, which brings up the leave dialog, and its positive
        // button is the one that must keep the screen.
        checkstand.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ((android.support.v7.app.AlertDialog) lastDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(checkstand.isFinishing());
    }

    /**
     * The one way to paid here: this test answers as the UnionPay wallet would after a payment
     * ("success"), in place of the stand-in payment screen that always answers "cancel".
     */
    @Test
    public void paidOrderOpensPaySuccess() throws Exception {
        CheckstandActivity checkstand = openCheckstand();
        checkstand.findViewById(R.id.union_pay_layout).performClick();
        checkstand.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> requested("GET", "/m/api/rest/wcc/order/payment/9001/unionpay"));
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult wallet = shadowOf(checkstand).getNextStartedActivityForResult();
        // The wallet intent's tn extra carries the order number with the tn- prefix.
        assertEquals("tn-100009001", wallet.intent.getStringExtra("tn"));
        // RESULT_OK with pay_result success is the answer that leads to the status 1 report and
        // the finish.
        shadowOf(checkstand).receiveResult(wallet.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Idling the main looper for 600 ms runs delayed posted work before finishing is awaited.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(waitFor(checkstand::isFinishing));
        assertTrue(waitFor(() -> sent("POST", "/m/api/rest/wcc/order/payresult").toString().contains("\"action\":\"pay_back\",\"order_id\":\"9001\",\"status\":1")));

        Intent opened = shadowOf(checkstand).getNextStartedActivity(); // the newest
        assertEquals(com.sh.wcc.view.checkout.PaySuccessActivity.class.getName(), opened.getComponent().getClassName());
        Activity success = start(com.sh.wcc.view.checkout.PaySuccessActivity.class, opened);
        assertTrue(shows(success, "100009001"));
        System.out.println(screen(success));
        assertTrue(screen(success).contains("¥598.00") && screen(success).contains("银联"));
        // the header's first button goes back to shopping: the main screen's first tab
        click(success, "继续购物");
        Intent home = shadowOf(success).getNextStartedActivity();
        assertEquals(com.sh.wcc.view.main.MainActivity.class.getName(), home.getComponent().getClassName());
        // The default -1 makes a missing extra fail the check instead of passing as tab 0.
        assertEquals(0, home.getIntExtra("PARAM_TAB_INDEX", -1));
    }
}
