/*
 * Checks two account screens. The recently viewed list, reached through the app link dispatcher,
 * must request the viewing history and show a product from it. The VIP class page's web view must
 * load the member-center page on the stub's m host, with auth_token appended.
 */
package com.sh.wcc.view.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recently viewed (app://recent_viewed) and the VIP class page. */
public class ViewedAndClassTest extends AppTest {

    @Test
    public void recentlyViewedFromItsLink() throws Exception {
        signIn();
        // A bare Activity that has been set up is the context the dispatcher starts from, so
        // next(from) returns the screen the link opened.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, BannerUrlDispatcher.app_recent_viewed);
        Activity viewed = next(from);
        assertEquals(ViewedActivity.class, viewed.getClass());
        assertTrue(waitFor(() -> texts(viewed.getWindow().getDecorView()).contains("羊毛大衣")));
        assertTrue(requested("GET", "/papi/u/v1/customer/product/viewed_history"));
    }

    @Test
    public void vipClassPageFromTheStandIn() throws Exception {
        signIn();
        Activity myClass = start(MyClassActivity.class, new Intent(app, MyClassActivity.class));
        String url = shadowOf((WebView) myClass.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(stub.baseUrl("m") + "web/membercenter?auth_token=token-1001", url);
    }
}
