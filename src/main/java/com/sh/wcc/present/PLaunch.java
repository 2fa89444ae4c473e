/*
 * Drives the launch screen: open() records daily-visit and network-type analytics, settles the
 * device's install channel, registers the device and starts uploading queued events; asyncConfig()
 * then loads app configuration and schedules the launch message on the activity's handler. Channel
 * resolution is a callback chain (activate, falling back to getIp and then checkChannel), and
 * every branch of it ends in exactly one registerDevice call. The chain's callbacks use the
 * application context rather than the view, and the two static upload methods need no presenter. A
 * failed config init finishes the activity.
 */
package com.sh.wcc.present;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.kit.Codec;
import com.dml.mvp.log.XLog;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.helper.ZlibHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.push.PushForm;
import com.sh.wcc.statistics.CustomEvent;
import com.sh.wcc.statistics.CustomEventManager;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.EventModel;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.LaunchActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;
import io.realm.Realm;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class PLaunch extends XPresent<LaunchActivity> {

    /**
     * Wall-clock milliseconds recorded when asyncConfig starts loading configuration.
     */
    private long startTime;

    /**
     * Launch-time side effects; asyncConfig calls this first. None of the requests started here
     * are bound to the activity's lifecycle.
     */
    public void open() {

        // 进入应用uv
        BaiduEventHelper.onBaiduEvent(getV(), "visit", true);
        // The stored "uv" value is the date of the last reported unique visit; when it is not
        // today, today's date is saved and the uv event fires, so a second launch on the same day
        // skips it.
        boolean isCurrent = Utils.isToday(StorageManager.getString(getV(), "uv"));
        if (!isCurrent) {
            StorageManager.putString(getV(), "uv", Utils.toData());
            BaiduEventHelper.onBaiduEvent(getV(), "uv", true);
        }

        Context context = getV();
        // When checkMarket is false the channel is resolved through the server (activate and its
        // fallbacks); otherwise the device is registered at once with the stored market.
        if (!DeviceInfoManager.checkMarket(context)) {
            activate(context);
        } else {
            registerDevice(context);
        }
        // Maps getWifiType's codes to the reported label: 1 (no active network) and 2 (Wi-Fi) get
        // their own labels, and 3 (any other connection) keeps the default.
        int type = getWifiType();
        String result = "非wifi";
        if (type == 1) {
            result = "网络不可用";
        } else if (type == 2) {
            result = "wifi";
        }
        BaiduEventHelper.onBaiduEvent(getV(), "network_type", result, true);
        uploadEvent();

    }

    /**
     * Second step of channel resolution: fetches the client's public IP and hands it to
     * checkChannel. A failed request falls back to registering with the current market.
     */
    private void getIp(Context context) {
        Api.getWccService().getIP()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        registerDevice(WccApplication.getContext());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws when "user_ip" is absent, sending control to the
                            // catch and so to registerDevice instead of checkChannel.
                            String ip = jsonObject.getString("user_ip");
                            checkChannel(WccApplication.getContext(), ip);
                        } catch (Exception e) {
                            registerDevice(WccApplication.getContext());
                        }
                    }
                });
    }

    /**
     * Third step: sends device details plus the IP so the server can match the install to a
     * channel. A returned "channel" replaces the stored market and is also set as the push SDK's
     * channel.
     */
    private void checkChannel(Context context, String ip) {
        PushForm pushForm = new PushForm();
        pushForm.download_market = DeviceInfoManager.getMarket(context);
        pushForm.app_version = DeviceInfoManager.getAppVersion(context);
        pushForm.device_type = DeviceInfoManager.getDeviceType();
        pushForm.device_uid = DeviceInfoManager.id(context);
        pushForm.device_name = DeviceInfoManager.getPhoneModel();
        pushForm.device_version = DeviceInfoManager.getPhoneVersion();
        pushForm.ip = ip;
        Api.getService().checkChannel(pushForm)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        registerDevice(WccApplication.getContext());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            JSONObject jsonObject = new JSONObject(result);
                            // If "channel" is missing or the body is not JSON, the exception is
                            // swallowed and the previous market is kept.
                            String market = jsonObject.getString("channel");
                            DeviceInfoManager.setMarket(WccApplication.getContext(), market);
                            JPushInterface.setChannel(WccApplication.getContext(), market);
                        } catch (Exception e) {
                        }
                        // Outside the try, so registration runs whether or not a channel came
                        // back.
                        registerDevice(WccApplication.getContext());
                    }
                });
    }

    /**
     * First step of channel resolution: posts hardware identifiers and phone model and version to
     * the activation endpoint. A non-empty "channel" is stored and the device registered; an empty
     * channel, an unparsable body or a failed request all fall back to getIp.
     */
    private void activate(Context context) {
        String imei = DeviceInfoManager.getImei(context);
        String mac = DeviceInfoManager.getMacAddress(context);
        String phoneModel = DeviceInfoManager.getPhoneModel();
        String phoneVersion = DeviceInfoManager.getPhoneVersion();
        Api.getWccService().activate(0, imei, mac, phoneModel, phoneVersion)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getIp(WccApplication.getContext());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String result = body.string();
                            JSONObject jsonObject = new JSONObject(result);
                            String market = jsonObject.getString("channel");
                            if (!TextUtils.isEmpty(market)) {
                                DeviceInfoManager.setMarket(WccApplication.getContext(), market);
                                registerDevice(WccApplication.getContext());
                            } else {
                                getIp(WccApplication.getContext());
                            }
                        } catch (Exception e) {
                            getIp(WccApplication.getContext());
                        }

                    }
                });
    }

    /**
     * Final step of every channel path: posts device identity, app version name and code, and the
     * current market as both download market and active source. Request failures end the chain
     * silently.
     */
    private void registerDevice(Context context) {
        PushForm pushForm = new PushForm();
        pushForm.device_type = DeviceInfoManager.getDeviceType();
        pushForm.device_uid = DeviceInfoManager.id(context);
        pushForm.app_version = DeviceInfoManager.getAppVersion(context);
        pushForm.start_version = DeviceInfoManager.getAppVersionCode(context);
        pushForm.download_market = DeviceInfoManager.getMarket(context);
        pushForm.active_source = DeviceInfoManager.getMarket(context);
        Api.getService().registerDevice(pushForm)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject response = new JSONObject(body.string());
                            // opt getters default missing keys to "" and 0, so only an explicit
                            // is_newDevice of 1 records the new-device track, tagged with the
                            // server's active_source.
                            String market = response.optString("active_source");
                            int isNew = response.optInt("is_newDevice");
                            if (isNew == 1) {
                                GrowingIOManager.getInstance().saveDeviceTrack(1, market);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }

    /**
     * Uploads queued events: the stored event data is zlib-compressed, Base64-encoded and posted
     * together with the device type as multipart bodies.
     */
    public static void uploadEvent() {
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                String eventData = EventManager.getInstance().getEventData();
                // With no pending data nothing is emitted and the stream just completes, so
                // flatMap never runs and no request is made.
                if (!TextUtils.isEmpty(eventData)) {
                    String base64 = Codec.BASE64.encodeToString(ZlibHelper.compress(eventData.getBytes()));
                    emitter.onNext(base64);

                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<?>>() {
            @Override
            public Publisher<?> apply(String data) throws Exception {
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody dataBody = RequestBody.create(mediaType, data);
                RequestBody devicBody = RequestBody.create(mediaType, DeviceInfoManager.getDeviceType());
                return Api.getWccService().uploadEventData(dataBody, devicBody);
            }
        }).compose(XApi.<Object>getApiTransformer())
                .compose(XApi.<Object>getScheduler())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Only after a successful upload are all stored EventModel rows deleted,
                        // in one transaction; on failure nothing is deleted.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(EventModel.class);
                        realm.commitTransaction();
                        realm.close();
                    }

                    @Override
                    protected void onFail(ApiException e) {
                        XLog.e("onFail");
                    }
                });
    }

    /**
     * Same pipeline as uploadEvent, but for CustomEventManager's page-view data, posted to the
     * page-view endpoint and clearing CustomEvent rows on success.
     */
    public static void uploadPVEvent() {
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                String eventData = CustomEventManager.getInstance().getEventData();
                if (!TextUtils.isEmpty(eventData)) {
                    String base64 = Codec.BASE64.encodeToString(ZlibHelper.compress(eventData.getBytes()));
                    emitter.onNext(base64);
                }
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<?>>() {
            @Override
            public Publisher<?> apply(String data) throws Exception {
                MediaType mediaType = MediaType.parse("multipart/form-data");
                RequestBody dataBody = RequestBody.create(mediaType, data);
                RequestBody devicBody = RequestBody.create(mediaType, DeviceInfoManager.getDeviceType());
                return Api.getWccService().submitPageView(dataBody, devicBody);
            }
        }).compose(XApi.<Object>getApiTransformer())
                .compose(XApi.<Object>getScheduler())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.delete(CustomEvent.class);
                        realm.commitTransaction();
                        realm.close();
                    }

                    @Override
                    protected void onFail(ApiException e) {
                        XLog.e("onFail");
                    }
                });
    }

    /**
     * Runs open(), then initializes ConfigManager. After a successful init the remote app config
     * is fetched, and initConfigData runs whether that fetch succeeds or fails, so a failed fetch
     * does not block launch. Init failure finishes the activity unless it is absent or already
     * finishing.
     */
    public void asyncConfig() {
        open();
        startTime = System.currentTimeMillis();
        ConfigManager.getInstance().init(WccApplication.getContext(), new ConfigManager.InitListener() {
            @Override
            public void success() {
                ConfigManager.getInstance().asyncAppConfigData(new ConfigManager.LoadListener() {
                    @Override
                    public void success() {
                        initConfigData();
                    }


                    @Override
                    public void error(String errorMsg) {
                        initConfigData();
                    }
                });
            }

            @Override
            public void error() {
                if (getV() != null && !getV().isFinishing()) {
                    getV().finish();
                }
            }
        });
    }

    /**
     * Initializes ConfigManager again and on success posts MESSAGE_LAUNCH to the activity's
     * handler after 500 ms, skipping it when the view is gone or finishing. Init errors and
     * exceptions thrown synchronously by init both finish the activity.
     */
    private void initConfigData() {

        try {
            ConfigManager.getInstance().init(WccApplication.getContext(), new ConfigManager.InitListener() {
                @Override
                public void success() {

                    if (getV() == null) {
                        return;
                    }
                    if (getV().isFinishing()) {
                        return;
                    }
                    getV().handler.sendEmptyMessageDelayed(LaunchActivity.MESSAGE_LAUNCH, 500);

                }

                @Override
                public void error() {
                    if (getV() != null && !getV().isFinishing()) {
                        getV().finish();
                    }
                }
            });
        } catch (Exception e) {
            getV().finish();
        }
    }

    /**
     * Returns 1 when there is no active network, 2 for Wi-Fi and 3 for any other connection type.
     * Needs a non-null view to reach the connectivity service.
     */
    public int getWifiType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getV().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return 1;
        } else {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else {
                return 3;
            }
        }
    }
}
