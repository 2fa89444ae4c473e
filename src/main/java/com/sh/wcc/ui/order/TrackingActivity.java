/*
 * Shows shipping progress for one order item. applyStatusBarTheme puts the screen in its loading
 * state and requests tracking for the "intent_order_item_id" extra. bindTracking then fills the
 * product image from the "intent_order_product_image" extra, the status, carrier name and tracking
 * number, and one row per tracking step.
 */
package com.sh.wcc.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.order.TrackingResponse;
import com.sh.wcc.ui.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TrackingActivity extends BaseActivity {
    ScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_view);
        setTitle(getString(R.string.title_tracking));
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        applyStatusBarTheme();
    }

    final void applyStatusBarTheme() {
        showLoading();
        scrollView.setVisibility(View.GONE);
        loadTracking(getIntent().getStringExtra("intent_order_item_id"));
    }

    private void loadTracking(String orderItemId) {
        ApiClient.getInstance().getTracking(orderItemId, new TrackingCallback(this));
    }

    /**
     * The image comes from the URL extra through Picasso, not from the response; the three text
     * fields are set straight from the response.
     */
    public void bindTracking(TrackingResponse response) {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        String url = getIntent().getStringExtra("intent_order_product_image");
        Picasso.with(this)
                .load(url)
                .a(android.R.color.transparent)
                .a()
                .c()
                .into(imageView);
        ((TextView) findViewById(R.id.track_status)).setText(response.delivery_status_name);
        ((TextView) findViewById(R.id.track_company)).setText(response.title);
        ((TextView) findViewById(R.id.track_number)).setText(response.track_number);
        showTrackSteps(response.descriptions);
    }

    /**
     * A null list leaves the layout untouched. Otherwise the rows are rebuilt, and only index 0,
     * the step at the top of the list, gets the green circle, line and text colours.
     */
    private void showTrackSteps(List<TrackingResponse.Track> tracks) {
        if (tracks != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            // Clearing first keeps a repeated bind from stacking duplicate rows.
            layout.removeAllViews();
            for (int i = 0; i < tracks.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_tracking, null);
                View circle = view.findViewById(R.id.circle);
                View line = view.findViewById(R.id.circle_line);
                TextView descTextView = (TextView) view.findViewById(R.id.description);
                TextView dateTextView = (TextView) view.findViewById(R.id.date);
                TrackingResponse.Track track = tracks.get(i);
                descTextView.setText(track.ProcessInfo);
                dateTextView.setText(track.Upload_Time);
                if (i == 0) {
                    circle.setBackgroundResource(R.drawable.green_circle);
                    line.setBackgroundColor(getResources().getColor(R.color.green));
                    descTextView.setTextColor(getResources().getColor(R.color.green));
                    dateTextView.setTextColor(getResources().getColor(R.color.green));
                }
                layout.addView(view);
            }
        }
    }
}
