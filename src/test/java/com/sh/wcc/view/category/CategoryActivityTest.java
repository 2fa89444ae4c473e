/*
 * Checks the category screens after loadConfig. The category link's pager shows hot links and
 * women's categories. A hot link and a child of an opened category each open ProductListActivity
 * with their category id, and 男士 replaces the listing. The men's link shows its home list and
 * opens the men's categories from its first shortcut.
 */
package com.sh.wcc.view.category;

import com.sh.wcc.AppTest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sh.wcc.R;
import com.sh.wcc.view.main.tab.category.CategoryManActivity;
import com.sh.wcc.view.product.ProductListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CategoryActivityTest extends AppTest {

    /** The category link lists the configured hot links and the women's categories from categories.txt; a hot link and an opened category's child open their products; 男士 switches the list. */
    @Test
    public void categoryList() throws Exception {
        loadConfig();
        Activity categories = open("wcc://www.shp.example/categories");
        assertTrue(categories instanceof CategoryActivity);
        View page = categories.findViewById(R.id.pager);
        String shown = texts(page);
        assertTrue(shown, shown.contains("HOT") && shown.contains("热门连衣裙") && shown.contains("上衣") && shown.contains("裤装"));

        ((View) withText(page, "热门连衣裙").getParent()).performClick();
        Activity list = next(categories);
        assertTrue(list instanceof ProductListActivity);
        // getIntExtra falls back to 0, so a missing category_id fails here instead of passing
        // unnoticed.
        assertEquals(32, list.getIntent().getIntExtra("category_id", 0));

        ((View) withText(page, "上衣").getParent()).performClick();
        // Tapping 上衣 opens its children in place; settle lets them appear before T恤 is looked up.
        settle();
        ((View) withText(page, "T恤").getParent()).performClick();
        list = next(categories);
        assertTrue(list instanceof ProductListActivity);
        assertEquals(311, list.getIntent().getIntExtra("category_id", 0));

        ((View) withText(page, "男士").getParent().getParent()).performClick();
        settle();
        shown = texts(page);
        assertTrue(shown, shown.contains("热门衬衫") && shown.contains("外套"));
        // With 上衣 gone, the women's list was replaced, not added to.
        assertFalse(shown, shown.contains("上衣"));
    }

    /** The men's link shows the men's home page from its config and products; its category shortcut opens the men's categories. */
    @Test
    public void categoryMan() throws Exception {
        loadConfig();
        Activity men = open("wcc://www.shp.example/web/men");
        assertTrue(men instanceof CategoryManActivity);
        assertTrue(requested("GET", "/search/v1/similar-goods"));
        RecyclerView list = (RecyclerView) men.findViewById(R.id.recycler_view);
        // The products arrive after the page opens, so their text is polled for.
        assertTrue(waitFor(() -> texts(list).contains("羊毛混纺大衣")));

        ViewGroup shortcuts = (ViewGroup) list.findViewById(R.id.navigation_gridLayout);
        // The first shortcut is the one that leads to the men's categories.
        shortcuts.getChildAt(0).performClick();
        Activity categories = next(men);
        assertTrue(categories instanceof CategoryActivity);
        assertTrue(texts(categories.findViewById(R.id.pager)).contains("热门衬衫"));
    }
}
