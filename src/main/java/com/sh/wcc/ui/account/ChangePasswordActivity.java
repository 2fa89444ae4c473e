/*
 * Collects the current password, a new one and a repeat of it, then submits them together to
 * updateUserInfo for the logged-in user. initViews checks the three fields in order and stops at
 * the first empty one with a matching hint toast. Only when all three are filled does it build a
 * ChangeUserInfoForm, hide the keyboard, show progress and pass the reply to
 * PasswordChangeCallback.
 */
package com.sh.wcc.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.ChangeUserInfoForm;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.ui.BaseActivity;

public class ChangePasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitleBar(getString(R.string.change_password), R.drawable.btn_main_save);

        oldPasswordEdit = (EditText) findViewById(R.id.ord_password);
        newPasswordEdit = (EditText) findViewById(R.id.password);
        repeatPasswordEdit = (EditText) findViewById(R.id.re_password);
    }

    @Override
    protected void initViews() {
        String oldPassword = oldPasswordEdit.getText().toString();
        // The checks run old, then new, then repeat. With the old field filled and the new one
        // empty, for example, the hint_edit_password toast appears and the repeat field is not
        // read.
        if(TextUtils.isEmpty(oldPassword)){
            ToastUtils.showToast(ChangePasswordActivity.this, getString(R.string.hint_edit_ord_password));
        } else {
            String newPassword = newPasswordEdit.getText().toString();
            if(TextUtils.isEmpty(newPassword)){
                ToastUtils.showToast(ChangePasswordActivity.this, getString(R.string.hint_edit_password));
            } else {
                String repeatPassword = repeatPasswordEdit.getText().toString();
                if(TextUtils.isEmpty(repeatPassword)){
                    ToastUtils.showToast(ChangePasswordActivity.this, getString(R.string.hint_edit_repeat_password));
                } else {
                    UserInfo userInfo = WccApplication.getInstance().getUserInfo();

                    ChangeUserInfoForm request = new ChangeUserInfoForm();
                    // All three values travel in one form, as current_password, password and
                    // confirmation.
                    request.current_password = oldPassword;
                    request.password = newPassword;
                    request.confirmation = repeatPassword;

                    hideKeyboard();
                    showProgressDialog();
                    ApiClient.getInstance().updateUserInfo(userInfo.user_id, request, new PasswordChangeCallback(this));
                }
            }
        }
    }

}
