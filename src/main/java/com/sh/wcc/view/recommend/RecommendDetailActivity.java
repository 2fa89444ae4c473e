/*
 * Hosts the recommendation detail screen by reading the product from the launching intent and
 * placing a RecommendDetailFragment into the content container, built with the current store
 * category and that product.
 */
package com.sh.wcc.view.recommend;

import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.BaseActivity;

public class RecommendDetailActivity extends BaseActivity {

    RecommendDetailFragment detailFragment;
    private ProductItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lindy);
        initToolBar(getResources().getString(R.string.recommentdetail));
        // The store category is passed to the fragment as its category id.
        int storeId = WccConfigDispatcher.getCurrentStoreCategory(this);
        // The "productitem" key matches the fragment's PRODUCT_ITE constant, so the same key is
        // used on both sides.
        item = (ProductItem) this.getIntent().getSerializableExtra("productitem");
        // After recreation the fragment manager has already restored the fragment, so the restored
        // instance is looked up instead of a second one being added on top.
        if (savedInstanceState != null) {
            detailFragment = (RecommendDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
            return;
        }
        detailFragment = RecommendDetailFragment.newInstance(storeId, item);
        getSupportFragmentManager().beginTransaction().add(R.id.content_, detailFragment).commit();
    }
}
