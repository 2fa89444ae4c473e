/*
 * Declares the app's REST calls as a Retrofit interface. Retrofit generates the implementation,
 * and each method turns its arguments into one HTTP request through the annotations on it and its
 * parameters. Every method returns an RxJava Flowable, which sends the request when subscribed and
 * emits the body converted to the declared type, or the raw ResponseBody where the caller parses
 * it. Relative paths are resolved against the base URL of the Retrofit instance, while an absolute
 * path or a @Url argument replaces it. Boxed @Query arguments that are null are left out of the
 * URL, whereas primitive ones are always sent.
 */
package com.sh.wcc.rest.service;

import com.sh.wcc.realm.model.Region;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.blog.comment.CommentItem;
import com.sh.wcc.rest.model.brand.BrandsResponse;
import com.sh.wcc.rest.model.buyer.LikeShareResponse;
import com.sh.wcc.rest.model.buyer.ShowProductResponse;
import com.sh.wcc.rest.model.category.CategoryResponse;
import com.sh.wcc.rest.model.checkout.ApplyOrCancelPointResponse;
import com.sh.wcc.rest.model.checkout.CheckoutForm;
import com.sh.wcc.rest.model.checkout.PayPalRequest;
import com.sh.wcc.rest.model.checkout.PayPalResponse;
import com.sh.wcc.rest.model.checkout.PaypalTokenResponse;
import com.sh.wcc.rest.model.checkout.SaveCheckoutResponse;
import com.sh.wcc.rest.model.customer.ChangeUserInfoForm;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.LoginResponse;
import com.sh.wcc.rest.model.customer.SendSMSForm;
import com.sh.wcc.rest.model.customer.SummaryInfoResponse;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.discount.DiscountResponse;
import com.sh.wcc.rest.model.event.EventResponse;
import com.sh.wcc.rest.model.event.HotTopicResponse;
import com.sh.wcc.rest.model.event.HotpicComment;
import com.sh.wcc.rest.model.group.newmember.NewMemberResponse;
import com.sh.wcc.rest.model.order.CancelOrderRequest;
import com.sh.wcc.rest.model.order.OrderGetCouponResponse;
import com.sh.wcc.rest.model.order.OrderItemForm;
import com.sh.wcc.rest.model.order.OrderPayReponse;
import com.sh.wcc.rest.model.order.PayResultForm;
import com.sh.wcc.rest.model.order.RmaTrackingResponse;
import com.sh.wcc.rest.model.order.TrackingResponse;
import com.sh.wcc.rest.model.product.DeleteResponse;
import com.sh.wcc.rest.model.product.LikeResponse;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.rest.model.push.PushForm;
import com.sh.wcc.rest.model.refund.RefundResponse;
import com.sh.wcc.rest.model.refund.RequestData;
import com.sh.wcc.rest.model.settings.CheckUpdateResponse;
import com.sh.wcc.rest.model.wordpress.CommentForm;
import com.sh.wcc.rest.model.wordpress.WordpressCommentResponse;
import com.sh.wcc.rest.model.wordpress.WordpressDetailResponse;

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
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Callers obtain an instance through Retrofit.create on a configured Retrofit; the interface has
 * no default methods and holds no state, so each call maps directly to one independent request.
 */
public interface ApiService {


    /**
     * Only the id query parameter is sent; a null id leaves the parameter out, so the request
     * reaches the endpoint with no id at all.
     */
    @GET("api/rest/wcc/reports/giveCoupon-notify")
    Flowable<OrderGetCouponResponse> getCouponNotify(@Query("id") String id);

    /**
     * The SendSMSForm is serialized by the Retrofit converter as the POST body; the reply is read
     * with the same LoginResponse type that findPassword uses.
     */
    @POST("wccapi/session/sendSmsV2")
    Flowable<LoginResponse> sendSMS(@Body SendSMSForm sendSMSForm);

    /**
     * Posts a LoginForm, the same body type that register sends, so the two requests differ only
     * in their target path and response type.
     */
    @POST("wccapi/session/forgetPassword")
    Flowable<LoginResponse> findPassword(@Body LoginForm loginForm);

    /**
     * 注册
     *
     * @param loginForm
     * @return
     */
    @POST("api/rest/wcc/customers")
    Flowable<SummaryInfoResponse> register(@Body LoginForm loginForm);

    /**
     * The annotation holds a full URL, so Retrofit ignores the base URL here; with no parameters,
     * every call fetches the same fixed product resource.
     */
    @GET("https://m.shop.example/p/v1/product/app/583848")
    Flowable<ProductDetail> getProductDetail1();

