/*
 * Resets a forgotten password in two steps. onClickSend requests an SMS verification code for the
 * entered mobile number, and FindPasswordSendCallback receives that number. onClickConfirm then
 * submits the code and the new password through resetPassword, with FindPasswordResetCallback
 * receiving the reply. The screen starts with sendLayout visible and registerLayout hidden. The
 * views and countdown fields are package-private, so classes in the same package, such as the
 * callbacks and CountdownHandler, can reach them.
 */
package com.sh.wcc.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.util.DeviceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.SendSMSForm;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.widget.CleanableEditText;

public class FindPasswordActivity extends BaseActivity {

    View sendLayout;
    View registerLayout;

    TextView mobileText;

    Button repeatSendButton;

    private CleanableEditText mobileEdit;
    private CleanableEditText verifyEdit;
    private CleanableEditText passwordEdit;
    private CleanableEditText repeatPasswordEdit;

    /**
     * Seconds value, starting at 60, kept next to CountdownHandler, which is constructed with this
     * activity.
     */
    int countdownSeconds = 60;

    Handler countdownHandler = new CountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        sendLayout = findViewById(R.id.sendLayout);
        // Initial state: only the send step is shown.
        sendLayout.setVisibility(View.VISIBLE);
        registerLayout = findViewById(R.id.rigisterLayout);
        registerLayout.setVisibility(View.GONE);

        mobileEdit = (CleanableEditText) findViewById(R.id.mobile);
        mobileText = (TextView)findViewById(R.id.mobileText);
        verifyEdit = (CleanableEditText) findViewById(R.id.verify_number);
        passwordEdit = (CleanableEditText) findViewById(R.id.password);
        repeatPasswordEdit = (CleanableEditText) findViewById(R.id.re_password);

        repeatSendButton = (Button) findViewById(R.id.repeat_send_btn);
    }

    public void onClickClose(View view) {
        finish();
    }

    public void onClickConfirm(View view) {
        LoginForm request = new LoginForm();
        request.mobile =  mobileEdit.getText().toString();
        request.verification = verifyEdit.getText().toString();
        request.password = passwordEdit.getText().toString();
        request.confirmation = repeatPasswordEdit.getText().toString();

        // The device type and uid accompany the reset request just as they do the SMS request.
        request.device_type = DeviceUtils.getDeviceType();
        request.device_uid = DeviceUtils.getDeviceUid(this);

        // Checked in order: code, password, repeat, then equality; the first failure shows its
        // toast and nothing is sent. The mobile field is not checked in this method.
        if(TextUtils.isEmpty(request.verification)){
            ToastUtils.showToast(FindPasswordActivity.this, getString(R.string.hint_verify_number));
        } else if(TextUtils.isEmpty(request.password)){
            ToastUtils.showToast(FindPasswordActivity.this, getString(R.string.hint_password));
        } else if(TextUtils.isEmpty(request.confirmation)){
            ToastUtils.showToast(FindPasswordActivity.this, getString(R.string.hint_re_password));
        } else if(!request.password.equals(request.confirmation)){
            ToastUtils.showToast(FindPasswordActivity.this, getString(R.string.toast_password_not_same));
        } else {
            hideKeyboard();
            showProgressDialog();
            ApiClient.getInstance().resetPassword(request, new FindPasswordResetCallback(this));
        }
    }

    public void onClickSend(View view) {
        String mobile = mobileEdit.getText().toString();
        if(TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(FindPasswordActivity.this, getString(R.string.hint_mobile));
        } else {
            hideKeyboard();
            showProgressDialog();

            SendSMSForm request = new SendSMSForm();
            request.device_type = DeviceUtils.getDeviceType();
            request.device_uid = DeviceUtils.getDeviceUid(this);
            request.mobile = mobile;
            // Fixed type value for this flow; the number is also handed to
            // FindPasswordSendCallback along with this activity.
            request.type = "forgetpassword-verification";

            ApiClient.getInstance().sendSms(request, new FindPasswordSendCallback(this, mobile));
        }
    }

}
