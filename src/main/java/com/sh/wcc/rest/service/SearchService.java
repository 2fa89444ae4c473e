/*
 * Declares the search and product-listing calls as a second Retrofit interface, each method
 * mapping its arguments onto the query parameters of one GET request and returning a Flowable that
 * sends that request on subscribe. Filters such as price, discount, color, size, brand and
 * distributionPlace are passed as plain strings. For String or boxed arguments, a null value
 * leaves that parameter out of the URL, so callers set only the filters in use. Primitive
 * arguments, such as page and limit in getBrandDetail, are always sent.
 */
package com.sh.wcc.rest.service;

import com.sh.wcc.rest.model.brand.BrandDetailResponse;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.search.AccociationSearchResponse;
import com.sh.wcc.rest.model.search.SearchArticleResponse;
import com.sh.wcc.rest.model.search.TermResponse;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Unlike ApiService, every path here starts with v1/ and every method is a GET, so all input
 * travels in the query string.
 */
public interface SearchService {
    /**
     * Takes the same filter strings as the keyword search; page and limit are int and cannot be
     * omitted, so for example page=1&limit=20 appears on every call.
     */
    @GET("v1/brand-goods")
    Flowable<BrandDetailResponse> getBrandDetail(
                                @Query("brandId") String brandId,
                                @Query("categoryId") String categoryId,
                                @Query("gender") Integer gender,
                                @Query("page") int page,
                                @Query("limit") int limit,
                                @Query("sort") String sort,
                                @Query("deliveryPlace") String deliveryPlace,
                                @Query("price") String price,
                                @Query("discount") String discount,
                                @Query("color") String color,
                                @Query("size") String size,
                                @Query("distributionPlace") String distributionPlace);

    /**
     * Keyword search over goods; q carries the keyword and, like every argument here, is dropped
     * when null. brandId and brand are separate queries, and gender is a string here but an
     * Integer in getBrandDetail.
     */
    @GET("v1/goods")
    Flowable<FilterProductResponse> search(@Query("q") String keyword,
                                            @Query("brandId") String brandId,
                                            @Query("categoryId") String categoryId,
                                            @Query("gender") String gender,
                                            @Query("page") Integer page,
                                            @Query("limit") Integer limit,
                                            @Query("sort") String sort,
                                            @Query("deliveryPlace") String deliveryPlace,
                                            @Query("price") String price,
                                            @Query("discount") String discount,
                                            @Query("color") String color,
                                            @Query("size") String size,
                                            @Query("brand") String brand,
                                            @Query("distributionPlace") String distributionPlace);

    /**
     * Returns paged suggestions for a keyword; a null page or limit is omitted from the URL.
     */
    @GET("v1/associatives")
    Flowable<AccociationSearchResponse> lenovosearch(@Query("q") String keyword,
                                       @Query("page") Integer page,
                                       @Query("limit") Integer limit);

    /**
     * Same query shape as lenovosearch, but over articles, with the body read as
     * SearchArticleResponse.
     */
    @GET("v1/articles")
    Flowable<SearchArticleResponse> searchArticle(@Query("q") String keyword,
                                                  @Query("page") Integer page,
                                                  @Query("limit") Integer limit);

    /**
     * Takes no parameters, so each call requests the same popular-search list.
     */
    @GET("v1/popular-searches")
    Flowable<TermResponse> getHotSearchKeys();

    /**
     * Adds product_type to the shared filter set; categoryId is a string here, unlike the Integer
     * category ids of getDiscountProducts and getCategoryProducts.
     */
    @GET("v1/new-product-ranks")
    Flowable<FilterProductResponse> getChildNewArrivlList(@Query("categoryId") String category_id,
                                                     @Query("gender") String gender,

                                                     @Query("page") Integer page,
                                                     @Query("limit") Integer limit,
                                                    @Query("sort") String sort,
                                                    @Query("deliveryPlace") String deliveryPlace,
                                                    @Query("price") String price,
                                                    @Query("discount") String discount,
                                                    @Query("color") String color,
                                                    @Query("size") String size,
                                                    @Query("brand") String brand,
                                                    @Query("product_type") String product_type,
                                                    @Query("distributionPlace") String distributionPlace);

    /**
     * Same filter set as getChildNewArrivlList without gender, and with an Integer categoryId;
     * null arguments are dropped.
     */
    @GET("v1/discounts")
    Flowable<FilterProductResponse> getDiscountProducts(@Query("categoryId") Integer category_id,

                                                    @Query("page") Integer page,
                                                    @Query("limit") Integer limit,
                                                    @Query("sort") String sort,
                                                    @Query("deliveryPlace") String deliveryPlace,
                                                    @Query("price") String price,
                                                    @Query("discount") String discount,
                                                    @Query("color") String color,
                                                    @Query("size") String size,
                                                    @Query("brand") String brand,
                                                    @Query("product_type") String product_type,
                                                    @Query("distributionPlace") String distributionPlace);

    /**
     * Shares v1/classifications with getCategoryProducts but sends order and dir instead of sort
     * and the filter strings, so the two build different query strings for the same path.
     */
    @GET("v1/classifications")
    Flowable<FilterProductResponse> getFilterProduct(@Query("categoryId") Integer category_id,
                                                    @Query("page") Integer page,
                                                    @Query("limit") Integer limit,
                                                    @Query("order") String order,
                                                    @Query("dir") String dir);

    @GET("v1/classifications")
    Flowable<FilterProductResponse> getCategoryProducts(@Query("categoryId") Integer category_id,

                                                     @Query("page") Integer page,
                                                     @Query("limit") Integer limit,
                                                     @Query("sort") String sort,
                                                     @Query("deliveryPlace") String deliveryPlace,
                                                     @Query("price") String price,
                                                     @Query("discount") String discount,
                                                     @Query("color") String color,
                                                     @Query("size") String size,
                                                     @Query("brand") String brand,
                                                     @Query("product_type") String product_type,
                                                     @Query("distributionPlace") String distributionPlace);

    /**
     * Pages with page_size rather than limit and passes the user id as a hyphenated user-id query,
     * which is left out when null.
     */
    @GET("v1/similar-goods")
    Flowable<ProductsResponse> getMainHomeProductList(
                                                @Query("page") Integer page,
                                                @Query("page_size") Integer pageSize,
                                                @Query("user-id") String userId);

    /**
     * order is sent as the sort query value.
     */
    @GET("v1/star-originals")
    Flowable<ProductsResponse> getOriginals(
                                            @Query("gender") Integer gender,
                                            @Query("page") Integer page,
                                            @Query("limit") Integer limit,
                                            @Query("sort") String order);
}
