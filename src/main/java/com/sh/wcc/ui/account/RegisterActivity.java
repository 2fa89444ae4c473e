/*
 * Registers an account in two steps. onClickSend checks the mobile number and the policy checkbox,
 * then asks the API to send an SMS code. onClickRegister checks the code and, while the password
 * area is visible, both passwords, then submits a LoginForm built from the inputs and from device
 * and app details. An optional serialized "login_form" extra carries social login data; when it is
 * present, the SMS type is "social_login" and its nickname, social id, avatar and sign type are
 * copied into the registration. Otherwise the SMS type is "signup-verification" and sign_type is
 * "normal".
 */
package com.sh.wcc.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.util.DeviceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.SendSMSForm;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.widget.CleanableEditText;

public class RegisterActivity extends BaseActivity {

    private CleanableEditText mobileInput;
    private CleanableEditText verifyInput;
    private CleanableEditText passwordInput;
    private CleanableEditText rePasswordInput;
    private CheckBox policyCheckBox;

    /**
     * Null for a plain signup; when set, it decides both the SMS type and which identity fields go
     * into the registration.
     */
    private LoginForm loginForm;

    View sendLayout;
    View registerLayout;
    TextView mobileText;
    View inputLayout;
    Button repeatSendButton;

    /**
     * Start value of the resend countdown, in seconds; the handler is created once per activity
     * instance with a reference to it.
     */
    int countdownSeconds = 60;
    Handler handler = new CountdownHandler(this);

    public void onClickClose(View v) {
        finish();
    }

    public void onClickRegister(View v) {
        String verifyCode = verifyInput.getText().toString();

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(this, getString(R.string.hint_verify_number));
            return;
        }

        String password = passwordInput.getText().toString();
        String rePassword = rePasswordInput.getText().toString();

        // The password fields are checked only while the input layout is visible; when it is
        // hidden, their contents, possibly empty, are still sent as password and confirmation.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(this, getString(R.string.toast_input_password));
                return;
            }

            if (TextUtils.isEmpty(rePassword)) {
                ToastUtils.showToast(this, getString(R.string.toast_input_re_password));
                return;
            }

            // Exact string comparison, so "abc" and "abc " count as different.
            if (!password.equals(rePassword)) {
                ToastUtils.showToast(this, getString(R.string.toast_password_not_same));
                return;
            }
        }

        LoginForm register = new LoginForm();
        // A social signup keeps the identity the social login already supplied, and a plain signup
        // is marked "normal".
        if (loginForm != null) {
            register.nickname = loginForm.nickname;
            register.social_id = loginForm.social_id;
            register.avatar = loginForm.avatar;
            register.sign_type = loginForm.sign_type;
        } else {
            register.sign_type = "normal";
        }

        register.device_type = DeviceUtils.getDeviceType();
        register.device_uid = DeviceUtils.getDeviceUid(this);

        // The mobile number is read again from the field here, not taken from the number the code
        // was sent to.
        register.mobile = mobileInput.getText().toString();
        register.verification = verifyCode;
        register.password = password;
        register.confirmation = rePassword;
        register.download_market = getChannel();
        register.app_version = getVersionName();
        register.phone_type = getDeviceModel();
        register.phone_system_version = getOsVersion();

        hideKeyboard();

        // The progress dialog appears before the asynchronous request, and the callback also
        // receives the submitted form.
        showProgressDialog();

        ApiClient.getInstance().register(register, new RegisterCallback(this, register));
    }

    public void onClickSend(View v) {

        String mobile = mobileInput.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(this, getString(R.string.hint_mobile));
            return;
        }

        // The checkbox starts checked in onCreate, so this check only stops the user if they
        // untick it.
        if (!policyCheckBox.isChecked()) {
            ToastUtils.showToast(this, getString(R.string.check_policy));
            return;
        }

        hideKeyboard();

        showProgressDialog();

        SendSMSForm smsForm = new SendSMSForm();
        smsForm.device_type = DeviceUtils.getDeviceType();
        smsForm.device_uid = DeviceUtils.getDeviceUid(this);
        smsForm.mobile = mobile;

        // The same screen serves both flows, and the server is told which one through the SMS
        // type.
        if (loginForm == null) {
            smsForm.type = "signup-verification";
        } else {
            smsForm.type = "social_login";
        }

        ApiClient.getInstance().sendSms(smsForm, new SendCodeCallback(this, mobile));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        // view_type defaults to 1; only 2 swaps the background.
        if (getIntent().getIntExtra("view_type", 1) == 2) {
            findViewById(R.id.layout).setBackgroundResource(R.drawable.bg_find_pw);
        }

        loginForm = (LoginForm) getIntent().getSerializableExtra("login_form");

        sendLayout = findViewById(R.id.sendLayout);
        // The screen always opens on the send step, with the register step hidden.
        sendLayout.setVisibility(View.VISIBLE);

        registerLayout = findViewById(R.id.rigisterLayout);
        registerLayout.setVisibility(View.GONE);

        mobileInput = (CleanableEditText) findViewById(R.id.mobile);
        mobileText = (TextView) findViewById(R.id.mobileText);
        verifyInput = (CleanableEditText) findViewById(R.id.verify_number);
        passwordInput = (CleanableEditText) findViewById(R.id.password);
        rePasswordInput = (CleanableEditText) findViewById(R.id.re_password);

        policyCheckBox = (CheckBox) findViewById(R.id.checkbox);
        policyCheckBox.setChecked(true);

        repeatSendButton = (Button) findViewById(R.id.repeat_send_btn);

        inputLayout = findViewById(R.id.input_layout);

        TextView policyButton = (TextView) findViewById(R.id.policy_button);
        policyButton.setOnClickListener(new PolicyLinkListener(this));

    }
}
