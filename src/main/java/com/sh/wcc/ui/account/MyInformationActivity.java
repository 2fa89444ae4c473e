/*
 * Shows and edits the logged-in user's profile. The avatar, mobile and nickname are redrawn from
 * the cached UserInfo in every onResume, so changes made on the nickname screen appear on return.
 * Tapping the avatar requests storage and camera permission on API 23 and later, then opens a
 * photo-option dialog backed by PhotoOptionListener; takePhoto and pickPhoto are the
 * package-visible entry points for the two sources. Results then chain: request 1 (camera) or 2
 * (gallery) feeds cropAvatar, and request 3 (crop) uploads croppedFile with AvatarUploadCallback.
 * The camera file name is carried through saved instance state.
 */
package com.sh.wcc.ui.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.StorageUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.address.AddressListActivity;
import com.sh.wcc.ui.crop.ImageCropper;
import com.squareup.picasso.Picasso;

import java.io.File;

import retrofit.mime.TypedFile;
import runtime.permission.request.helper.PermissionHelper;

public class MyInformationActivity extends BaseActivity {

    private ImageView avatarView;
    private TextView mobileText;
    private TextView nickNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        setTitle(getString(R.string.my_profile));

        avatarView = (ImageView) findViewById(R.id.avatar);
        mobileText = (TextView) findViewById(R.id.mobile);
        nickNameText = (TextView) findViewById(R.id.nickName);
        if (savedInstanceState != null) {
            // Restores the camera target name, because the activity can be recreated while the
            // camera is in front, and request 1 needs the name to rebuild the file.
            captureFileName = savedInstanceState.getString("captureFileName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("captureFileName", captureFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyStatusBarTheme();
    }

    final void applyStatusBarTheme(){
        UserInfo userInfo = WccApplication.getInstance().getUserInfo();

        // An empty user_avatar falls back to the default_camera drawable. Otherwise the remote URL
        // is requested with default_user_icon supplied as a drawable.
        if(TextUtils.isEmpty(userInfo.user_avatar)){
            Picasso.a(this).a(R.drawable.default_camera).a().c().a(avatarView);
        } else {
            Picasso.a(this).a(userInfo.user_avatar).a(R.drawable.default_user_icon).b(R.drawable.default_user_icon).a(200, 200).c().a(avatarView);
        }
        mobileText.setText(userInfo.mobile);
        nickNameText.setText(userInfo.user_name);
    }

    public void onClickAvatar(View view) {
        // Runtime permissions are requested only from API 23; older versions open the dialog
        // directly.
        if (Build.VERSION.SDK_INT >= 23){
            PermissionHelper.with(this).requestCode(100).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).request();
        } else {
            initScreenSize();
        }
    }

    private void initScreenSize(){
        DialogUtil.createListDialog(this, "", getResources().getStringArray(R.array.select_photo_option), new PhotoOptionListener(this)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // granted is true only if at least one result exists and every result is
        // PERMISSION_GRANTED. For example, [GRANTED, DENIED] gives false, and an empty array
        // counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (requestCode == 100 && granted) {
            initScreenSize();
        }
    }

    private File avatarFile;
    private String captureFileName;

    final void takePhoto(){
        // The millisecond prefix gives each capture its own file name, and the name is kept for
        // the result of request 1.
        captureFileName = System.currentTimeMillis() + "user_avatar.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera to write the image to this file in the storage directory
        // rather than return it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getStorageDir(), captureFileName)));
        startActivityForResult(intent, 1);
    }

    final void pickPhoto(){
        Intent getImageByalbum = new Intent(Intent.ACTION_PICK);
        getImageByalbum.setType("image/*");
        startActivityForResult(getImageByalbum, 2);
    }

    private File croppedFile;

    private void cropAvatar(Uri imageUri){
        // The crop output always overwrites the same user_avatar.jpg. It is limited to 200 by 200
        // and comes back under request code 3.
        String coutputFileName = "user_avatar.jpg";
        croppedFile = new File(StorageUtils.getStorageDir(), coutputFileName);
        Uri coutputUri = Uri.fromFile(croppedFile);
        new ImageCropper(imageUri)
                .output(coutputUri)
                .withDefaults()
                .withMaxSize(200, 200)
                .start(this, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            // Non-OK results, such as a cancel, are ignored. Request 1 rebuilds the captured file
            // from captureFileName, request 2 crops the picked URI only when data is present, and
            // request 3 uploads the cropped file.
            switch (requestCode) {
                case 1:
                    avatarFile = new File(StorageUtils.getStorageDir(), captureFileName);
                    Uri uriFile = Uri.fromFile(avatarFile);
                    cropAvatar(uriFile);
                    break;
                case 2:
                    if(data !=null){
                        cropAvatar(data.getData());
                    }
                    break;
                case 3:
                    uploadAvatar(croppedFile);
                    break;
            }
        }
    }

    private void uploadAvatar(File file){
        showProgressDialog();
        TypedFile avatarFile = new TypedFile("image/*", file);
        ApiClient.getInstance().uploadAvatar(WccApplication.getInstance().getUserInfo().user_id, avatarFile, new AvatarUploadCallback(this));
    }

    public void onClickChangePassword(View view) {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    public void onClickNickname(View view) {
        startActivity(new Intent(this, ChangeNickNameActivity.class));
    }

    public void onClickAddress(View view) {
        startActivity(new Intent(this, AddressListActivity.class));
    }

}
