/*
 * Runs the checkout screen. onCreate binds the views and loads checkout data for the cart or a
 * direct purchase. The checkoutResponse field then holds the address, totals, coupons, points and
 * send_type that the other methods read and update. Address and coupon changes return through
 * onActivityResult, while coupon, points, checkout-load and order requests go through ApiClient
 * with callback objects given this activity. submitCheckout validates identity or invoice input,
 * picks a payment method and places the order. send_type 1 or 2 switches the screen to the
 * ID-number, tax-line and no-receipt layout.
 */
package com.sh.wcc.ui.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.cart.CartItem;
import com.sh.wcc.rest.model.checkout.ApplyOrCancelPointForm;
import com.sh.wcc.rest.model.checkout.CheckoutForm;
import com.sh.wcc.rest.model.checkout.CheckoutPriceInfo;
import com.sh.wcc.rest.model.checkout.CheckoutResponse;
import com.sh.wcc.rest.model.coupon.ApplyCouponForm;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.address.AddAddressActivity;
import com.sh.wcc.ui.account.address.AddressListActivity;
import com.sh.wcc.ui.account.coupon.CouponListActivity;
import com.sh.wcc.ui.main.MainActivity;
import com.sh.wcc.ui.product.PaymentManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles every view registered in initScreenSize, dispatching on the view id.
 */
