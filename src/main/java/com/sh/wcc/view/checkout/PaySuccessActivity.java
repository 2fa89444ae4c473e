/*
 * Shows the screen that follows a completed payment. The static starter packs order and payment
 * identifiers into intent extras, and onCreate passes them, with the current store category, to a
 * PaySuccessFragment. On a fresh start it also offers a share dialog when a payment-success share
 * link is configured. Choosing share in that dialog reads the same config entry again and builds a
 * share from its title, description, image and a link ending in the order number. The pay-success
 * dialog is kept in a field so onDestroy can dismiss it, while the static share-success dialog is
 * not kept.
 */
package com.sh.wcc.view.checkout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.coupon.CouponListActivity;
import com.sh.wcc.view.product.ShareUtil;

/**
 * Holds the fragment placed in R.id.content_ and the most recent pay-success dialog.
 */
public class PaySuccessActivity extends BaseActivity {
    PaySuccessFragment paySuccessFragment;
    private Dialog paySuccessDialog;

    /**
     * The extra keys written here are the ones onCreate and share read back, and a null argument
     * is read back as null.
     */
    public static void startPaySuccessActivity(Context context,String orderNumber,String orderRealId,String payNumber,String payWay){
        Intent i = new Intent(context, PaySuccessActivity.class);
        i.putExtra("order_no", orderNumber);
        i.putExtra("real_order_id", orderRealId);
        i.putExtra("pay_number", payNumber);
        i.putExtra("pay_way", payWay);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.PaymentSuccess);
        setContentView(R.layout.activity_lindy);
        initToolBar("支付成功");
        // Only a fresh start creates the fragment and offers the share dialog. After recreation
        // the restored fragment is looked up by its container, so the dialog does not appear again
        // on rotation.
        if (savedInstanceState == null) {
            paySuccessFragment = PaySuccessFragment.newInstance(WccConfigDispatcher.getCurrentStoreCategory(this),getIntent().getStringExtra("order_no"),getIntent().getStringExtra("real_order_id"),getIntent().getStringExtra("pay_number"),getIntent().getStringExtra("pay_way"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_, paySuccessFragment).commit();
            showShare();
        } else {
            paySuccessFragment = (PaySuccessFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog window from outliving the activity, and clearing the
        // field drops the reference to it.
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
        paySuccessDialog = null;
        super.onDestroy();
    }


    private void showShare() {
        // No dialog appears when the config has no entry for this group and key; the entry's
        // descriptions give the dialog text.
        AppLink applink = ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group","share_link_payment_success");
        if (applink != null) {
            showPaySuccessDialog(WccConfigDispatcher.getWccString(getApplicationContext(),applink.getDescriptions()));
        }
    }

    private void share(){
        // The entry is looked up again at share time rather than kept from showShare.
        AppLink applink = ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group","share_link_payment_success");
        if (applink != null) {
            ShareUtil shareUtil = new ShareUtil(PaySuccessActivity.this);
            // The share link is link_url with the order number appended as is: link_url "L" and
            // order "1001" give "L1001", and a missing order extra appends "null".
            shareUtil.onShare(WccConfigDispatcher.getWccString(getApplicationContext(),applink.getTitle_key()),WccConfigDispatcher.getWccString(getApplicationContext(),applink.getDescriptions()),
                    WccConfigDispatcher.getWccImageUrl(applink.getImage()), applink.getLink_url()+getIntent().getStringExtra("order_no"),
                    ShareUtil.getCoupon(this,"checkout_share"));
        }
    }

    public void showPaySuccessDialog(String data) {
        //创建LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(this);
        //把布局文件实例成View对象
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.show_pay_success_view, null);
        final Dialog dialog = new AlertDialog.Builder(PaySuccessActivity.this).create();
        // Stored before showing so onDestroy can dismiss it; each call replaces the field, so only
        // the latest dialog is kept.
        paySuccessDialog = dialog;
        dialog.setCancelable(true);
        // Shown before the window content is set, because AlertDialog installs its own layout when
        // first shown and would replace an earlier setContentView.
        dialog.show();
        // A ColorDrawable with no argument has colour 0, so the window background is transparent
        // and only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(layout);
        LinearLayout lv_pay_success_bg_view = (LinearLayout) layout.findViewById(R.id.lv_pay_success_bg_view);
        ImageView iv_right_close = (ImageView) layout.findViewById(R.id.iv_right_close);
        TextView tv_pay_success_text = (TextView) layout.findViewById(R.id.tv_pay_success_text);
        // Empty or null data keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(data)) {
            tv_pay_success_text.setText(data);
        }
        Button bt_go_share = (Button) layout.findViewById(R.id.bt_go_share);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width and height both take the screen width, giving a centred square: a 1080-pixel-wide
        // screen gives 1080 by 1080.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth*1;
        layoutParams.gravity = Gravity.CENTER;
        iv_right_close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_go_share.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The dialog closes before share() builds the share from the config entry.
                dialog.dismiss();
                share();
            }
        });
    }


    /**
     * Static so it can be shown over any activity passed in. Unlike the pay-success dialog, this
     * class keeps no reference to it, so onDestroy does not dismiss it.
     */
    public static void showShareSuccessDialog(Activity activity, String msg) {
        //创建LayoutInflater对象
        LayoutInflater inflater = LayoutInflater.from(activity);
        //把布局文件实例成View对象
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.show_share_success_view, null);
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(layout);
        ImageView iv_right_close = (ImageView) layout.findViewById(R.id.iv_right_close);
        TextView tv_pay_success_text = (TextView) layout.findViewById(R.id.tv_pay_success_text);
        // msg is set in every case, so, unlike in showPaySuccessDialog, an empty or null msg
        // clears the layout's text.
        tv_pay_success_text.setText(msg);
        Button bt_go_look = (Button) layout.findViewById(R.id.bt_go_look);
        iv_right_close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_go_look.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The coupon list is opened from the activity passed in, after the dialog has
                // closed.
                Intent intent = new Intent(activity, CouponListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

}
