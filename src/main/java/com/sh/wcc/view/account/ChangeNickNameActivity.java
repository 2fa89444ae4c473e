/*
 * Lets the user edit their nickname and send it to the server as the name field of a
 * ChangeUserInfoForm. The field is prefilled from the cached user, and the right toolbar button
 * validates the text before making the request. On success the user returned by the server
 * replaces the cached one, and the screen closes with RESULT_OK. On failure the server's message
 * is shown and the screen stays open.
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

public class ChangeNickNameActivity extends BaseActivity {
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.UpdateNickname);
        setContentView(R.layout.activity_change_nickname);

        initToolBar(getString(R.string.change_nickname), "\u786e\u8ba4");
        editText = (EditText) findViewById(R.id.nickName);

        // Prefills only a non-empty name and puts the cursor at its end, so typing appends to the
        // name.
        String oldNickName = WccApplication.getInstance().getUserInfo().user_name;
        if (!TextUtils.isEmpty(oldNickName)) {
            editText.setText(oldNickName);
            editText.setSelection(oldNickName.length());
        }
    }

    @Override
    protected void onRightButtonClicked() {
        final String nickName = editText.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            Utils.showToast(this, getString(R.string.hint_edit_nickname));
            return;
        }

        // The first check catches an empty field, and this one catches blanks only: "  " trims to
        // "" and is rejected. The untrimmed text is what gets sent, so " Amy " keeps its spaces.
        if (TextUtils.isEmpty(nickName.trim())) {
            Utils.showToast(this, getString(R.string.hint_edit_nickname));
            return;
        }

        final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        final ChangeUserInfoForm changeUserInfoForm = new ChangeUserInfoForm();
        changeUserInfoForm.name = nickName;

        // Hides the keyboard before the progress dialog so it does not stay over the dialog.
        closeKeyBoard();
        showProgress();

        // bindToLifecycle drops the response if the activity is destroyed first, so the callbacks
        // never touch a dead screen.
        Api.getService().changeUserInfo(userInfo.user_id, changeUserInfoForm)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(ChangeNickNameActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo result) {
                        dismissProgress();
                        // Caching the server's copy is what lets AccountInformationActivity show
                        // the new name when it resumes.
                        WccApplication.getInstance().saveUserInfo(result);

                        Utils.showToast(ChangeNickNameActivity.this, getString(R.string.change_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
