/*
 * Signs a user in with a mobile number and password, or through WeChat, Weibo or QQ. Password
 * logins build a LoginForm and go through login(), which shows progress and sends the form with a
 * LoginCallback. Social buttons first record loginType and hand socialListener, a
 * LoginShareListener built from this activity, to the provider. onActivityResult forwards results
 * to the QQ and Weibo managers. A successful RegisterActivity result (request 1) logs a
 * login_success event with loginType, sets RESULT_OK and finishes.
 */
package com.sh.wcc.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.DeviceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.widget.CleanableEditText;
import com.sh.wconcept.share.QQShare;
import com.sh.wconcept.share.ShareListener;
import com.sh.wconcept.share.ShareManager;
import com.sh.wconcept.share.WechatShare;

public class LoginActivity extends BaseActivity {

    private CleanableEditText mobileEdit;
    private CleanableEditText passwordEdit;

    /**
     * Sign type sent with each request and reported in the login_success event. It is "normal" for
     * password logins, or a social.type value set by a provider button before that provider's
     * login starts.
     */
    public String loginType = "normal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileEdit = (CleanableEditText) findViewById(R.id.mobile);
        passwordEdit = (CleanableEditText) findViewById(R.id.password);
    }

    private void login(LoginForm request) {
        showProgressDialog();
        // LoginCallback receives the form as well as the activity.
        ApiClient.getInstance().login(request, new LoginCallback(this, request));
    }

    /**
     * Builds a social form from the provider's id, name and avatar. It uses whatever loginType the
     * last provider button stored.
     */
    private void loginSocial(String socialId, String name, String avatar){
        LoginForm request = new LoginForm();
        request.nickname = name;
        request.social_id = socialId;
        request.avatar = avatar;
        request.sign_type = loginType;

        request.device_type = DeviceUtils.getDeviceType();
        request.device_uid = DeviceUtils.getDeviceUid(this);

        login(request);
    }

    public void onClickLogin(View view) {
        String mobile = mobileEdit.getText().toString();
        if(TextUtils.isEmpty(mobile)) {
            ToastUtils.showToast(LoginActivity.this, getString(R.string.hint_mobile));
        } else {
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(LoginActivity.this, getString(R.string.hint_sign_in_password));
            } else {
                // Reset to "normal" because an earlier social attempt may have left a social type
                // in the field.
                loginType = "normal";
                LoginForm request = new LoginForm();
                request.mobile =  mobile;
                request.password = password;
                request.device_type = DeviceUtils.getDeviceType();
                request.device_uid = DeviceUtils.getDeviceUid(this);
                request.sign_type = loginType;

                login(request);
            }
        }
    }

    public void onClickWechatLogin(View view) {
        showProgressDialog();
        // loginType is set before the provider call, so any later form or event sees the provider
        // actually chosen.
        loginType = "social.type.wechat";
        WechatShare.getInstance().login(this, socialListener);
    }

    public void onClickWeiboLogin(View view) {
        showProgressDialog();
        loginType = "social.type.weibo";
        ShareManager.getInstance().login(this, socialListener);
    }

    public void onClickQQLogin(View view) {
        showProgressDialog();
        loginType = "social.type.qq";
        QQShare.getInstance().login(this, socialListener);
    }

    public void onClickRegister(View view) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go to the QQ and Weibo-side managers on every call, so their login flows can
        // receive them; request code 1 is then checked for the registration result.
        QQShare.getInstance().handleActivityResult(requestCode, resultCode, intent);
        ShareManager.getInstance().handleActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK && requestCode == 1) {
            // The event label is a Chinese "login type:" prefix followed by loginType.
            WccApplication.trackEvent(this, "login_success", "登录类型:" + loginType);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Declared below the methods that use it, but field initialisers run before onCreate, so the
     * field is set before any click.
     */
    private ShareListener socialListener = new LoginShareListener(this);

    public void onClickFindPw(View view) {
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    public void onClickClose(View view) {
        finish();
    }

}
