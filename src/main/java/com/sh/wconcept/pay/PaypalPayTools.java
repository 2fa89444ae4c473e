/*
 * Starts a one-time PayPal payment through Braintree and relays its outcome to a PayListener. pay
 * creates a BraintreeFragment on the activity from the authorization string, registers this object
 * on it and issues a sale request. The nonce, cancel and error callbacks each forward to the
 * stored listener and then detach this object from the fragment.
 */
package com.sh.wconcept.pay;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreePaymentResultListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.BraintreePaymentResult;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PaypalPayTools implements PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener, BraintreePaymentResultListener {

	private BraintreeFragment mBraintreeFragment;
	/**
	 * Replaced on every pay call, so callbacks report to whichever listener was set last.
	 */
	private PayListener mlistener;

	private static PaypalPayTools instance;

	public static PaypalPayTools getInstance() {
		if (instance == null) {
			instance = new PaypalPayTools();
		}
		return instance;
	}

	public void pay(Activity activity, PayListener mlistener, String authStr, String amount, String currencyCode, String displayName) {
		this.mlistener = mlistener;
		try {
			// An authorization string the SDK rejects throws here; the listener gets onFail and no
			// request is sent.
			mBraintreeFragment = BraintreeFragment.newInstance(activity, authStr);
			// Registering before the request ensures the callbacks below have a target when
			// Braintree answers.
			mBraintreeFragment.addListener(this);
		} catch (InvalidArgumentException e) {
			e.getMessage();
			mlistener.onFail();
			return;
		}

		// The amount string is passed through unchanged, and the sale intent asks for immediate
		// capture rather than authorization only.
		PayPalRequest request = new PayPalRequest(amount).currencyCode(currencyCode).intent("sale");

		PayPal.requestOneTimePayment(mBraintreeFragment, request);
	}

	@Override
	public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
		String nonce = paymentMethodNonce.getNonce();
		// Success yields a payment method nonce, which is handed on through onPayPalSuccess rather
		// than onSuccess.
		mlistener.onPayPalSuccess(nonce);

		// remove listener to prevent memory leaks
		if (mBraintreeFragment != null) {
			// Success, cancel and error each detach this object from the fragment.
			mBraintreeFragment.removeListener(this);
		}
	}

	@Override
	public void onCancel(int requestCode) {
		mlistener.onCancel();
		if (mBraintreeFragment != null) {
			mBraintreeFragment.removeListener(this);
		}
	}

	@Override
	public void onError(Exception error) {
		//from braintree
		mlistener.onFail();
		if (mBraintreeFragment != null) {
			mBraintreeFragment.removeListener(this);
		}
	}

	@Override
	public void onBraintreePaymentResult(BraintreePaymentResult paymentResult) {
		paymentResult.toString();
	}
}
