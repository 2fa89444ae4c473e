/*
 * Lists one type of message a page at a time, with pull-to-refresh, load-more, opening an item's
 * link and deleting an item by long press. The intent supplies the title and the type id. Each
 * fetch goes through getMessage, whose onNext replaces the list on a first load or refresh and
 * appends on load-more. hasMorePage then updates the page counter and the adapter footer. The
 * items list is the same object the adapter reads, so each change is followed by an adapter
 * refresh. A successful delete makes back return RESULT_OK.
 */
package com.sh.wcc.view.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.wccmessage.MessageDetailModel;
import com.sh.wcc.rest.model.wccmessage.MessageDetailResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.message.adapter.ReplyMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Relies on inherited helpers from BaseSwipeRefreshActivity for the loading, empty and error
 * states, the swipe spinner and the load-more flag.
 */
public class ReplyMessageActivity extends BaseSwipeRefreshActivity {

    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TYPE_ID = "type_id";

    /**
     * Holds the next page for load-more. It is reset to 1 by a replacing load and raised by
     * hasMorePage while pages remain; after page 2 of 5 it is 3.
     */
    private int page = 1;
    /**
     * Number of messages asked for per page.
     */
    private int limit = 10;

    private String type_id;
    private ReplyMessageAdapter adapter;
    /**
     * Shared with the adapter as one instance. It is built in initRecyclerView, which the fetch
     * and delete callbacks depend on having run.
     */
    private List<MessageDetailModel> items;

    /**
     * Turned on by any successful delete and never turned off; checked on back.
     */
    private boolean isResultOK = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        String title = getIntent().getStringExtra(PARAM_TITLE);
        initToolBar(title);

        type_id = getIntent().getStringExtra(PARAM_TYPE_ID);

        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        // The first load uses loadData so the full-screen loading state appears; page is 1 at this
        // point.
        loadData(page, limit);
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        items = new ArrayList<>();

