/*
 * Changes the user's password by sending the current password, the new one and its confirmation in
 * a ChangeUserInfoForm to the same user-update endpoint the nickname screen uses. The save button
 * checks the three fields in order and stops at the first empty one, and only then makes the
 * request. On success the returned user is cached and the screen closes. On failure the server's
 * message is shown and what was typed is kept.
 */
package com.sh.wcc.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.ChangeUserInfoForm;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;

public class ChangePasswordActivity extends BaseActivity {
    /**
     * In layout order these are the current password, the new password and the repeated new
     * password.
     */
    private EditText ordPasswordEditText, passwordEditText, rePasswordEditText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setObject_type(EventManager.ChangePassword);
        setContentView(R.layout.activity_change_password);

        initToolBar(getString(R.string.change_password), getString(R.string.btn_save));
        ordPasswordEditText = (EditText) findViewById(R.id.ord_password);
        passwordEditText = (EditText) findViewById(R.id.password);
        rePasswordEditText = (EditText) findViewById(R.id.re_password);
    }
    @Override
    protected void onRightButtonClicked() {
        final String oldPassword = ordPasswordEditText.getText().toString();
        // Each check only rejects an empty string, so a password of spaces passes. The new and
        // repeated values are not compared here, and both are sent as typed.
        if (TextUtils.isEmpty(oldPassword)) {
            Utils.showToast(this, getString(R.string.hint_edit_ord_password));
            return;
        }

        final String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(this, getString(R.string.hint_edit_password));
            return;
        }

        final String rePassword = rePasswordEditText.getText().toString();
        if (TextUtils.isEmpty(rePassword)) {
            Utils.showToast(this, getString(R.string.hint_edit_repeat_password));
            return;
        }

        final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        // Only the three password fields are set on the form, so the nickname and other fields
        // keep their defaults.
        final ChangeUserInfoForm changeUserInfoForm = new ChangeUserInfoForm();
        changeUserInfoForm.current_password = oldPassword;
        changeUserInfoForm.password = password;
        changeUserInfoForm.confirmation = rePassword;
        closeKeyBoard();
        showProgress();

        // Keyed by the cached user_id, which must be present. bindToLifecycle drops the reply if
        // the activity is destroyed first.
        Api.getService().changeUserInfo(userInfo.user_id, changeUserInfoForm)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        // The screen stays open with the fields filled, so the user can correct
                        // them and press save again.
                        Utils.showToast(ChangePasswordActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissProgress();
                        // The callback parameter shadows the outer userInfo, so the server's copy
                        // is what gets cached.
                        WccApplication.getInstance().saveUserInfo(userInfo);
                        Utils.showToast(ChangePasswordActivity.this, getString(R.string.change_success));
                        // No setResult call comes before finish, so the caller that started this
                        // screen with REQUEST_UPDATE_PASSWORD gets the default RESULT_CANCELED
                        // even on success.
                        finish();
                    }
                });
    }
}
