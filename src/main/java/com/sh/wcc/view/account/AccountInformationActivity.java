/*
 * Shows the signed-in user's profile (avatar, name, group, mobile) and routes taps to the screens
 * that edit it. The fields are filled from the user cached in WccApplication on every resume
 * rather than once in onCreate, so values saved by the screens opened from here show up when the
 * user comes back. The click handlers are wired by name from the layout, and results from the
 * screens started for a result are not read here.
 */
package com.sh.wcc.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.address.AddressListActivity;
import com.sh.wcc.view.settings.LogOutAccountActivity;

public class AccountInformationActivity extends BaseActivity {
    private TextView  tvMyClass,tvPhoneBinding,nickName_head;
    private ImageView avatarView;
    private static final int REQUEST_PHOTO_CUT = 3; // 剪切
    public static final int REQUEST_UPDATE_PASSWORD = 4;
    private static final int REQUEST_PHOTO_CAMERA = 1; // 拍照
    private static final int REQUEST_PHOTO_GALLERY = 2; // 相册
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.MyProfile);
        setContentView(R.layout.activity_account_information);

        initToolBar(getString(R.string.my_profile));
        avatarView = findViewById(R.id.avatar);
        nickName_head = findViewById(R.id.nickName_head);
        tvMyClass = findViewById(R.id.tvMyClass);
        tvPhoneBinding = findViewById(R.id.tvPhoneBinding);
    }

    /**
     * Re-reading here, not in onCreate, means edits saved by a child screen through saveUserInfo
     * appear as soon as that screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData(){
        // A signed-in user is required: a null from getUserInfo would throw at the next line.
        final UserInfo userInfo = WccApplication.getInstance().getUserInfo();
        // Falls back to the default user icon when there is no avatar URL and asks for a 200 by
        // 200 image.
        GlideHelper.loadImage(avatarView, userInfo.user_avatar, R.drawable.default_user_icon,
                200, 200);
        nickName_head.setText(userInfo.user_name);
        tvMyClass.setText(userInfo.getGroupName());
        tvPhoneBinding.setText(userInfo.mobile);
    }

    public void onClickMyClass(View view){
        Intent intent = new Intent(AccountInformationActivity.this, MyClassActivity.class);
        // Tags the visit with the source "mypage_member" so MyClassActivity can tell where it was
        // opened from.
        intent.putExtra(BaseActivity.SOURCE,"mypage_member");
        startActivity(intent);
    }


    public void onclickAddressManage(View view){
        Intent intent = new Intent(this, AddressListActivity.class);
        // Unlike onClickAddress below, this entry passes the "intent_me_center" flag as true, so
        // the address list can tell the two entries apart.
        intent.putExtra("intent_me_center",true);
        startActivity(intent);
    }
    public void onClickPhoneBinding(View view) {
    }

    public void onClickChangePassword(View view) {
        // Started with request code 4, but onActivityResult here ignores it, and the refresh comes
        // from onResume.
        startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUEST_UPDATE_PASSWORD);
    }
    public void onClickHeadImageView(View view) {
        startActivity(new Intent(this, MyInformationActivity.class));
    }

    public void onClickLogtouAccount(View view) {
        startActivityForResult(new Intent(this, LogOutAccountActivity.class), 100);
    }

    public void onClickAddress(View v) {
        startActivity(new Intent(AccountInformationActivity.this, AddressListActivity.class));
    }

    /**
     * Both request codes, 4 and 100, arrive here and are dropped, so no result from a child screen
     * changes this screen directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
