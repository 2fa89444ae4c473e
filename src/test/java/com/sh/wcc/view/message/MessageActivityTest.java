/*
 * Drives the signed-in message centre under Robolectric. It waits for the six type rows, then
 * opens the five rows after the first in turn. For each one it checks the screen class, the first
 * message shown and the read-all request sent for that type. Two more cases open a type list
 * directly. One uses a type the stub cannot answer, and checks that the error view replaces the
 * loading view and that tapping it asks again. The other checks that a long press on a coupon row
 * shows a dialog and starts no screen.
 */
package com.sh.wcc.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (the My tab's message button): each type opens its own list and is marked read. */
public class MessageActivityTest extends AppTest {

    /**
     * SCREENS, CONTENTS and TYPES are parallel arrays. Index i gives the screen opened by row i +
     * 1, its expected first message and the type_id sent to mark it read. Row 0, the customer
     * service row, is never tapped.
     */
    private static final Class<?>[] SCREENS = {PromotionMessageActivity.class, TrackingMessageActivity.class,
            CouponMessageActivity.class, ReplyMessageActivity.class, BuyersShowMessageActivity.class};
    private static final String[] CONTENTS = {"全场满300减50，仅限本周末。", "订单W100002已由顺丰速运发出。",
            "满300减50优惠券已放入您的账户。", "测试用户二：这条围巾真好看！", "您的买家秀获得了10个赞。"};
    private static final String[] TYPES = {"2", "3", "4", "7", "6"};

    @Test
    public void eachTypeOpensItsMessages() throws Exception {
        signIn();
        Activity centre = start(MessageActivity.class, new Intent(app, MessageActivity.class));
        RecyclerView types = centre.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 6));
        assertTrue(texts(Screens.row(types, 0)).contains("W客服"));
        assertTrue(texts(Screens.row(types, 1)).contains("促销优惠") && texts(Screens.row(types, 1)).contains("(1)"));

        // Requests are cleared before each tap so that last() sees only that screen's read-all
        // call. For example, i = 3 taps row 4 and expects ReplyMessageActivity and type_id=7.
        for (int i = 0; i < SCREENS.length; i++) {
            stub.clearRequests();
            Screens.row(types, i + 1).performClick();
            Activity messages = next(centre);
            assertEquals(SCREENS[i], messages.getClass());
            final String content = CONTENTS[i];
            RecyclerView rows = messages.findViewById(R.id.recycler_view);
            assertTrue(SCREENS[i].getSimpleName(), waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                    && texts(Screens.row(rows, 0)).contains(content)));
            assertTrue(last("POST", "/app/api/web/v1/appmessage/readallv2").body.contains("type_id=" + TYPES[i]));
        }
    }

    @Test
    public void aFailedFirstLoadStopsTheLoadingWithARetry() throws Exception {
        signIn();
        // the stand-in has no point messages (type 5)
        Activity points = start(CouponMessageActivity.class, new Intent(app, CouponMessageActivity.class).putExtra(CouponMessageActivity.PARAM_TYPE_ID, "5"));
        assertTrue(waitFor(() -> points.findViewById(R.id.error_layout).isShown()));
        assertFalse(points.findViewById(R.id.loading_layout).isShown());
        // The log is cleared here so that the request checked below can only come from the tap on
        // the error view.
        stub.clearRequests();
        points.findViewById(R.id.error_layout).performClick();
        settle();
        assertTrue(requested("GET", "/app/api/web/v1/appmessages"));
    }

    /** A long press on a coupon message asks to delete it and does not open the coupons too. */
    @Test
    public void aLongPressAsksToDeleteAndOpensNothing() throws Exception {
        signIn();
        Activity coupons = start(CouponMessageActivity.class, new Intent(app, CouponMessageActivity.class).putExtra(CouponMessageActivity.PARAM_TYPE_ID, "4"));
        RecyclerView rows = coupons.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        View row = Screens.row(rows, 0).findViewById(R.id.item_layout);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the touch for a simulated second passes the long-press timeout, so the long
        // click fires before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastDialog() != null && lastDialog().isShowing());
        assertNull(shadowOf(coupons).getNextStartedActivity());
    }
}
