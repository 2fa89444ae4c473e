/*
 * Tracks page visits. onResume builds an unsaved CustomEvent stamped with the current time and
 * device details, and the caller holds it while the page is shown. onPause then restamps the leave
 * time and stores a copy in the default Realm. getEventData reads every stored event into a JSON
 * array string, and compress deflates a string to bytes. Nothing is stored until onPause, so each
 * onResume must be paired with an onPause on the same object.
 */
package com.sh.wcc.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.DeviceInfoManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomEventManager {
    /**
     * Created lazily on the first getInstance call and shared afterwards; it holds no other state.
     */
    private static CustomEventManager instance;
    public static CustomEventManager getInstance(){
        if(instance == null){
            instance = new CustomEventManager();
        }
        return instance;
    }


    /**
     * user_id stays null when nobody is logged in, and getEventData then leaves that key out,
     * since JSONObject.put with a null value removes the key.
     */
    public CustomEvent createEvent(Context context){
        CustomEvent event = new CustomEvent();
        event.setEnter_at(DateConvertUtils.getTimestamp());
        event.setLeave_at(DateConvertUtils.getTimestamp());
        event.setApp_version(DeviceInfoManager.getAppVersion(context));
        event.setApp_version_code(DeviceInfoManager.getAppVersionCode(context)+"");
        event.setChannel(DeviceInfoManager.getMarket(context));
        event.setDevice_uuid(DeviceInfoManager.id(context));
        event.setDevice_model(DeviceInfoManager.getPhoneModel());

        if(WccApplication.isLogin()){
            event.setUser_id(WccApplication.getInstance().getUserInfo().user_id);
        }
        return event;
    }

    public CustomEvent onResume(Context context, String pageId, boolean isPost){
        CustomEvent event = onResume(context, pageId);
        event.setIs_post(isPost);
        return event;
    }

    /**
     * A null or empty pageId falls back to the context's fully qualified class name, so an
     * Activity passed as context labels the event with its own class.
     */
    public CustomEvent onResume(Context context, String pageId){
        CustomEvent event = createEvent(context);
        String className = context.getClass().getName();
        if(TextUtils.isEmpty(pageId)){
            event.setPage_id(className);
        }else {
            event.setPage_id(pageId);
        }

        return event;
    }

    /**
     * Delegates to the two-argument form first so the page id fallback still applies, then sets
     * the extra field.
     */
    public CustomEvent onResume(Context context, String pageId, String objectId){
        CustomEvent event = onResume(context, pageId);
        event.setObject_id(objectId);
        return event;
    }

    public CustomEvent onResume(Context context, String pageId, boolean isPost, String objectId){
        CustomEvent event = onResume(context, pageId);
        event.setObject_id(objectId);
        event.setIs_post(isPost);
        return event;
    }

    /**
     * leave_at must be set before saving because the stored copy is detached from this object;
     * calling onPause twice on one event stores two rows, since copyToRealm inserts a new copy
     * each time.
     */
    public void onPause(CustomEvent event){
        event.setLeave_at(DateConvertUtils.getTimestamp());
        saveEventData(event);

    }

    /**
     * Returns null when no events are stored or building the JSON throws; rows are read but not
     * deleted, so each call includes every event saved so far.
     */
    public String getEventData(){
        Realm realm = Realm.getDefaultInstance();
        try {
        RealmResults<CustomEvent> events = realm.where(CustomEvent.class).findAll();

        if(!events.isEmpty()){
            try {
                JSONArray datas = new JSONArray();
                for(CustomEvent event : events){
                    JSONObject data = new JSONObject();
                    data.put("page_id", event.getPage_id());
                    data.put("object_id", event.getObject_id());
                    data.put("is_post", event.isIs_post());
                    data.put("user_id", event.getUser_id());
                    data.put("enter_at", event.getEnter_at());
                    data.put("leave_at", event.getLeave_at());
                    data.put("device_type", event.getDevice_type());
                    data.put("device_type", event.getDevice_type());
                    data.put("channel", event.getChannel());
                    data.put("app_version", event.getApp_version());
                    data.put("app_version_code", event.getApp_version_code());
                    data.put("device_uuid", event.getDevice_uuid());
                    data.put("device_model", event.getDevice_model());
                    datas.put(data);
                }

                // The string is built before the finally block closes the Realm, because
                // RealmResults and their objects cannot be read after close.
                return datas.toString();
            }catch (Exception e){

            }
        }
        return null;
        } finally {
            realm.close();
        }
    }

    public void saveEventData( CustomEvent event ){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealm(event);
            realm.commitTransaction();
        } finally {
            // A transaction is still open here only if copyToRealm or commit threw; cancelling
            // rolls back the partial write so the Realm can be closed.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Produces zlib-format DEFLATE bytes of the string in the platform default charset; closing
     * the deflater before toByteArray flushes the final block and trailer. Any exception,
     * including one from a null str, yields null.
     */
    public static byte[] compress(String str) {
        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DeflaterOutputStream zOut = new DeflaterOutputStream(out);
            zOut.write(str.getBytes());
            zOut.close();
            return out.toByteArray();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
