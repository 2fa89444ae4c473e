/*
 * Profile screen for the logged-in user: it shows avatar, nickname, email, signature, gender and
 * birthday from the application-wide UserInfo and lets the user change them. The avatar goes from
 * album or camera, through a square crop, to a multipart upload. Gender and birthday are picked in
 * bottom dialogs whose confirm buttons call onRightButtonClicked, which sends the whole form to
 * the server. Nickname, email and signature are edited on another screen, and onResume re-reads
 * UserInfo so the edits show on return. Each successful server reply replaces the stored UserInfo.
 */
package com.sh.wcc.view.account;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.hyphenate.chat.ChatClient;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.ChangeUserInfoForm;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.address.AddressListActivity;
import com.sh.wcc.view.account.address.adapter.SexWheelAdapter;
import com.sh.wcc.view.crop.Crop;
import com.sh.wcc.view.widget.wheel.OnWheelChangedListener;
import com.sh.wcc.view.widget.wheel.WheelView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyInformationActivity extends BaseActivity {

    /**
     * Used two ways: as the suffix of each camera file name and as the full name of the crop
     * output file.
     */
    private final static String PHOTO_FILE_SUFFIX = "user_avatar.jpg";
    /**
     * Request codes that route onActivityResult; they must stay distinct from each other.
     */
    private final static int REQUEST_PHOTO_CAMERA = 1;
    private final static int REQUEST_PHOTO_GALLERY = 2;
    private final static int REQUEST_PHOTO_CUT = 3;
    public final static int REQUEST_UPDATE_PASSWORD = 4;

    private ImageView avatarView;
    private TextView nickNameTv;
    private TextView et_email;
    private TextView personalized_signatureTv;
    private TextView tvTip;
    /**
     * Fixed crop destination set by toCrop; it is the file uploaded once a crop succeeds.
     */
    private File photoFile;
    /**
     * The uncropped source image (a camera shot or a resolved gallery path); it is uploaded
     * instead of photoFile when the crop is cancelled.
     */
    private File tempFile;

    /**
     * Name of the pending camera shot; it is saved in the instance state because the camera app
     * can cause this activity to be recreated before the result comes back.
     */
    private String photoFileName;

    private Dialog selectGenderDialog;
    private Dialog selectDateDialog;

    private TextView tv_gender;
    private TextView tv_timepick;
    /**
     * Labels for the three gender choices; their order in the wheel (secret, male, female) is the
     * index order that onRightButtonClicked maps to the codes 11, 1 and 2.
     */
    private String baomi = "保密";
    private String nan = "男";
    private String nv = "女";
    private WheelView id_gender;
    /**
     * Birthday text as stored in UserInfo, expected as year-month-day with dashes; it seeds the
     * date picker.
     */
    private String mBirth;

    /**
     * Date the picker opens on; it is computed only when the date dialog is first built.
     */
    private int year;
    private int month;
    private int day;
    /**
     * 性别
     */
    private SexWheelAdapter sexWheelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name so onActivityResult can rebuild the file after the
        // activity is recreated.
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        setObject_type(EventManager.MyProfile);
        setContentView(R.layout.activity_my_information);

        initToolBar(getString(R.string.my_profile));
        avatarView = (ImageView) findViewById(R.id.avatar);
        nickNameTv = (TextView) findViewById(R.id.nickName);

        personalized_signatureTv=(TextView) findViewById(R.id.personalized_signature_edit);

        tv_timepick=(TextView) findViewById(R.id.tv_timepick);
        tv_gender=(TextView) findViewById(R.id.tv_gender);

        et_email = (TextView)findViewById(R.id.et_email);
        tvTip = (TextView)findViewById(R.id.tvTip);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is loaded in onResume, not onCreate, so the screen picks up changes made on the
        // edit screens it launches.
        initData();
    }

    private void initData() {

        // Reads the cached profile; every field below comes from it, and it is replaced after each
        // successful upload or edit.
        UserInfo info = WccApplication.getInstance().getUserInfo();
        GlideHelper.loadImage(avatarView, info.user_avatar, R.drawable.default_user_icon, 200, 200);

        // The nickname field is only overwritten with a non-empty name, while the header below is
        // set even when the name is empty.
        if (!TextUtils.isEmpty(info.user_name)) {
            nickNameTv.setText(info.user_name);
        }
        personalized_signatureTv.setText(info.personalized_signature);

        ((TextView)findViewById(R.id.nickName_head)).setText(info.user_name);

        et_email.setText(info.customer_email);
        //性别
        if (info.gender == 11 || info.gender==0) {
            tv_gender.setText(baomi);
        }else {
            if (info.gender == 1) {
                tv_gender.setText(nan);
            }else {
                tv_gender.setText(nv);
            }
        }

        //生日
        mBirth=info.birth;
        tv_timepick.setText(info.birth);

        // The tip is only ever hidden here, never shown again, so it stays as the layout defines
        // it until the profile reports completion.
        if (info.is_completed == 1) {
            tvTip.setVisibility(View.GONE);
        }
    }

    public void onClickAvatar(View view) {
        showDialog();
    }

    /**
     * 调用系统相机拍照权限
     */
    public void showpermissionDialog(){
        String msg ;
        String appName = getString(R.string.app_name);
        msg = "使用" + appName +",需要以下权限:\n访问相机拍照\n\n如果app无法正常使用，请到设置->应用管理->"+appName+"->权限中开启相应的权限";
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), msg, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int id) {
                // Asks the system for the camera permission; a refusal shows this same explanation
                // again, so the dialog keeps coming back until the user grants it or presses the
                // negative button.
                getRxPermissions().request(PermissionHelper.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            showpermissionDialog();
                        }else {
                            toTakePhoto();
                        }
                    }
                });

            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int id) {

            }
        });
    }
    private void showDialog() {
        // The options come from the select_photo_option array; index 0 opens the album and index 1
        // the camera, so reordering that array changes which action runs.
        AlertDialog dialog = DialogHelper.getListDialog(this, "", getResources().getStringArray(R.array.select_photo_option), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        toAlbum();
                        break;
                    case 1:
                        //拍照权限检测
                        boolean isGranted=getRxPermissions().isGranted(PermissionHelper.CAMERA);
                        if(!isGranted){
                            showpermissionDialog();
                        }else {
                            toTakePhoto();
                        }

                        break;
                }
            }
        });
        dialog.show();
    }

    public void onClickNickname(View view) {
        startActivity(new Intent(this, ChangeNickNameActivity.class));
    }


    public void onClickChangePassword(View view) {
        // Started for a result so onActivityResult can tell this request apart; a cancelled
        // password change is ignored there.
        startActivityForResult(new Intent(this, ChangePasswordActivity.class), REQUEST_UPDATE_PASSWORD);

    }

    public void onClickAddress(View view) {

        startActivity(new Intent(this, AddressListActivity.class));

    }

    private void toTakePhoto() {
        // A timestamp prefix gives each shot a new name, e.g. a clock of 1234 ms yields
        // "1234user_avatar.jpg", so earlier shots are not overwritten.
        photoFileName = System.currentTimeMillis() + PHOTO_FILE_SUFFIX;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri uri = null;

        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, new File(SdcardManager.getRootFilePath(), photoFileName).getAbsolutePath());
            uri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            uri = Uri.fromFile(new File(SdcardManager.getRootFilePath(), photoFileName));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, REQUEST_PHOTO_CAMERA);
    }

    private void toAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_GALLERY);
    }

    private void toCrop(Uri uri) {
        // The crop output always goes to the same file under the root path, so each crop replaces
        // the previous one.
        photoFile = new File(SdcardManager.getRootFilePath(), PHOTO_FILE_SUFFIX);
        Uri dest = Uri.fromFile(photoFile);

        // Crops to a square of at most 200 by 200 pixels, which matches the size initData loads
        // the avatar at.
        new Crop(uri).output(dest).asSquare().withMaxSize(200, 200).start(this, REQUEST_PHOTO_CUT);
    }

    /**
     * Resolves the picked image to a file path through the DATA column, stores it in tempFile and
     * previews it; any failure is only logged and leaves tempFile null.
     */
    private void galleryPhotoPush(Intent data, ImageView mIvAvatar) {
        int column_index;
        String imgPath;

        tempFile = null;
        Uri uri = data.getData();
        Cursor cursor = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        try {
            cursor = getContentResolver().query(uri, proj, null, null, null);
            if (null != cursor) {
                cursor.moveToFirst();
                column_index = cursor.getColumnIndexOrThrow(proj[0]);
                imgPath = cursor.getString(column_index);
                tempFile = new File(imgPath);
                GlideHelper.loadImage(mIvAvatar, tempFile, R.color.white);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code does nothing.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // The camera writes to the path named by photoFileName, so no data from the result
                // Intent is needed here.
                case REQUEST_PHOTO_CAMERA:
                    // Rebuilds the file from photoFileName, which is kept in the saved instance
                    // state across recreation.
                    tempFile = new File(SdcardManager.getRootFilePath(), photoFileName);
                    toCrop(Uri.fromFile(tempFile));
                    break;
                case REQUEST_PHOTO_GALLERY:
                    if (data != null) {
                        // The picked URI goes to the cropper, and its file path is also resolved
                        // into tempFile so it can be uploaded if the crop is cancelled.
                        toCrop(data.getData());
                        galleryPhotoPush(data, avatarView);
                    }
                    break;
                case REQUEST_PHOTO_CUT:
                    // On a successful crop the cropped file replaces the original as the upload.
                    uploadAvatar(photoFile);
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_UPDATE_PASSWORD) {

            } else if (requestCode == REQUEST_PHOTO_CUT && tempFile != null) {
                uploadAvatar(tempFile);
            }
        }
    }

    private void clearEMChat() {

        try {
            if (ChatClient.getInstance().isLoggedInBefore()) {
                ChatClient.getInstance().logout(true, new com.hyphenate.helpdesk.callback.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadAvatar(File file) {
        showProgress();
        // The whole file becomes a multipart part named "avatar-file" that keeps the local file
        // name; the request is tied to the current user's id.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileData = MultipartBody.Part.createFormData("avatar-file", file.getName(), requestBody);
        Api.getService().changeAvatar(WccApplication.getInstance().getUserInfo().user_id, fileData)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(final ApiException ex) {
                        dismissProgress();
                        Utils.showToast(MyInformationActivity.this, ex.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        dismissProgress();
                        // The returned profile replaces the cached one, and initData then
                        // re-renders every field from it, including the new avatar.
                        WccApplication.getInstance().saveUserInfo(userInfo);
                        Utils.showToast(MyInformationActivity.this, getString(R.string.change_success));
                        initData();
                    }
                });
    }

    /**
     * 出生年月日
     * @param v
     */
    public void showLoadTimeView(View v){
        try {
            // The dialog is built once and reused, so the starting date below is worked out only
            // on first use; later openings keep the picker's last position.
            if (selectDateDialog == null) {
                //1，创建dialog
                selectDateDialog = new Dialog(MyInformationActivity.this, R.style.MMTheme_DataSheet);

                //2、inflate来布局
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.timepickview, null);
                // A minimum width far beyond any screen makes the sheet stretch to the full width
                // the window allows.
                layout.setMinimumWidth(10000);

                //3、返回的布局设置给dialog
                Button cancelButton = (Button)layout.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDateDialog.dismiss();
                    }
                });

                DatePicker datePicker = (DatePicker) layout.findViewById(R.id.tpPicker);

                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);

                // The stored birthday overrides today's date; e.g. "1990-05-20" gives year 1990,
                // month 5 minus 1 = 4, day 20, because DatePicker months count from zero.
                if (!TextUtils.isEmpty(mBirth)) {
                    String[] values = mBirth.split("-");
                    year = Integer.parseInt(values[0]);
                    month = Integer.parseInt(values[1]);
                    day = Integer.parseInt(values[2]);
                    month = month-1;
                }

                // The date-change callback is empty, so the chosen date is only read from the
                // picker when confirm is pressed.
                datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    }
                });

                Button confirmButton = (Button)layout.findViewById(R.id.btn_confirm);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDateDialog.dismiss();
                        // The month is shifted back to count from one and no zero padding is
                        // added, so picker month 4, day 20 of 1990 is written as "1990-5-20";
                        // onRightButtonClicked then sends this text as the birthday.
                        tv_timepick.setText( datePicker.getYear()+"-"+(datePicker.getMonth()+1)+"-"+datePicker.getDayOfMonth());
                        onRightButtonClicked();
                    }
                });

                Window dialogWindow = selectDateDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                // Bottom gravity anchors the dialog to the screen's lower edge so it opens as a
                // bottom sheet.
                lp.y = -1000;
                lp.gravity=Gravity.BOTTOM;
                selectDateDialog.onWindowAttributesChanged( lp );
                selectDateDialog.setCanceledOnTouchOutside(true);
                selectDateDialog.setContentView(layout);
            }
            selectDateDialog.show();
        }catch (Exception e){
            e.getMessage();
        }

    }

    /**
     * 修改用户名
     * @param view
     */
    public void OnClickNickName(View view){
        Intent intent=new Intent(MyInformationActivity.this,InputAccountInfoActivity.class);
        intent.putExtra("input_type_value",nickNameTv.getText().toString());
        intent.putExtra("input_type_number",1);
        startActivity(intent);
    }

    /**
     * 修改邮箱
     * @param view
     */
    public void OnClickEmail(View view){
        Intent intent=new Intent(MyInformationActivity.this,InputAccountInfoActivity.class);
        intent.putExtra("input_type_value",et_email.getText().toString());
        intent.putExtra("input_type_number",2);
        startActivity(intent);
    }


    /**
     * 个性签名
     * @param view
     */
    public void OnClickSign(View view){
        Intent intent=new Intent(MyInformationActivity.this,InputAccountInfoActivity.class);
        intent.putExtra("input_type_value",personalized_signatureTv.getText().toString());
        intent.putExtra("input_type_number",3);
        startActivity(intent);
    }

    /**
     * 性别
     */
    public void showLoadGender(View v){
        try {
            // Built once and reused like the date dialog, so the wheel's starting item comes from
            // UserInfo only when the dialog is first shown.
            if (selectGenderDialog == null) {
                //1，创建dialog
                selectGenderDialog = new Dialog(MyInformationActivity.this, R.style.MMTheme_DataSheet);

                //2、inflate来布局
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.genderview, null);
                layout.setMinimumWidth(10000);

                //3、返回的布局设置给dialog
                Button cancelButton = (Button)layout.findViewById(R.id.btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectGenderDialog.dismiss();
                    }
                });

                id_gender=(WheelView)layout.findViewById(R.id.id_gender);
                id_gender.addChangingListener(changedListener);

                List< String > list=new ArrayList<>();
                list.add(baomi);
                list.add(nan);
                list.add(nv);

                sexWheelAdapter=new SexWheelAdapter(this,list);
                id_gender.setViewAdapter(sexWheelAdapter);
                id_gender.setVisibleItems(3);
                int gender = WccApplication.getInstance().getUserInfo().gender;
                // Maps the stored gender code to a wheel index: 1 goes to index 1, 11 or 0 to
                // index 0, and anything else to index 2.
                id_gender.setCurrentItem(gender == 1 ? 1 : (gender == 11 || gender == 0 ? 0 : 2));

                Button confirmButton = (Button)layout.findViewById(R.id.btn_confirm);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectGenderDialog.dismiss();
                        // Shows the label at the selected index and then submits the form, which
                        // turns the same index back into a gender code.
                        tv_gender.setText(sexWheelAdapter.getCurrentRegion(id_gender.getCurrentItem()));
                        onRightButtonClicked();
                    }
                });


                Window dialogWindow = selectGenderDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.x = 0;
                lp.y = -1000;
                lp.gravity=Gravity.BOTTOM;
                selectGenderDialog.onWindowAttributesChanged( lp );
                selectGenderDialog.setCanceledOnTouchOutside(true);
                selectGenderDialog.setContentView(layout);
            }
            selectGenderDialog.show();
        }catch (Exception e){

        }
    }

    OnWheelChangedListener changedListener=new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            sexWheelAdapter.getCurrentRegion(id_gender.getCurrentItem());

        }
    };



    @Override
    protected void onRightButtonClicked() {
        // Collects every editable field from the text views, so a single confirm in either dialog
        // sends the whole profile, not just the changed value.
        String name = nickNameTv.getText().toString().trim();
        String personalized_signature = personalized_signatureTv.getText().toString();
        UserInfo userInfoResult = WccApplication.getInstance().getUserInfo();
        ChangeUserInfoForm changeUserInfoForm = new ChangeUserInfoForm();
        // Line breaks are removed from the name after trimming, e.g. "Ann\nLee" is sent as
        // "AnnLee".
        changeUserInfoForm.name = name.replace("\n","");
        changeUserInfoForm.personalized_signature=personalized_signature;
        changeUserInfoForm.birth=tv_timepick.getText().toString();
        // id_gender exists only after the gender dialog has been opened, so until then the form
        // goes out without a gender value set here.
        if (id_gender != null) {
            //保密 11，男 1，女 2
            if (id_gender.getCurrentItem() == 0){
                changeUserInfoForm.gender=11;
            }else {
                if (id_gender.getCurrentItem() == 1) {
                    changeUserInfoForm.gender=1;
                }else {
                    changeUserInfoForm.gender=2;
                }
            }

        }
        String email = et_email.getText().toString();
        // An empty email field leaves customer_email unset in the form rather than sending an
        // empty string.
        if (!TextUtils.isEmpty(email)) {
            changeUserInfoForm.customer_email = email;
        }
        closeKeyBoard();
        // No progress dialog is shown for this request; a failure only shows the server's message.
        Api.getService().changeUserInfo(userInfoResult.user_id, changeUserInfoForm)
                .compose(XApi.<UserInfo>getApiTransformer())
                .compose(XApi.<UserInfo>getScheduler())
                .compose(this.<UserInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        Utils.showToast(MyInformationActivity.this, ex.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The new profile is cached but the screen is not redrawn here; the next
                        // onResume shows it through initData.
                        WccApplication.getInstance().saveUserInfo(userInfo);
                    }
                });
    }
}
