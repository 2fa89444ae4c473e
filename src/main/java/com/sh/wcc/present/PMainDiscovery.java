/*
 * Loads one page of the discovery list through the papi service and passes the result or error to
 * the fragment.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.main.tab.MainDiscoveryFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PMainDiscovery extends XPresent<MainDiscoveryFragment> {

    /**
     * page is echoed into loadSuccess so the fragment knows which page arrived; the request stops
     * at the fragment's DESTROY event.
     */
    public void getDiscoveryList(final int page, int pageSize) {
        Api.getPapiService().getDiscoveryList(page, pageSize)
                .compose(XApi.<PromotionResponse>getApiTransformer())
                .compose(XApi.<PromotionResponse>getScheduler())
                .compose(getV().<PromotionResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<PromotionResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e);

                    }

                    @Override
                    public void onNext(PromotionResponse promotionResponse) {
                        getV().loadSuccess(promotionResponse, page);

                    }
                });
    }
}
