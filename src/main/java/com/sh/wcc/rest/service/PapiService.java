/*
 * Declares the shop backend's HTTP endpoints as a Retrofit interface, one method per request,
 * covering login, addresses, points, coupons, cart, checkout, orders, payers, brands, reviews,
 * buyer shows, sign-in and product detail. Each method binds its arguments to a URL path segment,
 * query key, serialized body or multipart part. Each method returns an RxJava Flowable, so the
 * request is issued when a subscriber arrives, not when the method is called. Typed results are
 * produced by whatever converter the Retrofit instance was built with, while ResponseBody methods
 * hand back the raw payload for the caller to parse. The interface holds no state and makes no
 * call depend on another; any ordering lives with the callers.
 */
package com.sh.wcc.rest.service;

import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.Point.PointResponse;
import com.sh.wcc.rest.model.Point.WPointResponse;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.rest.model.brand.AllProductResponse;
import com.sh.wcc.rest.model.brand.BrandsResponse;
import com.sh.wcc.rest.model.brand.FollowBrandResponse;
import com.sh.wcc.rest.model.buyer.BuyerCommentResponse;
import com.sh.wcc.rest.model.buyer.BuyerDetailResponse;
import com.sh.wcc.rest.model.buyer.BuyerInformationResponse;
import com.sh.wcc.rest.model.buyer.BuyerResponse;
import com.sh.wcc.rest.model.buyer.LikeShareResponse;
import com.sh.wcc.rest.model.buyer.SendBuyerResponse;
import com.sh.wcc.rest.model.cart.CartDeleteItemsResponse;
import com.sh.wcc.rest.model.cart.CartFavoriteRequest;
import com.sh.wcc.rest.model.cart.CartItemPromotionResponse;
import com.sh.wcc.rest.model.cart.CartSelectedResponse;
import com.sh.wcc.rest.model.cart.CartUpdateRequest;
import com.sh.wcc.rest.model.cart.CartUpdateResponse;
import com.sh.wcc.rest.model.cart.CartsResponse;
import com.sh.wcc.rest.model.cart.CheckInstantlyItem;
import com.sh.wcc.rest.model.checkout.CheckoutPointInfo;
import com.sh.wcc.rest.model.checkout.CheckoutResponse;
import com.sh.wcc.rest.model.checkout.CheckstandResponse;
import com.sh.wcc.rest.model.checkout.SkuItem;
import com.sh.wcc.rest.model.coupon.ApplyOrCancelCouponResponse;
import com.sh.wcc.rest.model.coupon.Coupon;
import com.sh.wcc.rest.model.coupon.CouponForm;
import com.sh.wcc.rest.model.customer.AllowanceResponse;
import com.sh.wcc.rest.model.customer.GiftCardResponse;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.group.GroupCheckoutPayResponse;
import com.sh.wcc.rest.model.group.GroupbuyDetailResponse;
import com.sh.wcc.rest.model.group.HotGroupResponse;
import com.sh.wcc.rest.model.group.newmember.NewMemberResponse;
import com.sh.wcc.rest.model.order.OrderDetailResponse;
import com.sh.wcc.rest.model.order.OrdersResponse;
import com.sh.wcc.rest.model.order.RefundResponse;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.rest.model.payer.PayerListResponse;
import com.sh.wcc.rest.model.product.AddCartListRequest;
import com.sh.wcc.rest.model.product.DeleteResponse;
import com.sh.wcc.rest.model.product.DetailBrandResponse;
import com.sh.wcc.rest.model.product.DetailCommentsResponse;
import com.sh.wcc.rest.model.product.DetailRelatedResponse;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.rest.model.product.PresaleShareResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.product.PromotionProductResponse;
import com.sh.wcc.rest.model.product.SendCommentRequest;
import com.sh.wcc.rest.model.product.kanjia.BargainDetailResponse;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.rest.model.product.review.ReviewResponse;
import com.sh.wcc.rest.model.promotion.PromotionDetailResponse;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.rest.model.receipt.ReceiptRequest;
import com.sh.wcc.rest.model.receipt.ReceiptResponse;
import com.sh.wcc.rest.model.receipt.ReceiptTitleListResponse;
import com.sh.wcc.rest.model.review.AssessmentCenterDetailResponse;
import com.sh.wcc.rest.model.review.AssessmentCenterResponse;
import com.sh.wcc.rest.model.search.SearchHotBrand;
import com.sh.wcc.rest.model.search.SearchResponse;
import com.sh.wcc.rest.model.settings.InviteResponse;
import com.sh.wcc.rest.model.sign.SignResponse;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation at runtime from these annotations, so each method's whole
 * contract is its annotation, relative path and parameter bindings; relative paths are resolved
 * against the base URL supplied when the Retrofit instance is built.
 */
