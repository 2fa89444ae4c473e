/*
 * Lists one status of the user's bargains, pages through them, and routes taps to order detail,
 * bargain detail, share or checkout. newInstance stores the status in the arguments and onCreate
 * reads it back. initRecyclerView creates the item list and adapter that onStartLazy, loadSuccess
 * and loadFailure then use. Each load maps the status to a server list type; loadSuccess either
 * replaces the list (refresh) or appends to it (load-more), and also passes the response's
 * per-status counts to the hosting activity for its tab titles. Screens opened with
 * startActivityForResult trigger a reload when they return RESULT_OK.
 */
package com.sh.wcc.view.kanjia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.checkout.CheckoutResponse;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.rest.model.order.OrderGetCouponResponse;
import com.sh.wcc.rest.model.order.OrdersResponse;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BargainListAdapter;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.checkout.PaySuccessActivity;
import com.sh.wcc.view.cscenter.CsCenterNewActivity;
import com.sh.wcc.view.groupbuy.GroupbuyCouponActivity;
import com.sh.wcc.view.order.OrderDetailActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class MyBargainListFragment extends BaseRefreshFragment {

    public static final String INTENT_ORDER_STATUS = "intent_order_status";

    private BargainListAdapter adapter;
    private RelativeLayout rvGroupCouponView;
    private TextView ivyouhuiquan;
    private List<Order> items;
    private LinearLayoutManager mLayoutManager;
    private Order mOrder;
    private int screenWidth;

    /**
     * Replaced in onCreate by the status stored in the arguments; newInstance always sets it.
     */
    private String order_status = MyBargainListActivity.ALL;
    private int pay_status = -1;

    public static MyBargainListFragment newInstance(String order_status) {
        MyBargainListFragment fragment = new MyBargainListFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_ORDER_STATUS, order_status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            order_status = getArguments().getString(INTENT_ORDER_STATUS);
        }
    }

    @Override
    public void initRecyclerView() {

        // Only PREPAY, CANCELED and PAYED set an event object type; every other status, including
        // the four kanjia ones, leaves it unset.
        if (MyBargainListActivity.PREPAY.equals(order_status)) {
            setObject_type(EventManager.PrepaymentOrderList);
        } else if (MyBargainListActivity.CANCELED.equals(order_status)) {
            setObject_type(EventManager.CanceledOrderList);
        } else if (MyBargainListActivity.PAYED.equals(order_status)) {
            setObject_type(EventManager.PaidOrderList);
        }

        rvGroupCouponView = (RelativeLayout) getRootView().findViewById(R.id.rvGroupCouponView);
        ivyouhuiquan = (TextView) getRootView().findViewById(R.id.ivyouhuiquan);
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // items is shared with the adapter by reference, so loadSuccess changes this list and then
        // asks the adapter to redraw.
        items = new ArrayList<>();
        adapter = new BargainListAdapter(getContext(), items, order_status);

        adapter.setOnProductClickListener(new BargainListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(Order order, int position) {
                // Closed and complete bargains always open the bargain detail. Other statuses open
                // the order detail when a real order id exists, and fall back to the bargain
                // detail otherwise.
                if (order_status.equals(MyBargainListActivity.KANJIA_CLOSED) || order_status.equals(MyBargainListActivity.KANJIA_COMPLETE)) {
                    goKanjiaDetail(order);
                } else {
                    if (!TextUtils.isEmpty(order.order_id)) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("intent_order_id", order.order_id);
                        // Request code 1 is not checked in onActivityResult; any RESULT_OK return
                        // reloads the list.
                        startActivityForResult(intent, 1);
                    } else {
                        goKanjiaDetail(order);
                    }
                }
            }

            @Override
            public void onClickPay(Order order, int position) {
                // An existing order id means the order is handled on the order-detail screen.
                // Without one, a pending bargain first shows the confirm dialog, while any other
                // status goes straight to onPay.
                if (!TextUtils.isEmpty(order.order_id)) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("intent_order_id", order.order_id);
                    startActivityForResult(intent, 1);

                } else {
                    if ("pending".equals(order.status)) {
                        showZhuliKanjiaPay(order, order.bargain_pop_up_title, order.bargain_pop_up_tips);
                    } else {
                        onPay(order);
                    }
                }
            }

            @Override
            public void onClickLookOrder(Order order, int position) {
                goKanjiaDetail(order);
            }

            @Override
            public void onShareFriend(Order order, int position) {

                // The progress shown here is dismissed in each of the three share callbacks,
                // whether sharing completes, fails or is cancelled.
                showProgress();
                // Shares using the first product's id, so products must not be empty; the bargain
                // id is converted to a string by concatenation.
                ShareUtil.showKanjiaHttp(getActivity(), order.products.get(0).product_id, order.bargain_id + "", new ShareCallBackListener() {
                    @Override
                    public void onComplete(String type) {
                        dismissProgress();
                    }

                    @Override
                    public void onError(String errStr) {
                        dismissProgress();
                    }

                    @Override
                    public void onCancel() {
                        dismissProgress();
                    }
                });


            }


        });
        getRecyclerView().setAdapter(adapter);
    }

    private void goKanjiaDetail(Order order) {
        Intent intent = new Intent(getActivity(), KanjiaDetailActivity.class);
        // Stored under the key that KanjiaDetailActivity reads with getIntExtra as its order id
        // and passes to its fragment.
        intent.putExtra("intent_order_id", order.bargain_id);
        startActivity(intent);
    }


    /**
     * The positive button calls onPay with the same order; from onClickPay this order is always
     * pending, so onPay performs the server checkout first.
     */
    public void showZhuliKanjiaPay(Order order, String bottom_title, String content) {
        DialogHelper.showKanjiaDetailzhuli(getActivity(), bottom_title, content, "取消", "去购买", new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int whichButton) {
                onPay(order);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
    }


    /**
     * If the order-service config group exists, the customer-service center opens with config 120;
     * otherwise the chat opens directly. Any exception is caught and not shown, so a failed tap
     * does nothing visible.
     */
    public void onClickChat(Order order) {
        try {
            if (ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_order_config") != null) {
                Intent intent = new Intent(getActivity(), CsCenterNewActivity.class);
                intent.putExtra("appconfig", 120);
                intent.putExtra("real_order_id", order.real_order_id);
                startActivity(intent);
            } else {
                ChatActivity.startChatFromOrder(getActivity(), order.real_order_id, null);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void onPay(Order order) {
        // A pending bargain must first be checked out on the server. Only after that succeeds does
        // the checkout screen open; a failure dismisses the progress and shows the server message
        // instead. The response body itself is not read.
        if ("pending".equals(order.status)) {
            showProgress();
            String deviceType = DeviceInfoManager.getDeviceType();
            Api.getPapiService().checkoutKanjia(deviceType, "", order.bargain_id).compose(XApi.<CheckoutResponse>getApiTransformer())
                    .compose(XApi.<CheckoutResponse>getScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiSubscriber<CheckoutResponse>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(getActivity(), e.getMessage());
                        }

                        @Override
                        public void onNext(CheckoutResponse checkoutResponse) {
                            dismissProgress();
                            Intent intent = new Intent(getActivity(), CheckoutActivity.class);
                            intent.putExtra("detail_product_type", 4);
                            intent.putExtra("bargain_id", order.bargain_id);
                            startActivity(intent);

                        }
                    });
        } else {
            // Non-pending bargains skip the server call and open checkout directly, with the same
            // product type 4 and bargain id.
            Intent intent = new Intent(getActivity(), CheckoutActivity.class);
            intent.putExtra("detail_product_type", 4);
            intent.putExtra("bargain_id", order.bargain_id);
            startActivity(intent);
        }
    }


    /**
     * 券提示信息
     */
    private void getCouponMessage(String coupon) {
        Api.getService().getCouponNotify(coupon).compose(XApi.<OrderGetCouponResponse>getApiTransformer())
                .compose(XApi.<OrderGetCouponResponse>getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<OrderGetCouponResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(OrderGetCouponResponse orderGetCouponResponse) {
                        // A toast appears only when the response code is the string "200";
                        // failures are silent.
                        if ("200".equals(orderGetCouponResponse.code)) {
                            Utils.showToast(getActivity(), orderGetCouponResponse.message);
                        }
                    }
                });
    }

    private void payResult(String order_id, String payment, int errorCode) {
        PayResultForm payResultForm = new PayResultForm();
        payResultForm.order_id = order_id;
        payResultForm.action = payment;
        payResultForm.status = errorCode;

        // The result report is sent without any follow-up: both success and failure are ignored.
        Api.getService().payResult(payResultForm).compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }

                    @Override
                    public void onNext(ResponseBody orderGetCouponResponse) {

                    }
                });
    }


    /**
     * 支付成功跳转
     */
    private void payResponse(String orderId, String paymentType) {
        BaiduEventHelper.onBaiduEvent(getActivity(), "pay_success", true);

        String payType = "";
        // The first match wins, checked in the order wxpay, alipay, unionpay, rwpaypal; for
        // example "alipay_wap" gives 支付宝. A value matching none of these leaves the label empty.
        if (mOrder.default_payment.contains("wxpay")) {
            payType = "微信支付";
        } else if (mOrder.default_payment.contains("alipay")) {
            payType = "支付宝";
        } else if (mOrder.default_payment.contains("unionpay")) {
            payType = "银联";
        } else if (mOrder.default_payment.contains("rwpaypal")) {
            payType = "Paypal Pay";
        }

        PaySuccessActivity.startPaySuccessActivity(getActivity(), orderId, paymentType, mOrder.grand_total, payType);
        // Reloads so the paid bargain moves out of this list.
        onReload();
    }


    @Override
    protected void onStartLazy() {
        // Tab-click events are logged only for the group-buy statuses; kanjia tabs log nothing
        // here.
        if (order_status.equals(MyBargainListActivity.GROUPBUY_ORDER_ON)) {
            PageEventManager.getInstance().saveClickEvent(getActivity(), "MyGrouponOrderList", "navigation_tab", "拼团中订单", "");
        } else if (order_status.equals(MyBargainListActivity.GROUPBUY_ORDER_OK)) {
            PageEventManager.getInstance().saveClickEvent(getActivity(), "MyGrouponOrderList", "navigation_tab", "已成团订单", "");
        } else if (order_status.equals(MyBargainListActivity.GROUPBUY_ORDER_CANCEL)) {
            PageEventManager.getInstance().saveClickEvent(getActivity(), "MyGrouponOrderList", "navigation_tab", "未成团订单", "");
        }

        // Fetches only when the list is empty, so returning to an already loaded tab does not
        // refetch; items must already exist from initRecyclerView.
        if (!items.isEmpty()) return;
        getListData();
    }

    @Override
    public void reload() {
        getListData();
    }

    private void getListData() {
        // Unlike onRefresh, a full reload shows the loading state and hides the list until
        // loadSuccess reveals it.
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(1, limit);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    @Override
    public void onLoadMore() {
        // Uses the page field kept by the base refresh fragment; loadSuccess resets it to 1 on
        // every refresh.
        loadData(page, limit);
    }


    private void loadData(int page, final int limit) {
        // Statuses outside the four kanjia values start no request, so the list stays in its
        // loading state.
        if (order_status.equals(MyBargainListActivity.KANJIA_PENDING)) {
            loadBargainOrderList("pending", page);
        } else if (order_status.equals(MyBargainListActivity.KANJIA_PROCESSING)) {
            loadBargainOrderList("processing", page);
        } else if (order_status.equals(MyBargainListActivity.KANJIA_CLOSED)) {
            loadBargainOrderList("closed", page);
        } else if (order_status.equals(MyBargainListActivity.KANJIA_COMPLETE)) {
            loadBargainOrderList("complete", page);
        }
    }


    private void loadBargainOrderList(String type, int page) {
        // The page size comes from the inherited limit field. Delivery stops at DETACH rather than
        // at the view lifecycle.
        Api.getPapiService().getBargainOrderList(type, page, limit)
                .compose(XApi.<OrdersResponse>getApiTransformer())
                .compose(XApi.<OrdersResponse>getScheduler())
                .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ApiSubscriber<OrdersResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        loadFailure(e);
                    }

                    @Override
                    public void onNext(OrdersResponse orders) {
                        super.onNext(orders);
                        loadSuccess(orders);

                        // Every tab's response rewrites all four tab titles, so the latest
                        // response to arrive decides the counts shown.
                        if (getActivity() instanceof MyBargainListActivity) {
                            ((MyBargainListActivity) getActivity()).updateKanjiaTitle(orders.type_summary);
                        }
                    }
                });
    }

    public void loadSuccess(OrdersResponse orders) {
        List<Order> list = orders.items;

        // Load-more mode clears its flag and, on an empty page, only shows the end-of-list toast;
        // the existing rows stay.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // Refresh mode shows the empty state for an empty result and otherwise reveals the
            // list. It then clears items and resets page to 1 before the new rows are appended.
            // For example, a refresh returning 10 orders leaves exactly those 10, while a
            // load-more returning 10 adds them after the current rows.
            if (list == null || list.isEmpty()) {
                showErrorToMainBtn(getActivity(), "暂无砍价单", "", R.drawable.ic_mycenter_kanjia);
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            this.page = 1;

        }

        // The base class decides from the response's page data whether further pages can be
        // loaded.
        hasMorePage(adapter, orders.page);
        if (list != null) {
            items.addAll(list);
        }
        adapter.refreshRecyclerView();
        // The coupon banner is shown only for a positive group-buy coupon count, and its text is
        // that count.
        if (orders.groupon_coupon_count > 0) {
            rvGroupCouponView.setVisibility(View.VISIBLE);//拼团券提示

            ivyouhuiquan.setText(orders.groupon_coupon_count + "");
            rvGroupCouponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageEventManager.getInstance().saveClickEvent(getActivity(), "MyGrouponOrderList",
                            "my_groupon_coupon_list", "我的拼团券列表", "");
                    Intent intent_coupon_center = new Intent(getActivity(), GroupbuyCouponActivity.class);
                    startActivity(intent_coupon_center);
                }
            });
        } else {
            rvGroupCouponView.setVisibility(View.GONE);//无拼团券，隐藏
        }
    }


    public void loadFailure(ApiException exception) {
        // With no rows on screen the full error view replaces the list; otherwise a toast keeps
        // the rows already shown.
        if (items.isEmpty()) {
            showError(exception);
        } else {
            Utils.showToast(getActivity(), exception.getMessage());
        }
        // Ends whichever load was running: the load-more flag or the pull-to-refresh spinner.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any canceled return leaves the list as it is; only RESULT_OK triggers a reload.
        if (resultCode != Activity.RESULT_OK) return;
        onReload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if initRecyclerView never ran. Disposing the adapter's composite stops
        // every row's countdown.
        if (adapter != null) {
            if (adapter.mDisponsable != null && !adapter.mDisponsable.isDisposed()) {
                adapter.mDisponsable.dispose();
            }
        }

    }
}
