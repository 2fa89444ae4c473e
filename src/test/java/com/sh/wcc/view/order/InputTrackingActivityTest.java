/*
 * Robolectric tests drive the screen for entering return tracking, using the base class helpers to
 * start it signed in, tap by text, follow started activities and read the requests the backend
 * stub recorded. The first test follows the order in which submit checks its inputs: carrier, then
 * tracking number, then at least one item. Each result from the carrier list and the scanner is
 * handed back by hand before the next step. The second test answers the runtime permission request
 * itself, granting only the camera.
 */
package com.sh.wcc.view.order;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.account.Screens;
import com.sh.wcc.view.barcode.BarcodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Input tracking for a return (opened from the refund screen): carrier picked from the list, number scanned, items chosen. */
public class InputTrackingActivityTest extends AppTest {

    @Test
    public void carrierScannedNumberAndItems() throws Exception {
        signIn();
        Activity input = start(InputTrackingActivity.class, new Intent(app, InputTrackingActivity.class)
                .putExtra("intent_order_id", "100002").putExtra("intent_order_item_id", "9002"));
        // Exactly one row must arrive for order 100002; the later getChildAt(0) tap depends on it.
        assertTrue(waitFor(() -> ((LinearLayout) input.findViewById(R.id.product_view)).getChildCount() == 1));

        // With nothing filled in, the carrier check comes first, so the latest toast is the
        // carrier prompt.
        click(input, "提交");
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        input.findViewById(R.id.ship_name).performClick();
        // next(input) gives the carrier list started by tapping ship_name.
        Activity carriers = next(input);
        RecyclerView rows = carriers.findViewById(R.id.recycler_view);
        Screens.row(rows, 1).performClick();
        // Choosing a row finishes the list, leaving its choice in the result intent read below.
        assertTrue(carriers.isFinishing());
        Intent chosen = shadowOf(carriers).getResultIntent();
        // Robolectric does not route results back by itself; the recorded start-for-result intent
        // is used when one is pending, otherwise a SelectShipsnActivity intent, and the chosen row
        // comes back with RESULT_OK.
        shadowOf(input).receiveResult(shadowOf(input).peekNextStartedActivityForResult() == null
                ? new Intent(input, SelectShipsnActivity.class) : shadowOf(input).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, chosen);
        assertEquals("中通快递", ((TextView) input.findViewById(R.id.ship_name)).getText().toString());

        // Granting the camera first lets the scan tap start the scanner at once, so the next
        // started-for-result intent is the scanner's.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(input, "扫描单号");
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's answer travels in the "result" extra and must land in the number field.
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "ZT7788990011"));
        assertEquals("ZT7788990011", ((EditText) input.findViewById(R.id.ship_number)).getText().toString());

        click(input, "提交");
        // Carrier and number are now set, so the item check is the one that fails.
        assertEquals("至少选择一件寄回的商品", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) input.findViewById(R.id.product_view)).getChildAt(0).performClick();
        click(input, "提交");
        // The post is asynchronous; the screen finishes only once it succeeds.
        assertTrue(waitFor(input::isFinishing));
        String sent = last("POST", "/m/u/v1/customer/return_order/rma-ship-post").body;
        // The carrier is picked by its shown name but posted as the code "zhongtong", and the item
        // goes out as rma_item_id 11 rather than the 9002 passed in the intent.
        assertTrue(sent, sent.contains("\"rma_item_id\":\"11\"") && sent.contains("\"ship_sn\":\"zhongtong\"") && sent.contains("\"ship_code\":\"ZT7788990011\""));
    }

    @Test
    public void scannerOpensWithTheCameraAloneGranted() throws Exception {
        signIn();
        Activity input = start(InputTrackingActivity.class, new Intent(app, InputTrackingActivity.class)
                .putExtra("intent_order_id", "100002").putExtra("intent_order_item_id", "9002"));
        click(input, "扫描单号");
        Screens.confirm();
        // the user allows the camera and denies anything else asked
        ShadowActivity.PermissionsRequest asked = shadowOf(input).getLastRequestedPermission();
        // One answer per requested permission: only CAMERA is granted and every other entry is
        // denied, so the check holds however many permissions the screen asks for.
        int[] answers = new int[asked.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = Manifest.permission.CAMERA.equals(asked.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The shadow application also records the grant, so a later permission check agrees with
        // the answers passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The answers are delivered straight to the activity, standing in for the system dialog.
        input.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        // The scanner still starts although every other permission was denied.
        assertEquals(new ComponentName(input, BarcodeActivity.class), scan.getComponent());
    }
}
