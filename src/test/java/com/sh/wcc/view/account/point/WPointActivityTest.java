/*
 * Covers the W points summary and the screens it links to, against the backend stub. wpoint signs
 * in, opens the summary with the mypage_points source, and waits for the total 1280 to show. The
 * tests then follow the detail, pending, expiring and rule links. Two tests stop the stub to check
 * that a failed request leaves a screen open and usable.
 */
package com.sh.wcc.view.account.point;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.wcc.R;

import com.sh.wcc.AppTest;
import com.sh.wcc.view.account.Screens;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W points (the My tab's points entry) and the screens it opens: detail, pending list, expiring, rule. */
public class WPointActivityTest extends AppTest {

    private Activity wpoint() throws Exception {
        signIn();
        Activity points = start(WPointActivity.class, new Intent(app, WPointActivity.class).putExtra("source", "mypage_points"));
        assertTrue(waitFor(() -> texts(points.getWindow().getDecorView()).contains("1280")));
        return points;
    }

    @Test
    public void summaryAndDetail() throws Exception {
        Activity points = wpoint();
        String shown = texts(points.getWindow().getDecorView());
        // Besides the total, the summary must show a points figure and the pending-points line.
        assertTrue(shown, shown.contains("100P") && shown.contains("60P 待发"));
        click(points, "积分明细");
        Activity detail = next(points);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("购物奖励")));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("200P"));
    }

    @Test
    public void pendingPoints() throws Exception {
        Activity points = wpoint();
        click(points, "待发积分");
        Activity list = next(points);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // More than one item means entries beyond row 0 have arrived.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1));
        assertTrue(texts(Screens.row(rows, 1)).contains("订单100001返积分"));
        // Row 0 is a header with the amounts, and entries start at row 1.
        String shown = texts(Screens.row(rows, 0));
        assertTrue(shown, shown.contains("60P") && shown.contains("300P"));
    }

    @Test
    public void failedTabSwitchKeepsTheList() throws Exception {
        signIn();
        Activity list = start(PointListActivity.class, new Intent(app, PointListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1));
        // Stopping the stub makes the request behind the tab switch fail.
        stub.stop();
        // The tab sits in the header, row 0.
        Screens.row(rows, 0).findViewById(R.id.rvAvailablePoint).performClick();
        // The loading view must go away and the list already loaded must stay on screen.
        assertTrue(waitFor(() -> list.findViewById(R.id.loading_layout).getVisibility() == View.GONE && onScreen(rows)));
    }

    @Test
    public void expiringPoints() throws Exception {
        Activity points = wpoint();
        click(points, "即将过期积分");
        Activity expiring = next(points);
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/points/points/expire")));
        assertTrue(waitFor(() -> texts(expiring.getWindow().getDecorView()).contains("购物奖励")));
        // startsWith fixes the order: back label, then title, then the expiring amount 100 before
        // any entry.
        assertTrue(texts(expiring.getWindow().getDecorView()).startsWith("返回\n即将过期积分\n100\n"));
    }

    @Test
    public void expiringLinkAfterFailedSummary() throws Exception {
        signIn();
        // Stopped before the screen starts, so the summary load fails.
        stub.stop();
        Activity points = start(WPointActivity.class, new Intent(app, WPointActivity.class));
        click(points, "即将过期积分");
        // Following the expiring link after that failure must still leave the summary open.
        assertFalse(points.isFinishing());
    }

    @Test
    public void ruleOpensThroughTheAppLink() throws Exception {
        Activity points = wpoint();
        click(points, "积分规则");
        // The rule link starts its screen without asking for a result.
        assertEquals(PointRuleActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }
}
