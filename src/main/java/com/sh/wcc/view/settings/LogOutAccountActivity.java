/*
 * Shows the signed-in user's masked mobile number and a button that asks the server to close the
 * account. On creation, loadHttp asks for the current close-account status, and a status of 1
 * greys out and disables the button. Tapping the button opens a confirmation dialog. Confirming it
 * calls logOutAccount, which posts the request and then either applies the same disabled look on
 * status 1 or toasts the server's message. Both requests are bound to the activity's DESTROY
 * event, and each shows the loading indicator from start until its response or failure arrives.
 */
package com.sh.wcc.view.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LogOutAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnLogOutAccount;
    private TextView tvLogOutName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.AboutUs);
        setContentView(R.layout.activity_logout_account);
        initToolBar(getString(R.string.setting_clear_logout));

        btnLogOutAccount = (TextView) findViewById(R.id.btnLogOutAccount);
        tvLogOutName = (TextView) findViewById(R.id.tvLogOutName);
        btnLogOutAccount.setOnClickListener(this);

        //账号前3位和后4位显示，中间为*

        String phone = WccApplication.getInstance().getUserInfo().mobile;
        // Keeps characters 0–2 and everything from index 7 onward, so an 11-digit value such as
        // 12345678901 is shown as 123****8901. The mobile value must be non-null and at least 7
        // characters long, or substring throws before the screen finishes setting up.
        String prex =  phone.substring(0, 3); //截取前三位
        String sufix =phone.substring(7, phone.length());//截取后四位

        tvLogOutName.setText("注销账号"+prex+"****"+sufix);
        // The status check runs right away, so a request that was already submitted shows as
        // disabled before the user can tap again.
        loadHttp();
    }

    /**
     * 是否注销状态
     */
    private void loadHttp(){
        startLoading();
        Api.getPapiService().loadLogOut()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    // A failed status check only hides the loading indicator and leaves the button
                    // enabled and unchanged, with no message to the user.
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading();
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        super.onNext(response);
                        stopLoading();
                        try {
                            // The body can be read only once. Read or JSON errors fall into the
                            // catch below, which just prints them, so the button keeps its default
                            // state.
                            String json = response.string();
                            org.json.JSONObject resultInfo = new org.json.JSONObject(json);
                            // A missing or unreadable "status" counts as 0, so the button stays
                            // enabled.
                            int status = resultInfo.optInt("status");
                            if (status==1){
                                btnLogOutAccount.setText("申请已提交，等待系统注销");
                                btnLogOutAccount.setEnabled(false);
                                btnLogOutAccount.setBackgroundColor(getResources().getColor(R.color.gray));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Sends the close-account request. onClick calls it only from the dialog's positive choice, so
     * nothing is sent without confirmation.
     */
    private void logOutAccount(){
        startLoading();
        Api.getPapiService().LogOutAccount()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading();
                        // Unlike loadHttp, a failed request here is reported to the user as a
                        // toast with the exception's message.
                        Utils.showToast(LogOutAccountActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        super.onNext(response);
                        stopLoading();
                        try {
                            String json = response.string();
                            org.json.JSONObject resultInfo = new org.json.JSONObject(json);
                            int status = resultInfo.optInt("status");
                            // A missing "message" field yields an empty string, so the button is
                            // still updated when status is 1.
                            String message = resultInfo.optString("message");
                            // Uses the same disabled styling as loadHttp, so the screen looks the
                            // same whether the request was made just now or on an earlier visit.
                            if (status==1){
                                btnLogOutAccount.setText("申请已提交，等待系统注销");
                                btnLogOutAccount.setEnabled(false);
                                btnLogOutAccount.setBackgroundColor(getResources().getColor(R.color.gray));
                            }else {
                                // For any status other than 1, the server's message is toasted and
                                // the button stays enabled, so the user can try again.
                                Utils.showToast(LogOutAccountActivity.this,message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that cannot be read or parsed is both printed and toasted.
                            Utils.showToast(LogOutAccountActivity.this,e.getMessage());
                        }

                    }
                });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent before the view id is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btnLogOutAccount:
                // The dialog's negative choice only dismisses it. The request starts solely from
                // onPositiveClick.
                DialogHelper.showLogOutDialog(this, "确定注销该账号？", "在注销该账号前，请再次确认：\n" +
                        "1、请确保所有交易已完结且无纠纷；\n" +
                        "2、账户删除后的历史交易可能产生的资金退回等权益将视作自动放弃；\n" +
                        "3、根据电商法规定，该账号在本平台的购买记录会保留至少3年，请知晓；", new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        logOutAccount();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
}
