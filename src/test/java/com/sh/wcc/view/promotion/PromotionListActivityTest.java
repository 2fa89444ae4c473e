/*
 * Checks two deep links into the promotion screens. The catalog promotion link opens
 * PromotionListActivity, which must show a promotion's text anywhere in its window. A link ending
 * in /id/5 opens PromotionWebDetailActivity, which requests the detail for that same id 5 and
 * shows the promotion's name.
 */
package com.sh.wcc.view.promotion;

import android.app.Activity;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class PromotionListActivityTest extends AppTest {

    /** The promotion link lists the running promotions with their products. */
    @Test
    public void promotionList() throws Exception {
        Activity activity = open("wcc://www.shp.example/catalog/promotion");
        assertTrue(activity instanceof PromotionListActivity);
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("大衣低至五折"));
    }

    /** A promotion's link opens its detail, titled with the promotion's name. */
    @Test
    public void promotionDetail() throws Exception {
        Activity activity = open("wcc://www.shp.example/catalog/promotion/view/id/5");
        assertTrue(activity instanceof PromotionWebDetailActivity);
        assertTrue(requested("GET", "/papi/p/v1/product/promo/detail/5"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("秋冬大衣专场"));
    }
}
