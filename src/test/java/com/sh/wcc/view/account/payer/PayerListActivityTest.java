/*
 * Tests the payer list screen against the backend stub. The list shows the stub's two payers, and
 * the add screen refuses an invalid ID number and posts a valid one. In selection mode, edit
 * results do not change which payer the list returns on back. The edit helper presses one row's
 * edit button, answers the started screen with an OK result naming a payer id, then settles.
 */
package com.sh.wcc.view.account.payer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.view.account.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payers from the My tab: the list and adding one (a wrong ID number refused). */
public class PayerListActivityTest extends AppTest {

    @Test
    public void listAndAdd() throws Exception {
        signIn();
        Activity list = start(PayerListActivity.class, new Intent(app, PayerListActivity.class).putExtra("intent_me_center", true));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        assertTrue(texts(Screens.row(rows, 1)).contains("李四"));

        click(list, "新增支付人");
        Activity add = next(list);
        ((EditText) add.findViewById(R.id.name)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_idcard)).setText("110105194912310021");
        add.findViewById(R.id.right_btn_layout).performClick();
        // The two numbers differ only in their last character; the first fails the screen's ID
        // check and the second passes.
        assertEquals("您输入的身份证号码有误", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_idcard)).setText("11010519491231002X");
        add.findViewById(R.id.right_btn_layout).performClick();
        assertTrue(waitFor(add::isFinishing));
        String sent = last("POST", "/papi/u/v1/customer/payers/app").body;
        // The body carries the name as payer_name along with the accepted number.
        assertTrue(sent, sent.contains("\"payer_name\":\"王五\"") && sent.contains("11010519491231002X"));
    }

    private void edit(Activity list, RecyclerView rows, int index, String id) throws Exception {
        Screens.row(rows, index).findViewById(R.id.edit_btn).performClick();
        PayerItem edited = new PayerItem();
        edited.payer_id = id;
        // The edited payer comes back under the same key the list uses for its selection.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PayerListActivity.INTENT_SELECT_ADDRESS, edited));
        // settle lets the list handle the result before the next edit or the back press.
        settle();
    }

    @Test
    public void editingAnotherPayerKeepsTheSelection() throws Exception {
        signIn();
        PayerItem selected = new PayerItem();
        selected.payer_id = "501";
        Activity list = start(PayerListActivity.class, new Intent(app, PayerListActivity.class)
                .putExtra(PayerListActivity.INTENT_IS_SHOW_SELECT, true).putExtra(PayerListActivity.INTENT_SELECT_ADDRESS, selected));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        edit(list, rows, 0, "501");
        // Editing 501 and then 502 must leave 501 as the selection, not the payer edited last.
        edit(list, rows, 1, "502");
        list.onBackPressed();
        // Back hands the selection to the caller as the result, still payer 501.
        assertEquals("501", ((PayerItem) shadowOf(list).getResultIntent().getSerializableExtra(PayerListActivity.INTENT_SELECT_ADDRESS)).payer_id);
    }
}
