/*
 * Shows the shipping progress of one order item. onCreate calls loadData, which shows the loading
 * view, hides the scroll view and requests tracking for the item id taken from the intent. On
 * success the scroll view is revealed and filled through initView; on failure an error appears
 * with a retry that runs loadData again. initView fills the header from the response plus the
 * product image URL passed in the intent, and initTrackingStatusView adds one row per tracking
 * entry.
 */
package com.sh.wcc.view.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.order.TrackingResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;

import java.util.List;

public class TrackingActivity extends BaseActivity {

    /**
     * Intent extra keys the caller sets: the item id sent to getTrackingList and the image URL
     * shown in the header. A missing id extra is passed on as null.
     */
    public static final String INTENT_ORDER_ITEM_ID = "intent_order_item_id";
    public static final String INTENT_ORDER_PRODUCT_IMAGE = "intent_order_product_image";

    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.LogisticTracking);
        setContentView(R.layout.activity_tracking_view);
        initToolBar(getString(R.string.title_tracking));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        loadData();
    }

    private void loadData() {
        startLoading();
        // The scroll view stays hidden until a response arrives, so a retry hides stale content
        // again.
        scrollView.setVisibility(View.GONE);
        getTrackingData(getIntent().getStringExtra(INTENT_ORDER_ITEM_ID));
    }

    private void getTrackingData(String itemId) {
        Api.getService().getTrackingList(itemId)
                .compose(XApi.<TrackingResponse>getApiTransformer())
                .compose(XApi.<TrackingResponse>getScheduler())
                .compose(this.<TrackingResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<TrackingResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // The retry listener calls loadData, not getTrackingData, so the loading
                        // view and the hidden scroll view are restored before the new request.
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onNext(TrackingResponse trackingResponse) {
                        stopLoading();
                        scrollView.setVisibility(View.VISIBLE);
                        initView(trackingResponse);
                    }
                });
    }

    public void initView(TrackingResponse trackingResponse) {
        GlideHelper.loadProductImage((ImageView) findViewById(R.id.image), getIntent().getStringExtra(INTENT_ORDER_PRODUCT_IMAGE));
        ((TextView) findViewById(R.id.track_status)).setText(trackingResponse.delivery_status_name);
        ((TextView) findViewById(R.id.track_company)).setText(trackingResponse.title);
        ((TextView) findViewById(R.id.track_number)).setText(trackingResponse.track_number);
        initTrackingStatusView(trackingResponse.descriptions);

    }

    private void initTrackingStatusView(List<TrackingResponse.Track> trackingStatusModels) {
        // A null list returns before removeAllViews, leaving any rows from an earlier load; an
        // empty list clears the container and adds nothing.
        if (trackingStatusModels == null) return;
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // Clearing first keeps repeated loads from duplicating rows.
        layout.removeAllViews();
        View trackingItem;
        TextView tvCon;
        TextView tvTime;
        TrackingResponse.Track model;
        View vHead;
        View vBottom;
        for (int i = 0; i < trackingStatusModels.size(); i++) {
            // Each entry gets its own inflated item_tracking row, and rows appear in the order the
            // list holds them.
            trackingItem = getLayoutInflater().inflate(R.layout.item_tracking, null);
            vHead = trackingItem.findViewById(R.id.circle);
            vBottom = trackingItem.findViewById(R.id.circle_line);
            tvCon = (TextView) trackingItem.findViewById(R.id.description);
            tvTime = (TextView) trackingItem.findViewById(R.id.date);

            model = trackingStatusModels.get(i);
            tvCon.setText(model.ProcessInfo);
            tvTime.setText(model.Upload_Time);
            // the latest entry is highlighted
            if (i == 0) {
                // Only index 0 is recolored green; all other rows keep the layout's default
                // drawable and colors.
                vHead.setBackgroundResource(R.drawable.green_circle);
                vBottom.setBackgroundColor(getResources().getColor(R.color.green));
                tvCon.setTextColor(getResources().getColor(R.color.green));
                tvTime.setTextColor(getResources().getColor(R.color.green));
            }
            layout.addView(trackingItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
