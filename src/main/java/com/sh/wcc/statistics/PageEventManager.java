/*
 * Records a click on a page resource and uploads it to the app server. saveClickEvent builds a
 * PageEvent and stamps it with the device id, the time and, for a logged-in user, the user id.
 * uploadEvent then turns it into a one-element JSON array, zlib-compresses and Base64-encodes it,
 * and posts it together with the device type. The singleton also remembers the last page_id,
 * resource_id and image_url seen outside ProductDetail, which can be read through its getters or
 * set with setData.
 */
package com.sh.wcc.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.dml.mvp.kit.Codec;
import com.dml.mvp.log.XLog;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.ZlibHelper;
import com.sh.wcc.rest.Api;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class PageEventManager {
    /**
     * Last click context, null until the first click and overwritten by each click whose page_id
     * is not ProductDetail.
     */
    private String page_id;
    private String resource_id;
    private String image_url;
    /**
     * Page id constants; within this class only ProductDetail is checked.
     */
    public static final String Category = "Category";
    public static final String GrouponDetail = "GrouponDetail";
    public static final String Search = "Search";
    public static final String MyAccount = "MyAccount";
    public static final String MyGrouponOrderDetail = "MyGrouponOrderDetail";
    public static final String MyGrouponOrderList = "MyGrouponOrderList";
    public static final String PaySuccess = "PaySuccess";
    public static final String ProductDetail = "ProductDetail";
    private static PageEventManager instance;


    /**
     * Created lazily on the first call, with no synchronization.
     */
    public static PageEventManager getInstance() {
        if (instance == null) {
            instance = new PageEventManager();
        }

        return instance;
    }


    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setData(String page_id, String resoure_id, String image_url) {
        setPage_id(page_id);
        setResource_id(resoure_id);
        setImage_url(image_url);
    }

    public void saveClickEvent(Context context, String page_id, String resoure_id, String image_url, String image_link) {
        // page_id is passed twice, so the event's page_type always equals its page_id.
        saveClickEvent(context, page_id, page_id, resoure_id, image_url, image_link);
    }

    private void saveClickEvent(Context context, String page_id, String page_type, String resoure_id, String image_url, String image_link) {
        PageEvent pageEvent = new PageEvent();
        pageEvent.setPage_id(page_id);
        pageEvent.setPage_type(page_type);
        pageEvent.setResource_id(resoure_id);
        pageEvent.setImage_url(image_url);
        pageEvent.setImage_link(image_link);
        pageEvent.setObject_type(1);
        // Clicks on ProductDetail leave the remembered context unchanged, so it still holds the
        // values from the previous non-detail click.
        if (!ProductDetail.equals(page_id)) {
            setData(page_id, resoure_id, image_url);
        }
        pageEvent.setDevice_uuid(DeviceInfoManager.id(context));
        pageEvent.setCreated_at(DateConvertUtils.getTimestamp());
        // Anonymous users leave user_id null, and getEventData then drops that key from the JSON.
        if (WccApplication.isLogin()) {
            pageEvent.setUser_id(WccApplication.getInstance().getUserInfo().user_id);
        }
        // Each click starts its own upload at once; nothing is batched or queued.
        uploadEvent(pageEvent);
    }

    /**
     * Serializes ten fields into an array holding one object, for example
     * [{"page_id":"Search",...}]; page_type and product_id are not included.
     */
    public String getEventData(PageEvent pageEvent) {
        String result = null;
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("page_id", pageEvent.getPage_id());
            object.put("is_post", pageEvent.isIs_post());
            object.put("user_id", pageEvent.getUser_id());
            object.put("created_at", pageEvent.getCreated_at());
            object.put("resource_id", pageEvent.getResource_id());
            object.put("image_url", pageEvent.getImage_url());
            object.put("image_link", pageEvent.getImage_link());
            object.put("object_type", pageEvent.getObject_type());
            object.put("device_uuid", pageEvent.getDevice_uuid());
            object.put("device_type", pageEvent.getDevice_type());
            array.put(object);
            result = array.toString();
        } catch (Exception e) {
        }
        // Null when building fails, which uploadEvent treats as nothing to send.
        return result;
    }


    public void uploadEvent(final PageEvent pageEvent) {


        // The emitter sends at most one item; with no payload, flatMap makes no request and the
        // stream just completes.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                String post_data = getEventData(pageEvent);
                if (!TextUtils.isEmpty(post_data)) {
                    // The JSON bytes come from getBytes() in the default charset, and the
                    // compressed bytes are Base64-encoded so the body is text.
                    byte[] zip_data = ZlibHelper.compress(post_data.getBytes());
                    emitter.onNext(Codec.BASE64.encodeToString(zip_data));
                }
                emitter.onComplete();

            }
        }, BackpressureStrategy.BUFFER)
                .flatMap(new Function<String, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(String data) throws Exception {

                        // The request carries two multipart/form-data bodies: the encoded event
                        // and the device type string.
                        RequestBody requestBody_page_event = RequestBody.create(MediaType.parse("multipart/form-data"), data);
                        RequestBody requestBody_device_type = RequestBody.create(MediaType.parse("multipart/form-data"), DeviceInfoManager.getDeviceType());
                        return Api.getWccService().submitPageEvent(requestBody_page_event, requestBody_device_type);
                    }
                })
                .compose(XApi.<Object>getApiTransformer())
                .compose(XApi.<Object>getScheduler())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        XLog.e("onNext");
                    }

                    @Override
                    protected void onFail(ApiException error) {
                        XLog.e("onFail");
                    }
                });

    }

}
