/*
 * Drives the network work behind the checkout screen: loading the checkout summary, applying or
 * removing points and coupons, updating the payer, saving the order, and reporting the ordered
 * items for ratings. Most methods first show a progress indicator or loading page on the
 * CheckoutActivity view. They then send one request through the shared API transformer, scheduler
 * and lifecycle binding, and hand the result back to view callbacks. checkout chains into
 * getPoints once the summary arrives, and saveOrder ends by passing the new order ids to the
 * view's payment call. Most failures dismiss the progress and show the server message as a toast.
 */
package com.sh.wcc.present;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.checkout.ApplyOrCancelPointResponse;
import com.sh.wcc.rest.model.checkout.CheckoutForm;
import com.sh.wcc.rest.model.checkout.CheckoutPointInfo;
import com.sh.wcc.rest.model.checkout.CheckoutProduct;
import com.sh.wcc.rest.model.checkout.CheckoutResponse;
import com.sh.wcc.rest.model.checkout.SaveCheckoutResponse;
import com.sh.wcc.rest.model.coupon.ApplyOrCancelCouponResponse;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.order.OrderDetailActivity;

import java.util.List;

import okhttp3.ResponseBody;

public class PCheckout extends XPresent<CheckoutActivity> {

    /**
     * Saves the order and then starts payment. The view's checkout button is re-enabled in both
     * outcomes, so a failed save can be retried from the screen.
     */
    public void saveOrder(CheckoutForm checkoutForm, int productType, int value) {
        getV().showProgress();
        // The query depends on productType. For 2 (group buy), a positive value joins an existing
        // group and is sent as groupon_id, while zero or less opens a new group with type_tag
        // only. Types 3 and 4 add only type_tag, and any other type sends no query. For example,
        // productType 2 with value 5 gives .../saveOrder?type_tag=X&groupon_id=5, where X is
        // Utils.returnProductType(2).
        String url = Api.getEndPoint() + "/u/v1/checkout/cart/saveOrder";
        if (productType == 2) {  // 团购
            if (value > 0) { // 参团
                url += "?type_tag=" + Utils.returnProductType(productType) + "&groupon_id=" + value;
            } else { // 开团
                url += "?type_tag=" + Utils.returnProductType(productType);
            }
        } else if (productType == 3) {
            url = url + "?type_tag=" + Utils.returnProductType(productType);
        } else if (productType == 4) { // 砍价
            url = url + "?type_tag=" + Utils.returnProductType(productType);
        }

        // Same composition as the other requests here: API transformer, then scheduler, then
        // binding to the activity lifecycle.
        Api.getService().saveCheckout(url, checkoutForm).compose(XApi.<SaveCheckoutResponse>getApiTransformer())
                .compose(XApi.<SaveCheckoutResponse>getScheduler())
                .compose(getV().<SaveCheckoutResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<SaveCheckoutResponse>() {

                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        getV().mCheckoutButton.setEnabled(true);
                        // For code "700" the error message is used as an order id.
                        // OrderDetailActivity opens with it under intent_order_id and the checkout
                        // screen finishes, with no toast shown.
                        if ("700".equals(e.getCode())) {
                            Intent intent = new Intent(getV(), OrderDetailActivity.class);
                            intent.putExtra("intent_order_id", e.getMessage());
                            getV().startActivity(intent);
                            getV().finish();
                        } else {
                            Utils.showToast(getV(), e.getMessage());
                            // The failure event is wrapped so that an exception while building its
                            // label, for example from the user info lookup, cannot escape the
                            // callback after the toast has already been shown.
                            try {
                                BaiduEventHelper.onBaiduEvent(getV(), "checkout_save_failure", WccApplication.getInstance().getUserInfo().user_id + "-" + e.getMessage(), true);
                            } catch (Exception ex) {
                            }
                        }
                    }

                    @Override
                    public void onNext(SaveCheckoutResponse saveCheckoutResponse) {
                        // All success steps share one try, so an exception at any step skips the
                        // remaining ones, including the payment call, and is only printed.
                        try {
                            getV().dismissProgress();
                            // The response is kept on the view before payment starts so that view
                            // code can read the saved order afterwards.
                            getV().saveCheckoutResponse = saveCheckoutResponse;
                            getV().mCheckoutButton.setEnabled(true);
                            BaiduEventHelper.onBaiduEvent(getV(), "checkout_save_success", true);

                            /** growingio sdk 统计 */
                            getV().saveGrowIoTrackClick();
                            // Tracking uses order data held on WccApplication (payOrderSuccessJson
                            // and paySku) and runs before the cart flag and the payment call.
                            GrowingIOManager.getInstance().saveTrackSaveOrder(GrowingIOManager.payOrder, WccApplication.payOrderSuccessJson);
                            WccApplication.getInstance().growingioPaySku(GrowingIOManager.paySku);

                            // Marks the cart for automatic refresh. The next step launches payment
                            // with both order_id and real_order_id from the saved response.
                            WccApplication.getInstance().setNeedAutoRefreshCart(true);
                            /** 发起支付 */
                            getV().callPayment(saveCheckoutResponse.order_id, saveCheckoutResponse.real_order_id);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads the checkout summary. With a non-empty address_id it uses a progress dialog, and a
     * failure toasts and closes the screen. With an empty one it uses the full loading page, whose
     * error state offers a retry.
     */
    public void checkout(final String address_id, final int product_type, final int bargin_id) {
        if(!TextUtils.isEmpty(address_id)){
            getV().showProgress();
        }else {
            getV().startLoading();
        }
        String device = DeviceInfoManager.getDeviceType();
        // Product type 4 (bargain) uses its own endpoint, which takes bargin_id. Every other type
        // goes through checkout with the mapped product type and does not send bargin_id.
        if(product_type == 4){
            Api.getPapiService().checkoutKanjia(device, address_id, bargin_id).compose(XApi.<CheckoutResponse>getApiTransformer())
                    .compose(XApi.<CheckoutResponse>getScheduler())
                    .compose(getV().<CheckoutResponse>bindToLifecycle())
                    .subscribe(new ApiSubscriber<CheckoutResponse>() {
                        @Override
                        protected void onFail(ApiException e) {
                            if(!TextUtils.isEmpty(address_id)) {
                                getV().dismissProgress();
                                Utils.showToast(getV(), e.getMessage());
                                getV().finish();
                            }else {
                                // The retry listener captures the same address_id, product_type
                                // and bargin_id, so a retry repeats the exact request, including
                                // the branch it took.
                                getV().stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 重试
                                        checkout(address_id, product_type, bargin_id);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(CheckoutResponse checkoutResponse) {
                            if(!TextUtils.isEmpty(address_id)) {
                                getV().dismissProgress();
                            }else {
                                getV().stopLoading();
                            }
                            // The summary reaches the view first. Points are requested only after
                            // a successful summary load, never after a failure.
                            getV().checkoutSuccess(checkoutResponse);
                            getPoints(product_type);
                        }
                    });
        }else {
            Api.getPapiService().checkout(device, address_id, Utils.returnProductType(product_type))
                    .compose(XApi.<CheckoutResponse>getApiTransformer())
                    .compose(XApi.<CheckoutResponse>getScheduler())
                    .compose(getV().<CheckoutResponse>bindToLifecycle())
                    .subscribe(new ApiSubscriber<CheckoutResponse>() {

                        @Override
                        protected void onFail(ApiException e) {
                            if(!TextUtils.isEmpty(address_id)) {
                                getV().dismissProgress();
                                Utils.showToast(getV(), e.getMessage());
                                getV().finish();
                            }else {
                                getV().stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 重试
                                        checkout(address_id, product_type, bargin_id);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(CheckoutResponse checkoutResponse) {
                            if(!TextUtils.isEmpty(address_id)) {
                                getV().dismissProgress();
                            }else {
                                getV().stopLoading();
                            }
                            // Same order as the bargain branch: the summary goes to the view
                            // first, then the points request follows.
                            getV().checkoutSuccess(checkoutResponse);
                            getPoints(product_type);
                        }
                    });
        }
    }

    /**
     * Fetches used and total points for the product type and passes both to the view. A failure
     * shows nothing and leaves the points view as it was.
     */
    public void getPoints(int product_type){
        Api.getPapiService().getPoints(Utils.returnProductType(product_type))
                .compose(XApi.<CheckoutPointInfo>getApiTransformer())
                .compose(XApi.<CheckoutPointInfo>getScheduler())
                .compose(getV().<CheckoutPointInfo>bindToLifecycle())
                .subscribe(new ApiSubscriber<CheckoutPointInfo>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }

                    @Override
                    public void onNext(CheckoutPointInfo pointInfo) {
                        getV().updatePointView(pointInfo.used_points,pointInfo.total_points);
                    }
                });
    }

    /**
     * Applies the given number of points. The response carries new totals, used and total points,
     * and points-earn info, all of which are pushed to the view.
     */
    public void usePoint(int point, int product_type){
        getV().showProgress();
        Api.getService().applyPoint(point,Utils.returnProductType(product_type)).compose(XApi.<ApplyOrCancelPointResponse>getApiTransformer())
                .compose(XApi.<ApplyOrCancelPointResponse>getScheduler())
                .compose(getV().<ApplyOrCancelPointResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ApplyOrCancelPointResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyOrCancelPointResponse applyOrCancelPointResponse) {
                        getV().dismissProgress();
                        getV().updateTotalsAndPoint(applyOrCancelPointResponse,applyOrCancelPointResponse.used_points,applyOrCancelPointResponse.total_points);
                        getV().initPointsEarnInfo(applyOrCancelPointResponse.points_earn_info);
                    }
                });
    }

    /**
     * Removes applied points and updates the view from the response exactly as usePoint does, so
     * both share one view update path.
     */
    public void unusePoint(int product_type){
        getV().showProgress();
        Api.getService().cancelPoint(Utils.returnProductType(product_type)).compose(XApi.<ApplyOrCancelPointResponse>getApiTransformer())
                .compose(XApi.<ApplyOrCancelPointResponse>getScheduler())
                .compose(getV().<ApplyOrCancelPointResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ApplyOrCancelPointResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyOrCancelPointResponse applyOrCancelPointResponse) {
                        getV().dismissProgress();
                        getV().updateTotalsAndPoint(applyOrCancelPointResponse,applyOrCancelPointResponse.used_points,applyOrCancelPointResponse.total_points);
                        getV().initPointsEarnInfo(applyOrCancelPointResponse.points_earn_info);

                    }
                });
    }


    /**
     * coupon is final because the success callback passes it to updateTotalsAndCoupon as the
     * applied coupon. Only its coupon_code is sent to the server.
     */
    public void useCoupon(final Coupon coupon, int product_type){
        getV().showProgress();
        Api.getPapiService().applyCoupon(coupon.coupon_code,Utils.returnProductType(product_type)).compose(XApi.<ApplyOrCancelCouponResponse>getApiTransformer())
                .compose(XApi.<ApplyOrCancelCouponResponse>getScheduler())
                .compose(getV().<ApplyOrCancelCouponResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ApplyOrCancelCouponResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyOrCancelCouponResponse applyOrCancelCouponResponse) {
                        getV().dismissProgress();
                        getV().updateTotalsAndCoupon(applyOrCancelCouponResponse,coupon);
                        getV().initPointsEarnInfo(applyOrCancelCouponResponse.points_earn_info);
                    }
                });
    }