        // The adapter reads this same list, so edits to items show after refreshRecyclerView with
        // no new adapter.
        adapter = new ReplyMessageAdapter(this, items);
        adapter.setOnItemClickListener(new ReplyMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(MessageDetailModel messageDetailModel) {
                // Opens the item's link URL through BannerUrlDispatcher.
                BannerUrlDispatcher.dispatch(ReplyMessageActivity.this, messageDetailModel.link_url);
            }

            @Override
            public void onLongClick(MessageDetailModel messageDetailModel) {
                delelteMessage(messageDetailModel);
            }
        });

        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Shows the loading state before fetching. Used for the first load and for error and empty
     * retries; refresh and load-more skip it.
     */
    private void loadData(final int page, final int limit) {
        startLoading();
        getMessage(page, limit);
    }

    private void getMessage(final int page, final int limit) {
        // The response goes through XApi's transformers and is bound to this activity's lifecycle
        // before subscribing.
        Api.getWccService().getMessageDetail(type_id, page, limit)
                .compose(XApi.<MessageDetailResponse>getApiTransformer())
                .compose(XApi.<MessageDetailResponse>getScheduler())
                .compose(this.<MessageDetailResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageDetailResponse>() {
                    // When nothing is shown, this shows the error state, and its retry asks again
                    // for the failed page and limit. A shown list gets only a toast.
                    @Override
                    protected void onFail(ApiException ex) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        if (items == null || items.isEmpty()) {
                            stopLoading(ex.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(page, limit);
                                }
                            });
                        } else {
                            Utils.showToast(ReplyMessageActivity.this, ex.getMessage());
                            // Clears the load-more flag so that a later reply is not handled as an
                            // append.
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(MessageDetailResponse response) {
                        List<MessageDetailModel> messages = response.items;

                        // The load-more flag decides between appending and replacing. It is
                        // cleared right away so a following refresh replaces the list.
                        if(getRecyclerView().isLoadMoreData()){
                            getRecyclerView().setIsMoreData(false);
                            if(messages == null || messages.isEmpty()){
                                // An empty appended page gets a toast and leaves the list as it
                                // is.
                                Utils.showToast(ReplyMessageActivity.this, getString(R.string.loading_load_over));
                            }
                        }else {
                            // An empty replacing page hides the list behind the empty state, whose
                            // retry starts again at page 1.
                            if(messages == null || messages.isEmpty()) {
                                stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        loadData(1, limit);
                                    }
                                });
                                getSwipeRefreshLayout().setVisibility(View.GONE);
                            } else {
                                stopLoading();
                                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                            }

                            getSwipeRefreshLayout().setRefreshing(false);
                            // The clear comes before the addAll below, so a refresh swaps the rows
                            // out instead of repeating them.
                            items.clear();
                            // Must run before hasMorePage: with current_page 1 of 2, page is set
                            // to 1 here and raised to 2 there.
                            ReplyMessageActivity.this.page = 1;
                        }

                        getSwipeRefreshLayout().setRefreshing(false);


                        int currentPage = response.current_page;
                        int totalPage = response.total_pages;
                        // Runs before the items are added and only changes page and the footer.
                        hasMorePage(currentPage, totalPage);

                        // With a null items field nothing is added, but the adapter still
                        // refreshes.
                        if (messages != null) {
                            items.addAll(messages);
                        }
                        adapter.refreshRecyclerView();

                    }

                });
    }

    @Override
    public void onRefresh() {
        // Always requests page 1 without the loading state; onNext's replace branch then clears
        // the list and resets page.
        getMessage(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Calls super first, then fetches the page stored by the last hasMorePage.
        super.onLoadMore();
        getMessage(page, limit);
    }

    /**
     * With current 1 of 2, page goes to 2 and the footer shows. With current 2 of 2, page is
     * unchanged and the footer hides. A total of 0 hides it as well.
     */
    private void hasMorePage(int currentPage, int totlalPage) {
        if (currentPage < totlalPage) {
            page++;
            adapter.useFooter(true);
        } else {
            adapter.useFooter(false);
        }
    }

    private void delelteMessage(final MessageDetailModel messageDetailModel) {
        // The delete is sent only from the positive button; the negative button has an empty
        // handler.
        DialogHelper.showAlertDialog(this, getString(R.string.dialog_tip_title), "确定要删除吗？",
                getString(R.string.cancel), getString(R.string.ok),
                new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        showProgress();
                        // The server deletes by model_id, and the row is removed locally only once
                        // the call completes.
                        Api.getWccService().deleteMessage(messageDetailModel.model_id)
                                .compose(XApi.<ResponseBody>getApiTransformer())
                                .compose(XApi.<ResponseBody>getScheduler())
                                .compose(ReplyMessageActivity.this.<ResponseBody>bindToLifecycle())
                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                    @Override
                                    protected void onFail(ApiException e) {
                                        dismissProgress();
                                        Utils.showToast(ReplyMessageActivity.this, e.getMessage());
                                    }

                                    // The response body is not used; onComplete does the work.
                                    @Override
                                    public void onNext(ResponseBody responseBody) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgress();
                                        isResultOK = true;
                                        // Drops the object handed over by the long press.
                                        items.remove(messageDetailModel);
                                        // An emptied list switches to the empty state with a
                                        // page-1 retry and hides the list. Otherwise the adapter
                                        // redraws.
                                        if (items == null || items.isEmpty()) {
                                            stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    loadData(1, limit);
                                                }
                                            });
                                            getSwipeRefreshLayout().setVisibility(View.GONE);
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
        // RESULT_OK is reported only after a successful delete and is set before leaving so it
        // reaches the caller.
        if(isResultOK){
            setResult(Activity.RESULT_OK);
        }
        // Back is routed through the toolbar's left-button handler rather than the default back
        // action.
        onLeftButtonClicked();
    }
}
