package com.sh.wcc.view.main.tab.event;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (wordpress articles) and hot topics, each from its link, with their comments. */
public class EventsTest extends AppTest {

    @After
    public void dropTabs() {
        EventTabs.clear();
    }

    private Activity open(String link) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerUrlDispatcher.dispatch(host, link);
        return next(host);
    }

    private boolean shows(final Activity activity, final String text) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    private BackendStub.Recorded last(String method, String path) {
        BackendStub.Recorded found = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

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
}
