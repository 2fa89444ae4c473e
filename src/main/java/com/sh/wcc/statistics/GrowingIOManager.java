/*
 * Sends analytics data to the GrowingIO SDK through one lazily created singleton. Each method
 * fetches GrowingIO.getInstance() and, in most cases, packs its arguments into a JSONObject under
 * fixed keys before passing it to setEvar, setPeopleVariable, setPageVariable or track. The public
 * strings supply the evar keys and event names that callers pass in as actionName. Apart from the
 * singleton, no state is kept between calls, so the methods can be called in any order. When a
 * payload can't be built, the exception is printed and that event is not sent.
 */
package com.sh.wcc.statistics;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowingIOManager {

    /**
     * Built on the first getInstance call and reused after that; it is the only state the class
     * holds.
     */
    private static GrowingIOManager instance;

    /**
     * The first call creates the instance and every later call returns the same object; the null
     * check and the assignment are not synchronized.
     */
    public static GrowingIOManager getInstance() {
        if (instance == null) {
            instance = new GrowingIOManager();
        }

        return instance;
    }

    /**
     * Evar keys: saveEnterNavigationEvar writes pageEvar and homeResourcesEvar, and
     * savePeopleVariable writes the four user keys below.
     */
    public static final String pageEvar = "pageEvar";
    public static final String homeResourcesEvar = "homeResourcesEvar";
    public static final String USERLEVEL = "userLevel";
    public static final String GENDER = "gender";
    public static final String AGE = "age";
    public static final String ISNEWUSER = "isNewUser";
    /**
     * Event names that callers pass as actionName to the track methods that take one; unlike the
     * keys above, most of these are not final.
     */
    public static String homeResourcesClick = "homeResourcesClick";
    public static String searchKeyClick = "searchKeyClick";
    public static String Search = "搜索";
    public static String categoryItemClick = "categoryItemClick";
    public static String productDetailView = "productDetailView";
    public static String clickAddToCart = "clickAddToCart";
    public static String clickCheckOut = "clickCheckOut";
    public static String paySku = "paySku";
    public static String payOrder = "payOrder";
    public static String searchResultClickProduct = "searchResultClickProduct";
    public static final String clickLikeProduct = "clickLikeProduct";
    public static final String clickUnLickProduct = "clickUnLickProduct";
    public static String payOrderSuccess = "payOrderSuccess";
    public static String paySkuSuccess = "paySkuSuccess";
    public static final String SEARCHKEYEVAR = "searchKeyEvar";
    public static String promotionDetailView = "promotionDetailView";
    public static String brandDetailView = "brandDetailView";

    /**
     * Sets a single evar pair directly, without a JSON wrapper; pass one of the evar key constants
     * as key.
     */
    public void saveEvar(String key, String value) {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setEvar(key, value);
    }

    //页面上的变量
    public void saveEnterNavigationEvar(String pageName, String resourcesCode, String pageOptEvar) {
        GrowingIO growingIO = GrowingIO.getInstance();
        // The three navigation values go into one object so they are applied in a single setEvar
        // call; the shortcut key is a literal, not a constant.
        JSONObject enterNavigationJsonObject = new JSONObject();
        try {
            // A null pageName, resourcesCode or pageOptEvar leaves its key out, because
            // JSONObject.put with a null value removes the mapping; the same holds for every
            // payload in this class.
            enterNavigationJsonObject.put(pageEvar, pageName);
            enterNavigationJsonObject.put(homeResourcesEvar, resourcesCode);
            enterNavigationJsonObject.put("shortcutEvar", pageOptEvar);
            growingIO.setEvar(enterNavigationJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存用户id
    public void saveUersid(String user_id) {
        GrowingIO growingIO = GrowingIO.getInstance();
        // Later GrowingIO data can be tied to this id until clearUersid removes it.
        growingIO.setUserId(user_id);
    }

    //清除USERID
    public void clearUersid() {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.clearUserId();
    }

    //保存设备信息和推广信息
    public void saveDeviceTrack(int siteId, String campaignTitle) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject deviceJsonObject = new JSONObject();
        try {
            // Sent as the "active" event, with the site id as a number and the campaign title as
            // text.
            deviceJsonObject.put("activeDevice", siteId);
            deviceJsonObject.put("activeSource", campaignTitle);
            growingIO.track("active", deviceJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存用户信息
    public void savePeopleVariable(String userLevel, String userGender, String age, int is_new_user) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject userJsonObject = new JSONObject();
        try {
            userJsonObject.put(USERLEVEL, userLevel);
            userJsonObject.put(GENDER, userGender);
            userJsonObject.put(AGE, age);
            // The new-user flag is stored as an int, for example 1 or 0, not as a boolean.
            userJsonObject.put(ISNEWUSER, is_new_user);
            // All four user fields are set in one setPeopleVariable call, so a null argument drops
            // only its own key.
            growingIO.setPeopleVariable(userJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存注册的信息
    public void saveTrackIsNewUser() {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            // A fixed count of 1 per call, so each registration adds exactly one to registerQty.
            trackjson.put("registerQty", 1);
            growingIO.track("registerSuccess", trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存首页的产品点击事件
    public void saveTrackOnClick(String brand, String productName, int productID, String homeResourcesName, String pageName) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("brandName", brand);
            trackjson.put("productName", productName);
            trackjson.put("productId", productID);
            trackjson.put("resourcesName", homeResourcesName);
            // The resourcesCode key receives the pageName argument.
            trackjson.put("resourcesCode", pageName);
            growingIO.track("homeClickProduct", trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存产品详情点击左上角的退出事件
    public void saveTrackOnBackClick(String productName, int productId) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("productName", productName);
            trackjson.put("productId", productId);
            growingIO.track("productExit", trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存分类产品点击事件
    public void saveTrackCategoryOnClick(String categoryName, int categoryId, String productBrand, String productName, int productId) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("categoryName", categoryName);
            trackjson.put("categoryId", categoryId);
            trackjson.put("brandName", productBrand);
            trackjson.put("productName", productName);
            trackjson.put("productId", productId);
            growingIO.track("categoryListClickProduct", trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存搜索首或者搜索结果的事件事件
    public void saveTrackSearchOnClick(String actionName, String productBrand, int productId, String productName, String searchKey) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("brandName", productBrand);
            trackjson.put("productName", productName);
            trackjson.put("productId", productId);
            trackjson.put("searchKey", searchKey);
            // The event name comes from the caller, for example searchKeyClick or
            // searchResultClickProduct.
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存产品详情的事件
    public void saveTrackProductDetail(String actionName, String categoryName, String categoryId, String productBrand, int productId, String produtName, String sku, String productOption, int qty, double price) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            // Category name and id are optional: TextUtils.isEmpty treats both null and "" as
            // missing, so the key is left out.
            if (!TextUtils.isEmpty(categoryName)) {
                trackjson.put("categoryName", categoryName);
            }


            if (!TextUtils.isEmpty(categoryId)) {
                trackjson.put("categoryId", categoryId);
            }

            trackjson.put("brandName", productBrand);
            trackjson.put("productName", produtName);
            trackjson.put("productId", productId);
            // Brand, name, id and sku are always written, though a null string among them still
            // drops out through put.
            trackjson.put("sku", sku);

            if (!TextUtils.isEmpty(productOption)) {
                trackjson.put("productOption", productOption);
            }


            // qty and price are sent only when positive. For example, qty 0 and price 0.0 add
            // neither, while qty 2 and price 59.9 add both.
            if (qty > 0) {
                trackjson.put("qty", qty);
            }

            // A NaN price fails this test and is skipped; a positive infinite price passes, makes
            // put throw JSONException, and the whole event is dropped.
            if (price > 0) {
                trackjson.put("price", price);
            }


            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存订单的事件
    public void saveTrackSaveOrder(String actionName, String orderId, String payMethod, double orderTotalPrice, double deductionGmv, String userLevel, double gmv) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            // The amounts are doubles, so a NaN or infinite totalAmount, payAmount or gmv makes
            // put throw and the order event is not sent.
            trackjson.put("orderId", orderId);
            trackjson.put("payMethod", payMethod);
            trackjson.put("totalAmount", orderTotalPrice);
            trackjson.put("payAmount", deductionGmv);
            trackjson.put("gmv", gmv);
            trackjson.put("userLevel", userLevel);
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //保存订单的事件
    public void saveTrackSaveOrder(String actionName, JSONObject order) {
        GrowingIO growingIO = GrowingIO.getInstance();
        try {
            // The prebuilt payload is sent as it is, a null order sends nothing, and any exception
            // from track is caught and printed.
            if (order != null) {
                growingIO.track(actionName, order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveTrackhomeResources(String actionName, String resoursesName, String resoursesCode, String resoursesMark) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("resourcesName", resoursesName);
            trackjson.put("resourcesCode", resoursesCode);
            // The resoursesMark argument travels under the resourcesContent key.
            trackjson.put("resourcesContent", resoursesMark);
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveTrackSearchKey(String actionName, String searchKey) {
        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            // A null searchKey sends the event with an empty payload.
            trackjson.put("searchKey", searchKey);
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveTrackCategory(String actionName, String cateGoryName, String cateGoryId) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("categoryName", cateGoryName);
            // Here the category id is a string, while saveTrackCategoryOnClick sends an int.
            trackjson.put("categoryId", cateGoryId);
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveTrackpromotionDetail(String actionName, String promotionId, String promotionName) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("promotionId", promotionId);
            trackjson.put("promotionName", promotionName);
            // The promotion id and name are sent as strings under the caller's event name, for
            // example promotionDetailView.
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveTrackBrandDetail(String actionName, String brandId, String brandName) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("brandId", brandId);
            trackjson.put("brandName", brandName);
            // The brand id and name are sent as strings under the caller's event name, for example
            // brandDetailView.
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void saveTrackLikeProduct(String actionName, String productName, int productId) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("productName", productName);
            trackjson.put("productId", productId);
            // The event name separates like from unlike, for example clickLikeProduct or
            // clickUnLickProduct.
            growingIO.track(actionName, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void savePageVariable(Activity activity, String pageName) {
        // Attaches only pageName to this Activity, using the single key/value overload of
        // setPageVariable.
        GrowingIO.getInstance().setPageVariable(activity, "pageName", pageName);
    }


    public void savePageVariable(Fragment fragment, String pageName) {
        // The same as the Activity form, but for a support-library Fragment.
        GrowingIO.getInstance().setPageVariable(fragment, "pageName", pageName);
    }

    public void savePageVariable(Activity activity, String pageName, String name, String id) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            // The four-argument forms set pageName, name and id in one call; a null name or id
            // drops only that key.
            trackjson.put("pageName", pageName);
            trackjson.put("name", name);
            trackjson.put("id", id);
            growingIO.setPageVariable(activity, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void savePageVariable(Fragment fragment, String pageName, String name, String id) {

        GrowingIO growingIO = GrowingIO.getInstance();
        JSONObject trackjson = new JSONObject();
        try {
            trackjson.put("pageName", pageName);
            trackjson.put("name", name);
            trackjson.put("id", id);
            growingIO.setPageVariable(fragment, trackjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
