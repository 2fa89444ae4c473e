/*
 * Shows a brand page through a BrandDetailFragment made from the "PARAM_BRAND_ID" extra, and
 * prepares an image for sharing. initViews reads the fragment's brand item and tells
 * BrandDetailHandler by message 1 or 2, or starts a ShareImageThread with the brand's share_logo
 * url while a progress dialog shows. Activity results go to ProductResultHandler.
 */
package com.sh.wcc.ui.brand;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.as;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.product.ProductResultHandler;

public class BrandDetailActivity extends BaseActivity {
  BrandDetailFragment brandFragment;
  /**
   * When this is present and not recycled, initViews sends message 1 instead of starting a new
   * thread.
   */
  Bitmap shareImage;

  Handler handler = new BrandDetailHandler(this);

  @Override protected void initViews() {
    super.initViews();

    // brandFragment is set in onCreate only when the brand id extra exists. A null brand item
    // makes this method do nothing.
    BrandItem brandItem = brandFragment.getBrandItem();
    if (brandItem != null) {
      if ((shareImage != null) && !shareImage.isRecycled()) {
        handler.sendEmptyMessage(1);
      } else {
        String url = brandItem.share_logo;

        // An empty or missing share_logo sends message 2, and no progress dialog is shown.
        if (TextUtils.isEmpty(url)) {
          handler.sendEmptyMessage(2);
        } else {
          showProgressDialog();
          new ShareImageThread(this, url).start();
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ProductResultHandler.handleActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_brand_detail);

    Intent intent = getIntent();
    String title = intent.getStringExtra("PARAM_TITLE");
    // A missing or empty title falls back to the app name.
    setTitleBar(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title, R.drawable.btn_main_share);

    // Without a brand id, the activity shows an invalid-access toast and finishes without adding a
    // fragment.
    if ((intent != null) && (intent.getStringExtra("PARAM_BRAND_ID") != null)) {
      brandFragment = BrandDetailFragment.newInstance(intent.getStringExtra("PARAM_BRAND_ID"));
      as beginTransaction = getSupportFragmentManager().a();
      beginTransaction.b(R.id.container, brandFragment);
      beginTransaction.a();
    } else {
      ToastUtils.show(this, R.string.invalid_access);
      finish();
    }
  }
}
