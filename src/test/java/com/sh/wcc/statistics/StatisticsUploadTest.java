/*
 * Checks that a statistics event saved while a post screen is open is sent only once the app goes
 * to the background. The test then decodes the upload and inspects its JSON. The event is queued
 * through EventManager and stored as EventModel rows in Realm. Pausing and stopping the only
 * activity triggers a multipart POST to submitdatav2, and afterwards the Realm queue must be
 * empty. behaviors recovers the event JSON from that request's "behaviors" part.
 */
package com.sh.wcc.statistics;

import android.content.Intent;

import com.sh.wcc.AppTest;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.post.PostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterOutputStream;

import io.realm.Realm;

import static org.junit.Assert.assertTrue;

/** The statistics events queued while the app is used are uploaded when it goes to the background. */
public class StatisticsUploadTest extends AppTest {

    @Test
    public void queuedEventsAreUploadedInTheBackground() throws Exception {
        Intent intent = new Intent(app, PostDetailActivity.class);
        // The post id "5" shows up later in the uploaded object_type as "Post_5".
        intent.putExtra(PostDetailActivity.PARAM_POST_ID, "5");
        ActivityController<PostDetailActivity> screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup();
        settle();
        // The arguments are the screen, the event code, the extra info and a title; the first two
        // string values are checked in the upload below.
        EventManager.getInstance().saveEvent(screen.get(), "add_to_cart", "SKU-301,1", "羊毛混纺西装外套");
        // Right after saving, nothing has been uploaded, so the upload is tied to going to the
        // background and not to saving.
        assertTrue(!requested("POST", "/app/api/web/v1/appuserbehavior/submitdatav2"));

        // The only screen leaves the foreground.
        screen.pause().stop();
        // waitFor is polled because the upload runs off the test thread once the activity stops.
        assertTrue(waitFor(() -> requested("POST", "/app/api/web/v1/appuserbehavior/submitdatav2")));
        String events = behaviors();
        assertTrue(events, events.contains("\"event_code\":\"add_to_cart\""));
        assertTrue(events, events.contains("\"extra_info\":\"SKU-301,1\""));
        // The object type is built from the open screen and its post id, giving "Post_5".
        assertTrue(events, events.contains("\"object_type\":\"Post_5\""));
        // Once the stand-in took them, the queue is empty.
        assertTrue(waitFor(() -> Realm.getDefaultInstance().where(EventModel.class).findAll().isEmpty()));
    }

    /** The "behaviors" part of the upload: Base64 of zlib data holding the events' JSON. */
    private String behaviors() throws Exception {
        // If several uploads were recorded, the last one wins.
        String body = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals("/app/api/web/v1/appuserbehavior/submitdatav2")) {
                body = r.body;
            }
        }
        // Matches the part header with name="behaviors", skips any further header lines up to the
        // blank line, then lazily captures Base64 characters and line breaks up to the next
        // boundary that starts with "--".
        Matcher m = Pattern.compile("name=\"behaviors\"[^\\n]*\\n(?:[^\\n]*\\n)*?\\r?\\n([A-Za-z0-9+/=\\r\\n]+?)\\r?\\n--").matcher(body);
        // The body is passed as the message, so a failed match shows what was actually sent.
        assertTrue(body, m.find());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InflaterOutputStream inflater = new InflaterOutputStream(out);
        // The MIME decoder accepts the line breaks the capture may contain; the decoded bytes are
        // zlib data, which InflaterOutputStream expands.
        inflater.write(Base64.getMimeDecoder().decode(m.group(1)));
        // Closing finishes inflating and flushes any remaining output into out.
        inflater.close();
        // Decoded as UTF-8 because the event's title is Chinese text.
        return new String(out.toByteArray(), "UTF-8");
    }
}
