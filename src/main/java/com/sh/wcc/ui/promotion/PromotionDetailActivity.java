/*
 * Shows one promotion's detail by putting a PromotionDetailFragment, built from the
 * PARAM_PROMOTION_ID extra, into the container view. The title bar carries a share button and
 * shows PARAM_TITLE, or the app name when that extra is empty. initViews reads the detail the
 * fragment holds and hands the share logo step to DetailHandler as message 1 or 2. When the logo
 * still has to be fetched, it first starts a ShareLogoLoader behind a progress dialog.
 */
package com.sh.wcc.ui.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.promotion.PromotionDetailResponse;
import com.sh.wcc.ui.BaseActivity;

public class PromotionDetailActivity extends BaseActivity {

    PromotionDetailFragment detailFragment;
    Bitmap shareLogo;

    Handler handler = new DetailHandler(this);

    @Override
    protected void initViews() {
        PromotionDetailResponse detailResponse = detailFragment.getDetail();
        if (detailResponse != null) {
            // A recycled bitmap can no longer be drawn, so it counts as missing and is fetched
            // again.
            if (shareLogo != null && !shareLogo.isRecycled()) {
                handler.sendEmptyMessage(1);
            } else {
                String shareLogoUrl = detailResponse.share_logo_url;
                if (TextUtils.isEmpty(shareLogoUrl)) {
                    handler.sendEmptyMessage(2);
                } else {
                    showProgressDialog();
                    new ShareLogoLoader(PromotionDetailActivity.this,
                            shareLogoUrl).start();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promotion_detail);

        Intent intent = getIntent();
        String title = intent.getStringExtra("PARAM_TITLE");
        boolean titleVisible = !TextUtils.isEmpty(title);
        if (!titleVisible) {
            title = getString(R.string.app_name);
        }
        setTitleBar(title, R.drawable.btn_main_share);

        // Without a promotion id there is nothing to load, so the activity closes instead of
        // showing an empty container.
        if (intent != null && intent.getStringExtra("PARAM_PROMOTION_ID") != null) {
            detailFragment = PromotionDetailFragment.newInstance(intent.getStringExtra("PARAM_PROMOTION_ID"));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, detailFragment);
            fragmentTransaction.commit();
        } else {
            finish();
        }
    }
}
