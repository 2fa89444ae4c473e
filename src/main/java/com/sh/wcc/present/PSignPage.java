/*
 * Presenter for the sign page that fetches a product list, loads the current sign record and
 * submits a new sign, reaching the fragment through getV() each time. Typing XPresent with
 * SignFragment lets every callback call SignFragment methods without a cast. The two loading
 * requests are bound until the fragment's DESTROY event, so their callbacks do not run on a
 * destroyed fragment.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.rest.model.sign.SignResponse;
import com.sh.wcc.view.sign.SignFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PSignPage extends XPresent<SignFragment> {



    /**
     * Requests one page of best sellers, with the first argument fixed at 3 and two empty strings.
     * On success the same items list goes first to setProductsResponse and then to loadSuccess,
     * along with the response's page value and true.
     */
    public void getProducts(int page, int limit) {

        Api.getService().getBestSales(3, page, limit, "", "")
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e, true);
                    }

                    @Override
                    public void onNext(ProductsResponse productsResponse) {
                        getV().setProductsResponse(productsResponse.items);
                        getV().loadSuccess(productsResponse.items, productsResponse.page, true);
                    }
                });


    }

    public void loadingSign() {
        Api.getPapiService().loadingSign()
                .compose(XApi.<SignResponse>getApiTransformer())
                .compose(XApi.<SignResponse>getScheduler())
                .compose(getV().<SignResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<SignResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // Failures of the sign-record load go to their own callback, separate from
                        // the product list's loadFail.
                        getV().loadSignInfoFail(e);
                    }

                    @Override
                    public void onNext(SignResponse signResponse) {
                        getV().loadSignInfoSuccess(signResponse);
                    }
                });
    }
    /**
     * Sends a new EmptyBody as the request body. This subscription uses bindToLifecycle rather
     * than the fixed DESTROY binding used by the two loads above.
     */
    public void updateSign(){
        Api.getPapiService().updateSign(new EmptyBody())
                .compose(XApi.<SignResponse>getApiTransformer())
                .compose(XApi.<SignResponse>getScheduler())
                .compose(getV().<SignResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<SignResponse>() {
                    @Override
                    protected void onFail(ApiException e) {

                    }

                    @Override
                    public void onNext(SignResponse signResponse) {

                    }
                });
    }
}
