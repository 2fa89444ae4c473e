/*
 * Callbacks through which the payment helpers report each payment outcome.
 */
package com.sh.wconcept.pay;

public interface PayListener {

	public void onSuccess();

	public void onPayPalSuccess(String nonce);

	public void onFail();

	public void onCancel();

	public void onProgress();
}