public interface PapiService {

    /**
     * The LoginForm is serialized by the configured converter as the request body, and the reply
     * is converted into UserInfo.
     */
    @POST("p/v1/customer/user/login") Flowable<UserInfo> login(@Body LoginForm loginForm);

    /**
     * The reply is mapped straight to a List of AddressItem rather than to a wrapper response
     * object, as are the coupon lists further down.
     */
    @GET("u/v1/customer/addresses") Flowable<List<AddressItem>> getAddressList();

    @POST("u/v1/customer/invoice/title") Flowable<ResponseBody> saveReceipt(
        @Body ReceiptRequest receiptRequest);

    @GET("u/v1/customer/invoice/title/default") Flowable<ReceiptResponse> getDefaultReceipt();

    @GET("u/v1/customer/gift_card/list") Flowable<GiftCardResponse> getGiftCardResponse();

    /**
     * Returns the raw ResponseBody, so the caller parses the totals itself and should close the
     * body after reading it.
     */
    @GET("u/v1/allowance/user/allowance") Flowable<ResponseBody> getAllowanceTotls();

    @GET("u/v1/points/points/summary") Flowable<WPointResponse> getWPointResponse();

    /**
     * Paging convention used by most list calls here: the Java parameter page_size is sent under
     * the query key limit, so page=2 and page_size=20 produce ?page=2&limit=20.
     */
    @GET("u/v1/points/points/list") Flowable<PointResponse> getPointDetail(@Query("page") int page,
        @Query("limit") int page_size);

    /**
     * The code is substituted into the path URL-encoded, so characters such as a slash or space
     * are escaped instead of adding path segments.
     */
    @GET("u/v1/points/points/cps/{code}") Flowable<PointResponse> getWPoints(
        @Path("code") String code, @Query("page") int page, @Query("limit") int page_size);

    /**
     * owner_type is a primitive int, so it is always present in the query and can never be
     * omitted.
     */
    @GET("u/v1/customer/invoice/titles") Flowable<ReceiptTitleListResponse> getTitleList(
        @Query("owner_type") int owner_type);

    @GET("u/v1/points/points/expire") Flowable<PointResponse> getExpirePoint(
        @Query("page") int page, @Query("limit") int page_size);

