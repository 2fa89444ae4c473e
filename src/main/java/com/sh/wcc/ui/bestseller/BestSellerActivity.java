/*
 * Hosts a BestSellerFragment built from the id returned by ConfigHelper.getBestSellerId and placed
 * in R.id.container. If that id is -1, the activity finishes without adding any fragment.
 */
package com.sh.wcc.ui.bestseller;

import android.os.Bundle;
import android.support.v4.app.as;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.ui.BaseActivity;

/**
 * 爆款推荐界面
 */
public class BestSellerActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_best_seller);
    setTitle(getString(R.string.menu_best_seller));

    int fragmentId = ConfigHelper.getBestSellerId(getApplicationContext());
    if (fragmentId == -1) finish();
    else {
      BestSellerFragment fragment = BestSellerFragment.newInstance(fragmentId);
      as beginTransaction = getSupportFragmentManager().a();
      beginTransaction.b(R.id.container, fragment);
      beginTransaction.a();
    }
  }
}
