package com.sh.wcc.view.main.tab.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.sh.wcc.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (wordpress articles) and hot topics, each from its link, with their comments. */
public class EventsTest extends ContentTest {

    @Test
    public void eventListDetailAndComment() throws Exception {
        signIn();
        EventTabs.configure();
        Activity list = open("app://hot_acitivities");
        assertTrue(list instanceof EventListActivity);
        assertTrue(shows(list, "春季会员日活动"));

        RecyclerView events = (RecyclerView) list.findViewById(R.id.recycler_view);
        events.findViewHolderForAdapterPosition(0).itemView.performClick();
        final EventDetailActivity detail = (EventDetailActivity) next(list);
        assertTrue(shows(detail, "春季会员日活动"));
        assertTrue(requested("GET", "/m/api/rest/wcc/contentsv2/5"));

        // The page asks for a new comment through its bridge link.
        WebView page = (WebView) detail.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "ptapp://content_comment/create?param=" + android.net.Uri.encode("{\"post_id\":5}"));
        Intent write = shadowOf(detail).peekNextStartedActivityForResult().intent;
        CommentActivity comment = (CommentActivity) next(detail);

        comment.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(comment.getString(R.string.blank_message), ShadowToast.getTextOfLatestToast());
        assertTrue(last("POST", "/m/api/rest/wcc/content/5/comments") == null);

        ((EditText) comment.findViewById(R.id.comment_message)).setText("期待活动");
        comment.findViewById(R.id.right_btn_layout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        });
        assertTrue(last("POST", "/m/api/rest/wcc/content/5/comments").body.contains("\"comment_content\":\"期待活动\""));
        assertEquals(comment.getString(R.string.create_comment_success), ShadowToast.getTextOfLatestToast());

        // The new comment goes back to the page.
        shadowOf(detail).receiveResult(write, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:createContentCommentCallback({"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hotTopicDetailLikeAndComments() throws Exception {
        signIn();
        EventTabs.configure();
        Activity list = open("app://hot_topics");
        assertTrue(shows(list, "今春流行色话题"));
        RecyclerView topics = (RecyclerView) list.findViewById(R.id.recycler_view);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        // frames wait for the clock, so a layout that keeps asking for another fails instead of hanging
        ShadowChoreographer.setPaused(true);
        final HotTopicDetailActivity detail = (HotTopicDetailActivity) next(list);
        assertTrue(shows(detail, "奶茶色最好看"));
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        assertFalse(detail.getWindow().getDecorView().isLayoutRequested());
        ShadowChoreographer.setPaused(false);
        assertEquals("12", ((android.widget.TextView) detail.findViewById(R.id.tv_like_num)).getText().toString());

        detail.findViewById(R.id.lv_like_view).performClick();
        assertTrue(shows(detail, "13"));
        assertTrue(requested("POST", "/m/api/rest/wcc/products/7/topiclike"));

        // An empty comment is refused; a written one is sent and shown first.
        detail.findViewById(R.id.lv_right_send_view).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.query_box)).setText("我喜欢薄荷绿");
        detail.findViewById(R.id.lv_right_send_view).performClick();
        assertTrue(shows(detail, "我喜欢薄荷绿"));
        // the typed text shows in the box at once, so wait for the request itself
        assertTrue(waitFor(() -> last("POST", "/m/api/rest/wcc/content/7/comments") != null));
        assertTrue(last("POST", "/m/api/rest/wcc/content/7/comments").body.contains("%E6%88%91%E5%96%9C%E6%AC%A2"));

        detail.findViewById(R.id.lv_comment_view).performClick();
        Activity all = next(detail);
        assertTrue(all instanceof HotTopicAllCommentActivity);
        assertTrue(shows(all, "奶茶色最好看"));

        // Another post's comments never start from this post's.
        Activity other = start(HotTopicAllCommentActivity.class, new Intent(app, HotTopicAllCommentActivity.class).putExtra(HotTopicAllCommentActivity.POST_ID, 5));
        settle();
        assertFalse(texts(other.getWindow().getDecorView()).contains("奶茶色最好看"));
    }

    @Test
    public void refreshAfterAFailedLoadMoreShowsTheCommentsOnce() throws Exception {
        // post 8 has two pages of one comment; the stand-in has no page 2
        HotTopicAllCommentActivity all = start(HotTopicAllCommentActivity.class, new Intent(app, HotTopicAllCommentActivity.class).putExtra(HotTopicAllCommentActivity.POST_ID, 8));
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycler_view);
        int shown = list.getAdapter().getItemCount();
        // the user drags the list up past its end and lets go: the next page is asked for
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(waitFor(() -> last("GET", "/m/api/rest/wcc/content/8/comments").status == 404));
        settle();

        // then pulls to refresh: page 1 replaces the list
        ((HotTopicAllCommentFragment) all.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        settle();
        assertEquals(shown, list.getAdapter().getItemCount());
    }
}
