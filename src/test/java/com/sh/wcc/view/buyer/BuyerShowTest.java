/*
 * Checks the buyer show screens. Signed in and with the event tabs configured, the buyer show
 * link's list opens a show's detail, where liking, commenting and the all-comments screen are each
 * checked against the request they send. The second test builds a bare activity holding a
 * ViewPager backed by DetailBannerAdapter over two pictures, and checks that the pager's height
 * follows the first picture's proportions.
 */
package com.sh.wcc.view.buyer;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.buyer.BuyerDetailImg;
import com.sh.wcc.view.adapter.DetailBannerAdapter;
import com.sh.wcc.view.main.tab.event.ContentTest;
import com.sh.wcc.view.main.tab.event.EventTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buyer shows: the list tab, a show's detail with like and comments, all comments. */
public class BuyerShowTest extends ContentTest {

    @Test
    public void listDetailLikeAndComments() throws Exception {
        signIn();
        EventTabs.configure();
        Activity tabs = open("app://buyer_show");
        assertTrue(shows(tabs, "买家小林"));
        RecyclerView list = (RecyclerView) tabs.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BuyerShowDetailActivity detail = (BuyerShowDetailActivity) next(tabs);
        assertTrue(shows(detail, "面料很舒服，尺码标准"));
        assertTrue(shows(detail, "请问偏大吗"));

        detail.findViewById(R.id.lv_like_view).performClick();
        assertTrue(shows(detail, "7"));
        assertEquals("7", ((TextView) detail.findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(requested("POST", "/papi/m/v1/user_shows/like/12"));

        detail.findViewById(R.id.lv_right_send_view).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.query_box)).setText("很好看");
        detail.findViewById(R.id.lv_right_send_view).performClick();
        // After a comment the screen toasts the points earned; the request is asynchronous, so the
        // toast is polled for.
        assertTrue(waitFor(() -> "您已获得5积分".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(last("POST", "/papi/m/v1/user_shows/save-comment/12").body.contains("%E5%BE%88%E5%A5%BD%E7%9C%8B"));

        detail.findViewById(R.id.lv_comment_view).performClick();
        Activity all = next(detail);
        assertTrue(all instanceof BuyerShowAllCommentActivity);
        assertTrue(shows(all, "请问偏大吗"));
    }

    @Test
    public void showPicturesPagerTakesTheShownPicturesSize() throws Exception {
        BuyerDetailImg tall = new BuyerDetailImg();
        tall.height = 400;
        tall.width = 300;
        BuyerDetailImg wide = new BuyerDetailImg();
        wide.height = 300;
        wide.width = 400;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout box = new RelativeLayout(screen);
        ViewPager pager = new ViewPager(screen);
        // The pager starts at 0 by 0, so any height it ends up with has to be set by the adapter,
        // not by layout.
        box.addView(pager, new RelativeLayout.LayoutParams(0, 0));
        screen.setContentView(box);
        // A limit of 2 keeps both pages attached, which the wait for two children relies on.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new DetailBannerAdapter(screen, Arrays.asList(tall, wide)));
        assertTrue(waitFor(() -> pager.getChildCount() == 2));
        // The height follows the first, tall picture, 400 high over 300 wide: a 480-pixel-wide
        // screen gives 480 * 4 / 3 = 640. The wide picture would give 3/4 of the width, 360, so
        // this tells the two apart.
        assertEquals(Utils.getScreenWidth(app) * 4 / 3, pager.getLayoutParams().height);
    }
}