    /**
     * Also a full URL, with page and limit fixed inside it, so callers cannot change the paging of
     * this request.
     */
    @GET("https://api.shop.example/u/v1/sales/order/list/all?page=1&limit=10")
    Flowable<ProductDetail> getProductDetail2();

    /**
     * 注册设备
     *
     * @param pushForm
     * @return
     */
    @POST("api/rest/wcc/devices")
    Flowable<ResponseBody> registerDevice(@Body PushForm pushForm);

    /**
     * 获取商品详情
     *
     * @param product_id
     * @return
     */
    @GET("api/rest/wcc/productsv2/{action}/{product_id}")
    Flowable<ProductsResponse> getRecommentDetail(@Path("action") String action,
                                                  @Path("product_id") int product_id,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit
    );

    /**
     * The two int queries are always sent; dable_uid is omitted from the URL when null, so
     * recommendations can be requested without it.
     */
    @GET("api/rest/wcc/reports/recommend")
    Flowable<ProductsResponse> getRecommendList(@Query("page") int page,
                                                @Query("limit") int limit,
                                                @Query("dable_uid") String dableUid);

    /**
     * 获取品牌列表
     *
     * @return
     */
    @GET("api/rest/wcc/brands")
    Flowable<BrandsResponse> getBrands(@Query("banner") boolean banner,
                                       @Query("categoryId") Integer categoryId);

    /**
     * Unlike getBrands, this adds childCategoryId as a string; a null categoryId or
     * childCategoryId is dropped, while banner, being primitive, is always sent as true or false.
     */
    @GET("api/rest/wcc/brandsv2")
    Flowable<BrandsResponse> getBrandsV2(@Query("banner") boolean banner,
                                         @Query("categoryId") Integer categoryId,
                                         @Query("childCategoryId") String childCategoryId);

    /**
     * All three arguments are boxed, so a caller may pass null for any of them to omit it from the
     * query string.
     */
    @GET("api/rest/wcc/brandv2/hot_list")
    Flowable<BrandsResponse> categoryHotBrand(@Query("page") Integer page,
                                              @Query("limit") Integer limit,
                                              @Query("categoryId") Integer categoryId);

    /**
     * 获取promotion
     *
     * @return
     */
    @GET("api/rest/wcc/promotionsv2?action=find")
    Flowable<PromotionResponse> getPromotions(@Query("category_id") int category_id,
                                              @Query("page") int page,
                                              @Query("limit") int limit);

