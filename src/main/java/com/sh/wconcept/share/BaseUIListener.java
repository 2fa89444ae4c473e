/*
 * Adapts a Tencent IUiListener for a user-info request to an AuthCallBackListener. Each SDK
 * callback is posted through a Handler, so the listener runs on the handler's thread. Once cancel
 * is called, later SDK callbacks are ignored, but messages already posted are still delivered. On
 * completion it builds a SocialData from the response's nickname and avatar fields plus the openId
 * given to the constructor.
 */
package com.sh.wconcept.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUIListener implements IUiListener {

	private Context mContext;
	private String mScope;
	private String openId;
	/**
	 * Set by cancel and never reset, so a cancelled instance stays silent for good.
	 */
	private boolean mIsCaneled;
	private AuthCallBackListener listener;

	public BaseUIListener(Context mContext, AuthCallBackListener listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	public BaseUIListener(Context mContext, String scope, String openId, AuthCallBackListener listener) {
		this.mContext = mContext;
		this.mScope = scope;
		this.openId = openId;
		this.listener = listener;
	}

	public void cancel() {
		mIsCaneled = true;
	}

	@Override
	public void onComplete(Object response) {
		if (mIsCaneled) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = ON_COMPLETE;
		msg.obj = response;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onError(UiError e) {
		if (mIsCaneled) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = ON_ERROR;
		msg.obj = e;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		if (mIsCaneled) {
			return;
		}
		Message msg = mHandler.obtainMessage();
		msg.what = ON_CANCEL;
		mHandler.sendMessage(msg);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	private static final int ON_COMPLETE = 0;
	private static final int ON_ERROR = 1;
	private static final int ON_CANCEL = 2;

	/**
	 * Built without a Looper, so it binds to the thread that constructs this listener.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ON_COMPLETE:
				// The response is cast to JSONObject, so the SDK must deliver one; optString
				// tolerates missing keys instead of throwing.
				JSONObject response = (JSONObject) msg.obj;
				String nickName = response.optString("nickname");
				// The open id comes from the constructor, not the response; the two-argument
				// constructor leaves it null.
				String openId = BaseUIListener.this.openId;
				String avatar = response.optString("figureurl_qq_2");
				SocialData socialData = new SocialData();
				socialData.setOpenid(openId);
				socialData.setNickName(nickName);
				socialData.setAvatar(avatar);
				listener.onComplete(socialData);
				break;
			case ON_ERROR:
				UiError error = (UiError) msg.obj;
				listener.onError(error.errorMessage);
				break;
			case ON_CANCEL:
				listener.onCancel();
				break;
			}
		}
	};
}
