/*
 * Binds one row of the send-order adapter for an order with an empty product list and checks that
 * the row shows the order's id.
 */
package com.sh.wcc.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.sh.wcc.AppTest;
import com.sh.wcc.rest.model.order.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

public class SendOrderInfoAdapterTest extends AppTest {

    /** An order whose product list is empty is listed by its id instead of crashing the list. */
    @Test
    public void orderWithoutProductsIsListed() {
        Order order = new Order();
        order.real_order_id = "100000123";
        order.products = new ArrayList<>();
        SendOrderInfoAdapter adapter = new SendOrderInfoAdapter(app, Collections.singletonList(order));
        // The FrameLayout only serves as the parent for creating the row of view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateBasicItemViewHolder(new FrameLayout(app), 0);
        // Binding position 0 reads the single order; with no products, the row must still show
        // real_order_id.
        adapter.onBindBasicItemView(holder, 0);

        assertTrue(texts(holder.itemView).contains("100000123"));
    }
}
