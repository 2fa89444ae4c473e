package com.sh.wcc.view.product;

import android.app.Activity;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProductListActivityTest extends AppTest {

    /** A category link lists its products (cards with their pictures); sorting by price and a price range from the filter go out with the next requests. */
    @Test
    public void categoryListSortsAndFilters() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, "wcc://www.shp.example/catalog/category/view/id/12");
        Activity list = next(from);
        assertTrue(list instanceof ProductListActivity);
        assertTrue(texts(list.findViewById(R.id.container)).contains("羊毛混纺大衣"));
        // a full list has no "nothing found" line, and each card's picture fills the area sized for it
        assertFalse(texts(list.findViewById(R.id.container)).contains("没有找到符合条件的商品"));
        View area = list.findViewById(R.id.image_layout);
        View picture = area.findViewById(R.id.image);
        assertTrue(picture != null && area.getHeight() > 0 && picture.getHeight() == area.getHeight());

        list.findViewById(R.id.layout_price).performClick();
        settle();
        assertTrue(lastQuery().contains("sort=taxable_price"));

        list.findViewById(R.id.layout_filter).performClick();
        settle();
        View panel = lastDialog().getWindow().getDecorView();
        assertTrue(onScreen(panel.findViewById(R.id.tb_ok))); // the rows scroll above the buttons
        ((View) withText(panel, "200-500").getParent()).performClick();
        panel.findViewById(R.id.tb_ok).performClick();
        settle();
        assertTrue(lastQuery(), lastQuery().contains("price=200-500"));
        assertTrue(lastQuery(), lastQuery().contains("sort=taxable_price"));
    }

    private String lastQuery() {
        String query = "";
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals("/search/v1/classifications")) {
                query = r.query;
            }
        }
        return query;
    }
}
