/*
 * Opens ImageActivity with an ImageModel of generated image URLs and a starting index. With three
 * images starting at 1, the pager has three pages, opens on the middle one, and marks the matching
 * dot; moving to page 2 moves the selection. A single image hides the indicator layout.
 */
package com.sh.wcc.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.view.widget.HackyViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The image viewer opens on the chosen image and pages through the others. */
public class ImageActivityTest extends AppTest {

    /**
     * Builds count items with URLs photo-0.jpg … photo-(count-1).jpg; idx is the image the viewer
     * opens on.
     */
    private static ImageModel images(int count, int idx) {
        ImageModel model = new ImageModel();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.url = "http://127.0.0.1/img/photo-" + i + ".jpg";
            model.images.add(item);
        }
        model.idx = idx;
        return model;
    }

    private ImageActivity open(ImageModel model) throws Exception {
        // start comes from AppTest; the model travels to the activity as the PARAM_IMAGES extra.
        return start(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra(ImageActivity.PARAM_IMAGES, model));
    }

    @Test
    public void pagesThroughTheImages() throws Exception {
        ImageActivity viewer = open(images(3, 1));
        HackyViewPager pager = viewer.findViewById(R.id.viewPager);
        // The dots are the children of the indicator's first child, one per image.
        ViewGroup dots = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.indicator)).getChildAt(0);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        // images(3, 1) opens on index 1, so the second of the three dots is selected.
        assertTrue(dots.getChildAt(1).isSelected());

        pager.setCurrentItem(2);
        // settle lets the page-change handling run before the dots are checked.
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dots.getChildAt(2).isSelected());
        // Only the current page's dot is selected; the previously selected one is cleared.
        assertFalse(dots.getChildAt(1).isSelected());
    }

    @Test
    public void oneImageHasNoIndicator() throws Exception {
        ImageActivity viewer = open(images(1, 0));
        // With images(1, 0) there is nothing to page through, so the whole indicator layout is
        // GONE.
        assertEquals(View.GONE, viewer.findViewById(R.id.indicator_layout).getVisibility());
    }
}
