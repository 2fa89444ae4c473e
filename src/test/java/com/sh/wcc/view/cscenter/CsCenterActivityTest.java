/*
 * Checks the online customer service entry of CsCenterActivity. Logged out, it opens
 * LoginActivity. After signIn, and with camera and audio permissions granted, it opens
 * ChatActivity, which finishes itself and leaves a network toast because no chat server answers.
 */
package com.sh.wcc.view.cscenter;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.AppTest;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.account.Screens;
import com.sh.wcc.view.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer service (the My tab's entry): the chat goes through the help-desk stand-in, which has no server. */
public class CsCenterActivityTest extends AppTest {

    @Test
    public void chatWithoutAChatServer() throws Exception {
        Activity centre = start(CsCenterActivity.class, new Intent(app, CsCenterActivity.class).putExtra("source", "mypage_cs_center"));
        click(centre, "在线客服");
        // The first tap comes before signIn, so it must open the login screen rather than the
        // chat.
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Both permissions are held before the second tap, so the chat starts without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        click(centre, "在线客服");
        Activity chat = next(centre);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(waitFor(chat::isFinishing));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
