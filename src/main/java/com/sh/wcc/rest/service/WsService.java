/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to one relative path
 * under the base URL and returns an RxJava Flowable that makes the call when subscribed. Responses
 * are either parsed into model classes by the Retrofit instance's converter or returned as a raw
 * OkHttp ResponseBody for the caller to read. Data travels three ways: form fields
 * (@FormUrlEncoded with @Field), multipart parts (@Multipart with @Part), or query and path values
 * on GET and DELETE calls. The paths cover device registration and config, blogger and blog
 * actions, messages, recommendations, star articles, rally-call shows and page reporting.
 */
package com.sh.wcc.rest.service;

import com.sh.wcc.config.request.WccConfigRequest;
import com.sh.wcc.rest.model.activate.ActivateReponse;
import com.sh.wcc.rest.model.apprallycall.ApprallycallData;
import com.sh.wcc.rest.model.apprallycall.ApprallycallDetailResponse;
import com.sh.wcc.rest.model.apprallycall.ApprallycallResponse;
import com.sh.wcc.rest.model.apprallycall.RallyCallCommentReponse;
import com.sh.wcc.rest.model.apprallycall.RallyCallLikeResponse;
import com.sh.wcc.rest.model.blog.BlogResponse;
import com.sh.wcc.rest.model.blog.BloggerHotResponse;
import com.sh.wcc.rest.model.blog.BloggerInformationResponse;
import com.sh.wcc.rest.model.blog.BloggerSearchResponse;
import com.sh.wcc.rest.model.blog.CommentResponse;
import com.sh.wcc.rest.model.discovery.DiscoveryReponse;
import com.sh.wcc.rest.model.discovery.RecreationResponse;
import com.sh.wcc.rest.model.main.MainHomeReponse;
import com.sh.wcc.rest.model.post.PostDetailResponse;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.product.RecommentTagResponse;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.rest.model.star.StarTopicResponse;
import com.sh.wcc.rest.model.wccmessage.MessageDetailResponse;
import com.sh.wcc.rest.model.wccmessage.MessageListResponse;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, so these methods have no bodies; the annotations
 * alone decide HTTP method, path, body encoding and response type.
 */
public interface WsService {
    /**
     * point is a primitive int and is always sent, while Retrofit leaves any null String field out
     * of the form.
     */
    @POST("api/web/v1/appuserbehavior/rating")
    @FormUrlEncoded
    Flowable<ResponseBody> updateRatingData(@Field("user_id") String user_id, @Field("to_id") String to_id, @Field("cat_id") String cat_id, @Field("brand_id") String brand_id, @Field("point") int point);

    /**
     * The raw ResponseBody holds the connection until it is read or closed, so the subscriber must
     * consume it.
     */
    @GET("api/web/v1/appuser/get-user-ip")
    Flowable<ResponseBody> getIP();

    /**
     * All nine device values go out as form fields; a null value, such as an unset user_id, is
     * omitted rather than sent empty.
     */
    @POST("api/web/v1/appdevice/createorupdatedevice")
    @FormUrlEncoded
    Flowable<ResponseBody> registerWsDevice(@Field("device_uuid") String device_uuid, @Field("channel") String channel, @Field("device_type") String device_type, @Field("channel_id") String channel_id, @Field("app_version") String app_version, @Field("app_version_code") String app_version_code, @Field("user_id") String user_id, @Field("device_name") String device_name, @Field("device_model") String device_model);

    /**
     * The platform and gzip_enable query values are fixed in the path string, and the request
     * object is serialized as the whole body by the converter.
     */
    @POST("api/web/v1/appversion/checkversionsv5?platform=Android&gzip_enable=1")
    Flowable<ResponseBody> getConifg(@Body WccConfigRequest request);

    /**
     * Each part is a caller-built RequestBody, so the caller chooses the content type and encoding
     * of the behaviors payload.
     */
    @POST("api/web/v1/appuserbehavior/submitdatav2")
    @Multipart
    Flowable<ResponseBody> uploadEventData(@Part("behaviors") RequestBody behaviors, @Part("device_type") RequestBody device_type);

    /**
     * Overloaded with the five-argument activate further down; Java picks by argument count and
     * types, so this form parses an ActivateReponse while the other returns the raw body.
     */
    @POST("api/web/v1/appadunion/activate")
    @FormUrlEncoded
    Flowable<ActivateReponse> activate(@Field("android_device_uid") String android_device_uid, @Field("device_name") String device_name, @Field("system_version") String system_version);


    /**
     * The id goes out as the app_blogger_id field, whereas cancelFollow sends its id under the
     * name id.
     */
    @POST("api/web/v1/appblogger/follow")
    @FormUrlEncoded
    Flowable<ResponseBody> addFolow(@Field("app_blogger_id")int blogid);

