/*
 * Base for lazily loaded fragments that share page-event tracking, a loading/error view, a
 * progress dialog and a login check. onResume starts an EventManager event, but only when
 * object_type is non-empty; it always starts a CustomEventManager event. onPause ends whichever
 * events were started. initLoadingView binds the loading and error views, and a tap on the error
 * view calls the subclass's reload(). Call it before startLoading or stopLoading(ApiException),
 * because those use the bound views without checking them.
 */
package com.sh.wcc.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.framework.XLazyFragment;
import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.statistics.CustomEvent;
import com.sh.wcc.statistics.CustomEventManager;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.EventModel;
import com.sh.wcc.view.account.LoginActivity;

public abstract class BaseFragment<P extends XPresent> extends XLazyFragment<P> {

    public static String EXTRA_INFO = "extra_info";
    public static String SOURCE = "source";
    /**
     * Passed unchanged, with expire_at, to EventManager.onResume; this class never assigns either
     * field itself.
     */
    protected String effective_at;

    protected String expire_at;

    public void setObject_type(String object_type){
        this.object_type = object_type;
    }

    protected String object_id;     //订单编号、商品编号、文章编号

    /**
     * Also acts as the page key for EventManager, so an empty value means no EventManager event is
     * started on resume.
     */
    protected String object_type;   //位置类型

    protected String extra_info;    //透传字段信息

    protected String source;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    /**
     * 点击者是否登录
     */
    private boolean is_post = false;

    protected LinearLayout mLoadingLayout, mErrorLayout;
    protected ImageView mErrorImage;
    protected TextView mErrorMessage;

    public abstract void reload();

    public String getObject_type() {
        return object_type;
    }

    @Override
    public void onResume() {
        super.onResume();
        String page = getObject_type();
        // Until a resume with a non-empty type runs, eventModel stays null and onPause skips
        // EventManager. The model is not cleared afterwards.
        if(!TextUtils.isEmpty(page)) {
            eventModel = EventManager.getInstance().onResume(getContext(), page, source, object_id, extra_info, effective_at, expire_at);
        }

        // Picks the CustomEventManager overload by object_id: an empty id uses the form without
        // it, otherwise the id is appended.
        if (TextUtils.isEmpty(getObject_id())) {
            customEvent = CustomEventManager.getInstance().onResume(getContext(), object_type,isIs_post());
        } else {
            customEvent = CustomEventManager.getInstance().onResume(getContext(), object_type, isIs_post(), getObject_id());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(eventModel != null) {
            EventManager.getInstance().onPause(eventModel);
        }

        if (customEvent != null){
            CustomEventManager.getInstance().onPause(customEvent);
        }

    }

    protected void initView(View view) {
        initLoadingView(view);
    }

    /**
     * The layout must contain loading_layout, error_layout, error_image and error_message. If
     * error_layout is missing, the setOnClickListener call throws.
     */
    protected void initLoadingView(View view) {
        mLoadingLayout = view.findViewById(R.id.loading_layout);

        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                reload();
            }
        });

        mErrorImage = view.findViewById(R.id.error_image);

        mErrorMessage = view.findViewById(R.id.error_message);
    }

    protected void startLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mLoadingLayout, View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
    }

    /**
     * Checking only mLoadingLayout lets this run before initLoadingView; once that view is bound,
     * mErrorLayout is assumed bound too.
     */
    protected void stopLoading() {

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
        }
    }

    public void stopLoading(ApiException e) {
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
        mErrorMessage.setText(e.getMessage());

        // A code of "-1" shows the empty-data image and any other code shows the network-error
        // image. A null code throws here.
        if(!e.getCode().equals("-1")) {
            mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
        } else  {
            mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
        }
    }

    @Deprecated
    public void stopLoading(ApiException e, View.OnClickListener onClickListener) {
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        mErrorLayout.setOnClickListener(onClickListener);
        mLoadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mLoadingLayout, View.GONE);
        mErrorMessage.setText(e.getMessage());

        if(!e.getCode().equals("-1")) {
            mErrorImage.setBackgroundResource(R.drawable.loading_network_error);
        } else  {
            mErrorImage.setBackgroundResource(R.drawable.loading_data_empty);
        }
    }

    protected Dialog progressDialog;

    /**
     * The dialog is built once from the current activity and reused on later calls.
     */
    public void showProgress() {
        if(progressDialog == null) {
            progressDialog = DialogHelper.getProgressDialog(getActivity());
        }
        progressDialog.show();
        VdsAgent.showDialog(progressDialog);
    }

    public void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true when it has launched the login screen, so the caller should stop the action
     * that needed a login.
     */
    public boolean needToLogin() {
        if(WccApplication.getInstance().isLogin())
            return false;

        gotoLogin();

        return true;
    }

    /**
     * The result arrives at this fragment's onActivityResult with LoginActivity.REQUEST_CODE.
     */
    public void gotoLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, LoginActivity.REQUEST_CODE);
    }

    public boolean isIs_post() {
        return is_post;
    }

    public void setIs_post(boolean is_post) {
        this.is_post = is_post;
    }

    private  EventModel eventModel;

    private CustomEvent customEvent;
}
