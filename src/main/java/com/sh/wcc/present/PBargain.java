/*
 * Loads a bargain detail for the bargain fragment and then loads the matching hot list, using the
 * activity id found inside that detail. Each result is handed to the view. Both requests are bound
 * to the fragment's DESTROY event, so neither callback runs against a destroyed view. A failure in
 * either request is reported through the same loadFail callback.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.group.HotGroupResponse;
import com.sh.wcc.rest.model.product.kanjia.BargainDetailResponse;
import com.sh.wcc.view.kanjia.KanjiaDetailFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PBargain extends XPresent<KanjiaDetailFragment> {

    /**
     * The hot list request starts only from this method's success path, so it always follows
     * setResponse and never runs when the detail call fails.
     */
    public void getKanjiaDetail(int id) {
        Api.getPapiService().getKanjiaDetails(id)
                .compose(XApi.<BargainDetailResponse>getApiTransformer())
                .compose(XApi.<BargainDetailResponse>getScheduler())
                .compose(getV().<BargainDetailResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BargainDetailResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(BargainDetailResponse kanjiaDetailResponse) {
                        super.onNext(kanjiaDetailResponse);
                        getV().setResponse(kanjiaDetailResponse);
                        // Starts the second request with the activity id taken from the detail
                        // that just arrived, so the two results reach the view one after the
                        // other.
                        getHotGroupbuyList(kanjiaDetailResponse.bargain_info.activity_id);
                    }
                });
    }

    /**
     * Public, so it can also be called directly with a known activity id. Results go to
     * loadSuccess and errors go to loadFail, exactly as in the detail call.
     */
    public void getHotGroupbuyList(int activityId){
        Api.getPapiService().getHotKanjiaList(activityId)
                .compose(XApi.<HotGroupResponse>getApiTransformer())
                .compose(XApi.<HotGroupResponse>getScheduler())
                .compose(getV().<HotGroupResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<HotGroupResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getV().loadFail(error);
                    }

                    @Override
                    public void onNext(HotGroupResponse hotGroupResponse) {
                        super.onNext(hotGroupResponse);
                        getV().loadSuccess(hotGroupResponse);
                    }
                });
    }
}
