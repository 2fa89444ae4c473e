/*
 * Drives the filter dialog by tapping option rows by their text. It checks that a picked gender is
 * written into the FilterTerm and that reset clears it. It also checks that a later dialog with
 * fewer discount options still takes a tap.
 */
package com.sh.wcc.helper;

import android.app.Activity;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FilterHelperDialogTest extends AppTest {

    /**
     * Gives count items whose name and value are both the prefix plus the index, so items("d", 3)
     * yields d0, d1 and d2.
     */
    private static List<FilterItem> items(String name, int count) {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            FilterItem item = new FilterItem();
            item.name = name + i;
            item.value = name + i;
            items.add(item);
        }
        return items;
    }

    private View panel() {
        return lastDialog().getWindow().getDecorView();
    }

    /**
     * The click goes to the label's direct parent, so each row's listener must sit there. A label
     * that is not found makes withText return null and throws here.
     */
    private static void tap(View panel, String text) {
        ((View) withText(panel, text).getParent()).performClick();
    }

    /**
     * A later discount then a gender is picked, and reset drops the gender too; a later panel with
     * fewer discounts takes a tap.
     */
    @Test
    public void discountGenderResetAndShorterPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilterResponse response = new FilterResponse();
        response.discounts = items("d", 3);
        response.gender = items("g", 1);
        FilterTerm term = new FilterTerm();
        FilterHelperDialog.getInstance().showNewArrivalDialog(activity, response, term, null);
        // d2 is the last of the three discounts; picking it before the gender checks that a later
        // row and a second group both respond.
        tap(panel(), "d2");
        tap(panel(), "g0");
        assertEquals("g0", term.gender);
        panel().findViewById(R.id.bt_reset).performClick();
        assertNull(term.gender);
        tap(panel(), "d2");

        // The second panel has only d0, so its row must not depend on the earlier panel's three
        // rows.
        response.discounts = items("d", 1);
        FilterHelperDialog.getInstance().showDialog(activity, response, new FilterTerm(), null);
        tap(panel(), "d0");
    }
}
