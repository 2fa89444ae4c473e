/*
 * Runs the checkout screen: it reads a product type, bargain id and groupon id from the launching
 * Intent, asks the PCheckout presenter for checkout data, and renders the returned
 * CheckoutResponse through initData into the address, payer, product, coupon/points, presale,
 * installment and totals sections. Edits made in child screens (address, payer, coupon, receipt)
 * come back through onActivityResult, which either re-requests checkout or calls presenter methods
 * whose results return via updateTotalsAndCoupon and updateTotalsAndPoint. Submitting validates
 * the choices, builds a CheckoutForm and calls saveOrder; once saveCheckoutResponse is set, later
 * submits skip the form and go straight to callPayment. The payment outcome sets paySuccess or
 * payFail, and onResume reads those flags to leave for the success page or the checkstand. Most
 * handlers read mCheckoutResponse directly, so they rely on checkoutSuccess having stored it
 * first.
 */
package com.sh.wcc.view.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PCheckout;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.cart.WarehouseItem;
import com.sh.wcc.rest.model.checkout.ApplyOrCancelPointResponse;
import com.sh.wcc.rest.model.checkout.CheckoutForm;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.CheckoutResponse;
import com.sh.wcc.rest.model.checkout.HuabeiInfoItemResponse;
import com.sh.wcc.rest.model.checkout.HuabeiInfoResponse;
import com.sh.wcc.rest.model.checkout.PointsEarnInfo;
import com.sh.wcc.rest.model.checkout.PresaleResponse;
import com.sh.wcc.rest.model.checkout.SaveCheckoutResponse;
import com.sh.wcc.rest.model.checkout.ShowControl;
import com.sh.wcc.rest.model.coupon.ApplyOrCancelCouponResponse;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.receipt.ReceiptRequest;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.address.AddAddressActivity;
import com.sh.wcc.view.account.address.AddressListActivity;
import com.sh.wcc.view.account.coupon.CouponListActivity;
import com.sh.wcc.view.account.payer.AddPayerActivity;
import com.sh.wcc.view.account.payer.PayerListActivity;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;
import com.sh.wcc.view.checkout.receipt.ReceiptActivity;
import com.sh.wcc.view.product.PayUtil;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.CustScrollView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 订单结算的Activity
 */

