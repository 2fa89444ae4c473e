/*
 * Shows the detail screen for one order. loadData fetches the order named by the launching
 * intent's INTENT_ORDER_ID extra. On success, onNext stores the result in response, preSales and
 * mGroupResponse, and initView rebuilds every section into contentViewLayout and the action row
 * into bottomViewLayout. Item refunds, receipt confirmation and returning results refetch through
 * loadData, while order cancel and delete finish the screen with RESULT_OK. A countdown held in
 * mDisponsable shows either the payment deadline or the group-buy deadline, and it reloads the
 * order when it runs out. Payment choice lives in the selected state of five checkbox views, which
 * onClickCheckout, getPayMethod and onResume (through pay_status) read later.
 */
package com.sh.wcc.view.order;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.ScreenUtils;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.cart.CartFavoriteRequest;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.HuabeiInfoItemResponse;
import com.sh.wcc.rest.model.checkout.HuabeiInfoResponse;
import com.sh.wcc.rest.model.checkout.PresaleResponse;
import com.sh.wcc.rest.model.checkout.ShowControl;
import com.sh.wcc.rest.model.group.GrecordsBean;
import com.sh.wcc.rest.model.order.CancelOrderRequest;
import com.sh.wcc.rest.model.order.OrderDetailResponse;
import com.sh.wcc.rest.model.order.OrderEventBus;
import com.sh.wcc.rest.model.order.OrderGetCouponResponse;
import com.sh.wcc.rest.model.order.OrderItemForm;
import com.sh.wcc.rest.model.order.PackageItem;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.buyer.ImageSwitcherActivity;
import com.sh.wcc.view.cart.CartActivity;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.checkout.PaySuccessActivity;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;
import com.sh.wcc.view.cscenter.CsCenterNewActivity;
import com.sh.wcc.view.groupbuy.GroupbuyDetailActivity;
import com.sh.wcc.view.product.PayUtil;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the last value that the cancel-reason dialog passed as "which". Both onClickDelete
     * (whole order) and orderItemCancelMoney (single item) write it and then read it straight back
     * when they build their request.
     */
    private int CancelReasonId;
    /**
     * Order-level status strings. In this class PENDING, CANCELED and PROCESSING are compared with
     * response.status: PENDING enables the pay and cancel bar and the payment countdown, CANCELED
     * turns item buttons into re-add-to-cart and the bottom button into delete, and PROCESSING
     * picks the shipping-split header text.
     */
    public static final String CANCELED = "canceled";

    public static final String CLOSED = "closed";


    public static final String COMPLETED = "complete";

    public static final String FAILED = "failed";

    public static final String PENDING = "pending";

    public static final String PROCESSING = "processing";
    /**
     * Payment progress flag. -1 means idle, 0 is set by onClickCheckout after handing the order to
     * PayUtil, and 1 or 2 are set by the success or failure callback. onResume acts only on 0 and
     * resets the flag to -1 before querying, so each attempt is queried at most once.
     */
    private int pay_status = -1;
    private double itemPrice = 0, taxes = 0;
    /**
     * Stays null until the first successful fetch, which is why onResume checks it. Every init
     * method runs from initView, which runs only from onNext, so those methods read it without
     * null checks.
     */
    private OrderDetailResponse response;
    /**
     * The same object as response.pre_sale, assigned alongside it in onNext. The status header,
     * initPresaleView and the bottom bar consult it only when order_type is 3.
     */
    private PresaleResponse preSales;
    private ScrollView scrollView;

    /**
     * Intent extra key for the order id. getOrderDetail sends it to the server and showShareIcon
     * appends it to the share link.
     */
    public static final String INTENT_ORDER_ID = "intent_order_id";

    public static final String INTENT_NEED_PAY = "intent_pay";


    private LinearLayout contentViewLayout;
    private LinearLayout bottomViewLayout;

    /**
     * The payment method views are assigned only when initDetailPaymentView runs. onClick,
     * onClickCheckout and getPayMethod treat exactly one selected checkbox as the chosen method.
     */
    private LinearLayout mWechatPayLayout;
    private View mWechatPayCheckbox;

    public View huabei_pay_checkbox;

    private LinearLayout mAlyPayLayout;
    private View mAlyPayCheckbox;

    private LinearLayout mUnionPayLayout;
    private View mUnionPayCheckbox;

    private LinearLayout mPayPalLayout;
    private View mPayPalCheckbox;

    /**
     * Rows of the totals card. initDetailTotalsView hides each one whose matching amount in
     * response.totals is zero or negative.
     */
    View rvYunFeiView;
    View rvCouponView;
    View rvShuiFeiDiKouView;
    View rvProductCuXiaoView;
    View rvShuiFeiview;

    //套系商品总结合
    public View pretopview;
    public RelativeLayout rvpresaleruleview, rvOrderDetailView;
    public TextView tvPresaleName, tvDeposit, tvDepositDes, tvPresaleTotal, tvoneJd, tvTwoPrice, tvPresaleType, tvPresaleTwoType, tvtwojd, tvPayamount;



    private TextView tv_call_chat;
    ImageView iv_safe_delete;
    /**
     * 花呗分期付款
     */
    public LinearLayout lvHuabeiPayView;
    private TextView tv_look_wl, tv_cancel_request, tv_return, tv_logistics;
    public LinearLayout lvHorizontalHuabeiPayView, huabei_pay_layout;
    public LinearLayout lvOrderDetailView;
    LinearLayout lv_pro_view, lv_bank_view, lv_receipt_price, lv_discount_rule_view, lv_allowance_rule_view;
    /**
     * Index of the installment option currently highlighted in lvHorizontalHuabeiPayView. It
     * starts at 0, which is the option initHuabeiPayItemView highlights when is_huabei_free is 1,
     * and each tap on an option updates it.
     */
    int checkoutTag = 0;

    TextView tv_safe_value, tv_payment_name, tv_status_name, tv_create_at, tv_address_name, tv_address, tv_safe_prompt;
    TextView tvFavourablePrice;
    TextView tv_total, tv_yunfei, tv_shui, tv_jifen, tv_voucher, tv_youhuique, tv_cuxiao, tv_shifujine, tv_pay, tv_real_orderId, tv_copy_order, tvCreateTime, tv_pay_time, tvAllowance, tv_phone, tvPriceN;
    TextView tv_pay_name, tv_comment, tv_bank, tv_bank_name, tv_receipt_price;
    RelativeLayout msafeView;
    RelativeLayout rvPresaleFavourableView;
    RelativeLayout rvAllowanceView;
    RelativeLayout rv_invoice_title;
    LinearLayout lv_invoice_number, lv_invoice_content, lv_phone, lv_pay_view, lv_bank, lv_address;
    TextView tv_invoice_address;
    View totalTopView;
    LinearLayout lv_comment_view, payView;
    /**
     * Latest remaining-time text from detailDaojishi. Each tick writes it into both the status
     * header and the pay button.
     */
    private String payTime;
    /**
     * The running countdown from either detailDaojishi or daojishi. initView and onDestroy dispose
     * it so that an old timer stops writing into removed views and cannot trigger its own reload.
     * Only one of the two can start in a given render: detailDaojishi needs a PENDING order, and
     * initView skips the group-buy section, which starts daojishi, for PENDING orders.
     */
    private Disposable mDisponsable;
    /**
     * Item status codes compared with each CartProduct.status in initDetailProductList. They
     * choose the text and click action of the item's button; 0, 1 and any unlisted value hide the
     * button.
     */
    public static final int WCC_STATUS_REFUND_UNAVAILABLE = 0;
    public static final int WCC_STATUS_ORDER_ITEM_PENDING = 1;
    public static final int WCC_STATUS_ORDER_COMPLETE = 2;
    public static final int WCC_STATUS_PREPARING_FOR_SHIPMENT = 3;
    public static final int WCC_STATUS_SHIPPING = 4;
    public static final int WCC_STATUS_DELIVERED = 5;
    public static final int WCC_STATUS_CONFIRMED = 6;
    public static final int WCC_STATUS_CANCELED = 7;
    public static final int WCC_STATUS_ASK_REFUND = 8;
    public static final int WCC_STATUS_WAITING_FOR_RETURN = 9;
    public static final int WCC_STATUS_REFUND_COMPLETED = 10;
    public static final int WCC_STATUS_REFUND_11 = 11;  //"退款中"
    public static final int WCC_STATUS_REFUND_12 = 12;  //"待确认"
    public static final int WCC_STATUS_REFUND_13 = 13;  //"协商中"
    public static final int WCC_STATUS_REFUND_14 = 14;  //"已取消"

    /**
     * Set to response.groupon on each fetch and may be null. initDetailTopGroupBuyView draws
     * nothing when it is null, and the status header reads it only after checking
     * response.groupon.
     */
    private GrecordsBean mGroupResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the statistics page type for this screen before the layout is built.
        setObject_type(EventManager.OrderDetail);
        setContentView(R.layout.activity_order_custormer);

        // These three containers must be found before loadData runs. loadData hides scrollView at
        // once, and every section later adds itself to contentViewLayout or bottomViewLayout.
        scrollView = findViewById(R.id.scroll_view_content);
        contentViewLayout = findViewById(R.id.lv_customer_content);
        bottomViewLayout = findViewById(R.id.lv_bottom_view);

        initToolBar(getString(R.string.order_detail_title));

        loadData();
    }

    /**
     * Shows the share button only when the app configuration supplies the payment-success share
     * link; otherwise the button keeps its layout visibility.
     */
    private void showShareIcon() {
        final AppLink appLink = ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group", "share_link_payment_success");
        if (appLink != null) {
            View view = findViewById(R.id.list_share_icon);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareUtil mShare = new ShareUtil(OrderDetailActivity.this);
                    String title = WccConfigDispatcher.getWccString(OrderDetailActivity.this.getApplicationContext(), appLink.getTitle_key());
                    String descriptions = WccConfigDispatcher.getWccString(OrderDetailActivity.this.getApplicationContext(), appLink.getDescriptions());
                    String image = WccConfigDispatcher.getWccImageUrl(appLink.getImage());
                    // The share URL is the configured link followed directly by the order id. For
                    // example, link "L/" and order "123" give "L/123", and a logged-in user with
                    // id 45 gets "L/123?recommend_id=45".
                    String url = appLink.getLink_url() + getIntent().getStringExtra(INTENT_ORDER_ID);
                    if (WccApplication.isLogin()) {
                        url += "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
                    }
                    // The coupon passed along is read through ShareUtil.getCoupon under the
                    // "checkout_share" key.
                    mShare.onShare(title, descriptions, image, url, ShareUtil.getCoupon(OrderDetailActivity.this, "checkout_share"));
                }
            });

        }
    }

    /**
     * Opens customer service for this order. When the configuration group
     * app_customser_server_order_config exists, it starts CsCenterNewActivity with the real order
     * id; otherwise it starts a chat through ChatActivity.startChatFromOrder. Any exception, for
     * example response still being null, is caught, so the tap then does nothing.
     */
    public void onClickChat() {
        try {
            if (ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_order_config") != null){
                Intent intent = new Intent(this, CsCenterNewActivity.class);
                intent.putExtra("appconfig", 120);
                intent.putExtra("real_order_id", response.real_order_id);
                startActivity(intent);
            }else {
                ChatActivity.startChatFromOrder(this, response.real_order_id,null);
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Common reload path, used for the first load, error retry, countdown expiry, successful item
     * refunds, receipt confirmation and RESULT_OK from child screens. The content is hidden until
     * onNext shows it again.
     */
    private void loadData() {
        startLoading();
        scrollView.setVisibility(View.GONE);
        getOrderDetail();
    }

    private void getOrderDetail() {
        // The request goes through the shared API transformer and scheduler. bindToLifecycle ties
        // it to this activity so a late response is not delivered after the lifecycle ends.
        Api.getPapiService().getOrderDetails(getIntent().getStringExtra(INTENT_ORDER_ID))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<OrderDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // On failure, the loading area shows the error message with a
                        // network-error image, and tapping it calls loadData again, which restarts
                        // the whole fetch.
                        stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onNext(OrderDetailResponse response) {
                        super.onNext(response);

                        stopLoading();
                        // response is assigned before preSales and mGroupResponse are derived from
                        // it. initView comes last because every section reads these three fields.
                        OrderDetailActivity.this.response = response;
                        preSales = OrderDetailActivity.this.response.pre_sale;
                        mGroupResponse=response.groupon;
                        scrollView.setVisibility(View.VISIBLE);
                        initView();
                    }
                });
    }

    private void initView() {
        // Removes the previous render's sections so a reload does not append a second copy of the
        // page.
        contentViewLayout.removeAllViews();
        // The old countdown must be stopped before the header sections run, since they may start a
        // new one into mDisponsable. An undisposed timer would keep updating detached views and
        // call loadData on its own.
        if (mDisponsable != null && !mDisponsable.isDisposed()) {
            mDisponsable.dispose();
        }

        initDetailSafePromptView();
        initDetailTopStatusView();   //订单状态
        initDetailTopAddress();
        // Pending orders get no group-buy section, which also keeps daojishi from competing with
        // the payment countdown in mDisponsable.
        if (!response.status.equals(PENDING)) {
            initDetailTopGroupBuyView();
        }

        // A non-empty items list is drawn as one flat product list. When items is empty, the
        // products come from response.packages, each package getting its own section with its own
        // products and buttons.
        if (!response.items.isEmpty()) {
            initDetailProductList(contentViewLayout, response.items);
        } else {
            initDetailPackages();
        }


        // The presale card needs both order_type 3 and pre_sale data; initDetailTotalsView applies
        // the same test.
        if (response.order_type == 3 && response.pre_sale != null) {
            initPresaleView();
        }

        initDetailTotalsView();
        initDetailPayView();
        initDetailInvoiceView();
        initDetailVoucherView();
        initDetailCommentView();
        initLineView(contentViewLayout);
        // Runs after the package sections, so it clears whatever initDetailBottomView(true, ...)
        // left in bottomViewLayout. It also points tv_return and the other bottom fields at the
        // order-level bar, which is the bar detailDaojishi updates.
        initDetailBottomView(false, null);
    }

    private void initDetailSafePromptView() {
        // The notice banner is a fixed view outside the scroll content, so it is shown only when
        // safe_notice has text.
        if (!TextUtils.isEmpty(response.safe_notice)) {
            int height = getResources().getDimensionPixelSize(R.dimen.list_item_head_height);
            msafeView = findViewById(R.id.safeView);
            tv_safe_value = findViewById(R.id.tv_safe_value);
            msafeView.setVisibility(View.VISIBLE);
            tv_safe_value.setSelected(true);
            iv_safe_delete = findViewById(R.id.iv_safe_delete);
            iv_safe_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击删除
                    scrollView.setPadding(0, 0, 0, 0);
                    msafeView.setVisibility(View.GONE);
                }
            });
            // Pushes the scroll content down by the banner height (list_item_head_height) so the
            // banner does not cover the first section. The close button above puts the padding
            // back to 0 as it hides the banner.
            scrollView.setPadding(0, height, 0, 0);
            tv_safe_value.setText(response.safe_notice);
        }


    }

    private void initDetailTopStatusView() {
        // Builds the top status card. The server's status_label is the default title, and the
        // branches below replace the title or subtitle for group-buy, pending, presale and
        // processing cases.
        String status = response.status;
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_top_status_view, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(this), Utils.dip2px(this, 48));
        view.setLayoutParams(params);
        tv_status_name = view.findViewById(R.id.tv_status_name);
        tv_create_at = view.findViewById(R.id.tv_create_at);
        tv_status_name.setText( response.status_label);
        // Group-buy orders that are already paid (PROCESSING) take this branch. A groupon_status
        // of 1 turns the card white with a red group-buy title, and any other groupon_status shows
        // the server tip or the shipping-split text on gray.
        if (PROCESSING.equals(status) && response.order_type == 2 && response.groupon != null){
            if (response.groupon.getGroupon_status() == 1){
                tv_status_name.setText("拼团中");
                tv_status_name.setTextColor(Color.parseColor("#fd5158"));
                view.setBackgroundResource(R.color.white_color);
                String showlabelmessage = mGroupResponse.getGroupon_left_label();
                tv_create_at.setTextColor(getResources().getColor(R.color.black_deep));
                if (!TextUtils.isEmpty(showlabelmessage)) {
                    SpannableString spannableString = new SpannableString(showlabelmessage);
                    // Colors the remaining head-count inside the server label, taking two
                    // characters from where its digits first appear. For example, with
                    // groupon_left 2 and "2" at index 5, characters 5 and 6 turn red. If the label
                    // does not contain the number, tv_create_at keeps its layout text.
                    if (showlabelmessage.contains("" + mGroupResponse.getGroupon_left())) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")),
                                showlabelmessage.indexOf("" + mGroupResponse.getGroupon_left()),
                                showlabelmessage.indexOf("" + mGroupResponse.getGroupon_left()) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_create_at.setText(spannableString);
                    }

                }
            }else {
                view.setBackgroundResource(R.color.light_gray);
                if (!TextUtils.isEmpty(response.status_label_tip)){
                    tv_create_at.setText(response.status_label_tip);
                }else {
                    tv_create_at.setText("付款完成，系统正在为您拆分发货");
                }
            }
        }else {
            // Outside group-buy, a processing order with a flat item list shows the split-shipping
            // message, and other orders show status_label_tip when the server sent one.
            if (response.status.equals(PROCESSING) && response.items.size() > 0) {
                tv_create_at.setText("付款完成，系统正在为您拆分发货");
            }else if (!TextUtils.isEmpty(response.status_label_tip)){
                tv_create_at.setText(response.status_label_tip);
            }
            // Non-pending cards are gray and have no countdown. Pending cards choose a countdown
            // below instead.
            if (!PENDING.equals(status)) {
                view.setBackgroundResource(R.color.light_gray);
            } else {
                // For presale orders the countdown depends on deposit_phase. Phase 1 counts down
                // deposit_validity_period, phase 3 counts down remain_order_validity_period, and
                // phase 2 shows the time full payment opens with no timer. Other phase values
                // leave the subtitle as set above. Ordinary pending orders count down
                // validity_period.
                if (preSales != null && response.order_type == 3){
                    if (preSales.deposit_phase == 1){
                        detailDaojishi(preSales.deposit_validity_period);
                    }else if (preSales.deposit_phase ==2){
                        tv_create_at.setText(preSales.order_pay_from_datetime+" 开始支付全款");
                    }else if (preSales.deposit_phase == 3){
                        detailDaojishi(preSales.remain_order_validity_period);
                    }
                }else {
                    detailDaojishi(response.validity_period);
                }
            }
        }




        contentViewLayout.addView(view);
    }

    /**
     * Counts down the payment deadline one second at a time. intervalRange(0, times, 0, 1,
     * SECONDS) emits 0 at once and then 1, 2 and so on up to times-1, so secondsLeft runs from
     * times down to 1. For times 90 the first tick shows 90 seconds and the last shows 1, about 89
     * seconds later. Zero or negative times start nothing.
     */
    public void detailDaojishi(final int times) {
        if (times > 0) {
            mDisponsable = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS).onBackpressureLatest()//订阅者处理不过来时只保留最新的事件
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            int secondsLeft = (int) (times - aLong);
                            payTime = Utils.detailFormatDuring(secondsLeft);
                            // tv_return is assigned only in initDetailBottomView, which initView
                            // calls after the status header. The check covers a tick that runs
                            // before that assignment. Later ticks update the order bar's pay
                            // button.
                            if (tv_return != null) {
                                tv_return.setText("支付 " + payTime);
                            }
                            tv_create_at.setText("您还有" + payTime + "完成支付");
                        }
                    })
                    .doOnComplete(new Action() {
                        // Runs right after the last tick. Reloading refetches the order: if it is
                        // still pending, the server's new validity period starts a fresh
                        // countdown, and otherwise the page redraws in its new state.
                        public void run() throws Exception {
                            if (!mDisponsable.isDisposed()) {
                                mDisponsable.dispose();
                            }
                            if(times!=0){
                                loadData();
                            }
                        }
                    }).subscribe();
        }
    }


    /**
     * 详情收货地址
     */
    private void initDetailTopAddress() {
        // Adds the recipient card as name and phone on one line with the address below. The payer
        // row is shown only when payer_info is present, as payer name followed by id number.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_address_view, null);
        tv_address_name = view.findViewById(R.id.tv_address_name);
        tv_address = view.findViewById(R.id.tv_address);
        tv_pay_name = view.findViewById(R.id.tv_pay_name);
        payView = view.findViewById(R.id.lv_pay_view);
        tv_address_name.setText(response.address.name + "  " + response.address.telephone);
        tv_address.setText(response.address.text);
        if (response.payer_info != null) {
            payView.setVisibility(View.VISIBLE);
            tv_pay_name.setText(response.payer_info.payer_name + "  " + response.payer_info.payer_id_number);
        }
        contentViewLayout.addView(view);
    }


    /**
     * 拼团详情
     */
    private void initDetailTopGroupBuyView() {
        // Builds the group-buy member card plus either a countdown-and-invite row (groupon_status
        // 1) or a finished row linking to the group detail. Nothing is added when mGroupResponse
        // is null.
        if(mGroupResponse!=null){
            //团购信息
            View view = LayoutInflater.from(this).inflate(R.layout.groupbuy_detail_top_member_view,null);
            view.setBackgroundResource(R.color.white_color);
            View detailGroupTopPaddingVeiw = view.findViewById(R.id.detailGroupTopPaddingVeiw);
            View groupTopLineView = view.findViewById(R.id.groupTopLineView);
            LinearLayout lvGroupMemberView = view.findViewById(R.id.lvGroupMemberView);
            TextView tvGroupLeftLabel = view.findViewById(R.id.tvGroupLeftLabel);

            // In this screen the card shows its top padding view and hides its top divider line.
            detailGroupTopPaddingVeiw.setVisibility(View.VISIBLE);
            groupTopLineView.setVisibility(View.GONE);

            // Finished groups show the server's status label. Groups still in progress build the
            // invite text locally, so the head-count is always present and the two-character red
            // span always applies. For example, groupon_left 3 colors the "3" and the character
            // after it.
            if (mGroupResponse.getGroupon_status() != 1){
                tvGroupLeftLabel.setText(mGroupResponse.getGroupon_status_label());
            }else {
                String showlabelmessage = "再邀"+mGroupResponse.getGroupon_left()+"人拼团成功!";
                SpannableString spannableString = new SpannableString(showlabelmessage);
                if (showlabelmessage.contains(""+mGroupResponse.getGroupon_left()+"")){
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")),
                            showlabelmessage.indexOf(""+mGroupResponse.getGroupon_left()+""),
                            showlabelmessage.indexOf(""+mGroupResponse.getGroupon_left()+"")+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGroupLeftLabel.setText(spannableString);
                }
            }

            // Draws at most three avatar slots, and only when join records exist. Slot 0 is the
            // leader's avatar from join_records[0]. With groupon_num 5, status 1 and two records:
            // slot 0 is the leader, slot 1 is the second member, and slot 2 becomes the
            // placeholder with the extra-members icon (groupon_num is over 3), then the loop
            // stops.
            if (mGroupResponse.getJoin_records() != null && mGroupResponse.getJoin_records().size()>0){
                for (int i = 0; i < mGroupResponse.getGroupon_num(); i++) {
                    //显示添加
                    View lvGroupImageView = LayoutInflater.from(this).inflate(R.layout.group_img_view,null);
                    ImageView ivimg = lvGroupImageView.findViewById(R.id.avatar);
                    TextView tvleader = lvGroupImageView.findViewById(R.id.tvleader);
                    View rightAddView = lvGroupImageView.findViewById(R.id.rightAddView);
                    ImageView ivMoreGroupNum = lvGroupImageView.findViewById(R.id.ivMoreGroupNum);
                    // Each slot is attached before any break below, so the slot that ends the loop
                    // is still shown, with its right-hand add marker hidden.
                    lvGroupMemberView.addView(lvGroupImageView);
                    if (i == 0){
                        tvleader.setVisibility(View.VISIBLE);
                        GlideHelper.loadImage(ivimg, mGroupResponse.getJoin_records().get(0).getAvatar(),R.drawable.buyer_header_default_bg);
                    }else {
                        // For two-person groups the loop always stops at slot 1. While the group
                        // is open that slot is the empty placeholder; otherwise it shows the
                        // second member's avatar if that record exists.
                        if (mGroupResponse.getGroupon_num() == 2){
                            if (mGroupResponse.getGroupon_status() == 1){
                                ivimg.setBackgroundResource(R.drawable.ic_no_group);
                            }else {
                                if (mGroupResponse.getJoin_records().size() > i){
                                    GlideHelper.loadImage(ivimg, mGroupResponse.getJoin_records().get(i).getAvatar(),R.drawable.buyer_header_default_bg);
                                }else {
                                    ivimg.setBackgroundResource(R.drawable.ic_no_group);
                                }
                            }
                            rightAddView.setVisibility(View.GONE);
                            break;
                        }else {
                            // In larger open groups, slot 2 is always the empty placeholder that
                            // ends the row. In larger finished groups, slots 1 and 2 show member
                            // avatars where records exist and placeholders where they don't.
                            if (mGroupResponse.getGroupon_status() == 1){
                                if ( i >= 2){
                                    ivimg.setBackgroundResource(R.drawable.ic_no_group);
                                    if (mGroupResponse.getGroupon_num() > 3){
                                        ivMoreGroupNum.setVisibility(View.VISIBLE);
                                    }
                                    rightAddView.setVisibility(View.GONE);
                                    break;
                                }
                                if (mGroupResponse.getJoin_records().size() > i){
                                    GlideHelper.loadImage(ivimg, mGroupResponse.getJoin_records().get(i).getAvatar(),R.drawable.buyer_header_default_bg);
                                }else {
                                    ivimg.setBackgroundResource(R.drawable.ic_no_group);
                                }
                            }else {
                                if (mGroupResponse.getJoin_records().size() > i){
                                    GlideHelper.loadImage(ivimg, mGroupResponse.getJoin_records().get(i).getAvatar(),R.drawable.buyer_header_default_bg);
                                }else {
                                    ivimg.setBackgroundResource(R.drawable.ic_no_group);
                                }
                                if (i >= 2){
                                    rightAddView.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            contentViewLayout.addView(view);

            if (mGroupResponse.getGroupon_status() == 1 ){
                //拼团中 显示剩余时间
                View item_view = LayoutInflater.from(this).inflate(R.layout.groupbuy_detail_top_time_view,null);
                item_view.setBackgroundResource(R.color.white_color);
                TextView tvTime = item_view.findViewById(R.id.tvTime);
                TextView tvAddGroupView = item_view.findViewById(R.id.tvAddGroup);
                LinearLayout lvGoGroupOrderView = item_view.findViewById(R.id.lvGoGroupOrderView);
                // The group countdown starts only for a positive remaining period; otherwise
                // tvTime keeps its layout text.
                if (mGroupResponse.getGroupon_validity_period() > 0){
                    daojishi(mGroupResponse.getGroupon_validity_period(),tvTime);
                }
                tvAddGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String showlabelmessage = "再邀"+mGroupResponse.getGroupon_left()+"人，拿走超值商品!";
                        // The invite flow shares the first item's product id, the remaining
                        // head-count, the order id and the group id through
                        // ShareUtil.showGroupHttp. The progress indicator shown first is dismissed
                        // when sharing completes or reports an error.
                        DialogHelper.showGroupDialog(OrderDetailActivity.this, showlabelmessage, new DialogHelper.OnClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showProgress();
                                PageEventManager.getInstance().saveClickEvent(OrderDetailActivity.this,"MyGrouponOrderDetail","invite_friend","邀请好友","");
                                ShareUtil.showGroupHttp(OrderDetailActivity.this, response.items.get(0).product_id,response.groupon.getGroupon_left(), response.order_id, mGroupResponse.getGroupon_id(), new ShareCallBackListener() {
                                    @Override
                                    public void onComplete(String data) {
                                        dismissProgress();
                                    }

                                    @Override
                                    public void onError(String error) {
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
                    };
                });
                contentViewLayout.addView(item_view);
            }else {
                //拼团成功或失败 查看详情
                View groupStatusView = LayoutInflater.from(this).inflate(R.layout.groupbuy_detail_top_okerror_view,null);
                groupStatusView.setBackgroundResource(R.color.white_color);
                ImageView ivGroupOkErrorView = groupStatusView.findViewById(R.id.ivGroupOkErrorView);
                TextView tvAddGroupView = groupStatusView.findViewById(R.id.tvAddGroupView);
                tvAddGroupView.setText("查看拼团详情");
                LinearLayout lvGoGroupOrderView = groupStatusView.findViewById(R.id.lvGoGroupOrderView);
                lvGoGroupOrderView.setVisibility(View.GONE);
                // groupon_status 3 swaps in the error image. Other finished statuses keep the
                // layout's image.
                if (mGroupResponse.getGroupon_status() == 3){
                    ivGroupOkErrorView.setImageResource(R.drawable.ic_group_error);
                }
                tvAddGroupView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageEventManager.getInstance().saveClickEvent(OrderDetailActivity.this,"MyGrouponOrderDetail","view_groupon_detail","查看拼团详情","");
                        // Opens the group detail for this order. A RESULT_OK from it reloads the
                        // page through onActivityResult.
                        orderGroupDetail(response.order_id);
                    }
                });

                contentViewLayout.addView(groupStatusView);
            }
        }

    }

    /**
     * Starts GroupbuyDetailActivity with request code 1; any RESULT_OK that comes back triggers
     * loadData.
     */
    private void orderGroupDetail(String order_id){
        Intent intent = new Intent(this, GroupbuyDetailActivity.class);
        intent.putExtra("intent_order_id", order_id);
        startActivityForResult(intent, 1);
    }


    /**
     * Group-buy countdown into the given TextView. It follows the same tick arithmetic as
     * detailDaojishi, starting from times seconds, and reloads the order when the range completes.
     * The Utils.formatDuring text is shown with its day character enlarged to 44 pixels by an
     * AbsoluteSizeSpan when present. Ticks come from the timer's default RxJava scheduler and are
     * moved to the main thread before touching views.
     */
    private void daojishi(final int times,final TextView tvGroupEndTime) {
        if(times>0){
            mDisponsable=Flowable.intervalRange(0,times,0,1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            int secondsLeft= (int) (times-aLong);
                            String payTime= Utils.formatDuring(secondsLeft);
                            SpannableString builder=new SpannableString(payTime);
                            if(payTime.contains("天")){
                                builder.setSpan(new AbsoluteSizeSpan(44),payTime.indexOf("天"),payTime.indexOf("天")+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }

                            tvGroupEndTime.setText(builder);
                        }
                    })
                    .doOnComplete(new Action() {
                        public void run() throws Exception {
                            if(times!=0){
                                loadData();
                            }
                        }
                    }).subscribe();
        }

    }






    /**
     * 支付信息
     */
    private void initDetailPaymentView() {
        // Builds the payment method selector, registers this activity's onClick for each method
        // row and adds the selector to contentViewLayout. The WeChat checkbox starts selected as
        // the default method.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_payment_view, null);
        tv_payment_name = view.findViewById(R.id.tv_payment_name);
        //微信
        mWechatPayLayout = view.findViewById(R.id.wechat_pay_layout);
        mWechatPayLayout.setOnClickListener(this);
        mWechatPayCheckbox = view.findViewById(R.id.wechat_pay_checkbox);
        mWechatPayCheckbox.setSelected(true);

        //支付宝
        mAlyPayLayout = view.findViewById(R.id.aly_pay_layout);
        mAlyPayLayout.setOnClickListener(this);
        mAlyPayCheckbox = view.findViewById(R.id.aly_pay_checkbox);
        //银联
        mUnionPayLayout = view.findViewById(R.id.union_pay_layout);
        mUnionPayLayout.setOnClickListener(this);
        mUnionPayCheckbox = view.findViewById(R.id.union_pay_checkbox);

        //PayPal
        mPayPalLayout = view.findViewById(R.id.paypal_pay_layout);
        mPayPalLayout.setOnClickListener(this);
        mPayPalCheckbox = view.findViewById(R.id.paypal_pay_checkbox);
        //花呗分期
        lvHuabeiPayView = view.findViewById(R.id.lvHuabeiPayView);
        lvHorizontalHuabeiPayView = view.findViewById(R.id.lvHorizontalHuabeiPayView);

        huabei_pay_layout = view.findViewById(R.id.huabei_pay_layout);
        huabei_pay_layout.setOnClickListener(this);
        huabei_pay_checkbox = view.findViewById(R.id.huabei_pay_checkbox);

        //添加信息
        tv_payment_name.setText("选择" + response.address.name + "的支付方式");
        // Each show_control flag of 1 shows its method; any other value hides that row and clears
        // its checkbox. If wxpay is hidden, the default selection disappears and no method is
        // chosen until the user taps one or free installments select huabei. A null show_control
        // leaves every row as the layout has it.
        ShowControl show_control = response.show_control;
        if (show_control != null) {
            if (show_control.huabei == 1) {
                lvHuabeiPayView.setVisibility(View.VISIBLE);
                initHuabeiPayItemView();
            } else {
                lvHuabeiPayView.setVisibility(View.GONE);
                huabei_pay_checkbox.setSelected(false);
            }
            if (show_control.wxpay == 1) {
                mWechatPayLayout.setVisibility(View.VISIBLE);
            } else {
                mWechatPayLayout.setVisibility(View.GONE);
                mWechatPayCheckbox.setSelected(false);
            }
            if (show_control.alipay == 1) {
                mAlyPayLayout.setVisibility(View.VISIBLE);
            } else {
                mAlyPayLayout.setVisibility(View.GONE);
                mAlyPayCheckbox.setSelected(false);
            }

            if (show_control.unionpay == 1) {
                mUnionPayLayout.setVisibility(View.VISIBLE);
            } else {
                mUnionPayLayout.setVisibility(View.GONE);
                mUnionPayCheckbox.setSelected(false);
            }
            if (show_control.rwpaypal == 1) {
                mPayPalLayout.setVisibility(View.VISIBLE);
            } else {
                mPayPalLayout.setVisibility(View.GONE);
                mPayPalCheckbox.setSelected(false);
            }
        }


        contentViewLayout.addView(view);
    }

    /**
     * Fills the installment options from huabei_info.period_info. It returns without changes when
     * there is no installment info or the list is empty. Each option's view is kept in views at
     * its list index, so the click handler can restyle the tapped option and the previous one.
     */
    public void initHuabeiPayItemView() {
        HuabeiInfoResponse huabei_info = response.huabei_info;
        if (huabei_info == null || huabei_info.period_info.isEmpty()) {
            return;
        }
        lvHorizontalHuabeiPayView.removeAllViews();
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < this.response.huabei_info.period_info.size(); i++) {
            final HuabeiInfoItemResponse infoItemResponse = huabei_info.period_info.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.huabei_pay_item_view, null);

            final LinearLayout lvHuabeiPayItemView = itemView.findViewById(R.id.lvHuabeiPayItemView);
            TextView tvHuabeiPayName = itemView.findViewById(R.id.tvHuabeiPayName);
            TextView tvHuabeiPayValue = itemView.findViewById(R.id.tvHuabeiPayValue);

            tvHuabeiPayName.setText(infoItemResponse.period_fee);
            tvHuabeiPayValue.setText(infoItemResponse.rate_fee);

            // Free installments switch the chosen method to huabei and clear the other four
            // checkboxes. The first option is highlighted and stored as checkHuabeiItem, which is
            // the value onClickCheckout reads as the payment type.
            if (huabei_info.is_huabei_free == 1) {
                huabei_pay_checkbox.setSelected(true);
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                if (i == 0) {
                    lvHuabeiPayItemView.setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    tvHuabeiPayName.setTextColor(getResources().getColor(R.color.blue));
                    tvHuabeiPayValue.setTextColor(getResources().getColor(R.color.blue));
                    huabei_info.checkHuabeiItem = infoItemResponse;
                }
            }

            lvHorizontalHuabeiPayView.addView(itemView);
            // The tag stores the list index so the click handler can find this view in views and
            // the matching entry in period_info.
            itemView.setTag(i);
            views.add(itemView);
            lvHuabeiPayItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an option selects huabei if it was not selected, highlights the
                    // tapped option, stores it as checkHuabeiItem, resets the styling of the
                    // option at checkoutTag if it differs, and then moves checkoutTag. For
                    // example, with option 0 highlighted, tapping option 2 highlights 2, restores
                    // 0, and sets checkoutTag to 2.
                    int index = (Integer) itemView.getTag();
                    if (!huabei_pay_checkbox.isSelected()) {
                        huabei_pay_checkbox.setSelected(true);
                        mWechatPayCheckbox.setSelected(false);
                        mAlyPayCheckbox.setSelected(false);
                        mUnionPayCheckbox.setSelected(false);
                        mPayPalCheckbox.setSelected(false);
                    }

                    LinearLayout lvHuabeiPayItemViewSelected = views.get(index).findViewById(R.id.lvHuabeiPayItemView);
                    lvHuabeiPayItemViewSelected.setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    TextView tvHuabeiPayNameSelected = views.get(index).findViewById(R.id.tvHuabeiPayName);
                    tvHuabeiPayNameSelected.setTextColor(getResources().getColor(R.color.blue));
                    TextView tvHuabeiPayValueSelected = views.get(index).findViewById(R.id.tvHuabeiPayValue);
                    tvHuabeiPayValueSelected.setTextColor(getResources().getColor(R.color.blue));
                    huabei_info.checkHuabeiItem = response.huabei_info.period_info.get(index);
                    if (index != checkoutTag) {
                        LinearLayout unlvHuabeiPayItemViewSelected = views.get(checkoutTag).findViewById(R.id.lvHuabeiPayItemView);
                        unlvHuabeiPayItemViewSelected.setBackground(getResources().getDrawable(R.drawable.pay_item_default_bg));
                        TextView untvHuabeiPayNameSelected = views.get(checkoutTag).findViewById(R.id.tvHuabeiPayName);
                        untvHuabeiPayNameSelected.setTextColor(getResources().getColor(R.color.black_deep));
                        TextView untvHuabeiPayValueSelected = views.get(checkoutTag).findViewById(R.id.tvHuabeiPayValue);
                        untvHuabeiPayValueSelected.setTextColor(getResources().getColor(R.color.gray));
                    }

                    checkoutTag = index;

                }
            });
        }
    }


    /**
     * 物流
     */
    private void initDetailPackages() {
        // Draws one section per package with its name, warehouse and status label, its own product
        // list, and tracking details when available. Packages with package_status 1 or 2 also get
        // a button row inside the section.
        for (int i = 0; i < response.packages.size(); i++) {
            final PackageItem packageItem = this.response.packages.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.order_detail_package_view, null);
            TextView packageNoTv = view.findViewById(R.id.tv_package_name);
            TextView warehouLabelTv = view.findViewById(R.id.tv_package_value);
            TextView statusTv = view.findViewById(R.id.tv_package_);
            TextView itemName = view.findViewById(R.id.tv_track_name);
            lv_pro_view = view.findViewById(R.id.lv_pro_view);
            RelativeLayout rv_track_view = view.findViewById(R.id.rv_track_view);
            TextView processTv = view.findViewById(R.id.tv_track_value);
            TextView timeTv = view.findViewById(R.id.tv_track_time);
            packageNoTv.setText(packageItem.package_name);
            warehouLabelTv.setText(packageItem.warehouse);
            statusTv.setText(packageItem.status_label);
            // Without tracking info, the track line shows the package notice. With it, the line
            // shows the latest process text and time and opens TrackingActivity using the first
            // item's image and the package's order_item_id.
            if (packageItem.track_info == null) {
                itemName.setText(packageItem.notice);
            } else {
                rv_track_view.setVisibility(View.VISIBLE);
                itemName.setText("配送状态");
                processTv.setText(packageItem.track_info.ProcessInfo);
                timeTv.setText(packageItem.track_info.Upload_Time);
                rv_track_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoTrackingView(packageItem.items.get(0).product_image, packageItem.order_item_id);
                    }
                });
            }
            // The product list goes into this package's lv_pro_view before initDetailBottomView
            // appends the buttons under it. lv_pro_view is a field reassigned for every package,
            // so both calls must happen in the same iteration.
            initDetailProductList(lv_pro_view, packageItem.items);
            if (packageItem.package_status == 1 || packageItem.package_status == 2) {
                initDetailBottomView(true, packageItem);

            }
            contentViewLayout.addView(view);
        }
    }

    /**
     * Adds a 17.3dp spacer in the filter background color to separate sections.
     */
    private void initLineView(LinearLayout lvCustomerContent) {
        View lineView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 17.3F));
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(getResources().getColor(R.color.recomment_filter));
        lvCustomerContent.addView(lineView);
    }

    /**
     * 产品列表
     *
     * @param list
     */
    private void initDetailProductList(LinearLayout lvCustomerContent, List<CartProduct> list) {
        // The leading spacer is added only for the flat item list, when there are no packages. For
        // per-package lists, packages is non-empty, so no spacer goes inside the package card.
        if (response.packages.isEmpty()) {
            initLineView(lvCustomerContent);
        }

        for (int i = 0; i < list.size(); i++) {
            final CartProduct cartProduct = list.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.order_detail_product_view, null);
            ImageView iv_product = view.findViewById(R.id.iv_product);
            TextView tv_product_name = view.findViewById(R.id.tv_product_name);
            TextView tv_product_xxl = view.findViewById(R.id.tv_product_xxl);
            TextView tv_product_number = view.findViewById(R.id.tv_product_number);
            LinearLayout lv_product_fund_view = view.findViewById(R.id.lv_product_fund_view);
            TextView addBtn = view.findViewById(R.id.addBtn);
            TextView addComment = view.findViewById(R.id.addComment);
            View lineView = view.findViewById(R.id.line_view);
            GlideHelper.loadImage(iv_product, cartProduct.product_image);
            tv_product_name.setText(cartProduct.product_name);
            // Shows quantity, a fixed unit word and the options label, for example 2 pieces plus
            // the size or color text.
            tv_product_xxl.setText(cartProduct.product_qty + "件" + cartProduct.options_label);
            tv_product_number.setText(cartProduct.product_price);
            // Items flagged not_returnable show a notice row.
            if (cartProduct.not_returnable > 0) {
                lv_product_fund_view.setVisibility(View.VISIBLE);
            }
            // In a cancelled order every item's button becomes re-add-to-cart whatever its own
            // status. Otherwise the item status picks the button text, and status 6 items not yet
            // reviewed also get a review button.
            if (response.status.equals(CANCELED)) {
                addBtn.setText("加入购物车");
            } else {
                switch (cartProduct.status) {
                    case WCC_STATUS_ORDER_COMPLETE:
                    case WCC_STATUS_PREPARING_FOR_SHIPMENT:
                        addBtn.setText("退款");
                        break;
                    case WCC_STATUS_SHIPPING:
                    case WCC_STATUS_DELIVERED:
                        addBtn.setText(getString(R.string.refund_order));
                        break;
                    case WCC_STATUS_CONFIRMED:
                        if (cartProduct.reviewed == 0) {
                            addComment.setVisibility(View.VISIBLE);
                            addComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ImageSwitcherActivity.startImageSwitch(OrderDetailActivity.this,
                                            cartProduct.product_id, cartProduct.product_name,
                                            "" + cartProduct.item_id, cartProduct.product_price,
                                            cartProduct.product_image);
                                }
                            });
                        } else {
                            addComment.setVisibility(View.GONE);
                        }

                        addBtn.setText(getString(R.string.refund_order));

                        break;
                    case WCC_STATUS_CANCELED:
                        addBtn.setText("已退款");
                        break;
                    case WCC_STATUS_ASK_REFUND:
                        addBtn.setText("申请中");
                        break;
                    case WCC_STATUS_WAITING_FOR_RETURN:
                        addBtn.setText("待退回");
                        break;
                    case WCC_STATUS_REFUND_COMPLETED:
                        addBtn.setText("售后完成");
                        break;
                    case WCC_STATUS_REFUND_11:
                        addBtn.setText("退款中");
                        break;
                    case WCC_STATUS_REFUND_12:
                        addBtn.setText("待确认");
                        break;
                    case WCC_STATUS_REFUND_13:
                        addBtn.setText("协商中");
                        break;
                    case WCC_STATUS_REFUND_14:
                        addBtn.setText("已取消");
                        break;
                    case WCC_STATUS_REFUND_UNAVAILABLE:
                    default:
                        addBtn.setVisibility(View.GONE);
                        break;

                }
            }

            // The click action is decided at tap time from the same status values. A cancelled
            // order re-adds the item; status 2 or 3 opens the cancel-reason refund dialog; status
            // 7 and status 11 only show a toast. Every other visible status, including 8 to 10 and
            // 12 to 14, opens AskRefundActivity.
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (response.status.equals(CANCELED)) {
                        addFromOrder(cartProduct.item_id);
                    } else {
                        if (cartProduct.status == WCC_STATUS_ORDER_COMPLETE
                                || cartProduct.status == WCC_STATUS_PREPARING_FOR_SHIPMENT) {
                            orderItemCancelMoney(response.order_id, cartProduct.item_id + "", cartProduct.status);//退款
                        } else if (cartProduct.status == WCC_STATUS_CANCELED) {
                            Utils.showToast(OrderDetailActivity.this, "退款已成功！");
                        } else if (cartProduct.status == WCC_STATUS_REFUND_11) {
                            Utils.showToast(OrderDetailActivity.this, "系统正在确认，请耐心等待！");
                        } else {
                            orderRefund(response.order_id, cartProduct.item_id + "");//申请退货
                        }

                    }

                }
            });
            // The last row hides its divider so the list does not end with a line.
            if (i == (list.size() - 1)) {
                lineView.setVisibility(View.GONE);
            }
            // Tapping a row opens the product page from a ProductItem holding the brand, image,
            // product id and name copied from the item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductItem productItem = new ProductItem();
                    productItem.brand_id = cartProduct.brand_id;
                    productItem.brand_name = cartProduct.brand_name;
                    productItem.image_url = cartProduct.product_image;
                    productItem.product_id = cartProduct.product_id;
                    productItem.name = cartProduct.product_name;
                    ProductDetailActivity.start(OrderDetailActivity.this, productItem,"");
                }
            });
            lvCustomerContent.addView(view);

        }

    }

    /**
     * 套系商品
     */
    private void initPresaleView() {
        // Fills the presale card with the deposit phase and the final-payment phase. The rule
        // header and top view are hidden, the order-detail link row is shown, and tapping it opens
        // a fixed page through BannerUrlDispatcher.
        View view = LayoutInflater.from(this).inflate(R.layout.checkout_presale, null);
        pretopview = view.findViewById(R.id.pretopview);
        pretopview.setVisibility(View.GONE);
        rvpresaleruleview = view.findViewById(R.id.rvpresaleruleview);
        rvpresaleruleview.setVisibility(View.GONE);
        tvPresaleName = view.findViewById(R.id.tvPresaleName);
        tvDeposit = view.findViewById(R.id.tvDeposit);
        tvDepositDes = view.findViewById(R.id.tvDepositDes);
        tvPresaleTotal = view.findViewById(R.id.tvPresaleTotal);
        tvPayamount = view.findViewById(R.id.tvPayamount);
        tvTwoPrice = view.findViewById(R.id.tvTwoPrice);
        tvPresaleType = view.findViewById(R.id.tvPresaleType);
        tvPresaleType.setVisibility(View.VISIBLE);
        tvoneJd = view.findViewById(R.id.tvoneJd);
        tvPresaleTwoType = view.findViewById(R.id.tvPresaleTwoType);
        tvtwojd = view.findViewById(R.id.tvtwojd);
        lvOrderDetailView = view.findViewById(R.id.lvOrderDetailView);
        lvOrderDetailView.setVisibility(View.VISIBLE);
        rvOrderDetailView = view.findViewById(R.id.rvOrderDetailView);
        rvOrderDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerUrlDispatcher.dispatch(OrderDetailActivity.this, "https://ws.store.example/site/post?id=166");
            }
        });

        tvPresaleName.setText(preSales.deposit_explanation);
        tvoneJd.setText(preSales.phase_deposit.label);
        tvDeposit.setText("支付定金：" + preSales.phase_deposit.format_deposit);
        tvDepositDes.setText(preSales.phase_deposit.explanation);
        tvPresaleTotal.setText(preSales.phase_deposit.format_deposit);

        tvtwojd.setText(preSales.phase_final_payment.label);
        tvTwoPrice.setText("支付全款：" + preSales.phase_final_payment.format_final_pay_total);
        tvPayamount.setText(preSales.phase_final_payment.explanation);
        tvPresaleType.setText(preSales.phase_deposit.status_label);
        tvPresaleTwoType.setText(preSales.phase_final_payment.status_label);

        // For pending presale orders past phase 1, the deposit rows are darkened as finished, and
        // the final payment is colored and shows its status label. Non-pending orders hide the
        // explanation and show both phases in the dark color.
        if (PENDING.equals(response.status)) {
            if (preSales.deposit_phase != 1) {
                tvDeposit.setTextColor(getResources().getColor(R.color.black_deep));
                tvPresaleType.setTextColor(getResources().getColor(R.color.black_deep));
                tvPresaleTotal.setTextColor(getResources().getColor(R.color.black_deep));
                tvTwoPrice.setTextColor(getResources().getColor(R.color.cart_btn_color));
                tvPresaleTwoType.setVisibility(View.VISIBLE);

            }
        } else {
            tvPresaleName.setVisibility(View.GONE);
            tvDeposit.setTextColor(getResources().getColor(R.color.black_deep));
            tvPresaleType.setTextColor(getResources().getColor(R.color.black_deep));
            tvPresaleTotal.setTextColor(getResources().getColor(R.color.black_deep));
            tvPresaleTwoType.setVisibility(View.VISIBLE);
            tvPresaleTwoType.setTextColor(getResources().getColor(R.color.black_deep));
        }

        contentViewLayout.addView(view);
    }

    /**
     * 合计
     */
    private void initDetailTotalsView() {
        // Builds the price summary from response.totals. Amounts are shown as the server's
        // formatted strings, while rows are hidden by testing the matching numeric fields.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_totals_view, null);
        tv_total = view.findViewById(R.id.tv_total);
        tv_yunfei = view.findViewById(R.id.tv_yunfei);
        tv_shui = view.findViewById(R.id.tv_shui);
        tv_jifen = view.findViewById(R.id.tv_jifen);
        tv_youhuique = view.findViewById(R.id.tv_youhuique);
        tv_cuxiao = view.findViewById(R.id.tv_cuxiao);
        tv_shifujine = view.findViewById(R.id.tv_shifujine);
        lv_allowance_rule_view = view.findViewById(R.id.lv_allowance_rule_view); //津贴规则
        lv_discount_rule_view = view.findViewById(R.id.lv_discount_rule_view); //优惠规则
        rvPresaleFavourableView = view.findViewById(R.id.rvPresaleFavourableView);  //套系商品优惠
        tvFavourablePrice = view.findViewById(R.id.tvFavourablePrice);
        totalTopView = view.findViewById(R.id.totalTopView);
        tvPriceN = view.findViewById(R.id.tvPriceN);
        rvAllowanceView = view.findViewById(R.id.rvAllowanceView); //津贴金额显示View
        tvAllowance = view.findViewById(R.id.tvAllowance); //津贴金额
        rvYunFeiView = view.findViewById(R.id.rvYunFeiView);
        rvShuiFeiview = view.findViewById(R.id.rvShuiFeiview);
        rvShuiFeiDiKouView = view.findViewById(R.id.rvShuiFeiDiKouView);
        rvCouponView = view.findViewById(R.id.rvCouponView);   //优惠券
        rvProductCuXiaoView = view.findViewById(R.id.rvProductCuXiaoView); //商品促销

        CheckoutPriceInfo totals = response.totals;
        tv_total.setText(totals.formatted_subtotal); //商品总金额
        tv_yunfei.setText(totals.formatted_shipping); //运费
        tv_shui.setText(totals.formatted_tax_amount); //税费
        tv_jifen.setText(totals.formatted_discount_points); // 积分
        tv_youhuique.setText(totals.formatted_discount_wcoupon); //优惠券
        tv_cuxiao.setText(totals.formatted_discount_rule);//商品促销
        tv_shifujine.setText(totals.formatted_grand_total);  //实付款

        // Each optional row disappears when its amount is zero or less, for example a
        // free-shipping order with shipping 0 shows no shipping row.
        if (totals.shipping <= 0) {
            rvYunFeiView.setVisibility(View.GONE);
        }
        if (totals.tax_amount <= 0) {
            rvShuiFeiview.setVisibility(View.GONE);
        }
        if (totals.discount_points <= 0) {
            rvShuiFeiDiKouView.setVisibility(View.GONE);
        }
        if (totals.discount_wcoupon <= 0) {
            rvCouponView.setVisibility(View.GONE);
        }
        if (totals.discount_rule <= 0) {
            rvProductCuXiaoView.setVisibility(View.GONE);
        }

        // The allowance row's visibility is set both ways, so it does not depend on its layout
        // default.
        if (totals.allowance_discount_amount > 0) {
            rvAllowanceView.setVisibility(View.VISIBLE);
            tvAllowance.setText(totals.formatted_allowance_discount_amount); //津贴金额
        } else {
            rvAllowanceView.setVisibility(View.GONE);
        }

        // Presale orders replace the top area and relabel the total line. They add a
        // deposit-discount row when deposit_discount is positive and darken the paid total while
        // the deposit is still unpaid (phase 1 and PENDING).
        if (response.order_type == 3 && response.pre_sale != null) {
            totalTopView.setVisibility(View.GONE);
            tvPriceN.setText("合计金额：");
            if (response.pre_sale.deposit_discount > 0) {
                rvPresaleFavourableView.setVisibility(View.VISIBLE);
                tvFavourablePrice.setText(response.pre_sale.format_deposit_discount);
            }

            if (response.pre_sale.deposit_phase == 1 && PENDING.equals(response.status)) {
                tv_shifujine.setTextColor(getResources().getColor(R.color.black_deep));
            }
        }

        // One row is inflated per allowance rule, with title and amount taken by index from
        // totals. The container is cleared first so only these rows show. An absent or empty list
        // hides the container.
        if (totals.use_allowance_rule != null && totals.use_allowance_rule.size() > 0) {
            lv_allowance_rule_view.setVisibility(View.VISIBLE);
            lv_allowance_rule_view.removeAllViews();
            for (int i = 0; i < totals.use_allowance_rule.size(); i++) {
                View ruleView = LayoutInflater.from(this).inflate(R.layout.checkout_descount_rule_view, null);
                TextView tv_rule_title = ruleView.findViewById(R.id.tv_rule_title);
                TextView tv_rule_discount = ruleView.findViewById(R.id.tv_rule_discount);
                tv_rule_title.setText(totals.getAllowanceDetailTitle(i));
                tv_rule_discount.setText(totals.getAllowanceDetailDiscount(i));
                lv_allowance_rule_view.addView(ruleView);
            }
        } else {
            lv_allowance_rule_view.setVisibility(View.GONE);
        }

        // The promotion rule breakdown follows the same pattern with discount_rule_detail.
        if (response.totals.discount_rule_detail != null && response.totals.discount_rule_detail.size() > 0) {
            lv_discount_rule_view.setVisibility(View.VISIBLE);
            lv_discount_rule_view.removeAllViews();
            for (int i = 0; i < response.totals.discount_rule_detail.size(); i++) {
                View ruleView = LayoutInflater.from(this).inflate(R.layout.checkout_descount_rule_view, null);
                TextView tv_rule_title = ruleView.findViewById(R.id.tv_rule_title);
                TextView tv_rule_discount = ruleView.findViewById(R.id.tv_rule_discount);
                tv_rule_title.setText(response.totals.getRuleDetailTitle(i));
                tv_rule_discount.setText(response.totals.getRuleDetailDiscount(i));
                lv_discount_rule_view.addView(ruleView);
            }
        } else {
            lv_discount_rule_view.setVisibility(View.GONE);
        }
        contentViewLayout.addView(view);
    }

    /**
     * 订单支付信息
     */
    private void initDetailPayView() {
        // Shows the payment method, real order id, creation time and, when payed_at is not empty,
        // the payment time. The copy button copies the real order id.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_pay_view, null);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_real_orderId = view.findViewById(R.id.tv_real_orderId);
        tv_copy_order = view.findViewById(R.id.tv_copy_order);
        tvCreateTime = view.findViewById(R.id.tv_create_at);
        tv_pay_time = view.findViewById(R.id.tv_pay_time);
        lv_pay_view = view.findViewById(R.id.lv_pay_view);
        tv_pay.setText(response.payment.method);
        tv_real_orderId.setText(response.payment.real_order_id);
        tvCreateTime.setText(response.payment.created_at);
        if (!TextUtils.isEmpty(response.payment.payed_at)) {
            lv_pay_view.setVisibility(View.VISIBLE);
            tv_pay_time.setText(response.payment.payed_at);
        }
        tv_copy_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(response.payment.real_order_id);
            }
        });
        contentViewLayout.addView(view);
    }

    /**
     * 发票信息
     */
    private void initDetailInvoiceView() {
        // The invoice layout reuses the pay card's view ids and the same fields. After this
        // method, tv_pay, tv_real_orderId, tvCreateTime, tv_pay_time and lv_pay_view point at
        // invoice widgets: title in tv_real_orderId, tax number in tvCreateTime, content in
        // tv_pay_time.
        View invoiceView = LayoutInflater.from(this).inflate(R.layout.order_detail_invoice_view, null);
        tv_pay = invoiceView.findViewById(R.id.tv_pay);
        tv_real_orderId = invoiceView.findViewById(R.id.tv_real_orderId);
        tv_copy_order = invoiceView.findViewById(R.id.tv_copy_order);
        tvCreateTime = invoiceView.findViewById(R.id.tv_create_at);
        tv_pay_time = invoiceView.findViewById(R.id.tv_pay_time);
        lv_pay_view = invoiceView.findViewById(R.id.lv_pay_view);
        rv_invoice_title = invoiceView.findViewById(R.id.rv_invoice_title);
        lv_invoice_number = invoiceView.findViewById(R.id.lv_invoice_number);
        lv_invoice_content = invoiceView.findViewById(R.id.lv_invoice_content);
        lv_address = invoiceView.findViewById(R.id.lv_address);
        lv_phone = invoiceView.findViewById(R.id.lv_phone);
        lv_bank_view = invoiceView.findViewById(R.id.lv_bank_view);
        lv_bank = invoiceView.findViewById(R.id.lv_bank);
        lv_receipt_price = invoiceView.findViewById(R.id.lv_receipt_price);

        tv_invoice_address = invoiceView.findViewById(R.id.tv_address);
        tv_phone = invoiceView.findViewById(R.id.tv_phone);
        tv_bank_name = invoiceView.findViewById(R.id.tv_bank_name);
        tv_bank = invoiceView.findViewById(R.id.tv_bank);
        tv_receipt_price = invoiceView.findViewById(R.id.tv_receipt_price);

        // Orders without an invoice or with an empty invoice type return before the card is added,
        // so no empty invoice card appears.
        if (response.invoice == null || TextUtils.isEmpty(response.invoice.type)) {
            return;
        }
        tv_pay.setText(response.invoice.type);
        // Each optional invoice row is shown only when its value has text; the others keep their
        // layout visibility.
        if (!TextUtils.isEmpty(response.invoice.title)) {
            rv_invoice_title.setVisibility(View.VISIBLE);
            tv_real_orderId.setText(response.invoice.title);
        }
        if (!TextUtils.isEmpty(response.invoice.tax_number)) {
            lv_invoice_number.setVisibility(View.VISIBLE);
            tvCreateTime.setText(response.invoice.tax_number);
        }
        if (!TextUtils.isEmpty(response.invoice.address)) {
            lv_address.setVisibility(View.VISIBLE);
            tv_invoice_address.setText(response.invoice.address);
        }
        if (!TextUtils.isEmpty(response.invoice.phone)) {
            lv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(response.invoice.phone);
        }
        if (!TextUtils.isEmpty(response.invoice.bank_name)) {
            lv_bank_view.setVisibility(View.VISIBLE);
            tv_bank_name.setText(response.invoice.bank_name);
        }
        if (!TextUtils.isEmpty(response.invoice.bank_account)) {
            lv_bank.setVisibility(View.VISIBLE);
            tv_bank.setText(response.invoice.bank_account);
        }
        if (!TextUtils.isEmpty(response.invoice.content)) {
            lv_invoice_content.setVisibility(View.VISIBLE);
            tv_pay_time.setText(response.invoice.content);
        }
        if (!TextUtils.isEmpty(response.invoice.amount)) {
            lv_receipt_price.setVisibility(View.VISIBLE);
            tv_receipt_price.setText(response.invoice.amount);
        }
        contentViewLayout.addView(invoiceView);
    }

    /**
     * 优惠券/积分信息 备注
     */
    private void initDetailVoucherView() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_voucher_view, null);
        tv_voucher = view.findViewById(R.id.tv_voucher);
        // The credit card is added only when response.credit has text.
        if (TextUtils.isEmpty(response.credit)) {
            return;
        }
        tv_voucher.setText(response.credit);
        contentViewLayout.addView(view);
    }

    private void initDetailCommentView() {

        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_comment_view, null);
        tv_comment = view.findViewById(R.id.tv_comment);
        // The buyer's note card is added only when response.comment has text.
        if (TextUtils.isEmpty(response.comment)) {
            return;
        }
        tv_comment.setText(response.comment);
        contentViewLayout.addView(view);
    }

    /**
     * Builds one button row. With isPackage true, it goes under the current package's products in
     * lv_pro_view, and bottomViewLayout is still cleared. With false, it becomes the screen's
     * bottom bar. Each call reassigns tv_return, tv_cancel_request, tv_call_chat, tv_logistics and
     * tv_look_wl, so they end up pointing at the row built last.
     */
    private void initDetailBottomView(boolean isPackage, final PackageItem item) {
        bottomViewLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.customer_progress_bottom, null);

        tv_return = view.findViewById(R.id.tv_return);
        tv_cancel_request = view.findViewById(R.id.tv_cancel_request);
        tv_call_chat = view.findViewById(R.id.tv_call_chat);
        tv_logistics = view.findViewById(R.id.tv_logistics);
        tv_look_wl = view.findViewById(R.id.tv_look_wl);

        if (isPackage) {
            // Package status 1 turns the main button into a tracking link. Status 2 adds a
            // separate tracking link and turns the main button into confirm-receipt for this
            // package.
            if (item.package_status == 1) {
                tv_call_chat.setText("查看物流");
                tv_call_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoTrackingView(item.items.get(0).product_image, item.order_item_id);
                    }
                });
                lv_pro_view.addView(view);
            } else {

                tv_look_wl.setVisibility(View.VISIBLE);
                tv_look_wl.setText("查看物流");
                tv_look_wl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoTrackingView(item.items.get(0).product_image, item.order_item_id);
                    }
                });
                tv_call_chat.setBackgroundResource(R.drawable.customer_progress_wl_button);
                tv_call_chat.setTextColor(getResources().getColor(R.color.cart_btn_color));
                tv_call_chat.setText("确认收货");

                tv_call_chat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderConfirmDelivered(item.package_id);
                    }
                });
                lv_pro_view.addView(view);
            }
        } else {
            // Pending orders get pay and cancel buttons handled by onClick; cancelled orders get a
            // delete button. In both modes the chat button goes to onClickChat.
            if (response.status.equals(PENDING)) {
                tv_return.setVisibility(View.VISIBLE);
                tv_return.setBackgroundResource(R.drawable.customer_progress_wl_button);
                tv_return.setTextColor(getResources().getColor(R.color.cart_btn_color));
                tv_return.setText("支付");

                tv_cancel_request.setVisibility(View.VISIBLE);
                tv_cancel_request.setText("取消订单");
                tv_return.setOnClickListener(this);
                tv_cancel_request.setOnClickListener(this);

                //套系尾款尚未开始,显示开始支付时间
                if (response.order_type ==3 && preSales != null){
                    // Presale orders waiting for the final-payment window (phase 2) show the
                    // opening time on a grayed, disabled pay button. detailDaojishi is not started
                    // in that phase, so the text stays.
                    if (preSales.deposit_phase == 2 ){
                        tv_return.setBackground(getResources().getDrawable(R.drawable.btn_danhui_rectangle));
                        tv_return.setTextColor(getResources().getColor(R.color.gray));
                        tv_return.setText("  支付"+preSales.order_pay_from_datetime+"  ");
                        tv_return.setEnabled(false);
                    }
                }

            } else if (response.status.equals(CANCELED)) {
                tv_cancel_request.setVisibility(View.VISIBLE);
                tv_cancel_request.setText("删除");
                tv_cancel_request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteOrder(response.real_order_id);
                    }
                });

            }

            tv_call_chat.setOnClickListener(this);
            bottomViewLayout.addView(view);
        }
    }

    /**
     * 已取消订单点击加入购物车
     */
    private void addFromOrder(int item_id) {
        // Puts one item of a cancelled order back into the cart. The server reply is parsed as
        // JSON, and a "status" of 1 means success. Unparsable replies only print the stack trace,
        // with no toast.
        CartFavoriteRequest request = new CartFavoriteRequest();
        request.real_order_id = response.real_order_id;
        request.item_id = item_id;
        showProgress();
        Api.getPapiService().addFromOrder(request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(OrderDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        try {
                            String json = responseBody.string();
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("status") == 1) {
                                Utils.showToast(OrderDetailActivity.this, "已添加！");
                            } else {
                                Utils.showToast(OrderDetailActivity.this, "添加失败！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * 未发货退款
     *
     * @param orderId
     * @param order_item_id
     */
    private void orderItemCancelMoney(final String orderId, final String order_item_id, int status) {

        // Asks for a cancel reason, then cancels one item that has not shipped. The dialog's
        // "which" value becomes cancel_reason_id. On success a toast confirms the request and
        // loadData redraws the item with its new status.
        Dialog dialog = DialogHelper.showCancelOrder(this, response.cancel_reason, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                CancelReasonId = which;

                dialog.dismiss();
                showProgress();
                OrderItemForm orderItemForm = new OrderItemForm();
                orderItemForm.order_id = orderId;
                orderItemForm.order_item_id = order_item_id;
                orderItemForm.cancel_reason_id = CancelReasonId;
                Api.getService().orderItemCancel(orderItemForm)
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .compose(OrderDetailActivity.this.bindToLifecycle())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException e) {
                                dismissProgress();
                                Utils.showToast(OrderDetailActivity.this, e.getMessage());
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                dismissProgress();
                                Utils.showToast(OrderDetailActivity.this, "收到退款申请，请耐心等待");
                                loadData();
                            }
                        });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Opens AskRefundActivity for one item with request code 1. onActivityResult reloads the order
     * when it returns RESULT_OK.
     */
    private void orderRefund(String orderId, String item_id) {
        Intent intent = new Intent(this, AskRefundActivity.class);
        intent.putExtra("intent_order_id", orderId);
        intent.putExtra("intent_order_item_id", item_id);
        startActivityForResult(intent, 1);
    }

    /**
     * 确认收货
     */
    private void orderConfirmDelivered(final String pacakge_id) {
        // After confirmation, posts an empty body to mark the package delivered and reloads on
        // success, so the package buttons and item statuses are redrawn.
        DialogHelper.showConfirmDialog(OrderDetailActivity.this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_confirm_delivery), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                showProgress();
                OrderItemForm orderItemForm = new OrderItemForm();

                Api.getService().orderConfirmDelivered(pacakge_id, new EmptyBody())
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .compose(OrderDetailActivity.this.bindToLifecycle())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException e) {
                                dismissProgress();
                                Utils.showToast(OrderDetailActivity.this, e.getMessage());
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                dismissProgress();
                                loadData();
                            }
                        });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });

    }

    /**
     * Shared by the package tracking line and both tracking buttons.
     */
    private void gotoTrackingView(String imageurl, String orderitemid) {
        Intent intent = new Intent(this, TrackingActivity.class);
        intent.putExtra("intent_order_product_image", imageurl);
        intent.putExtra("intent_order_item_id", orderitemid);
        startActivity(intent);
    }


    /**
     * 删除订单
     */
    private void onDeleteOrder(final String real_order_id) {
        // Confirms before deleting; only the positive button calls onDelete.
        DialogHelper.showAlertDialog(this, "提示", "确定删除订单吗？", "取消", "确定", new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onDelete(real_order_id);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes the cancelled order by real order id, then returns RESULT_OK and closes, so the
     * caller can refresh its list. The request is bound until DESTROY.
     */
    public void onDelete(String real_order_id) {
        showProgress();

        Api.getPapiService().deleteCancelItem(real_order_id)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(OrderDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dismissProgress();
                        setResult(RESULT_OK);
                        OrderDetailActivity.this.finish();
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // The five method rows act as one radio group: each branch selects its own checkbox and
        // clears the other four. This exclusivity is what lets onClickCheckout and getPayMethod
        // pick the first selected method.
        if (v.getId() == R.id.wechat_pay_layout) {
            mWechatPayCheckbox.setSelected(true);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
            huabei_pay_checkbox.setSelected(false);
        } else if (v.getId() == R.id.aly_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(true);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
            huabei_pay_checkbox.setSelected(false);
        } else if (v.getId() == R.id.union_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(true);
            mPayPalCheckbox.setSelected(false);
            huabei_pay_checkbox.setSelected(false);
        } else if (v.getId() == R.id.paypal_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(true);
            huabei_pay_checkbox.setSelected(false);
        } else if (v.getId() == R.id.huabei_pay_layout) {
            huabei_pay_checkbox.setSelected(true);
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (v.getId() == R.id.tv_cancel_request) {  //取消订单
            // The cancel button is rebuilt on each render, but the status is checked again at tap
            // time.
            if (response.status.equals(PENDING)) {
                onClickDelete();
            }
        } else if (v.getId() == R.id.tv_return) {  //支付
            // The pay button stores an analytics snapshot of the order, then hands payment to
            // CheckstandActivity using the real order id. It does not go through onClickCheckout.
            saveGrowIoTrackClick();
            Intent intent = new Intent(this, CheckstandActivity.class);
            intent.putExtra("intent_order_id", response.real_order_id);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_call_chat) {  //联系客服
            onClickChat();
        }
    }

    //复制
    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before it is placed on the clipboard.
        cmb.setText(content.trim());
        Utils.showToast(this, "复制成功!");
    }

    //取消订单
    public void onClickDelete() {
        // Asks for a cancel reason and passes the dialog's "which" value to cancelOrder; the
        // negative button only dismisses.
        Dialog dialog = DialogHelper.showCancelOrder(this, response.cancel_reason, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                CancelReasonId = which;

                dialog.dismiss();
                cancelOrder(CancelReasonId);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Cancels the unpaid order by order_id with the chosen reason. Success returns RESULT_OK and
     * closes the screen rather than reloading.
     */
    private void cancelOrder(int cancel_reason_id) {
        showProgress();
        CancelOrderRequest request = new CancelOrderRequest();
        request.cancel_reason_id = cancel_reason_id;

        Api.getService().cancelPrepaymentOrder(this.response.order_id, request)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(OrderDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        dismissProgress();
                        setResult(RESULT_OK);
                        OrderDetailActivity.this.finish();
                    }
                });
    }

    /**
     * 支付按钮点击
     */
    public void onClickCheckout() {

        // Requires one selected method, with a toast otherwise. The huabei branch below reads
        // checkHuabeiItem, which is set only by the free-installment default or a tap on an
        // installment option.
        if (!mWechatPayCheckbox.isSelected() && !mAlyPayCheckbox.isSelected() && !mUnionPayCheckbox.isSelected()
                && !mPayPalCheckbox.isSelected() && !huabei_pay_checkbox.isSelected()) {
            Utils.showToast(this, getString(R.string.tip_seletec_payment));
            return;
        }
        // Success first returns if the activity is finishing, then requests the coupon notice,
        // records the success and opens the success page, reports pay_back with status 1, and sets
        // pay_status to 1. Failure logs the failed channel for three methods, reports pay_back
        // with status 2, and sets pay_status to 2.
        PayUtil.PayResultListener onPayResultListener = new PayUtil.PayResultListener() {
            @Override
            public void onSuccess(String orderId, String realOrderId) {
                if (isFinishing()) {
                    return;
                }
                getCouponMessage(orderId);
                payResponse(orderId, realOrderId);
                payResult(orderId, "pay_back", 1);
                pay_status = 1;
            }

            @Override
            public void onFail(String orderId) {
                if (mWechatPayCheckbox.isSelected()) {
                    BaiduEventHelper.onBaiduEvent(OrderDetailActivity.this,
                            "pay_failure", "wxpay", true);
                } else if (mAlyPayCheckbox.isSelected()) {
                    BaiduEventHelper.onBaiduEvent(OrderDetailActivity.this,
                            "pay_failure", "alipay", true);

                } else if (mUnionPayCheckbox.isSelected()) {
                    BaiduEventHelper.onBaiduEvent(OrderDetailActivity.this,
                            "pay_failure", "unionpay", true);
                }
                payResult(orderId, "pay_back", 2);
                pay_status = 2;
            }
        };

        PayUtil mPayUtil = new PayUtil(this, onPayResultListener);
        // The channel code sent to PayUtil follows the selected checkbox in a fixed order. Huabei
        // uses the installment item's huabei_type instead of a fixed code.
        if (mWechatPayCheckbox.isSelected()) {
            mPayUtil.pay(this.response.order_id, this.response.real_order_id, "wxpay");
        } else if (mAlyPayCheckbox.isSelected()) {
            mPayUtil.pay(this.response.order_id, this.response.real_order_id, "alipay");
        } else if (mUnionPayCheckbox.isSelected()) {
            mPayUtil.pay(this.response.order_id, this.response.real_order_id, "unionpay");
        } else if (mPayPalCheckbox.isSelected()) {
            mPayUtil.pay(this.response.order_id, this.response.real_order_id, "rwpaypal");
        } else if (huabei_pay_checkbox.isSelected()) {
            mPayUtil.pay(this.response.order_id, this.response.real_order_id, this.response.huabei_info.checkHuabeiItem.huabei_type);
        }
        // go_pay is reported as soon as payment is handed off. pay_status 0 then tells onResume to
        // ask the server about the result when the user comes back.
        payResult(response.order_id, "go_pay", 1);
        pay_status = 0;

    }

    /**
     * Broadcasts an OrderEventBus(true) event through the default EventBus, then reports the
     * payment step to the server. Both the reply and any failure are ignored, so reporting never
     * blocks the payment flow.
     */
    private void payResult(String orderId, String action, int status) {
        OrderEventBus orderEventBus = new OrderEventBus(true);
        EventBus.getDefault().post(orderEventBus);

        PayResultForm form = new PayResultForm();
        form.order_id = orderId;
        form.action = action;
        form.status = status;
        Api.getService().payResult(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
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
     * 支付成功，转支付也成功之界面
     *
     * @param orderId
     * @param realOrderId
     */
    private void payResponse(String orderId, String realOrderId) {
        // Records the successful payment in the analytics tools, including order totals and
        // per-item events. It then opens PaySuccessActivity with the formatted total and method
        // name, and closes this screen with RESULT_OK.
        BaiduEventHelper.onBaiduEvent(OrderDetailActivity.this, "pay_success", true);
        WccApplication application = WccApplication.getInstance();
        String group = application.getUserInfo().getGroupName();
        GrowingIOManager.getInstance().saveTrackSaveOrder(
                GrowingIOManager.payOrderSuccess, orderId, getPayMethod(),
                response.totals.subtotal, response.totals.grand_total,
                group, response.totals.gmv);
        growingioPaySku(GrowingIOManager.paySkuSuccess, response.items);

        PaySuccessActivity.startPaySuccessActivity(this, orderId, realOrderId, ""+response.totals.formatted_grand_total,
                getPayMethod());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps the selected checkbox to the method name shown to users, checked in the same order as
     * onClickCheckout; it returns null when none is selected.
     */
    public String getPayMethod() {
        String paymethod = null;
        if (mWechatPayCheckbox.isSelected()) {
            paymethod = "微信";
        } else if (mAlyPayCheckbox.isSelected()) {
            paymethod = "支付宝";
        } else if (mUnionPayCheckbox.isSelected()) {
            paymethod = "银联";
        } else if (mPayPalCheckbox.isSelected()) {
            paymethod = "PayPal";
        } else if (huabei_pay_checkbox.isSelected()) {
            paymethod = "花呗";
        }
        return paymethod;

    }

    /**
     * 保存GrowIO点击数据
     */
    public void saveGrowIoTrackClick() {
        // Saves the order id, method name, subtotal, grand total, member group, gmv and coupon
        // rule name on the application, and replaces growioProducts with this order's items. The
        // values are stored for use after the checkout screen; any exception is printed and
        // ignored.
        try {
            WccApplication application = WccApplication.getInstance();
            String group = application.getUserInfo().getGroupName(); //会员等级;
            String coupon = null;
            if (response.coupon_rule_name != null) {
                coupon = response.coupon_rule_name;
            }
            double gmv = response.totals.gmv;
            double subtotal = response.totals.subtotal;
            double grand_total = response.totals.grand_total;
            // When the payment selector was never built, the method checkboxes are null, so the
            // method is recorded as null instead of calling getPayMethod.
            String paymethod = mWechatPayCheckbox != null ? getPayMethod() : null;
            WccApplication.getInstance().saveGrowioPayOrderSuccessJson(
                    response.order_id, paymethod, subtotal, grand_total,
                    group, gmv, coupon);
            // 保存GrowIO订单支付请求的商品信息
            WccApplication.growioProducts.clear();
            for (int i = 0; i < response.items.size(); i++) {
                CartProduct productInfo = response.items.get(i);
                WccApplication.getInstance().growioProducts.add(productInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one product event per line item under the given event name. product_final_price is a
     * string and is parsed with Double.parseDouble for each item.
     */
    public void growingioPaySku(String eventname, List<CartProduct> list) {
        for (int i = 0; i < list.size(); i++) {
            CartProduct productInfo = list.get(i);

            GrowingIOManager.getInstance().saveTrackProductDetail(eventname,
                    productInfo.category_name, productInfo.category_id,
                    productInfo.brand_name, productInfo.product_id,
                    productInfo.product_name, productInfo.product_sku,
                    productInfo.options_label, productInfo.product_qty,
                    Double.parseDouble(productInfo.product_final_price));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to check before the first fetch has filled response.
        if (response == null) {
            return;
        }
        // Only a pending order whose payment was handed off (pay_status 0) is queried. The flag is
        // reset before the request, so repeated resumes do not query again. A JSON "result" of
        // true runs the same success path as the payment callback.
        if (PENDING.equals(response.status) && pay_status == 0) {
            pay_status = -1;
            showProgress();
            PayResultForm form = new PayResultForm();
            form.order_id = response.order_id;
            form.action = "query_pay";
            Api.getService().payResult(form)
                    .compose(XApi.getApiTransformer())
                    .compose(XApi.getScheduler())
                    .compose(bindToLifecycle())
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            dismissProgress();
                            try {
                                String json = responseBody.string();
                                JSONObject jsonObject = new JSONObject(json);
                                boolean result = jsonObject.getBoolean("result");
                                if (result) {
                                    payResponse(response.order_id, response.real_order_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void getCouponMessage(String orderId) {
        Api.getService().getCouponNotify(orderId).compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<OrderGetCouponResponse>() {
                    @Override
                    public void onNext(OrderGetCouponResponse orderGetCouponResponse) {
                        // The coupon notice is shown only when the reply code is the string "200";
                        // failures are ignored.
                        if ("200".equals(orderGetCouponResponse.code)) {
                            Utils.showToast(OrderDetailActivity.this, orderGetCouponResponse.message);
                        }
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }

    //跳转购物车
    private void goMainShoppingBag() {
        // Opens the cart and closes this screen with RESULT_OK.
        Intent it = new Intent(this, CartActivity.class);
        startActivity(it);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment SDK results are forwarded to PayUtil first. Any RESULT_OK, including one from
        // the group detail or refund screen (request code 1), then reloads the order.
        PayUtil.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes new intents to ShareUtil so share results that return through a new intent reach
        // it.
        ShareUtil.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running countdown so it cannot tick or call loadData after the activity is
        // destroyed.
        if (mDisponsable != null && !mDisponsable.isDisposed()) {
            mDisponsable.dispose();
        }
    }


}
