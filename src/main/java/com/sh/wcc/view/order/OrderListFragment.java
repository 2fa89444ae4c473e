/*
 * Shows one tab of the user's order list and handles the actions on each order row. A status
 * string passed in the fragment arguments picks the analytics object type and, in loadData, which
 * paged endpoint is called. Every endpoint feeds the same loadSuccess/loadFailure pair, which fill
 * the shared items list that the adapter renders. Row callbacks open order detail, checkout,
 * customer-service chat, a delete confirmation or group-buy sharing, and most of them end by
 * reloading the list. onPay picks a payment channel, reports go_pay and pay_back events to the
 * server and opens the success screen. The fragment registers with the default EventBus only after
 * a detail page is first opened, and unregisters in onDestroy.
 */
package com.sh.wcc.view.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.order.Order;
import com.sh.wcc.rest.model.order.OrderEventBus;
import com.sh.wcc.rest.model.order.OrderGetCouponResponse;
import com.sh.wcc.rest.model.order.OrdersResponse;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.OrderListAdapter;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.checkout.PaySuccessActivity;
import com.sh.wcc.view.checkout.PayType;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;
import com.sh.wcc.view.cscenter.CsCenterNewActivity;
import com.sh.wcc.view.groupbuy.GroupbuyCouponActivity;
import com.sh.wcc.view.groupbuy.GroupbuyDetailActivity;
import com.sh.wcc.view.product.PayUtil;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseRefreshFragment {
    /**
     * Backing list shared by reference with the adapter; loadSuccess clears and refills it in
     * place, so it must not be replaced after initRecyclerView hands it to the adapter.
     */
    private List<Order> items;
    private OrderListAdapter adapter;
    /**
     * Defaults to "all" and is overwritten from the arguments in onCreate; every branch in
     * initRecyclerView, the click handlers, onStartLazy and loadData is chosen by this string.
     */
    private String order_status = "all";
    private LinearLayoutManager mLayoutManager;
    public static final String INTENT_ORDER_STATUS = "intent_order_status";
    /**
     * Set by onPay and read by payResponse for the grand total shown on the success screen.
     */
    private Order mOrder;
    /**
     * Last payment outcome from the PayUtil callbacks: -1 before any payment, 1 after success, 2
     * after failure, matching the status sent with the pay_back event.
     */
    private int pay_status = -1;
    private RelativeLayout rvGroupCouponView;
    private TextView ivyouhuiquan;
    private int screenWidth;
    /**
     * Becomes true once loadData takes a group-buy branch; loadSuccess uses it to pick the
     * group-buy empty-state image.
     */
    private boolean isGroupBuy;

    /**
     * Stores the status in the fragment arguments instead of a field, so the value is restored
     * when the framework recreates the fragment.
     */
    public static OrderListFragment newInstance(String status) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle buddle = new Bundle();
        buddle.putString(INTENT_ORDER_STATUS, status);
        fragment.setArguments(buddle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When arguments exist but lack the key, getString returns null; loadData then throws
            // on order_status.equals, so newInstance is the expected way to build this fragment.
            order_status = getArguments().getString(INTENT_ORDER_STATUS);
        }
    }

    @Override
    public void initRecyclerView() {
        // Only these three statuses set an analytics object type; the other tabs keep whatever the
        // base class holds.
        if ("prepay".equals(order_status))        {
            setObject_type(EventManager.PrepaymentOrderList);
        } else if ("canceled".equals(order_status))        {
            setObject_type(EventManager.CanceledOrderList);
        } else if ("payed".equals(order_status))        {
            setObject_type(EventManager.PaidOrderList);
        }
        rvGroupCouponView = (RelativeLayout) getRootView().findViewById(R.id.rvGroupCouponView);
        ivyouhuiquan = (TextView) getRootView().findViewById(R.id.ivyouhuiquan);
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList<>();
        adapter = new OrderListAdapter(getContext(), items, order_status);
        // Wires all row actions here, so the adapter only reports which order and which button was
        // tapped.
        adapter.setOnProductClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onClick(String order_id) {
                try {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("intent_order_id", order_id);
                    // The same status string is sent both as a Baidu event and as the SOURCE
                    // extra, so the detail screen knows which tab it came from.
                    if ("prepay".equals(order_status)) {
                        BaiduEventHelper.onBaiduEvent(getContext(), "order_prepayment_product");
                        intent.putExtra(BaseActivity.SOURCE,"order_prepayment_product");
                    } else if ("canceled".equals(order_status)) {
                        BaiduEventHelper.onBaiduEvent(getContext(), "order_canceled_product");
                        intent.putExtra(BaseActivity.SOURCE,"order_canceled_product");
                    } else if ("payed".equals(order_status)) {
                        BaiduEventHelper.onBaiduEvent(getContext(), "order_paid_product");
                        intent.putExtra(BaseActivity.SOURCE,"order_paid_product");
                    }
                    startActivityForResult(intent, 1);
                    // Registration happens lazily on the first detail open, and the isRegistered
                    // check keeps repeated clicks from registering twice; before any detail is
                    // opened, OrderEventBus posts do not reach onEventOrderListRefresh.
                    if (!EventBus.getDefault().isRegistered(OrderListFragment.this)) {
                        EventBus.getDefault().register(OrderListFragment.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChatClickListener(final Order order, int position) {

                try {
                    if (order.status.equals("pending")) {
                        // Tracking data is cached before the checkstand opens so a later success
                        // event can use the order's totals and products.
                        saveGrowIoTrackClick(order);
                        Intent intent = new Intent(getActivity(), CheckstandActivity.class);
                        intent.putExtra("intent_order_id", order.real_order_id);
                        startActivity(intent);
                    } else if (order.status.equals("processing") || order.status.equals("complete") || order.status.equals("closed")) {
                        BaiduEventHelper.onBaiduEvent(getContext(), "order_list_lick_cs", true);
                        onClickChat(order);

                    } else if (order.status.equals("canceled")) {
                        // Deletion needs explicit confirmation; onDelete runs only from the
                        // positive button, and both buttons dismiss the dialog.
                        DialogHelper.showAlertDialog(getActivity(), "提示", "确定删除订单吗？", "取消", "确定", new DialogHelper.OnClickListener() {

                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onDelete(order);
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShareFriend(Order item, int position) {
                // groupon_left is placed straight into the invitation text shown in the dialog.
                final String shareGroupCount = "再邀" + item.groupon_left + "，拿走超值商品!";

                DialogHelper.showGroupDialog(getActivity(), shareGroupCount, new DialogHelper.OnClickListener() {


                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress();
                        // Only the first product of the order is shared, together with the order
                        // and group ids, so the order must hold at least one product.
                        CartProduct cartProduct = item.products.get(0);
                        ShareUtil.showGroupHttp(getActivity(), cartProduct.product_id, item.groupon_left, item.order_id, item.groupon_id, new ShareCallBackListener() {
                            @Override
                            public void onComplete(String msg) {
                                // The progress shown before the share request is dismissed on both
                                // completion and error; onCancel leaves it as is.
                                dismissProgress();
                            }

                            @Override
                            public void onError(String msg) {
                                dismissProgress();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        getRecyclerView().setAdapter(adapter);
    }

    private void goGroupDetail(String order_id) {
        Intent intent = new Intent(getActivity(), GroupbuyDetailActivity.class);
        intent.putExtra("intent_order_id", order_id);
        startActivity(intent);
    }

    /**
     * Routes to the new customer-service center when the app config holds the
     * app_customser_server_order_config entry under app_system_config, and to the plain chat
     * screen otherwise; both receive the real order id.
     */
    public void onClickChat(Order order) {
        try {
            if (ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_order_config") != null) {
                Intent customIntent = new Intent(getActivity(), CsCenterNewActivity.class);
                customIntent.putExtra("appconfig", 120);
                customIntent.putExtra("real_order_id", order.real_order_id);
                startActivity(customIntent);
            }else {
                ChatActivity.startChatFromOrder(getActivity(), order.real_order_id, null);
            }

        } catch (Exception e) {
            // Any exception is caught here, so a failed launch leaves the user on the list without
            // feedback.
            e.getMessage();
        }
    }

    /**
     * Keeps the order in mOrder, builds a PayUtil whose callbacks report the outcome, then starts
     * payment on the channel named in default_payment.
     */
    public void onPay(Order order) {
        mOrder = order;
        PayUtil payUtil = new PayUtil(getActivity(), new PayUtil.PayResultListener() {
            @Override
            public void onSuccess(String orderId, String payType) {
                // The payment result can arrive after the fragment has left its activity;
                // returning early skips the coupon toast, tracking and success screen, which all
                // need a context.
                if (getActivity() == null) return;
                getCouponMessage(orderId);
                // payResponse also reloads the list, so a paid order moves out of the pending
                // state without a manual refresh.
                payResponse(orderId, payType, order);
                payResult(orderId, "pay_back", 1);
                pay_status = 1;
            }

            @Override
            public void onFail(String orderId) {
                payResult(orderId,"pay_back",2);
                pay_status = 2;
            }

        });
        //支付宝、微信、银联、PayPal
        if (order.default_payment.contains("wxpay")) {
            payUtil.pay(order.order_id, order.real_order_id, "wxpay");
        } else if (order.default_payment.contains("alipay")) {
            // Only the exact alipay value is sent as "alipay"; any other value containing "alipay"
            // is passed through unchanged so PayUtil receives the specific variant.
            if (order.default_payment.equals(PayType.alipay.getValue())) {
                payUtil.pay(order.order_id, order.real_order_id, "alipay");
            } else {
                payUtil.pay(order.order_id, order.real_order_id, order.default_payment);
            }
        } else if (order.default_payment.contains("unionpay")) {
            payUtil.pay(order.order_id, order.real_order_id, "unionpay");
        } else if (order.default_payment.contains("rwpaypal")) {
            payUtil.pay(order.order_id, order.real_order_id, "rwpaypal");
        }
        // Sent as soon as payment starts, even when no channel matched and PayUtil.pay was not
        // called; status 1 here marks the start, and the callbacks later send pay_back with 1 or
        // 2.
        payResult(order.order_id, "go_pay", 1);
    }

    /**
     * Asks the server whether the paid order earned a coupon and shows the message as a toast only
     * when the response code is the string "200"; failures are ignored.
     */
    private void getCouponMessage(String order_id) {
        Api.getService().getCouponNotify(order_id)
                .compose(XApi.<OrderGetCouponResponse>getApiTransformer())
                .compose(XApi.<OrderGetCouponResponse>getScheduler())
                .compose(this.<OrderGetCouponResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<OrderGetCouponResponse>() {
                    @Override
                    public void onNext(OrderGetCouponResponse orderGetCouponResponse) {
                        if ("200".equals(orderGetCouponResponse.code)) {
                            Utils.showToast(getActivity(), orderGetCouponResponse.message);
                        }
                    }
                    @Override
                    protected void onFail(ApiException ex) {

                    }
                });
    }

    /**
     * Reports a payment step to the server as action plus numeric status; the response body and
     * any failure are discarded, so it never affects the UI.
     */
    private void payResult(String order_id, String action, int status) {
        PayResultForm payResultForm = new PayResultForm();
        payResultForm.order_id = order_id;
        payResultForm.action = action;
        payResultForm.status = status;
        Api.getService().payResult(payResultForm)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }

    /**
     * Runs after a successful payment: logs the Baidu event, records the order and each product
     * with GrowingIO, opens the success screen, then reloads the list.
     */
    private void payResponse(String orderId, String payType, Order order) {
        BaiduEventHelper.onBaiduEvent(getActivity(), "pay_success", true);
        // May be null when default_payment matches no known channel; the null is passed on to
        // tracking and to the success screen as is.
        String payName = getPayMethod(order);
        String groupName = WccApplication.getInstance().getUserInfo().getGroupName();
        GrowingIOManager.getInstance().saveTrackSaveOrder(GrowingIOManager.payOrderSuccess, orderId, payName,
                order.original_subtotal, order.original_grand_total, groupName, order.gmv);
        growingioPaySku(GrowingIOManager.paySkuSuccess, order.products);
        // mOrder and order are the same object when called from onPay, so the grand total shown
        // matches the tracked order.
        PaySuccessActivity.startPaySuccessActivity(getActivity(), orderId, payType, mOrder.grand_total, payName);
        onReload();
    }

    /**
     * Maps default_payment to a display label with the same check order as onPay: wxpay first,
     * then alipay split into the exact PayType.alipay value and every other alipay variant, then
     * unionpay, then rwpaypal. For example, a value containing "alipay" that differs from
     * PayType.alipay's value gets the second alipay label, and an unmatched value yields null.
     */
    public String getPayMethod(Order order) {
        String payName = null;
        if (order.default_payment.contains("wxpay")) {
            payName = "微信";
        } else {
            if (order.default_payment.contains("alipay")) {
                if (order.default_payment.equals(PayType.alipay.getValue())) {
                    payName = "支付宝";
                } else {
                    payName = "花呗";
                }
            } else if (order.default_payment.contains("unionpay")) {
                payName = "银联";
            } else if (order.default_payment.contains("rwpaypal")) {
                payName = "PayPal";
            }
        }
        return payName;
    }

    /**
     * Caches the order's payment data and products in WccApplication before checkout; the product
     * list there is static and shared, so it is cleared first so only this order's products
     * remain.
     */
    public void saveGrowIoTrackClick(Order order) {
        try {
            String group_name = WccApplication.getInstance().getUserInfo().getGroupName();
            // The null check keeps the value unchanged, so coupon_name is simply the rule name or
            // null.
            String coupon_name = order.coupon_rule_name == null ? null : order.coupon_rule_name;
            double gmv = order.gmv;
            double realTotal = order.original_subtotal;//SubTotal
            double wcTotal = order.original_grand_total;
            String order_id = order.order_id;
            String paymentMethodName = getPayMethod(order);
            // Subtotal goes in as realTotal and grand total as wcTotal, in that argument order.
            WccApplication.getInstance().saveGrowioPayOrderSuccessJson(order_id, paymentMethodName, realTotal, wcTotal, group_name, gmv, coupon_name);
            WccApplication.growioProducts.clear();
            for (int i = 0; i < order.products.size(); i++) {
                CartProduct cartProduct = order.products.get(i);
                WccApplication.getInstance().growioProducts.add(cartProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one GrowingIO product event per product with the given tracker name;
     * product_final_price is parsed with Double.parseDouble, so a null or non-numeric price throws
     * and stops the loop at that product.
     */
    public void growingioPaySku(String tracker, List<CartProduct> item) {
        for (int j = 0; j < item.size(); j++) {
            CartProduct product = item.get(j);
            GrowingIOManager.getInstance().saveTrackProductDetail(tracker, product.category_name, product.category_id, product.brand_name, product.product_id, product.product_name, product.product_sku, product.options_label, product.product_qty, Double.parseDouble(product.product_final_price));
        }
    }

    /**
     * Deletes a canceled order by its real order id; on failure it toasts the server message, on
     * success it reloads so the row disappears.
     */
    public void onDelete(Order order) {
        showProgress();
        Api.getPapiService().deleteCancelItem(order.real_order_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ApiSubscriber<ResponseBody>() {

                    @Override
                    protected void onFail(ApiException ex) {
                        dismissProgress();
                        Utils.showToast(getActivity(), ex.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        onReload();
                    }

                });
    }

    @Override
    protected void onStartLazy() {
        if (order_status.equals("groupbuy_on")){
            PageEventManager.getInstance().saveClickEvent(this.getActivity(),  "MyGrouponOrderList",  "navigation_tab",  "拼团中订单", "");
        }else if(order_status.equals("groupbuy_ok")){
            PageEventManager.getInstance().saveClickEvent(this.getActivity(), "MyGrouponOrderList", "navigation_tab", "已成团订单", "");
        }else if (order_status.equals("groupbuy_cancel")){
            PageEventManager.getInstance().saveClickEvent(this.getActivity(), "MyGrouponOrderList", "navigation_tab", "未成团订单", "");
        }
        if (!items.isEmpty())
            return;
        getListData();
    }



    @Override
    public void reload() {
        getListData();
    }

    /**
     * Full-screen load: shows the loading state and hides the swipe layout, which loadSuccess
     * shows again only when the first page has rows.
     */
    private void getListData() {
        startLoading();
        getSwipeRefreshLayout().setVisibility(View.GONE);
        loadData(1, limit);
    }

    /**
     * Pull-to-refresh always asks for page 1; loadSuccess then replaces the list because this is
     * not a load-more.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1, limit);
    }

    /**
     * Called through EventBus, which reaches this fragment only after the first detail open
     * registers it; the list refreshes only when the event's unLike flag is set.
     */
    @Subscribe
    public void onEventOrderListRefresh(OrderEventBus orderEventBus) {
        if (orderEventBus.unLike) {
            onRefresh();
        }
    }

    /**
     * Unregisters only if registered, since registration happens only after a detail page has been
     * opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    /**
     * Uses the page field kept by the base class, unlike reload and onRefresh, which always start
     * at page 1.
     */
    @Override
    public void onLoadMore() {
        loadData(page, limit);
    }

    /**
     * The page parameter shadows the page field; each status string maps to one endpoint, and all
     * of them end in loadSuccess or loadFailure. A status matching no branch sends no request, so
     * the loading state stays until another action.
     */
    private void loadData(int page, int limit) {
        if (order_status.equals("all")) {
            // Each plain status calls its own paged endpoint with identical transforms; only the
            // service method differs among these five branches.
            Api.getPapiService().getAllOrderList(page, limit)
                    .compose(XApi.<OrdersResponse>getApiTransformer())
                    .compose(XApi.<OrdersResponse>getScheduler())
                    .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ApiSubscriber<OrdersResponse>() {

                        @Override
                        protected void onFail(ApiException ex) {
                            loadFailure(ex);
                        }

                        @Override
                        public void onNext(OrdersResponse orders) {
                            super.onNext(orders);
                            loadSuccess(orders);
                        }

                    });
        } else if (order_status.equals("prepay")) {
            Api.getPapiService().getAllPrepayOrderList(page, limit)
                    .compose(XApi.<OrdersResponse>getApiTransformer())
                    .compose(XApi.<OrdersResponse>getScheduler())
                    .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ApiSubscriber<OrdersResponse>() {

                        @Override
                        protected void onFail(ApiException ex) {
                            loadFailure(ex);
                        }

                        @Override
                        public void onNext(OrdersResponse orders) {
                            super.onNext(orders);
                            loadSuccess(orders);
                        }

                    });
        } else if (order_status.equals("payed")) {
            Api.getPapiService().getAllPayedOrderList(page, limit)
                    .compose(XApi.<OrdersResponse>getApiTransformer())
                    .compose(XApi.<OrdersResponse>getScheduler())
                    .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ApiSubscriber<OrdersResponse>() {

                        @Override
                        protected void onFail(ApiException ex) {
                            loadFailure(ex);
                        }

                        @Override
                        public void onNext(OrdersResponse orders) {
                            super.onNext(orders);
                            loadSuccess(orders);
                        }

                    });
        } else if (order_status.equals("complete")) {
            Api.getPapiService().getAllCompleteOrderList(page, limit)
                    .compose(XApi.<OrdersResponse>getApiTransformer())
                    .compose(XApi.<OrdersResponse>getScheduler())
                    .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ApiSubscriber<OrdersResponse>() {

                        @Override
                        protected void onFail(ApiException ex) {
                            loadFailure(ex);
                        }

                        @Override
                        public void onNext(OrdersResponse orders) {
                            super.onNext(orders);
                            loadSuccess(orders);
                        }

                    });
        } else if (order_status.equals("canceled")) {
            Api.getPapiService().getAllCanceledOrderList(page, limit)
                    .compose(XApi.<OrdersResponse>getApiTransformer())
                    .compose(XApi.<OrdersResponse>getScheduler())
                    .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                    .subscribe(new ApiSubscriber<OrdersResponse>() {

                        @Override
                        protected void onFail(ApiException ex) {
                            loadFailure(ex);
                        }

                        @Override
                        public void onNext(OrdersResponse orders) {
                            super.onNext(orders);
                            loadSuccess(orders);
                        }

                    });
        } else if (order_status.equals("groupbuy_on")) {
            // Must be set before the response arrives, since loadSuccess reads it to choose the
            // empty-state image.
            isGroupBuy = true;
            // Group-buy type is 1 for groupbuy_on, 2 for groupbuy_ok and 3 for groupbuy_cancel.
            loadGroupOrderList(1, page);
        } else if (order_status.equals("groupbuy_ok")) {
            isGroupBuy = true;
            loadGroupOrderList(2, page);
        } else if (order_status.equals("groupbuy_cancel")) {
            isGroupBuy = true;
            loadGroupOrderList(3, page);
        } else if (order_status.equals("kanjia_pending")) {
            // Bargain tabs drop the "kanjia_" prefix and send the remaining status word to a
            // single endpoint.
            loadBargainOrderList("pending", page);
        } else if (order_status.equals("kanjia_processing")) {
            loadBargainOrderList("processing", page);
        } else if (order_status.equals("kanjia_closed")) {
            loadBargainOrderList("closed", page);
        } else if (order_status.equals("kanjia_complete")) {
            loadBargainOrderList("complete", page);
        }
    }

    /**
     * Besides filling the list, updates the host's tab titles with per-status counts, but only
     * when the host is an OrderListActivity in group-buy mode.
     */
    private void loadGroupOrderList(int type, int page) {
        Api.getPapiService().getGroupbuyOrderList(type, page, limit)
                .compose(XApi.<OrdersResponse>getApiTransformer())
                .compose(XApi.<OrdersResponse>getScheduler())
                .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ApiSubscriber<OrdersResponse>() {

                    @Override
                    protected void onFail(ApiException ex) {
                        loadFailure(ex);
                    }

                    @Override
                    public void onNext(OrdersResponse orders) {
                        super.onNext(orders);
                        loadSuccess(orders);
                        if (getActivity() instanceof OrderListActivity) {
                            OrderListActivity orderListActivity = (OrderListActivity) getActivity();
                            if (orderListActivity.isGroupbuy)
                                orderListActivity.updateTitleTab(orders.per_status_amount);
                        }
                    }

                });
    }

    /**
     * Same pattern as loadGroupOrderList, but passes type_summary to the host's bargain title when
     * the host is in kanjia mode.
     */
    private void loadBargainOrderList(String status, int page) {
        Api.getPapiService().getBargainOrderList(status, page, limit)
                .compose(XApi.<OrdersResponse>getApiTransformer())
                .compose(XApi.<OrdersResponse>getScheduler())
                .compose(this.<OrdersResponse>bindUntilEvent(FragmentEvent.DETACH))
                .subscribe(new ApiSubscriber<OrdersResponse>() {
                    @Override
                    protected void onFail(ApiException ex) {
                        loadFailure(ex);
                    }

                    @Override
                    public void onNext(OrdersResponse orders) {
                        super.onNext(orders);
                        loadSuccess(orders);
                        if (getActivity() instanceof OrderListActivity) {
                            OrderListActivity orderListActivity = (OrderListActivity) getActivity();
                            if (orderListActivity.isKanjia)
                                orderListActivity.updateKanjiaTitle(orders.type_summary);
                        }

                    }
                });
    }

    /**
     * Shared success path for every endpoint. A load-more response is appended to items; a
     * first-page response (reload or refresh) clears items, resets page to 1, stops the refresh
     * spinner and shows either rows or the empty state. Example: a refresh returning 3 orders
     * clears the old rows, stops loading, shows the swipe layout and then adds those 3 orders.
     */
    public void loadSuccess(OrdersResponse orders) {
        List<Order> list = orders.items;
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // An empty load-more page means the end was reached; it only toasts and leaves the
            // current rows unchanged.
            if (list == null || list.isEmpty()) {
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // An empty first page shows the empty state with a button back to home; the list is
            // still cleared below, so stale rows do not stay behind it.
            if (list == null || list.isEmpty()) {
                if (isGroupBuy) {
                    showErrorToMainBtn(getActivity(), "暂无订单", "返回首页", R.drawable.ic_no_group_order);
                } else {
                    showErrorToMainBtn(getActivity(), "暂无订单", "返回首页", R.drawable.no_order);

                }
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            this.items.clear();
            page = 1;
        }


        // Called on both paths with the page info from the response before new rows are added.
        hasMorePage(adapter, orders.page);
        // A null items field is treated like an empty page, so nothing is appended.
        if (list != null) {
            this.items.addAll(list);
        }
        adapter.refreshRecyclerView();
        // The group-buy coupon banner follows each response: shown with the count when it is
        // positive, hidden otherwise, so a later load with zero coupons hides it again.
        if (orders.groupon_coupon_count > 0) {
            rvGroupCouponView.setVisibility(View.VISIBLE);
            ivyouhuiquan.setText(orders.groupon_coupon_count + "");
            rvGroupCouponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageEventManager.getInstance().saveClickEvent(getActivity(), "MyGrouponOrderList", "my_groupon_coupon_list", "我的拼团券列表", "");
                    Intent intent = new Intent(getActivity(), GroupbuyCouponActivity.class);
                    startActivity(intent);

                }
            });
        } else {
            rvGroupCouponView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared failure path: with no rows yet it replaces the screen with the error view, otherwise
     * it keeps the rows and only toasts; then it ends whichever load is active, the load-more
     * footer or the refresh spinner.
     */
    public void loadFailure(ApiException ex) {
        if (items.isEmpty()) {
            showError(ex);
        } else {
            Utils.showToast(getActivity(), ex.getMessage());
        }
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
        } else {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * Reloads only when the launched screen returns RESULT_OK; this applies to the detail screen
     * started with request code 1 and to any other result delivered to this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        onReload();

    }
}
