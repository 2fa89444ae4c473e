/*
 * Receives JPush SDK callbacks for the app. Tag, alias and mobile number results are passed on to
 * the TagAliasOperatorHelper singleton before the superclass handles them. When the stored push
 * switch is on, custom messages are parsed and shown as a local notification. Tapping it opens
 * JpushOnClickActivity with the message type and link as extras. Taps on notifications shown by
 * the SDK open JpushOnClickActivity with the link, or LaunchActivity when there is none.
 * sendNotify must set mNotificationManager before createNotificationChannel, which reads it.
 */
package com.sh.wcc.helper.jpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.LaunchActivity;

import java.net.URLDecoder;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义 JPush 消息处理广播接收类。
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Assigned on every sendNotify call and read by createNotificationChannel, so it is null until
     * the first custom message arrives.
     */
    private NotificationManager mNotificationManager;
    /**
     * The same id names the channel created on Android 8.0+ and is passed to the builder there.
     * Changing one without the other would post to a channel that does not exist.
     */
    public String CHANNEL_ID = "default";
    public String CHANNEL_NAME = "Default Channel";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("TAG", "onTagOperatorResult" + jPushMessage.toString());
        // Forwarded to the shared helper first; the superclass is called afterwards.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("TAG", "onCheckTagOperatorResult" + jPushMessage.toString());
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("TAG", "onAliasOperatorResult" + jPushMessage.toString());
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.d("TAG", "onMobileNumberOperatorResult" + jPushMessage.toString());
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.d("TAG", "onMessage" + customMessage.toString());
        super.onMessage(context, customMessage);
        // The push switch defaults to true, so custom messages are shown unless the stored flag
        // was set to false.
        if (!StorageManager.getBoolean(context, "push_swich", true)) {
            return;
        }
        String extra = customMessage.extra;
        if (TextUtils.isEmpty(extra)) return;

        try {
            // extra must be a JSON object. Missing fields become "" through optString, and
            // malformed JSON is only printed, with no notification shown.
            JSONObject object = new JSONObject(extra);
            String type = object.optString("type");
            String title = object.optString("title");
            String description = object.optString("description");
            String modelId = object.optString("model_id");
            String link = object.optString("link");

            sendNotify(context, title, description, link, type, modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        //清除通知时调用
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Only taps on notifications that carry a link go through JpushOnClickActivity, and the
        // PARAM_LINK extra makes it skip payload parsing there.
        try {
            String extras = notificationMessage.notificationExtras;
            JSONObject jsonObject = new JSONObject(extras);
            // isNull is true both for an absent key and for a JSON null, so either case opens
            // LaunchActivity.
            if (!jsonObject.isNull("link")) {
                String link = jsonObject.getString("link");
                Intent intent = new Intent(context, JpushOnClickActivity.class);
                intent.putExtra("PARAM_LINK", link);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, LaunchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.d("TAG", "onRegister" + registrationId);
    }

    /**
     * Builds the tap intent and picks a notification id. It then decodes the description, ensures
     * the channel on 8.0+ and posts the notification.
     */
    private void sendNotify(Context context, String title, String description, String link, String type, String modelId) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        UUID.randomUUID().hashCode();
        Intent intent = new Intent(context, JpushOnClickActivity.class);
        intent.putExtra("PARAM_TAB_INDEX", 0);
        intent.putExtra(BaseActivity.SOURCE, "push_success");
        intent.putExtra("PARAM_MSG_TYPE", type);
        // PARAM_LINK is added only when non-empty. Without it, JpushOnClickActivity does not read
        // PARAM_MSG_TYPE and just opens MainActivity.
        if (!TextUtils.isEmpty(link)) {
            intent.putExtra("PARAM_LINK", link);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // the message type doubles as the notification id and request code
        int notificationId;
        try {
            // Example: type "4" gives id 4, so a later type-4 message replaces the one shown.
            // FLAG_UPDATE_CURRENT then updates the pending intent's extras under the same request
            // code. A non-numeric type such as "" gets a random hash instead, so that notification
            // stands alone.
            notificationId = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            notificationId = UUID.randomUUID().hashCode();
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Decoding turns %XX sequences and "+" into text. On a malformed escape the exception
            // is swallowed and the raw description is kept.
            description = URLDecoder.decode(description, "utf-8");
        } catch (Exception e) {

        }

        // Notification channels exist only from API 26, which is also why
        // createNotificationChannel is marked @TargetApi(26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android8.0 必须创建渠道
            createNotificationChannel();
        }
        NotificationCompat.Builder notification = getNotification(context, title, description, pendingIntent);
        mNotificationManager.notify(notificationId, notification.build());
    }

    /*
     * 创建通知渠道
     */
    @TargetApi(26)
    private void createNotificationChannel() {
        // All settings must be applied before createNotificationChannel, because the system keeps
        // the lights, vibration and bypass settings of a channel that already exists.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.canBypassDnd(); //可否绕过，请勿打扰模式
        channel.enableLights(true); //闪光
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
        channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
        channel.canShowBadge(); //桌面launcher消息角标
        channel.enableVibration(true);//是否允许震动
        channel.getAudioAttributes(); //获取系统通知响铃声音配置
        channel.getGroup(); //获取通知渠道组
        channel.setBypassDnd(true); //设置可以绕过，请勿打扰模式
        // Android vibration patterns start with an off delay and then alternate on and off. Here
        // that means wait 100 ms, vibrate 100 ms, then pause 200 ms.
        channel.setVibrationPattern(new long[]{100, 100, 200}); //震动的模式，震3次，第一次100，第二次100，第三次200毫秒
        channel.shouldShowLights(); //是否会闪光
        mNotificationManager.createNotificationChannel(channel);
    }

    private NotificationCompat.Builder getNotification(Context context, String title, String description, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = null;
        try {
            // On 8.0+ the builder is bound to CHANNEL_ID. setDefaults(~0) sets every default flag
            // bit, the same value as DEFAULT_ALL (-1), covering sound, vibration and lights.
            // Earlier versions use the constructor without a channel and default priority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(context, CHANNEL_ID);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setDefaults(~0);
            } else {
                builder = new NotificationCompat.Builder(context);
                builder.setPriority(android.support.v4.app.NotificationCompat.PRIORITY_DEFAULT);
            }
            builder.setContentTitle(title); //setContentTitle设置通知栏标题
            builder.setContentText(description); //设置通知栏显示内容 setContentText
            builder.setSmallIcon(R.mipmap.ic_launcher); // 设置通知小Icon
            builder.setOngoing(false);
            // Auto-cancel removes the notification once its content intent fires.
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Sends this device's id, market, app version name and code, and the logged-in user id (empty
     * when logged out) to the backend. The registration id and the phone model go with them. Both
     * the success and failure callbacks do nothing.
     */
    private void registerPushID(Context context, String registrationID) {
        final String id = DeviceInfoManager.id(context);
        final String appVersion = DeviceInfoManager.getAppVersion(context);
        final String code = DeviceInfoManager.getAppVersionCode(context) + "";
        String uid = "";
        if(WccApplication.isLogin()){
            uid = WccApplication.getInstance().getUserInfo().user_id;
        }
        final String phoneModel = DeviceInfoManager.getPhoneModel();

        String market = DeviceInfoManager.getMarket(context);
        Api.getWccService()
                .registerWsDevice(id, market, "3", registrationID, appVersion, code, uid, phoneModel, phoneModel)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {

                    @Override
                    protected void onFail(ApiException error) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }
}
