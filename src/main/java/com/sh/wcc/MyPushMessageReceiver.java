package com.sh.wcc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.push.PushForm;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.LaunchActivity;

import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push receiver: on a successful bind it registers the device with two back ends, and it turns
 * custom messages into notifications that open LaunchActivity.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();

	/**
	 * Assigned only in onBind, and sendNotify reads it for the event call.
	 */
	public Context mContext;

	/**
	 * Call back method. Called when the process calling the bind () Function
	 * asynchronous results. <br/>
	 * You can get the call results from the parameters, including bind user id
	 * channel id that is equivalent to the user's unique ID. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      Context environment <br/>
	 * @param errorCode
	 *            int status code calls to 0 mean success <br/>
	 * @param appid
	 *            String appid bind the appid on the platform <br/>
	 * @param userId
	 *            String The user ID, is equivalent to the user's uniquely
	 *            identifies <br/>
	 * @param channelId
	 *            String Channel Id <br/>
	 * @param requestId
	 *            String The request id of this request, used to locate the
	 *            problem, contact the technical support on the platform
	 *
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// Kept so that later callbacks on this receiver instance can reuse the bind context.
		mContext  = context;
		// Zero means the bind succeeded. Any other code skips both registrations.
		if (errorCode == 0) {
			String deviceId = DeviceInfoManager.id(context);
			PushForm form = new PushForm();
			form.device_type = DeviceInfoManager.getDeviceType();
			form.device_uid = deviceId;
			// The channel id handed back by the bind serves as the push token.
			form.push_token = channelId;
			form.app_version = DeviceInfoManager.getAppVersion(mContext);
			form.start_version = DeviceInfoManager.getAppVersionCode(mContext);
			form.download_market =DeviceInfoManager.getMarket(mContext);
			form.active_source = DeviceInfoManager.getMarket(mContext);
			// Fire-and-forget: both onNext and onFail are empty, so a failed registration is
			// dropped without a retry.
			Api.getService().registerDevice(form).compose(XApi.<ResponseBody>getApiTransformer())
					.compose(XApi.<ResponseBody>getScheduler())
					.subscribe(new ApiSubscriber<ResponseBody>() {
						@Override
						public void onNext(ResponseBody data) {
						}

						@Override
						protected void onFail(ApiException error) {
						}
					});
			String ver = DeviceInfoManager.getAppVersion(mContext);
			String verCode = DeviceInfoManager.getAppVersionCode(mContext) + "";
			// An empty user id is sent when nobody is logged in.
			String userinfo = WccApplication.isLogin() ? WccApplication
					.getInstance().getUserInfo().user_id : "";
			String brand = DeviceInfoManager.getPhoneModel();
			String market = DeviceInfoManager.getMarket(mContext);
			// Second registration with the same device id and channel id, sent to another service
			// as positional arguments.
			Api.getWccService()
					.registerWsDevice(deviceId, market, "3", channelId, ver, verCode,
							userinfo, brand, brand)
					.compose(XApi.<ResponseBody>getApiTransformer())
					.compose(XApi.<ResponseBody>getScheduler())
					.subscribe(new ApiSubscriber<ResponseBody>() {
						@Override
						public void onNext(ResponseBody data) {
						}

						@Override
						protected void onFail(ApiException error) {

						}
					});
		}
	}

	/**
	 * Receive a custom message callback. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver of the context environment <br/>
	 * @param message
	 *            Message content <br/>
	 * @param customContentString
	 *            customized content
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// The stored switch defaults to true, so pushes stay on until it is saved as false. While
		// it is false, messages are dropped.
		if(!StorageManager.getBoolean(context, "push_swich", true)){
		return;
		}
		// An empty or null message is ignored, and malformed JSON only logs a stack trace.
		if (!TextUtils.isEmpty(message)) {
			JSONObject mObject;
			try {
				mObject = new JSONObject(message);
				// optString yields "" for a missing key, so a payload without "type" later fails
				// parseInt and shows nothing.
				String type = mObject.optString("type");
				String title = mObject.optString("title");
				String content = mObject.optString("description");
				String modelid = mObject.optString("model_id");
				String link = mObject.optString("link");
				sendNotify(context, title, content,link,type, modelid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Receive notification callback. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver app environment <br/>
	 * @param notifyTitle
	 *            notification title <br/>
	 * @param notifyMsg
	 *            notification content <br/>
	 * @param notifyExtras
	 *            notification extension information
	 */
	@Override
	public void onNotificationArrived(Context context, String notifyTitle,
			String notifyMsg, String notifyExtras) {

	}

	/**
	 * Users click on the callback notification. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      context environment <br/>
	 * @param notifyTitle
	 *            notification title <br/>
	 * @param notifyMsg
	 *            notification content <br/>
	 * @param notifyExtras
	 *            notification extension information
	 */
	@Override
	public void onNotificationClicked(Context context, String notifyTitle,
			String notifyMsg, String notifyExtras) {
		// Launches the app fresh and ignores the clicked notification's title and extras.
		Intent intent = new Intent(context, LaunchActivity.class);

		// NEW_TASK is required when starting from a receiver context. CLEAR_TASK drops any
		// existing task so LaunchActivity becomes its root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * setTags () Callback method. Called when the process calling the setTags
	 * () Function is asynchronous results. <br/>
	 * You can get the call results from the parameters, including set /delete
	 * bind user id belongs to this tags. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      Context environment <br/>
	 * @param errorCode
	 *            int status code calls to 0 mean success <br/>
	 * @param successTags
	 *            List <String> equipment has been successfully set up tags
	 *            <br/>
	 * @param failTags
	 *            List <String> equipment has not set up tags <br/>
	 * @param requestId
	 *            String The request id of this request, used to locate the
	 *            problem, contact the technical support on the platform
	 *
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * Call back method. Called when the process calling the delTags () Function
	 * asynchronous results. <br/>
	 * You can get the call results from the parameters, including delete
	 * / binding user id belongs to this tags or failed delete tags. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      Context environment <br/>
	 * @param errorCode
	 *            int status code calls to 0 mean success <br/>
	 * @param successTags
	 *            List <String> equipment and deleted successfully tags <br/>
	 * @param failTags
	 *            List <String> equipment has not been deleted tags <br/>
	 * @param requestId
	 *            String The request id of this request, used to locate the
	 *            problem, contact the technical support on the platform
	 *
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {

	}

	/**
	 * listTags () Callback method. Called when the process calling the listTags
	 * () Function is asynchronous results. <br/>
	 * You can get the call results from the parameters, including user id
	 * bound. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      Context environment <br/>
	 * @param errorCode
	 *            int status code calls to 0 mean success <br/>
	 * @param tags
	 *            List json return statements bind id <br/>
	 * @param requestId
	 *            String The request id of this request, used to locate the
	 *            problem, contact the technical support on the platform
	 *
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	/**
	 * Call back method. Called when the process calling the unbind () Function
	 * asynchronous results. <br/>
	 * You can get the call results from the parameters, including to lift this
	 * bind user id. <br/>
	 *
	 * @param context
	 *            BroadcastReceiver      Context environment <br/>
	 * @param errorCode
	 *            int status code calls to 0 mean success <br/>
	 * @param requestId
	 *            String The request id of this request, used to locate the
	 *            problem, contact the technical support on the platform
	 *
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * Builds and posts one notification. Any exception inside it, including a non-numeric type,
	 * means nothing is shown.
	 */
	private void sendNotify(Context context, String title, String content,String link,
			String type,String modelid) {

		try {
			BaiduEventHelper.onBaiduEvent(mContext, "push_success");
			NotificationManager nf = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			UUID.randomUUID().hashCode();
			Intent intent = new Intent(context, LaunchActivity.class);
			intent.putExtra(BaseActivity.SOURCE, "push_success");
			intent.putExtra("PARAM_MSG_TYPE", type);
			// The link extra is added only when it is non-empty, so the receiving activity sees it
			// as absent rather than blank.
			if (!TextUtils.isEmpty(link)) {
				intent.putExtra("PARAM_LINK", link);				
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			// The type doubles as the PendingIntent request code and the notification id. Two
			// messages with type "2" therefore share one slot: the second replaces the first, and
			// FLAG_UPDATE_CURRENT swaps in its extras.
			int requestCode = Integer.parseInt(type);
			PendingIntent pi = PendingIntent.getActivity(context, requestCode,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				// The content may arrive URL-encoded, so "a%20b" or "a+b" both become "a b". If
				// decoding fails, the raw text is kept.
				content = URLDecoder.decode(content, "utf-8");

			} catch (Exception e) {
			}
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
			NotificationCompat.Builder builder =new NotificationCompat.Builder(context)
			.setLargeIcon(icon)// large icon
			.setSmallIcon(R.mipmap.ic_launcher)// small icon
			.setContentTitle(title)
			.setContentText(content)
			.setWhen(System.currentTimeMillis()) // timestamp
			.setTicker(title)
			.setAutoCancel(true)
			.setContentIntent(pi);
			Notification nt;
			nt = builder.build();
			// Reusing requestCode as the id means a message replaces any notification of the same
			// type.
			nf.notify(requestCode, nt);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

}
