/*
 * A presale link opens a web screen whose URL gains the auth token. Its share icon appears only
 * after the page has loaded and the activity detail has been fetched, and tapping a product link
 * there opens the product detail.
 */
package com.sh.wcc.view.presale;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PresaleTest extends BuyingTest {

    @Test
    public void presalePageWithShareAndProducts() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/presale?activity_id=4");
        assertEquals(PresaleActivity.class, screen.getClass());
        WebView page = page(screen);
        // startsWith allows further parameters after the token.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/presale?activity_id=4&auth_token=token-1001"));
        assertFalse(shareIcon(screen));
        // Marking the page loaded triggers the detail request that enables the share icon.
        pageLoaded(page);
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/presale/activity/detail/4")));
        assertTrue(waitFor(() -> shareIcon(screen)));

        tap(page, "https://www.example.com/catalog/product/view/id/501");
        assertEquals(ProductDetailActivity.class.getName(), started(screen));
    }
}
