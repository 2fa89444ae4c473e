/*
 * Full-screen image pager. It reads an ImageModel from the intent's PARAM_IMAGES extra, attaches a
 * gallery adapter built from this activity, and opens at the model's idx; BaseActivity gives it
 * the full-screen theme.
 */
package com.sh.wcc.ui;

import android.os.Bundle;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.ui.widget.HackyViewPager;

public class ImageActivity extends BaseActivity {

    private HackyViewPager viewPager;
    ImageModel imageModel;

    public void onClickClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpager_page_margin));

        // The launching intent must carry this extra; a null imageModel makes the idx read below
        // throw.
        imageModel = (ImageModel)getIntent().getSerializableExtra("PARAM_IMAGES");

        ImageGalleryAdapter imageGalleryAdapter;
        imageGalleryAdapter = new ImageGalleryAdapter(this);
        viewPager.setAdapter(imageGalleryAdapter);
        viewPager.setCurrentItem(imageModel.idx);
    }
}
