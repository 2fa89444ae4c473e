/*
 * Loads and saves receipt details for ReceiptActivity by sending calls from Api.getPapiService()
 * through the API transformer, then the scheduler, then a lifecycle binding, and handing results
 * back to the activity. Each request is bound to the activity's DESTROY event, so its callbacks
 * stop once the activity is destroyed. The presenter must be attached to a ReceiptActivity,
 * because each call casts getV() to that type.
 */
package com.sh.wcc.present;

import com.dml.mvp.framework.IView;
import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.receipt.ReceiptRequest;
import com.sh.wcc.rest.model.receipt.ReceiptResponse;
import com.sh.wcc.view.checkout.receipt.ReceiptActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.ResponseBody;

public class PReceipt extends XPresent<IView> {
    public void getTitleList(int titleType) {
    }

    public void getDefaultReceipt() {
        // The cast fails with ClassCastException if the attached view is any other kind of IView.
        ReceiptActivity activity = ((ReceiptActivity) getV());
        Api.getPapiService().getDefaultReceipt()
                .compose(XApi.<ReceiptResponse>getApiTransformer())
                .compose(XApi.<ReceiptResponse>getScheduler())
                .compose(activity.<ReceiptResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ReceiptResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // Load failures go back to the activity as the ApiException itself, not
                        // just its message.
                        activity.loadFail(error);
                    }

                    @Override
                    public void onNext(ReceiptResponse receiptResponse) {
                        super.onNext(receiptResponse);
                        activity.loadSuccess(receiptResponse);
                    }
                });

    }

    public void saveReceipt(final ReceiptRequest receiptRequest) {
        final ReceiptActivity activity = (ReceiptActivity) getV();
        Api.getPapiService().saveReceipt(receiptRequest)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(activity.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // Unlike load failures, save failures only show the error message as a
                        // toast.
                        Utils.showToast(activity, error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        super.onNext(body);
                        try {
                            // An OkHttp body can be read only once. Its raw text is passed on
                            // together with the original request, so the activity gets both the
                            // reply and what was sent.
                            String result = body.string();
                            activity.saveReceiptSuccess(result, receiptRequest);
                        } catch (Exception e) {
                            // If reading the body fails, saveReceiptSuccess is not called and the
                            // failure is only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