    /**
     * Cancels the coupon. Passing null to updateTotalsAndCoupon instead of a coupon is the only
     * way removal differs from useCoupon on the view side.
     */
    public void unuseCoupon(int product_type){
        getV().showProgress();
        Api.getPapiService().cancelCoupon(Utils.returnProductType(product_type)).compose(XApi.<ApplyOrCancelCouponResponse>getApiTransformer())
                .compose(XApi.<ApplyOrCancelCouponResponse>getScheduler())
                .compose(getV().<ApplyOrCancelCouponResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ApplyOrCancelCouponResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(ApplyOrCancelCouponResponse applyOrCancelCouponResponse) {
                        getV().dismissProgress();
                        getV().updateTotalsAndCoupon(applyOrCancelCouponResponse,null);
                        getV().initPointsEarnInfo(applyOrCancelCouponResponse.points_earn_info);
                    }
                });
    }

    /**
     * Sends the payer record for payer_id. On success the returned PayerItem is not used and only
     * the progress is dismissed.
     */
    public void updatePayer(String payer_id,PayerItem payer){
        getV().showProgress();
        Api.getPapiService().updatePayer(payer_id,payer).compose(XApi.<PayerItem>getApiTransformer())
                .compose(XApi.<PayerItem>getScheduler())
                .compose(getV().<PayerItem>bindToLifecycle())
                .subscribe(new ApiSubscriber<PayerItem>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(PayerItem payerItem) {
                        getV().dismissProgress();
                    }
                });
    }

    /**
     * Reports the checkout's product, category and brand ids to the rating service as comma-joined
     * lists. It returns early when the user is not logged in, the view has no checkout response
     * yet, or there are no items.
     */
    public void updateRatingData() {
        if(!WccApplication.isLogin()){
            return;
        }
        if(getV().mCheckoutResponse == null){
            return;
        }
        String userId = WccApplication.getInstance().getUserInfo().user_id;
        String to_id = "";
        String cat_id = "";
        String brand_id = "";
        List<CheckoutProduct>  items = getV().mCheckoutResponse.items;
        if (items == null || items.isEmpty()) {
            return;
        }
        // Joins values with commas and no trailing one: items with product_id 11 and 12 give to_id
        // "11,12". cat_id and brand_id are built in the same item order, so positions line up
        // across the three lists.
        for (int i = 0; i < items.size(); i++) {
            CheckoutProduct item = items.get(i);
            if (i == items.size() - 1) {
                to_id += item.product_id;
                cat_id += item.current_category;
                brand_id += item.brand_id;
            } else {
                to_id += item.product_id + ",";
                cat_id += item.current_category + ",";
                brand_id += item.brand_id + ",";
            }
        }
        // Nothing is sent if any of the three joined lists ended up empty.
        if(TextUtils.isEmpty(to_id)){
            return;
        }
        if(TextUtils.isEmpty(cat_id)){
            return;
        }
        if(TextUtils.isEmpty(brand_id)){
            return;
        }
        // This request is not bound to the view lifecycle, and its failure is ignored.
        Api.getWccService().updateRatingData(userId,to_id,cat_id,brand_id,2)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                    }
                });

    }
}
