package com.sh.wcc.view.newarrival;

import android.app.Activity;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class NewArrivalSalesActivityTest extends AppTest {

    /** The new-products link opens the new tab with the ranked new products. */
    @Test
    public void newArrival() throws Exception {
        Activity activity = open("wcc://www.shp.example/catalog/active/newproducts");
        assertTrue(activity instanceof NewArrivalSalesActivity);
        assertTrue(requested("GET", "/search/v1/new-product-ranks"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("羊毛混纺大衣"));
    }

    /** The best-sales link opens the hot tab with the best sellers. */
    @Test
    public void bestSeller() throws Exception {
        Activity activity = open("wcc://www.shp.example/catalog/active/bestsales");
        assertTrue(requested("GET", "/m/api/rest/wcc/sproduct"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("羊毛混纺大衣"));
    }
}
