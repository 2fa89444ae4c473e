/*
 * Callbacks reporting the outcome of a social login authorization.
 */
package com.sh.wconcept.share;

public interface AuthCallBackListener {
	
	public void onComplete(SocialData socialData);

	public void onError(String error);

	/**
	 * 取消授权，用户取消授权
	 */
	public void onCancel();
}
