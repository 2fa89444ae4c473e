/*
 * Shows the saved invoice titles for one owner kind and returns the one tapped. The owner kind
 * comes from the owner_type extra (0 if absent), is passed to the title-list API, and also picks
 * the type label on each row. On success the rows are inflated into lv_content_view. On failure an
 * error view offers a retry that repeats the request. Tapping a row sets RESULT_OK with that
 * ReceiptRequest under ReceiptActivity.INTENT_SELECT_RECEIPT and closes the screen.
 */
package com.sh.wcc.view.checkout.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.receipt.ReceiptRequest;
import com.sh.wcc.rest.model.receipt.ReceiptTitleListResponse;
import com.sh.wcc.view.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 发票抬头列表
 */
public class ReceiptTitleListActivity extends BaseActivity {
    private LinearLayout lv_content_view;
    private ReceiptTitleListResponse response;

    private int ownerType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_title_list);
        initToolBar(getResources().getString(R.string.receipt_title_list));
        lv_content_view = (LinearLayout) findViewById(R.id.lv_content_view);
        ownerType = getIntent().getIntExtra("owner_type", 0);
        getTitleList();
    }

    private void getTitleList() {
        startLoading();
        // The request is bound to the activity lifecycle and dropped on DESTROY, so its callbacks
        // do not run after the screen is gone.
        Api.getPapiService().getTitleList(ownerType)
                .compose(XApi.<ReceiptTitleListResponse>getApiTransformer())
                .compose(XApi.<ReceiptTitleListResponse>getScheduler())
                .compose(this.<ReceiptTitleListResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ReceiptTitleListResponse>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        stopLoading(ex.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getTitleList();
                            }
                        });
                    }

                    @Override
                    public void onNext(ReceiptTitleListResponse receiptResponse) {
                        super.onNext(receiptResponse);
                        stopLoading();
                        response = receiptResponse;
                        initData();
                    }
                });
    }

    private void initData() {
        // A null or empty list just leaves the content area blank; no separate empty view is
        // shown.
        if (response == null) {
            return;
        }
        if (response.data == null) {
            return;
        }
        if (response.data.isEmpty()) {
            return;
        }
        for (int i = 0; i < response.data.size(); i++) {
            // item is final so each row's click listener returns its own entry.
            final ReceiptRequest item = response.data.get(i);
            View itemView = LayoutInflater.from(this).inflate(R.layout.receipt_title_list_item, null);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            View lineView = itemView.findViewById(R.id.lineView);
            tv_title.setText(item.title);
            // Only owner types 1 and 2 get a label; for 0 the row keeps the layout's own text.
            if (ownerType == 1) {
                tv_type.setText("个人");
            } else if (ownerType == 2) {
                tv_type.setText("公司");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(ReceiptActivity.INTENT_SELECT_RECEIPT, item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            lv_content_view.addView(itemView);
        }
    }
}