public class CheckoutActivity extends BaseActivity<PCheckout> implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches on. ACTIVITY_ADDRESS is shared by the
     * add-address, address-list and id-card dialog launches, so all three return through the same
     * branch.
     */
    private static final int ACTIVITY_ADDRESS = 1001;
    private static final int ACTIVITY_COUPONS = 1002;
    private static final int ACTIVITY_ADD_PAYER = 1003;
    private static final int ACTIVITY_RECEIPT = 1005;
    /**
     * Rebuilt from scratch on each submit in saveCheckout, then handed to the presenter's
     * saveOrder.
     */
    private CheckoutForm form;
    /**
     * Latest checkout data. It is set whole by checkoutSuccess and then patched in place: address,
     * payerInfo, applied_coupon, totals and huabei_info are all overwritten by later handlers.
     */
    public CheckoutResponse mCheckoutResponse;
    public TextView mAddress;
    public TextView safeView;//安全提示语
    public EditText mMessageEditText;
    public TextView mAddressName;

    public RelativeLayout mReceiptLayout;
    public RelativeLayout mAddressChangeLayout;

    public TextView mApplyPoint;
    public View mApplyPointCheckbox;

    public TextView mCouponDescription;
    public RelativeLayout mCouponLayout;
    public RelativeLayout mPointLayout;
    public View mUnionPayCheckbox;
    public View mPayPalCheckbox;
    public View mAlyPayCheckbox;
    public View mWechatPayCheckbox;
    public Button mAddressAddButton;
    public TextView mItemPrice;
    public TextView mShippingPrice;
    public TextView mDoubleCouponDiscount;
    public TextView mWPoint;
    public LinearLayout mPayPalLayout;
    public LinearLayout mUnionPayLayout;
    public LinearLayout mAlyPayLayout;
    public LinearLayout mWechatPayLayout;
    public TextView tvTotals;
    public Button mCheckoutButton;
    public TextView mGrandTotalPrice;
    public TextView mTaxesPrice;
    public RelativeLayout rvAllowanceView;
    public TextView tvAllowance;


    public LinearLayout lv_allowance_rule_view;
    public LinearLayout lv_discount_rule_view;

    public RelativeLayout rvPresaleFavourable;
    public TextView tvPrefavourable;
    public TextView mRulePrice;


    public LinearLayout mCouponAndPointLayout;//第一层布局 优惠券和积分

    /**
     * Mirrors the last values passed to updatePointView. The point_layout click uses them to
     * choose between a toast, unusePoint, or usePoint with total_points.
     */
    private int used_points = 0;
    private int total_points = 0;
    /**
     * Once non-null, isOrderCreated reports true; address, coupon and points changes are then
     * blocked and the checkout button calls callPayment on this order.
     */
    public SaveCheckoutResponse saveCheckoutResponse;
    /**
     * Set inside the delayed runnable of payResponse and read by onResume to open the success
     * page.
     */
    private boolean paySuccess;


    public LinearLayout mProductLayout;//结算列表信息
    public LinearLayout mPaymentLayout;//支付和总价

    /**
     * 实名制相关
     */
    public LinearLayout CertificationInfoView;//实名制相关信息父控件
    public TextView tv_real_names;
    public RelativeLayout realNamesView;//实名制点击
    public TextView tv_payTip;
    public TextView pay_head;
    public View kjt_invoice_info_layout;//发票
    public LinearLayout payTipView;//支付方式提示
    public View payLineView;//支付view线


    public View points_earn_layout;//送积分总布局
    public TextView tv_point_earn_value;//值


    public TextView proof_of_purchase;//结算类型提示
    public View voucher_line_view;
    public TextView tv_voucher;
    public TextView receipt_description;//发票描述
    public ReceiptRequest receiptRequest;
    public LinearLayout mdeliveryproductview;//无货商品父控件

    public View noHkProductView;//无货商品布局
    public TextView tv_noavailable;
    /**
     * Starts at -1. callPayment sets 0 after launching payment, and the result listener sets 1 on
     * success or 2 on failure.
     */
    private int pay_status = -1;
    public CustScrollView scrollView;
    public LinearLayout lv_top_address_view;
    public TextView tv_top_address;
    public View totalsTopLineView;//预售第一个分割线

    public LinearLayout lvCouponPointView;//第一个布局
    public View sale_view;//结算列表信息

    public View rvCouponView;
    public View presaleView;
    public View presaleCheckbox;//预售协议 checkbox

    public TextView tvPresaleRule;//同意预售协议
    public LinearLayout lvPresaleAgreement;//查看预售协议
    public TextView tvPresaleName;//第一阶段预售名称
    public TextView tvDeposit;//定金
    public TextView tvDepositDes;//定金描述
    public TextView tvPresaleTotal;//第一阶段总额

    public TextView tvPayamount;//第二阶段总额
    public TextView tvTwoPrice;//第二阶段支付
    public TextView tvoneJd;
    public TextView tvtwojd;

    public LinearLayout lvHuabeiPayView;//花呗分期
    public LinearLayout huabei_pay_layout;//花呗分期
    public View huabei_pay_checkbox;//花呗分期
    public LinearLayout lvHorizontalHuabeiPayView;//水平滚动布局
    /**
     * Index of the installment item currently drawn as selected. The click handler uses it to
     * restore the old item's default style, and initHuabeiPayItemView resets it to 0 whenever the
     * items are rebuilt.
     */
    int checkoutTag = 0; //当前选中的分期index
    /**
     * Taken from the DETAIL_PRODUCT_TYPE extra and passed to every presenter call. Value 3 turns
     * on the presale views and the agreement check, and value 4 hides lvCouponPointView.
     */
    public int mProductType; //结算类型
    public int mbargainId;
    public int grouponId;//团购id
    public View taxesLayout;//税费布局
    public View rvYunFeiView;//运费布局
    public View rvShuiFeiDiKouView;
    public View rvProductCuXiaoView;

    //拼团购模块业务
    public static final String ACTIVITY_IS_GROUPBUY_CHECKOUT = "group_buy_checkout";
    //砍价购模块业务
    public static final String ACTIVITY_IS_KANJIA_CHECKOUT = "kanjia_buy_checkout";
    /**
     * Intent extra keys read in onCreate; a missing extra yields 0. DETAIL_PRODUCT_TYPE is also
     * forwarded to CouponListActivity.
     */
    public static final String GROUPON_ID = "groupon_id";
    public static final String DETAIL_PRODUCT_TYPE = "detail_product_type";
    public static final String BARGAIN_ID = "bargain_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Checkout);
        setContentView(R.layout.activity_checkout);
        initToolBar(getString(R.string.kjt_check_out));
        // All three ids default to 0 when the caller did not supply them.
        grouponId = this.getIntent().getIntExtra(GROUPON_ID, 0);
        mProductType = this.getIntent().getIntExtra(DETAIL_PRODUCT_TYPE, 0);
        mbargainId = this.getIntent().getIntExtra(BARGAIN_ID, 0);
        // Views must be bound before the request is sent, because the response handlers write
        // straight into these fields.
        initViews();
        // The first load sends a null address id. Later reloads from onActivityResult send the
        // chosen address id instead.
        getP().checkout(null, mProductType, mbargainId);
    }

    @Override
    public PCheckout newP() {
        return new PCheckout();
    }

    @Override
    protected void onLeftButtonClicked() {
        // The toolbar back button and the hardware back key both go through back(), so leaving
        // always needs confirmation.
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run behind the
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A positive answer hides the soft keyboard before finishing; a negative answer does nothing,
     * so the screen stays open.
     */
    private void back() {
        DialogHelper.showConfirmDialog(CheckoutActivity.this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_cancel_pay), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                CheckoutActivity.this.hideSoftKeyboard();
                finish();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
            }
        });
    }


    /**
     * Receives every checkout result, including reloads after address or payer changes. The
     * response is stored before initData runs because helpers such as setAddressData, addProduct
     * and initPresaleView read mCheckoutResponse rather than their argument.
     */
    public void checkoutSuccess(CheckoutResponse response) {
        this.mCheckoutResponse = response;
        initData(response);
        // content_layout is hidden in initViews, so nothing is tappable until the first response
        // has been rendered.
        content_layout.setVisibility(View.VISIBLE);
    }

    public View content_layout;

    public LinearLayout lv_address_view;

    /**
     * Binds every view field, attaches click listeners, and sets up the scroll listener that shows
     * the sticky address bar.
     */
    private void initViews() {
        //顶部布局
        int height = getResources().getDimensionPixelSize(R.dimen.receipt_text_width);
        scrollView = (CustScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new CustScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Without a usable address the sticky bar is left as it is, since it would have no
                // address text to show.
                if (mCheckoutResponse.address == null || TextUtils.isEmpty(mCheckoutResponse.address.address_id)) {
                    return;
                }
                if (y >= height) {
                    lv_top_address_view.setVisibility(View.VISIBLE);
                } else {
                    lv_top_address_view.setVisibility(View.GONE);
                }
            }
        });
        lv_top_address_view = (LinearLayout) findViewById(R.id.lv_top_address_view);
        tv_top_address = (TextView) findViewById(R.id.tv_top_address);

        content_layout = findViewById(R.id.content_layout);
        // Kept hidden until checkoutSuccess makes it visible.
        content_layout.setVisibility(View.GONE);

        safeView = (TextView) findViewById(R.id.safeView);//安全提示语
        //地址布局

        lv_address_view = (LinearLayout) findViewById(R.id.lv_address_view);

        mAddressChangeLayout = (RelativeLayout) findViewById(R.id.addressView);
        mAddressChangeLayout.setOnClickListener(this);
        mAddressName = (TextView) findViewById(R.id.tv_address_name);
        mAddress = (TextView) findViewById(R.id.tv_address);
        //无货商品布局
        noHkProductView = findViewById(R.id.ll_no_hk_view);
        tv_noavailable = (TextView) findViewById(R.id.tv_noavailable);

        //实名制控件
        CertificationInfoView = (LinearLayout) findViewById(R.id.CertificationInfoView);
        realNamesView = (RelativeLayout) findViewById(R.id.realNamesView);
        tv_real_names = (TextView) findViewById(R.id.tv_real_names);// 添加支付人信息/支付人信息
        tv_payTip = (TextView) findViewById(R.id.tv_payTip);//提示语
        payTipView = (LinearLayout) findViewById(R.id.payTipView);//提示语
        payLineView = findViewById(R.id.payLineView);//支付view线
        pay_head = (TextView) findViewById(R.id.tv_payment_name);
        //发票信息
        kjt_invoice_info_layout = findViewById(R.id.kjt_invoice_info_layout);//发票布局

        mReceiptLayout = (RelativeLayout) findViewById(R.id.receipt_layout);
        mReceiptLayout.setOnClickListener(this);//发票点击事件
        voucher_line_view = findViewById(R.id.voucher_line_view);
        receipt_description = (TextView) findViewById(R.id.receipt_description);
        tv_voucher = (TextView) findViewById(R.id.tv_voucher);
        proof_of_purchase = (TextView) findViewById(R.id.proof_of_purchase);
        //积分布局
        points_earn_layout = findViewById(R.id.points_earn_layout);//送积分总布局
        tv_point_earn_value = (TextView) findViewById(R.id.tv_point_earn_value);//值
        //商品列表信息
        sale_view = findViewById(R.id.sale_view);//结算列表信息
        mProductLayout = (LinearLayout) findViewById(R.id.product_layout);
        //无货商品列表
        mdeliveryproductview = (LinearLayout) findViewById(R.id.delivery_product_view);
        //优惠券和积分布局
        lvCouponPointView = (LinearLayout) findViewById(R.id.lvCouponPointView);//第一个布局
        mCouponAndPointLayout = (LinearLayout) findViewById(R.id.coupon_and_point_layout);
        mCouponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
        mCouponLayout.setOnClickListener(this);
        mCouponDescription = (TextView) findViewById(R.id.coupon_description);
        mPointLayout = (RelativeLayout) findViewById(R.id.point_layout);
        mPointLayout.setOnClickListener(this);
        mApplyPoint = (TextView) findViewById(R.id.point_text);
        mApplyPointCheckbox = findViewById(R.id.apply_point_checkbox);

        //价格布局
        mItemPrice = (TextView) findViewById(R.id.item_price);//商品总价
        mShippingPrice = (TextView) findViewById(R.id.shipping_price);//运费
        mDoubleCouponDiscount = (TextView) findViewById(R.id.double_coupon_discount);//优惠券
        mWPoint = (TextView) findViewById(R.id.w_point);//积分叠加
        mGrandTotalPrice = (TextView) findViewById(R.id.grand_total_price);//融合后的总计
        mTaxesPrice = (TextView) findViewById(R.id.taxes_price);//关税
        taxesLayout = findViewById(R.id.taxes_layout);//税费布局
        totalsTopLineView = findViewById(R.id.totalsTopLineView);//预售第一个分割线
        mRulePrice = (TextView) findViewById(R.id.tv_cuxiao);//促销

        //规则
        lv_allowance_rule_view = (LinearLayout) findViewById(R.id.lv_allowance_rule_view);
        lv_discount_rule_view = (LinearLayout) findViewById(R.id.lv_discount_rule_view);

        rvPresaleFavourable = (RelativeLayout) findViewById(R.id.rvPresaleFavourable);
        tvPrefavourable = (TextView) findViewById(R.id.tvPrefavourable);//预售优惠券

        rvYunFeiView = findViewById(R.id.rvYunFeiView);


        rvShuiFeiDiKouView = findViewById(R.id.rvShuiFeiDiKouView);

        rvCouponView = findViewById(R.id.rvCouponView);


        rvProductCuXiaoView = findViewById(R.id.rvProductCuXiaoView);

        rvAllowanceView = (RelativeLayout) findViewById(R.id.rvAllowanceView);

        tvAllowance = (TextView) findViewById(R.id.tvAllowance);


        lvHuabeiPayView = (LinearLayout) findViewById(R.id.lvHuabeiPayView);//花呗分期
        lvHorizontalHuabeiPayView = (LinearLayout) findViewById(R.id.lvHorizontalHuabeiPayView);//花呗分期
        huabei_pay_layout = (LinearLayout) findViewById(R.id.huabei_pay_layout);
        huabei_pay_layout.setOnClickListener(this);
        huabei_pay_checkbox = findViewById(R.id.huabei_pay_checkbox);
        //支付布局
        mPaymentLayout = (LinearLayout) findViewById(R.id.payment_layout);
        mWechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_layout);
        mWechatPayLayout.setOnClickListener(this);
        mWechatPayCheckbox = findViewById(R.id.wechat_pay_checkbox);
        // WeChat starts out selected. initData may move the selection according to
        // default_payment_method, and showControl may clear it.
        mWechatPayCheckbox.setSelected(true);
        mAlyPayLayout = (LinearLayout) findViewById(R.id.aly_pay_layout);
        mAlyPayLayout.setOnClickListener(this);
        mAlyPayCheckbox = findViewById(R.id.aly_pay_checkbox);
        mUnionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
        mUnionPayLayout.setOnClickListener(this);
        mPayPalLayout = (LinearLayout) findViewById(R.id.paypal_pay_layout);
        mPayPalLayout.setOnClickListener(this);
        mUnionPayCheckbox = findViewById(R.id.union_pay_checkbox);
        mPayPalCheckbox = findViewById(R.id.paypal_pay_checkbox);
        tvTotals = (TextView) findViewById(R.id.tvTotals);//合并后总价
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);
        mCheckoutButton.setOnClickListener(this);//提交订单
        mMessageEditText = (EditText) findViewById(R.id.message_edit_text);//订单备注

        //预售
        presaleView = findViewById(R.id.presaleView);
        presaleCheckbox = findViewById(R.id.presaleCheckbox);
        presaleCheckbox.setOnClickListener(this);
        tvPresaleRule = (TextView) findViewById(R.id.tvPresaleRule);
        lvPresaleAgreement = (LinearLayout) findViewById(R.id.lvPresaleAgreement);
        lvPresaleAgreement.setOnClickListener(this);
        tvPresaleName = (TextView) findViewById(R.id.tvPresaleName);
        tvDeposit = (TextView) findViewById(R.id.tvDeposit);
        tvDepositDes = (TextView) findViewById(R.id.tvDepositDes);
        tvPresaleTotal = (TextView) findViewById(R.id.tvPresaleTotal);
        tvPayamount = (TextView) findViewById(R.id.tvPayamount);
        tvTwoPrice = (TextView) findViewById(R.id.tvTwoPrice);
        tvoneJd = (TextView) findViewById(R.id.tvoneJd);
        tvtwojd = (TextView) findViewById(R.id.tvtwojd);


    }

    //送积分
    public void initPointsEarnInfo(final PointsEarnInfo pointsEarnInfo) {
        // A null value hides the section. Otherwise the info text is shown, and a tap opens a
        // dialog with the notice text that closes on its positive button. The listener is replaced
        // each time this runs.
        if (pointsEarnInfo == null) {
            points_earn_layout.setVisibility(View.GONE);
        } else {
            points_earn_layout.setVisibility(View.VISIBLE);
            tv_point_earn_value.setText(pointsEarnInfo.info);
            points_earn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showShoppingHuabeiTips(CheckoutActivity.this, pointsEarnInfo.notice, new DialogHelper.OnClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, int which) {


                        }
                    });
                }
            });

        }
    }

    /**
     * Renders a full response. Address and payer come first, then invoice, credit, coupon, payment
     * selection and showControl visibility; after that the products, presale, invalid items and
     * analytics; totals come last.
     */
    private void initData(CheckoutResponse checkoutResponse) {
        setAddressData(checkoutResponse.address);
        setPayerInfo(checkoutResponse.payerInfo);
        // Each full load resets the points row to zero used and zero available. Until a coupon or
        // point response supplies real numbers, tapping points shows the no-points toast.
        updatePointView(0, 0);

        //发票
        if (checkoutResponse.isRequiredInvoice()) {
            kjt_invoice_info_layout.setVisibility(View.VISIBLE);
        } else {
            kjt_invoice_info_layout.setVisibility(View.GONE);
        }

        //赠送积分
        initPointsEarnInfo(checkoutResponse.points_earn_info);

        // An empty credit text hides the whole voucher row, line included.
        if (!TextUtils.isEmpty(checkoutResponse.credit)) {
            proof_of_purchase.setText(checkoutResponse.credit);
        } else {
            voucher_line_view.setVisibility(View.GONE);
            tv_voucher.setVisibility(View.GONE);
            proof_of_purchase.setVisibility(View.GONE);
        }

        // Starts with the generic coupon text and replaces it only when the server already applied
        // a coupon.
        mCouponDescription.setText(getString(R.string.have_coupon));
        if (checkoutResponse.applied_coupon != null) {
            mCouponDescription.setText(checkoutResponse.applied_coupon.name);
        }

        // Maps the server default to exactly one selected checkbox. Calling equals on the constant
        // side makes a null value fall through, so an unknown or missing value keeps the previous
        // selection, which on first load is WeChat.
        String default_payment_method = checkoutResponse.default_payment_method;
        if (PayType.wxpay.getValue().equals(default_payment_method)) {
            mWechatPayCheckbox.setSelected(true);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.alipay.getValue().equals(default_payment_method)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(true);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.unionpay.getValue().equals(default_payment_method)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(true);
            mPayPalCheckbox.setSelected(false);
        } else if (PayType.paypal.getValue().equals(default_payment_method)) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(true);
        }

        // When showControl is null none of the visibility switches below run, and the layout's own
        // visibility stands.
        final ShowControl showControl = checkoutResponse.showControl;


        if (showControl != null) {

            // Any method whose flag is not 1 is hidden and also deselected, so a hidden method
            // cannot stay selected. If this clears the default choice, nothing is selected and
            // saveCheckout asks the user to pick one.
            if (showControl.huabei == 1) {
                //花呗分期
                lvHuabeiPayView.setVisibility(View.VISIBLE);
                // This may select Huabei and clear the other checkboxes when installments are
                // interest-free. The later flag checks can only deselect further.
                initHuabeiPayItemView(checkoutResponse.huabei_info);
            } else {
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
            //优惠券和积分
            if (showControl.coupon == 0 && showControl.point == 0) {
                mCouponAndPointLayout.setVisibility(View.GONE);
            } else {
                mCouponAndPointLayout.setVisibility(View.VISIBLE);
                if (showControl.coupon == 1) {
                    mCouponLayout.setVisibility(View.VISIBLE);
                } else {
                    mCouponLayout.setVisibility(View.GONE);
                }
                //限制积分
                if (showControl.point == 1) {
                    mPointLayout.setVisibility(View.VISIBLE);
                } else {
                    mPointLayout.setVisibility(View.GONE);
                }
            }
        }
        // Type 4 hides the coupon/points container whatever showControl says.
        if (mProductType == 4) {
            lvCouponPointView.setVisibility(View.GONE);//第一个布局
        }


        // addProduct runs after the showControl handling and shows the coupon and points block
        // only when showControl does not disable both.
        addProduct(checkoutResponse.warehouse_items);
        initPresaleView();
        // The check is against null, not emptiness, so an empty list still builds the
        // invalid-goods block with its header.
        if (checkoutResponse.out_of_delivery_checkout_items != null) {
            addInvalidProduct();
        } else {
            mdeliveryproductview.setVisibility(View.GONE);
        }

        // An analytics event records checkouts that have no goods, with the address text attached
        // when there is a valid address.
        if (checkoutResponse.warehouse_items == null || checkoutResponse.warehouse_items.isEmpty()) {
            String data;
            if (checkoutResponse.address != null && !TextUtils.isEmpty(checkoutResponse.address.address_id)) {
                data = "无结算商品:" + checkoutResponse.address.getAddress();
            } else {
                data = "无结算商品";
            }
            BaiduEventHelper.onBaiduEvent(this, "checkout_init_empty_product", data);
        }

        // Totals run last, so their visibility rules for the payment and receipt sections win over
        // anything set earlier.
        setTotals(checkoutResponse.totals);
    }

    /**
     * 花呗分期
     *
     * @param huabeiInfo
     */
    public void initHuabeiPayItemView(final HuabeiInfoResponse huabeiInfo) {
        // With no installment data the method returns early, leaving any existing item views and
        // selection untouched.
        if (huabeiInfo == null || huabeiInfo.period_info.isEmpty()) {
            return;
        }
        //重置选中的分期
        mCheckoutResponse.huabei_info = huabeiInfo;
        mCheckoutResponse.huabei_info.checkHuabeiItem = null;
        checkoutTag = 0;

        lvHorizontalHuabeiPayView.removeAllViews();
        final List<View> views = new ArrayList<>();
        // Each item view is tagged with its index and kept in views, so a click handler can find
        // both its own data and the previously selected view.
        for (int i = 0; i < mCheckoutResponse.huabei_info.period_info.size(); i++) {
            final HuabeiInfoItemResponse item = huabeiInfo.period_info.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.huabei_pay_item_view, null);
            final LinearLayout lvHuabeiPayItemView = (LinearLayout) itemView.findViewById(R.id.lvHuabeiPayItemView);
            final TextView tvHuabeiPayName = (TextView) itemView.findViewById(R.id.tvHuabeiPayName);
            final TextView tvHuabeiPayValue = (TextView) itemView.findViewById(R.id.tvHuabeiPayValue);

            tvHuabeiPayName.setText(item.period_fee);
            tvHuabeiPayValue.setText(item.rate_fee);

            // With interest-free installments, Huabei becomes the payment method and item 0 is
            // preselected. Otherwise no item is chosen, and saveCheckout shows a toast until the
            // user taps one.
            if (huabeiInfo.is_huabei_free == 1) {
                huabei_pay_checkbox.setSelected(true);//选中花呗分期
                mWechatPayCheckbox.setSelected(false);
                mAlyPayCheckbox.setSelected(false);
                mUnionPayCheckbox.setSelected(false);
                mPayPalCheckbox.setSelected(false);
                //免息时默认选中第1个
                if (i == 0) {
                    lvHuabeiPayItemView.setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    tvHuabeiPayName.setTextColor(getResources().getColor(R.color.blue));
                    tvHuabeiPayValue.setTextColor(getResources().getColor(R.color.blue));
                    mCheckoutResponse.huabei_info.checkHuabeiItem = item;
                }
            }

            lvHorizontalHuabeiPayView.addView(itemView);
            itemView.setTag(i);//记录index
            views.add(itemView);
            lvHuabeiPayItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The index comes from the tag set when the view was added, so it matches both
                    // the position in views and the position in period_info.
                    final int index = (Integer) itemView.getTag();

                    // Tapping an installment item also switches the payment method to Huabei.
                    if (huabei_pay_checkbox.isSelected() == false) {
                        //如果当前外面的花呗分期勾选状态为false，则改为true
                        huabei_pay_checkbox.setSelected(true);
                        mWechatPayCheckbox.setSelected(false);
                        mAlyPayCheckbox.setSelected(false);
                        mUnionPayCheckbox.setSelected(false);
                        mPayPalCheckbox.setSelected(false);
                    }
                    //高亮当前点击的分期
                    ((LinearLayout) views.get(index).findViewById(R.id.lvHuabeiPayItemView)).setBackground(getResources().getDrawable(R.drawable.pay_item_check_bg));
                    ((TextView) views.get(index).findViewById(R.id.tvHuabeiPayName)).setTextColor(getResources().getColor(R.color.blue));
                    ((TextView) views.get(index).findViewById(R.id.tvHuabeiPayValue)).setTextColor(getResources().getColor(R.color.blue));
                    //根据当前点击的index，获取info的单个分期model
                    mCheckoutResponse.huabei_info.checkHuabeiItem = mCheckoutResponse.huabei_info.period_info.get(index);
                    // Example: checkoutTag is 0 and the user taps item 2. Item 2 turns blue, item
                    // 0 gets its default style back, and checkoutTag becomes 2. Tapping the same
                    // item again only re-applies the highlight.
                    if (index != checkoutTag) {
                        ((LinearLayout) views.get(checkoutTag).findViewById(R.id.lvHuabeiPayItemView)).setBackground(getResources().getDrawable(R.drawable.pay_item_default_bg));
                        ((TextView) views.get(checkoutTag).findViewById(R.id.tvHuabeiPayName)).setTextColor(getResources().getColor(R.color.black_deep));
                        ((TextView) views.get(checkoutTag).findViewById(R.id.tvHuabeiPayValue)).setTextColor(getResources().getColor(R.color.gray));
                    }
                    checkoutTag = index;
                }
            });
        }
    }

    /**
     * Runs only for type 3 with presale data. Otherwise presaleView keeps the visibility set in
     * the layout. It fills the deposit phase labels and the final-payment phase labels.
     */
    private void initPresaleView() {
        if (mProductType == 3 && mCheckoutResponse.pre_sales != null) {
            presaleView.setVisibility(View.VISIBLE);
            PresaleResponse preSales = mCheckoutResponse.pre_sales;
            tvoneJd.setText(preSales.phase_deposit.label);
            tvPresaleRule.setText(preSales.deposit_agreement_info.agreement_label);
            tvPresaleName.setText(preSales.deposit_explanation);
            tvDeposit.setText("支付定金：" + preSales.phase_deposit.format_deposit);
            tvDepositDes.setText(preSales.phase_deposit.explanation);
            tvPresaleTotal.setText(preSales.phase_deposit.format_deposit);
            tvTwoPrice.setText("支付全款：" + preSales.phase_final_payment.format_final_pay_total);
            tvPayamount.setText(preSales.phase_final_payment.explanation);
            tvtwojd.setText(preSales.phase_final_payment.label);
        }
    }

    //商品列表
    private void addProduct(List<WarehouseItem> items) {
        // The list is rebuilt on each call, so earlier package views never pile up.
        mProductLayout.removeAllViews();
        // With no goods, the product area and the coupon/points block are both hidden.
        if (items == null || items.isEmpty()) {
            sale_view.setVisibility(View.GONE);
            mCouponAndPointLayout.setVisibility(View.GONE);
            return;
        }
        sale_view.setVisibility(View.VISIBLE);
        if (mCheckoutResponse.showControl == null || mCheckoutResponse.showControl.coupon != 0 || mCheckoutResponse.showControl.point != 0) {
            mCouponAndPointLayout.setVisibility(View.VISIBLE);
        }
        // This loop reads mCheckoutResponse.warehouse_items, not the parameter. initData passes
        // that same list, so the two match.
        for (int i = 0; i < mCheckoutResponse.warehouse_items.size(); i++) {
            WarehouseItem warehouseItem = mCheckoutResponse.warehouse_items.get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.order_detail_package_view, null);

            RelativeLayout checkoutWarehouseItemView = (RelativeLayout) view.findViewById(R.id.checkoutWarehouseItemView);//父布局
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.home_cell_padding);
            int paddingLeft = getResources().getDimensionPixelSize(R.dimen.activity_padding);
            checkoutWarehouseItemView.setPadding(paddingLeft, paddingTop, 0, 0);
            TextView tv_package_name = (TextView) view.findViewById(R.id.tv_package_name);
            TextView tv_package_value = (TextView) view.findViewById(R.id.tv_package_value);
            TextView tv_package = (TextView) view.findViewById(R.id.tv_package_);
            RelativeLayout rlTrace = (RelativeLayout) view.findViewById(R.id.trackView);
            LinearLayout lv_pro_view = (LinearLayout) view.findViewById(R.id.lv_pro_view);

            // Parts of the shared package layout that checkout does not use are hidden, leaving
            // only the warehouse name and its products.
            tv_package_value.setVisibility(View.GONE);
            tv_package.setVisibility(View.GONE);
            rlTrace.setVisibility(View.GONE);

            tv_package_name.setText(warehouseItem.warehouse);
            initProductList(lv_pro_view, warehouseItem.items);
            mProductLayout.addView(view);
        }

    }

    /**
     * Returns a display label for the first selected method in a fixed order, or null if none is
     * selected. The label feeds analytics and PaySuccessActivity. The click handlers keep at most
     * one method selected, so the order matters only if that rule is broken.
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
        } else if (huabei_pay_checkbox.isSelected()) {
            return "花呗";
        } else {
            return null;
        }
    }

    /**
     * Collects order totals, coupon name, user group and payment label into the application's
     * pay-success analytics data, then replaces WccApplication.growioProducts with every product
     * in the order. It reads saveCheckoutResponse.order_id, so it belongs after an order exists.
     * Any exception is caught and printed, so analytics problems never interrupt checkout.
     */
    public void saveGrowIoTrackClick() {
        try {
            String group = WccApplication.getInstance().getUserInfo().getGroupName();
            String coupon_name = mCheckoutResponse.applied_coupon != null ? mCheckoutResponse.applied_coupon.name : null;
            double gmv = mCheckoutResponse.totals.gmv;
            double subtotal = mCheckoutResponse.totals.subtotal;
            double grand_total = mCheckoutResponse.totals.grand_total;

            String payMethod = getPayMethod();
            WccApplication.getInstance().saveGrowioPayOrderSuccessJson(saveCheckoutResponse.order_id, payMethod, subtotal, grand_total, group, gmv, coupon_name);
            WccApplication.growioProducts.clear();
            for (int i = 0; i < mCheckoutResponse.warehouse_items.size(); i++) {
                WarehouseItem warehouseItem = mCheckoutResponse.warehouse_items.get(i);
                for (int j = 0; j < warehouseItem.items.size(); j++) {
                    CartProduct cartProduct = warehouseItem.items.get(j);
                    WccApplication.growioProducts.add(cartProduct);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //商品列表数据加载
    private void initProductList(LinearLayout lv_pro_view, List<CartProduct> items) {
        // Used for both deliverable and invalid goods, so every listed product fires a tracking
        // event with price 0.0 and opens its detail page on tap.
        for (int i = 0; i < items.size(); i++) {
            final CartProduct cartProduct = items.get(i);
            GrowingIOManager.getInstance().saveTrackProductDetail(
                    GrowingIOManager.clickCheckOut,
                    cartProduct.category_name,
                    cartProduct.category_id,
                    cartProduct.brand_name,
                    cartProduct.product_id,
                    cartProduct.product_name,
                    cartProduct.product_sku,
                    cartProduct.options_label,
                    cartProduct.product_qty,
                    0.0
            );

            View view = LayoutInflater.from(this).inflate(R.layout.order_detail_product_view, null);

            ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
            TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            TextView tv_product_xxl = (TextView) view.findViewById(R.id.tv_product_xxl);
            TextView tv_product_number = (TextView) view.findViewById(R.id.tv_product_number);
            LinearLayout lv_product_fund_view = (LinearLayout) view.findViewById(R.id.lv_product_fund_view);
            TextView addBtn = (TextView) view.findViewById(R.id.addBtn);
            addBtn.setVisibility(View.GONE);
            View line_view = view.findViewById(R.id.line_view);//底部线

            GlideHelper.loadImage(iv_product, cartProduct.product_image);
            tv_product_name.setText(cartProduct.product_name);
            // Shows the quantity and a unit label followed by the option label, for example 2
            // followed by the unit and then the size and colour text.
            tv_product_xxl.setText(cartProduct.product_qty + "件" + "  " + cartProduct.options_label);
            tv_product_number.setText(cartProduct.product_price);
            // The non-returnable notice appears only when the flag is positive; otherwise the
            // layout's default visibility stands.
            if (cartProduct.not_returnable > 0) {
                lv_product_fund_view.setVisibility(View.VISIBLE);
            }

            // The last row drops its bottom divider so the block does not end on a line.
            if (i == items.size() - 1) {//如果是最后一个就不显示底部线
                line_view.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the fields the detail screen needs are copied into a new ProductItem.
                    // The empty third argument passes no source tag.
                    ProductItem item = new ProductItem();
                    item.brand_id = cartProduct.brand_id;
                    item.brand_name = cartProduct.brand_name;
                    item.image_url = cartProduct.product_image;
                    item.product_id = cartProduct.product_id;
                    item.name = cartProduct.product_name;
                    ProductDetailActivity.start(CheckoutActivity.this, item, "");
                }
            });
            lv_pro_view.addView(view);
        }
    }

    // 无效商品
    private void addInvalidProduct() {
        // Builds one package block headed with a fixed label that holds every out-of-delivery
        // item. The tip message is shown in the cart colour, or hidden when empty.
        mdeliveryproductview.removeAllViews();
        mdeliveryproductview.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_package_view, null);

        TextView tv_package_name = (TextView) view.findViewById(R.id.tv_package_name);
        TextView tv_package_value = (TextView) view.findViewById(R.id.tv_package_value);
        TextView tv_package = (TextView) view.findViewById(R.id.tv_package_);
        RelativeLayout rlTrace = (RelativeLayout) view.findViewById(R.id.trackView);
        LinearLayout lv_pro_view = (LinearLayout) view.findViewById(R.id.lv_pro_view);

        tv_package.setVisibility(View.GONE);
        rlTrace.setVisibility(View.GONE);

        tv_package_name.setText("失效商品");
        if (!TextUtils.isEmpty(mCheckoutResponse.tipMessage)) {
            tv_package_value.setText(mCheckoutResponse.tipMessage);
            tv_package_value.setTextColor(getResources().getColor(R.color.cart_btn_color));
        } else {
            tv_package_value.setVisibility(View.GONE);
        }

        initProductList(lv_pro_view, mCheckoutResponse.out_of_delivery_checkout_items);
        mdeliveryproductview.addView(view);

    }

    /**
     * True once an order has been saved. After that, changes that would alter the order's price or
     * address are refused.
     */
    private boolean isOrderCreated() {
        return saveCheckoutResponse != null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without an address id the add-address screen opens; otherwise the address list opens
        // with the current address preselected. Both are blocked after the order exists, and both
        // return under ACTIVITY_ADDRESS.
        if (id == R.id.addressView) {//地址设置
            if (mCheckoutResponse.address == null || mCheckoutResponse.address.address_id == null) {//添加地址
                if (isOrderCreated()) {
                    return;
                }
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("intent_is_show_select_address", true);
                startActivityForResult(intent, ACTIVITY_ADDRESS);
            } else {
                if (isOrderCreated()) {
                    return;
                }
                BaiduEventHelper.onBaiduEvent(this, "checkout_change_address");
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("intent_is_show_select_address", true);
                intent.putExtra("intent_select_address", mCheckoutResponse.address);
                intent.putExtra(BaseActivity.SOURCE, "checkout_change_address");
                startActivityForResult(intent, ACTIVITY_ADDRESS);
            }
        } else if (id == R.id.realNamesView) {//实名制
            // Without a payer the add-payer screen opens; otherwise the payer list opens with the
            // current payer. This branch is reachable only when setPayerInfo attached the
            // listener.
            if (mCheckoutResponse.payerInfo == null) {
                startActivityForResult(new Intent(this, AddPayerActivity.class), ACTIVITY_ADD_PAYER);
            } else {
                Intent intent = new Intent(this, PayerListActivity.class);
                intent.putExtra("intent_is_show_select_address", true);
                intent.putExtra("intent_select_address", mCheckoutResponse.payerInfo);
                startActivityForResult(intent, ACTIVITY_ADD_PAYER);
            }
        } else if (id == R.id.huabei_pay_layout) {//花呗分期支付
            // Each payment branch selects one checkbox and clears the other four. getPayMethod,
            // saveCheckout and callPayment all rely on this one-selection rule. Choosing Huabei
            // here does not pick an installment item.
            huabei_pay_checkbox.setSelected(true);
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (id == R.id.wechat_pay_layout) {
            mWechatPayCheckbox.setSelected(true);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
            huabei_pay_checkbox.setSelected(false);
        } else if (id == R.id.aly_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(true);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
            huabei_pay_checkbox.setSelected(false);
        } else if (id == R.id.union_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(true);
            huabei_pay_checkbox.setSelected(false);
            mPayPalCheckbox.setSelected(false);
        } else if (id == R.id.paypal_pay_layout) {
            mWechatPayCheckbox.setSelected(false);
            mAlyPayCheckbox.setSelected(false);
            mUnionPayCheckbox.setSelected(false);
            mPayPalCheckbox.setSelected(true);
            huabei_pay_checkbox.setSelected(false);
        } else if (id == R.id.coupon_layout) {//优惠券界面选择
            if (isOrderCreated()) {
                return;
            }
            BaiduEventHelper.onBaiduEvent(this, "checkout_change_coupon");
            Intent intent = new Intent(this, CouponListActivity.class);
            intent.putExtra(BaseActivity.SOURCE, "checkout_change_coupon");
            intent.putExtra(DETAIL_PRODUCT_TYPE, mProductType);
            // The current coupon code is passed along so the list can mark it; the result returns
            // under ACTIVITY_COUPONS.
            if (mCheckoutResponse.applied_coupon != null) {
                intent.putExtra("PARAM_APPLIED_COUPON_CODE", mCheckoutResponse.applied_coupon.coupon_code);
            }
            startActivityForResult(intent, ACTIVITY_COUPONS);
        } else if (id == R.id.point_layout) {//积分
            if (isOrderCreated()) {
                return;
            }
            // Both counts are zero until a coupon or point response has updated them after a full
            // load.
            if (total_points == 0 && used_points == 0) {
                Utils.showToast(this, getString(R.string.toast_not_exist_available_w_points));
                return;
            }
            BaiduEventHelper.onBaiduEvent(this, "checkout_change_points", true);
            // The checkbox is not toggled here. It changes only when updatePointView receives the
            // presenter's response.
            if (mApplyPointCheckbox.isSelected()) {//已经选择积分
                getP().unusePoint(mProductType);
            } else {//没有选择积分
                getP().usePoint(total_points, mProductType);
            }
        } else if (id == R.id.checkout_button) {//结算
            BaiduEventHelper.onBaiduEvent(this, "checkout_pay", true);
            saveCheckout();
        } else if (id == R.id.receipt_layout) {//发票
            // Unlike address, coupon and points, the receipt can still be edited after the order
            // exists, though an existing order is not rebuilt with it.
            startActivityForResult(new Intent(this, ReceiptActivity.class), ACTIVITY_RECEIPT);
        } else if (id == R.id.lvPresaleAgreement) {//查看预售协议
            // Opens the presale agreement link. The row is visible only when initPresaleView
            // filled the presale data.
            BannerUrlDispatcher.dispatch(this, mCheckoutResponse.pre_sales.deposit_agreement_info.agreement_link);
        } else if (id == R.id.presaleCheckbox) {//预售协议
            // Toggles agreement to the presale terms; saveCheckout checks this before submitting a
            // type 3 order.
            if (presaleCheckbox.isSelected()) {
                presaleCheckbox.setSelected(false);
            } else {
                presaleCheckbox.setSelected(true);
            }
        }
    }

    /**
     * The coupon and its label update even when the response is null. Totals update only with a
     * response, and points and installments refresh only when the response carries points data.
     */
    public void updateTotalsAndCoupon(ApplyOrCancelCouponResponse response, Coupon coupon) {
        mCheckoutResponse.applied_coupon = coupon;
        if (coupon != null) {
            mCouponDescription.setText(coupon.name);
        } else {
            mCouponDescription.setText(getString(R.string.have_coupon));
        }

        if (response == null)
            return;
        setTotals(response.totals);
        if (response.points == null)
            return;
        updatePointView(response.points.used_points, response.points.total_points);
        //更新花呗数据
        initHuabeiPayItemView(response.huabei_info);
    }

    /**
     * The caller supplies the new used and available counts. The response must be non-null, since
     * its totals and installment data are read directly.
     */
    public void updateTotalsAndPoint(ApplyOrCancelPointResponse response, int used, int total) {
        setTotals(response.totals);
        updatePointView(used, total);
        //更新花呗数据
        initHuabeiPayItemView(response.huabei_info);
    }

    /**
     * Example: used 200 selects the checkbox and shows the used-points text; used 0 with total 500
     * clears it and shows 500 available; both 0 shows the no-points string.
     */
    public void updatePointView(int used, int total) {
        this.used_points = used;
        this.total_points = total;
        if (used > 0) {//已经使用积分，则高亮当前使用积分
            mApplyPointCheckbox.setSelected(true);
            mApplyPoint.setText("您使用了" + used + "积分");
        } else {
            if (total > 0) {//未使用积分，显示可用积分
                mApplyPointCheckbox.setSelected(false);
                mApplyPoint.setText("可用" + total + "积分");
            } else {
                mApplyPointCheckbox.setSelected(false);
                mApplyPoint.setText(getString(R.string.toast_not_exist_available_w_points));
            }
        }
    }

    /**
     * Checks run in a fixed order: a payment method is chosen, an order does not yet exist, an
     * address is set, then invoice, id-card pictures, payer, installment choice and presale
     * agreement. Any failure shows a message and returns before saveOrder is called.
     */
    private void saveCheckout() {
        //1.校验支付方式
        if (!mWechatPayCheckbox.isSelected() && !mAlyPayCheckbox.isSelected() && !mUnionPayCheckbox.isSelected() &&
                !mPayPalCheckbox.isSelected() && !huabei_pay_checkbox.isSelected()) {
            Utils.showToast(this, getString(R.string.tip_seletec_payment));
            return;
        }
        // An existing order is paid again as is, without rebuilding or resending the form.
        if (isOrderCreated()) {
            callPayment(saveCheckoutResponse.order_id, saveCheckoutResponse.real_order_id);
            return;
        }

        //开始构造表单数据
        form = new CheckoutForm();
        if (mCheckoutResponse.address == null) {
            Utils.showToast(this, getString(R.string.toast_select_address));
            return;
        }

        if (TextUtils.isEmpty(mCheckoutResponse.address.address_id)) {
            Utils.showToast(this, getString(R.string.toast_select_address));
            return;
        } else {
            form.address_id = mCheckoutResponse.address.address_id;
        }
        //发票
        if (mCheckoutResponse.isRequiredInvoice()) {
            // With invoices required but no receipt chosen, invoice type 0 is sent with no
            // details. When invoices are not required, none of these fields are set.
            if (receiptRequest == null) {
                form.wcc_invoice_type = 0;
            } else {
                form.wcc_invoice_type = receiptRequest.owner_type;
                form.wcc_invoice_info = receiptRequest.title;
                form.identification_number = receiptRequest.tax_number;
                form.tax_address = receiptRequest.address;
                form.tax_phone = receiptRequest.phone;
                form.tax_bank_name = receiptRequest.bank_name;
                form.tax_bank_account = receiptRequest.bank_account;
                form.tax_type = receiptRequest.top_invoice_type;
            }
        }

        //需要身份证正反面图片
        if (mCheckoutResponse.isRequiredIdCard() && (TextUtils.isEmpty(mCheckoutResponse.address.address_idcard_picf) || TextUtils.isEmpty(mCheckoutResponse.address.address_idcard_picn))) {
            DialogHelper.showAlertDialog(CheckoutActivity.this, "温馨提示！", "根据海关规定，需要提供与收件人一致的身份证正反面图片，否则无法清关。感谢配合！", "取消", "确认", new DialogHelper.OnClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(CheckoutActivity.this, AddAddressActivity.class);
                    intent.putExtra("intent_is_show_select_address", true);
                    intent.putExtra("isRequiredIdCard", mCheckoutResponse.isRequiredIdCard());
                    intent.putExtra("intent_select_address", mCheckoutResponse.address);//原数值
                    startActivityForResult(intent, ACTIVITY_ADDRESS);
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }

        //支付人
        if (mCheckoutResponse.isRequiredPayer()) {
            if (mCheckoutResponse.payerInfo == null) {
                Utils.showToast(this, "请添加支付人信息");
                return;
            } else {
                form.payer_name = mCheckoutResponse.payerInfo.payer_name;
                form.payer_id_number = mCheckoutResponse.payerInfo.payer_id_number;
            }
        }

        // Huabei is sent as the alipay method plus the chosen installment's huabei_type, and it
        // needs an installment to be picked first.
        if (mWechatPayCheckbox.isSelected()) {
            form.payment_method = PayType.wxpay.getValue();
        } else if (mAlyPayCheckbox.isSelected()) {
            form.payment_method = PayType.alipay.getValue();
        } else if (mUnionPayCheckbox.isSelected()) {
            form.payment_method = PayType.unionpay.getValue();
        } else if (mPayPalCheckbox.isSelected()) {
            form.payment_method = PayType.paypal.getValue();
        } else if (huabei_pay_checkbox.isSelected()) {
            if (mCheckoutResponse.huabei_info.checkHuabeiItem == null) {

                Utils.showToast(this, "请选择分期方式");
                return;
            }
            form.huabei_type = mCheckoutResponse.huabei_info.checkHuabeiItem.huabei_type;
            form.payment_method = PayType.alipay.getValue();
        }

        // For type 3 the agreement must be ticked. Accepting in the dialog ticks it, but the user
        // still has to tap checkout again to submit.
        if (mProductType == 3 && !presaleCheckbox.isSelected()) {//预售
            DialogHelper.showCheckoutPresaleDialog(CheckoutActivity.this,
                    "取消",
                    "同意协议",
                    new DialogHelper.OnClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            presaleCheckbox.setSelected(true);

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }
        // The order note, device details and page tracking ids travel with the order.
        form.customer_comment = mMessageEditText.getText().toString();
        form.download_market = DeviceInfoManager.getMarket(CheckoutActivity.this);
        form.app_version = DeviceInfoManager.getAppVersion(CheckoutActivity.this);
        form.phone_type = DeviceInfoManager.getPhoneModel();
        form.device_type = DeviceInfoManager.getDeviceType();
        //新增page_id等数据
        form.page_id = PageEventManager.getInstance().getPage_id();
        form.resource_id = PageEventManager.getInstance().getResource_id();
        form.image_url = PageEventManager.getInstance().getImage_url();
        // The button is disabled to block duplicate submissions while saveOrder runs. In this
        // class only setAddressData, after a checkout reload, enables it again.
        mCheckoutButton.setEnabled(false);
        getP().saveOrder(form, mProductType, grouponId);
    }

    /**
     * Records the success event, then after 500 ms sets paySuccess, sends the order and SKU
     * tracking, and calls onResume directly so the success redirect runs without waiting for a
     * real resume.
     */
    private void payResponse(String order_id, String real_order_id) {
        BaiduEventHelper.onBaiduEvent(CheckoutActivity.this, "pay_success", true);
        // 延迟跳转支付成功页
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paySuccess = true;
                GrowingIOManager.getInstance().saveTrackSaveOrder(
                        GrowingIOManager.payOrderSuccess,
                        WccApplication.payOrderSuccessJson);
                WccApplication.getInstance().growingioPaySku(GrowingIOManager.paySkuSuccess);
                onResume();
            }
        }, 500);
    }

    /**
     * The listener reports each outcome to the server via payResult. Success also updates rating
     * data and leads to the success page; failure logs a channel-specific event and leads to the
     * checkstand. In both cases onResume is called directly to move on.
     */
    public void callPayment(final String order_id, final String real_order_id) {
        PayUtil.PayResultListener listener = new PayUtil.PayResultListener() {
            @Override
            public void onSuccess(String order_id, String real_order_id) {
                payResponse(order_id, real_order_id);
                payResult(order_id, "pay_back", 1);
                pay_status = 1;
                getP().updateRatingData();
            }

            @Override
            public void onFail(String order_id) {
                payResult(order_id, "pay_back", 2);
                pay_status = 2;
                // A failure event is recorded only for wxpay, alipay and unionpay. PayPal and
                // Huabei failures still set payFail but log no channel event.
                if (mWechatPayCheckbox.isSelected()) {
                    BaiduEventHelper.onBaiduEvent(CheckoutActivity.this, "pay_failure", "wxpay", true);
                } else {
                    if (mAlyPayCheckbox.isSelected()) {
                        BaiduEventHelper.onBaiduEvent(CheckoutActivity.this, "pay_failure", "alipay", true);
                    } else if (mUnionPayCheckbox.isSelected()) {
                        BaiduEventHelper.onBaiduEvent(CheckoutActivity.this, "pay_failure", "unionpay", true);
                    }
                }

                payFail = true;
                onResume();
            }
        };
        // The channel string follows the single selected checkbox. For Huabei the installment's
        // huabei_type is passed as the channel, and saveCheckout has already checked that an
        // installment was chosen.
        PayUtil payUtil = new PayUtil(CheckoutActivity.this, listener);
        //调用支付
        if (mWechatPayCheckbox.isSelected()) {
            payUtil.pay(order_id, real_order_id, "wxpay");
        } else if (mAlyPayCheckbox.isSelected()) {
            payUtil.pay(order_id, real_order_id, "alipay");
        } else if (mUnionPayCheckbox.isSelected()) {
            payUtil.pay(order_id, real_order_id, "unionpay");
        } else if (mPayPalCheckbox.isSelected()) {
            payUtil.pay(order_id, real_order_id, "rwpaypal");
        } else if (huabei_pay_checkbox.isSelected()) {
            payUtil.pay(order_id, real_order_id, mCheckoutResponse.huabei_info.checkHuabeiItem.huabei_type);
        }
        // The "go_pay" report is sent as soon as payment is launched, before its outcome is known.
        payResult(order_id, "go_pay", 1);
        hideSoftKeyboard();
        pay_status = 0;
    }

    /**
     * A fire-and-forget report. Both the response body and any ApiException are ignored, so a
     * failed report never affects the payment flow.
     */
    private void payResult(String order_id, String action, int status) {
        PayResultForm form = new PayResultForm();
        form.order_id = order_id;
        form.action = action;
        form.status = status;
        Api.getService().payResult(form)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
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
     * Set by the failure callback and read by onResume to route to the checkstand.
     */
    private boolean payFail;

    /**
     * Hands the unpaid order to the checkstand by its real order id and finishes, so back does not
     * return to a checkout for an order that already exists.
     */
    private void goToCheckstand(String realId) {
        Intent intent = new Intent(this, CheckstandActivity.class);
        intent.putExtra("is_checkout_skip", true);
        intent.putExtra("intent_order_id", realId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (payFail) {
            goToCheckstand(saveCheckoutResponse.real_order_id);
        }
        if (paySuccess) {
            PaySuccessActivity.startPaySuccessActivity(this,
                    saveCheckoutResponse.order_id,
                    saveCheckoutResponse.real_order_id,
                    "" + mCheckoutResponse.totals.formatted_grand_total,
                    getPayMethod());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayUtil sees every result, whatever the request code and whether or not it was
        // cancelled, before this screen's own handling.
        PayUtil.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current address, payer, coupon and receipt stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_ADDRESS) {
                // A null result clears the address. Otherwise the checkout is re-requested with
                // the new address id, and in both cases the address view refreshes right away,
                // before any new response arrives.
                if (data == null) {
                    mCheckoutResponse.address = null;
                } else {
                    mCheckoutResponse.address = (AddressItem) data.getSerializableExtra("intent_select_address");
                    getP().checkout(mCheckoutResponse.address.address_id, mProductType, mbargainId);//地址变更重新来请求接口
                }
                //修改地址
                setAddressData(mCheckoutResponse.address);
            } else if (requestCode == ACTIVITY_ADD_PAYER) {
                // A null result clears the payer and reloads the checkout. A chosen payer only
                // refreshes the payer view locally.
                if (data == null) {
                    mCheckoutResponse.payerInfo = null;
                    getP().checkout(mCheckoutResponse.address == null ? null : mCheckoutResponse.address.address_id, mProductType, mbargainId);//重新请求接口
                } else {
                    mCheckoutResponse.payerInfo = (PayerItem) data.getSerializableExtra("intent_select_address");
                    setPayerInfo(mCheckoutResponse.payerInfo);
                }
            } else if (requestCode == ACTIVITY_COUPONS) {
                // A null coupon extra means no coupon was chosen, so the current one is removed.
                // The presenter's result then returns through updateTotalsAndCoupon.
                Coupon coupon = data.getParcelableExtra("intent_select_coupon");
                if (coupon == null) {
                    getP().unuseCoupon(mProductType);
                } else {
                    getP().useCoupon(coupon, mProductType);
                }
            } else if (requestCode == ACTIVITY_RECEIPT) {
                // The returned receipt replaces the stored one even when it is null, in which case
                // the next submit sends invoice type 0. The label changes only for a non-null
                // receipt.
                receiptRequest = (ReceiptRequest) data.getSerializableExtra("intent_select_receipt");
                if (receiptRequest != null) {
                    receipt_description.setText(receiptRequest.backTitle);
                    receipt_description.setTextColor(getResources().getColor(R.color.tab_text_color));
                }
            }
        }
    }

    private void setAddressData(AddressItem item) {
        // The notice is shown when present but never hidden here, so it stays visible across
        // reloads.
        if (!TextUtils.isEmpty(mCheckoutResponse.notice_tip)) {
            safeView.setText(mCheckoutResponse.notice_tip);
            safeView.setVisibility(View.VISIBLE);
        }
        // A usable address needs a non-empty address_id. With one, the checkout button is enabled
        // only if there are deliverable goods; otherwise it shows allOutMessage and stays
        // disabled. Without an address the button state is left unchanged.
        if (item != null && !TextUtils.isEmpty(item.address_id)) {
            mAddressName.setText(item.name + "  " + item.telephone);
            mAddress.setVisibility(View.VISIBLE);
            mAddress.setText(item.text);
            tv_top_address.setText("配送地址：" + item.text);

            if (mCheckoutResponse.warehouse_items != null && !mCheckoutResponse.warehouse_items.isEmpty()) {
                noHkProductView.setVisibility(View.GONE);
                mCheckoutButton.setBackgroundResource(R.drawable.btn_black);
                mCheckoutButton.setEnabled(true);
            } else {
                tv_noavailable.setText(mCheckoutResponse.allOutMessage);
                noHkProductView.setVisibility(View.VISIBLE);
                mCheckoutButton.setBackgroundColor(getResources().getColor(R.color.btn_no_checkout));
                mCheckoutButton.setEnabled(false);
            }
        } else {
            mAddressName.setText("请添加收货地址");
            mAddress.setVisibility(View.GONE);
        }
    }

    private void setPayerInfo(PayerItem payerInfo) {
        // The payer section shows only when the response requires a payer, and that is also the
        // only time realNamesView gets its click listener.
        if (mCheckoutResponse.isRequiredPayer()) {//添加实名制布局
            CertificationInfoView.setVisibility(View.VISIBLE);
            payTipView.setVisibility(View.VISIBLE);//支付方式
            if (payerInfo != null && !TextUtils.isEmpty(payerInfo.payer_id)) {
                // The id number is masked with Utils.idCardHide before display, and the payment
                // header is personalised with the payer's name.
                String payer_id_number = Utils.idCardHide(payerInfo.payer_id_number);
                tv_real_names.setText(payerInfo.payer_name + "  " + payer_id_number);
                tv_real_names.setTextColor(getResources().getColor(R.color.tab_text_color));
                payLineView.setVisibility(View.GONE);//支付view线
                pay_head.setText("选择" + payerInfo.payer_name + "的支付方式");
            } else {
                pay_head.setText(getString(R.string.payment));
                tv_real_names.setText(getResources().getString(R.string.no_payinfo_value));
                tv_real_names.setTextColor(getResources().getColor(R.color.gray));

            }
            if (!TextUtils.isEmpty(mCheckoutResponse.payer_tip)) {
                tv_payTip.setText(mCheckoutResponse.payer_tip);//支付方式
            }
            realNamesView.setOnClickListener(this);
        } else {
            CertificationInfoView.setVisibility(View.GONE);
            payTipView.setVisibility(View.GONE);//支付方式
            pay_head.setText(getString(R.string.payment));//支付方式
        }
    }

    /**
     * A null totals leaves the stored totals and all price views unchanged. Otherwise the new
     * totals replace the stored ones before the rows are drawn.
     */
    private void setTotals(CheckoutPriceInfo totals) {
        if (totals == null)
            return;
        mCheckoutResponse.totals = totals;
        // For type 3 the full-payment line follows the grand total, and the deposit discount row
        // appears only when it has text.
        if (mProductType == 3) {//需要隐藏第一个分割线
            totalsTopLineView.setVisibility(View.GONE);
            tvTwoPrice.setText("支付全款：" + totals.formatted_grand_total);

            // For type 3 this reads pre_sales only when present, like initPresaleView.
            if (mCheckoutResponse.pre_sales != null && !TextUtils.isEmpty(mCheckoutResponse.pre_sales.format_deposit_discount)) {
                rvPresaleFavourable.setVisibility(View.VISIBLE);
                tvPrefavourable.setText(mCheckoutResponse.pre_sales.format_deposit_discount);
                mGrandTotalPrice.setTextColor(getResources().getColor(R.color.black_deep));
            }
        }
        mItemPrice.setText(totals.formatted_subtotal);
        mShippingPrice.setText(totals.formatted_shipping);
        mDoubleCouponDiscount.setText(totals.formatted_discount_wcoupon);
        mWPoint.setText(totals.formatted_discount_points);
        mGrandTotalPrice.setText(totals.formatted_grand_total);
        tvTotals.setText(totals.formatted_grand_total);

        mTaxesPrice.setText(totals.formatted_tax_amount);
        mRulePrice.setText(totals.formatted_discount_rule);

        // Each optional price row is shown only when its amount is above zero. For example, a
        // shipping of 0 hides the row and 12.5 shows it. Shipping, tax, points, coupon and
        // promotion rows all follow this rule.
        if (Double.valueOf(totals.shipping) <= 0.0) {
            rvYunFeiView.setVisibility(View.GONE);
        } else {
            rvYunFeiView.setVisibility(View.VISIBLE);
        }

        if (Double.valueOf(totals.tax_amount) <= 0.0) {
            taxesLayout.setVisibility(View.GONE);
        } else {
            taxesLayout.setVisibility(View.VISIBLE);
        }


        if (Double.valueOf(totals.discount_points) <= 0.0) {
            rvShuiFeiDiKouView.setVisibility(View.GONE);
        } else {
            rvShuiFeiDiKouView.setVisibility(View.VISIBLE);
        }
        if (Double.valueOf(totals.discount_wcoupon) <= 0.0) {
            rvCouponView.setVisibility(View.GONE);
        } else {
            rvCouponView.setVisibility(View.VISIBLE);
        }


        if (Double.valueOf(totals.discount_rule) <= 0.0) {
            rvProductCuXiaoView.setVisibility(View.GONE);
        } else {
            rvProductCuXiaoView.setVisibility(View.VISIBLE);
        }

        // The allowance row works the other way round, showing only when the amount is positive,
        // and its text is set only in that case.
        if (Double.valueOf(totals.allowance_discount_amount) > 0.0) {//津贴
            rvAllowanceView.setVisibility(View.VISIBLE);
            tvAllowance.setText(totals.formatted_allowance_discount_amount);
        } else {
            rvAllowanceView.setVisibility(View.GONE);
        }


        // An empty formatted subtotal is read as a cart with no goods: payment and receipt hide,
        // and the points checkbox is cleared.
        if (TextUtils.isEmpty(totals.formatted_subtotal) == true) { //表示购物车没有商品
            mPaymentLayout.setVisibility(View.GONE);//结算布局消失
            mReceiptLayout.setVisibility(View.GONE);//发票
            mApplyPointCheckbox.setSelected(false);
        } else {
            mPaymentLayout.setVisibility(View.VISIBLE);//结算布局显示
            if (mCheckoutResponse.isRequiredInvoice()) {//显示发票
                mReceiptLayout.setVisibility(View.VISIBLE);
            } else {
                mReceiptLayout.setVisibility(View.GONE);
            }

            //设置津贴规则列表数据
            if (totals.use_allowance_rule != null && totals.use_allowance_rule.size() > 0) {
                lv_allowance_rule_view.setVisibility(View.VISIBLE);
                lv_allowance_rule_view.removeAllViews();
                for (int i = 0; i < totals.use_allowance_rule.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.checkout_descount_rule_view, null);
                    TextView tv_rule_title = (TextView) view.findViewById(R.id.tv_rule_title);
                    TextView tv_rule_discount = (TextView) view.findViewById(R.id.tv_rule_discount);
                    tv_rule_title.setText(totals.getAllowanceDetailTitle(i));
                    tv_rule_discount.setText(totals.getAllowanceDetailDiscount(i));
                    lv_allowance_rule_view.addView(view);
                }

            } else {
                lv_allowance_rule_view.setVisibility(View.GONE);
            }
            //促销规则列表
            if (totals.discount_rule_detail != null && totals.discount_rule_detail.size() > 0) {
                lv_discount_rule_view.setVisibility(View.VISIBLE);
                lv_discount_rule_view.removeAllViews();
                for (int i = 0; i < totals.discount_rule_detail.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.checkout_descount_rule_view, null);
                    TextView tv_rule_title = (TextView) view.findViewById(R.id.tv_rule_title);
                    TextView tv_rule_discount = (TextView) view.findViewById(R.id.tv_rule_discount);
                    tv_rule_title.setText(totals.getRuleDetailTitle(i));
                    tv_rule_discount.setText(totals.getRuleDetailDiscount(i));
                    lv_discount_rule_view.addView(view);
                }
            } else {
                lv_discount_rule_view.setVisibility(View.GONE);
            }
        }
        // The button text is reset on every totals update.
        mCheckoutButton.setText(R.string.check_out);
    }

    /**
     * The (View) parameter is the form Android uses for onClick handlers declared in a layout. It
     * opens the response's userAgreement link through BannerUrlDispatcher.
     */
    public void onUserAgreement(View view) {
        BannerUrlDispatcher.dispatch(this, mCheckoutResponse.userAgreement);
    }
}
