/*
 * Drives the profile screen and the account screen under Robolectric against the recorded backend
 * stub. Each test signs in with the login answer's profile, starts a screen, acts on its views and
 * dialogs, then checks what the screen shows and which requests the stub recorded. body reads back
 * the newest recorded request body for a method and path. The avatar tests resolve their pick
 * result through the static Pictures provider, whose file field openWithPicture sets before the
 * screen starts.
 */
package com.sh.wcc.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.crop.CropImageActivity;
import com.sh.wcc.view.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My information (gender and birthday wheels, nickname, avatar) and account information. */
public class MyInformationActivityTest extends AppTest {

    /** Signs in with the profile the login answer carries. */
    private void signInProfile() throws Exception {
        // signIn from the base test comes first. Saving the parsed UserInfo then gives the screens
        // the profile the tests expect: gender shown as 男, a birthday in May 1990, and the
        // nickname that changeNickname reads back.
        signIn();
        // The path is relative to the directory the tests run in. The file is the stub's own login
        // answer, so this profile matches what the backend sends.
        String json = new String(Files.readAllBytes(new File("stubs/data/papi/p/v1/customer/user/login/POST.json").toPath()), "UTF-8");
        WccApplication.getInstance().saveUserInfo(new Gson().fromJson(json, UserInfo.class));
    }

