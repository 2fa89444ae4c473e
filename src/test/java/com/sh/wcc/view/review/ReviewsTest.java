/*
 * Drives the signed-in review screens and checks the requests they record. The assessment centre
 * is opened with a completed order status and must list at least three rows after requesting
 * list-reviews. In it, row 1 is an item still to review, and its add button starts the photo
 * writer for a result, carrying the order item id. Row 2's add button opens the buyer show detail,
 * carrying the review id. My reviews switches to its second page, waits for a review's text, and
 * deletes that review once the dialog is confirmed.
 */
package com.sh.wcc.view.review;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;
import com.sh.wcc.view.buyer.BuyerShowDetailActivity;
import com.sh.wcc.view.buyer.ImageSwitcherActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews from the My tab: the assessment centre (write a buyer show with photos, see one) and my reviews. */
public class ReviewsTest extends AppTest {

    @Test
    public void assessmentCentreWritesAndShows() throws Exception {
        signIn();
        Activity centre = start(AssessmentCenterActivity.class, new Intent(app, AssessmentCenterActivity.class)
                .putExtra("intent_order_status", "complete"));
        RecyclerView rows = centre.findViewById(R.id.recycler_view);
        // Rows arrive asynchronously, so this waits until the adapter is set and holds the three
        // rows used below, at indexes 0 to 2.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3));
        assertTrue(last("GET", "/papi/m/v1/user_shows/list-reviews") != null);
        View pending = Screens.row(rows, 1);
        assertTrue(texts(pending), texts(pending).contains("真丝衬衫"));
        // with no banner group the tabs head the list, and the empty view's 去看看 stays hidden
        assertEquals(0, centre.findViewById(R.id.tabs_head).getTop());
        assertFalse(centre.findViewById(R.id.tvGoMain).isShown());

        pending.findViewById(R.id.addBtn).performClick();
        // The writer is started for a result, so it is read from the started-for-result queue and
        // not from getNextStartedActivity.
        Intent write = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(ImageSwitcherActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("9002", write.getStringExtra("orderItemId"));

        Screens.row(rows, 2).findViewById(R.id.addBtn).performClick();
        Intent show = shadowOf(centre).getNextStartedActivity();
        assertEquals(BuyerShowDetailActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("77", show.getStringExtra("review_id"));
    }

    @Test
    public void myReviewsAndDelete() throws Exception {
        signIn();
        Activity mine = start(MyReviewNewActivity.class, new Intent(app, MyReviewNewActivity.class).putExtra("source", "mypage_reviews"));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertTrue(waitFor(() -> texts(mine.getWindow().getDecorView()).contains("质地很软，颜色正。")));
        assertNotNull(((ImageView) mine.findViewById(R.id.delete)).getDrawable());
        mine.findViewById(R.id.delete).performClick();
        Screens.confirm();
        // The delete goes out as a GET whose path names product 2003 and review 77.
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/review/index/product/2003/review/77")));
    }
}