    /**
     * The fixed action=designer stays in the path string and Retrofit appends the three queries
     * after it, for example ...?action=designer&category_id=3&page=1&limit=20.
     */
    @GET("api/rest/wcc/promotionsv2?action=designer")
    Flowable<PromotionResponse> getDesignerList(@Query("category_id") int category_id,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * Same endpoint as getPromotions and getDesignerList; only the fixed action value differs, and
     * the three int queries are always sent.
     */
    @GET("api/rest/wcc/promotionsv2?action=lookplus")
    Flowable<PromotionResponse> getLookPlusList(@Query("category_id") int category_id,
                                                @Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * Uses the p/v1 path prefix instead of api/rest/wcc, still resolved against the same base URL,
     * and takes no category.
     */
    @GET("p/v1/category/prom/buyer/recommend")
    Flowable<PromotionResponse> getBuyerRecommends(@Query("page") int page,
                                                   @Query("limit") int limit);

    /**
     * 获取分类列表
     *
     * @return
     */
    @GET("api/rest/wcc/categories")
    Flowable<CategoryResponse> getCategories(@Query("version") int version);

    /**
     * 获取地址数据
     *
     * @return
     */
    @GET("api/rest/wcc/addresses?raw=true")
    Flowable<List<Region>> getRegionData();

    /**
     * 创建订单
     *
     * @param orderId     订单号
     * @param paymentType 支付方式
     * @return
     */
    @GET("api/rest/wcc/order/payment/{orderId}/{paymentType}")
    Flowable<OrderPayReponse> createOrder(@Path("orderId") String orderId,
                                          @Path("paymentType") String paymentType);

    /**
     * 删除评论
     *
     * @return
     */
    @DELETE("api/rest/wcc/content/{post_id}/comments/{comment_id}")
    Flowable<ResponseBody> deleteComment(@Path("post_id") int post_id,
                                         @Path("comment_id") String comment_id);

    /**
     * 发表评论
     *
     * @return
     */
    @POST("api/rest/wcc/blogs/{post_id}/comments")
    Flowable<ResponseBody> createComment(@Path("post_id") int post_id,
                                         @Body CommentItem commentItem);

    /**
     * 修改用户信息
     *
     * @param userId
     * @param changeUserInfoForm
     * @return
     */
    @PUT("api/rest/wcc/customers/{id}")
    Flowable<UserInfo> changeUserInfo(@Path("id") String userId,
                                      @Body ChangeUserInfoForm changeUserInfoForm);

    /**
     * A PUT carrying only the path id: the EmptyBody object is serialized by the converter to give
     * the request a body, and the response is returned unparsed.
     */
    @PUT("api/rest/wcc/contents/{id}")
    Flowable<ResponseBody> addViewCountForWordpressContent(@Path("id") int post_id,
                                                           @Body EmptyBody emptyBody);

    /*
    *  获取快递信息
    *
    * **/
    @GET("api/rest/wcc/orderitems/{order_item_id}/trackings")
    Flowable<TrackingResponse> getTrackingList(@Path("order_item_id") String orderItemId);

    @Multipart
    @POST("u/v1/customer/return_order/rma-udpate")
    Flowable<ResponseBody> updateRma(
            @Part("order_id") RequestBody order_id,
            @Part("order_item_id") RequestBody order_item_id,
            @Part MultipartBody.Part[] product_photo);

    /**
     * points_to_be_used is a primitive and so always sent, while type_tag is left out when null;
     * cancelPoint targets the sibling unUse path with only the type_tag.
     */
    @GET("u/v1/points/points/use")
    Flowable<ApplyOrCancelPointResponse> applyPoint(@Query("points_to_be_used") int pointsToBeUsed,
                                                    @Query("type_tag") String type_tag);

    /**
     * 取消使用购物金
     *
     * @return
     */
    @GET("u/v1/points/points/unUse")
    Flowable<ApplyOrCancelPointResponse> cancelPoint(@Query("type_tag") String type_tag);

    /**
     * 用户上传头像
     *
     * @param userId
     * @param fileParts
     * @return
     */
    @Multipart
    @POST("api/rest/wcc/customers/{id}/avatar")
    Flowable<UserInfo> changeAvatar(@Path("id") String userId,
                                    @Part MultipartBody.Part fileParts);

    /**
     * 获取热卖列表
     *
     * @return
     */
    @GET("api/rest/wcc/sproduct?action=hotproduct")
    Flowable<ProductsResponse> getBestSales(@Query("category_id") Integer category_id,
                                            @Query("page") Integer page,
                                            @Query("limit") Integer limit,
                                            @Query("order") String order,
                                            @Query("dir") String desc);

    /**
     * Same endpoint as getBestSales with a different fixed action plus a filter string; the Java
     * parameter named desc fills the dir query, and any null argument is omitted.
     */
    @GET("api/rest/wcc/sproduct?action=childhot")
    Flowable<ProductsResponse> getChildBestSales(@Query("category_id") Integer category_id,
                                                 @Query("filter") String filter,
                                                 @Query("page") Integer page,
                                                 @Query("limit") Integer limit,
                                                 @Query("order") String order,
                                                 @Query("dir") String desc);

    /**
     * 获取新品上市列表
     *
     * @return
     */
    @GET("api/rest/wcc/sproduct?action=newproduct")
    Flowable<ProductsResponse> getNewArrivalList(@Query("category_id") Integer category_id,
                                                 @Query("ctype") Integer ctype,
                                                 @Query("page") Integer page,
                                                 @Query("limit") Integer limit);


    /**
     * Matches getNewArrivalList with action=childnew and an extra filter; ctype and every other
     * boxed argument is omitted when null.
     */
    @GET("api/rest/wcc/sproduct?action=childnew")
    Flowable<ProductsResponse> getChildNewArrivlList(@Query("category_id") Integer category_id,
                                                     @Query("filter") String filter,
                                                     @Query("ctype") Integer ctype,
                                                     @Query("page") Integer page,
                                                     @Query("limit") Integer limit);

    /**
     * 获取特价列表
     *
     * @return
     */
    @GET("api/rest/wcc/sproduct?action=discountproduct")
    Flowable<DiscountResponse> getDiscountProducts(@Query("category_id") Integer category_id,
                                                   @Query("discount_filter") String discount_filter,
                                                   @Query("category_filter") String category_filter,
                                                   @Query("page") Integer page,
                                                   @Query("limit") Integer limit);

    @GET("api/rest/wcc/productsv2/childhot/{id}")
    Flowable<ProductsResponse> getCategoryBestSales(@Path("id") Integer category_id,
                                                    @Query("filter") String filter,
                                                    @Query("page") Integer page,
                                                    @Query("limit") Integer limit);

    /**
     * 获取相似商品
     *
     * @return
     */
    @GET("api/rest/wcc/productsv2_related/{product_id}")
    Flowable<ProductsResponse> getSimilarProduct(@Path("product_id") int product_id);


    @HTTP(method = "DELETE", path = "api/rest/wcc/products/delete/brand", hasBody = true)
    Flowable<ResponseBody> deleteBrand(@Body DeleteResponse deleteResponse);

    /**
     * Posts to the same content comments path as sendTopicComment, but with a HotpicComment body
     * and an unparsed response.
     */
    @POST("api/rest/wcc/content/{post_id}/comments")
    Flowable<ResponseBody> createEventComment(@Path("post_id") int post_id,
                                              @Body HotpicComment hotpicComment);

    /**
     * Same URL template as deleteComment; here the comment id is an int, which Retrofit writes
     * into the path in its string form.
     */
    @DELETE("api/rest/wcc/content/{post_id}/comments/{id}")
    Flowable<ResponseBody> deleteEventComment(@Path("post_id") int post_id,
                                              @Path("id") int comment_id);

    /**
     * Lists shown products through the orders endpoint; the list string selects the listing and is
     * dropped if null, while page and limit are always sent.
     */
    @GET("api/rest/wcc/orders")
    Flowable<ShowProductResponse> getShowProductList(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("list") String list
    );

    /**
     * The review id goes into the path and the EmptyBody only gives the POST a body; the share
     * result is read as LikeShareResponse.
     */
    @POST("api/rest/wcc/products/{review_id}/usershowshare")
    Flowable<LikeShareResponse> shareBuyerNumber(@Path("review_id") String reviewId,
                                                 @Body EmptyBody emptyBody);

    /**
     * Sends a multipart review: review as a named part, send_point as a boolean turned into a part
     * body by the converter, and each file part added as given, so each must already carry its own
     * form-data name.
     */
    @Multipart
    @POST("api/rest/wcc/products/{product_id}/reviews")
    Flowable<ResponseBody> createProductReview(@Path("product_id") int product_id,
                                               @Part("review") RequestBody review,
                                               @Part("send_point") boolean sendPoint,
                                               @Part MultipartBody.Part[] fileParts);

    @POST("api/rest/wcc/products/{product_id}/isCollection")
    Flowable<ResponseBody> isCollectionProduct(@Path("product_id") int product_id);

    @POST("api/rest/wcc/order/payresult")
    Flowable<ResponseBody> payResult(@Body PayResultForm payResultForm);

    /**
     * The last path segment is the fixed word rwpaypal, so only order_id varies between calls.
     */
    @GET("api/rest/wcc/order/payment/{order_id}/rwpaypal")
    Flowable<PaypalTokenResponse> getPaypalToken(@Path("order_id") String order_id);

    /**
     * Posts to the bare order/payment path that createOrder extends with order and payment-type
     * segments.
     */
    @POST("api/rest/wcc/order/payment")
    Flowable<PayPalResponse> paypalPay(@Body PayPalRequest payPalRequest);

    /**
     * A null category or order is omitted from the query; page and limit are primitives and always
     * present.
     */
    @GET("api/rest/wcc/contentsv2")
    Flowable<HotTopicResponse> getHotTopic(@Query("category") String category,
                                           @Query("page") int page,
                                           @Query("limit") int limit,
                                           @Query("order") String order);

    /**
     * The fixed action=hot-topic query sits in the path, so only the numeric id varies;
     * getWordpressContentDetails hits the same resource without it but with paging.
     */
    @GET("api/rest/wcc/contentsv2/{id}?action=hot-topic")
    Flowable<WordpressDetailResponse> getWordpressDetail(@Path("id") int id);

    @GET("api/rest/wcc/content/{post_id}/comments")
    Flowable<WordpressCommentResponse> getTopicComment(@Path("post_id") int post_id,
                                                       @Query("page") int page,
                                                       @Query("limit") int limit);

    @GET
    Flowable<ProductsResponse> getProductsBySourceUrl(@Url String url);

    /**
     * Same mapping as getProductsBySourceUrl, both reading the body as ProductsResponse.
     */
    @GET
    Flowable<ProductsResponse> getProductList(@Url String url);

    /**
     * The wordpress CommentItem is written fully qualified because the simple name CommentItem is
     * already imported from the blog comment package for createComment.
     */
    @POST("api/rest/wcc/content/{post_id}/comments")
    Flowable<com.sh.wcc.rest.model.wordpress.CommentItem> sendTopicComment(@Path("post_id") int post_id,
                                                                           @Body CommentForm commentForm);

    @POST("api/rest/wcc/orders/{order_id}/prepay-cancel")
    Flowable<ResponseBody> cancelPrepaymentOrder(
            @Path("order_id") String order_id,
            @Body CancelOrderRequest cancelOrderRequest);

    @GET("api/rest/wcc/contentsv2/{id}")
    Flowable<WordpressDetailResponse> getWordpressContentDetails(@Path("id") int post_id,
                                                                 @Query("page") int page,
                                                                 @Query("limit") int limit);

    /**
     * Uses contents rather than contentsv2 and reads the body as EventResponse; a null category or
     * order is omitted from the query.
     */
    @GET("api/rest/wcc/contents")
    Flowable<EventResponse> getEvents(@Query("category") String category,
                                      @Query("page") int page,
                                      @Query("limit") int limit,
                                      @Query("order") String order);

    @GET("api/rest/wcc/content/like_list")
    Flowable<HotTopicResponse> getWishTopicList(@Query("page") int page,
                                                @Query("limit") int limit);

    /**
     * Like and unlike are two POST paths that differ only in their last segment; each sends an
     * EmptyBody and returns a LikeResponse.
     */
    @POST("api/rest/wcc/products/{topic_id}/topiclike")
    Flowable<LikeResponse> likeTopic(@Path("topic_id") int topic_id,
                                     @Body EmptyBody emptyBody);

    @POST("api/rest/wcc/products/{topic_id}/topicunlike")
    Flowable<LikeResponse> unlikeTopic(@Path("topic_id") int topic_id,
                                       @Body EmptyBody emptyBody);

    @Multipart
    @POST("u/v1/customer/return_order/rma-post")
    Flowable<RefundResponse> sendAskResund(
            @Part("order_id") RequestBody order_id,
            @Part("reason_id") RequestBody reason_id,
            @Part("comment") RequestBody comment,
            @Part("order_item_id") RequestBody order_item_id,
            @Part("method_id") RequestBody method_id,
            @Part("qty") RequestBody qty,
            @Part("detail_reason_id") RequestBody detail_reason_id,
            @Part MultipartBody.Part[] photo);

    /**
     * RequestData is the shared body for the rma-info, rma-cancel, rma-ship-post and
     * rma-ship-request calls, each posted to its own return_order path.
     */
    @POST("u/v1/customer/return_order/rma-info")
    Flowable<RefundResponse> getRefundresponse(@Body RequestData requestData);

    @POST("u/v1/customer/return_order/rma-cancel")
    Flowable<ResponseBody> cancelRma(@Body RequestData requestData);

    /**
     * Takes an OrderItemForm rather than RequestData and returns the raw response.
     */
    @POST("u/v1/customer/return_order/reback-pay")
    Flowable<ResponseBody> orderItemCancel(@Body OrderItemForm orderItemForm);


    @POST("u/v1/customer/return_order/rma-ship-post")
    Flowable<ResponseBody> shipPost(@Body RequestData requestData);

    /**
     * The only RMA shipping call that parses its body, into RmaTrackingResponse.
     */
    @POST("u/v1/customer/return_order/rma-ship-request")
    Flowable<RmaTrackingResponse> shipRequest(@Body RequestData requestData);

    /**
     * Posts the same PushForm type that registerDevice sends, but to a collect path under p/v1.
     */
    @POST("p/v1/collect/index/channel/isexist")
    Flowable<ResponseBody> checkChannel(@Body PushForm pushForm);

    /**
     * Takes no parameters at all; the answer comes back as a raw body for the caller to decode.
     */
    @GET("u/v1/customer/user/is_new")
    Flowable<ResponseBody> checkIsNewMember();

    /**
     * package_id fills the orders path segment, and the EmptyBody gives the POST its body.
     */
    @POST("api/rest/wcc/orders/{package_id}/confirm-order")
    Flowable<ResponseBody> orderConfirmDelivered(@Path("package_id") String package_id,
                                                 @Body EmptyBody emptyBody);

    @GET("api/rest/wcc/appverison/{version_code}/{device_type}")
    Flowable<CheckUpdateResponse> checkUpdate(@Path("version_code") int versionCode,
                                              @Path("device_type") String deviceType);

    /**
     * The whole address comes from the caller, as with getProductsBySourceUrl, but the body is
     * read as NewMemberResponse.
     */
    @GET
    Flowable<NewMemberResponse> getHomeNewMemberSourceUrl(@Url String url);

    /**
     * Both the address and the CheckoutForm body come from the caller, so this one method can post
     * a checkout to any URL it is given.
     */
    @POST
    Flowable<SaveCheckoutResponse> saveCheckout(@Url String url, @Body CheckoutForm checkoutForm);
}