    private String body(String method, String path) {
        // Walks every recorded request and overwrites on each match, so the newest match wins. The
        // result stays null when nothing matches, and a caller's contains would then throw a
        // NullPointerException.
        String last = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                last = r.body;
            }
        }
        return last;
    }

    @Test
    public void genderAndBirthdayWheels() throws Exception {
        signInProfile();
        MyInformationActivity info = start(MyInformationActivity.class, new Intent(app, MyInformationActivity.class));
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());

        info.findViewById(R.id.tv_gender).performClick();
        Dialog gender = lastDialog();
        ((WheelView) gender.findViewById(R.id.id_gender)).setCurrentItem(2);
        // Wheel item 2 is sent as gender code 2 and shown as 女. The login profile's code 1 is
        // shown as 男, as cancelledGenderDialogKeepsGender confirms.
        gender.findViewById(R.id.btn_confirm).performClick();
        // The label is checked only after the PUT is recorded, which gives the save time to
        // complete.
        assertTrue(waitFor(() -> requested("PUT", "/m/api/rest/wcc/customers/1001")));
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());
        assertTrue(body("PUT", "/m/api/rest/wcc/customers/1001").contains("\"gender\":2"));

        // Clearing the log makes the next requested check wait for the birthday PUT instead of
        // matching the gender PUT already recorded.
        stub.clearRequests();
        info.findViewById(R.id.tv_timepick).performClick();
        Dialog date = lastDialog();
        DatePicker picker = date.findViewById(R.id.tpPicker);
        assertEquals(1990, picker.getYear());
        // DatePicker months count from zero, so 4 here is May of the saved birthday.
        assertEquals(4, picker.getMonth());
        // Month 2 is March. The body asserted below reads 1991-3-4, so the screen adds one to the
        // month and writes month and day without zero padding.
        picker.updateDate(1991, 2, 4);
        // settle lets the dialog lay out again after the date change, before the test checks that
        // its confirm button is still on screen.
        settle();
        assertTrue(onScreen(date.findViewById(R.id.btn_confirm)));
        date.findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> requested("PUT", "/m/api/rest/wcc/customers/1001")));
        assertTrue(body("PUT", "/m/api/rest/wcc/customers/1001").contains("\"birth\":\"1991-3-4\""));
    }

    @Test
    public void cancelledGenderDialogKeepsGender() throws Exception {
        signInProfile();
        MyInformationActivity info = start(MyInformationActivity.class, new Intent(app, MyInformationActivity.class));
        info.findViewById(R.id.tv_gender).performClick();
        lastDialog().findViewById(R.id.btn_cancel).performClick();
        // The birthday save sends the whole profile, so its body shows which gender the cancelled
        // dialog left in place.
        info.findViewById(R.id.tv_timepick).performClick();
        lastDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> requested("PUT", "/m/api/rest/wcc/customers/1001")));
        // The trailing comma ends the match at the value, so a code such as 12 would not pass. It
        // also requires that gender is not the last field of the body.
        assertTrue(body("PUT", "/m/api/rest/wcc/customers/1001").contains("\"gender\":1,"));
    }

    @Test
    public void changeNickname() throws Exception {
        signInProfile();
        MyInformationActivity info = start(MyInformationActivity.class, new Intent(app, MyInformationActivity.class));
        info.findViewById(R.id.nickName_head).performClick();
        Activity nick = next(info);
        EditText edit = nick.findViewById(R.id.nickName);
        assertEquals("测试用户", edit.getText().toString());
        // A whitespace-only name counts as no nickname and is refused with the screen's
        // enter-a-nickname toast.
        edit.setText("   ");
        nick.findViewById(R.id.right_btn_layout).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        edit.setText("新昵称");
        nick.findViewById(R.id.right_btn_layout).performClick();
        // The nickname screen finishes once its save completes; only then are the PUT body and the
        // stored profile checked.
        assertTrue(waitFor(nick::isFinishing));
        assertTrue(body("PUT", "/m/api/rest/wcc/customers/1001").contains("\"name\":\"新昵称\""));
        // The app's stored profile must carry the new name as well, not only the request.
        assertEquals("新昵称", WccApplication.getInstance().getUserInfo().user_name);
    }

    /** Answers a picked image's _data column with a file of the test (none while file is null). */
    public static class Pictures extends ContentProvider {
        /**
         * Read on every query. A null file makes the single row's _data value null, which is how
         * the tests model a pick with no file path.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and all arguments and returns one row in one column. Any content URI
         * under this provider's authority therefore resolves to the current file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file == null ? null : file.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Signs in and opens the profile, with a picture that the gallery provider answers with its path. */
    private MyInformationActivity openWithPicture() throws Exception {
        signInProfile();
        // A real temporary file gives the screen a path it can read. The test never checks the
        // bytes written to it.
        Pictures.file = File.createTempFile("picked", ".jpg");
        Files.write(Pictures.file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The authority must match the one in the content URIs handed back as pick results, and
        // the provider must be registered before those results arrive.
        Robolectric.setupContentProvider(Pictures.class, "com.sh.wcc.test.pictures");
        MyInformationActivity info = start(MyInformationActivity.class, new Intent(app, MyInformationActivity.class));
        return info;
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        MyInformationActivity info = openWithPicture();

        info.findViewById(R.id.avatar).performClick();
        AlertDialog options = (AlertDialog) lastDialog();
        // Position 0 is the first option of the avatar dialog, the one that starts the gallery
        // pick asserted below.
        options.getListView().performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(info);
        // getNextStartedActivityForResult removes the entry it returns, so each later call sees
        // the next activity the screen started.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Delivering the pick makes the screen look the image up through the Pictures provider and
        // then start the crop screen for result.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.sh.wcc.test.pictures/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Reading with a default of 0 makes a missing max_x extra fail the check against 200.
        assertEquals(200, crop.intent.getIntExtra("max_x", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The crop screen writes the cropped image to its output before it answers.
        File cropped = new File(output.getPath());
        // Robolectric does not run the started crop activity, so the test writes the file itself
        // at the path the intent names.
        Files.write(cropped.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 4});

        // An empty OK result is enough. The screen uploads the file at the output path it chose,
        // as the filename in the multipart body shows.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = body("POST", "/m/api/rest/wcc/customers/1001/avatar");
        // The upload is multipart, with the cropped file under the avatar-file part.
        assertTrue(sent.contains("name=\"avatar-file\"; filename=\"" + cropped.getName() + "\""));
        // The stored profile takes its avatar address from the stub's answer to the upload.
        assertEquals("http://127.0.0.1:1/avatar/1001.jpg", WccApplication.getInstance().getUserInfo().user_avatar);
    }

    /** A crop cancelled after a pick with no file path uploads nothing, not the picture picked before. */
    @Test
    public void cancelledCropOfPathlessPickUploadsNothing() throws Exception {
        MyInformationActivity info = openWithPicture();
        ShadowActivity shadow = shadowOf(info);
        // Runs two rounds of pick and cancelled crop. The first round has the file path; the
        // second runs after Pictures.file is set to null at the end of the first.
        for (int i = 0; i < 2; i++) {
            info.findViewById(R.id.avatar).performClick();
            ((AlertDialog) lastDialog()).getListView().performItemClick(null, 0, 0);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://com.sh.wcc.test.pictures/1")));
            // A cancelled crop answers with no data intent.
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            // settle runs any work the cancel started before the next round or the count.
            settle();
            Pictures.file = null;
        }
        int uploads = 0;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals("/m/api/rest/wcc/customers/1001/avatar")) {
                uploads++;
            }
        }
        // Exactly one upload: the first round, whose pick had a path, accounts for it. The
        // pathless second round must not send the earlier picture again.
        assertEquals(1, uploads);
    }

    @Test
    public void accountInformationOpensItsScreens() throws Exception {
        signInProfile();
        AccountInformationActivity account = start(AccountInformationActivity.class, new Intent(app, AccountInformationActivity.class));
        String shown = texts(account.getWindow().getDecorView());
        // The shown text doubles as the failure message, so a failing run prints what the screen
        // held; the three values are the nickname, member level and phone.
        assertTrue(shown, shown.contains("测试用户") && shown.contains("银卡会员") && shown.contains("13800138000"));
        account.findViewById(R.id.avatar).performClick();
        // getNextStartedActivity also removes what it returns, so the next check sees only the
        // activity the class row started.
        assertEquals(MyInformationActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.tvMyClass).performClick();
        assertEquals(MyClassActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** The change-password row of both profile screens opens the change form, not the find-password screen. */
    @Test
    public void changePasswordRowOpensChangeForm() throws Exception {
        signInProfile();
        AccountInformationActivity account = start(AccountInformationActivity.class, new Intent(app, AccountInformationActivity.class));
        // click finds the row by its text, which both screens share. Each screen starts the change
        // form for result.
        click(account, "修改密码");
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(account).getNextStartedActivityForResult().intent.getComponent().getClassName());
        MyInformationActivity info = start(MyInformationActivity.class, new Intent(app, MyInformationActivity.class));
        click(info, "修改密码");
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
