/*
 * Robolectric tests open the abroad product list from its wcc link with deliveryPlace=2. They
 * check the configured header, the product rows and the query sent to the search stub. Each test
 * reads the stub's recorded requests, keeping the last classifications query.
 */
package com.sh.wcc.view.product;

import com.sh.wcc.AppTest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.stub.BackendStub;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CountryProductListActivityTest extends AppTest {

    /** The abroad link shows its channel's configured header and the products sent from abroad; a header category opens its list for that channel. */
    @Test
    public void countryList() throws Exception {
        // The channel configuration supplies the header text and categories shown for
        // deliveryPlace 2.
        loadConfig();
        Activity country = open("wcc://www.shp.example/category/products?deliveryPlace=2");
        assertTrue(country instanceof CountryProductListActivity);
        assertTrue(texts(country.findViewById(R.id.toolbar)).contains("海外直邮"));
        View list = country.findViewById(R.id.recycler_view);
        assertTrue(texts(list).contains("海外上衣"));
        ((RecyclerView) list).scrollToPosition(2);
        settle();
        assertTrue(texts(list).contains("羊毛混纺大衣"));
        String query = "";
        // Each matching request overwrites query, leaving the most recent one.
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals("/search/v1/classifications")) {
                query = r.query;
            }
        }
        assertTrue(query, query.contains("deliveryPlace=2"));

        ((RecyclerView) list).scrollToPosition(0);
        settle();
        ((View) withText(list, "海外上衣").getParent()).performClick();
        Activity products = next(country);
        assertTrue(products instanceof ProductListActivity);
        // The header category carries id 31 and the channel as the string "2".
        assertEquals(31, products.getIntent().getIntExtra("category_id", 0));
        assertEquals("2", products.getIntent().getStringExtra("delivery_place"));
    }

    /** Sorted by price, scrolling the header short of the pinned bar keeps that order: a refresh asks for it again. */
    @Test
    public void scrollingKeepsPriceSort() throws Exception {
        loadConfig();
        Activity country = open("wcc://www.shp.example/category/products?deliveryPlace=2");
        RecyclerView list = (RecyclerView) country.findViewById(R.id.recycler_view);
        country.findViewById(R.id.layout_price).performClick();
        settle();
        // Scrolls by the header's height minus the pinned bar's height minus one pixel, stopping
        // just short of pinning; for example, a 500 px header and a 100 px bar give 399.
        list.scrollBy(0, list.getChildAt(0).getHeight() - country.findViewById(R.id.ll_good_detail).getHeight() - 1);
        settle();
        ((CountryProductListActivity) country).onRefresh();
        settle();
        String query = last("GET", "/search/v1/classifications").query;
        // The trailing "&" checks that the sort value is exactly taxable_price and that another
        // parameter follows it.
        assertTrue(query, query.contains("sort=taxable_price&"));
    }
}
