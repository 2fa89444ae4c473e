package com.sh.wcc.ui.product;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class ProductListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        String title = getIntent().getStringExtra("category_name");
        setToolbarTitle(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        int categoryId = getIntent().getIntExtra("category_id", 0);

        if (categoryId == 0) {
            finish();
        } else {
            ProductListFragment fragment = ProductListFragment.newInstance(categoryId);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.b(R.id.container, fragment);
            fragmentTransaction.a();
        }
    }

}
