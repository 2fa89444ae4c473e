/*
 * Runs the checkout cashier screen for one order. onCreate reads the order id and asks the
 * presenter for a CheckstandResponse, and checkoutSuccess stores that response and fills the
 * screen with the order number, the total, a countdown and the payment options. The chosen payment
 * method lives only in the selected flag of five checkbox views (WeChat, Alipay, UnionPay, PayPal,
 * Huabei), and the click handlers keep at most one of them set. saveCheckout, callPayment and
 * getPayMethod read those flags in the same fixed order. callPayment hands the payment to PayUtil
 * and reports go_pay and pay_back statuses to the server. The countdown subscription is shared
 * state that unSubscribe disposes before every path that finishes the activity.
 */
package com.sh.wcc.view.checkout.checkstand;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PCheckstand;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.checkout.CheckstandResponse;
import com.sh.wcc.rest.model.checkout.HuabeiInfoItemResponse;
import com.sh.wcc.rest.model.checkout.HuabeiInfoResponse;
import com.sh.wcc.rest.model.checkout.ShowControl;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.checkout.PaySuccessActivity;
import com.sh.wcc.view.checkout.PayType;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.order.OrderListActivity;
import com.sh.wcc.view.product.PayUtil;
import com.sh.wcc.view.widget.CustScrollView;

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

import org.json.JSONException;

public class CheckstandActivity extends BaseActivity<PCheckstand> implements View.OnClickListener{

    /**
     * Intent extra key; when the flag is true, leaving the screen shows a confirmation dialog
     * instead of closing at once.
     */
    public static final String IS_CHECKOUT_SKIP = "is_checkout_skip";
    public static final String DEFAULT_PAYMENT_METHOD = "default_payment_method";

    public LinearLayout mPaymentLayout;
    public Button mCheckoutButton;

    public LinearLayout huabei_pay_layout;

    public LinearLayout mWechatPayLayout;
    public View mWechatPayCheckbox;

    public LinearLayout mAlyPayLayout;
    public View mAlyPayCheckbox;

    public LinearLayout mUnionPayLayout;
    public LinearLayout mPayPalLayout;

    public View mUnionPayCheckbox;
    public View mPayPalCheckbox;
    public View huabei_pay_checkbox;

    public TextView tvCheckPrice;
    public TextView tvNextTime;
    public TextView tvHeadOrderId;

