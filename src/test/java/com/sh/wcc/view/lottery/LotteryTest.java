/*
 * Opens the app-lottery link after signIn. It checks that the WebView loads the link with
 * app_version=1 appended and an Authorization Bearer header, and that the loaded page's title
 * shows the URL. Tapping the unauthorizedUser link starts LoginActivity, and feeding back
 * RESULT_OK reloads the page.
 */
package com.sh.wcc.view.lottery;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.view.BuyingTest;
import com.sh.wcc.view.account.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LotteryTest extends BuyingTest {

    @Test
    public void lotteryPageSignedInAndAskingForLogin() throws Exception {
        signIn();
        String link = stub.baseUrl() + "marketing/app-lottery/view?id=8";
        Activity lottery = open(link);
        assertEquals(LotteryActivity.class, lottery.getClass());
        WebView page = page(lottery);
        // The link already holds id=8, so the extra parameter is joined with &.
        assertEquals(link + "&app_version=1", shadowOf(page).getLastLoadedUrl());
        assertEquals("Bearer token-1001", shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));

        pageLoaded(page);
        assertEquals(link + "&app_version=1", ((TextView) lottery.findViewById(R.id.titleText)).getText().toString());

        tap(page, "ptapp://unauthorizedUser");
        assertEquals(LoginActivity.class.getName(), started(lottery));

        // Back from the login, the page loads again with its parameters added once.
        shadowOf(lottery).receiveResult(shadowOf(lottery).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The reloaded URL must equal the first one, with app_version=1 present once.
        assertEquals(link + "&app_version=1", shadowOf(page(lottery)).getLastLoadedUrl());
    }
}
