package com.sh.wcc.view.category;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.tab.MainCategoryFragment;

public class CategoryActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_layout);
        // page_id selects the page; without the extra the fragment gets 0. The fragment draws its
        // own title bar, whose left button closes this activity. Without category_id the
        // women's categories (3) are shown, as on the main tab.
        MainCategoryFragment fragment = MainCategoryFragment.newInstance(getIntent().getIntExtra("page_id", 0), getIntent().getIntExtra("category_id", 3));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
