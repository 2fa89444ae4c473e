/*
 * Drives the address list and its add and edit screen against the backend stub. list signs in,
 * opens the list in My-tab mode through the intent_me_center extra, and waits for the adapter. row
 * lays the recycler view out so its children exist, and body reads back what a request sent.
 * Adding, editing and setting a default all POST to the same addresses path, and the body tells an
 * edit apart by update and the address id. Deleting sends a DELETE to the id's path. One test uses
 * selection mode instead.
 */
package com.sh.wcc.view.account.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.stub.BackendStub;
import com.sh.wcc.view.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses from the My tab: list, add with the region wheel, edit, delete, default. */
public class AddressListActivityTest extends AppTest {

    private AddressListActivity list() throws Exception {
        signIn();
        Intent intent = new Intent(app, AddressListActivity.class);
        intent.putExtra("intent_me_center", true);
        AddressListActivity list = start(AddressListActivity.class, intent);
        waitFor(() -> rows(list).getAdapter() != null);
        return list;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static View row(Activity activity, int index) {
        RecyclerView list = rows(activity);
        // Measure specs of 0 mean UNSPECIFIED with size 0. The layout to a 1080 by 1920 frame that
        // follows is what makes the recycler view create and place its rows for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    private String body(String method, String path) {
        // Keeps the newest matching body, or null when no request matches.
        String last = null;
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                last = r.body;
            }
        }
        return last;
    }

    private static void confirm() {
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the caller checks
        // any results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsAddresses() throws Exception {
        AddressListActivity list = list();
        assertTrue(requested("GET", "/papi/u/v1/customer/addresses"));
        assertEquals(2, rows(list).getAdapter().getItemCount());
        String first = texts(row(list, 0));
        // The first row joins province, city, district and street into one line and carries the
        // default tag.
        assertTrue(first, first.contains("张三") && first.contains("上海上海市黄浦区南京东路100号") && first.contains("默认地址"));
    }

    @Test
    public void addWithTheRegionWheel() throws Exception {
        AddressListActivity list = list();
        click(list, "新增收货地址");
        Activity add = next(list);
        // Saving the empty form is refused; the receiver-name prompt is the toast shown.
        add.findViewById(R.id.right_btn_layout).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.name)).setText("王五");
        ((EditText) add.findViewById(R.id.mobile)).setText("13700137000");
        add.findViewById(R.id.address).performClick();
        // settle lets the region dialog lay out before the visibility checks.
        settle();
        Dialog wheel = lastDialog();
        View district = wheel.findViewById(R.id.id_district);
        Rect seen = new Rect();
        // The district wheel must be fully visible, with its visible rect as tall as the view, and
        // the confirm button must be on screen, so the dialog is not cut off.
        assertTrue(district.getGlobalVisibleRect(seen) && seen.height() == district.getHeight() && onScreen(wheel.findViewById(R.id.btn_confirm)));
        ((WheelView) wheel.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheel.findViewById(R.id.id_city)).setCurrentItem(1);
        // Province item 2 and city item 1 give the region asserted below. The district wheel is
        // left where it stands after the city change.
        wheel.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.address)).getText().toString());
        ((EditText) add.findViewById(R.id.address_detail)).setText("科技园1号");
        add.findViewById(R.id.right_btn_layout).performClick();

        // The add screen finishes after the save. The posted body holds each region part and the
        // street.
        assertTrue(waitFor(add::isFinishing));
        String sent = body("POST", "/papi/u/v1/customer/addresses");
        assertTrue(sent, sent.contains("广东省") && sent.contains("深圳市") && sent.contains("南山区") && sent.contains("科技园1号"));
        Intent result = shadowOf(add).getResultIntent();
        // The result hands back the saved address, whose id 303 comes from the stub's answer to
        // the POST.
        assertEquals("303", ((AddressItem) result.getSerializableExtra("intent_select_address")).address_id);
    }

    @Test
    public void editAddress() throws Exception {
        AddressListActivity list = list();
        row(list, 1).findViewById(R.id.edit_btn).performClick();
        Activity edit = next(list);
        // Row 1 is the second address, id 302, and its region fills the edit screen's address
        // field.
        assertEquals("北京北京市朝阳区", ((TextView) edit.findViewById(R.id.address)).getText().toString());
        ((EditText) edit.findViewById(R.id.address_detail)).setText("建国路9号");
        edit.findViewById(R.id.right_btn_layout).performClick();
        assertTrue(waitFor(edit::isFinishing));
        String sent = body("POST", "/papi/u/v1/customer/addresses");
        // Edits go to the same POST path as adds, so the body must name the update and the id 302.
        assertTrue(sent, sent.contains("建国路9号") && sent.contains("update") && sent.contains("302"));
    }

    @Test
    public void editAfterCancelledAddIsNoSelection() throws Exception {
        signIn();
        // Selection mode, where the list can hand a picked address back to its caller.
        Intent intent = new Intent(app, AddressListActivity.class).putExtra(AddressListActivity.INTENT_IS_SHOW_SELECT, true);
        AddressListActivity list = start(AddressListActivity.class, intent);
        assertTrue(waitFor(() -> rows(list).getAdapter() != null));
        click(list, "新增收货地址");
        // The add screen answers cancelled with no data; this is the state the test starts from.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        row(list, 1).findViewById(R.id.edit_btn).performClick();
        AddressItem edited = new AddressItem();
        edited.address_id = "302";
        // An OK edit result carrying an address must not be taken as a selection, so the list
        // stays open.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, edited));
        assertFalse(list.isFinishing());
    }

    @Test
    public void deleteAddress() throws Exception {
        AddressListActivity list = list();
        row(list, 1).findViewById(R.id.delete_btn).performClick();
        // Delete asks first; confirm presses the dialog's positive button.
        confirm();
        // The row count falls from two to one only after the DELETE is handled.
        assertTrue(waitFor(() -> rows(list).getAdapter().getItemCount() == 1));
        assertTrue(requested("DELETE", "/papi/u/v1/customer/addresses/302"));
    }

    @Test
    public void setDefaultAddress() throws Exception {
        AddressListActivity list = list();
        row(list, 1).findViewById(R.id.lv_default_address_check).performClick();
        // Tapping the default check on row 1 posts an update naming id 302 and shows the success
        // toast.
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        String sent = body("POST", "/papi/u/v1/customer/addresses");
        assertTrue(sent, sent.contains("302") && sent.contains("update"));
    }

}
