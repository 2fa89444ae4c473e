/*
 * Shows coupon or points messages for one category as a paged, pull-to-refresh list. Tapping a row
 * opens the user's coupon list or points list, and a long press deletes the message after
 * confirmation. onCreate takes the title and category id from the intent and loads page 1. The
 * getMessage callback replaces the list on a first load or refresh, or appends to it during
 * load-more, and hasMorePage keeps page one ahead of the last page received. A successful delete
 * marks isResultOK so that onBackPressed reports RESULT_OK to MessageActivity.
 */
package com.sh.wcc.view.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.sh.wcc.view.account.coupon.CouponListMyActivity;
import com.sh.wcc.view.account.point.PointListActivity;
import com.sh.wcc.view.message.adapter.CouponMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class CouponMessageActivity extends BaseSwipeRefreshActivity {

    /**
     * Intent extra keys filled by MessageActivity with the category name and id.
     */
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TYPE_ID = "type_id";

    /**
     * Holds the next page to fetch; onNext sets it back to 1 whenever the list is replaced, and
     * hasMorePage moves it forward while more pages exist.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Category id sent with each page request and compared against the type constants when a row
     * is tapped.
     */
    private String type_id;
    /**
     * Same instance the adapter renders, so it is only ever modified in place.
     */
    private List<MessageDetailModel> items;
    private CouponMessageAdapter adapter;
    /**
     * Becomes true after any successful delete and stays true.
     */
    private boolean isResultOK = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        initToolBar(getIntent().getStringExtra(PARAM_TITLE));

        type_id = getIntent().getStringExtra(PARAM_TYPE_ID);
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        loadData(page, limit);
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        // The adapter holds this exact list; replacing the field later would detach it from what
        // is shown.
        items = new ArrayList<MessageDetailModel>();
        adapter = new CouponMessageAdapter(this, items);

        adapter.setOnItemClickListener(new CouponMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(final MessageDetailModel mm, View v) {
                // The constant is the receiver of equals, so a null type_id just falls through.
                // Type 4 opens the user's coupon list and type 5 the points list; any other type
                // does nothing on tap.
                if (MessageActivity.MESSAGE_TYPE_4.equals(type_id)){
                    Intent intent = new Intent(CouponMessageActivity.this, CouponListMyActivity.class);
                    startActivity(intent);
                }else if (MessageActivity.MESSAGE_TYPE_5.equals(type_id)){
                    Intent intent = new Intent(CouponMessageActivity.this, PointListActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onLongClick(MessageDetailModel mm) {
                delelteMessage(mm);
            }
        });

        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Full-screen loading is shown only for this path; refresh and load-more go straight to
     * getMessage.
     */
    private void loadData(final int page, final int limit) {
        startLoading();
        getMessage(page, limit);
    }

    private void getMessage(final int page, final int limit) {
        // Results are delivered through the scheduler transformer and dropped once the lifecycle
        // binding ends.
        Api.getWccService().getMessageDetail(type_id, page, limit)
                .compose(XApi.<MessageDetailResponse>getApiTransformer())
                .compose(XApi.<MessageDetailResponse>getScheduler())
                .compose(this.<MessageDetailResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageDetailResponse>() {
                    @Override
                    protected void onFail(final ApiException error) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        // With nothing shown, the error state offers a retry of the same page.
                        // With items already shown, only a toast appears.
                        if (items == null || items.isEmpty()) {
                            stopLoading(error.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    loadData(page, limit);
                                }
                            });
                        } else {
                            Utils.showToast(CouponMessageActivity.this, error.getMessage());
                            // Matches what onNext does after an appended page.
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(final MessageDetailResponse messageDetailResponse) {

                        // Local list from the response; it shadows the field, which is written as
                        // CouponMessageActivity.this.items.
                        List<MessageDetailModel> items = messageDetailResponse.items;

                        // Load-more responses are appended to what is shown; an empty one only
                        // produces a toast saying everything is loaded.
                        if (getRecyclerView().isLoadMoreData()) {
                            getRecyclerView().setIsMoreData(false);
                            if (items == null || items.isEmpty()) {
                                Utils.showToast(CouponMessageActivity.this, getString(R.string.loading_load_over));
                            }
                        } else {

                            // A replacing response with no rows hides the list behind an empty
                            // state that reloads page 1 on tap; a response with rows makes the
                            // list visible.
                            if (items == null || items.isEmpty()) {
                                stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        loadData(1, limit);
                                    }
                                });
                                SwipeRefreshLayout layout = getSwipeRefreshLayout();
                                layout.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(layout, View.GONE);
                            } else {
                                stopLoading();
                                SwipeRefreshLayout layout = getSwipeRefreshLayout();
                                layout.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility(layout, View.VISIBLE);
                            }

                            getSwipeRefreshLayout().setRefreshing(false);
                            // The old rows stay visible until the new response arrives, and page
                            // restarts at 1 before hasMorePage runs.
                            CouponMessageActivity.this.items.clear();
                            CouponMessageActivity.this.page = 1;
                        }
                        getSwipeRefreshLayout().setRefreshing(false);
                        // Example: a response with current_page 2 and total_pages 2 leaves page
                        // unchanged and removes the footer, so no further load-more is offered.
                        hasMorePage(messageDetailResponse.current_page, messageDetailResponse.total_pages);

                        // A null items field from the server appends nothing, but the adapter is
                        // still refreshed.
                        if (items != null) {
                            CouponMessageActivity.this.items.addAll(items);
                        }
                        adapter.refreshRecyclerView();
                    }
                });
    }

    @Override public void onRefresh() {
        // Requests page 1 regardless of page; the field is reset in onNext once data returns.
        getMessage(1, limit);
    }

    @Override public void onLoadMore() {
        super.onLoadMore();
        // Uses page as already advanced by the previous response.
        getMessage(page, limit);
    }

    /**
     * Only page and the footer change here; current_page is used for the comparison and nothing
     * else.
     */
    private void hasMorePage(final int current_page, final int total_pages) {
        if (current_page < total_pages) {
            page = page + 1;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }

    /**
     * Nothing is sent unless the user confirms the dialog.
     */
    private void delelteMessage(final MessageDetailModel mm){
        DialogHelper.showAlertDialog(CouponMessageActivity.this,
                getString(R.string.dialog_tip_title),
                "确定要删除吗？",
                getString(R.string.cancel),
                getString(R.string.ok),
                new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(final DialogInterface dialog, final int which) {
                        showProgress();
                        // Only model_id identifies the message on the server; the list is left
                        // untouched until the call completes.
                        Api.getWccService().deleteMessage(mm.model_id)
                                .compose(XApi.<ResponseBody>getApiTransformer())
                                .compose(XApi.<ResponseBody>getScheduler())
                                .compose(bindToLifecycle())
                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                    @Override
                                    protected void onFail(final ApiException error) {
                                        dismissProgress();
                                        Utils.showToast(CouponMessageActivity.this, error.getMessage());
                                    }
                                    // Success is handled here because onNext ignores the response
                                    // body.
                                    @Override public void onComplete() {
                                        dismissProgress();
                                        isResultOK = true;
                                        // Once the last row is removed, the screen shows the empty
                                        // state with a reload of page 1 instead of an empty list.
                                        items.remove(mm);
                                        if (items == null || items.isEmpty()) {
                                            stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View view) {
                                                    VdsAgent.onClick(this, view);
                                                    loadData(1, limit);
                                                }
                                            });
                                            SwipeRefreshLayout layout = getSwipeRefreshLayout();
                                            layout.setVisibility(View.GONE);
                                            VdsAgent.onSetViewVisibility(layout, View.GONE);
                                        }else {
                                            adapter.refreshRecyclerView();
                                        }
                                    }
                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                    }
                                });
                    }

                    @Override public void onNegativeClick(final DialogInterface dialog, final int which) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK only if something was deleted; otherwise no result is set
        // before onLeftButtonClicked.
        if (isResultOK){
            setResult(RESULT_OK);
        }
        onLeftButtonClicked();
    }
}
