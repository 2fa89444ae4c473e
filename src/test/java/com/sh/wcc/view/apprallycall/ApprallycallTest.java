/*
 * Drives the rally call screens end to end through the test base's helpers. openList opens the
 * rally call link and waits for one show's title, and both tests start from it after signing in.
 * The first test goes from a list row to that show's detail, likes it, sends a comment and opens
 * all comments, checking the screen and each request sent. The second writes and sends a new show,
 * then hands the writer's result back to the list by hand and checks that the new show's detail
 * opens.
 */
package com.sh.wcc.view.apprallycall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.view.main.tab.event.ContentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rally call: its list of shows, a show's detail with like and comments, all comments, sending one's own show. */
public class ApprallycallTest extends ContentTest {

    private Activity openList() throws Exception {
        Activity list = open("https://www.example.com/marketing/app-rally-call/view?id=3");
        assertTrue(list instanceof ApprallycallActivity);
        assertTrue(shows(list, "条纹衫配牛仔裤"));
        return list;
    }

    @Test
    public void listDetailLikeAndComments() throws Exception {
        signIn();
        Activity list = openList();
        RecyclerView shows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // tap relies on openList having waited for the list to load.
        shows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ApprallycallDetailActivity detail = (ApprallycallDetailActivity) next(list);
        assertTrue(shows(detail, "很有气质"));
        assertTrue(onScreen(detail.findViewById(R.id.lv_like_view)));

        // Liking must show the count 5 both somewhere on screen and in tv_like_num, and post the
        // like with show_id=31.
        detail.findViewById(R.id.lv_like_view).performClick();
        assertTrue(shows(detail, "5"));
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_like_num)).getText().toString());
        assertTrue(last("POST", "/app/api/web/v1/apprallycallshow/likeorunlike").body.contains("show_id=31"));

        // With an empty box the send stops at this toast; only the second tap, after text is
        // typed, posts the comment.
        detail.findViewById(R.id.lv_right_send_view).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.query_box)).setText("好看");
        detail.findViewById(R.id.lv_right_send_view).performClick();
        // The comment is posted asynchronously, so the success toast is polled for rather than
        // read at once.
        assertTrue(waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(last("POST", "/app/api/web/v1/apprallycallshow/createcomment").body.contains("show_id=31"));

        detail.findViewById(R.id.lv_comment_view).performClick();
        Activity all = next(detail);
        assertTrue(all instanceof ApprallycallAllCommentActivity);
        assertTrue(shows(all, "阿美"));
        assertTrue(requested("GET", "/app/api/web/v1/apprallycallshow/comments"));
    }

    @Test
    public void sendOwnShow() throws Exception {
        signIn();
        Activity list = openList();
        list.findViewById(R.id.post_btn).performClick();
        // peek leaves the started request in place; its intent is kept because receiveResult below
        // needs that same intent to match the request.
        Intent send = shadowOf(list).peekNextStartedActivityForResult().intent;
        SendApprallycallActivity write = (SendApprallycallActivity) next(list);

        write.findViewById(R.id.right_btn_layout).performClick();
        assertEquals("写几句感言吧", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edit)).setText("通勤穿搭");
        write.findViewById(R.id.right_btn_layout).performClick();
        // The writer closes itself once the post succeeds, so waiting for isFinishing also ensures
        // the request below has been recorded.
        assertTrue(waitFor(write::isFinishing));
        String body = last("POST", "/app/api/web/v1/apprallycallshow/show").body;
        // rally_call_id appears as a multipart field name, so the show goes out as a multipart
        // form.
        assertTrue(body.contains("name=\"rally_call_id\""));
        assertTrue(body.contains("%E9%80%9A%E5%8B%A4%E7%A9%BF%E6%90%AD"));

        // The new show opens as the user's own.
        shadowOf(list).receiveResult(send, Activity.RESULT_OK, shadowOf(write).getResultIntent());
        Activity mine = next(list);
        assertTrue(mine instanceof ApprallycallDetailActivity);
        // After the writer's result arrives, the detail that opens carries the new show's id 32 in
        // PARAM_SHOW_ID.
        assertEquals("32", mine.getIntent().getStringExtra(ApprallycallDetailActivity.PARAM_SHOW_ID));
        assertTrue(shows(mine, "通勤穿搭"));
    }
}
