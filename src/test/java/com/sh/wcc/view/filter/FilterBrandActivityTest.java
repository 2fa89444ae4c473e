/*
 * Builds a FilterResponse from brand JSON with Gson and opens FilterBrandActivity with it and a
 * chosen brand string. It confirms with tb_ok and returns the check extra of the result. The tests
 * cover a brand whose name is contained in the chosen name, and an empty brand list with nothing
 * chosen.
 */
package com.sh.wcc.view.filter;

import android.content.Intent;

import com.google.gson.Gson;
import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterResponse;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FilterBrandActivityTest extends AppTest {

    private String confirmed(String brands, String chosen) throws Exception {
        FilterResponse response = new Gson().fromJson("{\"brands\":" + brands + "}", FilterResponse.class);
        Intent intent = new Intent(app, FilterBrandActivity.class).putExtra(FilterSelectActivity.TAG, response)
                .putExtra(FilterSelectActivity.SELECT_TAB, chosen);
        FilterBrandActivity screen = start(FilterBrandActivity.class, intent);
        screen.findViewById(R.id.tb_ok).performClick();
        // The result code 330 is checked before the check string is read.
        assertEquals(330, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("check");
    }

    /** A brand whose name is part of the chosen one's stays unchosen. */
    @Test
    public void chosenBrandKeptAlone() throws Exception {
        // B is a substring of AB, so the result must be exactly AB, without B added.
        assertEquals("AB", confirmed("[{\"name\":\"B\",\"value\":\"2\"},{\"name\":\"AB\",\"value\":\"1\"}]", "AB"));
    }

    /** Products without brands: confirming chooses none. */
    @Test
    public void confirmWithoutBrands() throws Exception {
        // A null chosen tab with no brands must give an empty string, not null.
        assertEquals("", confirmed("[]", null));
    }
}
