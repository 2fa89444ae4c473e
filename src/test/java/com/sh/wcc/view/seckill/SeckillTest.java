/*
 * Opens a seckill web link while signed in and checks that SeckillActivity loads it with the
 * user's auth token appended. The share icon stays hidden until the page reports loaded and the
 * activity detail for id 5 is requested. A product link tapped inside the page opens
 * ProductDetailActivity.
 */
package com.sh.wcc.view.seckill;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SeckillTest extends BuyingTest {

    @Test
    public void seckillPageWithShareAndProducts() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/miaosha?activity_id=5");
        assertEquals(SeckillActivity.class, screen.getClass());
        WebView page = page(screen);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/miaosha?activity_id=5&auth_token=token-1001"));
        assertFalse(shareIcon(screen));
        pageLoaded(page);
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/miaosha/activity/detail/5")));
        assertTrue(waitFor(() -> shareIcon(screen)));

        tap(page, "https://www.example.com/catalog/product/view/id/501");
        assertEquals(ProductDetailActivity.class.getName(), started(screen));
    }
}
