/*
 * Drives QQ login and QQ or Qzone sharing through the Tencent SDK from one shared instance.
 * startQQAuth logs out any valid session and starts a login. On success it reads the open id from
 * the login response and requests the user's info, which BaseUIListener turns into SocialData for
 * the caller. share and shareToQzone build a Bundle of link, title, summary and image and send it
 * with the share listener. The hosting activity must forward onActivityResult here so the SDK can
 * deliver login and share results.
 */
package com.sh.wconcept.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sh.wconcept.share.common.Config;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQTools {

	/**
	 * mActivity, mTencent and both callback fields are replaced by each call, so only the latest
	 * request's listener receives results.
	 */
	private Activity mActivity;

	private Tencent mTencent;

	private ShareCallBackListener callBackListener;

	private static QQTools instance;

	public static QQTools getInstance() {
		if (instance == null) {
			instance = new QQTools();
		}
		return instance;
	}

	private AuthCallBackListener qqCallBackListener;

	public void startQQAuth(Activity activity, AuthCallBackListener listener) {
		mActivity = activity;
		this.qqCallBackListener = listener;
		registerQQ();
	}

	private void registerQQ() {
		// A new Tencent instance is created for each login, using the app id read from Config.
		mTencent = Tencent.createInstance(Config.getInstance(mActivity).getQq_id(), mActivity);
		// An existing session is logged out first, so the user goes through a fresh login.
		if (mTencent.isSessionValid()) {
			mTencent.logout(mActivity);
		}
		// Re-reads the session after logout; if it is still valid, no login is attempted and the
		// caller gets an error instead.
		if (!mTencent.isSessionValid()) {
			mTencent.login(mActivity, "get_user_info", loginListener);
		} else {
			mTencent.logout(mActivity);
			qqCallBackListener.onError("获取信息失败");
		}
	}

	private IUiListener loginListener = new IUiListener() {

		@Override
		public void onError(UiError e) {
			qqCallBackListener.onError(e.errorMessage);

		}

		@Override
		public void onComplete(Object response) {
			try {
				JSONObject obj = new JSONObject(response.toString());
				// A response without openid throws JSONException, which is reported as an error;
				// storing the id on mTencent lets getOpenId supply it below.
				mTencent.setOpenId(obj.getString("openid"));
				UserInfo info = new UserInfo(mActivity, mTencent.getQQToken());
				// A successful login reaches the caller only through this BaseUIListener, after
				// the user-info request completes.
				info.getUserInfo(new BaseUIListener(mActivity, "get_simple_userinfo", mTencent.getOpenId(), qqCallBackListener));
			} catch (JSONException e) {
				e.printStackTrace();
				qqCallBackListener.onError("获取信息失败");
			}
		}

		@Override
		public void onCancel() {
			qqCallBackListener.onCancel();

		}
	};

	public void share(Activity activity, String title, String describing, String url, String logoPath, ShareCallBackListener cbListener) {
		mActivity = activity;
		this.callBackListener = cbListener;
		mTencent = Tencent.createInstance(Config.getInstance(mActivity).getQq_id(), mActivity);

		Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("imageUrl", logoPath);
		params.putString("summary", describing);
		params.putString("appName", "尤为Wconcept");
		mTencent.shareToQQ(mActivity, params, qqShareListener);
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQzone(Activity activity, String title, String describing, String url, String logoPath, ShareCallBackListener cbListener) {
		mActivity = activity;
		this.callBackListener = cbListener;
		mTencent = Tencent.createInstance(Config.getInstance(mActivity).getQq_id(), mActivity);
		final Bundle params = new Bundle();
		params.putString("targetUrl", url);
		params.putString("title", title);
		params.putString("summary", describing);
		params.putString("appName", "尤为Wconcept");
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(logoPath);
		// Qzone takes the image as a list under the same key, unlike the single string that share
		// uses.
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(mActivity, params, qqShareListener);
	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			callBackListener.onCancel();
		}

		@Override
		public void onComplete(Object response) {
			// The caller receives the raw response text as the share result.
			callBackListener.onComplete(response.toString());
		}

		@Override
		public void onError(UiError e) {
			callBackListener.onError(e.errorMessage);
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception while dispatching is swallowed, so a malformed result yields no callback
		// at all.
		try {
			if (mTencent != null) {
				// 11101: login, 10103: QQ share, 10104: Qzone share
				if (requestCode == 11101) {
					mTencent.handleLoginData(data, loginListener);
				} else if (requestCode == 10103 || requestCode == 10104) {
					// Both share kinds use the same listener, so the callBackListener from the
					// most recent share call receives the result.
					Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
				}
			}
		} catch (Exception e) {
		}
	}

}
