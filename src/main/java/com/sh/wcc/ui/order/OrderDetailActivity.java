/*
 * Shows one order, fetched by the "intent_order_id" extra, and lets the user act on it according
 * to its status. bindOrderStatus sends the response to one of three layouts. A pending order gets
 * its address, items, prices and a choice of payment method for onClickCheckout. A canceled order
 * gets a cancelled-price block and an add-to-cart button fed by selectedItemIds, and any other
 * status shows read-only products. bindPayType, bindCancelPrices, initViews and onClickCheckout
 * read the orderDetail field rather than a parameter, so it must hold the loaded response before
 * they run.
 */
package com.sh.wcc.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.adapter.ProductListAdapter;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.ShowControl;
import com.sh.wcc.rest.model.order.OrderDetailItem;
import com.sh.wcc.rest.model.order.OrderDetailResponse;
import com.sh.wcc.rest.model.order.OrderItemsForm;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.chat.ChatActivity;
import com.sh.wcc.ui.checkout.PayType;
import com.sh.wcc.ui.main.MainActivity;
import com.sh.wcc.ui.main.tab.shoppingbag.ShoppingBagActivity;
import com.sh.wcc.ui.product.PaymentManager;
import com.sh.wcc.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    ScrollView scrollView;
    /**
     * Request code for AskRefundActivity; a RESULT_OK coming back under it reaches
     * onActivityResult and reloads the order.
     */
    private static final int REQUEST_CODE_REFUND = 1;
    /**
     * Totals shown by bindCancelPrices for a canceled order; a value at or below zero is shown as
     * zero there.
     */
    double cancelledTotal = 0, cancelledTax = 0;
    OrderDetailResponse orderDetail;
    LinearLayout productLayout;
    private RelativeLayout addressChangeLayout;
    private TextView addressName, addressPhone, addressText, changeButton;
    private RelativeLayout addressAddLayout;
    private Button addressAddButton;
    private LinearLayout kjtInputLayout;
    private View messageLayout;
    private EditText messageEdit;

    private TextView payTypeText;
    private LinearLayout wechatPayLayout;
    private View wechatPayCheckbox;
    private LinearLayout alyPayLayout;
    private View alyPayCheckbox;
    private LinearLayout unionPayLayout;
    private View unionPayCheckbox;

    private TextView itemPrice, shippingPrice, couponDiscount, pointDiscount;
    private TextView grandTotalPrice, taxesPrice;
    private View taxesLayout;

    boolean isFirstLoad = true;
    /**
     * Order item ids chosen for re-adding to the cart; the add-to-cart click joins them with
     * commas and shows a toast instead of sending when the list is empty.
     */
    List<String> selectedItemIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        setTitle(getString(R.string.order_detail_title));
        applyStatusBarTheme();
    }

    /**
     * Puts the screen back in its loading state (loading view on, content hidden) and requests the
     * order again; onCreate and onActivityResult both come through here.
     */
    final void applyStatusBarTheme() {
        showLoading();
        scrollView.setVisibility(View.GONE);
        initScreenSize();
    }

    /**
     * Requests the order whose id arrived in the "intent_order_id" extra, handing this activity to
     * OrderDetailCallback.
     */
    private void initScreenSize() {
        ApiClient.getInstance().getOrderDetail(getIntent().getStringExtra("intent_order_id"), new OrderDetailCallback(this));
    }

    /**
     * Status is compared as equals on the literal, so a null status falls to the last branch like
     * any other status that is neither pending nor canceled. The guess-you-like strip is bound
     * after every branch.
     */
    private void bindOrderStatus(OrderDetailResponse orderDetail) {
        String status = orderDetail.status;
        if ("pending".equals(status)) {
            bindAddress(orderDetail);
            showItems(orderDetail.items);
            bindPriceInfo(orderDetail);
            bindPayType(orderDetail.default_payment_method);
        } else if ("canceled".equals(status)) {
            // A canceled order has no address, bottom bar or payment choice; the add-to-cart
            // button is the only action offered.
            findViewById(R.id.address_layout).setVisibility(View.GONE);
            findViewById(R.id.bottomLayout).setVisibility(View.GONE);
            findViewById(R.id.pay_type_layout).setVisibility(View.GONE);

            View addToCartButton = findViewById(R.id.add_to_cart_button);
            addToCartButton.setVisibility(View.VISIBLE);
            addToCartButton.setOnClickListener(this);

            // Only the views the cancelled layout needs are looked up here; the coupon and point
            // rows are hidden rather than filled.
            itemPrice = (TextView) findViewById(R.id.item_price);
            shippingPrice = (TextView) findViewById(R.id.shipping_price);
            View couponDiscountLayout = findViewById(R.id.double_coupon_discount_layout);
            View pointDiscountLayout = findViewById(R.id.w_point_layout);
            grandTotalPrice = (TextView) findViewById(R.id.grand_total_price);

            couponDiscountLayout.setVisibility(View.GONE);
            pointDiscountLayout.setVisibility(View.GONE);

            showCancelledItems(orderDetail.items);
            bindCancelPrices();

        } else {
            // Any other status shows the order read-only: no payment bar, and products listed
            // through showProducts instead of showItems.
            findViewById(R.id.bottomLayout).setVisibility(View.GONE);
            findViewById(R.id.pay_type_layout).setVisibility(View.GONE);
            bindAddress(orderDetail);
            showProducts(orderDetail.items);
            bindPriceInfo(orderDetail);
        }
        showLikeProducts(orderDetail.guess_you_like_products);
    }

    /**
     * Swaps the normal total block for the cancelled one and formats the stored values with two
     * decimals. For example, a cancelledTotal of 12.5 shows as "￥12.50" and -3 shows as "￥0.00".
     * Tax is hidden when send_type is 0 and shown for any other value, whereas bindPriceInfo shows
     * it only for 1 or 2.
     */
    final void bindCancelPrices() {
        findViewById(R.id.total_price_layout).setVisibility(View.GONE);
        findViewById(R.id.cancel_price_layout).setVisibility(View.VISIBLE);
        TextView totalPriceText = (TextView) findViewById(R.id.total_price_2);
        TextView taxPriceText = (TextView) findViewById(R.id.tax_price_2);
        View taxesLayout = findViewById(R.id.taxes_layout2);
        int sendType = orderDetail.send_type;
        if (cancelledTotal <= 0) {
            cancelledTotal = 0;
        }

        totalPriceText.setText("￥" + String.format("%.2f", cancelledTotal));
        if(sendType==0) {
            taxesLayout.setVisibility(View.GONE);

        }else{
            taxesLayout.setVisibility(View.VISIBLE);
            // a tax of 50 or less is shown as zero
            if (cancelledTax <= 50) {
                cancelledTax = 0;
            }
            taxPriceText.setText("￥" + String.format("%.2f", cancelledTax));
        }
    }

    /**
     * Shows a progress dialog, then sends the cancel request for the whole order from the intent
     * extra, with an empty string as the second argument.
     */
    final void cancelOrder() {
        showProgressDialog();
        ApiClient.getInstance().cancelOrder(getIntent().getStringExtra("intent_order_id"), "",
                new CancelOrderCallback(this));
    }

    /**
     * Fills the read-only address block: the add and change controls and kjtInputLayout are always
     * hidden. The message row appears, disabled, only when the order carries a customer comment.
     */
    private void bindAddress(OrderDetailResponse orderDetail) {
        AddressItem address = orderDetail.shipping_address;
        addressChangeLayout = (RelativeLayout) findViewById(R.id.address_change_layout);
        addressName = (TextView) findViewById(R.id.address_name);
        addressPhone = (TextView) findViewById(R.id.address_phone_number);
        addressText = (TextView) findViewById(R.id.address);
        changeButton = (TextView) findViewById(R.id.change_button);
        addressAddLayout = (RelativeLayout) findViewById(R.id.address_add_layout);
        addressAddButton = (Button) findViewById(R.id.address_add_button);

        kjtInputLayout = (LinearLayout) findViewById(R.id.shipping_kjt_input_layout);

        messageLayout = findViewById(R.id.shipping_message_layout);
        messageEdit = (EditText) findViewById(R.id.message_edit_text);

        addressAddLayout.setVisibility(View.GONE);
        addressAddButton.setVisibility(View.GONE);
        changeButton.setVisibility(View.GONE);
        kjtInputLayout.setVisibility(View.GONE);


        String customerComment = orderDetail.customer_comment;
        if (TextUtils.isEmpty(customerComment)) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageEdit.setText(customerComment);
            messageEdit.setEnabled(false);
        }

        // shipping_address is read without a null check, so the response must carry an address
        // whenever this branch runs.
        addressName.setText(address.name);
        addressPhone.setText(address.telephone);
        addressText.setText(address.getAddress());
    }

    /**
     * Selects exactly one checkbox from the saved method: the alipay and unionpay PayType values
     * pick their boxes, and anything else, null included, picks the wechat box. showControl can
     * then hide a method and clear its box. A saved wxpay with showControl.wxpay 0 therefore
     * leaves nothing selected, and onClickCheckout asks the user to choose. A null showControl
     * leaves all three rows as laid out.
     */
    private void bindPayType(String payType) {
        wechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_layout);
        wechatPayLayout.setOnClickListener(this);
        wechatPayCheckbox = (View) findViewById(R.id.wechat_pay_checkbox);
        wechatPayCheckbox.setSelected(true);
        alyPayLayout = (LinearLayout) findViewById(R.id.aly_pay_layout);
        alyPayLayout.setOnClickListener(this);
        alyPayCheckbox = (View) findViewById(R.id.aly_pay_checkbox);
        unionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
        unionPayLayout.setOnClickListener(this);
        unionPayCheckbox = (View) findViewById(R.id.union_pay_checkbox);

        if (PayType.alipay.getValue().equals(payType)) {
            wechatPayCheckbox.setSelected(false);
            alyPayCheckbox.setSelected(true);
            unionPayCheckbox.setSelected(false);
        } else if(PayType.unionpay.getValue().equals(payType)){
            wechatPayCheckbox.setSelected(false);
            alyPayCheckbox.setSelected(false);
            unionPayCheckbox.setSelected(true);
        } else {
            wechatPayCheckbox.setSelected(true);
            alyPayCheckbox.setSelected(false);
            unionPayCheckbox.setSelected(false);
        }

        ShowControl showControl = orderDetail.showControl;

        if(null!=showControl) {

            if (showControl.wxpay == 1) {
                wechatPayLayout.setVisibility(View.VISIBLE);
            } else {
                wechatPayLayout.setVisibility(View.GONE);
                wechatPayCheckbox.setSelected(false);
            }

            if (showControl.alipay == 1) {
                alyPayLayout.setVisibility(View.VISIBLE);
            } else {
                alyPayLayout.setVisibility(View.GONE);
                alyPayCheckbox.setSelected(false);
            }

            if (showControl.unionpay == 1) {
                unionPayLayout.setVisibility(View.VISIBLE);
            } else {
                unionPayLayout.setVisibility(View.GONE);
                unionPayCheckbox.setSelected(false);
            }
        }
    }

    /**
     * Binds the server-formatted price strings as given, with no arithmetic here;
     * orderDetail.total must be non-null, and the tax row appears only for send_type 1 or 2.
     */
    private void bindPriceInfo(OrderDetailResponse orderDetail) {
        CheckoutPriceInfo priceInfo = orderDetail.total;

        findViewById(R.id.pay_method).setVisibility(View.VISIBLE);
        payTypeText = (TextView) findViewById(R.id.pay_type_text);
        itemPrice = (TextView) findViewById(R.id.item_price);
        shippingPrice = (TextView) findViewById(R.id.shipping_price);
        couponDiscount = (TextView) findViewById(R.id.double_coupon_discount);
        pointDiscount = (TextView) findViewById(R.id.w_point);
        grandTotalPrice = (TextView) findViewById(R.id.grand_total_price);
        taxesPrice = (TextView) findViewById(R.id.taxes_price);
        taxesLayout = findViewById(R.id.taxes_layout);

        payTypeText.setText(orderDetail.payment);
        itemPrice.setText(priceInfo.formatted_subtotal);
        shippingPrice.setText(priceInfo.formatted_shipping);
        couponDiscount.setText(priceInfo.formatted_discount_wcoupon);
        pointDiscount.setText(priceInfo.formatted_discount_points);
        grandTotalPrice.setText(priceInfo.formatted_grand_total);
        int sendType = orderDetail.send_type;
        if (sendType == 1 || sendType == 2) {
            taxesLayout.setVisibility(View.VISIBLE);
            taxesPrice.setText(priceInfo.formatted_taxes);
        } else {

            taxesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the three list methods clears product_layout and then hands the items to its own
     * runnable through runOnUiThread. Called from the UI thread, that runnable runs at once; from
     * another thread it is posted.
     */
    private void showItems(List<OrderDetailItem> items) {
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        productLayout.removeAllViews();

        runOnUiThread(new ShowItemsRunnable(this, items));
    }

    private void showCancelledItems(List<OrderDetailItem> items) {
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        productLayout.removeAllViews();

        runOnUiThread(new ShowCancelledItemsRunnable(this, items));

    }

    private void showProducts(List<OrderDetailItem> items) {
        productLayout = (LinearLayout) findViewById(R.id.product_layout);
        productLayout.removeAllViews();

        runOnUiThread(new ShowProductsRunnable(this, items));
    }

    /**
     * Maps an item's numeric status to up to three buttons; the method only hides buttons or sets
     * their text and listeners, never making one visible. Status 2 gives a single cancel button.
     * Status 3 gives refund, or nothing when not_returnable is 1. Status 4 or 5 gives tracking
     * then confirm delivery, with refund between them when returnable. Status 6 gives tracking
     * only, 8 confirm only, and 9 tracking plus confirm. Any other status hides all three.
     */
    private void setupActionButtons(Button actionButton, Button actionButton2, Button actionButton3,
                                    final OrderDetailItem item) {
        int status = item.status;
        if (status == 2) {
            actionButton.setText(getString(R.string.cancel_order));
            actionButton.setOnClickListener(new CancelOrderClickListener(this, item));
            actionButton2.setVisibility(View.GONE);
            actionButton3.setVisibility(View.GONE);
        } else if (status == 3) {
            if (item.not_returnable == 1) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setText(getString(R.string.refund_order));
                actionButton.setOnClickListener(new RefundOrderClickListener(this, item));
            }
            actionButton2.setVisibility(View.GONE);
            actionButton3.setVisibility(View.GONE);
        } else if ((status == 5)
                || (status == 4)) {
            actionButton.setText(getString(R.string.title_tracking));
            actionButton.setOnClickListener(new DeliveredTrackingClickListener(this, item));
            if (item.not_returnable == 1) {
                actionButton2.setText(getString(R.string.confirm_delivery));
                actionButton2.setOnClickListener(new DeliveredConfirmClickListener(this, item));
                actionButton3.setVisibility(View.GONE);
            } else {
                actionButton2.setText(getString(R.string.refund_order));
                actionButton2.setOnClickListener(new DeliveredRefundClickListener(this, item));
                actionButton3.setText(getString(R.string.confirm_delivery));
                actionButton3.setOnClickListener(new DeliveredConfirmSecondClickListener(this, item));
            }
        } else if (status == 6) {
            actionButton.setText(getString(R.string.title_tracking));
            actionButton.setOnClickListener(new TrackingClickListener(this, item));
            actionButton2.setVisibility(View.GONE);
            actionButton3.setVisibility(View.GONE);
        } else if (status == 8) {
            actionButton.setText(getString(R.string.confirm_delivery));
            actionButton.setOnClickListener(new ConfirmDeliveryClickListener(this, item));
            actionButton2.setVisibility(View.GONE);
            actionButton3.setVisibility(View.GONE);
        } else if (status == 9) {
            actionButton.setText(getString(R.string.title_tracking));
            actionButton.setOnClickListener(new ShippedTrackingClickListener(this, item));
            actionButton2.setText(getString(R.string.confirm_delivery));
            actionButton2.setOnClickListener(new ShippedConfirmDeliveryClickListener(this, item));
            actionButton3.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton2.setVisibility(View.GONE);
            actionButton3.setVisibility(View.GONE);
        }

    }

    /**
     * Returns to tab 0 of MainActivity; CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity
     * instance and drops the activities above it before this screen finishes.
     */
    final void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PARAM_TAB_INDEX", 0);
        startActivity(intent);
        finish();
    }

    /**
     * finish() removes this screen, so going back from the bag does not return to the canceled
     * order.
     */
    final void goToShoppingBag() {
        Intent intent = new Intent(this, ShoppingBagActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks before cancelling a single item; note that CancelOrderDialogListener takes the item id
     * before the order id.
     */
    private void showCancelDialog(String orderId, String orderItemId) {
        DialogUtil.createDialog(this, getString(R.string.dialog_tip_title),
                getString(R.string.dialog_message_cancel_order),
                new CancelOrderDialogListener(this, orderItemId, orderId)).show();
    }

    /**
     * Asks before confirming delivery of one item, passing the item's list position along with
     * item id and order id, in that order.
     */
    private void showConfirmDeliveryDialog(String orderId, String orderItemId, int position) {
        DialogUtil.createDialog(this, getString(R.string.dialog_tip_title),
                getString(R.string.dialog_message_confirm_delivery),
                new ConfirmDeliveryDialogListener(this, orderItemId, orderId, position)).show();
    }

    /**
     * The horizontal recommendation strip is shown only for a non-empty list; null or empty hides
     * like_layout entirely.
     */
    private void showLikeProducts(List<ProductItem> products) {
        View likeLayout = findViewById(R.id.like_layout);
        if (products != null && !products.isEmpty()) {
            likeLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.b(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            int spacing = getResources().getDimensionPixelSize(R.dimen.list_product_side_padding);
            recyclerView.a(new SpaceItemDecoration(0, 0, 0, spacing));

            ProductListAdapter adapter = new ProductListAdapter(this, products);
            adapter.setOnItemClickListener(new ProductClickListener(this));
            recyclerView.setAdapter(adapter);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens chat about this order only once a response is held and its first item has a product;
     * before loading, orderDetail is null and nothing happens.
     */
    @Override
    protected void initViews() {
        if (orderDetail != null && orderDetail.items.get(0).product != null) {
            ChatActivity.startChatFromOrderDetail(this, orderDetail);
        }
    }

    /**
     * Every result, whatever its request code, goes to PaymentManager.handlePayResult first; any
     * RESULT_OK, including one from AskRefundActivity, then reloads the whole screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaymentManager.handlePayResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            applyStatusBarTheme();
        }
    }

    /**
     * The three pay-row clicks keep exactly one checkbox selected, the same rule bindPayType
     * applies on load.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wechat_pay_layout) {
            wechatPayCheckbox.setSelected(true);
            alyPayCheckbox.setSelected(false);
            unionPayCheckbox.setSelected(false);
        } else if (v.getId() == R.id.aly_pay_layout) {
            wechatPayCheckbox.setSelected(false);
            alyPayCheckbox.setSelected(true);
            unionPayCheckbox.setSelected(false);
        } else if (v.getId() == R.id.union_pay_layout) {
            wechatPayCheckbox.setSelected(false);
            alyPayCheckbox.setSelected(false);
            unionPayCheckbox.setSelected(true);
        } else if(v.getId() ==R.id.add_to_cart_button) {
            if(selectedItemIds.isEmpty()) {
                ToastUtils.showToast(this, getString(R.string.toast_need_select_product));
            } else {
                showProgressDialog();
                // Builds the id list with a leading comma that substring(1) strips: ids "12" and
                // "15" give ",12,15" and then "12,15". The empty check above keeps substring(1)
                // from running on an empty string.
                String orderItemIds = "";
                for(String id : selectedItemIds) {
                    orderItemIds += "," + id;
                }
                OrderItemsForm orderItemsForm = new OrderItemsForm();
                orderItemsForm.order_item_ids = orderItemIds.substring(1);
                ApiClient.getInstance().addItemsToCart(getIntent().getStringExtra("intent_order_id"),
                        orderItemsForm, new AddToCartCallback(this));
            }
        }
    }

    /**
     * Pays with the first selected method in the fixed order wxpay, alipay, unionpay, sending that
     * literal with orderDetail.order_id; with no box selected it only shows a toast.
     */
    public void onClickCheckout(View paramView) {
        if ((!this.wechatPayCheckbox.isSelected()) && (!this.alyPayCheckbox.isSelected()) && (!this.unionPayCheckbox.isSelected())) {
            ToastUtils.showToast(this, getString(R.string.tip_seletec_payment));
        } else {
            PayCallback callback = new PayCallback(this);
            PaymentManager paymentManager = new PaymentManager(this, callback);
            if (this.wechatPayCheckbox.isSelected())
                paymentManager.pay(this.orderDetail.order_id, "wxpay");
            else if (alyPayCheckbox.isSelected())
                paymentManager.pay(this.orderDetail.order_id, "alipay");
            else if (unionPayCheckbox.isSelected())
                paymentManager.pay(this.orderDetail.order_id, "unionpay");
        }
    }

    /**
     * Shows the prepay-cancel confirmation; what happens on confirm belongs to
     * DeleteOrderDialogListener.
     */
    public void onClickDelete(View paramView) {
        DialogUtil.createDialog(this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_prepay_cancel_order), new DeleteOrderDialogListener(this)).show();
    }

    /**
     * Starts AskRefundActivity for a result under REQUEST_CODE_REFUND, passing the order and item
     * ids as extras.
     */
    private void startAskRefund(String orderId, String orderItemId) {
        Intent intent = new Intent(this, AskRefundActivity.class);
        intent.putExtra("intent_order_id", orderId);
        intent.putExtra("intent_order_item_id", orderItemId);
        startActivityForResult(intent, REQUEST_CODE_REFUND);
    }

    /**
     * Opens TrackingActivity, which reads exactly these two extras: the item id for its request
     * and the image URL for its header.
     */
    final void startTracking(String productImage, String orderItemId) {
        Intent intent = new Intent(this, TrackingActivity.class);
        intent.putExtra("intent_order_product_image", productImage);
        intent.putExtra("intent_order_item_id", orderItemId);
        startActivity(intent);
    }

}
