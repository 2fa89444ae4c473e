/*
 * Opens the kanjia web link for activity 7 after signIn and checks BargainActivity loads it with
 * the auth token appended. The share icon shows only after the page load and the share request.
 * The my-kanjia app link then starts MyBargainListActivity.
 */
package com.sh.wcc.view.kanjia;

import android.app.Activity;
import android.webkit.WebView;

import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BargainTest extends BuyingTest {

    @Test
    public void bargainPageWithShareAndMyBargains() throws Exception {
        signIn();
        Activity screen = open(stub.baseUrl() + "web/kanjia?activity_id=7");
        assertEquals(BargainActivity.class, screen.getClass());
        WebView page = page(screen);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub.baseUrl() + "web/kanjia?activity_id=7&auth_token=token-1001"));
        assertFalse(shareIcon(screen));
        pageLoaded(page);
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/bargain/activity/share/7")));
        assertTrue(waitFor(() -> shareIcon(screen)));

        tap(page, "ptapp://kanjia/my-kanjia");
        assertEquals(MyBargainListActivity.class.getName(), started(screen));
    }
}
