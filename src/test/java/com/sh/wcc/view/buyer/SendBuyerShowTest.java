/*
 * Walks a buyer show from product choice to upload. The device's picture store is replaced by
 * Photos, a provider registered under MediaStore's authority that answers every query with one row
 * pointing at a JPEG written to the cache directory. The test picks a bought product and checks
 * that back asks once before leaving. It rates and writes, checks that sending without a picture
 * is refused, then picks the photo through SelectPictureActivity and hands its result back by
 * hand. Finally it checks that the multipart upload names the file.
 */
package com.sh.wcc.view.buyer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.sh.wcc.R;
import com.sh.wcc.view.main.tab.event.ContentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending a buyer show: pick a bought product, rate it, write, choose pictures, send. */
public class SendBuyerShowTest extends ContentTest {

    /** The device's picture store, holding one photo. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so the provider instance that Robolectric builds can read it; it must be set
         * before any query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it has no state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same single row, whatever the uri, projection, selection or
            // order; only the DATA column, the file path, is supplied.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendShowWithChosenPicture() throws Exception {
        File photo = new File(app.getCacheDir(), "IMG_0001.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 40 by 40 JPEG is written, so the path handed out points at an image file that can
        // be read and uploaded.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Photos.path = photo.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY, so media store queries made by the picker reach
        // Photos.
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);

        signIn();
        Activity products = open("app://send_buyershow");
        assertTrue(products instanceof SelectProjectListActivity);
        assertTrue(shows(products, "羊毛混纺西装外套"));
        products.findViewById(R.id.lv_item_product_select_view).performClick();
        ImageSwitcherActivity write = (ImageSwitcherActivity) next(products);
        assertTrue(shows(write, "合适"));
        assertTrue(onScreen(write.findViewById(R.id.btn_add_tj)));

        // One press of back asks once whether to leave.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Both events are sent because Activity handles back when the key is released after
        // tracking its press; the dialog count before and after shows exactly one was added.
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        // Dismissed so the leave dialog does not stay over the screen for the taps that follow.
        ShadowDialog.getLatestDialog().dismiss();

        click(write, "合适");
        ((EditText) write.findViewById(R.id.reason_content)).setText("版型很好，面料舒服");
        write.findViewById(R.id.btn_add_tj).performClick();
        // A rating and text are not enough; without a picture the send stops at this toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        GridView grid = (GridView) write.findViewById(R.id.grid_view);
        // populateItems lays out the grid's children from its adapter; without it, getChildAt(0)
        // finds no child under Robolectric.
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.child_iv).performClick();
        // peek leaves the request in place; its intent is kept to deliver the picker's result
        // below.
        Intent pick = shadowOf(write).peekNextStartedActivityForResult().intent;
        SelectPictureActivity picker = (SelectPictureActivity) next(write);
        GridView pictures = (GridView) picker.findViewById(R.id.select_picture_grid);
        shadowOf(pictures).populateItems();
        // Item 0 is the only photo, the single row Photos returns.
        shadowOf(pictures).performItemClick(0);
        picker.btn_ok.performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not route results between activities by itself, so the picker's result
        // is delivered to the writer here.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        write.findViewById(R.id.btn_add_tj).performClick();
        // The upload runs asynchronously, so the request is polled for before its body is read.
        assertTrue(waitFor(() -> requested("POST", "/papi/m/v1/user_shows/save-user-shows")));
        String body = last("POST", "/papi/m/v1/user_shows/save-user-shows").body;
        // The file name in the multipart header shows that the photo chosen through Photos is the
        // one uploaded.
        assertTrue(body.contains("filename=\"IMG_0001.jpg\""));
        assertTrue(body.contains("name=\"order_item_id\""));
        assertTrue(body.contains("9001"));
    }
}
