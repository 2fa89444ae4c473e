/*
 * Loads pages of best-selling products for the best-seller fragment, either for a tab or for a set
 * of subcategories. The sort order and filter strings are passed through unchanged. Both methods
 * deliver into the same view callbacks: loadSuccess with the requested page, and loadFail on
 * error. The callback alone therefore does not show which query produced a result. Requests are
 * disposed when the fragment is destroyed.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.bestseller.BestSellerFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PBestSeller extends XPresent<BestSellerFragment> {

    /**
     * tabId selects the listing. curPage is captured and returned to the view with the response,
     * so the view can place the page it asked for.
     */
    public void getProducts(int tabId, int curPage, int pageSize, String orderMode, String filter){
        Api.getService().getBestSales(tabId,curPage,pageSize,orderMode,filter)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(ProductsResponse mResponse) {
                        getV().loadSuccess(mResponse,curPage);
                    }
                });
    }

    /**
     * Takes both a single subcategory id and a combined subcategory id string and sends both as
     * given. Nothing checks that the two agree.
     */
    public void getChildProducts(int subCategoryId, String subCategoryIds,
                                 int page, int pageSize, String orderMode, String filter){
        Api.getService().getChildBestSales(subCategoryId,subCategoryIds,page,pageSize,orderMode,filter)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(ProductsResponse mResponse) {
                        // page here is this method's own parameter, so the view receives the page
                        // requested by this subcategory query.
                        getV().loadSuccess(mResponse,page);
                    }
                });
    }
}
