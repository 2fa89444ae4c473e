/*
 * Callbacks reporting the outcome of a QQ or Qzone share.
 */
package com.sh.wconcept.share;

public interface ShareCallBackListener {

	public void onComplete(String data);

	public void onError(String error);

	public void onCancel();
}
