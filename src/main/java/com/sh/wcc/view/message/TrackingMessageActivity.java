package com.sh.wcc.view.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;
import com.sh.wcc.rest.model.wccmessage.MessageDetailResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.message.adapter.TrackingMessageAdapter;
import com.sh.wcc.view.order.TrackingActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class TrackingMessageActivity extends BaseSwipeRefreshActivity {
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TYPE_ID = "type_id";

    private List<MessageDetailModel> items;
    private TrackingMessageAdapter adapter;

    private int page = 1;
    private int limit = 10;
    private String type_id;
    private boolean isResultOK = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);

        String title = getIntent().getStringExtra(PARAM_TITLE);
        initToolBar(title);
        type_id = getIntent().getStringExtra(PARAM_TYPE_ID);
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);

        loadData(page, limit);
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        items = new ArrayList<>();
        adapter = new TrackingMessageAdapter(this, items);
        adapter.setOnItemClickListener(new TrackingMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(MessageDetailModel item, View view) {
                Intent intent = new Intent(TrackingMessageActivity.this, TrackingActivity.class);
                intent.putExtra("intent_order_item_id", item.link_url);
                intent.putExtra("intent_order_product_image", item.image_url);
                startActivity(intent);
            }

            @Override
            public void onLongClick(MessageDetailModel item) {
                delelteMessage(item);
            }
        });

        getRecyclerView().setAdapter(adapter);
    }

    private void loadData(int page, int limit) {
        startLoading();
        getMessage(page, limit);
    }

    private void getMessage(final int page, final int limit) {
        Api.getWccService().getMessageDetail(type_id, page, limit)
                .compose(XApi.<MessageDetailResponse>getApiTransformer())
                .compose(XApi.<MessageDetailResponse>getScheduler())
                .compose(this.<MessageDetailResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getSwipeRefreshLayout().setRefreshing(false);

                        if (items != null && !items.isEmpty()) {
                            Utils.showToast(TrackingMessageActivity.this, e.getMessage());
                            getRecyclerView().setIsMoreData(false);
                        } else {
                            stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadData(page, limit);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(MessageDetailResponse response) {
                        final List<MessageDetailModel> list = response.items;

                        if (getRecyclerView().isLoadMoreData()) {
                            getRecyclerView().setIsMoreData(false);
                            if (list == null || list.isEmpty()) {
                                Utils.showToast(TrackingMessageActivity.this, TrackingMessageActivity.this.getString(R.string.loading_load_over));
                            }
                        } else {
                            if (list == null || list.isEmpty()) {
                                stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        loadData(1, limit);
                                    }
                                });
                                getSwipeRefreshLayout().setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.GONE);
                            } else {
                                stopLoading();
                                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.VISIBLE);
                            }

                            getSwipeRefreshLayout().setRefreshing(false);
                            items.clear();
                            TrackingMessageActivity.this.page = 1;
                        }

                        getSwipeRefreshLayout().setRefreshing(false);

                        hasMorePage(response.current_page, response.total_pages);

                        if (list != null) {
                            items.addAll(list);
                        }
                        adapter.refreshRecyclerView();
                    }
                });
    }

    @Override
    public void onRefresh() {
        getMessage(1, limit);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        getMessage(page, limit);
    }

    private void hasMorePage(int current_page, int total_pages) {
        if (current_page < total_pages) {
            TrackingMessageActivity.this.page = TrackingMessageActivity.this.page + 1;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }

    private void delelteMessage(final MessageDetailModel messageDetailModel) {
        DialogHelper.showAlertDialog(this, getString(R.string.dialog_tip_title), "确定要删除吗？",
                getString(R.string.cancel), getString(R.string.ok), new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        showProgress();
                        Api.getWccService().deleteMessage(messageDetailModel.model_id)
                                .compose(XApi.<ResponseBody>getApiTransformer())
                                .compose(XApi.<ResponseBody>getScheduler())
                                .compose(TrackingMessageActivity.this.<ResponseBody>bindToLifecycle())
                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                    @Override
                                    protected void onFail(ApiException e) {
                                        dismissProgress();
                                        Utils.showToast(TrackingMessageActivity.this, e.getMessage());
                                    }

                                    @Override
                                    public void onNext(ResponseBody response) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgress();
                                        isResultOK = true;
                                        items.remove(messageDetailModel);
                                        if (items == null || items.isEmpty()) {
                                            stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    loadData(1, limit);
                                                }
                                            });
                                            getSwipeRefreshLayout().setVisibility(View.GONE);
                                            VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.GONE);
                                        } else {
                                            adapter.refreshRecyclerView();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isResultOK) {
            setResult(RESULT_OK);
        }
        onLeftButtonClicked();
    }
}
