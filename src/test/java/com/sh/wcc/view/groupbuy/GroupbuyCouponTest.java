/*
 * Signs in and opens GroupbuyCouponActivity, then checks that its WebView loads the pintuan coupon
 * page from the m base URL with the user's auth token. Tapping a product link in the loaded page
 * must start ProductDetailActivity.
 */
package com.sh.wcc.view.groupbuy;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GroupbuyCouponTest extends BuyingTest {

    @Test
    public void myGroupCouponsPage() throws Exception {
        signIn();
        // as the group-buy detail opens it
        Activity coupons = start(GroupbuyCouponActivity.class, new Intent(app, GroupbuyCouponActivity.class));
        WebView page = page(coupons);
        // The loaded URL is the message, so a mismatch prints it.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl("m") + "web/pintuan/coupon?auth_token=token-1001"));
        pageLoaded(page);
        tap(page, "https://www.example.com/catalog/product/view/id/502");
        assertEquals(ProductDetailActivity.class.getName(), started(coupons));
    }
}
