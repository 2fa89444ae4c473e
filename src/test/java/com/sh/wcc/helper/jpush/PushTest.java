/*
 * Tests both push paths. A custom message passed to the receiver posts a notification whose tap
 * intent starts JpushOnClickActivity. An opened push notification starts that activity directly.
 * In each case the test starts that activity with the captured intent and checks that it opens the
 * detail screen for the link.
 */
package com.sh.wcc.helper.jpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sh.wcc.view.main.tab.event.ContentTest;
import com.sh.wcc.view.post.PostDetailActivity;
import com.sh.wcc.view.wordpress.samestar.StarTopicDetailActivity;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: a received message becomes a notification whose tap opens its link; a tapped push notification opens its link. */
public class PushTest extends ContentTest {

    /** The screen the push screen opened of the given type (it opens the main screen under it first). */
    private Intent opened(final Activity click, final Class<?> type) throws Exception {
        // The one-slot array lets the lambda store a match. Each pass drains every started intent
        // and keeps the last one of the wanted type, because the main screen is started too.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(click).getNextStartedActivity(); i != null; i = shadowOf(click).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        assertTrue(found[0] != null);
        return found[0];
    }

    @Test
    public void receivedMessageNotifiesAndItsTapRoutesToTheLink() throws Exception {
        CustomMessage message = new CustomMessage();
        // The description is percent-encoded; the content-text assertion below shows that it is
        // decoded before display.
        message.extra = "{\"type\":\"2\",\"title\":\"新品上架\",\"description\":\"%E6%98%A5%E5%AD%A3%E7%A9%BF%E6%90%AD\","
                + "\"model_id\":\"5\",\"link\":\"https://www.example.com/site/post?id=5\"}";
        new MyJPushMessageReceiver().onMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("新品上架", shadowOf(shown).getContentTitle().toString());
        assertEquals("春季穿搭", shadowOf(shown).getContentText().toString());
        // The notification must not be ongoing, so the user can dismiss it.
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);

        // The pending intent's saved intent is what a tap would send, so starting the activity
        // with it replays the tap.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity click = start(JpushOnClickActivity.class, tap);
        Intent post = opened(click, PostDetailActivity.class);
        // The id comes from the link's id=5 query parameter and is passed as a String.
        assertEquals("5", post.getStringExtra(PostDetailActivity.PARAM_POST_ID));
    }

    @Test
    public void tappedNotificationRoutesToTheLink() throws Exception {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"link\":\"https://www.example.com/event/star/view/id/5\"}";
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message);

        // The receiver starts the activity from the application context, so the intent is read
        // from the application's shadow.
        Intent open = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JpushOnClickActivity.class.getName(), open.getComponent().getClassName());
        Activity click = start(JpushOnClickActivity.class, open);
        Intent topic = opened(click, StarTopicDetailActivity.class);
        // Here the id comes from the link's path and is passed as an int.
        assertEquals(5, topic.getIntExtra(StarTopicDetailActivity.PARAM_CONTENT_ID, 0));
    }
}
