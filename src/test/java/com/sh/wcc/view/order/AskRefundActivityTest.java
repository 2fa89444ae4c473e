/*
 * Exercises the refund and return screens against the HTTP stub. It covers the refund list,
 * including after recreation, and the ask screen's checks through to the multipart rma-post and
 * the chat screen opened afterwards. It also covers tracking from an order detail. Two cases read
 * the stub's stored rma-info JSON, edit it with string replacements and serve the edited copy from
 * a temporary folder. They then check which method and pictures the post or the re-upload sends.
 */
package com.sh.wcc.view.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.order.refound.RefoundOrReturnsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refund or return: the My tab's list, then asking with a reason, a description and a photo; tracking. */
public class AskRefundActivityTest extends AppTest {

    /**
     * Holds the rewritten rma-info answer and the picked photos; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void refundListShowsTheRequests() throws Exception {
        signIn();
        Activity list = start(RefoundOrReturnsActivity.class, new Intent(app, RefoundOrReturnsActivity.class));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        android.view.View row = Screens.row(rows, 0);
        assertTrue(texts(row), texts(row).contains("真丝衬衫"));
    }

    @Test
    public void refundListTurnedKeepsOneList() throws Exception {
        signIn();
        // After recreation, the fragment manager must hold exactly one OrderRefundListFragment,
        // not a restored one plus one added again.
        RefoundOrReturnsActivity list = recreated(RefoundOrReturnsActivity.class, new Intent(app, RefoundOrReturnsActivity.class));
        int shown = 0;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            shown += f instanceof OrderRefundListFragment ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void askWithReasonDescriptionAndPhoto() throws Exception {
        signIn();
        Activity ask = start(AskRefundActivity.class, new Intent(app, AskRefundActivity.class)
                .putExtra("intent_order_id", "100002").putExtra("intent_order_item_id", "9002"));
        assertTrue(waitFor(() -> texts(ask.getWindow().getDecorView()).contains("真丝衬衫")));
        // The screen asks for the item's refund info on start, and the body must name the order
        // item given as an extra.
        assertTrue(last("POST", "/m/u/v1/customer/return_order/rma-info").body.contains("\"order_item_id\":\"9002\""));

        // Sending checks in order: the reason, then the description, then a picture, each with its
        // own toast.
        ask.findViewById(R.id.bt_sendrefund).performClick();
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());

        click(ask, "退货原因");
        ((AlertDialog) lastDialog()).getListView().performItemClick(null, 0, 0);
        // Each tap is on item 0 of the latest dialog's list, and is idled so that the next
        // lastDialog() sees what it opened. Together the two taps set the cause checked below.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) lastDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开线/破损", ((TextView) ask.findViewById(R.id.tv_cause)).getText().toString());

        ask.findViewById(R.id.bt_sendrefund).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.reason_content)).setText("衣服开线");
        ask.findViewById(R.id.bt_sendrefund).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // a picture chosen in the picture picker
        File photo = File.createTempFile("refund", ".jpg");
        // A real 40 by 40 JPEG is written; its file name is later expected as the pic1 filename.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        android.widget.GridView grid = ask.findViewById(R.id.grid_view);
        // Cell 0 of the empty grid is the add cell, and firstImage finds the ImageView inside it
        // to tap.
        android.view.View addCell = grid.getAdapter().getView(0, null, grid);
        firstImage(addCell).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(6, pick.getIntExtra("intent_max_num", 0));
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", picked));
        settle();
        // One picked picture plus the add cell make two cells.
        assertEquals(2, grid.getAdapter().getCount());

        ask.findViewById(R.id.bt_sendrefund).performClick();
        assertTrue(waitFor(() -> requested("POST", "/m/u/v1/customer/return_order/rma-post")));
        String sent = last("POST", "/m/u/v1/customer/return_order/rma-post").body;
        // The body must carry the description, the photo as part pic1 with its file name, and a
        // detail_reason_id part.
        assertTrue(sent, sent.contains("衣服开线") && sent.contains("name=\"pic1\"; filename=\"" + photo.getName() + "\"")
                && sent.contains("name=\"detail_reason_id\"") );
        assertTrue(waitFor(() -> texts(ask.getWindow().getDecorView()).contains("待审核")));
        Intent chat = shadowOf(ask).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void trackingFromAnOrderPackage() throws Exception {
        signIn();
        Activity detail = start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("intent_order_id", "W100002"));
        assertTrue(waitFor(() -> texts(detail.getWindow().getDecorView()).contains("真丝衬衫")));
        // The package's 查看物流 entry opens tracking, which must show the waybill, status, carrier
        // and latest event.
        click(detail, "查看物流");
        Activity tracking = next(detail);
        assertTrue(waitFor(() -> texts(tracking.getWindow().getDecorView()).contains("SF1234567890")));
        String shown = texts(tracking.getWindow().getDecorView());
        assertTrue(shown, shown.contains("运输中") && shown.contains("顺丰速运") && shown.contains("快件已到达上海转运中心"));
    }

    @Test
    public void askSendsTheShownMethodAndNoRemovedPicture() throws Exception {
        signIn();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // two methods offered; the server's default, 1, is the one shown
        serveRefundInfo(refundInfo().replace("\"aftersale_method\": [", "\"aftersale_method\": [{\"method_id\": 3, \"name\": \"仅退款\"},"));
        AskRefundActivity ask = start(AskRefundActivity.class, new Intent(app, AskRefundActivity.class)
                .putExtra("intent_order_id", "100002").putExtra("intent_order_item_id", "9002"));
        assertEquals("退货退款", ((TextView) ask.findViewById(R.id.tv_customer_fs)).getText().toString());

        // a picture picked, then removed again
        android.widget.GridView grid = ask.findViewById(R.id.grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_iv).performClick();
        pickPhoto(ask);
        // Waits until the photo fills the screen's first picture slot, so that the delete tap
        // removes a picture that is really held.
        assertTrue(waitFor(() -> ask.parts[0] != null));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_delete).performClick();

        click(ask, "退货原因");
        ((AlertDialog) lastDialog()).getListView().performItemClick(null, 1, 1);
        ask.findViewById(R.id.bt_sendrefund).performClick();
        assertTrue(waitFor(() -> requested("POST", "/m/u/v1/customer/return_order/rma-post")));
        String sent = last("POST", "/m/u/v1/customer/return_order/rma-post").body;
        // method_id is the shown default 1, even though method 3 comes first in the offered list.
        assertEquals("1", part(sent, "method_id"));
        assertFalse(sent, sent.contains("name=\"pic1\""));
    }

    @Test
    public void reuploadOnARequestWithoutPictures() throws Exception {
        signIn();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // a request under review (status 1) that holds no pictures
        serveRefundInfo(refundInfo().replace("\"pics\": [],", "").replace("\"status_id\": 0", "\"status_id\": 1"));
        AskRefundActivity ask = start(AskRefundActivity.class, new Intent(app, AskRefundActivity.class)
                .putExtra("intent_order_id", "100002").putExtra("intent_order_item_id", "9002"));
        // Picking a photo after 重新上传 is enough to send rma-udpate; no send button is tapped.
        click(ask, "重新上传");
        pickPhoto(ask);
        assertTrue(waitFor(() -> requested("POST", "/m/u/v1/customer/return_order/rma-udpate")));
        assertTrue(last("POST", "/m/u/v1/customer/return_order/rma-udpate").body.contains("name=\"pic1\""));
    }

    private String refundInfo() throws Exception {
        // Read from the working directory. A replace whose target text is absent leaves the JSON
        // unchanged, and the test then runs on the stock answer.
        return new String(Files.readAllBytes(new File("stubs/data/m/u/v1/customer/return_order/rma-info/POST.json").toPath()), "UTF-8");
    }

    /** The refund requests (magento base) are answered from a folder holding only this rma-info answer. */
    private void serveRefundInfo(String json) throws Exception {
        // The file sits at the request path plus POST.json, the same layout that refundInfo reads
        // from the stub's data folder.
        write(tmp.getRoot(), "m/u/v1/customer/return_order/rma-info/POST.json", json);
        serve(tmp.getRoot(), "base_url_magento", "m");
    }

    /** Answers the picture picker that the screen opened last with one new photo. */
    private void pickPhoto(Activity screen) throws Exception {
        File photo = tmp.newFile("picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Consumes the latest for-result start, so it must follow the tap that opened the picker.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_selected_picture", picked));
    }

    /** The value of the multipart field {@code name} in a recorded body. */
    private static String part(String body, String name) {
        // Finds the field's name header, skips the blank line after it (+4 for CRLF CRLF) and
        // reads up to the next CRLF. For example, a method_id part whose body line is 1 gives "1".
        // If the name is missing, the search starts at 0 and returns the first part's value.
        int at = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(at, body.indexOf("\r\n", at));
    }

    /**
     * Searches depth first in child order and returns the view itself if it is an ImageView.
     * Otherwise it returns the first ImageView among the descendants, or null if there is none.
     */
    private static android.view.View firstImage(android.view.View v) {
        if (v instanceof android.widget.ImageView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = firstImage(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
