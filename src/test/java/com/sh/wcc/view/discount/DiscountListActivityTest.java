/*
 * Opens the discount list through the wcc discount link, once against the default backend data and
 * once against a page that has no item list. The first test checks the search query and that the
 * sales and category sort tabs share one row. The second serves its own JSON from a temporary
 * folder and routes RxJava's global errors into a list, so a throwing callback shows up as a
 * failed assertion.
 */
package com.sh.wcc.view.discount;

import android.app.Activity;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertTrue;

public class DiscountListActivityTest extends AppTest {

    /** The discount link opens the discount list of women's products, best sellers first, under one row of sort tabs. */
    @Test
    public void discountList() throws Exception {
        // A bare set-up Activity only supplies a context for BannerUrlDispatcher, and next then
        // yields the activity it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(from, "wcc://www.shp.example/catalog/active/discount");
        Activity list = next(from);
        assertTrue(list instanceof DiscountListActivity);
        boolean asked = false;
        // One recorded request must match path, categoryId=3 and sort=-sales together, and |=
        // keeps a match once found.
        for (BackendStub.Recorded r : stub.requests()) {
            asked |= r.path.equals("/search/v1/discounts") && r.query.contains("categoryId=3") && r.query.contains("sort=-sales");
        }
        assertTrue(asked);

        View screen = list.getWindow().getDecorView();
        assertTrue(shows(list, "羊毛混纺大衣"));
        int[] sales = new int[2], sort = new int[2];
        withText(screen, "销量").getLocationOnScreen(sales);
        withText(screen, "分类").getLocationOnScreen(sort);
        // An equal y and a smaller x put 销量 left of 分类 on the same row.
        assertTrue(sales[1] == sort[1] && sales[0] < sort[0]);
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A page that carries no item list leaves the list empty. */
    @Test
    public void pageWithoutItems() throws Exception {
        File data = tmp.newFolder("data");
        // The page block with total_count 0 and no item key is the whole body.
        write(data, "search/v1/discounts/GET.json", "{\"page\":{\"current_page\":1,\"page_count\":1,\"per_page\":20,\"total_count\":0}}");
        serve(data, "base_url_search", "search");
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add); // an answer's callback that throws ends the app
        try {
            open("wcc://www.shp.example/catalog/active/discount");
            assertTrue(waitFor(() -> requested("GET", "/search/v1/discounts")));
            settle();
        } finally {
            // Reset runs even when a wait fails, so later tests get the default handler back.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        // The crash list is the failure message, so a failure shows what was thrown.
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
