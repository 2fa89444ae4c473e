package com.sh.wcc.helper;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.AppTest;
import com.sh.wcc.view.main.tab.event.EventDetailActivity;
import com.sh.wcc.view.main.tab.event.EventTabs;
import com.sh.wcc.view.wishlist.WishListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Links that have a screen of their own open it. */
public class BannerUrlDispatcherTest extends AppTest {

    private Intent dispatched(String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, link);
        return shadowOf(from).getNextStartedActivity();
    }

    /** An event link with a query opens that event; the events link opens the activities tab. */
    @Test
    public void eventLinks() {
        EventTabs.configure();
        try {
            Intent detail = dispatched("https://www.shp.example/contents/events/5?from=home");
            assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(5, detail.getIntExtra("PARAM_CONTENT_ID", 0));
            assertEquals(0, dispatched("https://www.shp.example/contents/events").getIntExtra("page_index", -1));
        } finally {
            EventTabs.clear();
        }
    }

    /** The account's wishlist link opens the wishlist screen, not a web page. */
    @Test
    public void accountWishlist() {
        Intent wishlist = dispatched("https://www.shp.example/customer/account/wishlist");
        assertEquals(WishListActivity.class.getName(), wishlist.getComponent().getClassName());
    }
}
