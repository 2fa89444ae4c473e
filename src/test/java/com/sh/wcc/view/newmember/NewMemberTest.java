/*
 * Signs in and opens the new-member web link, then checks that NewMemberActivity loads it with the
 * session's auth token appended. After the page loads, a tap on a product link in it must start
 * ProductDetailActivity.
 */
package com.sh.wcc.view.newmember;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewMemberTest extends BuyingTest {

    @Test
    public void newMemberPageWithProducts() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/new");
        assertEquals(NewMemberActivity.class, screen.getClass());
        WebView page = page(screen);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/new?auth_token=token-1001"));
        pageLoaded(page);

        tap(page, "https://www.example.com/catalog/product/view/id/501");
        assertEquals(ProductDetailActivity.class.getName(), started(screen));
    }
}
