/*
 * Tests the checkout screen, started directly as the cart would start it, along with its helper
 * screens. openCheckout signs in, starts CheckoutActivity and waits for the default address.
 * answer takes the screen the checkout asked a result from, checks its class and delivers an OK
 * result with the given data, so chooser screens need not run. Where a chooser's own behavior
 * matters, the test starts that screen from the asked intent, drives it, and feeds its result code
 * and intent back. Totals and labels are then compared with the requests sent for coupons, points,
 * address, payer, invoice, the saved order and the payment report.
 */
package com.sh.wcc.view.checkout;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.account.address.AddressListActivity;
import com.sh.wcc.view.account.coupon.CouponListActivity;
import com.sh.wcc.view.account.payer.PayerListActivity;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;
import com.sh.wcc.view.checkout.receipt.ReceiptActivity;
import com.sh.wcc.view.checkout.receipt.ReceiptTitleListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends BuyingTest {

    private CheckoutActivity openCheckout() throws Exception {
        signIn();
        // as the cart starts it once its items passed the stock check
        CheckoutActivity checkout = start(CheckoutActivity.class, new Intent(app, CheckoutActivity.class));
        assertTrue(shows(checkout, "上海 上海市 静安区 南京西路1号"));
        return checkout;
    }

    /** The screen the checkout opened for a result, answered with {@code data} as that screen does. */
    private Intent answer(CheckoutActivity checkout, Class<?> screen, Intent data) throws Exception {
        // get (not peek) removes the request, so each call must follow exactly one tap that opens
        // a screen for a result.
        ShadowActivity.IntentForResult asked = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        shadowOf(checkout).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // settle lets the checkout's reaction to the result, often a new request, run before the
        // caller checks it.
        settle();
        // The asked intent is returned so a caller can check the extras the checkout sent.
        return asked.intent;
    }

    private String shown(CheckoutActivity checkout, int id) {
        return ((TextView) checkout.findViewById(id)).getText().toString();
    }

    @Test
    public void couponAndPointsAppliedAndCancelled() throws Exception {
        CheckoutActivity checkout = openCheckout();
        assertTrue(shows(checkout, "可用500积分"));

        // the coupon chooser lists the stand-in's coupons; the one tapped goes back to the checkout
        checkout.findViewById(R.id.coupon_layout).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(checkout).getNextStartedActivityForResult();
        Activity coupons = start(CouponListActivity.class, chooser.intent);
        assertTrue(shows(coupons, "满500减50"));
        click(coupons, "满500减50"); // the coupon's name, inside its row
        // The result code and intent come from the coupon screen itself, so the checkout gets that
        // screen's real choice.
        shadowOf(checkout).receiveResult(chooser.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // ¥598.00 less the ¥50 coupon gives ¥548.00.
        assertTrue(waitFor(() -> "¥548.00".equals(shown(checkout, R.id.tvTotals))));
        assertEquals("满500减50", shown(checkout, R.id.coupon_description));
        assertEquals("-¥50.00", shown(checkout, R.id.double_coupon_discount));

        checkout.findViewById(R.id.coupon_layout).performClick();
        Intent asked = answer(checkout, CouponListActivity.class, new Intent().putExtra(CouponListActivity.INTENT_SELECT_COUPON, (Coupon) null)); // "no coupon" picked
        // The chooser is told which coupon is applied; picking none then cancels it through the
        // unuse request and restores ¥598.00.
        assertEquals("SAVE50", asked.getStringExtra("PARAM_APPLIED_COUPON_CODE"));
        assertTrue(waitFor(() -> "¥598.00".equals(shown(checkout, R.id.tvTotals))));
        assertTrue(requested("GET", "/papi/u/v2/promotion/coupon/unuse"));
        assertEquals(checkout.getString(R.string.have_coupon), shown(checkout, R.id.coupon_description));

        checkout.findViewById(R.id.point_layout).performClick();
        assertTrue(waitFor(() -> "您使用了500积分".equals(shown(checkout, R.id.point_text))));
        assertTrue(sent("GET", "/m/u/v1/points/points/use").toString().contains("points_to_be_used=500"));
        // 500 points take ¥5.00 off: ¥598.00 becomes ¥593.00.
        assertEquals("¥593.00", shown(checkout, R.id.tvTotals));
        // A second tap on the same row cancels the points and returns the total to ¥598.00.
        checkout.findViewById(R.id.point_layout).performClick();
        assertTrue(waitFor(() -> "可用500积分".equals(shown(checkout, R.id.point_text))));
        assertTrue(requested("GET", "/m/u/v1/points/points/unUse"));
        assertEquals("¥598.00", shown(checkout, R.id.tvTotals));
    }

    @Test
    public void submitCarriesAddressPayerAndInvoice() throws Exception {
        CheckoutActivity checkout = openCheckout();

        checkout.findViewById(R.id.addressView).performClick();
        // Gson fills the model from its JSON field names, so the item carries address id 32, which
        // the reload below must send.
        AddressItem other = new Gson().fromJson("{\"address_id\":\"32\",\"name\":\"李四\",\"telephone\":\"13900000000\",\"text\":\"北京 北京市 朝阳区 建国路2号\"}", AddressItem.class);
        answer(checkout, AddressListActivity.class, new Intent().putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, other));
        assertTrue(shows(checkout, "北京 北京市 朝阳区 建国路2号"));
        // Changing the address reloads the checkout with the new address_id.
        assertTrue(sent("GET", "/papi/u/v2/checkout/cart/goshopping").toString().contains("address_id=32"));

        checkout.findViewById(R.id.realNamesView).performClick();
        PayerItem payer = new Gson().fromJson("{\"payer_id\":\"42\",\"payer_name\":\"李四\",\"payer_id_number\":\"110101199202022345\"}", PayerItem.class);
        answer(checkout, PayerListActivity.class, new Intent().putExtra(PayerListActivity.INTENT_SELECT_ADDRESS, payer));
        // The 18-digit id number is shown with only its first and last four digits, and 10 stars
        // between them.
        assertEquals("李四  1101**********2345", shown(checkout, R.id.tv_real_names));

        // the invoice screen itself: the default title comes from the stand-in, the user types another
        checkout.findViewById(R.id.receipt_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(checkout).getNextStartedActivityForResult();
        ReceiptActivity receipt = start(ReceiptActivity.class, asked.intent);
        EditText title = (EditText) receipt.findViewById(R.id.et_receipt_name);
        // The title field is prefilled from the saved invoice title before it is edited.
        assertEquals("张三", title.getText().toString());
        title.setText("李四");
        receipt.findViewById(R.id.checkout_button).performClick();
        // The invoice screen closes only after the title is posted, so the wait also makes the
        // request below recorded.
        assertTrue(waitFor(receipt::isFinishing));
        assertTrue(sent("POST", "/papi/u/v1/customer/invoice/title").toString().contains("\"title\":\"李四\""));
        shadowOf(checkout).receiveResult(asked.intent, shadowOf(receipt).getResultCode(), shadowOf(receipt).getResultIntent());
        assertEquals("普通发票  个人", shown(checkout, R.id.receipt_description));

        checkout.findViewById(R.id.checkout_button).performClick();
        // The order is saved asynchronously, so the request is polled for before its body is read.
        assertTrue(waitFor(() -> requested("POST", "/m/u/v1/checkout/cart/saveOrder")));
        String order = sent("POST", "/m/u/v1/checkout/cart/saveOrder").toString();
        // One order body carries the chosen address, payer, invoice title and type, and the
        // alipay_payment method.
        assertTrue(order, order.contains("\"address_id\":\"32\"") && order.contains("\"payer_name\":\"李四\"")
                && order.contains("\"payer_id_number\":\"110101199202022345\"") && order.contains("\"wcc_invoice_info\":\"李四\"")
                && order.contains("\"wcc_invoice_type\":1") && order.contains("\"payment_method\":\"alipay_payment\""));

        // Alipay's stand-in answers unpaid: the app reports it and opens the checkstand for the order
        assertTrue(waitFor(checkout::isFinishing));
        // The payment outcome is reported with the saved order's id before the checkstand opens.
        assertTrue(waitFor(() -> sent("POST", "/m/api/rest/wcc/order/payresult").toString().contains("{\"action\":\"pay_back\",\"order_id\":\"9001\",\"status\":2}")));
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(CheckstandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100009001", next.getStringExtra("intent_order_id"));
    }

    /** The chosen address, then the chosen payer were deleted: the checkout is asked again, without an address. */
    @Test
    public void payerDeletedWithNoAddressLeft() throws Exception {
        CheckoutActivity checkout = openCheckout();
        checkout.findViewById(R.id.addressView).performClick();
        // An OK result with no data models the chosen entry having been deleted on that screen.
        answer(checkout, AddressListActivity.class, null);
        checkout.findViewById(R.id.realNamesView).performClick();
        answer(checkout, PayerListActivity.class, null);
        // Two loads: the one at opening and one more after the empty results.
        assertTrue(waitFor(() -> sent("GET", "/papi/u/v2/checkout/cart/goshopping").count == 2));
    }

    @Test
    public void receiptNeedsAName() throws Exception {
        signIn();
        ReceiptActivity receipt = start(ReceiptActivity.class, new Intent(app, ReceiptActivity.class));
        ((EditText) receipt.findViewById(R.id.et_receipt_name)).setText("");
        receipt.findViewById(R.id.checkout_button).performClick();
        assertEquals("请填写名称！", toast());
        assertFalse(requested("POST", "/papi/u/v1/customer/invoice/title"));
    }

    @Test
    public void invoiceTitleChosenFromSavedTitles() throws Exception {
        signIn();
        ReceiptActivity receipt = start(ReceiptActivity.class, new Intent(app, ReceiptActivity.class));
        click(receipt, "选择抬头"); // the personal title's chooser
        ShadowActivity.IntentForResult asked = shadowOf(receipt).getNextStartedActivityForResult();
        // owner_type 1 is the personal title and is sent again when the titles are fetched;
        // getIntExtra's 0 would mean the extra was missing.
        assertEquals(1, asked.intent.getIntExtra("owner_type", 0));
        Activity titles = start(ReceiptTitleListActivity.class, asked.intent);
        assertTrue(shows(titles, "赵六"));
        assertTrue(sent("GET", "/papi/u/v1/customer/invoice/titles").toString().contains("owner_type=1"));
        click(titles, "赵六");
        // The titles screen's own result code and intent are fed back, so the field shows the
        // title actually tapped.
        shadowOf(receipt).receiveResult(asked.intent, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
        assertEquals("赵六", ((EditText) receipt.findViewById(R.id.et_receipt_name)).getText().toString());
    }

    /** A first load that fails (no network) offers its retry and keeps the checkout open. */
    @Test
    public void failedFirstLoadStaysForRetry() throws Exception {
        signIn();
        // Stopping the backend stub makes the first load fail, as it would with no network.
        stub.stop();
        CheckoutActivity checkout = start(CheckoutActivity.class, new Intent(app, CheckoutActivity.class));
        assertTrue(waitFor(() -> checkout.findViewById(R.id.error_layout).getVisibility() == android.view.View.VISIBLE));
        // The screen stays open to offer its retry instead of closing on the error.
        assertFalse(checkout.isFinishing());
    }
}
