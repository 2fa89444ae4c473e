/*
 * Lists the carriers passed in under ITEMS and returns the one the user taps under RESULT with
 * RESULT_OK, then finishes. Nothing is fetched, so refresh just stops its indicator.
 */
package com.sh.wcc.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.order.ShipSnItem;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.SelectShipsnAdapter;

import java.util.List;

public class SelectShipsnActivity extends BaseSwipeRefreshActivity {

    public static final String ITEMS = "items";
    public static final String RESULT = "result";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ship_sn);
        initToolBar("选择物流公司");
        initSwipeView(R.id.swipe_refresh_view,R.id.recycler_view);
    }

    @Override
    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry the carrier list under ITEMS; the cast is unchecked.
        List<ShipSnItem> items = (List<ShipSnItem>) bundle.getSerializable(SelectShipsnActivity.ITEMS);
        SelectShipsnAdapter adapter = new SelectShipsnAdapter(this,items);

        adapter.setOnClickListener(new SelectShipsnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShipSnItem item) {
                Intent intent = new Intent();
                intent.putExtra(RESULT,item);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // Load-more is off because the whole list comes from the intent.
        getRecyclerView().setIsMoreData(false);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Stops the spinner at once, since there is no data to reload.
        getSwipeRefreshLayout().setRefreshing(false);
    }
}
