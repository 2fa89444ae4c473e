/*
 * Requests home-tab data for MainHomeFragment2: a paged promotion source list, and a paged product
 * list that also passes fromWhere. Both requests are disposed at the fragment's DESTROY event, so
 * callbacks do not reach a destroyed fragment.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.main.MainHomeReponse;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.main.tab.MainHomeFragment2;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PHome extends XPresent<MainHomeFragment2> {

    /**
     * Only failures of this request reach the fragment, through loadFail.
     */
    public void getPromotionList(int page,int pageSize){
        Api.getWccService().getProductSrcList(page,pageSize).compose(XApi.<MainHomeReponse>getApiTransformer())
                .compose(XApi.<MainHomeReponse>getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<MainHomeReponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e);
                    }

                    @Override
                    public void onNext(MainHomeReponse mainHomeReponse) {
                    }
                });
    }

    /**
     * Loads one page of home products from the search service, passing page and pageSize through
     * unchanged. A null response is dropped instead of reaching loadSuccess, and a failure does
     * not reach the fragment.
     */
    public void loadViewData(int page,int pageSize,String fromWhere) {
        Api.getSearchService().getMainHomeProductList(page,pageSize,fromWhere).compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        if(productsResponse != null) {
                            getV().loadSuccess(productsResponse);
                        }
                    }
                });
    }
}
