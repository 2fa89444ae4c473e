/*
 * Loads paged promotion and buyer-recommendation lists for the promotion fragment, reporting
 * results and errors through the same two fragment callbacks.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.promotion.PromotionListFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PPromotion extends XPresent<PromotionListFragment> {

    /**
     * isRefresh is passed to the service as an int flag; page is echoed into loadSuccess so the
     * fragment can tell which page arrived. The request stops at the fragment's DESTROY event.
     */
    public void getPromotions(final int isRefresh, final int page, int rows) {
        Api.getService().getPromotions(isRefresh,page,rows)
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
                        getV().loadSuccess(promotionResponse,page);
                    }
                });
    }

    /**
     * Delivers into the same loadSuccess and loadFail as getPromotions, again echoing page, so the
     * fragment handles both lists through one path.
     */
    public void getBuyerRecommend(final int page, int pageSize) {
        Api.getService().getBuyerRecommends(page, pageSize)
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
                        getV().loadSuccess(promotionResponse,page);

                    }
                });
    }

}
