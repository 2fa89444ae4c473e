/*
 * Drives the login and find-password screens against the backend stub and checks both the toasts
 * and the request bodies. SMS login checks the empty-phone and empty-code prompts, sends the SMS
 * after an image code is entered, then logs in and stores the token and user. Password login
 * reuses the same fields and submit button after switching mode. Find password sends an SMS of the
 * forget-password kind, rejects mismatched passwords, then resets the password.
 */
package com.sh.wcc.view.account;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.stub.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login (SMS code and password) and find password, through the app's own screens against the stand-in. */
public class LoginActivityTest extends AppTest {

    /**
     * Returns the body of the first recorded request with this method and path, or null if none
     * was made.
     */
    private String body(String method, String path) {
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return r.body;
            }
        }
        return null;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLogin() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        View sns = login.findViewById(R.id.sns_layout);
        // Scrolls the SNS block into view, so the next line checks that it, the checkbox and the
        // policy button all fit on screen together.
        sns.requestRectangleOnScreen(new Rect(0, 0, sns.getWidth(), sns.getHeight()), true);
        assertTrue(onScreen(login.findViewById(R.id.checkbox)) && onScreen(login.findViewById(R.id.policy_button)) && onScreen(sns));

        login.findViewById(R.id.btnVoiceCodeLogin).performClick();
        // The phone number is validated first; with it empty, the press only shows this toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile, "13800138000");
        login.findViewById(R.id.btnVoiceCodeLogin).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Both presses were rejected by validation, so no login has happened.
        assertFalse(WccApplication.isLogin());

        // The image code is filled in before asking for the SMS.
        type(login, R.id.img_verify_code_text, "ab12");
        login.findViewById(R.id.repeat_send_btn).performClick();
        assertTrue(waitFor(() -> requested("POST", "/m/wccapi/session/sendSmsV2")));
        // The SMS request carries the typed mobile number in its JSON body.
        assertTrue(body("POST", "/m/wccapi/session/sendSmsV2").contains("\"mobile\":\"13800138000\""));

        type(login, R.id.verify_code_view, "1234");
        login.findViewById(R.id.btnVoiceCodeLogin).performClick();
        // A successful login finishes the screen, so waiting for that means the login request has
        // completed.
        assertTrue(waitFor(login::isFinishing));
        assertTrue(body("POST", "/papi/p/v1/customer/user/login").contains("\"verification\":\"1234\""));
        assertTrue(WccApplication.isLogin());
        // token-1001 is the token in the stub's login answer, stored under AUTH_TOKEN_WCC_V1.
        assertEquals("token-1001", StorageManager.getString(app, "AUTH_TOKEN_WCC_V1"));
        assertEquals("13800138000", WccApplication.getInstance().getUserInfo().mobile);
    }

    @Test
    public void passwordLogin() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // In password mode the same verify_code_view field holds the password, and the same button
        // submits it.
        login.findViewById(R.id.password_login).performClick();

        type(login, R.id.mobile, "13800138000");
        login.findViewById(R.id.btnVoiceCodeLogin).performClick();
        // The phone is filled but the password is empty, so this prompt appears.
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.verify_code_view, "secret1");
        login.findViewById(R.id.btnVoiceCodeLogin).performClick();
        assertTrue(waitFor(login::isFinishing));
        String sent = body("POST", "/papi/p/v1/customer/user/login");
        // A password login sends the password with sign_type "normal".
        assertTrue(sent, sent.contains("\"password\":\"secret1\"") && sent.contains("\"sign_type\":\"normal\""));
        assertTrue(WccApplication.isLogin());
    }

    @Test
    public void findPassword() throws Exception {
        final FindPasswordActivity find = start(FindPasswordActivity.class, new Intent(app, FindPasswordActivity.class));
        type(find, R.id.mobile, "13800138000");
        type(find, R.id.img_verify_code_text, "ab12");
        find.findViewById(R.id.repeat_send_btn).performClick();
        assertTrue(waitFor(() -> requested("POST", "/m/wccapi/session/sendSmsV2")));
        // The SMS body names the forget-password verification kind rather than the login one.
        assertTrue(body("POST", "/m/wccapi/session/sendSmsV2").contains("forgetpassword-verification"));

        type(find, R.id.verify_code_view, "1234");
        // This first press submits the code, before the new passwords are typed.
        find.findViewById(R.id.btnVoiceCodeLogin).performClick();
        type(find, R.id.passwordEditText, "newpass1");
        type(find, R.id.rePasswordEditText, "newpass2");
        find.findViewById(R.id.btnVoiceCodeLogin).performClick();
        // The two passwords differ, so this press only shows the mismatch toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(find, R.id.rePasswordEditText, "newpass1");
        find.findViewById(R.id.btnVoiceCodeLogin).performClick();
        // With matching passwords the reset goes through and the screen finishes.
        assertTrue(waitFor(find::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        String sent = body("POST", "/m/wccapi/session/forgetPassword");
        // The body carries the SMS code as verification and the repeated password as confirmation.
        assertTrue(sent, sent.contains("\"verification\":\"1234\"") && sent.contains("\"confirmation\":\"newpass1\""));
    }
}
