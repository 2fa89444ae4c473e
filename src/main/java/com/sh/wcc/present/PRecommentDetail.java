/*
 * Fetches recommended products and a product's liked state for RecommendDetailFragment through
 * Api.getService(). Each request is bound to the fragment's DESTROY event, so no callback reaches
 * a destroyed fragment. Results go to loadSuccess and IsLikeSuccess, while failures from either
 * request go to the same loadFail.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.recommend.RecommendDetailFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import okhttp3.ResponseBody;

public class PRecommentDetail extends XPresent<RecommendDetailFragment> {

    public void getRecommentDetailSamebrand(String type, int page,
                                            int length, int id) {
        // type, page, length and id are forwarded to getRecommentDetail unchanged and in this same
        // order.
        Api.getService().getRecommentDetail(type,page,length,id)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        super.onNext(productsResponse);
                        getV().loadSuccess(productsResponse);
                    }
                });
    }

    public void getProductLike(int id) {
        // The raw ResponseBody is handed over unread, so IsLikeSuccess must read and parse it
        // itself, and it can read it only once.
        Api.getService().isCollectionProduct(id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // This request shares loadFail with the product list request, so the
                        // callback alone does not say which of the two requests failed.
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        getV().IsLikeSuccess(responseBody);
                    }
                });
    }
}
