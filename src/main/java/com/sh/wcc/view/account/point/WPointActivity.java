/*
 * Shows the user's point summary loaded once from getWPointResponse, with a config-driven banner.
 * loadDetail starts the request and shows the loading view; on success the response is stored and
 * initData fills the banner and the three text fields from it. The click handlers open the point
 * detail list, the typed point list (passed the stored response), the expiring point list (passed
 * response.expiringPoint) and the rule page. On failure the loading view closes and the error is
 * toasted, and response stays null.
 */
package com.sh.wcc.view.account.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.Point.WPointResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class WPointActivity extends BaseActivity {

    private ImageView image;
    private TextView tvMyPoint;
    private TextView tvgqjf;
    private TextView tvDaifajifen;

    /**
     * Null until loadDetail succeeds; onClickThreeDay checks for that, and onClickCpsLook passes
     * whatever it holds.
     */
    private WPointResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.PointList);
        setContentView(R.layout.activity_wpoint);
        initToolBar("W积分");
        loadDetail();
        initView();
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        tvMyPoint = (TextView) findViewById(R.id.tvMyPoint);
        tvgqjf = (TextView) findViewById(R.id.tvgqjf);
        tvDaifajifen = (TextView) findViewById(R.id.tvDaifajifen);
    }

    /**
     * Runs only from onNext, after the response field is set, and writes into the views found in
     * initView.
     */
    private void initData() {
        AppImage appImage = ConfigManager.getInstance().getAppImage("app_system_config", "home_static_images", "acount_point_banner");
        // The banner is made visible and clickable only when the config has an entry; otherwise
        // its visibility stays as the layout sets it.
        if (appImage != null) {
            image.setVisibility(View.VISIBLE);
            String wccImageUrl = WccConfigDispatcher.getWccImageUrl(appImage.getImage());
            GlideHelper.loadImage(image, wccImageUrl);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(WPointActivity.this,"app://point_rule");
                }
            });
        }
        // Concatenating with an empty string produces text, so the setText overload for text is
        // used.
        tvMyPoint.setText(response.point+"");
        // Reads cpsInfo.pending, so both must be present in the response.
        tvDaifajifen.setText(response.cpsInfo.pending.point+"P 待发");
        tvgqjf.setText(response.expiringPoint+"P");

    }

    private void loadDetail() {
        startLoading();
        Api.getPapiService()
                .getWPointResponse()
                .compose(XApi.<WPointResponse>getApiTransformer())
                .compose(XApi.<WPointResponse>getScheduler())
                .compose(this.<WPointResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<WPointResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading();
                        Utils.showToast(WPointActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(WPointResponse response) {
                        // The base subscriber's onNext runs first, then loading stops and the
                        // response is stored before initData reads it.
                        super.onNext(response);
                        stopLoading();
                        WPointActivity.this.response = response;
                        initData();
                    }
                });
    }



    public void onClickChangemx(View view) {
        startActivity(new Intent(this,PointDetailActivity.class));
    }

    /**
     * The stored response goes under WPOINT_RESPONSE for the list screen to give to its adapter.
     */
    public void onClickCpsLook(View view) {
        Intent intent = new Intent(this, PointListActivity.class);
        intent.putExtra(PointListActivity.WPOINT_RESPONSE,response);
        startActivity(intent);
    }

    public void onClickThreeDay(View view) {
        // The expiring value comes from the response, so nothing happens until the summary has
        // loaded.
        if (response == null) {
            return;
        }
        Intent intent = new Intent(this, ExpirePointActivity.class);
        // Sent under EXPIRED, which the expiring point screen reads with a default of 0.
        intent.putExtra(PointListActivity.EXPIRED,response.expiringPoint);

        startActivity(intent);

    }

    public void onClickPointRule(View view) {
        BannerUrlDispatcher.dispatch(this,"app://point_rule");
    }
}
