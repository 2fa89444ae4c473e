/*
 * Opens the huabei web link for activity 6 after signIn and checks HuabeiListActivity loads it
 * with the auth token appended. The share icon appears only after the page load and the activity
 * detail request. Tapping product 501 in the page starts ProductDetailActivity.
 */
package com.sh.wcc.view.huabei;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HuabeiListTest extends BuyingTest {

    @Test
    public void huabeiPageWithShareAndProducts() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/huabei?activity_id=6");
        assertEquals(HuabeiListActivity.class, screen.getClass());
        WebView page = page(screen);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/huabei?activity_id=6&auth_token=token-1001"));
        // Checked before pageLoaded, so the later wait proves the icon comes with the load.
        assertFalse(shareIcon(screen));
        pageLoaded(page);
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/miaosha/activity/detail/6")));
        assertTrue(waitFor(() -> shareIcon(screen)));

        tap(page, "https://www.example.com/catalog/product/view/id/501");
        assertEquals(ProductDetailActivity.class.getName(), started(screen));
    }
}
