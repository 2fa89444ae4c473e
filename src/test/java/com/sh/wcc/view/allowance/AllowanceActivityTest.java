/*
 * Opens the allowance screen, waits for three list items, and checks the totals header and one
 * transaction.
 */
package com.sh.wcc.view.allowance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;

import com.sh.wcc.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** My allowance (the My tab's entry): totals header and transactions. */
public class AllowanceActivityTest extends AppTest {

    @Test
    public void totalsAndTransactions() throws Exception {
        signIn();
        Activity allowance = start(AllowanceActivity.class, new Intent(app, AllowanceActivity.class));
        RecyclerView rows = allowance.findViewById(R.id.recycler_view);
        // Three items: row 0 is the totals header, and transactions follow from row 1.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3));
        assertTrue(texts(Screens.row(rows, 1)).contains("订单100001获得津贴"));
        String shown = texts(Screens.row(rows, 0));
        // The header shows the total, the part that expires within 24 hours, and a yuan amount.
        assertTrue(shown, shown.contains("150.00") && shown.contains("其中20.00津贴24小时内过期") && shown.contains("¥50.00"));
    }
}
