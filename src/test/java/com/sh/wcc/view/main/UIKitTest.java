/*
 * On an xxhdpi screen, signs in, opens the review centre and waits until its list has an adapter
 * and its tab header exists. It then reads the left margin of the first tab in the TabLayout's
 * first child.
 */
package com.sh.wcc.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.review.AssessmentCenterActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * xxhdpi has a density factor of 3, so 6 dp becomes 18 px, while converting 6 dp twice would give
 * 54.
 */
@Config(qualifiers = "xxhdpi")
public class UIKitTest extends AppTest {

    /** On a dense screen the review centre's tabs keep 6 dp margins (18 px), not 6 dp converted twice. */
    @Test
    public void moreTabsKeepSixDpMargins() throws Exception {
        signIn();
        Activity centre = start(AssessmentCenterActivity.class, new Intent(app, AssessmentCenterActivity.class));
        RecyclerView rows = centre.findViewById(R.id.recycler_view);
        // settle runs only after both views exist, and the margin is read after it.
        assertTrue(waitFor(() -> rows.getAdapter() != null && centre.findViewById(R.id.tabs_head) != null));
        settle();
        ViewGroup strip = (ViewGroup) ((TabLayout) centre.findViewById(R.id.tabs_head)).getChildAt(0);

        assertEquals(18, ((ViewGroup.MarginLayoutParams) strip.getChildAt(0).getLayoutParams()).leftMargin);
    }
}
