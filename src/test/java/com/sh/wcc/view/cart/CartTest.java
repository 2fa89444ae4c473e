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

        near(withText(cart.getWindow().getDecorView(), "羊毛针织衫"), R.id.rv_left_product_view).performClick();
        settle();
        waitFor(() -> "¥299.00".contentEquals(total(cart).getText()));
        assertTrue(sent("GET", "/papi/u/v1/checkout/cart/updateCheckoutStatus").toString().contains("items_ids=11&checked=false"));
        assertEquals("¥299.00", total(cart).getText().toString());

        click(cart, "全选");  // all were not selected: selects all
        waitFor(() -> "¥598.00".contentEquals(total(cart).getText()));
        assertTrue(sent("GET", "/papi/u/v1/checkout/cart/updateCheckoutStatus").toString().contains("items_ids=ALL"));
    }
}
