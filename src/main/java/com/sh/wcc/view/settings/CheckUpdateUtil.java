/*
 * Asks the server whether a newer version exists, offers the update, and downloads it through
 * UpdateService while a dialog shows the percentage. The flow is checkUpdate, then
 * showUpdateDialog, then updateFile. updateFile shows the progress dialog and then binds and
 * starts the service; serviceConnection registers a listener that updates, closes or fails that
 * dialog. dialog, tv_number, progress_bar, mContext and forceUpdate are set by
 * showUpdateFileDialog and read by the listener, so they must be set before the service connects.
 * Because they are single fields, one instance tracks one download at a time.
 */
package com.sh.wcc.view.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.settings.CheckUpdateResponse;
import com.sh.wcc.view.ActivityStackManager;
import com.sh.wcc.view.BaseActivity;

public class CheckUpdateUtil {

    private Dialog progressDialog;
    private Dialog dialog;
    private TextView tv_number;
    ProgressBar progress_bar;
    private UpdateService updateService;
    private Context mContext;
    /**
     * Copy of the forced flag for closeView, which runs after updateFile's arguments are out of
     * reach.
     */
    private boolean forceUpdate;

    /**
     * needShowProgressDialog marks a user-started check: it shows a spinner and gives feedback. A
     * background check stays silent unless the server asks for a prompt.
     */
    public void checkUpdate(final BaseActivity activity, final boolean needShowProgressDialog) {
        if(needShowProgressDialog){
            progressDialog = DialogHelper.getProgressDialog(activity);
            progressDialog.show();
        }

        final int versionCode = DeviceInfoManager.getAppVersionCode(activity);
        Api.getService().checkUpdate(versionCode, DeviceInfoManager.getDeviceType())
                .compose(XApi.<CheckUpdateResponse>getApiTransformer())
                .compose(XApi.<CheckUpdateResponse>getScheduler())
                .compose(activity.<CheckUpdateResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<CheckUpdateResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // A failed background check shows nothing.
                        if(needShowProgressDialog){
                            progressDialog.dismiss();
                            Utils.showToast(activity, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(CheckUpdateResponse checkUpdateResponse) {
                        if(needShowProgressDialog){
                            progressDialog.dismiss();
                        }

                        // result false means no update; only a user-started check confirms with a
                        // toast.
                        if(!checkUpdateResponse.result){   // 不升级
                            //如果是后台检查的..不要弹窗
                            if(!needShowProgressDialog)
                                return;
                            Utils.showToast(activity,activity.getResources().getString(R.string.current_version_is_new));
                        }else{      // 升级
                            // With show_hint the dialog appears even for a background check;
                            // without it, only a user-started check sees it. A background check
                            // with result true and show_hint false does nothing.
                            if (checkUpdateResponse.show_hint) {    // 提示用户
                                final String message = checkUpdateResponse.version_message;
                                // Skips the dialog while the activity is finishing, since its
                                // window is going away.
                                if (!activity.isFinishing()) {
                                    final String url = checkUpdateResponse.url;
                                    showUpdateDialog(activity,message,url,checkUpdateResponse.version_force);
                                }
                            } else {
                                if(!needShowProgressDialog){
                                    return;
                                }
                                final String message = checkUpdateResponse.version_message;
                                if (!activity.isFinishing()) {
                                    final String url = checkUpdateResponse.url;
                                    showUpdateDialog(activity,message,url,checkUpdateResponse.version_force);
                                }
                            }
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, String message, final String url, final boolean forceUpdate) {
        // The server message holds literal backslash-n pairs; "Fixes\nSpeed" as text becomes two
        // lines.
        final String msg = message.replace("\\n", "\n");

        // A forced update offers only the "立即更新" button. An optional one also offers "下次再说", whose
        // click does nothing here.
        if (forceUpdate) {
            DialogHelper.showAlertDialog(activity, "更新提示", msg, "立即更新", new DialogHelper.OnClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialogInterface, int i) {
                    updateFile(activity,msg,url,forceUpdate);
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, int i) {

                }
            });
        } else {
            DialogHelper.showAlertDialog(activity, "更新提示", msg, "下次再说", "立即更新", new DialogHelper.OnClickListener() {

                @Override
                public void onPositiveClick(DialogInterface dialogInterface, int i) {
                    updateFile(activity,msg,url,forceUpdate);
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, int i) {

                }
            });
        }
    }

    /**
     * 后台下载更新文件
     */
    private void updateFile(final Activity activity, String msg, final String url,final  boolean forceUpdate) {
        // The progress dialog and its views must exist before the service connects and starts
        // sending progress.
        showUpdateFileDialog(activity,forceUpdate);
        // 启动后台服务
        Intent intent = new Intent();
        intent.setClass(activity, UpdateService.class);
        // Binding through the application context matches mContext, which is used for unbinding.
        // The binding supplies the progress listener, while startService with the URL extra runs
        // the download.
        activity.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        intent.putExtra("Key_Down_Url",url);
        activity.startService(intent);
    }


    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {       // 获取服务对象
            updateService = ((UpdateService.UpdateBinder)service).getService();
            updateService.setOnProgressListener(new UpdateService.OnProgressListener() {
                @Override
                public void onProgress(int progress, int max) {     // 下载进度发生变化
                    // Float division avoids integer truncation: 512 of 2048 gives 0.25 × 100 = 25.
                    int percent = (int)(((float)progress * 1.0f/(float)max) * 100);

                    progress_bar.setProgress(percent);
                    tv_number.setText(percent + "%");   // 设置进度值
                }

                @Override
                public void closeView(boolean isError) {        // 关闭服务和Activity

                    dialog.dismiss();
                    // Unbinds with the same application context that bound.
                    mContext.unbindService(serviceConnection);
                    if (forceUpdate) {     // 必须升级
                        // After a forced update, every activity in the stack is closed; isError is
                        // not consulted here.
                        ActivityStackManager.getInstance().popAllActivity();
                    }
                }

                @Override
                public void onError() {
                    // A failed download unbinds, closes the dialog and shows a network-failure
                    // toast.
                    mContext.unbindService(serviceConnection);
                    dialog.dismiss();
                    Utils.showToast(WccApplication.getInstance(),"网络连接失败");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void showUpdateFileDialog(final Activity context, boolean forceUpdate) {

        // The application context is kept, not the activity, because it is needed after the
        // activity may be gone.
        mContext = context.getApplicationContext();
        this.forceUpdate = forceUpdate;

        View view = LayoutInflater.from(context).inflate(R.layout.update_load_file_view, null);

        dialog = new AlertDialog.Builder(context).create();
        // Back and outside taps cannot close it; only the background link or the service callbacks
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        //获取当前Activity所在的窗体
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Applied after show(), once the dialog window exists: on a 1080-pixel-wide display the
        // dialog is 864 pixels wide.
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);

        tv_number = (TextView) view.findViewById(R.id.tv_number);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        TextView txt_look_siqn_rule = (TextView) view.findViewById(R.id.txt_look_siqn_rule);

        // A forced update hides the continue-in-background link, so the dialog stays until the
        // service closes it.
        if (forceUpdate){
            txt_look_siqn_rule.setVisibility(View.GONE);
        }
        // 关闭弹窗，继续在后台下载
        txt_look_siqn_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utils.showToast(context, "正在后台下载更更新,请稍等...");
            }
        });

        // Replaces the dialog's default content with the inflated progress layout; this needs the
        // window created by show().
        dialog.getWindow().setContentView(view);
    }
}
