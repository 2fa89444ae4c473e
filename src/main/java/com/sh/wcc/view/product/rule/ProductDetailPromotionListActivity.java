/*
 * Hosts the promotion detail screen. It reads the rule id from the launching intent and shows a
 * ProductDetailPromotionWebFragment for it in the container.
 */
package com.sh.wcc.view.product.rule;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class ProductDetailPromotionListActivity extends BaseActivity {
    public final static String RULE_ID = "rule_id";
    public final static String RULE_NAME = "rule_name";
    public final static String RULE_NOTICE = "rule_notice";
    public final static String RULE_LIST = "rule_list";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        initToolBar("促销详情");

        // A missing extra gives rule id 0. The id is passed to the web fragment as a decimal
        // string.
        int mRuleId = getIntent().getIntExtra(RULE_ID, 0);

        ProductDetailPromotionWebFragment fragment = ProductDetailPromotionWebFragment.newInstance(mRuleId + "");
        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }

}
