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
        Activity w = start(WPointActivity.class, new Intent(app, WPointActivity.class).putExtra("source", "mypage_points"));
        assertTrue(waitFor(() -> texts(w.getWindow().getDecorView()).contains("1280")));
        return w;
    }

    @Test
    public void summaryAndDetail() throws Exception {
        Activity w = wpoint();
        String shown = texts(w.getWindow().getDecorView());
        assertTrue(shown, shown.contains("100P") && shown.contains("60P 待发"));
        click(w, "积分明细");
        Activity detail = next(w);
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("购物奖励")));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("200P"));
    }

    @Test
    public void pendingPoints() throws Exception {
        Activity w = wpoint();
        click(w, "待发积分");
        Activity list = next(w);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1));
        assertTrue(texts(Screens.row(rows, 1)).contains("订单100001返积分"));
        String shown = texts(Screens.row(rows, 0));
        assertTrue(shown, shown.contains("60P") && shown.contains("300P"));
    }

    @Test
    public void failedTabSwitchKeepsTheList() throws Exception {
        signIn();
        Activity list = start(PointListActivity.class, new Intent(app, PointListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1));
        stub.stop();
        Screens.row(rows, 0).findViewById(R.id.rvAvailablePoint).performClick();
        assertTrue(waitFor(() -> list.findViewById(R.id.loading_layout).getVisibility() == View.GONE && onScreen(rows)));
    }

    @Test
    public void expiringPoints() throws Exception {
        Activity w = wpoint();
        click(w, "即将过期积分");
        Activity expiring = next(w);
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/points/points/expire")));
        assertTrue(waitFor(() -> texts(expiring.getWindow().getDecorView()).contains("购物奖励")));
        assertTrue(texts(expiring.getWindow().getDecorView()).startsWith("返回\n即将过期积分\n100\n"));
    }

    @Test
    public void expiringLinkAfterFailedSummary() throws Exception {
        signIn();
        stub.stop();
        Activity w = start(WPointActivity.class, new Intent(app, WPointActivity.class));
        click(w, "即将过期积分");
        assertFalse(w.isFinishing());
    }

    @Test
    public void ruleOpensThroughTheAppLink() throws Exception {
        Activity w = wpoint();
        click(w, "积分规则");
        assertEquals(PointRuleActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
    }
}
