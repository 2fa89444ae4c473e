/*
 * Loads a checkstand by id for CheckstandActivity, sending the device type along. The result goes
 * to the activity's checkoutSuccess, or on failure to checkstandError, with a progress indicator
 * covering the request.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.checkout.CheckstandResponse;
import com.sh.wcc.view.checkout.checkstand.CheckstandActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class PCheckstand extends XPresent<CheckstandActivity> {
    public void getCheckstandResponse(String checkstandId) {
        getV().showProgress();
        String deviceType = DeviceInfoManager.getDeviceType();
        Api.getPapiService().getCheckstandResponse(checkstandId,deviceType)
                .compose(XApi.<CheckstandResponse>getApiTransformer())
                .compose(XApi.<CheckstandResponse>getScheduler())
                .compose(getV().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<CheckstandResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getV().dismissProgress();
                        getV().checkstandError();
                    }

                    @Override
                    public void onNext(CheckstandResponse checkstandResponse) {
                        // View updates are wrapped so that an exception thrown while showing the
                        // result is printed rather than propagated.
                        try {
                            getV().dismissProgress();
                            getV().checkoutSuccess(checkstandResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