    /**
     * Holds the server's default method, or wxpay when that is empty, and only picks the initial
     * checkbox; payment itself reads the checkbox flags, not this field.
     */
    public String pay_type;
    public CustScrollView scrollView;
    public View bottomView;
    private LinearLayout lvCheckstandErrorView;
    public View content_layout;
    public TextView tvTotals;
    public TextView tv_payment_name;
    /**
     * Stays null until checkoutSuccess runs, and saveCheckout does nothing while it is null.
     */
    public CheckstandResponse mCheckoutResponse;
    public boolean isCheckoutSkip;
    public String realOrderId;
    public LinearLayout lvHuabeiPayView;
    public LinearLayout lvHorizontalHuabeiPayView;
    /**
     * The countdown subscription; it is replaced each time daojishi starts a timer and disposed by
     * unSubscribe.
     */
    private Disposable mDisponsable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GrowingIOManager.getInstance().savePageVariable(this,getString(R.string.checkstand_name));
        setContentView(R.layout.activity_checkstand_view);
        initToolBar(getString(R.string.checkstand_name));
        // Views must be bound before the presenter request, because the response handlers write
        // into them.
        initViews();
        realOrderId = getIntent().getStringExtra("intent_order_id");
        isCheckoutSkip = getIntent().getBooleanExtra(IS_CHECKOUT_SKIP,false);
        getP().getCheckstandResponse(realOrderId);
    }

    @Override
    public PCheckstand newP() {
        return new PCheckstand();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown first so its completion cannot call finish on a destroyed activity.
        unSubscribe();
        super.onDestroy();
    }

    @Override
    protected void onLeftButtonClicked() {
        back();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses go through the same back() logic as the toolbar button and are
        // consumed; other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With the skip flag set, the dialog's positive callback dismisses it and starts payment
     * through saveCheckout, while the negative callback opens the order list; without the flag the
     * timer is stopped and the screen closes.
     */
    private void back() {
        if(isCheckoutSkip){
            DialogHelper.showCheckstand(this, "确认要放弃付款", "订单会保留一段时间，请尽快支付", "确认离开", "继续支付", new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    saveCheckout();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int whichButton) {
                    onClickMyAllOrder();
                }
            });
        }else{
            unSubscribe();
            finish();
        }
    }

    /**
     * Null-safe and idempotent: a missing or already disposed subscription is left alone, so every
     * exit path can call this freely.
     */
    private void unSubscribe() {
        if (mDisponsable != null) {
            if (!mDisponsable.isDisposed()) {
                mDisponsable.dispose();
            }
        }
    }

    /**
     * Opens the order list filtered to all statuses, with a source tag for tracking, and closes
     * this screen after stopping the timer.
     */
    public void onClickMyAllOrder() {
        unSubscribe();
        Intent intent=new Intent(this, OrderListActivity.class);
        intent.putExtra("intent_order_status", "all");
        intent.putExtra(BaseActivity.SOURCE,"mypage_order_prepayment");
        startActivity(intent);
        finish();
    }

    /**
     * Hides the order content and the bottom pay bar and shows the error view in their place.
     */
    public void checkstandError(){
        scrollView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        lvCheckstandErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View only to match the click-handler signature; the argument is ignored.
     */
    public void onGoToOrder(View view) {
        onClickMyAllOrder();
    }
    public void goMainHome(View view) {
        toMain();
    }
    private void toMain() {
        Intent mIntent = new Intent(this, MainActivity.class);
        // Tab index 0 asks MainActivity for its first tab.
        mIntent.putExtra("PARAM_TAB_INDEX", 0);
        unSubscribe();
        startActivity(mIntent);
        finish();
    }
    /**
     * Keeps the response for later payment steps before initData uses it, since
     * initHuabeiPayItemView reads mCheckoutResponse rather than its argument alone.
     */
    public void checkoutSuccess(CheckstandResponse checkstandResponse) {
        mCheckoutResponse = checkstandResponse;
        initData(checkstandResponse);
    }
    //倒计时，结束后关闭页面
    private void daojishi(final int times, final TextView tvGroupEndTime) {
        // intervalRange(0, times, 0, 1s) emits 0 through times-1, the first at once, so the label
        // counts times down to 1. For times = 3 it shows 3, 2 and 1 at 0 s, 1 s and 2 s, then
        // completes and closes the page at about 2 s. A value of zero or less starts no timer.
        if (times > 0) {
            mDisponsable = Flowable.intervalRange(0, times, 0, 1, TimeUnit.SECONDS).onBackpressureLatest()//背压时只保留最新值
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override public void accept(Long aLong) throws Exception {
                            String time = Utils.formatDuring((int)(times-aLong));
                            tvGroupEndTime.setText("剩余时间 " + time);
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override public void run() throws Exception {
                            // Runs on the main thread because of observeOn, so finishing the
                            // activity here is allowed.
                            unSubscribe();
                            finish();
                        }
                    })
                    .subscribe();
        }
    }



    private void initViews() {
        scrollView = (CustScrollView) findViewById(R.id.scrollView);
        bottomView = findViewById(R.id.bottomView);
        lvCheckstandErrorView = (LinearLayout)findViewById(R.id.lvCheckstandErrorView);
        tvCheckPrice = (TextView)findViewById(R.id.tvCheckPrice);
        tvNextTime = (TextView)findViewById(R.id.tvNextTime);
        tvHeadOrderId = (TextView)findViewById(R.id.tvHeadOrderId);
        tv_payment_name = (TextView)findViewById(R.id.tv_payment_name);
        lvHuabeiPayView = (LinearLayout)findViewById(R.id.lvHuabeiPayView);
        lvHorizontalHuabeiPayView = (LinearLayout)findViewById(R.id.lvHorizontalHuabeiPayView);
        huabei_pay_layout = (LinearLayout) findViewById(R.id.huabei_pay_layout);
        huabei_pay_layout.setOnClickListener(this);
        huabei_pay_checkbox = (View) findViewById(R.id.huabei_pay_checkbox);
        mPaymentLayout = (LinearLayout) findViewById(R.id.payment_layout);
        mWechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_layout);
        mWechatPayLayout.setOnClickListener(this);
        mWechatPayCheckbox = (View) findViewById(R.id.wechat_pay_checkbox);
        // Preselects WeChat so one method is already chosen before the server response arrives.
        mWechatPayCheckbox.setSelected(true);
        mAlyPayLayout = (LinearLayout) findViewById(R.id.aly_pay_layout);
        mAlyPayLayout.setOnClickListener(this);
        mAlyPayCheckbox = (View) findViewById(R.id.aly_pay_checkbox);
        mUnionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
        mUnionPayLayout.setOnClickListener(this);
        mPayPalLayout = (LinearLayout) findViewById(R.id.paypal_pay_layout);
        mPayPalLayout.setOnClickListener(this);
        mUnionPayCheckbox = (View) findViewById(R.id.union_pay_checkbox);
        mPayPalCheckbox = (View) findViewById(R.id.paypal_pay_checkbox);
        tvTotals = findViewById(R.id.tvTotals);
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);
    }
    private void initData(CheckstandResponse checkstandResponse) {
        //订单号加载
        tvHeadOrderId.setText("订单号: "+checkstandResponse.increment_id);
        //总价首字符缩小显示
        SpannableString spannableString = new SpannableString(checkstandResponse.formatted_grand_total);
        // The span covers index 0 to 1, so formatted_grand_total needs at least one character or
        // setSpan throws.
        spannableString.setSpan(new RelativeSizeSpan(0.6f),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvCheckPrice.setText(spannableString);
        // A countdown runs only for a positive time_left; otherwise the remaining-time label keeps
        // its layout text.
        if(checkstandResponse.time_left>0){
            daojishi(checkstandResponse.time_left,tvNextTime);
        }
        tv_payment_name.setText("选择支付方式");
        mCheckoutButton.setText("支付"+checkstandResponse.formatted_grand_total);

        pay_type = checkstandResponse.default_payment_method;
        // A null or empty default falls back to wxpay. An unrecognised value matches no branch
        // below and leaves the checkboxes as they were, which is WeChat from initViews on a first
        // load.
        if (TextUtils.isEmpty(pay_type)) {
            pay_type = com.sh.wcc.view.checkout.PayType.wxpay.getValue();
        }
        if (PayType.wxpay.getValue().equals(pay_type)) {
            mWechatPayCheckbox.setSelected(true);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.alipay.getValue().equals(pay_type)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(true);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.unionpay.getValue().equals(pay_type)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(true);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.paypal.getValue().equals(pay_type)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(true);
        }

        //根据配置显示支付方式
        ShowControl showControl = checkstandResponse.showControl;
        // With no showControl, every layout keeps its layout visibility. Otherwise each method
        // whose flag is not 1 is hidden and unselected, so a hidden method can never be paid. If
        // the default method gets hidden, nothing stays selected and saveCheckout asks the user to
        // choose.
        if (showControl != null) {
            // Huabei is handled first. Its item setup may select Huabei and clear the other four,
            // and the checks after it can only clear selections, not add them.
            if(showControl.huabei==1){
                lvHuabeiPayView.setVisibility(View.VISIBLE);
                initHuabeiPayItemView(checkstandResponse.huabei_info);
            }else{
                lvHuabeiPayView.setVisibility(View.GONE);
                huabei_pay_checkbox.setSelected(false);
            }

            if (showControl.wxpay == 1) {
                mWechatPayLayout.setVisibility(View.VISIBLE);
            } else {
                mWechatPayLayout.setVisibility(View.GONE);
                mWechatPayCheckbox.setSelected(false);
            }
            if (showControl.alipay == 1) {
                mAlyPayLayout.setVisibility(View.VISIBLE);
            } else {
                mAlyPayLayout.setVisibility(View.GONE);
                mAlyPayCheckbox.setSelected(false);
            }
            if (showControl.unionpay == 1) {
                mUnionPayLayout.setVisibility(View.VISIBLE);
            } else {
                mUnionPayLayout.setVisibility(View.GONE);
                mUnionPayCheckbox.setSelected(false);
            }
            if (showControl.rwpaypal == 1) {
                mPayPalLayout.setVisibility(View.VISIBLE);
            } else {
                mPayPalLayout.setVisibility(View.GONE);
                mPayPalCheckbox.setSelected(false);
            }
        }
    }
    /**
     * Index of the currently highlighted installment item. It starts at 0 to match the item
     * preselected when is_huabei_free is 1, and it is not reset when the items are rebuilt.
     */
    int checkoutTag = 0;
    public void initHuabeiPayItemView(HuabeiInfoResponse huabei_info) {
        // A null response or an empty period list leaves the installment row untouched. Callers
        // must have set mCheckoutResponse, because the loop and the chosen item go through
        // mCheckoutResponse.huabei_info.
        if(huabei_info==null || huabei_info.period_info.isEmpty()){
            return;
        }
        // Clears any earlier choice, so after a rebuild Huabei can only be paid once an item is
        // picked again, or once the first item is preselected below.
        mCheckoutResponse.huabei_info.checkHuabeiItem = null;
        lvHorizontalHuabeiPayView.removeAllViews();
        final List<View> views = new ArrayList<>();
        for(int i=0;i<mCheckoutResponse.huabei_info.period_info.size();i++){
            final HuabeiInfoItemResponse huabeiInfoItemResponse = huabei_info.period_info.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.huabei_pay_item_view, null);
            LinearLayout lvHuabeiPayItemView = (LinearLayout)itemView.findViewById(R.id.lvHuabeiPayItemView);
            TextView tvHuabeiPayName = (TextView)itemView.findViewById(R.id.tvHuabeiPayName);
            TextView tvHuabeiPayValue = (TextView)itemView.findViewById(R.id.tvHuabeiPayValue);
            tvHuabeiPayName.setText(huabeiInfoItemResponse.period_fee);
            tvHuabeiPayValue.setText(huabeiInfoItemResponse.rate_fee);
            // When is_huabei_free is 1, Huabei becomes the selected method and the first period,
            // at i == 0, is highlighted and recorded as the choice.
            if(huabei_info.is_huabei_free==1){
                huabei_pay_checkbox.setSelected(true);
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                if(i==0){
                    lvHuabeiPayItemView.setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    tvHuabeiPayName.setTextColor(getResources().getColor(R.color.blue));
                    tvHuabeiPayValue.setTextColor(getResources().getColor(R.color.blue));
                    mCheckoutResponse.huabei_info.checkHuabeiItem = huabeiInfoItemResponse;
                }
            }
            lvHorizontalHuabeiPayView.addView(itemView);
            // The tag stores the item's index, which the click handler uses to find the same item
            // in views and in period_info.
            itemView.setTag(i);
            views.add(itemView);
            lvHuabeiPayItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an item also switches the method to Huabei if another one was
                    // selected. The tapped item is then highlighted and recorded, and the
                    // previously highlighted item is reset to the default style.
                    int selectTag = (int) itemView.getTag();
                    if(!huabei_pay_checkbox.isSelected()){
                        huabei_pay_checkbox.setSelected(true);
                        mWechatPayCheckbox.setSelected(false);
                        mAlyPayCheckbox.setSelected(false);
                        mUnionPayCheckbox.setSelected(false);
                        mPayPalCheckbox.setSelected(false);
                    }
                    LinearLayout lvHuabeiPayItemView = views.get(selectTag).findViewById(R.id.lvHuabeiPayItemView);
                    TextView tvHuabeiPayName = views.get(selectTag).findViewById(R.id.tvHuabeiPayName);
                    TextView tvHuabeiPayValue = views.get(selectTag).findViewById(R.id.tvHuabeiPayValue);
                    lvHuabeiPayItemView.setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    tvHuabeiPayName.setTextColor(getResources().getColor(R.color.blue));
                    tvHuabeiPayValue.setTextColor(getResources().getColor(R.color.blue));
                    mCheckoutResponse.huabei_info.checkHuabeiItem = mCheckoutResponse.huabei_info.period_info.get(selectTag);
                    // Example with three items and checkoutTag 0: tapping item 2 highlights 2,
                    // resets 0 and sets checkoutTag to 2. Tapping item 2 again only re-applies its
                    // highlight.
                    if(selectTag != checkoutTag){
                        LinearLayout lastHuabeiPayItemView = views.get(checkoutTag).findViewById(R.id.lvHuabeiPayItemView);
                        TextView lastHuabeiPayName = views.get(checkoutTag).findViewById(R.id.tvHuabeiPayName);
                        TextView lastHuabeiPayValue = views.get(checkoutTag).findViewById(R.id.tvHuabeiPayValue);
                        lastHuabeiPayItemView.setBackground(getResources().getDrawable(R.drawable.pay_item_default_bg));
                        lastHuabeiPayName.setTextColor(getResources().getColor(R.color.black_deep));
                        lastHuabeiPayValue.setTextColor(getResources().getColor(R.color.gray));
                    }
                    checkoutTag = selectTag;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each method branch selects one checkbox and clears the other four, keeping at most one
        // method selected. Picking the Huabei row does not choose a period, so saveCheckout still
        // requires one.
        switch (v.getId()) {
            case R.id.huabei_pay_layout:
                huabei_pay_checkbox.setSelected(true);
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                break;
            case R.id.wechat_pay_layout:
                mWechatPayCheckbox.setSelected(true);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                huabei_pay_checkbox.setSelected(false);
                break;
            case R.id.aly_pay_layout:
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(true);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                huabei_pay_checkbox.setSelected(false);
                break;
            case R.id.union_pay_layout:
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(true);
                huabei_pay_checkbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                break;
            case R.id.paypal_pay_layout:
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(true);
                huabei_pay_checkbox.setSelected(false);
                break;
            case R.id.checkout_button:
                saveCheckout();
                break;
            default:
                break;
        }
    }

    private void saveCheckout() {
        // Nothing is loaded yet, so there is no order to pay.
        if (mCheckoutResponse == null) {
            return;
        }
        // Hidden methods have already been unselected by initData, so this also covers the case
        // where the default method was hidden.
        if (!mWechatPayCheckbox.isSelected() && !mAlyPayCheckbox.isSelected() && !mUnionPayCheckbox.isSelected() && !mPayPalCheckbox.isSelected() && !huabei_pay_checkbox.isSelected()) {
            Utils.showToast(this, getString(R.string.tip_seletec_payment));
            return;
        }
        // Huabei needs a chosen period, because callPayment reads that period's huabei_type as the
        // pay channel.
        if(huabei_pay_checkbox.isSelected() && (mCheckoutResponse.huabei_info == null || mCheckoutResponse.huabei_info.checkHuabeiItem==null)){
            Utils.showToast(this,"请选择分期方式");
        }else{
            callPayment(mCheckoutResponse.order_id, mCheckoutResponse.increment_id);
        }
    }

    /**
     * Checks the flags in the same order as callPayment and returns null when no method is
     * selected; the labels are used for tracking and the success page.
     */
    public String getPayMethod() {
        if (mWechatPayCheckbox.isSelected()) {
            return "微信";
        } else if (mAlyPayCheckbox.isSelected()) {
            return "支付宝";
        } else if (mUnionPayCheckbox.isSelected()) {
            return "银联";
        } else if (mPayPalCheckbox.isSelected()) {
            return "PayPal";
        }else{
            return huabei_pay_checkbox.isSelected()?"花呗":null;
        }
    }

    private void payResponse(final String old_order_id,final String order_id) {
        BaiduEventHelper.onBaiduEvent(this,"pay_success",true);
        // The Handler is bound to the looper of the calling thread, and the tracking and
        // navigation run 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // getPayMethod is read when the runnable runs, so it reflects the checkbox
                    // state at that moment. If put throws a JSONException, the tracking, the
                    // success page and finish are all skipped.
                    WccApplication.payOrderSuccessJson.put("payMethod",getPayMethod());
                    GrowingIOManager.getInstance().saveTrackSaveOrder(GrowingIOManager.payOrderSuccess,WccApplication.payOrderSuccessJson);
                    WccApplication.getInstance().growingioPaySku(GrowingIOManager.paySkuSuccess);
                    PaySuccessActivity.startPaySuccessActivity(CheckstandActivity.this, old_order_id, order_id, "" + mCheckoutResponse.formatted_grand_total, getPayMethod());
                    unSubscribe();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },500);
    }

    /**
     * Set to 0 when a payment starts, 1 on success and 2 on failure; -1 means no payment has been
     * started.
     */
    private int pay_status = -1;

    public void callPayment(final String order_id, String increment_id) {
        // On success the screen moves to the success page and reports pay_back with status 1. On
        // failure it reports pay_back with status 2 and logs a failure event, only for WeChat,
        // Alipay and UnionPay.
        PayUtil.PayResultListener resultListener = new PayUtil.PayResultListener() {
            @Override
            public void onSuccess(String old_order_id,String order_id) {
                payResponse(old_order_id,order_id);
                payResult(old_order_id, "pay_back", 1);
                pay_status = 1;
            }

            @Override
            public void onFail(String order_id) {
                payResult(order_id, "pay_back", 2);
                pay_status = 2;
                if(mWechatPayCheckbox.isSelected()){
                    BaiduEventHelper.onBaiduEvent(CheckstandActivity.this,"pay_failure","wxpay",true);
                }else if(mAlyPayCheckbox.isSelected()){
                    BaiduEventHelper.onBaiduEvent(CheckstandActivity.this,"pay_failure","alipay",true);
                }else if(mUnionPayCheckbox.isSelected()){
                    BaiduEventHelper.onBaiduEvent(CheckstandActivity.this,"pay_failure","unionpay",true);
                }
            }
        };
        PayUtil mPayUtil = new PayUtil(this, resultListener);
        // The channel string sent to PayUtil follows the same selection order as getPayMethod. For
        // Huabei it is the chosen period's own huabei_type, which saveCheckout has already checked
        // is set.
        if (mWechatPayCheckbox.isSelected()) {
            mPayUtil.pay(order_id, increment_id, "wxpay");
        } else if (mAlyPayCheckbox.isSelected()) {
            mPayUtil.pay(order_id, increment_id, "alipay");
        } else if (mUnionPayCheckbox.isSelected()) {
            mPayUtil.pay(order_id, increment_id, "unionpay");
        } else if (mPayPalCheckbox.isSelected()) {
            mPayUtil.pay(order_id, increment_id, "rwpaypal");
        }else if(huabei_pay_checkbox.isSelected()){
            mPayUtil.pay(order_id, increment_id, mCheckoutResponse.huabei_info.checkHuabeiItem.huabei_type);
        }
        // go_pay is reported right after handing off to PayUtil, before any result from the
        // payment arrives.
        payResult(order_id, "go_pay", 1);
        hideSoftKeyboard();
        pay_status = 0;
    }

    /**
     * Reports the action and status to the server without waiting for it. The response body and
     * any ApiException are ignored, and the request is not tracked by mDisponsable, so unSubscribe
     * does not cancel it.
     */
    private void payResult(String order_id, String action, int status) {
        PayResultForm payResultForm = new PayResultForm();
        payResultForm.order_id = order_id;
        payResultForm.action = action;
        payResultForm.status = status;
        Api.getService().payResult(payResultForm).compose(XApi.<ResponseBody>getApiTransformer()).compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody loginUserResponse) {
                    }

                    @Override
                    protected void onFail(ApiException ex) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to PayUtil's static handler whatever the request code, so a payment
        // flow that returns through an activity result can reach PayUtil.
        PayUtil.onActivityResult(requestCode, resultCode, data);
    }
}
