/*
 * Opens KanjiaDetailActivity for bargain order 88 after signIn and checks the target price, the
 * bargained amount, a helper's name and the related-products request for activity 7. Buying at
 * 249.00 starts CheckoutActivity, which, run from that intent, shows the price and calls
 * bargain-go-shopping with bargain_id=88.
 */
package com.sh.wcc.view.kanjia;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.checkout.CheckoutActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class KanjiaDetailTest extends BuyingTest {

    @Test
    public void bargainDetailBuysAtTheBargainedPrice() throws Exception {
        signIn();
        // as my bargains opens it
        Activity detail = start(KanjiaDetailActivity.class, new Intent(app, KanjiaDetailActivity.class).putExtra("intent_order_id", 88));
        assertTrue(shows(detail, "羊毛针织衫"));
        String shown = screen(detail);
        assertTrue(shown, shown.contains("目标价:") && shown.contains("已砍价50.0元，") && shown.contains("好友甲"));
        assertTrue(requested("GET", "/papi/p/v1/bargain/related-products/activity/7"));

        click(detail, "以249.00购买");
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        Activity bargainCheckout = start(CheckoutActivity.class, checkout);
        assertTrue(shows(bargainCheckout, "¥249.00"));
        assertTrue(sent("GET", "/papi/u/v2/checkout/cart/bargain-go-shopping").toString().contains("bargain_id=88"));
    }
}
