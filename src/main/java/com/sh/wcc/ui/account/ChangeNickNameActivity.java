/*
 * Lets the logged-in user edit their display name. onCreate pre-fills the field with the current
 * user_name. initViews rejects empty text with a hint and otherwise sends the text as
 * ChangeUserInfoForm.name to updateUserInfo, with NickNameCallback receiving the reply.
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

public class ChangeNickNameActivity extends BaseActivity {

    private EditText nickNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        setTitleBar(getString(R.string.change_nickname), R.drawable.btn_main_ok);

        nickNameEdit = (EditText) findViewById(R.id.nickName);

        String currentUserName = WccApplication.getInstance().getUserInfo().user_name;
        if(!TextUtils.isEmpty(currentUserName)) {
            nickNameEdit.setText(currentUserName);
            // Places the cursor after the last character, so typing continues the existing name.
            nickNameEdit.setSelection(currentUserName.length());
        }
    }

    @Override
    protected void initViews() {
        String userName = nickNameEdit.getText().toString();

        // An empty field only shows a hint toast; no request is sent.
        if(TextUtils.isEmpty(userName)){
            ToastUtils.showToast(this, getString(R.string.hint_edit_nickname));
        } else {
            UserInfo userInfo = WccApplication.getInstance().getUserInfo();

            ChangeUserInfoForm request = new ChangeUserInfoForm();
            request.name = userName;

            // The keyboard is hidden and progress is shown before the asynchronous update is
            // issued.
            hideKeyboard();
            showProgressDialog();
            ApiClient.getInstance().updateUserInfo(userInfo.user_id, request, new NickNameCallback(this));
        }
    }
}