    @GET("u/v1/promotion/point/cps") Flowable<PointResponse> getIncomePoints(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * 获取可用优惠卷列表
     */
    @GET("u/v1/promotion/rule/coupons/available") Flowable<List<com.sh.wcc.rest.model.coupon.Coupon>>
    getCouponList();

    @GET("u/v1/promotion/rule/coupons/expired") Flowable<List<com.sh.wcc.rest.model.coupon.Coupon>>
    getDelayCouponList();

    @GET("u/v1/promotion/rule/coupons/used") Flowable<List<com.sh.wcc.rest.model.coupon.Coupon>>
    getUsedCouponList();

    /**
     * 领优惠劵
     */
    @POST("u/v2/promotion/coupon/add") Flowable<ResponseBody> addCoupon(
        @Body CouponForm couponForm);

    /**
     * 购物车加减
     */
    @POST("u/v1/checkout/cart/update") Flowable<CartUpdateResponse> updateCartItem(
        @Body SkuItem skuItem);

    /**
     * 加入购物车
     */
    @POST("u/v1/checkout/cart/add") Flowable<ResponseBody> addProductCart(@Body SkuItem skuItem);

    /**
     * Adds several items in one request through a single AddCartListRequest body, whereas
     * addProductCart sends one SkuItem.
     */
    @POST("u/v1/checkout/cart/batchAdd") Flowable<ResponseBody> addCartGroup(
        @Body AddCartListRequest items);

    @POST("u/v1/checkout/cart/addFromOrder") Flowable<ResponseBody> addFromOrder(
        @Body CartFavoriteRequest cartFavoriteRequest);

    /**
     * A GET with no parameters whose raw reply is returned to the caller unparsed.
     */
    @GET("u/v1/checkout/cart/favorite") Flowable<ResponseBody> addInvalidCollect();

    /**
     * The same SkuItem body is posted to separate endpoints for presale, groupon and bargain
     * items, so the caller picks the method that matches the purchase flow.
     */
    @POST("u/v1/checkout/cart/addToPreSale") Flowable<ResponseBody>
    addProductPresaleCart(@Body SkuItem skuItem);

    @POST("u/v1/checkout/cart/addToGroupon") Flowable<ResponseBody> addUpdateGroupProduct(
        @Body SkuItem skuItem);

    /**
     * Bargain items go to the bargain order path rather than a checkout/cart path, although they
     * take the same SkuItem body as the cart adds.
     */
    @POST("u/v1/bargain/order/commit-to-bargain") Flowable<ResponseBody> addKanjiaProduct(
        @Body SkuItem skuItem);

    /**
     *  获取购物车列表
     */
    @GET("u/v1/checkout/cart/items")
    Flowable<CartsResponse> getCartListInfo();

    /**
     * 获取单个产品促销
     */
    @GET("m/v1/promotion/index/product/{product_id}") Flowable<CartItemPromotionResponse>
    getLoadPromotion(@Path("product_id") int product_id);

    /**
     * 更新购物车促销
     */
    @POST("u/v1/checkout/cart/updateItemPromotion") Flowable<ResponseBody> updateCartPromotion(
        @Body CartUpdateRequest cartUpdateRequest);

    /**
     * Removal of cart records is sent as a POST whose CartFavoriteRequest body names the items,
     * and the result is typed as CartDeleteItemsResponse.
     */
    @POST("u/v1/checkout/cart/records") Flowable<CartDeleteItemsResponse> cartDelete(
        @Body CartFavoriteRequest cartFavoriteRequest);

    @POST("u/v1/checkout/cart/product/favorite/remove")
    Flowable<CartDeleteItemsResponse> cartFavorite(@Body CartFavoriteRequest cartFavoriteRequest);

    @GET("u/v1/checkout/cart/invalidProduct") Flowable<ResponseBody> deleteinvalidProduct();

    /**
     * items_ids is a single string, so several ids must be joined by the caller beforehand; the
     * boolean is written into the query as "true" or "false".
     */
    @GET("u/v1/checkout/cart/updateCheckoutStatus") Flowable<CartSelectedResponse>
    SelectItemCart(@Query("items_ids") String items_ids, @Query("checked") boolean checked);

    /**
     * The item selector is fixed in the URL, and unlike SelectItemCart this variant and the next
     * send no checked flag.
     */
    @GET("u/v1/checkout/cart/updateCheckoutStatus?items_ids=ALL") Flowable<CartSelectedResponse> allSelectedCart();

    @GET("u/v1/checkout/cart/updateCheckoutStatus?items_ids=NOTHING") Flowable<CartSelectedResponse> noallSelectedCart();

    /**
     * Item ids go in one string query value, as with SelectItemCart, and the reply is a list with
     * one CheckInstantlyItem entry per result.
     */
    @GET("u/v1/checkout/cart/checkInstantly") Flowable<List<CheckInstantlyItem>> CheckCartItems (@Query("items_ids") String item_ids);

    /**
     * 获取我的预售活动页分享信息
     */
    @GET("p/v1/presale/activity/detail/{activity_id}") Flowable<PresaleShareResponse>
    getPresaleShare(@Path("activity_id") String activity_id);

    @GET("p/v1/product/promo/detail/{promotion_id}?action=appRequestWeb") Flowable<PromotionDetailResponse> getPromotionDetailForShareInfo(
        @Path("promotion_id") String promotion_id);

    /**
     * The flash-sale, groupon and bargain share lookups all reuse PresaleShareResponse, so they
     * differ only in path.
     */
    @GET("p/v1/miaosha/activity/detail/{activity_id}") Flowable<PresaleShareResponse> getSeackillShare(
        @Path("activity_id") String activity_id);

    @GET("p/v1/groupon/activity/{activity_id}") Flowable<PresaleShareResponse> getGroupbuyShare(
        @Path("activity_id") String activity_id);

    @GET("p/v1/bargain/activity/share/{activity_id}") Flowable<PresaleShareResponse> getKanjiaShare(
        @Path("activity_id") String activity_id);

    /**
     * 获取浏览记录
     */
    @GET("u/v1/customer/product/viewed_history") Flowable<ProductsResponse> getViewedList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * Uses the same page/limit mapping as getViewedList and the same ProductsResponse type.
     */
    @GET("u/v1/customer/collect/product") Flowable<ProductsResponse> getWishList(
        @Query("page") int page, @Query("limit") int page_size);

    @HTTP(path = "u/v1/customer/collect/product/remove", hasBody = true, method = "DELETE")
    Flowable<ResponseBody> deleteProduct(@Body DeleteResponse delete);

    /**
     * The caller must supply an EmptyBody instance, which the converter serializes as the request
     * body; the product id travels only in the path.
     */
    @POST("u/v1/customer/collect/product/{product_id}/like") Flowable<LikeResponse> likeProduct(
        @Path("product_id") int product_id, @Body EmptyBody emptyBody);

    @POST("u/v1/customer/collect/product/{product_id}/unlike") Flowable<LikeResponse> unlikeProduct(
        @Path("product_id") int product_id, @Body EmptyBody emptyBody);

    /**
     * The type_tag value is also taken by applyCoupon, cancelCoupon, checkout and getPoints;
     * passing null drops the key from the URL entirely.
     */
    @GET("u/v1/promotion/coupon/checkoutList") Flowable<List<com.sh.wcc.rest.model.coupon.Coupon>> getCheckoutCouponList(
        @Query("type_tag") String typeTag);

    /**
     * The coupon code goes in the path and type_tag in the query, on the v2 path like
     * cancelCoupon.
     */
    @GET("u/v2/promotion/coupon/use/{code}") Flowable<ApplyOrCancelCouponResponse> applyCoupon(
        @Path("code") String code, @Query("type_tag") String typeTag);

    /**
     * Cancelling identifies nothing but the type_tag, so no coupon code is sent.
     */
    @GET("u/v2/promotion/coupon/unuse") Flowable<ApplyOrCancelCouponResponse> cancelCoupon(
        @Query("type_tag") String type_tag);

    /**
     * 删除收货人信息
     */
    @DELETE("u/v1/customer/addresses/{id}") Flowable<ResponseBody> deleteAddress(
        @Path("id") String id);

    /**
     * 添加收货人信息
     */
    @Multipart @POST("u/v1/customer/addresses") Flowable<AddressItem> addAddress(
        @Part MultipartBody.Part[] part, @Part("lastname") RequestBody lastname,
        @Part("telephone") RequestBody telephone, @Part("region") RequestBody region,
        @Part("city") RequestBody city, @Part("district") RequestBody district,
        @Part("street") RequestBody street, @Part("is_default") RequestBody is_default,
        @Part("version") RequestBody version, @Part("action") RequestBody action,
        @Part("id") RequestBody id, @Part("country_id") RequestBody country_id,
        @Part("latest_version") RequestBody latest_version);

    /**
     * The payer id is a String path segment and the raw reply is returned unparsed.
     */
    @DELETE("u/v1/customer/payers/{payer_id}") Flowable<ResponseBody> deletePayer(
        @Path("payer_id") String payer_id);

    @GET("u/v1/customer/payers") Flowable<PayerListResponse> getPayerList();

    @POST("u/v1/customer/payers/app") Flowable<PayerItem> addPayer(@Body PayerItem payerItem);

    /**
     * Updating posts the whole PayerItem to the id-specific path and expects the stored PayerItem
     * back.
     */
    @POST("u/v1/customer/payers/app/{payer_id}") Flowable<PayerItem> updatePayer(
        @Path("payer_id") String payer_id, @Body PayerItem payerItem);

    /**
     * 获取结算列表
     */
    @GET("u/v2/checkout/cart/goshopping") Flowable<CheckoutResponse> checkout(
        @Query("deviceType") String deviceType, @Query("address_id") String address_id,
        @Query("type_tag") String typeTag);

    /**
     * The bargain checkout takes an int bargain_id in place of the type_tag used by checkout, so
     * bargain_id is always sent.
     */
    @GET("u/v2/checkout/cart/bargain-go-shopping") Flowable<CheckoutResponse> checkoutKanjia(
        @Query("deviceType") String deviceType, @Query("address_id") String address_id,
        @Query("bargain_id") int bargain_id);

    /**
     * 获取支付页面
     */
    @GET("u/v1/checkout/desk/info/{real_order_id}") Flowable<CheckstandResponse>
    getCheckstandResponse(@Path("real_order_id") String real_order_id,
        @Query("deviceType") String deviceType);

    /**
     * 获取整点活动商品列表
     */
    @GET("p/v1/miaosha/activity/{activity_id}/products") Flowable<NewMemberResponse>
    getHomeNewMemberResponse(@Path("activity_id") String activity_id);

    /**
     * 获取首页活动
     */
    @GET("m/v1/groupon/activity/home-page-groupon/{group_id}") Flowable<NewMemberResponse>
    getHomeNewMemeberGroupResponse(@Path("group_id") String group_id);

    /**
     * 获取限时抢购商品列表
     */
    @GET("p/v1/groupon/hot_products/activity/{activity}") Flowable<HotGroupResponse> getHotGroupList(
        @Path("activity") int activity);

    /**
     * 获取限时抢购商品列表
     */
    @GET("p/v1/bargain/related-products/activity/{activity}") Flowable<HotGroupResponse> getHotKanjiaList(
        @Path("activity") int activity);

    /**
     * 验证凑单订单
     */
    @GET("u/v1/groupon/record/app") Flowable<GroupCheckoutPayResponse> groupRecord(
        @Query("real_order_id") String real_order_id);

    /**
     * 获取订单列表
     */
    @GET("u/v1/sales/order/list/pending?version=4.3.2") Flowable<OrdersResponse> getAllPrepayOrderList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * The version query is fixed in the path and page/limit are appended after it, for example
     * list/all?version=4.3.2&page=1&limit=10.
     */
    @GET("u/v1/sales/order/list/all?version=4.3.2") Flowable<OrdersResponse> getAllOrderList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * Same fixed query and paging as the other order-list buckets; only the status segment of the
     * path differs.
     */
    @GET("u/v1/sales/order/list/processing?version=4.3.2") Flowable<OrdersResponse> getAllPayedOrderList(
        @Query("page") int page, @Query("limit") int page_size);

    @GET("u/v1/sales/order/list/complete?version=4.3.2") Flowable<OrdersResponse> getAllCompleteOrderList(
        @Query("page") int page, @Query("limit") int page_size);

    @GET("u/v1/sales/order/list/canceled?version=4.3.2") Flowable<OrdersResponse> getAllCanceledOrderList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * Bargain orders take status as a String that is dropped when null, whereas groupon orders
     * below take a primitive int that is always sent.
     */
    @GET("m/v1/bargain/account/orders") Flowable<OrdersResponse> getBargainOrderList(
        @Query("status") String status, @Query("page") int page, @Query("limit") int page_size);

    @GET("m/v1/groupon/account/orders") Flowable<OrdersResponse> getGroupbuyOrderList(
        @Query("status") int status, @Query("page") int page, @Query("limit") int page_size);

    /**
     * Deletion of a cancelled order is requested with a GET, with the id only in the path.
     */
    @GET("u/v1/sales/order/delete/{id}") Flowable<ResponseBody> deleteCancelItem(
        @Path("id") String id);

    /**
     * The order id is sent as a query value rather than a path segment.
     */
    @GET("m/v1/groupon/groupon/detail") Flowable<GroupbuyDetailResponse> getGroupbuyDetails(
        @Query("order_id") String order_id);

    @GET("m/v1/bargain/order/{id}") Flowable<BargainDetailResponse> getKanjiaDetails(
        @Path("id") int id);

    /**
     * 获取状态列表信息
     */
    @GET("u/v1/sales/order/detail/{id}?deviceType=android") Flowable<
        OrderDetailResponse> getOrderDetails(
        @Path("id") String id);

    /**
     * 获取售后列表
     */
    @GET("u/v1/customer/return_order/list") Flowable<RefundResponse> getOrderRefundList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * page and page_size are boxed Integers, so passing null omits that query key instead of
     * sending a number.
     */
    @GET("u/v1/brand/user/like") Flowable<FollowBrandResponse> loadFollowBrand(@Query("page") Integer page,
        @Query("limit") Integer page_size);

    /**
     * Overloaded with the Integer-argument brandLike below; the String form adds a source query
     * and returns a typed LikeResponse, and the compiler picks the overload from the argument
     * types.
     */
    @POST("u/v1/brand/index/like/{brand_id}") Flowable<LikeResponse> brandLike(@Path("brand_id") String brand_id, @Query("source") String source);

    @POST("u/v1/brand/index/unlike/{brand_id}") Flowable<LikeResponse> unBrandLike(@Path("brand_id") String brand_id, @Query("source") String source);

    /**
     * The Integer overload posts to the same path template with no source query and hands back the
     * raw body.
     */
    @POST("u/v1/brand/index/like/{brandId}") Flowable<ResponseBody> brandLike(@Path("brandId") Integer brandId);

    @POST("u/v1/brand/index/unlike/{brandId}") Flowable<ResponseBody> brandunLike(@Path("brandId") Integer brandId);

    /**
     * Returns the raw body, so the caller reads the like state from it directly.
     */
    @GET("u/v1/brand/index/islike/{id}") Flowable<ResponseBody> getBrandsIsLike(@Path("id") String id);

    /**
     * 全部商品
     */
    @GET("m/v1/brand/brand/list") Flowable<AllProductResponse> loadAllProductList(@Query("page")
                                                                                                  Integer page,
                                                                                              @Query("limit")
                                                                                                  Integer _page);
    /**
     * 评论列表
     */
    @GET("m/v1/review/index/reviews/{product_id}/usershow") Flowable<DetailCommentsResponse> getDetailComments(
        @Path("product_id") int product_id, @Query("page") Integer page,
        @Query("limit") Integer limit);

    /**
     * Two path segments are filled, productId and review_id, and the boxed page and limit are
     * omitted from the query when null.
     */
    @GET("m/v1/review/index/reviews/{productId}/{review_id}") Flowable<DetailCommentsResponse> getCommentsList(
        @Path("productId") int productId, @Path("review_id") String review_id, @Query("page")
        Integer page,
        @Query("limit") Integer limit);

    /**
     * Deletion is requested with a GET using two int path segments, so both ids are always
     * present.
     */
    @GET("u/v1/review/index/product/{product_id}/review/{review_id}") Flowable<ResponseBody> deleteProductReview(
        @Path("product_id") int product_id, @Path("review_id") int review_id);

    @GET("u/v1/review/index/review/{review_id}/comment/{comment_id}") Flowable<ResponseBody> deleteReviewComment(
        @Path("review_id") int review_id, @Path("comment_id") int comment_id);

    @POST("u/v1/review/index/comment") Flowable<ResponseBody> sendComment(
        @Body SendCommentRequest sendCommentRequest);

    /**
     * The review id goes in the path and the comment in the serialized ReviewCommentItem body.
     */
    @POST("m/v1/user_shows/save-comment/{review_id}") Flowable<ResponseBody> createReviewComment(
        @Path("review_id") int review_id, @Body ReviewCommentItem reviewCommentItem);

    /**
     * Multipart request: the named parts are converted by the configured converter, including the
     * int ones, while the unnamed MultipartBody.Part array adds parts that each carry their own
     * name and headers, so the array's elements must be built with a name.
     */
    @POST("m/v1/user_shows/save-user-shows") @Multipart Flowable<SendBuyerResponse> sendReviewComment(
        @Part("review_content") RequestBody review_content,
        @Part("review_point") int review_point, @Part("product_star") int product_star,
        @Part("fit_experience") int fit_experience,
        @Part("order_item_id") RequestBody order_item_id, @Part MultipartBody.Part[] part);

    /**
     * The order item id is a String path segment, matching the string form sent as a part in
     * sendReviewComment.
     */
    @GET("m/v1/user_shows/review-basic-info/{order_item_id}") Flowable<AssessmentCenterDetailResponse> getReviewDetailResponse(
        @Path("order_item_id") String order_item_id);

    /**
     * A null status, page or page_size leaves that key out of the query.
     */
    @GET("m/v1/user_shows/list-reviews") Flowable<AssessmentCenterResponse> getAssessmentResponse(
        @Query("status") String status, @Query("page") Integer page,
        @Query("limit") Integer page_size);

    @GET("p/v1/user_shows/list") Flowable<BuyerResponse> getBuyersShowList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * Same URL as getBuyersShowList, but it adds customer_id and converts to a different type; a
     * null customer_id drops the key and leaves the query identical to getBuyersShowList's.
     */
    @GET("p/v1/user_shows/list") Flowable<BuyerInformationResponse> getBuyersInformationList(
        @Query("page") int page, @Query("limit") int page_size,
        @Query("customer_id") String customer_id);

    /**
     * 买家秀点赞
     */
    @POST("m/v1/user_shows/like/{review_id}") Flowable<LikeShareResponse> likeBuyer(
        @Path("review_id") String review_id, @Body EmptyBody emptyBody);

    /**
     * Like likeBuyer, this needs an EmptyBody argument serialized as the POST body.
     */
    @POST("m/v1/user_shows/unlike/{review_id}") Flowable<LikeShareResponse> unlikeBuyer(
        @Path("review_id") String review_id, @Body EmptyBody emptyBody);

    @GET("p/v1/user_shows/comments/{id}") Flowable<BuyerCommentResponse> getBuyerComment(
        @Path("id") String id, @Query("page") Integer page, @Query("limit") Integer page_size);

    /**
     * loadingSign reads the current sign-in state, while updateSign posts an empty body to create
     * one; both convert to SignResponse.
     */
    @GET("u/v1/customer/sign/info") Flowable<SignResponse> loadingSign();

    @POST("u/v1/customer/sign/create") Flowable<SignResponse> updateSign(
        @Body EmptyBody emptyBody);

    /**
     * 搜索
     */
    @GET("m/v1/brand/brand/hot/rand") Flowable<SearchHotBrand> loadHotBrand();

    /**
     * Recording a product view is done with a GET and the raw reply is returned.
     */
    @GET("u/v1/product/report/viewed/{product_id}") Flowable<ResponseBody> addProductView(
        @Path("product_id") int product_id);

    /**
     * 获取买家秀详情
     */
    @GET("m/v1/user_shows/detail/{id}") Flowable<BuyerDetailResponse> getBuyerDetail(
        @Path("id") String id);

    @GET("p/v1/promotion/invite/share") Flowable<InviteResponse> inviteFriend();

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segments in the base URL, unlike every other method here.
     */
    @GET("/u/v1/bargain/order/share/{orderId}") Flowable<ResponseBody> shareKanjia(
        @Path("orderId") String orderId);

    /**
     * The product id goes in the path and groupon_id in the query, both as primitive ints that are
     * always sent.
     */
    @GET("p/v1/groupon/activity/share-image/{product_id}") Flowable<ResponseBody> shareGroup(
        @Path("product_id") int product_id, @Query("groupon_id") int groupon_id);

    @GET("p/v1/product/index/bind/{product_id}/option") Flowable<PromotionProductResponse>
    getRecommendWith(@Path("product_id") int product_id);

    @GET("u/v1/promotion/point/info") Flowable<CheckoutPointInfo> getPoints(
        @Query("type_tag") String type_tag);

    @GET("u/v1/promotion/point/share") Flowable<ResponseBody> shareOkloadPoint();

    /**
     * This list sends its page size under the key page_size rather than limit.
     */
    @GET("p/v1/category/prom/recommend") Flowable<PromotionResponse> getDiscoveryList(
        @Query("page") Integer page, @Query("page_size") Integer page_size);

    /**
     * 获取品牌精选详情
     */
    @GET("m/v1/brand/index/productdetail/view/{brand_id}") Flowable<DetailBrandResponse> getDetailBrandList(
        @Path("brand_id") int brand_id, @Query("gender") String gender, @Query("page") Integer page,
        @Query("limit") Integer page_size);

    /**
     * Sorting is controlled by the order and dir strings; any null argument other than the path id
     * is left out of the query.
     */
    @GET("p/v1/product/promo/products/{ruleId}") Flowable<PromotionProductResponse> getDetailPromotionList(
        @Path("ruleId") Integer ruleId, @Query("page") Integer page, @Query("limit") Integer limit,
        @Query("order") String order, @Query("dir") String dir);

    /**
     * Takes the same parameters and returns the same type as getDetailPromotionList, but calls the
     * coupon product path.
     */
    @GET("p/v1/promotion/product/coupon/products/{ruleId}") Flowable<PromotionProductResponse> getCouponPromotionList(
        @Path("ruleId") Integer ruleId, @Query("page") Integer page, @Query("limit") Integer limit,
        @Query("order") String order, @Query("dir") String dir);

    /**
     * LogOutAccount and loadLogOut are both parameterless GETs that return raw bodies.
     */
    @GET("u/v1/customer/logout/apply") Flowable<ResponseBody> LogOutAccount();

    @GET("u/v1/customer/logout/apply/check") Flowable<ResponseBody> loadLogOut();

    @GET("m/v1/search/index/index") Flowable<SearchResponse> loadSearch();

    @GET("m/v1/brand/brand/index") Flowable<BrandsResponse> loadCategoryBrandRequest();

    @GET("u/v2/allowance/user/transaction") Flowable<AllowanceResponse> getAllowanceList(
        @Query("page") int page, @Query("limit") int page_size);

    /**
     * The cart quantity comes back as a raw body that the caller must parse itself.
     */
    @GET("m/v1/checkout/cart/totalQty") Flowable<ResponseBody> getCartNumber();

    @GET("m/v1/review/account/reviews") Flowable<ReviewResponse> getMyReviews(
        @Query("page") int page, @Query("limit") int page_size);

    @GET("u/v2/customer/user/summary") Flowable<SummaryInfoResponse> getUserInfo();

    /**
     * Only limit is sent, with no page key.
     */
    @GET("m/v1/product/list/guesslike") Flowable<ProductsResponse> guessLike(@Query("limit") int limit);

    /**
     * getProductDetail and getProductDetailResponse both convert to ProductDetail but call
     * different path versions; the latter also carries the fixed showprefix=1 query and the
     * always-sent ints ctype and cid.
     */
    @GET("m/v3/product/app/{product_id}") Flowable<ProductDetail> getProductDetail(
        @Path("product_id")
            int product_id);

    @GET("m/v5/product/app/{product_id}?showprefix=1") Flowable<ProductDetail> getProductDetailResponse(
        @Path("product_id")
            int product_id, @Query("ctype") int ctype, @Query("cid") int cid);

    @GET("p/v1/product/index/bind/{product_id}") Flowable<DetailBrandResponse> getDetailRecommend(
        @Path("product_id") int product_id);

    /**
     * Here page_size is sent as limit, and no page key is sent.
     */
    @GET("p/v2/product/related/list/{product_id}") Flowable<DetailRelatedResponse> getDetailRelated(
        @Path("product_id") int product_id, @Query("limit") int page_size);

    @GET("p/v1/product/{product_id}/service") Flowable<DetailBrandResponse> getDetailService(
        @Path("product_id") int product_id);
}
