package com.sh.wcc.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.Point.PointItem;
import com.sh.wcc.rest.model.cart.CartItemPromotionResponse;
import com.sh.wcc.rest.model.order.CancelReasonItem;
import com.sh.wcc.view.widget.CustomProgressDialog;

import java.util.List;

/**
 * The app's dialogs, built in code. Two-button dialogs take the negative (left) text before the
 * positive (right) one; an empty text leaves that button out. Buttons close their dialog and then
 * call the listener. The show... methods show the dialog themselves, except show and
 * showCancelOrder, which return it for the caller to show, like the get... methods.
 */
public class DialogHelper {

    private static final String OK = "确定";
    private static final String CANCEL = "取消";
    private static final String KNOWN = "知道了";

    /**
     * Positive/negative callbacks of the app's dialogs; which is the button or the chosen row.
     */
    public interface OnClickListener {
        void onPositiveClick(DialogInterface dialog, int which);

        void onNegativeClick(DialogInterface dialog, int which);
    }

    public static CustomProgressDialog getProgressDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * A list to pick one entry from; not shown yet. An empty title leaves the title out.
     */
    public static AlertDialog getListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);
        return builder.create();
    }

    /**
     * Shows message with one button that calls listener.
     */
    public static AlertDialog getTipMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(KNOWN, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A message that has to be answered with its one button (e.g. a forced update).
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message, String positive, OnClickListener listener) {
        return showDialog(context, title, message, null, positive, listener, false);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, title, message, negative, positive, listener, true);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, OnClickListener listener) {
        return showDialog(context, title, message, CANCEL, OK, listener, true);
    }

    /**
     * The first-run tips: the user agreement and privacy policy, to accept before anything else.
     */
    public static AlertDialog showLaunchTips(Context context, OnClickListener listener) {
        String message = "欢迎使用" + context.getString(R.string.app_name) + "！\n"
                + "我们非常重视您的个人信息和隐私保护。请您在使用前仔细阅读《用户协议》和《隐私政策》。\n"
                + "为向您提供商品浏览、购买、支付和客服等服务，我们会在您同意后收集必要的设备信息，并申请存储和电话权限。\n"
                + "点击“同意”即表示您已阅读并同意上述协议。";
        return showDialog(context, "温馨提示", message, "不同意", "同意", listener, false);
    }

    /**
     * Explains the permissions asked at start before they are requested.
     */
    public static AlertDialog showLanuchPermission(Context context, OnClickListener listener) {
        String message = "为保证应用正常使用，需要您授予以下权限：\n"
                + "电话：读取设备信息，用于保障账号和交易安全；\n"
                + "存储：缓存图片，保存和上传照片。";
        return showDialog(context, "权限申请", message, CANCEL, "去授权", listener, false);
    }

    /**
     * The promotions a product or cart line can take part in, the one with ruleId ticked; a tap
     * calls onPositiveClick with the row's index. Not shown yet.
     */
    public static Dialog show(Context context, CartItemPromotionResponse response, int ruleId, final OnClickListener listener) {
        int size = response != null && response.items != null ? response.items.size() : 0;
        String[] names = new String[size];
        int checked = -1;
        for (int i = 0; i < size; i++) {
            names[i] = response.items.get(i).name;
            if (response.items.get(i).rule_id == ruleId) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setTitle("选择促销")
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositiveClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(CANCEL, negative(listener))
                .create();
    }

    /**
     * The reasons to choose from; a tap calls onPositiveClick with the 1-based position of the
     * reason (the second entry gives 2). Not shown yet.
     */
    public static Dialog showCancelOrder(Context context, List<CancelReasonItem> reasons, final OnClickListener listener) {
        int size = reasons != null ? reasons.size() : 0;
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            CancelReasonItem item = reasons.get(i);
            names[i] = !TextUtils.isEmpty(item.cancel_reason_name) ? item.cancel_reason_name : item.reason_name;
        }
        return new AlertDialog.Builder(context)
                .setTitle("请选择原因")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositiveClick(dialog, which + 1);
                        }
                    }
                })
                .setNegativeButton(CANCEL, negative(listener))
                .create();
    }

    /**
     * Shows the picture at url; a tap closes it.
     */
    public static Dialog showImageViewDialog(Context context, String url) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = pictureView(context, dialog);
        GlideHelper.loadImage(imageView, url);
        dialog.setContentView(imageView);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the bargain rules picture; a tap closes it.
     */
    public static Dialog showKanjiaRuleDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = pictureView(context, dialog);
        imageView.setImageResource(R.drawable.kanjia_rule);
        dialog.setContentView(imageView);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showKanjiaDetailzhuli(Context context, String title, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, title, message, negative, positive, listener, true);
    }

    /**
     * After a bargain is started: content, and a button to ask friends to help cut the price.
     */
    public static AlertDialog showKanjiaDialog(Context context, String content, OnClickListener listener) {
        return showDialog(context, "发起砍价成功", content, CANCEL, "邀请好友帮砍", listener, true);
    }

    /**
     * Offers a voice call with the verification code; message tells which number is called.
     */
    public static AlertDialog showLoginVoiceCode(Context context, String message, OnClickListener listener) {
        return showDialog(context, "语音验证码", message, CANCEL, "同意接听", listener, true);
    }

    /**
     * Details of one expiring points entry.
     */
    public static AlertDialog showExpirePoint(Context context, PointItem item) {
        StringBuilder message = new StringBuilder();
        appendLine(message, "积分", item.amount);
        appendLine(message, "类型", item.transfer_title);
        appendLine(message, "获得时间", item.credited_at);
        appendLine(message, "过期时间", item.expired_at);
        appendLine(message, "状态", item.status_label);
        String title = !TextUtils.isEmpty(item.title) ? item.title : "积分明细";
        return showDialog(context, title, message.toString().trim(), null, KNOWN, null, true);
    }

    /**
     * Asks to invite friends into a group buy; message says how many are still needed.
     */
    public static AlertDialog showGroupDialog(Context context, String message, OnClickListener listener) {
        return showDialog(context, "邀请好友参团", message, CANCEL, "邀请好友", listener, true);
    }

    public static AlertDialog showsenBuyserDialog(Context context, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, null, message, negative, positive, listener, true);
    }

    /**
     * An empty negative text gives a one-button dialog that must be answered.
     */
    public static AlertDialog showReviewDetailComment(Context context, String title, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, title, message, negative, positive, listener, !TextUtils.isEmpty(negative));
    }

    public static AlertDialog showLogOutDialog(Context context, String title, String message, OnClickListener listener) {
        return showDialog(context, title, message, CANCEL, "确认注销", listener, true);
    }

    /**
     * Tells of the group buy coupon won with the payment; the positive button opens the list.
     */
    public static AlertDialog showPayGroupCheckout(Context context, int discountAmount, String couponName, OnClickListener listener) {
        String message = "恭喜您获得" + discountAmount + "元" + (TextUtils.isEmpty(couponName) ? "拼团券" : couponName);
        return showDialog(context, "获得拼团券", message, "关闭", "查看我的拼团券", listener, true);
    }

    public static AlertDialog showShoppingHuabeiTips(Context context, String notice, OnClickListener listener) {
        return showDialog(context, "说明", notice, null, KNOWN, listener, true);
    }

    /**
     * The presale terms, to agree to before the deposit order is placed.
     */
    public static AlertDialog showCheckoutPresaleDialog(Context context, String negative, String positive, OnClickListener listener) {
        String message = "1. 预售商品需先支付定金，尾款须在尾款支付时间内付清；\n"
                + "2. 未在规定时间内支付尾款的，订单将被取消，定金不予退还；\n"
                + "3. 预售商品按页面公布的发货时间发货。\n"
                + "请确认您已阅读并同意以上预售协议。";
        return showDialog(context, "预售协议", message, negative, positive, listener, true);
    }

    public static AlertDialog showCheckstand(Context context, String title, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, title, message, negative, positive, listener, false);
    }

    public static AlertDialog showGroupOptionDialog(Context context, String title, String message, String negative, String positive, OnClickListener listener) {
        return showDialog(context, title, message, negative, positive, listener, true);
    }

    /**
     * The member pop-up on the home page: the picture at url, tapped to open its link
     * (onPositiveClick), with a close button (onNegativeClick).
     */
    public static Dialog showMainMemberDialog(Context context, String url, final OnClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        GlideHelper.loadImage(imageView, url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        layout.addView(imageView);

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(Utils.dip2px(context, 16), Utils.dip2px(context, 8), Utils.dip2px(context, 16), Utils.dip2px(context, 8));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        layout.addView(close);

        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Builds and shows a message dialog. Null or empty title or button texts leave those parts
     * out; buttons close the dialog, then call listener.
     */
    private static AlertDialog showDialog(Context context, String title, String message, String negative, String positive,
                                          final OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negative(listener));
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onPositiveClick(dialog, which);
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static DialogInterface.OnClickListener negative(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegativeClick(dialog, which);
                }
            }
        };
    }

    private static ImageView pictureView(Context context, final Dialog dialog) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return imageView;
    }

    private static void appendLine(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(label).append("：").append(value).append('\n');
        }
    }
}
