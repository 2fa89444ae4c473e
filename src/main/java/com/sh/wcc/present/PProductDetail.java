/*
 * Backs the product detail screen: loads the product detail, the cart badge and recommendations,
 * and sends the rating and product-view records. Each request is bound until the activity's
 * DESTROY event; rating, product-view and cart-count failures are ignored, while detail and
 * recommendation failures reach the user.
 */
package com.sh.wcc.present;

import android.view.View;
import android.widget.TextView;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.DetailBrandResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PProductDetail extends XPresent<ProductDetailActivity> {

    /**
     * The failure's code and message are passed separately so the activity can react to specific
     * codes.
     */
    public void getProductDetail(int productId, int userId, int brandId) {
        Api.getPapiService().getProductDetailResponse(productId, userId, brandId)
                .compose(XApi.<ProductDetail>getApiTransformer())
                .compose(XApi.<ProductDetail>getScheduler())
                .compose(getV().<ProductDetail>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductDetail>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e.getCode(), e.getMessage());
                    }

                    @Override
                    public void onNext(ProductDetail productDetail) {
                        getV().loadSuccess(productDetail);
                    }
                });
    }

    /**
     * Shows the cart badge only when the server's "qty" is above zero; zero or negative hides it.
     */
    public void getCartNumber() {
        Api.getPapiService().getCartNumber()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        super.onNext(body);
                        // A non-JSON body or missing "qty" throws, is caught and leaves the badge
                        // as it was.
                        try {
                            String result = body.string();
                            JSONObject json = new JSONObject(result);
                            int qty = json.getInt("qty");
                            if (qty > 0) {
                                TextView tv_cart_number = getV().tv_cart_number;
                                tv_cart_number.setVisibility(View.VISIBLE);
                                // Reports the same visibility change to the auto-tracking agent,
                                // matching each setVisibility call.
                                VdsAgent.onSetViewVisibility(tv_cart_number, View.VISIBLE);
                            } else {
                                TextView tv_cart_number = getV().tv_cart_number;
                                tv_cart_number.setVisibility(View.GONE);
                                VdsAgent.onSetViewVisibility(tv_cart_number, View.GONE);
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
     * Sends a rating point only for a logged-in user and once productDetail is set; otherwise it
     * returns without a request.
     */
    public void updateRatingData(int point) {
        if (!WccApplication.isLogin()) {
            return;
        }
        if (getV().productDetail == null) {
            return;
        }
        String userID = WccApplication.getInstance().getUserInfo().user_id;
        String productID = String.valueOf(getV().productDetail.getProduct_id());
        // The product's category id is sent as openFrom and its brand id as openID; the response
        // and any failure are ignored.
        String openFrom = getV().productDetail.category_id;
        String openID = String.valueOf(getV().productDetail.getBrand_id());
        Api.getWccService().updateRatingData(userID, productID, openFrom, openID, point)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                    }

                    @Override
                    protected void onFail(ApiException e) {
                    }
                });
    }

    /**
     * Records that the product was viewed; failures are ignored.
     */
    public void addProductViewed(int productId) {
        Api.getPapiService().addProductView(productId)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }

    /**
     * Loads recommendations for the product; a failure shows its message as a toast, and a null
     * response leaves the activity's data untouched.
     */
    public void getRecommendList(int productId) {
        Api.getPapiService().getDetailRecommend(productId)
                .compose(XApi.<DetailBrandResponse>getApiTransformer())
                .compose(XApi.<DetailBrandResponse>getScheduler())
                .compose(getV().<DetailBrandResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<DetailBrandResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        Utils.showToast(getV(), e.getMessage());
                    }

                    @Override
                    public void onNext(DetailBrandResponse detailBrandResponse) {
                        super.onNext(detailBrandResponse);
                        if (detailBrandResponse != null) {
                            getV().setDetailBrandResponse(detailBrandResponse);
                        }
                    }
                });
    }
}
