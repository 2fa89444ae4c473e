/*
 * Exercises the cart screen through openCart, which signs in, opens the cart link and waits for an
 * item name. Each test then taps rows, select-all, checkout or a dialog, and checks both the
 * total_price text and the requests sent. The two items, ids 11 (羊毛针织衫) and 12 (棉质衬衫), start
 * selected and come to ¥598.00 together, so each change can be checked as a price difference.
 * Selection and totals change only after requests return, so most checks wait for a total or a
 * request first.
 */
package com.sh.wcc.view.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.checkout.CheckoutActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends BuyingTest {

    private Activity openCart() throws Exception {
        signIn();
        Activity cart = open("https://www.example.com/checkout/cart");
        assertTrue(shows(cart, "羊毛针织衫"));
        return cart;
    }

    private TextView total(Activity cart) {
        return (TextView) cart.findViewById(R.id.total_price);
    }

    @Test
    public void listSelectAndTotalsFollowTheStandIn() throws Exception {
        Activity cart = openCart();
        String shown = screen(cart);
        assertTrue(shown, shown.contains("国内仓") && shown.contains("棉质衬衫") && shown.contains("1件  M"));
        assertEquals("¥598.00", total(cart).getText().toString());
        MainCartFragment fragment = (MainCartFragment) ((CartActivity) cart).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue("guess-you-like below the cart", waitFor(() -> fragment.mAdapter.getItemCount() == 2));

        // The check box is found from the item's name rather than by position, so the right row is
        // toggled.
        near(withText(cart.getWindow().getDecorView(), "羊毛针织衫"), R.id.rv_left_product_view).performClick();
        settle();
        // Unchecking item 11 leaves only item 12: ¥598.00 minus ¥299.00 is ¥299.00. The wait lets
        // the status request return before the total is read.
        waitFor(() -> "¥299.00".contentEquals(total(cart).getText()));
        assertTrue(sent("GET", "/papi/u/v1/checkout/cart/updateCheckoutStatus").toString().contains("items_ids=11&checked=false"));
        assertEquals("¥299.00", total(cart).getText().toString());

        click(cart, "全选");  // all were not selected: selects all
        waitFor(() -> "¥598.00".contentEquals(total(cart).getText()));
        // Select-all sends the literal ALL rather than listing the ids.
        assertTrue(sent("GET", "/papi/u/v1/checkout/cart/updateCheckoutStatus").toString().contains("items_ids=ALL"));
    }

    @Test
    public void changeQuantityThroughTheOptionDialog() throws Exception {
        Activity cart = openCart();
        click(cart, "1件  M");
        Dialog sheet = lastDialog();
        sheet.findViewById(R.id.plus_qty).performClick();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.option_qty)).getText().toString());
        sheet.findViewById(R.id.save_button).performClick();
        assertTrue(shows(cart, "2件  M"));
        assertTrue(sent("POST", "/papi/u/v1/checkout/cart/update").toString().contains("\"qty\":2"));
        // Raising one ¥299.00 item from 1 to 2 adds ¥299.00: ¥598.00 + ¥299.00 = ¥897.00.
        assertEquals("¥897.00", total(cart).getText().toString());
    }

    @Test
    public void deleteSelectedItem() throws Exception {
        Activity cart = openCart();
        click(cart, "管理");
        // The row check marks 棉质衬衫, id 12, and the confirm dialog's positive button sends its
        // deletion.
        near(withText(cart.getWindow().getDecorView(), "棉质衬衫"), R.id.rv_left_product_view).performClick();
        click(cart, "删除");
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the delete return and the list redraw before the row is checked as gone.
        waitFor(() -> !screen(cart).contains("棉质衬衫"));
        assertFalse(screen(cart).contains("棉质衬衫"));
        assertTrue(screen(cart).contains("羊毛针织衫"));
        assertTrue(sent("POST", "/papi/u/v1/checkout/cart/records").toString().contains("\"item_ids\":\"12\""));
    }

    @Test
    public void promotionOfAnItemIsChanged() throws Exception {
        Activity cart = openCart();
        near(withText(cart.getWindow().getDecorView(), "羊毛针织衫"), R.id.rv_promotion_view).performClick();
        settle();
        waitFor(() -> lastDialog() != null && lastDialog().isShowing());
        AlertDialog choice = (AlertDialog) lastDialog();
        // Index 1 is the entry tapped below, so this makes sure the tap picks that promotion.
        assertEquals("第二件8折", choice.getListView().getAdapter().getItem(1));
        shadowOf(choice.getListView()).performItemClick(1);
        waitFor(() -> requested("POST", "/papi/u/v1/checkout/cart/updateItemPromotion"));
        assertTrue(sent("POST", "/papi/u/v1/checkout/cart/updateItemPromotion").toString().contains("\"promotion_id\":8"));
        // A count of 2 means the items were fetched again after the change: once at opening and
        // once after it.
        assertTrue("the cart is loaded again", waitFor(() -> sent("GET", "/papi/u/v1/checkout/cart/items").count == 2));
    }

    @Test
    public void checkoutNeedsASelectedItem() throws Exception {
        Activity cart = openCart();
        click(cart, "全选"); // all were selected: unselects all
        // Unselecting all brings the total to ¥0.00; checkout then stops at the toast, with no
        // stock check request.
        waitFor(() -> "¥0.00".contentEquals(total(cart).getText()));
        click(cart, "结算");
        assertEquals("请选择商品!", toast());
        assertFalse(requested("GET", "/papi/u/v1/checkout/cart/checkInstantly"));

        click(cart, "全选");
        waitFor(() -> "¥598.00".contentEquals(total(cart).getText()));
        click(cart, "结算");
        waitFor(() -> requested("GET", "/papi/u/v1/checkout/cart/checkInstantly"));
        settle();
        // Both selected ids go as one comma-joined value, URL-encoded as %2C.
        assertTrue(sent("GET", "/papi/u/v1/checkout/cart/checkInstantly").toString().contains("items_ids=11%2C12"));
        // Once the check passes, the checkout screen is the next activity started.
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
