/*
 * Covers the my-bargains list in two ways. Through the app link after signIn, it checks the
 * pending count, the row text and the query, and that a row opens KanjiaDetailActivity with its
 * order id as an int. Directly on BargainListAdapter, it binds one view holder to two orders in
 * turn: a processing order with a notice, then a pending order. The second bind must take the
 * pending order's name and hide the pay view again.
 */
package com.sh.wcc.view.kanjia;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.view.adapter.BargainListAdapter;

import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyBargainListTest extends BuyingTest {

    @Test
    public void myBargainsListOpensTheBargain() throws Exception {
        signIn();
        Activity mine = open("ptapp://kanjia/my-kanjia");
        assertEquals(MyBargainListActivity.class, mine.getClass());
        assertTrue(shows(mine, "订单号：KJ000088"));
        String shown = screen(mine);
        assertTrue(shown, shown.contains("砍价中(1)") && shown.contains("羊毛针织衫") && shown.contains("已砍50.0元，还差149.0元"));
        // The pending list asks for page 1 with 10 rows.
        assertTrue(sent("GET", "/papi/m/v1/bargain/account/orders").toString().contains("status=pending&page=1&limit=10"));

        click(mine, "羊毛针织衫");
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(KanjiaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(88, detail.getIntExtra("intent_order_id", 0));
    }

    @Test
    public void reusedRowShowsTheNextOrderWithAShortName() throws Exception {
        Order paid = new Order();
        paid.status = "processing";
        paid.bargain_order_notice = "砍价成功";
        Order pending = new Order();
        pending.status = "pending";
        CartProduct tee = new CartProduct();
        tee.product_name = "T恤";
        pending.products = Arrays.asList(tee);
        BargainListAdapter adapter = new BargainListAdapter(app, Arrays.asList(paid, pending), "pending");
        // One holder made with view type 0 is reused for both positions, as a scrolling
        // RecyclerView would reuse it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        // The processing order with a notice shows tvKanjiaPay.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvKanjiaPay).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals("T恤", ((TextView) row.itemView.findViewById(R.id.tv_product_name)).getText().toString());
        // The pending order must set it back to GONE, because a bind that only sets VISIBLE would
        // leave it showing from the first order.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvKanjiaPay).getVisibility());
    }
}
