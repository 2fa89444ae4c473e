/*
 * Records app analytics events in the default Realm database and reads them back as JSON.
 * createEvent fills in the time, app, channel and device details and, for a logged-in user, the
 * user details. saveEvent stores a custom event at once. onResume builds a page event that the
 * caller holds until onPause sets its leave time and stores it. getEventData turns every stored
 * row into one JSON array string, and the static helpers gzip or deflate strings and inflate zlib
 * data back. Each database method opens and closes its own Realm instance.
 */
package com.sh.wcc.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.StorageManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventManager {
    /**
     * Shared instance, created by getInstance on its first call. The class keeps no other state,
     * so every method works only through Realm and its own arguments.
     */
    private static EventManager instance;


    /**
     * String labels that callers pass as event codes or object types; none of them is read inside
     * this class. Labels declared without final can be reassigned at runtime.
     */
    public static final String DesignerBrandList = "DesignerBrandList";
    public static final String ChinaProduct = "ChinaProduct";  //国内购
    public static final String AbroadProduct = "AbroadProduct";  //海外购
    public static final String BeautyList = "BeautyList";  //美妆
    public static final String NewVisit = "NewVisit";   //新客引导页
    public static String NewProductList = "NewProductList";   //新品爆款


    public static String Home = "Home";  //首页统计
    public static String Promotion = "Promotion";  //营销推广
    public static String Discovery = "Discovery";
    public static String Product = "Product";
    public static String MyAccount = "MyAccount";  //我的账户

    public static String Popularity = "Popularity";
    public static String Recommend = "Recommend";
    public static String Topic = "Topic";
    public static String WebCelebrity = "WebCelebrity";
    public static String HowToWear = "HowToWear";
    public static String Brand = "Brand";

    public static String BlogList = "BlogList";
    public static String BlogDetail = "BlogDetail";
    public static String BloggerDetail = "BloggerDetail";
    public static String PromotionList = "PromotionList";
    public static String PromotionProductList = "PromotionProductList";
    public static String BuyerShowList = "BuyerShowList";
    public static String BuyerShow = "BuyerShow";
    public static String IndividualBuyerShowList = "IndividualBuyerShowList";
    public static String PublishBuyerShow = "PublishBuyerShow";
    public static String Lottery = "Lottery";
    public static String Search = "Search";
    public static String SearchResult = "SearchResult";

    public static String CategoryList = "CategoryList";
    public static String CategoryProductList = "CategoryProductList";
    public static String CouponList = "CouponList";
    public static String SubChannel = "SubChannel";
    public static String SelectOrderProductList = "SelectOrderProductList";
    public static String OrderDetail = "OrderDetail";
    public static String LogisticTracking = "LogisticTracking";
    public static String MessageCenter = "MessageCenter";
    public static String PointList = "PointList";
    public static String Settings = "Settings";
    public static String AboutUs = "AboutUs";
    public static String Login = "Login";
    public static String SignUp = "SignUp";
    public static String SignUpVerify = "SignUpVerify";
    public static String UserSignIn = "UserSignIn";

    public static String BrandList = "BrandList";
    public static String HotSaleList = "HotSaleList";
    public static String ChannelRecommendList = "ChannelRecommendList";
    public static String ChannelSelectList = "ChannelSelectList";
    public static String SubSideMenuList = "SubSideMenuList";


    public static String Activity = "Activity";
    public static String ActivityList = "ActivityList";
    public static String SideMenuList = "SideMenuList";
    public static String TopicList = "TopicList";
    public static String BloggerList = "BloggerList";
    public static String BloggerHotProductList = "BloggerHotProductList";
    public static String FavoriteBrandList = "FavoriteBrandList";
    public static String FavoriteBloggerList = "FavoriteBloggerList";
    public static String LikedProductList = "LikedProductList";
    public static String RecentViewedProductList = "RecentViewedProductList";
    public static String CartList = "CartList";
    public static String HowToWearList = "HowToWearList";
    public static String CSCenter = "CSCenter";
    public static String ChangePassword = "ChangePassword";
    public static String EditAddress = "EditAddress";
    public static String AddAddress = "AddAddress";
    public static String UpdateNickname = "UpdateNickname";

    public static String AddressList = "AddressList";
    public static String StarTopicList = "StarTopicList";
    public static String WebCelebrityList = "WebCelebrityList";
    public static String MessageTypeList = "MessageTypeList";
    public static String CanceledOrderList = "CanceledOrderList";
    public static String CSSkillGroupList = "CSSkillGroupList";
    public static String PrepaymentOrderList = "PrepaymentOrderList";
    public static String PaidOrderList = "PaidOrderList";
    public static String RefundOrderList = "RefundOrderList";
    public static String StarTopicDetail = "StarTopicDetail";
    public static String StarStyleList = "StarStyleList";
    public static String ChangePasswordVerify = "ChangePasswordVerify";
    public static String FindPassword = "FindPassword";
    public static String FindPasswordVerify = "FindPasswordVerify";
    public static String Checkout = "Checkout";
    public static String PaymentSuccess = "PaymentSuccess";
    public static String RallyCallDetail = "RallyCallDetail";
    public static String DiscountList = "DiscountList";
    public static String AskForRefund = "AskForRefund";

    public static String MainBrandList = "MainBrandList";
    public static String MyProfile = "MyProfile";
    public static String MyCouponList = "MyCouponList";
    public static String AddCoupon = "AddCoupon";

    /**
     * Returns the single shared manager, creating it on the first call and returning that same
     * object on every later call.
     */
    public static EventManager getInstance()
    {
        if (null == instance)
        {
            instance = new EventManager();
        }

        return instance;
    }

    /**
     * Builds an unsaved event holding the fields that every event shares. Enter and leave times
     * come from two separate timestamp calls, so they match or differ only by the time between the
     * calls; page events get their leave_at replaced later in onPause.
     */
    public EventModel createEvent(Context context) {
        EventModel event = new EventModel();
        event.setEnter_at(DateConvertUtils.getTimestamp());
        event.setLeave_at(DateConvertUtils.getTimestamp());
        event.setApp_version(DeviceInfoManager.getAppVersion(context));
        // Concatenating with an empty string turns the version code into text, for example 42
        // becomes "42".
        event.setApp_version_code(DeviceInfoManager.getAppVersionCode(context) + "");
        event.setChannel(DeviceInfoManager.getMarket(context));
        event.setDevice_uuid(DeviceInfoManager.id(context));

        // User fields are filled only for a logged-in user. Otherwise they stay null, and
        // getEventData then leaves those keys out of the JSON.
        if (WccApplication.isLogin()) {
            event.setMagento_user_id(WccApplication.getInstance().getUserInfo().user_id);
            event.setUser_id(StorageManager.getString(context, "wcc_user_id"));
            event.setPhone(WccApplication.getInstance().getUserInfo().mobile);
        }

        // Marks a page event by default; both saveEvent overloads switch this to true.
        event.setIs_custom_event(false);

        return event;
    }

    /**
     * Stores a custom event right away. Because enter_at and leave_at were both set at creation,
     * such an event carries no measured duration.
     */
    public void saveEvent(Context context, String eventCode, String extraInfo){
        EventModel event = createEvent(context);
        event.setEvent_code(eventCode);
        event.setExtra_info(extraInfo);
        event.setIs_custom_event(true);


        saveEventData(event);
    }

    /**
     * Same as the three-argument saveEvent, but also records the id of the object that the event
     * concerns.
     */
    public void saveEvent(Context context, String eventCode, String extraInfo, String objectId){
        EventModel event = createEvent(context);
        event.setEvent_code(eventCode);
        event.setExtra_info(extraInfo);
        event.setObject_id(objectId);
        event.setIs_custom_event(true);


        saveEventData(event);
    }

    /**
     * Starts a page-view event without storing it. The caller must keep the returned model and
     * pass it to onPause, which stores it. The event code is the runtime class name of the
     * context, so every instance of one screen class yields the same code.
     */
    public EventModel onResume(Context context, String objectType, String  source, String id, String extraInfo,  String effectiveAt, String expireAt) {
        EventModel event = createEvent(context);
        String className = context.getClass().getName();
        event.setEvent_code(className);
        event.setObject_id(id);
        // A null or empty objectType falls back to the class name, so object_type is set even when
        // the caller gives no type.
        if (TextUtils.isEmpty(objectType)) {
            event.setObject_type(className);
        } else {
            event.setObject_type(objectType);
        }
        event.setSource(source);
        event.setExtra_info(extraInfo);
        event.setEffective_at(effectiveAt);
        event.setExpire_at(expireAt);



        return event;
    }



    /**
     * Sets the leave time and stores the event, so leave_at minus enter_at is the time spent on
     * the page: 1000 and 6000 give 5000 in the timestamp's units. Passing the same model twice
     * stores two rows, because saveEventData inserts a copy each time rather than updating a row.
     */
    public void onPause(EventModel eventModel) {
        eventModel.setLeave_at(DateConvertUtils.getTimestamp());
        saveEventData(eventModel);
    }

    /**
     * Ignores the context and always returns an empty string.
     */
    public static String getObject_type(Context context) {
        return "";
    }

    /**
     * Serialises every stored event into one JSON array string without deleting any rows. Returns
     * null when the table is empty or when building the JSON throws.
     */
    public String getEventData() {
        Realm realm = Realm.getDefaultInstance();
        try {
        RealmResults<EventModel> events = realm.where(EventModel.class).findAll();
        if (events.isEmpty()) {
            return null;
        }
        try {

            JSONArray ja = new JSONArray();
            // Builds one JSON object per row, with keys matching the model's field names.
            // org.json's put removes a key whose value is null, so unset fields are simply absent.
            for (EventModel item : events) {
                JSONObject obj = new JSONObject();
                obj.put("object_id", item.getObject_id());
                obj.put("object_type", item.getObject_type());
                obj.put("extra_info", item.getExtra_info());
                obj.put("source", item.getSource());
                obj.put("effective_at", item.getEffective_at());
                obj.put("expire_at", item.getExpire_at());
                obj.put("event_code", item.getEvent_code());
                obj.put("user_id", item.getUser_id());
                obj.put("magento_user_id", item.getMagento_user_id());
                obj.put("phone", item.getPhone());
                obj.put("enter_at", item.getEnter_at());
                obj.put("leave_at", item.getLeave_at());
                obj.put("device_type", item.getDevice_type());
                obj.put("channel", item.getChannel());
                obj.put("app_version", item.getApp_version());
                obj.put("app_version_code", item.getApp_version_code());
                obj.put("device_uuid", item.getDevice_uuid());
                // Booleans and the long timestamps are written as JSON values, not as strings.
                obj.put("is_custom_event", item.is_custom_event());

                ja.put(obj);
            }

            return ja.toString();
        }
        catch (Exception e) {

        }
        return null;
        } finally {
            // Closes the Realm on every path, including the early null returns. The results are
            // valid only until this point, which is why the JSON is built inside this block.
            realm.close();
        }
    }

    /**
     * Persists a copy of the given event in its own transaction. The passed object stays
     * unmanaged, so it can still be changed outside a transaction.
     */
    public void saveEventData(EventModel eventModel) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            realm.copyToRealm(eventModel);
            realm.commitTransaction();
        } finally {
            // Reached with an open transaction only if copyToRealm or the commit threw. Rolling
            // back here keeps the Realm from being closed mid-transaction.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Gzips the string's bytes in the platform default charset. Returns null for null or empty
     * input, or when writing fails.
     */
    public static byte[] compressForGzip(String str) {
        if (TextUtils.isEmpty(str)) return null;
        ByteArrayOutputStream bos = null;
        byte[] out = null;
        try {
            bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(str.getBytes());
            // Closing the gzip stream writes its trailer, so the buffer must be read only after
            // this call.
            gzip.close();
            out = bos.toByteArray();
            // Flushing and closing a ByteArrayOutputStream does not change the array already taken
            // from it.
            bos.flush();
            bos.close();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Compresses with zlib-wrapped deflate, the format that decompress expects. A null string
     * throws inside the try, so the method returns null.
     */
    public static byte[] compress(String str) {

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DeflaterOutputStream zOut = new DeflaterOutputStream(out);
            zOut.write(str.getBytes());
            zOut.close();

            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Inflates zlib data made by compress and decodes it with the platform default charset. On
     * malformed data it returns whatever was inflated before the error. A null array throws before
     * the try is reached.
     */
    public static String decompress(byte[] data) {

        Inflater decompressor = new Inflater();

        // Give the decompressor the data to decompress
        decompressor.setInput(data,0,data.length);

        // Collect the decompressed data chunk by chunk, since it is usually larger than the input
        ByteArrayOutputStream result = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];

        // Decompress the data
        try {
            while (!decompressor.finished()) {
                int count = decompressor.inflate(buffer);
                // Stops when no output came and the inflater needs more input or a preset
                // dictionary; without this check, truncated data would keep the loop running
                // forever.
                if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                    break;
                }
                result.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        // Frees the inflater's native memory. It runs after normal completion and after a caught
        // format error.
        decompressor.end();

        // Decode the bytes into a String
        return new String(result.toByteArray());
    }

}
