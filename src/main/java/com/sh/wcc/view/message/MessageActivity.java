/*
 * Lists the message categories and sends each tapped category to the screen that shows its
 * messages. A logged-out user gets the empty list straight away; otherwise the category list is
 * fetched. refreshList rebuilds the adapter over whatever items holds, after success and failure
 * alike. Tapping a category opens its screen for a result and marks that category read on the
 * server. Any return from a child screen triggers onReload, whatever its result code.
 */
package com.sh.wcc.view.message;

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
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.wccmessage.MessageListResponse;
import com.sh.wcc.rest.model.wccmessage.MessageModel;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MessageActivity extends BaseSwipeRefreshActivity {

    /**
     * Category ids. The model_id of a category row is compared against these here, and the child
     * screens compare their type_id against them too.
     */
    public static final String MESSAGE_TYPE_2 = "2"; //促销优惠
    public static final String MESSAGE_TYPE_3 = "3"; //物流跟踪
    public static final String MESSAGE_TYPE_4 = "4"; //优惠券
    public static final String MESSAGE_TYPE_5 = "5"; //积分
    public static final String MESSAGE_TYPE_6 = "6"; //晒单
    public static final String MESSAGE_TYPE_7 = "7"; //回复
    public static final String MESSAGE_TYPE_8 = "8"; //晒单
    public static final String MESSAGE_TYPE_9 = "9"; //订单

    private List<MessageModel> items;
    private MessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags this screen with the message type list value from EventManager before the layout is
        // set.
        setObject_type(EventManager.MessageTypeList);
        setContentView(R.layout.activity_recycler_view);
        initToolBar("消息中心");
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);

        // Logged-out users skip the request and see an empty list with no loading or error state.
        if (!WccApplication.isLogin()) {
            refreshList();
        } else {
            loadData();
        }
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Only the empty list is created here; the adapter is built later in refreshList.
        items = new ArrayList<MessageModel>();
    }

    private void loadData() {
        startLoading();
        getMessage();
    }

    /**
     * Builds a new adapter on every call, because onNext replaces the items field with the
     * response's list rather than filling the existing one.
     */
    private void refreshList() {
        stopLoading();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
        adapter = new MessageAdapter(this, items);

        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClick(MessageModel mm) {

                // A category row's model_id is its type id. Types 4 and 5 share the coupon screen,
                // and any id not matched here, such as 6, 8 or 9, goes to
                // BuyersShowMessageActivity.
                String model_id = mm.model_id;
                if (MESSAGE_TYPE_2.equals(model_id)) {
                    Intent intent = new Intent(MessageActivity.this, PromotionMessageActivity.class);
                    intent.putExtra("title", mm.type_name);
                    intent.putExtra("type_id", mm.model_id);
                    // Every child screen uses request code 1; onActivityResult does not check it.
                    startActivityForResult(intent, 1);
                } else if (MESSAGE_TYPE_3.equals(model_id)) {
                    Intent intent = new Intent(MessageActivity.this, TrackingMessageActivity.class);
                    intent.putExtra("title", mm.type_name);
                    intent.putExtra("type_id", mm.model_id);
                    startActivityForResult(intent, 1);
                } else if (MESSAGE_TYPE_4.equals(model_id) || MESSAGE_TYPE_5.equals(model_id)) {
                    Intent intent = new Intent(MessageActivity.this, CouponMessageActivity.class);
                    intent.putExtra(CouponMessageActivity.PARAM_TITLE, mm.type_name);
                    intent.putExtra(CouponMessageActivity.PARAM_TYPE_ID, mm.model_id);
                    startActivityForResult(intent, 1);
                } else if (MESSAGE_TYPE_7.equals(model_id)){
                    Intent intent = new Intent(MessageActivity.this, ReplyMessageActivity.class);
                    intent.putExtra("title", mm.type_name);
                    intent.putExtra("type_id", mm.model_id);
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(MessageActivity.this, BuyersShowMessageActivity.class);
                    intent.putExtra(BuyersShowMessageActivity.PARAM_TITLE, mm.type_name);
                    intent.putExtra(BuyersShowMessageActivity.PARAM_TYPE_ID, mm.model_id);
                    startActivityForResult(intent, 1);
                }

                // The category is marked read after its screen is started, whatever its type.
                readMessage(model_id);
            }
        });

        getRecyclerView().setAdapter(adapter);
    }

    @Override public void onRefresh() {
        getMessage();
    }

    private void getMessage() {
        Api.getWccService().getMessageTypes()
                .compose(XApi.<MessageListResponse>getApiTransformer())
                .compose(XApi.<MessageListResponse>getScheduler())
                .compose(MessageActivity.this.<MessageListResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<MessageListResponse>() {

                    @Override
                    protected void onFail(final ApiException error) {
                        // On failure the list is still rebuilt from the current items, so the
                        // previous or empty list shows and no error state appears.
                        getSwipeRefreshLayout().setRefreshing(false);
                        refreshList();
                    }

                    @Override
                    public void onNext(final MessageListResponse response) {
                        items = response.items;
                        getSwipeRefreshLayout().setRefreshing(false);
                        refreshList();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored, so onReload runs even when a child screen
        // returned without deleting anything.
        onReload();
    }

    private void readMessage(final String model_id) {

        // Fire-and-forget: both callbacks are empty and, unlike the other requests, it is not
        // bound to the activity lifecycle.
        Api.getWccService().readMessage(model_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override protected void onFail(final ApiException error) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }
}