    /**
     * parent_id is a String so it can be null, in which case Retrofit omits it and the request
     * carries only blog_id and content.
     */
    @POST("api/web/v1/appblog/comment")
    @FormUrlEncoded
    Flowable<ResponseBody> sendComment(@Field("blog_id")int blogid, @Field("content")String content, @Field("parent_id")String commentParentId);


    @POST("api/web/v1/appblogger/share")
    @FormUrlEncoded
    Flowable<ResponseBody> bloggerShare(@Field("id")int blogid);

    @POST("api/web/v1/appblog/favorite")
    @FormUrlEncoded
    Flowable<ResponseBody> favorite(@Field("blog_id")int blogid);

    /**
     * The id is sent under the field name id, unlike favorite, which names its field blog_id.
     */
    @POST("api/web/v1/appblog/cancelfavorite")
    @FormUrlEncoded
    Flowable<ResponseBody> cancelfavorite(@Field("id")int blogid);

    @POST("api/web/v1/appblog/cancelcomment")
    @FormUrlEncoded
    Flowable<ResponseBody> cancelComment(@Field("id") int commentId);

    @POST("api/web/v1/appblogger/cancelfollow")
    @FormUrlEncoded
    Flowable<ResponseBody> cancelFollow(@Field("id") int bloggerId);

    @GET("api/web/v1/appmessage/unreadcount")
    Flowable<ResponseBody> getUnreadMessage();

    @GET("api/web/v1/appmessage/types")
    Flowable<MessageListResponse> getMessageTypes();

    /**
     * page and page_size are primitive ints, so both always appear in the query string.
     */
    @GET("api/web/v1/appmessages")
    Flowable<MessageDetailResponse> getMessageDetail(@Query("type_id") String type_id, @Query("page") int page, @Query("page_size") int page_size);

    @POST("api/web/v1/appmessage/readallv2")
    @FormUrlEncoded
    Flowable<ResponseBody> readMessage(@Field("type_id") String type_id);

    /**
     * Retrofit substitutes the id into the path segment and URL-encodes it.
     */
    @DELETE("api/web/v1/appmessages/{id}")
    Flowable<ResponseBody> deleteMessage(@Path("id") String id);


    /**
     * The fixed expand=follow_id query is kept and page and page_size are appended; passing null
     * for either Integer leaves that parameter out.
     */
    @GET("api/web/v1/appbloggers/{id}?expand=follow_id")
    Flowable<BloggerInformationResponse> getBloggerInformation(@Path("id")int id, @Query("page") Integer page, @Query("page_size") Integer page_size);


    /**
     * This endpoint pages with page and limit rather than page_size.
     */
    @GET("api/web/v1/appblogger/userfollowlist")
    Flowable<BloggerSearchResponse> getFollowBlogger(@Query("page") Integer page, @Query("limit") Integer limit);


    @GET("api/web/v1/appbloggoods")
    Flowable<BloggerHotResponse> getHotBlogger(@Query("page") Integer page, @Query("page_size") Integer page_size);


    /**
     * Every id travels in the one blogger_id field, in whatever string format the caller builds.
     */
    @POST("api/web/v1/appblogger/batchcancelfollow")
    @FormUrlEncoded
    Flowable<ResponseBody> deleteBlogger(@Field("blogger_id") String blogger_id);



    @GET("api/web/v1/appbloggers")
    Flowable<BloggerSearchResponse> getBloggerSearch();


    @GET("api/web/v1/appblogs")
    Flowable<BlogResponse> getBloggerRecommend(@Query("page") Integer page, @Query("limit") Integer limit);


    @GET("api/web/v1/appuser/get-user-tag")
    Flowable<ResponseBody> getUserTags(@Query("user_id") String user_id);


    @POST("api/web/v1/appuser/save-user-tag")
    @FormUrlEncoded
    Flowable<ResponseBody> saveRecommendTags(@Field("user_id")String user_id, @Field("tag")String tags);

    /**
     * The user_id argument is sent under a different query key than its Java name.
     */
    @GET("api/web/v1/appuser/recommendation")
    Flowable<ProductsResponse> getRecommentList(@Query("magento_uid") String user_id);

    @GET("api/web/v1/app-system-custom-tags")
    Flowable<RecommentTagResponse> getRecommentTags();

    /**
     * categoryId is a primitive and always sent; page and page_size may be null to omit them.
     */
    @GET("api/web/v1/posts")
    Flowable<RecreationResponse> getRecreationList(@Query("categoryId") int categoryId, @Query("page") Integer page, @Query("page_size") Integer page_size);


    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path, and group_code and platform are fixed.
     */
    @GET("/api/web/v1/app-configuration-product-sources?group_code=home_more_promotion_group_V3.0&platform=Android")
    Flowable<MainHomeReponse> getProductSrcList(@Query("page")Integer page, @Query("page_size") Integer page_size);

