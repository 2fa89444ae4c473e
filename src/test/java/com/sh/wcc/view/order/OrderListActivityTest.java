/*
 * Robolectric tests of the order screens against the backend stub: the list by state, a completed
 * row, the detail, cancelling with a reason, paying again and the send-order dialog. prepaidDetail
 * is the shared start for the three detail tests. It signs in, opens order W100001 and returns
 * only after the product name has loaded. The last test writes its own list response into a
 * temporary folder and serves that folder before opening its screen.
 */
package com.sh.wcc.view.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders from the My tab: list by state, detail, cancel with a reason, pay again. */
public class OrderListActivityTest extends AppTest {

    /**
     * JUnit gives each test a fresh directory and removes it afterwards; only the send-order test
     * writes into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity prepaidDetail() throws Exception {
        signIn();
        Activity detail = start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("intent_order_id", "W100001"));
        // Waiting for the product name means callers act on a loaded detail, not an empty layout.
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("羊毛大衣")));
        return detail;
    }

    @Test
    public void listByStateOpensDetail() throws Exception {
        signIn();
        Activity list = start(OrderListActivity.class, new Intent(app, OrderListActivity.class)
                .putExtra("intent_order_status", "prepay").putExtra("source", "mypage_order_prepayment"));
        // Status "prepay" opens the pager on tab index 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
        // That tab asks for the "pending" list, a different word from the status in the intent.
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/sales/order/list/pending")));
        assertTrue(waitFor(() -> texts(list.getWindow().getDecorView()).contains("订单号：W100001")));
        android.view.View row = withText(list.getWindow().getDecorView(), "订单号：W100001");
        // Climbs from the order-number text to the RecyclerView's direct child, the row view whose
        // click opens the detail.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("W100001", detail.getStringExtra("intent_order_id"));
    }

    @Test
    public void completedRowOffersChatWithoutSingleProduct() throws Exception {
        signIn();
        Activity list = start(OrderListActivity.class, new Intent(app, OrderListActivity.class).putExtra("intent_order_status", "all"));
        assertTrue(waitFor(() -> withText(list.getWindow().getDecorView(), "订单号：W100003") != null));
        // Here the text's direct parent is taken as the row holding the chat button and product
        // name.
        android.view.View row = (android.view.View) withText(list.getWindow().getDecorView(), "订单号：W100003").getParent();
        assertEquals("联系客服", ((android.widget.TextView) row.findViewById(R.id.tv_call_chat)).getText().toString());
        // isShown is false when the view or any ancestor is not visible.
        assertFalse(row.findViewById(R.id.tv_product_name).isShown());
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        Activity detail = prepaidDetail();
        String shown = texts(detail.getWindow().getDecorView());
        // texts joins lines with newlines, so status, name with phone and product must appear
        // consecutively.
        assertTrue(shown, shown.contains("待付款\n张三  13800138000\n羊毛大衣") && shown.contains("¥1599.00") && shown.contains("W100001"));
        assertTrue(requested("GET", "/papi/u/v1/sales/order/detail/W100001"));
    }

    @Test
    public void cancelWithAReason() throws Exception {
        Activity detail = prepaidDetail();
        detail.findViewById(R.id.tv_cancel_request).performClick();
        AlertDialog reasons = (AlertDialog) lastDialog();
        // Picking list position 1, the second reason, posts cancel_reason_id 2, which is the
        // position plus one.
        reasons.getListView().performItemClick(null, 1, 1);
        assertTrue(waitFor(detail::isFinishing));
        // The cancel path uses the numeric id 100001, while the intent carried W100001.
        assertTrue(last("POST", "/m/api/rest/wcc/orders/100001/prepay-cancel").body.contains("\"cancel_reason_id\":2"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void payAgainOpensTheCheckstand() throws Exception {
        Activity detail = prepaidDetail();
        detail.findViewById(R.id.tv_return).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckstandActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("W100001", pay.getStringExtra("intent_order_id"));
    }

    @Test
    public void sendOrderDialogForAnOrderWithoutProducts() throws Exception {
        signIn();
        // The file path is the request path followed by the method, giving this list call one
        // order whose products array is empty.
        write(tmp.getRoot(), "papi/u/v1/sales/order/list/all/GET.json", "{\"page\": {\"current_page\": 1, \"per_page\": 10, \"total_count\": 1}, \"items\": "
                + "[{\"order_id\": \"100009\", \"real_order_id\": \"W100009\", \"products\": []}]}");
        serve(tmp.getRoot(), "base_api_url_magento", "papi");

        Activity send = start(SendOrderInfoActivity.class, new Intent(app, SendOrderInfoActivity.class).putExtra("type", 1));
        RecyclerView rows = send.findViewById(R.id.recycler_view);
        // Row 1 is tapped next, so the adapter must hold more than one item before it is reached.
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() > 1));
        Screens.row(rows, 1).findViewById(R.id.bubble).performClick();
        // The dialog still names the order when it has no products.
        assertTrue(texts(lastDialog().getWindow().getDecorView()).contains("W100009"));
    }
}
