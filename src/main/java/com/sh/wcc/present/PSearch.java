/*
 * Presenter that sends search-related requests through the Api service objects and routes each
 * result back to one concrete screen. Every method casts the view from getV() to the fragment or
 * activity it serves, so calling a method while a different view is attached throws
 * ClassCastException before any request is sent. Each request passes through the same XApi
 * transformer and scheduler composition and is then bound to the view's lifecycle, so no callback
 * runs once that binding has ended. Results reach the view only through the ApiSubscriber
 * callbacks onNext and onFail.
 */
package com.sh.wcc.present;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dml.mvp.framework.IView;
import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.FilterProductResponse;
import com.sh.wcc.rest.model.product.FilterTerm;
import com.sh.wcc.rest.model.search.AccociationSearchResponse;
import com.sh.wcc.rest.model.search.SearchArticleResponse;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.rest.model.search.SearchHotBrand;
import com.sh.wcc.rest.model.search.SearchResponse;
import com.sh.wcc.rest.model.search.TermResponse;
import com.sh.wcc.view.product.ProductListFragment;
import com.sh.wcc.view.search.KeywordsFragment;
import com.sh.wcc.view.search.SearchActivity;
import com.sh.wcc.view.search.SearchArticleFragment;
import com.sh.wcc.view.search.SearchResultFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class PSearch extends XPresent<IView> {
    /**
     * Loads the hot search terms for the keywords fragment and reports them through loadSuccess or
     * loadFail. The subscription ends at the fragment's DESTROY event, so neither callback runs on
     * a destroyed fragment.
     */
    public void getHotSearchKeys() {

        final KeywordsFragment v = (KeywordsFragment) getV();
        Api.getSearchService().getHotSearchKeys()
                .compose(XApi.<TermResponse>getApiTransformer())
                .compose(XApi.<TermResponse>getScheduler())
                .compose(v.<TermResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<TermResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        v.loadFail(e);
                    }

                    @Override
                    public void onNext(TermResponse termResponse) {
                        v.loadSuccess(termResponse);
                    }
                });
    }

    /**
     * Requests up to 20 suggestions (page 1, size 20) for the text typed so far. It hands them to
     * the search activity together with the keyword they answer.
     */
    public void getLenoveWords(String keyword) {
        //提示输入联动
        final SearchActivity v = (SearchActivity) getV();
        // Captured in a final local so the callback can report which input these suggestions
        // belong to, even if newer requests have been started since.
        final String key = keyword;
        Api.getSearchService()
                .lenovosearch(keyword, 1, 20)
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(XApi.<AccociationSearchResponse>getApiTransformer())
                .compose(XApi.<AccociationSearchResponse>getScheduler())
                .compose(v.<AccociationSearchResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<AccociationSearchResponse>() {
                    @Override
                    public void onNext(AccociationSearchResponse accociationSearchResponse) {
                        // A null response yields an empty list, so the activity never receives a
                        // null list from that case. A non-null response passes its items field
                        // through as is, and that field may itself be null.
                        List items = new ArrayList<>();
                        if (accociationSearchResponse != null) {
                            items = accociationSearchResponse.items;
                        }
                        v.loadLenoveSuccess(key, items);
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });

    }


    /**
     * Runs a keyword product search using the values in filterTerm and hands the
     * FilterProductResponse to the results fragment. filterTerm must be non-null because its
     * fields are read directly. Every field reaches the service unchanged except
     * distribution_place, which is trimmed first.
     */
    public void search(final String key, Integer page, Integer pageSize,FilterTerm filterTerm) {

        final SearchResultFragment v = (SearchResultFragment) getV();


        try {
            if(!TextUtils.isEmpty(filterTerm.deliveryPlace)){
                URLEncoder.encode(filterTerm.deliveryPlace,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.price)){
                URLEncoder.encode(filterTerm.price,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.discount)){
                URLEncoder.encode(filterTerm.discount,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.color)){
                URLEncoder.encode(filterTerm.color,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.size)){
                URLEncoder.encode(filterTerm.size,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.brand)){
                URLEncoder.encode(filterTerm.brand,"utf-8");
            }
            if(!TextUtils.isEmpty(filterTerm.categoryId)){
                URLEncoder.encode(filterTerm.categoryId,"utf-8");

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The brand value fills two service parameters, blandId and bradnIds, so both carry the
        // same string.
        String blandId = filterTerm.brand;
        String categoryId = filterTerm.categoryId;
        String gender = filterTerm.gender;
        String sort = filterTerm.sort;
        String deliveryPlace = filterTerm.deliveryPlace;
        String price = filterTerm.price;
        String discount = filterTerm.discount;
        String color = filterTerm.color;
        String size = filterTerm.size;

        String bradnIds = filterTerm.brand;

        String distributionPlace = filterTerm.distribution_place;

        // Drops the last character, so "12,15," becomes "12,15". The emptiness check keeps
        // substring from being called with end index -1 on an empty string, and a null value goes
        // through as null.
        if(!TextUtils.isEmpty(distributionPlace)){
            distributionPlace = distributionPlace.substring(0 , distributionPlace.length()-1);
        }
        // Argument order must match the service method's parameter list exactly. Most of these are
        // Strings, so a swapped pair would still compile.
        Api.getSearchService()
                .search(key,blandId,categoryId,gender,page,pageSize,sort,deliveryPlace,price,discount,color,size,bradnIds,distributionPlace)
                .compose(XApi.<FilterProductResponse>getApiTransformer())
                .compose(XApi.<FilterProductResponse>getScheduler())
                .compose(v.<FilterProductResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<FilterProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        v.error(e);
                    }

                    @Override
                    public void onNext(FilterProductResponse searchResponse) {
                        v.loadSuccess(searchResponse);
                    }
                });
    }

    public void searchArticle(String key, Integer page, Integer pageSize) {
        final SearchArticleFragment v = (SearchArticleFragment) getV();
        Api.getSearchService()
                .searchArticle(key, page, pageSize)
                .compose(XApi.<SearchArticleResponse>getApiTransformer())
                .compose(XApi.<SearchArticleResponse>getScheduler())
                .compose(v.<SearchArticleResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<SearchArticleResponse>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }

                    @Override
                    public void onNext(SearchArticleResponse searchArticleResponse) {

                    }
                });
    }

    /**
     * Loads one page of a category's products, sorted by orderBy and narrowed by filterTerm, which
     * here is a single pre-built string rather than a FilterTerm object. The result or failure
     * goes to the product list fragment.
     */
    public void filterProduct(int categoryId, Integer page, Integer pageSize, String orderBy, String filterTerm) {

        final ProductListFragment v = (ProductListFragment) getV();
        Api.getSearchService()
                .getFilterProduct(categoryId, page, pageSize, orderBy, filterTerm)
                .compose(XApi.<FilterProductResponse>getApiTransformer())
                .compose(XApi.<FilterProductResponse>getScheduler())
                .compose(v.<FilterProductResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<FilterProductResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        v.loadFail(e);
                    }

                    @Override
                    public void onNext(FilterProductResponse productsResponse) {
                        super.onNext(productsResponse);
                        v.loadSuccess(productsResponse);
                    }
                });


    }

    public void loadHotCategory() {



    }
    /**
     * Fetches the search page's categories and brands from the Papi service rather than the search
     * service. Success is passed to loadCategorysAndBrandsSuccess.
     */
    public void loadCategorysAndBrands(){

        final KeywordsFragment v = (KeywordsFragment) getV();
        Api.getPapiService().loadSearch()
                .compose(XApi.<SearchResponse>getApiTransformer())
                .compose(XApi.<SearchResponse>getScheduler())
                .compose(v.<SearchResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SearchResponse>() {
                    @Override
                    public void onNext(SearchResponse searchResponse) {
                        super.onNext(searchResponse);
                        v.loadCategorysAndBrandsSuccess(searchResponse);
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }
    /**
     * Fetches the hot-brand block from the Papi service and passes it to setBrandView. Like the
     * other KeywordsFragment requests, it is bound until DESTROY.
     */
    public void loadHotBrand(){
        final KeywordsFragment v = (KeywordsFragment) getV();

        Api.getPapiService().loadHotBrand()
                .compose(XApi.<SearchHotBrand>getApiTransformer())
                .compose(XApi.<SearchHotBrand>getScheduler())
                .compose(v.<SearchHotBrand>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SearchHotBrand>() {
                    @Override
                    public void onNext(SearchHotBrand searchHotBrand) {
                        super.onNext(searchHotBrand);
                        v.setBrandView(searchHotBrand);
                    }

                    @Override
                    protected void onFail(ApiException e) {

                    }
                });
    }
    /**
     * Toggles the follow state of one brand. The progress indicator is shown first and is
     * dismissed in both callbacks of either branch. On success the item's is_like flag and the
     * likeImage drawable are flipped together, so the row shows the new state without a reload. On
     * failure neither changes, and the error message is shown as a toast.
     */
    public void brandLike(final SearchBrandItem item, final ImageView likeImage){
        final KeywordsFragment v = (KeywordsFragment) getV();
        v.showProgress();
        // Only 0 counts as not liked. For example, is_like 0 sends the like request and then
        // becomes 1 with the focus icon, while is_like 1 (or 2) sends the unlike request and then
        // becomes 0 with the default icon.
        if(item.is_like==0){
            // The like endpoint gets brand_id converted with Integer.valueOf, whereas the unlike
            // endpoint below receives brand_id unchanged.
            Api.getPapiService().brandLike(Integer.valueOf(item.brand_id))
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(v.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            v.dismissProgress();
                            Utils.showToast(v.getContext(),e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            super.onNext(responseBody);
                            v.dismissProgress();
                            item.is_like = 1;
                            likeImage.setImageResource(R.drawable.event_like_focus);
                        }
                    });
        }else {
            Api.getPapiService().brandunLike(item.brand_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(v.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException e) {
                            v.dismissProgress();
                            Utils.showToast(v.getContext(),e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            super.onNext(responseBody);
                            v.dismissProgress();
                            item.is_like = 0;
                            likeImage.setImageResource(R.drawable.event_like_default);
                        }
                    });

        }

    }

}
