/*
 * Shows the products of one promotion by placing a PromotionProductFragment, built from the
 * promotion_id extra, into the container of the activity_new_arrival layout, titled from the title
 * extra.
 */
package com.sh.wcc.ui.promotion;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class PromotionProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_arrival);

        setTitle(getIntent().getStringExtra("title"));

        PromotionProductFragment fragment = PromotionProductFragment.newInstance(getIntent().getStringExtra("promotion_id"));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }
}
