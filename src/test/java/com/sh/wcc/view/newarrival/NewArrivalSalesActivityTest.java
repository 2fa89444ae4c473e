package com.sh.wcc.view.newarrival;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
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

    /** The new tab asks for the new products of the current store's category (3 by default). */
    @Test
    public void newArrivalOfTheStoreCategory() throws Exception {
        open("wcc://www.shp.example/catalog/active/newproducts");
        assertTrue(last("GET", "/search/v1/new-product-ranks").query.contains("categoryId=3"));
    }

    /** The best-sales link opens the hot tab with the best sellers. */
    @Test
    public void bestSeller() throws Exception {
        Activity activity = open("wcc://www.shp.example/catalog/active/bestsales");
        assertTrue(requested("GET", "/m/api/rest/wcc/sproduct"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("羊毛混纺大衣"));
    }

    /** Scrolled past the banner, the floating sort bar shows and marks the sort tapped on it. */
    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void floatingBarMarksTheSortTappedOnIt() throws Exception {
        NewArrivalSalesActivity activity = (NewArrivalSalesActivity) open("wcc://www.shp.example/catalog/active/newproducts");
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewArrivalFragment) {
                page = f.getView();
            }
        }
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        // just past the banner (40% of 320 px), with the header still in the list
        list.scrollBy(0, 129);
        settle();
        View floating = page.findViewById(R.id.lvHeadTabView);
        floating.findViewById(R.id.layout_price).performClick();
        settle();
        assertTrue(floating.isShown());
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) floating.findViewById(R.id.price_tv)).getCurrentTextColor());
    }
}
