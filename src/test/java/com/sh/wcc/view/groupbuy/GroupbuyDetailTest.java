/*
 * Opens GroupbuyDetailActivity for a group-buy order after signIn, and openDetail waits for the
 * product name so each test begins with the order loaded. One test covers an ongoing group: its
 * size, price, missing-member text, coupon link and the activity request for group 3, plus a
 * second loadData that must still leave a single header. The other test covers a finished group,
 * whose 再拼一单 button opens the group list page for the same activity.
 */
package com.sh.wcc.view.groupbuy;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import static org.junit.Assert.*;

public class GroupbuyDetailTest extends BuyingTest {

    /** Opened as the order list opens a group-buy order. */
    private Activity openDetail(String orderId) throws Exception {
        signIn();
        Activity detail = start(GroupbuyDetailActivity.class, new Intent(app, GroupbuyDetailActivity.class).putExtra("intent_order_id", orderId));
        assertTrue(shows(detail, "羊毛针织衫"));
        return detail;
    }

    @Test
    public void ongoingGroupShowsMembersAndCoupons() throws Exception {
        Activity detail = openDetail("100009101");
        String shown = screen(detail);
        assertTrue(shown, shown.contains("3人团购") && shown.contains("¥199.00") && shown.contains("还差1人成团") && shown.contains("我的拼团券"));
        assertTrue(requested("GET", "/papi/p/v1/groupon/hot_products/activity/3"));

        // The countdown's end loads the group again: its header shows once.
        ((GroupbuyDetailFragment) ((android.support.v4.app.FragmentActivity) detail).getSupportFragmentManager().getFragments().get(0)).loadData();
        assertTrue(waitFor(() -> sent("GET", "/papi/p/v1/groupon/hot_products/activity/3").count == 2));
        settle();
        shown = screen(detail);
        // Equal first and last indexes mean 3人团购 appears once, because a repeated header would
        // make them differ.
        assertEquals(shown, shown.indexOf("3人团购"), shown.lastIndexOf("3人团购"));
        click(detail, "我的拼团券");
        assertEquals(GroupbuyCouponActivity.class.getName(), started(detail));
    }

    @Test
    public void finishedGroupOpensItsGroupListAgain() throws Exception {
        Activity detail = openDetail("100009102");
        assertTrue(screen(detail).contains("拼团成功"));
        click(detail, "再拼一单");
        Intent list = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupbuyListActivity.class.getName(), list.getComponent().getClassName());
        Activity page = start(GroupbuyListActivity.class, list);
        // The list page's activity request is awaited only after its WebView reports loaded.
        pageLoaded(page(page));
        assertTrue(waitFor(() -> requested("GET", "/papi/p/v1/groupon/activity/3")));
    }
}
