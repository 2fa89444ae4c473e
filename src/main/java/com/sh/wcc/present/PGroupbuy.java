/*
 * Loads a group-buy product's details for GroupbuyDetailFragment, then the list of hot groups for
 * its activity. The two requests run in sequence: the hot list needs the activity id found in the
 * detail response, so it starts only from the detail success callback. Both requests are disposed
 * at the fragment's DESTROY event and report failures through the same loadFail.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.group.GroupbuyDetailResponse;
import com.sh.wcc.rest.model.group.HotGroupResponse;
import com.sh.wcc.view.groupbuy.GroupbuyDetailFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class PGroupbuy extends XPresent<GroupbuyDetailFragment> {

    public void getGroupbuyResponse(String productId) {
        Api.getPapiService().getGroupbuyDetails(productId).compose(XApi.<GroupbuyDetailResponse>getApiTransformer())
                .compose(XApi.<GroupbuyDetailResponse>getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<GroupbuyDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e);
                    }

                    @Override
                    public void onNext(GroupbuyDetailResponse groupbuyDetailResponse) {
                        super.onNext(groupbuyDetailResponse);
                        getV().setResponse(groupbuyDetailResponse);
                        // The activity id comes from groupon_activity in the detail response. The
                        // detail is handed to the view before the hot list request starts.
                        getHotGroupbuyList(groupbuyDetailResponse.groupon_activity.getActivity_id());
                    }
                });
    }

    /**
     * Can also be called on its own with an activity id. Its result goes to loadSuccess,
     * separately from setResponse, which receives the detail.
     */
    public void getHotGroupbuyList(int activityId) {
        Api.getPapiService().getHotGroupList(activityId).compose(
                XApi.<HotGroupResponse>getApiTransformer())
                .compose(XApi.<HotGroupResponse>getScheduler())
                .compose(getV().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<HotGroupResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().loadFail(e);
                    }

                    @Override
                    public void onNext(HotGroupResponse onGoingGroupsResponse) {
                        super.onNext(onGoingGroupsResponse);
                        getV().loadSuccess(onGoingGroupsResponse);
                    }
                });
    }
}