    /**
     * label, page and limit are added after the fixed code and platform values; a null label drops
     * the label parameter.
     */
    @GET("api/web/v1/app-configuration-groups?code=discovery_configuration_V3.0&platform=Android")
    Flowable<DiscoveryReponse> getBeautyList(@Query("label")String label, @Query("page")Integer page, @Query("limit") Integer limit);

    @GET("api/web/v1/appstararticles?virtual_item=1")
    Flowable<StarTopicResponse> getStarTopic(@Query("page") Integer page, @Query("page_size") Integer page_size);


    /**
     * expand is passed per call here, unlike the blog and rally-call detail endpoints, which fix
     * their expand list in the path.
     */
    @GET("api/web/v1/appstararticles/{id}")
    Flowable<StarTopicItem> getStarTopicDetail(@Path("id")Integer id, @Query("expand") String expand);


    /**
     * page and page_size are primitives, so both are always sent alongside the fixed
     * expand=items,page.
     */
    @GET("api/web/v1/apprallycalls/{id}?expand=items,page")
    Flowable<ApprallycallResponse> getApprallycallList(@Path("id") String id, @Query("page") int page, @Query("page_size") int page_size);

    @GET("api/web/v1/apprallycallshow/comments")
    Flowable<CommentResponse> getApprallycallAllComment(@Query("show_id")String show_id, @Query("page") Integer page, @Query("page_size") Integer page_size);

    @GET("api/web/v1/apprallycallshows/{id}?expand=images,comments")
    Flowable<ApprallycallDetailResponse> getApprallycallDetail(@Path("id") String id);

    @POST("api/web/v1/apprallycallshow/likeorunlike")
    @FormUrlEncoded
    Flowable<RallyCallLikeResponse> likeApprallycall(@Field("show_id")String show_id);

    @GET("api/web/v1/posts/{id}")
    Flowable<PostDetailResponse> getPostDetail(@Path("id")String id);

    /**
     * Parses into StarTopicItem, the same model getStarTopicDetail uses.
     */
    @GET("api/web/v1/appblogs/{id}?expand=goods,content,share_logo,share_content,comment,favorite_id,follow_id")
    Flowable<StarTopicItem> getBlogreeDetail(@Path("id")int id);

    /**
     * Same path and same single field as likeApprallycall, so the two methods send identical
     * requests.
     */
    @POST("api/web/v1/apprallycallshow/likeorunlike")
    @FormUrlEncoded
    Flowable<RallyCallLikeResponse> unlikeApprallycall(@Field("show_id")String show_id);

    @GET("api/web/v1/appblog/commentlist")
    Flowable<CommentResponse> getBloggerAllComment(@Query("id") int id, @Query("page") Integer page, @Query("page_size") Integer page_size);

    @POST("api/web/v1/apprallycallshow/show")
    @Multipart
    Flowable<ApprallycallData> sendApprallycall(
            @Part("rally_call_id")RequestBody rally_call_id,
            @Part("show_id")RequestBody show_id,
            @Part("title") RequestBody title,
            @Part("descriptions") RequestBody descriptions,
            @Part MultipartBody.Part[] files);



    @POST("api/web/v1/apprallycallshow/createcomment")
    @FormUrlEncoded
    Flowable<RallyCallCommentReponse> createApprallycallComment(@Field("show_id") String show_id, @Field("content") String content);

    @POST("api/web/v1/apprallycallshow/deletecomment")
    @FormUrlEncoded
    Flowable<ResponseBody> deleteApprallycallComment(@Field("show_id") String show_id, @Field("comment_id") String comment_id);

    /**
     * Same multipart shape as uploadEventData, with the payload under page_view.
     */
    @POST("api/web/v2/report/app-page-count/submit-page-view")
    @Multipart
    Flowable<ResponseBody> submitPageView(@Part("page_view") RequestBody page_view, @Part("device_type") RequestBody device_type);

    /**
     * Same shape again, with the payload under page_event.
     */
    @POST("api/web/v2/report/app-page-count/submit-page-event")
    @Multipart
    Flowable<ResponseBody> submitPageEvent(@Part("page_event") RequestBody page_event, @Part("device_type") RequestBody device_type);

    /**
     * os is a primitive int and always sent, while a null imei or mac is left out of the form.
     */
    @POST("api/web/v2/marketing/app-ad-union/activate")
    @FormUrlEncoded
    Flowable<ResponseBody> activate(@Field("os") int os, @Field("imei") String imei,@Field("mac") String mac,
                                                        @Field("device_name") String device_name, @Field("system_version") String system_version);

}
