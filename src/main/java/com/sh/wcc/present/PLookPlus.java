/*
 * Loads one page of the look-plus list and passes either the result or the error back to the
 * fragment.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.promotion.PromotionResponse;
import com.sh.wcc.view.lookplus.LookPlusListFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PLookPlus extends XPresent<LookPlusListFragment> {

    /**
     * type, page and rows go straight to the service; page is echoed into loadSuccess so the
     * fragment knows which page arrived. The subscription ends at the fragment's DESTROY event.
     */
    public void getLookPlausList(final int type, final int page, int rows) {
        Api.getService().getLookPlusList(type,page,rows)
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
