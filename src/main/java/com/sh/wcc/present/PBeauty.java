/*
 * Fetches one page of the beauty list filtered by a tag id and passes it to the beauty fragment
 * with the requested page number. Errors go to loadFail, and the request is dropped once the
 * fragment reaches DESTROY.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.discovery.DiscoveryReponse;
import com.sh.wcc.view.beauty.BeautyFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PBeauty extends XPresent<BeautyFragment> {

    public void getBeautyList(String tag_id, int page, int pageSize){
        Api.getWccService().getBeautyList(tag_id, page, pageSize)
                .compose(XApi.<DiscoveryReponse>getApiTransformer())
                .compose(XApi.<DiscoveryReponse>getScheduler())
                .compose(getV().<DiscoveryReponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<DiscoveryReponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(DiscoveryReponse reponse) {
                        // page comes from the method parameter captured by this callback, so the
                        // view receives the page number this response was requested for.
                        getV().loadSuccess(reponse,page);
                    }
                });
    }
}
