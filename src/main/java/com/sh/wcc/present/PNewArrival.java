/*
 * Requests new-arrival product pages, either for a whole group or for one child category, through
 * the same lifecycle-bound pipeline, with request failures passed to the fragment's loadFail.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.newarrival.NewArrivalFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PNewArrival extends XPresent<NewArrivalFragment> {

    public void getNewArrivalListResponse(int level, String category, int page, int rows) {

    }

    /**
     * The service takes groupID before page and rows, unlike this method's parameter order, so
     * keep that mapping when editing either side.
     */
    public void getNewArrivalList(int platform, final int page, int groupID, final int rows) {
        Api.getService().getNewArrivalList(platform, groupID, page, rows)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {

                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {

                    }
                });
    }

    /**
     * The service takes categoryID before groupID, the reverse of this method's parameters. Like
     * getNewArrivalList, the request stops at the fragment's DESTROY event.
     */
    public void getChildNewArrivalList(int platform, int groupID, String categoryID, int page, int rows) {
        Api.getService().getChildNewArrivlList(platform, categoryID, groupID, page, rows)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {

                        getV().loadFail(e);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {

                    }
                });
    }
}
