/*
 * Shows one type of message as a paged list that the user can refresh, extend page by page, open
 * and delete. The type id and the toolbar title come from the launching intent. getMessage fetches
 * a page for that id, and its onNext either replaces the list (first load or refresh) or appends
 * to it (load-more), then hasMorePage moves the page field forward and turns the adapter footer on
 * or off. The items list is shared with the adapter, so each change to it is followed by an
 * adapter refresh. A tap passes the item's link to BannerUrlDispatcher, a long press offers to
 * delete the item, and any successful delete makes back report RESULT_OK.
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
import com.sh.wcc.view.message.adapter.PromotionMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Uses the inherited loading, empty and error states, the swipe spinner and the recycler view's
 * load-more flag from BaseSwipeRefreshActivity.
 */
public class PromotionMessageActivity extends BaseSwipeRefreshActivity {
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TYPE_ID = "type_id";

    /**
     * Next page to request on load-more. A replacing load first resets it to 1, and hasMorePage
     * raises it after each page that is not the last; after page 1 of 3 it holds 2.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;

    private String type_id;
    private PromotionMessageAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter as the same instance. It is created in
     * initRecyclerView, and the fetch and delete callbacks assume it exists.
     */
    private List<MessageDetailModel> items;

    /**
     * Set by any successful delete and never cleared; read on back.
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

        // The first fetch goes through loadData so the full-screen loading state shows; page is
        // still 1 here.
        loadData(page, limit);
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());

        items = new ArrayList<>();

        // Because the adapter holds this same list, later clear, addAll and remove calls on items
        // reach it without building a new adapter.
        adapter = new PromotionMessageAdapter(this, items);
        adapter.setOnItemClickListener(new PromotionMessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(MessageDetailModel messageDetailModel, View viewButton) {
                // The clicked view passed in is ignored; only the item's link URL is used.
                BannerUrlDispatcher.dispatch(PromotionMessageActivity.this, messageDetailModel.link_url);
            }

            @Override
            public void onLongClick(MessageDetailModel messageDetailModel) {
                delelteMessage(messageDetailModel);
            }
        });

        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Shows the loading state, then fetches. It serves the first load and the retries from the
     * error and empty states, while refresh and load-more call getMessage directly.
     */
    private void loadData(final int page, final int limit) {
        startLoading();
        getMessage(page, limit);
    }

    private void getMessage(final int page, final int limit) {
        // The response passes through XApi's transformers and is bound to this activity's
        // lifecycle before subscribing.
        Api.getWccService().getMessageDetail(type_id, page, limit)
                .compose(XApi.<MessageDetailResponse>getApiTransformer())
                .compose(XApi.<MessageDetailResponse>getScheduler())
                .compose(this.<MessageDetailResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageDetailResponse>() {
                    // With nothing shown, this puts up the error state and its retry asks again
                    // for the same page and limit that failed. With items already shown, it only
                    // toasts.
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
                            Utils.showToast(PromotionMessageActivity.this, ex.getMessage());
                            // Clears the load-more flag so that a later response is not treated as
                            // an append.
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(MessageDetailResponse response) {
                        List<MessageDetailModel> messages = response.items;

                        // A set load-more flag means the page is appended; otherwise it replaces
                        // the list. The flag is cleared at once so a later refresh is not taken
                        // for load-more.
                        if(getRecyclerView().isLoadMoreData()){
                            getRecyclerView().setIsMoreData(false);
                            if(messages == null || messages.isEmpty()){
                                // An empty appended page only shows a toast, and the existing rows
                                // stay.
                                Utils.showToast(PromotionMessageActivity.this, getString(R.string.loading_load_over));
                            }
                        }else {
                            // An empty replacing page hides the list and shows the empty state,
                            // whose retry reloads from page 1.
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
                            // Clearing before the addAll below makes a refresh replace the rows
                            // instead of duplicating them.
                            items.clear();
                            // This reset has to come before hasMorePage, which then raises it: a
                            // refresh that returns current_page 1 of 4 moves page from 1 to 2.
                            PromotionMessageActivity.this.page = 1;
                        }

                        getSwipeRefreshLayout().setRefreshing(false);


                        int currentPage = response.current_page;
                        int totalPage = response.total_pages;
                        // Runs before the new items are added and only updates page and the
                        // footer.
                        hasMorePage(currentPage, totalPage);

                        // A null items field adds nothing, but the adapter is still refreshed.
                        if (messages != null) {
                            items.addAll(messages);
                        }
                        adapter.refreshRecyclerView();

                    }

                });
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, without the full-screen loading state. The replace branch in
        // onNext clears the list and resets page.
        getMessage(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Super runs first. The fetch then uses the page saved by the last hasMorePage.
        super.onLoadMore();
        getMessage(page, limit);
    }

    /**
     * With current 2 of 3, page goes to 3 and the footer stays. With current 3 of 3, page stays at
     * 3 and the footer goes. A total of 0 also drops the footer.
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
        // Only the positive button sends the delete; the negative one does nothing.
        DialogHelper.showAlertDialog(this, getString(R.string.dialog_tip_title), "确定要删除吗？",
                getString(R.string.cancel), getString(R.string.ok),
                new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        showProgress();
                        // The server deletes by model_id, and the row leaves the list only after
                        // success.
                        Api.getWccService().deleteMessage(messageDetailModel.model_id)
                                .compose(XApi.<ResponseBody>getApiTransformer())
                                .compose(XApi.<ResponseBody>getScheduler())
                                .compose(PromotionMessageActivity.this.<ResponseBody>bindToLifecycle())
                                .subscribe(new ApiSubscriber<ResponseBody>() {
                                    @Override
                                    protected void onFail(ApiException e) {
                                        dismissProgress();
                                        Utils.showToast(PromotionMessageActivity.this, e.getMessage());
                                    }

                                    // The body is ignored; the list update happens in onComplete.
                                    @Override
                                    public void onNext(ResponseBody responseBody) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        dismissProgress();

                                        isResultOK = true;
                                        // Removes the object the long press passed in.
                                        items.remove(messageDetailModel);
                                        // If that was the last row, the list is hidden and the
                                        // empty state shown with a page-1 retry. Otherwise the
                                        // adapter redraws from the shorter list.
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
        // RESULT_OK is set only when at least one delete succeeded, and it is set before leaving
        // so it can be delivered.
        if(isResultOK){
            setResult(Activity.RESULT_OK);
        }
        // Back runs the toolbar's left-button handler instead of the default back action.
        onLeftButtonClicked();
    }
}
