/*
 * Signs in and dispatches the check-in link from a plain activity, which must open SignActivity.
 * The first list row of that screen is a header showing the points and counts. Tapping its sign
 * button posts a sign request and toasts the points gained. The button text then changes and the
 * points are added to the total, so 860 plus 10 gives 870. A second test recreates the screen and
 * expects a single child in its content container.
 */
package com.sh.wcc.view.sign;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.view.account.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in (app://user_check_in): the calendar header and signing today. */
public class SignActivityTest extends AppTest {

    @Test
    public void signToday() throws Exception {
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link is dispatched from the plain activity, so next reads the screen it started.
        BannerUrlDispatcher.dispatch(from, BannerUrlDispatcher.USER_CHECK_IN);
        Activity sign = next(from);
        assertEquals(SignActivity.class, sign.getClass());
        RecyclerView rows = sign.findViewById(R.id.recycler_view);
        // The list fills after a request, so this waits until at least the header row exists.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        View header = Screens.row(rows, 0);
        String shown = texts(header);
        assertTrue(shown, shown.contains("860") && shown.contains("2次") && shown.contains("12次"));

        TextView button = header.findViewById(R.id.btn_sign_login);
        button.performClick();
        assertTrue(waitFor(() -> "成功获得10积分".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(requested("POST", "/papi/u/v1/customer/sign/create"));
        assertEquals("今天已获得10分", button.getText().toString());
        assertEquals("870", ((TextView) header.findViewById(R.id.txt_jifen)).getText().toString());
    }

    /** Recreated (e.g. on rotation), the screen keeps one sign page. */
    @Test
    public void recreatedKeepsOnePage() throws Exception {
        signIn();
        SignActivity sign = recreated(SignActivity.class, new Intent(app, SignActivity.class));
        // One child means recreation did not stack a second sign page on the restored one.
        assertEquals(1, ((ViewGroup) sign.findViewById(R.id.content_)).getChildCount());
    }
}
