/*
 * Shows a product list for one category by placing a ProductTabFragment in the container, using
 * extras from the starting intent. The title falls back to the app name when category_name is
 * missing or empty, and a missing or zero category_id closes the screen at once.
 */
package com.sh.wcc.view.product;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class ProductListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        String title = getIntent().getStringExtra("category_name");
        initToolBar(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        int categoryId = getIntent().getIntExtra("category_id", 0);

        if (categoryId == 0) {
            finish();
        } else {
            // delivery_place comes as text: BannerUrlDispatcher passes its "start" string, which
            // is a number only when it comes from a country product list's entrance.
            String deliveryPlace = getIntent().getStringExtra("delivery_place");
            // Example: delivery_place "12" becomes 12, while null, "" or "abc" becomes 0;
            // discount_type defaults to 0, and product_type is passed as read, even when null.
            ProductTabFragment fragment = ProductTabFragment.newInstance(categoryId, getIntent().getStringExtra("product_type"),
                    getIntent().getIntExtra("discount_type", 0), TextUtils.isEmpty(deliveryPlace) || !TextUtils.isDigitsOnly(deliveryPlace) ? 0 : Integer.parseInt(deliveryPlace));
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }
    }

    /** Called by ProductTabFragment when a category tab is chosen. */
    public void upTitle(String title) {
        updateTitle(title);
    }

}
