/*
 * Loads the config, opens the lookplus link and checks that EventListActivity fetches promotionsv2
 * and hosts a BuyersShowTabFragment whose pager is on page 1. It then finds LookPlusListFragment
 * among that fragment's child fragments, checks that the list shows the look, and clicks the
 * look's row to open PromotionWebDetailActivity.
 */
package com.sh.wcc.view.lookplus;

import com.sh.wcc.AppTest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.view.buyer.BuyersShowTabFragment;
import com.sh.wcc.view.main.tab.event.EventListActivity;
import com.sh.wcc.view.promotion.PromotionWebDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LookPlusListFragmentTest extends AppTest {

    /** The LOOK PLUS link opens the buyer-show tab on its LOOK PLUS page, which lists the looks; a look opens its promotion. */
    @Test
    public void lookPlusList() throws Exception {
        loadConfig();
        Activity events = open("wcc://www.shp.example/event/usershow/lookplus");
        assertTrue(events instanceof EventListActivity);
        assertTrue(requested("GET", "/m/api/rest/wcc/promotionsv2"));

        // The tab holder is searched among the activity's fragments, and the look list only in its
        // child manager; the last match of each search is kept.
        BuyersShowTabFragment buyerTabs = null;
        for (Fragment f : ((FragmentActivity) events).getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyersShowTabFragment) {
                buyerTabs = (BuyersShowTabFragment) f;
            }
        }
        ViewPager pages = (ViewPager) buyerTabs.getView().findViewById(R.id.pager);
        assertEquals(1, pages.getCurrentItem());
        LookPlusListFragment look = null;
        for (Fragment f : buyerTabs.getChildFragmentManager().getFragments()) {
            if (f instanceof LookPlusListFragment) {
                look = (LookPlusListFragment) f;
            }
        }
        View list = look.getView().findViewById(R.id.recycler_view);
        assertTrue(texts(list).contains("LOOK PLUS 通勤穿搭"));

        ((View) withText(list, "LOOK PLUS 通勤穿搭").getParent()).performClick();
        Activity detail = next(events);
        assertTrue(detail instanceof PromotionWebDetailActivity);
    }
}
