/*
 * Launches a UnionPay payment for a transaction number and maps the returned pay_result text to a
 * PayListener call. pay only stores the listener and starts the SDK screen. The hosting activity
 * must forward its own onActivityResult here to complete the flow.
 */
package com.sh.wconcept.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayTools {

	/**
	 * TEST_MODE and ONLINE_MODE are the values meant for pay's serverMode argument.
	 */
	public static final String TEST_MODE = "01";
	public static final String ONLINE_MODE = "00";

	private static UnionPayTools instance;

	private PayListener listener;

	public static UnionPayTools getInstance() {
		if (instance == null) {
			instance = new UnionPayTools();
		}
		return instance;
	}

	public void pay(Activity activity, String tn, String serverMode, PayListener listener) {
		this.listener = listener;
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, serverMode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");

		if (TextUtils.isEmpty(str) || listener == null) {
			return;
		}
		// The listener answers one payment only. It is released, so this singleton keeps no
		// finished screen.
		PayListener listener = this.listener;
		this.listener = null;
		// Matching ignores case. Text other than success, fail or cancel produces no callback,
		// even though the listener has already been released.
		if (str.equalsIgnoreCase("success")) {
			listener.onSuccess();
		} else if (str.equalsIgnoreCase("fail")) {
			listener.onFail();
		} else if (str.equalsIgnoreCase("cancel")) {
			listener.onCancel();
		}
	}

}
