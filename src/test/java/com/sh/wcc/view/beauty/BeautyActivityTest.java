package com.sh.wcc.view.beauty;

import com.sh.wcc.AppTest;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.product.ProductListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BeautyActivityTest extends AppTest {

    /** The beauty link asks for its label's list and shows the configured beauty categories, which open their products. */
    @Test
    public void beautyList() throws Exception {
        loadConfig();
        Activity beauty = open("app://beauty?label=12");
        assertTrue(beauty instanceof BeautyActivity);
        assertTrue(texts(beauty.findViewById(R.id.toolbar)).contains("美妆"));
        assertTrue(query().contains("label=12"));
        View list = beauty.findViewById(R.id.recycler_view);
        assertTrue(texts(list).contains("彩妆"));

        // the tile lies whole on the screen, not clipped by its header
        View tile = (View) withText(list, "护肤").getParent();
        Rect shown = new Rect();
        assertTrue(tile.getGlobalVisibleRect(shown) && shown.width() == tile.getWidth());
        tile.performClick();
        Activity products = next(beauty);
        assertTrue(products instanceof ProductListActivity);
        assertEquals(71, products.getIntent().getIntExtra("category_id", 0));
    }

    /** A designer label link opens the lookbook list for that label; its all-products row opens all products. */
    @Test
    public void labelList() throws Exception {
        Activity lookbook = open("app://designer?label=5");
        assertTrue(lookbook instanceof BeautyActivity);
        assertTrue(texts(lookbook.findViewById(R.id.toolbar)).contains("LOOKBOOK"));
        assertTrue(query().contains("label=5"));

        View list = lookbook.findViewById(R.id.recycler_view);
        ((View) withText(list, "全部商品").getParent()).performClick();
        assertTrue(next(lookbook) instanceof AllProductActivity);
    }

    private String query() {
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals("/app/api/web/v1/app-configuration-groups")) {
                return r.query;
            }
        }
        return "";
    }
}