public class CheckoutActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout addressChangeLayout;
	private TextView addressName;
	private TextView addressPhone;
	private TextView addressText;
	private TextView changeAddressButton;

	RelativeLayout addAddressLayout;
	private Button addAddressButton;

	// kjt input
	LinearLayout kjtInputLayout;
	/**
	 * Name and ID number are read only for send_type 1 or 2 orders.
	 */
	EditText nameEditText;
	EditText idNumberEditText;

	// product views
	private EditText messageEditText;
	private LinearLayout productLayout;

	LinearLayout couponAndPointLayout;
	RelativeLayout couponLayout;
	TextView couponDescription;

	RelativeLayout pointLayout;
	TextView applyPointText;
	/**
	 * Its selected flag, not a checked state, tells onClick whether points are currently applied.
	 */
	View applyPointCheckbox;

	private TextView itemPriceText;
	private TextView shippingPriceText;
	private TextView doubleCouponDiscountText;
	private TextView wPointText;
	private TextView grandTotalText;

	private TextView taxesPriceText;
	private View taxesLayout;

	// payment views
	private LinearLayout paymentLayout;
	LinearLayout wechatPayLayout;
	/**
	 * The three pay indicators are plain views whose selected flag marks the chosen method.
	 * onClick selects exactly one of them, and WeChat Pay starts selected.
	 */
	View wechatPayCheckbox;
	LinearLayout aliPayLayout;
	View aliPayCheckbox;
	LinearLayout unionPayLayout;
	View unionPayCheckbox;

	// invoice views
	View trueInfoLayout;
	LinearLayout receiptLayout;
	private CheckBox receiptCheckbox;
	LinearLayout receiptSubLayout;
	RadioGroup invoiceTypeGroup;
	private EditText invoiceInfoEdit;

	LinearLayout kjtInvoiceInfoLayout;

	private Button checkoutButton;

	/**
	 * Holds the current checkout state. showPriceInfo replaces its totals and onActivityResult its
	 * address, and onClick, submitCheckout and onPaySuccess read it, so they need it set before
	 * use.
	 */
	CheckoutResponse checkoutResponse;
	
	protected LinearLayout contentLayout;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and turned into the cancel-payment confirmation; the dialog's
		// CancelPayListener decides what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A null address leaves the previous text on screen.
	 */
	private void showAddress(AddressItem address) {
		if (address != null) {
			addressName.setText(address.name);
			addressPhone.setText(address.telephone);
			addressText.setText(address.getAddress());
		}
	}

	/**
	 * Stores priceInfo as the current totals, so submitCheckout and onPaySuccess see the latest
	 * grand total, then fills the price rows.
	 */
	private void showPriceInfo(CheckoutPriceInfo priceInfo) {
		checkoutResponse.totals = priceInfo;
		itemPriceText.setText(priceInfo.formatted_subtotal);
		shippingPriceText.setText(priceInfo.formatted_shipping);

		doubleCouponDiscountText
				.setText(priceInfo.formatted_discount_wcoupon);
		wPointText.setText(priceInfo.formatted_discount_points);
		grandTotalText.setText(priceInfo.formatted_grand_total);

		if (checkoutResponse.send_type == 1 || checkoutResponse.send_type == 2) {
			taxesLayout.setVisibility(View.VISIBLE);
			taxesPriceText.setText(priceInfo.formatted_taxes);
		} else {
			taxesLayout.setVisibility(View.GONE);
		}

		// A zero total hides payment and receipt and unchecks the receipt. This matches
		// submitCheckout, which sends the free method when grand_total is 0.
		if (priceInfo.grand_total == 0) {
			paymentLayout.setVisibility(View.GONE);

			receiptLayout.setVisibility(View.GONE);
			receiptCheckbox.setChecked(false);
		} else {
			paymentLayout.setVisibility(View.VISIBLE);

			if (checkoutResponse.send_type == 1
					|| checkoutResponse.send_type == 2) {// 跨境
				receiptLayout.setVisibility(View.GONE);
			} else {// wcc
				receiptLayout.setVisibility(View.VISIBLE);
			}
		}

		checkoutButton.setText(R.string.check_out);
	}

	/**
	 * Rebuilds the product section each call by clearing the old rows and inflating one row per
	 * cart item with a bottom margin of activity_padding. An empty list leaves the section empty.
	 */
	private void showCartItems(List<CartItem> items) {
		productLayout.removeAllViews();
		for (CartItem item : items) {
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.item_checkout_product, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.activity_padding);
			itemView.setLayoutParams(params);
			ImageView productPhoto = (ImageView) itemView
					.findViewById(R.id.product_photo);
			TextView brandName = (TextView) itemView
					.findViewById(R.id.brand_name);
			TextView productName = (TextView) itemView
					.findViewById(R.id.product_name);
			TextView productOption = (TextView) itemView
					.findViewById(R.id.product_option);
			TextView productQty = (TextView) itemView
					.findViewById(R.id.product_qty);
			TextView price = (TextView) itemView.findViewById(R.id.price);

			Picasso.with(this).load(item.image).a().c().into(productPhoto);
			brandName.setText(item.brand_name);
			productName.setText(item.name);
			price.setText(item.formatted_row_total);
			productOption.setText(item.getOptionsString());
			productQty.setText("x " + item.qty);

			productLayout.addView(itemView);
		}
	}

	/**
	 * Shared by the back key and closeActivity, so every exit path asks for confirmation first.
	 */
	private void back() {
		DialogUtil.createConfirmDialog(this,
				getString(R.string.dialog_tip_title),
				getString(R.string.dialog_message_cancel_pay), new CancelPayListener(this)).show();
	}

	/**
	 * Hides the content and shows loading before the request. type is "cart" for a cart checkout
	 * and "" otherwise, and CheckoutInfoCallback receives it as well.
	 */
	final void loadCheckout(String type) {
		showLoading();
		contentLayout.setVisibility(View.GONE);
		ApiClient.getInstance().getCheckoutInfo(type, new CheckoutInfoCallback(this, type));
	}

	/**
	 * Logs a pay_success event with the order id and the current formatted grand total, then
	 * offers buying again or viewing the order, with the order id given to PaySuccessListener.
	 */
	final void onPaySuccess(String orderId) {
		WccApplication.trackEvent(this, "pay_success","支付订单："+orderId+"  金额:"+checkoutResponse.totals.formatted_grand_total);
		DialogUtil.createDialog(
				this,
				getString(R.string.dialog_tip_title),
				getString(R.string.pay_success),
				getString(R.string.buy_agian),
				getString(R.string.buy_order_detail),
				new PaySuccessListener(this, orderId)).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);

		setTitle(getString(R.string.kjt_check_out));

		// Must precede initScreenSize, which ends with loadCheckout hiding the contentLayout bound
		// here.
		applyStatusBarTheme();
		initScreenSize();
	}

	private void applyStatusBarTheme() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	/**
	 * Binds views and listeners, sets the defaults (WeChat Pay selected, individual invoice), and
	 * starts the first load.
	 */
	private void initScreenSize() {
		// address views
		addressChangeLayout = (RelativeLayout) findViewById(R.id.address_change_layout);
		addressName = (TextView) findViewById(R.id.address_name);
		addressPhone = (TextView) findViewById(R.id.address_phone_number);
		addressText = (TextView) findViewById(R.id.address);
		changeAddressButton = (TextView) findViewById(R.id.change_button);
		changeAddressButton.setOnClickListener(this);

		addAddressLayout = (RelativeLayout) findViewById(R.id.address_add_layout);
		addAddressButton = (Button) findViewById(R.id.address_add_button);
		addAddressButton.setOnClickListener(this);

		// kjt input
		kjtInputLayout = (LinearLayout) findViewById(R.id.shipping_kjt_input_layout);
		nameEditText = (EditText) findViewById(R.id.name_edit_text);
		idNumberEditText = (EditText) findViewById(R.id.id_number_edit_text);

		// product views
		messageEditText = (EditText) findViewById(R.id.message_edit_text);
		productLayout = (LinearLayout) findViewById(R.id.product_layout);

		couponAndPointLayout = (LinearLayout) findViewById(R.id.coupon_and_point_layout);
		couponLayout = (RelativeLayout) findViewById(R.id.coupon_layout);
		couponLayout.setOnClickListener(this);
		couponDescription = (TextView) findViewById(R.id.coupon_description);

		pointLayout = (RelativeLayout) findViewById(R.id.point_layout);
		pointLayout.setOnClickListener(this);
		applyPointText = (TextView) findViewById(R.id.apply_point);
		applyPointCheckbox = findViewById(R.id.apply_point_checkbox);

		itemPriceText = (TextView) findViewById(R.id.item_price);
		shippingPriceText = (TextView) findViewById(R.id.shipping_price);

		doubleCouponDiscountText = (TextView) findViewById(R.id.double_coupon_discount);
		wPointText = (TextView) findViewById(R.id.w_point);
		grandTotalText = (TextView) findViewById(R.id.grand_total_price);

		taxesPriceText = (TextView) findViewById(R.id.taxes_price);
		taxesLayout = findViewById(R.id.taxes_layout);

		// payment views
		paymentLayout = (LinearLayout) findViewById(R.id.payment_layout);

		wechatPayLayout = (LinearLayout) findViewById(R.id.wechat_pay_layout);
		wechatPayLayout.setOnClickListener(this);
		wechatPayCheckbox = findViewById(R.id.wechat_pay_checkbox);
		wechatPayCheckbox.setSelected(true);

		aliPayLayout = (LinearLayout) findViewById(R.id.aly_pay_layout);
		aliPayLayout.setOnClickListener(this);
		aliPayCheckbox = findViewById(R.id.aly_pay_checkbox);

		unionPayLayout = (LinearLayout) findViewById(R.id.union_pay_layout);
		unionPayLayout.setOnClickListener(this);
		unionPayCheckbox = findViewById(R.id.union_pay_checkbox);

		// invoice views
		trueInfoLayout = findViewById(R.id.true_info_layout);
		receiptLayout = (LinearLayout) findViewById(R.id.receipt_layout);
		receiptCheckbox = (CheckBox) findViewById(R.id.receipt_checkbox);
		receiptCheckbox
				.setOnCheckedChangeListener(new ReceiptCheckedListener(this));

		receiptSubLayout = (LinearLayout) findViewById(R.id.receipt_sub_layout);
		invoiceTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
		// With this default, a requested receipt sends invoice type 1 unless the user picks the
		// other option.
		invoiceTypeGroup.check(R.id.individual_radio);

		invoiceTypeGroup
				.setOnCheckedChangeListener(new InvoiceTypeCheckedListener(this));

		invoiceInfoEdit = (EditText) findViewById(R.id.invoice_info_text);

		kjtInvoiceInfoLayout = (LinearLayout) findViewById(R.id.kjt_invoice_info_layout);

		checkoutButton = (Button) findViewById(R.id.checkout_button);
		checkoutButton.setOnClickListener(this);

		// A fromCart launch loads the "cart" checkout type; any other launch loads with an empty
		// type.
		if (getIntent().getBooleanExtra("fromCart", false)) {
			loadCheckout("cart");
		} else {
			loadCheckout("");
		}
	}

	/**
	 * Validation stops at the first failure with a toast and sends nothing. Cross-border orders
	 * need a name and a valid ID number and always send invoice type 0. Other orders send 0 with
	 * no receipt, 1 for an individual invoice and 2 otherwise, and need invoice text when a
	 * receipt is wanted.
	 */
	private void submitCheckout() {
		if (!wechatPayCheckbox.isSelected() && !aliPayCheckbox.isSelected()
				&& !unionPayCheckbox.isSelected()) {
			ToastUtils.showToast(this,
					getString(R.string.tip_seletec_payment));
			return;
		}

		CheckoutForm form = new CheckoutForm();

		if (checkoutResponse.send_type == 1 || checkoutResponse.send_type == 2) {
			form.wcc_idnumber_info = nameEditText.getText().toString();
			form.wcc_idnumber = idNumberEditText.getText().toString();
			form.wcc_invoice_type = 0;

			if (TextUtils.isEmpty(form.wcc_idnumber_info)) {
				ToastUtils.showToast(this,
						getString(R.string.hint_input_name));
				return;
			} else if (TextUtils.isEmpty(form.wcc_idnumber)) {
				ToastUtils.showToast(this,
						getString(R.string.hint_input_id_number));
				return;
			} else if (!ToastUtils.isIdNumberValid(form.wcc_idnumber)) {
				ToastUtils.showToast(this,
						getString(R.string.toast_id_number_invalid));
				return;
			}
		} else {
			if (!receiptCheckbox.isChecked()) {
				form.wcc_invoice_type = 0;
			} else {
				if (invoiceTypeGroup.getCheckedRadioButtonId() == R.id.individual_radio) {
					form.wcc_invoice_type = 1;
				} else {
					form.wcc_invoice_type = 2;
				}

				form.wcc_invoice_info = invoiceInfoEdit.getText().toString();

				if (TextUtils.isEmpty(form.wcc_invoice_info)) {
					ToastUtils.showToast(this,
							getString(R.string.hint_invoice_info));
					return;
				}
			}
		}

		// -1 means no address. address_id is a string, and one that is not an integer also
		// counts as no address.
		form.address_id = checkoutResponse.address == null ? -1
				: parseAddressId(checkoutResponse.address.address_id);

		// A missing address only shows the toast; no request is made.
		if (form.address_id < 0) {
			ToastUtils.showToast(this,
					getString(R.string.toast_select_address));
		} else {
			// A zero total overrides the selected method and sends "free". Otherwise the first
			// selected of WeChat, Alipay and UnionPay is used.
			if (checkoutResponse.totals.grand_total == 0) {
				form.payment_method = PayType.free.getValue();
			} else if (wechatPayCheckbox.isSelected()) {
				form.payment_method = PayType.wxpay.getValue();
			} else if (aliPayCheckbox.isSelected()) {
				form.payment_method = PayType.alipay.getValue();
			} else if (unionPayCheckbox.isSelected()) {
				form.payment_method = PayType.unionpay.getValue();
			}

			form.customer_comment = messageEditText.getText().toString();
			// Channel, app version and device model go with every order.
			form.download_market = getChannel();
			form.app_version = getVersionName();
			form.phone_type = getDeviceModel();

			showProgressDialog();

			// The progress dialog shown above stays up while PlaceOrderCallback, which also
			// receives the filled form, waits for the response.
			ApiClient.getInstance().placeOrder(form, new PlaceOrderCallback(this, form));
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so all of
	 * these become -1. For example, "17" gives 17 and "abc" gives -1.
	 */
	private static int parseAddressId(String addressId) {
		try {
			return Integer.parseInt(addressId);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task instead of
		// stacking a new one, asking for tab 0. This activity then finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("PARAM_TAB_INDEX", 0);
		startActivity(intent);
		finish();
	}

	@Override
	protected void closeActivity() {
		// The base class's close action goes through the same confirmation as the back key.
		back();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result also goes to PaymentManager, whatever its request or result code.
		PaymentManager.handleActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// Both the add and the change address buttons in onClick use 1001.
			if (requestCode == 1001) {// address
				addressChangeLayout.setVisibility(View.VISIBLE);
				addAddressLayout.setVisibility(View.GONE);
				
				// With no returned address the checkout is reloaded and the address cleared, so
				// the add-address row shows below.
				if (data == null) {
					loadCheckout(getIntent().getBooleanExtra("fromCart", false) ? "cart" : "");
					checkoutResponse.address = null;
				} else {
					checkoutResponse.address = (AddressItem) data
							.getSerializableExtra("intent_select_address");
				}
				
				if (checkoutResponse.address != null && !TextUtils.isEmpty(checkoutResponse.address.address_id)) {
					addressChangeLayout.setVisibility(View.VISIBLE);
					addAddressLayout.setVisibility(View.GONE);
					showAddress(checkoutResponse.address);
				} else {
					addressChangeLayout.setVisibility(View.GONE);
					addAddressLayout.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == 1002) {// coupon
				// 1002 comes from the coupon list. A null coupon cancels the applied coupon, and
				// any other coupon has its code applied.
				Coupon coupon = data
						.getParcelableExtra("intent_select_coupon");

				ApplyCouponForm couponForm = new ApplyCouponForm();
				showProgressDialog();

				if (coupon == null) {
					ApiClient.getInstance().cancelCoupon(couponForm, new CancelCouponCallback(this));
				} else {
					couponForm.coupon_code = coupon.coupon_code;
					// checkout apply coupon
					ApiClient.getInstance().applyCoupon(couponForm, new ApplyCouponCallback(this, coupon));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.address_add_button) {
			startActivityForResult(new Intent(this, AddAddressActivity.class), 1001);
		} else if (id == R.id.change_button) {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("intent_is_show_select_address", true);
			intent.putExtra("intent_select_address",
					checkoutResponse.address);
			startActivityForResult(intent, 1001);
		} else if (id == R.id.wechat_pay_layout) {
			wechatPayCheckbox.setSelected(true);
			aliPayCheckbox.setSelected(false);
			unionPayCheckbox.setSelected(false);
		} else if (id == R.id.aly_pay_layout) {
			wechatPayCheckbox.setSelected(false);
			aliPayCheckbox.setSelected(true);
			unionPayCheckbox.setSelected(false);
		} else if (id == R.id.union_pay_layout) {
			wechatPayCheckbox.setSelected(false);
			aliPayCheckbox.setSelected(false);
			unionPayCheckbox.setSelected(true);
		} else if (id == R.id.coupon_layout) {
			// With no cart coupons the click does nothing. Otherwise the list opens with the
			// available coupons and, when one is applied, its rule id. The cast requires the list
			// to be an ArrayList.
			if (checkoutResponse.shopping_cart_coupons == null
					|| checkoutResponse.shopping_cart_coupons
							.isEmpty()) {
			} else {
				Intent intent = new Intent(this, CouponListActivity.class);
				intent.putExtra("intent_is_show_select_coupon", true);
				if (checkoutResponse.applied_coupon != null) {
					intent.putExtra("PARAM_APPLIED_COUPON_RULE_ID",
							checkoutResponse.applied_coupon.rule_id);
				}
				intent.putParcelableArrayListExtra("PARAM_AVAILABLE_COUPONS",
						(ArrayList<? extends Parcelable>) checkoutResponse.shopping_cart_coupons);
				startActivityForResult(intent, 1002);
			}

		} else if (id == R.id.point_layout) {
			// Points toggle: the indicator's selected state chooses cancel or apply, both sent
			// with an empty form. No points record, or 0 points, only shows a toast.
			if (checkoutResponse.point == null
					|| checkoutResponse.point.current_reward_points == 0) {
				ToastUtils.showToast(this,
						getString(R.string.toast_not_exist_available_w_points));
			} else {
				if (applyPointCheckbox.isSelected()) {// cancel use points
					showProgressDialog();
					ApiClient.getInstance().cancelPoints(new ApplyOrCancelPointForm(), new CancelPointCallback(this));
				} else {// apply points
					showProgressDialog();
					ApiClient.getInstance().applyPoints(new ApplyOrCancelPointForm(),
							new ApplyPointCallback(this));
				}
			}
		} else if (id == R.id.checkout_button) {
			submitCheckout();
		}
	}
}
