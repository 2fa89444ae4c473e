/*
 * Opens the My-tab coupon list and waits for a coupon from the stub's answer, then adds a coupon
 * by code. An empty code is refused with a toast. A filled code is posted as coupon_code, followed
 * by a success toast and a fresh request for the available coupons.
 */
package com.sh.wcc.view.account.coupon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

/** My coupons (from the My tab): the unused list and adding a coupon by its code. */
public class CouponListMyActivityTest extends AppTest {

    @Test
    public void listAndAddACode() throws Exception {
        signIn();
        Activity coupons = start(CouponListMyActivity.class, new Intent(app, CouponListMyActivity.class));
        assertTrue(waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("满300减50")));

        coupons.findViewById(R.id.btn_add_coupon).performClick();
        assertEquals("请输入有效的优惠券码", ShadowToast.getTextOfLatestToast());

        // Clearing the log lets the later requested check match only a fetch made after the add,
        // not the list's first load.
        stub.clearRequests();
        ((EditText) coupons.findViewById(R.id.coupon_number)).setText("NEW20");
        coupons.findViewById(R.id.btn_add_coupon).performClick();
        assertTrue(waitFor(() -> "恭喜领取成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(last("POST", "/papi/u/v2/promotion/coupon/add").body.contains("\"coupon_code\":\"NEW20\""));
        // the list is asked again so the new coupon shows
        assertTrue(waitFor(() -> requested("GET", "/papi/u/v1/promotion/rule/coupons/available")));
    }
}
