package com.sh.wcc.view.wishlist;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.product.ProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WishListActivityTest extends AppTest {

    /** The liked products are listed; one ticked in edit mode is removed; the followed brands and bloggers tabs list theirs. */
    @Test
    public void listRemoveAndFollowLists() throws Exception {
        signIn();
        WishListActivity activity = start(WishListActivity.class, new Intent(app, WishListActivity.class));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertTrue(texts(pager.getChildAt(0)).contains("羊毛混纺大衣"));

        activity.findViewById(R.id.right_btn_layout).performClick();
        settle();
        activity.findViewById(R.id.lv_left_check_view).performClick();
        activity.findViewById(R.id.btn_delete).performClick();
        settle();
        String ids = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals("DELETE") && r.path.equals("/papi/u/v1/customer/collect/product/remove")) {
                ids = r.body;
            }
        }
        assertEquals("{\"ids\":\"100\"}", ids);

        pager.setCurrentItem(1);
        settle();
        assertTrue(requested("GET", "/papi/u/v1/brand/user/like"));
        pager.setCurrentItem(2);
        settle();
        assertTrue(requested("GET", "/app/api/web/v1/appblogger/userfollowlist"));
        assertTrue(texts(pager).contains("时尚博主Lily"));
    }

    /** A pull-to-refresh that fails while products are listed stops the spinner (the list takes no touch while it spins). */
    @Test
    public void failedRefreshStopsSpinner() throws Exception {
        signIn();
        WishListActivity activity = start(WishListActivity.class, new Intent(app, WishListActivity.class));
        WishListFragment list = (WishListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SwipeRefreshLayout swipe = list.getView().findViewById(R.id.swipe_refresh_view);
        stub.stop();
        list.onReload();
        assertTrue(waitFor(() -> !swipe.isRefreshing()));
        assertTrue(texts(list.getView()).contains("羊毛混纺大衣"));
    }

    /** A tap on a product in the "guess you like" footer opens it as one picked from the wish list. */
    @Test
    public void guessLikeProductOpens() throws Exception {
        signIn();
        WishListActivity activity = start(WishListActivity.class, new Intent(app, WishListActivity.class));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(shows(activity, "真丝衬衫"));
        click(activity, "真丝衬衫");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2002, opened.getIntExtra(ProductDetailActivity.PARAM_PRODUCT_ID, 0));
        assertEquals("collection_product", opened.getStringExtra(ProductDetailActivity.SOURCE));
    }

    /** After the screen is recreated (e.g. turned), the edit button still puts the restored product list in edit mode. */
    @Test
    public void editAfterRecreate() throws Exception {
        signIn();
        WishListActivity activity = recreated(WishListActivity.class, new Intent(app, WishListActivity.class));
        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_bottom_delete).getVisibility());
    }
}
