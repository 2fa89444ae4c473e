/*
 * Checks the same-star content screens, reached through links or started directly, against the
 * recorded backend. The show list displays an article and its product, and its last row opens
 * FindStarActivity, which requests star originals. Other tests open the star styles link after
 * loading config, open a topic detail by id, and sort the styles by price. The last test feeds a
 * two-page list through a temporary folder and checks that the second page is appended.
 */
package com.sh.wcc.view.wordpress.samestar;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.view.main.tab.event.ContentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Same-star: the show list, its find-more tile opening the star styles, and a topic's detail. */
public class SameStarTest extends ContentTest {

    @Test
    public void showListFindStarAndStyles() throws Exception {
        Activity show = open("https://www.example.com/contents/samestar");
        assertTrue(show instanceof StarShowActivity);
        assertTrue(shows(show, "明星机场私服的针织开衫"));
        assertTrue(shows(show, "同款针织开衫"));

        RecyclerView list = (RecyclerView) show.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The last adapter position is the find-more tile; scrolling first makes its view holder
        // exist before it is clicked.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        Activity find = next(show);
        assertTrue(find instanceof FindStarActivity);
        final RecyclerView styles = (RecyclerView) find.findViewById(R.id.recycler_view);
        // The header (filters) and the two styles the stand-in lists.
        assertTrue(waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // Equality is polled, so the count must settle at exactly three rather than pass
                // on the way to more.
                return styles.getAdapter().getItemCount() == 3;
            }
        }));
        assertTrue(requested("GET", "/search/v1/star-originals"));
    }

    /** The star links open the star page with the tabs the config's star group lists. */
    @Test
    public void starLinkOpensTheConfiguredTabs() throws Exception {
        // The config's star group supplies the tabs, so it has to be loaded before the link is
        // opened.
        loadConfig();
        Activity star = open("app://star_styles");
        assertTrue(star instanceof StarStyleActivity);
        assertTrue(shows(star, "明星话题"));
        assertTrue(shows(star, "明星同款"));
    }

    @Test
    public void topicDetailWithProducts() throws Exception {
        Activity detail = open("https://www.example.com/event/star/view/id/5");
        assertTrue(detail instanceof StarTopicDetailActivity);
        assertTrue(shows(detail, "机场私服同款"));
        assertTrue(shows(detail, "同款针织开衫"));
        assertTrue(requested("GET", "/app/api/web/v1/appstararticles/5"));
    }

    /** Tapping the price tab sorts by price, and its arrow then shows the ascending order. */
    @Test
    public void priceTabArrowFollowsTheSort() throws Exception {
        Activity find = start(FindStarActivity.class, new Intent(app, FindStarActivity.class));
        assertTrue(shows(find, "价格"));
        click(find, "价格");
        // The latest star-originals request, sent after the tap, carries sort=taxable_price.
        assertTrue(last("GET", "/search/v1/star-originals").query.contains("sort=taxable_price"));
        // The arrow is the right_img view inside the price label's parent.
        ImageView arrow = (ImageView) ((View) withText(find.getWindow().getDecorView(), "价格").getParent()).findViewById(R.id.right_img);
        // Compared by resource id: after one tap the arrow is ic_price_high.
        assertEquals(R.drawable.ic_price_high, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Scrolling to the end of a two-page show list appends its last page. */
    @Test
    public void showListAppendsItsLastPage() throws Exception {
        // The default first page's pagination is rewritten from one page of two items to two pages
        // of two, four in total, so the list has a page 2 to ask for.
        String page1 = new String(Files.readAllBytes(Paths.get("stubs/data/app/api/web/v1/appstararticles/GET.json")), StandardCharsets.UTF_8)
                .replace("\"current_page\":1,\"page_count\":1,\"per_page\":20,\"total_count\":2", "\"current_page\":1,\"page_count\":2,\"per_page\":2,\"total_count\":4");
        File list = tmp.newFolder("app", "api", "web", "v1", "appstararticles");
        Files.write(new File(list, "GET.json").toPath(), page1.getBytes(StandardCharsets.UTF_8));
        // The second file is named with the page-2 query virtual_item=1&page=2&page_size=20 and
        // holds the same articles marked as page 2.
        Files.write(new File(list, "GET@virtual_item=1&page=2&page_size=20.json").toPath(), page1.replace("\"current_page\":1", "\"current_page\":2").getBytes(StandardCharsets.UTF_8));
        // Serving the folder for base_url_app makes both files answer under the app path.
        serve(tmp.getRoot(), "base_url_app", "app");

        Activity show = open("https://www.example.com/contents/samestar");
        assertTrue(shows(show, "明星机场私服的针织开衫"));
        RecyclerView rows = (RecyclerView) show.findViewById(R.id.recycler_view);
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        settle();
        // Two articles on each of two pages give four rows once the last page is appended.
        assertEquals(4, rows.getAdapter().getItemCount());
    }
}
