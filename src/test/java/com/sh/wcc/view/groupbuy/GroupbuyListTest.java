/*
 * Opens the pintuan web link for group 3 after signIn and checks that it lands in
 * GroupbuyListActivity with the auth token appended. The share icon is absent until the page has
 * loaded and the activity request is made. The my-groupon app link then opens the order list,
 * whose group-buy order opens its detail.
 */
package com.sh.wcc.view.groupbuy;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupbuyListTest extends BuyingTest {

    @Test
    public void groupbuyPageWithShareAndMyGroups() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/pintuan?tuan_id=3");
        assertEquals(GroupbuyListActivity.class, screen.getClass());
        WebView page = page(screen);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/pintuan?tuan_id=3&auth_token=token-1001"));
        // No share icon shows before pageLoaded, so the later wait shows the icon follows the
        // load.
        assertFalse(shareIcon(screen));
        pageLoaded(page);
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/groupon/activity/3")));
        assertTrue(waitFor(() -> shareIcon(screen)));

        tap(page, "ptapp://groupon/my-groupon");
        Activity orders = next(screen);
        assertEquals(com.sh.wcc.view.order.OrderListActivity.class, orders.getClass());
        assertTrue(shows(orders, "[拼团] 订单号：W100009101"));
        click(orders, "[拼团] 订单号：W100009101");
        assertTrue(shows(next(orders), "再邀1人拼团成功!"));
    }
}
