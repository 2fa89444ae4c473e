/*
 * Tests MainActivity's five tabs built from the loaded config: which page each tab button selects,
 * what each tab lists, and how the cart tab acts logged out and signed in. tabView finds a tab's
 * fragment by type, and scrolledTexts scrolls that tab's list to the end before collecting texts.
 * Further tests cover the tab index a caller passes and HomeAdapter keeping a category's recommend
 * group. The brand page tests cover a refresh, and a second backend served from a temporary folder
 * with the papi base URL pointed at it.
 */
package com.sh.wcc.view.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.adapter.HomeAdapter;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.main.tab.MainCategoryFragment;
import com.sh.wcc.view.main.tab.MainDiscoveryFragment;
import com.sh.wcc.view.main.tab.MainHomeFragment2;
import com.sh.wcc.view.main.tab.MainMyFragment;
import com.sh.wcc.view.main.tab.category.CategoryBrandFragment;
import com.sh.wcc.view.widget.NoScrollViewPager;
import com.sh.wcc.stub.BackendStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main frame: five tabs from the config's tab buttons, each showing its stand-in data. */
public class MainActivityTest extends AppTest {

    /**
     * Holds the brand JSON that the last test writes and serves.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the view of the first fragment of the given type, or fails with an AssertionError
     * naming the type when no such tab fragment exists.
     */
    private static View tabView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Scrolls the tab's list to its end, as the user would, and returns the tab's texts. */
    private String scrolledTexts(MainActivity main, Class<? extends Fragment> type) throws Exception {
        // Scrolling to the last position binds the rows near the end, which a list laid out only
        // at its top would not hold, and settle lets that binding and any requests they start
        // finish.
        View tab = tabView(main, type);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        return texts(tab);
    }

    @Test
    public void eachTabShowsItsStandInData() throws Exception {
        loadConfig();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        NoScrollViewPager pager = main.findViewById(R.id.view_pager);
        // The similar-goods request is awaited so the home products have been asked for before
        // settle and the checks.
        waitFor(() -> requested("GET", "/search/v1/similar-goods"));
        settle();

        // home: the config's banner and shortcut groups, then the products of the stand-in
        assertEquals(0, pager.getCurrentItem());
        String home = scrolledTexts(main, MainHomeFragment2.class);
        assertTrue(home, home.contains("羊毛混纺大衣") && home.contains("高腰阔腿裤"));

        // Each tab_N button is expected to select pager page N, checked after settle.
        main.findViewById(R.id.tab_1).performClick();
        waitFor(() -> requested("GET", "/papi/p/v1/category/prom/recommend"));
        settle();
        assertEquals(1, pager.getCurrentItem());
        String discovery = scrolledTexts(main, MainDiscoveryFragment.class);
        assertTrue(discovery, discovery.contains("周末度假系列"));

        main.findViewById(R.id.tab_2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        String category = texts(tabView(main, MainCategoryFragment.class));
        assertTrue(category, category.contains("品牌") && category.contains("女士"));

        // logged out, the cart tab asks for login and the current tab stays
        main.findViewById(R.id.tab_3).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tab_4).performClick();
        settle();
        // The My tab is page 4, and logged out it shows the login entry.
        assertEquals(4, pager.getCurrentItem());
        assertTrue(texts(tabView(main, MainMyFragment.class)).contains("登录／注册"));
    }

    @Test
    public void signedInCartTabSwitches() throws Exception {
        // signIn comes before start, so the cart tab opens its page instead of the login.
        signIn();
        loadConfig();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.tab_3).performClick();
        settle();

        assertEquals(3, ((NoScrollViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // the My tab lists the customer's gift cards
        main.findViewById(R.id.tab_4).performClick();
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/customer/gift_card/list")));
        settle();
        // The gift card view's parent holds the card list, and one card is expected from the
        // response.
        View giftCards = (View) tabView(main, MainMyFragment.class).findViewById(R.id.lvGiftCardView).getParent();
        assertEquals(1, ((RecyclerView) giftCards.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(texts(tabView(main, MainMyFragment.class).findViewById(R.id.point_layout)).contains("1280 P"));
    }

    /** The opening screen picks the first tab (StartActivity passes the config's default tab). */
    @Test
    public void opensTheTabItsCallerAsksFor() throws Exception {
        loadConfig();
        // PARAM_TAB_INDEX 1 selects page 1 at start without any tab click.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("PARAM_TAB_INDEX", 1));

        assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The men's home page (category 4) keeps the recommend group of its own category. */
    @Test
    public void homeShowsTheRecommendsOfItsCategory() {
        AppConfigGroup group = new AppConfigGroup();
        // The group code names category 4, the same category passed to the adapter, so the group
        // is kept as the one basic item.
        group.setCode("home_hot_recommends-4_V3.0");
        group.setProduct_sources(Collections.singletonList(new AppProductSrc()));
        // The activity is built but not set up, since it is only handed to the adapter.
        HomeAdapter adapter = new HomeAdapter(Robolectric.buildActivity(MainActivity.class).get(),
                Collections.singletonList(group), new ArrayList<ProductItem>(), 4, null);

        assertEquals(1, adapter.getBasicItemCount());
    }

    /** Pulling to refresh on the category tab's brand page lists the brands once, not twice. */
    @Test
    public void brandPageRefreshKeepsItsList() throws Exception {
        loadConfig();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.tab_2).performClick();
        settle();
        ((ViewPager) tabView(main, MainCategoryFragment.class).findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        CategoryBrandFragment brands = null;
        // The brand fragment sits one level down as a child of a tab fragment, so both levels are
        // searched and the last match is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                brands = child instanceof CategoryBrandFragment ? (CategoryBrandFragment) child : brands;
            }
        }
        RecyclerView list = brands.getView().findViewById(R.id.recycler_view);
        // The count before refresh is the baseline, and a refresh that appended instead of
        // replacing would raise it.
        int shown = list.getAdapter().getItemCount();

        brands.onRefresh();
        settle();

        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** A brand page whose top brands come without a men's list shows the women's top brands. */
    @Test
    public void brandPageWithoutMensTopBrands() throws Exception {
        loadConfig();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        // The top block holds only a women list, which is the case under test.
        write(tmp.getRoot(), "papi/m/v1/brand/brand/index/GET.json", "{\"like\":[],\"related\":[],\"recent\":[],\"top\":{\"women\":[{\"brand_id\":7,\"name\":\"型女\",\"items\":[]}]}}");
        // MainActivity started against the usual backend, and only requests after the stored URL
        // and Api.resetClient reach this one.
        BackendStub brands = new BackendStub(tmp.getRoot()).start();
        try {
            StorageManager.putString(app, "base_api_url_magento", brands.baseUrl("papi"));
            Api.resetClient();
            main.findViewById(R.id.tab_2).performClick();
            settle();
            ((ViewPager) tabView(main, MainCategoryFragment.class).findViewById(R.id.pager)).setCurrentItem(1);
            assertTrue(waitFor(() -> texts(tabView(main, MainCategoryFragment.class)).contains("型女")));
        } finally {
            // Stopping in finally frees the backend even when the wait fails.
            brands.stop();
        }
    }
}
