/*
 * Edits one profile field picked by the int extra (1 nickname, 2 email, 3 signature), prefilled
 * from the string extra. On save the trimmed text goes into a ChangeUserInfoForm with only that
 * field set and is sent for the stored user's id. The returned UserInfo then replaces the cached
 * one and the screen closes.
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

public class InputAccountInfoActivity extends BaseActivity {
    public static final String INPUT_TYPE_VALUE = "input_type_value";
    public static final String INPUT_TYPE_NUMBER = "input_type_number";
    private EditText etInputAccount;
    private String inputValue;
    private int inputTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.MyProfile);
        setContentView(R.layout.activity_input_account);
        inputValue = getIntent().getStringExtra(INPUT_TYPE_VALUE);
        // Any other tag, including the default 0, sets no toolbar title and later puts no field
        // into the form.
        inputTag = getIntent().getIntExtra(INPUT_TYPE_NUMBER, 0);
        etInputAccount = (EditText) findViewById(R.id.etInputAccount);
        etInputAccount.setText(inputValue);
        if (inputTag == 1) {
            initToolBar("更新昵称", getString(R.string.btn_save));
        } else if (inputTag == 2) {
            initToolBar("更新邮箱", getString(R.string.btn_save));
        } else if (inputTag == 3) {
            initToolBar("更新签名", getString(R.string.btn_save));
            if (TextUtils.isEmpty(inputValue)) {
                etInputAccount.setHint("请输入个性签名！");
            }
        }
    }

    @Override
    protected void onRightButtonClicked() {
        // Trimming makes a whitespace-only entry count as empty, so "   " shows the field's prompt
        // toast and nothing is sent.
        String text = etInputAccount.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            if (inputTag == 1) {
                Utils.showToast(InputAccountInfoActivity.this, getString(R.string.hint_edit_nickname));
            } else if (inputTag == 2) {
                Utils.showToast(InputAccountInfoActivity.this, "请输入邮箱！");
            } else if (inputTag == 3) {
                Utils.showToast(InputAccountInfoActivity.this, "请输入个性签名！");
            }
            return;
        }

        final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        ChangeUserInfoForm form = new ChangeUserInfoForm();
        if (inputTag == 1) {
            form.name = text;
        } else if (inputTag == 2) {
            form.customer_email = text;
        } else if (inputTag == 3) {
            form.personalized_signature = text;
        }

        closeKeyBoard();
        showProgress();
        Api.getService()
                .changeUserInfo(userInfo.user_id, form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(InputAccountInfoActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissProgress();
                        // Saving the server's copy keeps the application's cached user in step
                        // with the change before the screen closes.
                        WccApplication.getInstance().saveUserInfo(userInfo);
                        finish();
                    }
                });
    }
}
