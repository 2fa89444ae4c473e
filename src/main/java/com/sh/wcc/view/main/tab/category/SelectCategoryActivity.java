/*
 * Opens a screen whose toolbar shows a passed category name and which embeds a
 * NewCategoryChildFragment for a passed category id.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class SelectCategoryActivity extends BaseActivity {


    public static final String CATEGORY_ID = "PARAM_CATEGORY_ID";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        // Without the id extra, the default 3 selects the first left-column entry.
        int mCategoryId = getIntent().getIntExtra(CATEGORY_ID, 3);
        String categoryName = getIntent().getStringExtra(CATEGORY_NAME);
        initToolBar(categoryName);
        NewCategoryChildFragment fragment = NewCategoryChildFragment.newInstance(mCategoryId);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
