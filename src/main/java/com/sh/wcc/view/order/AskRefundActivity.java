/*
 * Shows and drives an after-sale refund request for one order item, identified by the order id and
 * item id passed in the intent. setLoadAskRefund fetches a RefundResponse, and uploadUi rebuilds
 * the screen from it: a five-step status bar on top, then an editable request form when status_id
 * is 0, or a read-only progress view otherwise. Submitting the form validates the cause,
 * compresses the chosen pictures on a worker thread into multipart parts, and sends them from the
 * main-thread handler. A successful submit swaps in the returned response and rebuilds the screen
 * as the progress view. In the progress view, newly picked pictures go through the same
 * compression and are sent by updateAskRefund. The handlers share mRefunds, statusId,
 * allSelectedPicture, parts, methodId, reasonId and CancelReasonId, so the screen only works after
 * the first load has stored a response.
 */
package com.sh.wcc.view.order;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.order.CancelReasonItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.refund.RefundResponse;
import com.sh.wcc.rest.model.refund.RequestData;
import com.sh.wcc.rest.model.refund.addressItem;
import com.sh.wcc.rest.model.refund.reason;
import com.sh.wcc.rest.model.refund.statusItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.ImageActivity;
import com.sh.wcc.view.WebPageActivity;
import com.sh.wcc.view.adapter.ImageGridAdapter;
import com.sh.wcc.view.buyer.SelectPictureActivity;
import com.sh.wcc.view.chat.ChatActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.StretchedGridView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * A single onClick dispatches every tap by view id, for the edit form and the progress view alike,
 * because both are rebuilt from inflated layouts that register this activity as their listener.
 */
public class AskRefundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate; the same keys are reused when opening the tracking-input
     * screen.
     */
    public static final String INTENT_ORDER_ID = "intent_order_id";
    public static final String INTENT_ORDER_ITEM_ID = "intent_order_item_id";
    /**
     * The two LinearLayouts below are the only long-lived containers; uploadUi empties and refills
     * them on every rebuild.
     */
    private ScrollView scroll_view_content;
    private LinearLayout lv_customer_content, lv_bottom_view;

    private RelativeLayout rv_product_view, rv_customer_cause, rv_customer_style, rv_end_view;
    private ImageView iv_product;
    private TextView tv_product_name, tv_product_xxl, tv_product_number, option_qty, minus_qty,
            plus_qty, tv_customer_fs, tv_refund_explain, tv_content_number, tv_explain, tv_return, tv_cause, tv_description_notnull, tv_voucher_notnull;
    private EditText mEtReview;
    private StretchedGridView gridView;


    private TextView tv_isverify, tv_isverify_message, tv_id_txt, tv_time_txt, tv_customer_num,
            tv_customer_thfs, tv_customer_case, tv_describe, tv_end_txt, tv_refund_txt, tv_logistics_name, tv_logistics_order,
            tv_copy_order, tv_address_name, tv_address;
    private RelativeLayout rv_refund_view;
    private TextView tv_call_chat, tv_cancel_request, tv_reupload, tv_logistics, tv_look_wl, tv_found, tv_three, tv_two, tv_one, tv_five;
    private View round_one, round_two, round_three, round_found, round_five;
    private LinearLayout lv_logistics_view, lv_address_view;
    private View left_two, right_two, left_three, right_three, left_found, right_found, left_five;
    /**
     * Latest server response. It is replaced after the initial load and after a successful submit,
     * and nearly every click handler reads it directly.
     */
    private RefundResponse mRefunds;
    /**
     * methodId starts at "2". It changes when the edit form takes the single or default method
     * from the response, when the user picks one from the list, or when the progress view syncs
     * it. reasonId stays null until
     * a cause is chosen.
     */
    private String orderId, order_item_id, methodId = "2", reasonId;
    /**
     * Detail reason picked in the second-level dialog. It is reset to 0 whenever a new cause is
     * chosen and is sent as text, so "0" means no detail was picked.
     */
    private int CancelReasonId;
    /**
     * Copied from the response in uploadUi. 0 selects the edit form; 1 to 4 choose which progress
     * rows, buttons and picture behaviour apply.
     */
    private int statusId = 0;

    /**
     * Placeholder arrays; the first tap on the cause row overwrites both with the ids and names
     * from the server's reason list.
     */
    private String[] reasonIds = new String[]{"1", "2", "3", "4", "5", "6"};
    private String[] reasonContents = new String[]{"质量问题", "尺码大小问题", "描述不符", "色差", "发错货", "7天无理由"};
    /**
     * Requested quantity, kept between 1 and the ordered quantity by the plus and minus buttons.
     * The submit reads option_qty's text rather than this field.
     */
    private int qty = 1;

    private ImageGridAdapter gridAdapter;
    /**
     * In the edit form this holds local paths of picked images. In the progress view it is
     * replaced by the server's pics list and cleared before each new pick.
     */
    private ArrayList<String> allSelectedPicture = new ArrayList<>();
    /**
     * Raw list returned by the picker in onActivityResult, merged into allSelectedPicture.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();

    /**
     * True only while the chosen cause's name equals the quality-issue text. It makes the
     * description and at least one picture mandatory on submit.
     */
    private boolean isShowNotNull;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.AskForRefund);
        setContentView(R.layout.activity_askfound);
        initToolBar(getString(R.string.customeredit));

        orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
        order_item_id = getIntent().getStringExtra(INTENT_ORDER_ITEM_ID);
        initView();
        setLoadAskRefund();
    }

    /**
     * Finds only the scroll view and the two containers. Every other view reference is looked up
     * inside freshly inflated layouts during each rebuild.
     */
    private void initView() {
        scroll_view_content = (ScrollView) findViewById(R.id.scroll_view_content);
        lv_customer_content = (LinearLayout) findViewById(R.id.lv_customer_content);
        lv_bottom_view = (LinearLayout) findViewById(R.id.lv_bottom_view);
    }

    /**
     * Posts the order and item ids and, on success, stores the response and rebuilds the UI. On
     * failure it only shows the error text, leaving the containers empty. Binding to DESTROY stops
     * the callbacks once the activity is destroyed.
     */
    private void setLoadAskRefund() {
        showProgress();
        RequestData requestData = new RequestData();
        requestData.order_id = orderId;
        requestData.order_item_id = order_item_id;
        Api.getService().getRefundresponse(requestData)
                .compose(XApi.<RefundResponse>getApiTransformer())
                .compose(XApi.<RefundResponse>getScheduler())
                .compose(this.<RefundResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<RefundResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(AskRefundActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(RefundResponse response) {
                        super.onNext(response);
                        dismissProgress();
                        mRefunds = response;
                        uploadUi();
                    }
                });


    }

    /**
     * Both containers are cleared first, so calling this again after a submit or a reload replaces
     * the old sections instead of stacking them. Example: a submit returning status_id 1 leaves
     * the status bar plus the three progress sections.
     */
    private void uploadUi() {
        lv_customer_content.removeAllViews();
        lv_bottom_view.removeAllViews();

        // statusId is read from the response before the null check below, and later handlers rely
        // on it matching the view that was built.
        statusId = mRefunds.status_id;
        setStatusView();
        if (mRefunds != null) {
            if (mRefunds.status_id == 0) {
                setEditAskRefund();
            } else {
                setProgrossAskRefund();
            }
        }
    }

    /**
     * Inflates the step bar and fills its five titles by position from rma_status entries 0 to 4.
     * An entry with is_show 1 darkens its circle, its title and the connector segments leading
     * into it from the previous step.
     */
    private void setStatusView() {
        View viewOne = LayoutInflater.from(this).inflate(R.layout.askfund_top_lable_view, null);
        round_one = viewOne.findViewById(R.id.round_one);
        round_two = viewOne.findViewById(R.id.round_two);
        round_three = viewOne.findViewById(R.id.round_three);
        round_found = viewOne.findViewById(R.id.round_found);
        round_five = viewOne.findViewById(R.id.round_five);

        one_right = viewOne.findViewById(R.id.one_right);
        left_two = viewOne.findViewById(R.id.left_two);
        right_two = viewOne.findViewById(R.id.right_two);
        left_three = viewOne.findViewById(R.id.left_three);
        right_three = viewOne.findViewById(R.id.right_three);
        left_found = viewOne.findViewById(R.id.left_found);
        right_found = viewOne.findViewById(R.id.right_found);
        left_five = viewOne.findViewById(R.id.left_five);

        tv_one = (TextView) viewOne.findViewById(R.id.tv_one);
        tv_two = (TextView) viewOne.findViewById(R.id.tv_two);
        tv_three = (TextView) viewOne.findViewById(R.id.tv_three);
        tv_found = (TextView) viewOne.findViewById(R.id.tv_found);
        tv_five = (TextView) viewOne.findViewById(R.id.tv_five);

        if (mRefunds != null) {
            List<statusItem> statusItems = mRefunds.rma_status;
            if (statusItems != null && !statusItems.isEmpty()) {
                if (statusItems.get(0) != null) {
                    tv_one.setText(statusItems.get(0).title);
                    // Step one has no incoming connector, so only its circle and title change
                    // colour.
                    if (statusItems.get(0).is_show == 1) {
                        round_one.setBackgroundResource(R.drawable.sign_round_bg_black);
                        tv_one.setTextColor(getResources().getColor(R.color.black_deep));
                    }
                }
                if (statusItems.get(1) != null) {
                    tv_two.setText(statusItems.get(1).title);
                    // For step two, the incoming line is one_right from step one plus left_two.
                    // Example: is_show 1 on entries 0 and 1 darkens both circles and the line
                    // joining them, while steps three to five stay in their layout colours.
                    if (statusItems.get(1).is_show == 1) {
                        round_two.setBackgroundResource(R.drawable.sign_round_bg_black);
                        one_right.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        left_two.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        tv_two.setTextColor(getResources().getColor(R.color.black_deep));
                    }
                }
                if (statusItems.get(2) != null) {
                    tv_three.setText(statusItems.get(2).title);
                    // Each later step follows the same pattern, pairing the previous step's right
                    // segment with its own left segment.
                    if (statusItems.get(2).is_show == 1) {
                        round_three.setBackgroundResource(R.drawable.sign_round_bg_black);
                        right_two.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        left_three.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        tv_three.setTextColor(getResources().getColor(R.color.black_deep));
                    }
                }
                if (statusItems.get(3) != null) {
                    tv_found.setText(statusItems.get(3).title);
                    if (statusItems.get(3).is_show == 1) {
                        round_found.setBackgroundResource(R.drawable.sign_round_bg_black);
                        right_three.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        left_found.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        tv_found.setTextColor(getResources().getColor(R.color.black_deep));
                    }
                }
                if (statusItems.get(4) != null) {
                    tv_five.setText(statusItems.get(4).title);
                    if (statusItems.get(4).is_show == 1) {
                        round_five.setBackgroundResource(R.drawable.sign_round_bg_black);
                        right_found.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        left_five.setBackgroundColor(getResources().getColor(R.color.black_deep));
                        tv_five.setTextColor(getResources().getColor(R.color.black_deep));
                    }
                }
            }
            // Added first, so the form or progress sections appear beneath the step bar.
            lv_customer_content.addView(viewOne);
        }
    }

    /**
     * Right-hand connector of step one. It is assigned in setStatusView together with the other
     * connector views.
     */
    private View one_right;

    /**
     * Builds the request form and puts the submit button in the bottom container. It fills in the
     * product summary, caps the description with a live counter, shows the refund amount, wires
     * the cause, quantity and method rows, chooses the initial method and creates the picture
     * grid.
     */
    private void setEditAskRefund() {
        View viewTwo = LayoutInflater.from(this).inflate(R.layout.customer_edit_content_view, null);
        rv_product_view = (RelativeLayout) viewTwo.findViewById(R.id.rv_product_view);

        rv_product_view.setOnClickListener(this);
        iv_product = (ImageView) viewTwo.findViewById(R.id.iv_product);
        tv_product_name = (TextView) viewTwo.findViewById(R.id.tv_product_name);
        tv_product_xxl = (TextView) viewTwo.findViewById(R.id.tv_product_xxl);
        tv_product_number = (TextView) viewTwo.findViewById(R.id.tv_product_number);

        option_qty = (TextView) viewTwo.findViewById(R.id.option_qty);
        minus_qty = (TextView) viewTwo.findViewById(R.id.minus_qty);
        plus_qty = (TextView) viewTwo.findViewById(R.id.plus_qty);

        tv_customer_fs = (TextView) viewTwo.findViewById(R.id.tv_customer_fs);
        rv_customer_cause = (RelativeLayout) viewTwo.findViewById(R.id.rv_customer_cause);
        tv_cause = (TextView) viewTwo.findViewById(R.id.tv_cause);
        tv_refund_explain = (TextView) viewTwo.findViewById(R.id.tv_refund_explain);
        tv_refund_explain.setOnClickListener(this);
        tv_content_number = (TextView) viewTwo.findViewById(R.id.tv_content_number);

        mEtReview = (EditText) viewTwo.findViewById(R.id.reason_content);
        rv_customer_style = (RelativeLayout) viewTwo.findViewById(R.id.rv_customer_style);

        gridView = (StretchedGridView) viewTwo.findViewById(R.id.grid_view);
        tv_explain = (TextView) viewTwo.findViewById(R.id.tv_explain);

        View bottomView = LayoutInflater.from(this).inflate(R.layout.send_customer_button, null);
        Button bt_sendrefund = (Button) bottomView.findViewById(R.id.bt_sendrefund);
        bt_sendrefund.setOnClickListener(this);

        lv_bottom_view.addView(bottomView);


        tv_description_notnull = (TextView) viewTwo.findViewById(R.id.tv_description_notnull);
        tv_voucher_notnull = (TextView) viewTwo.findViewById(R.id.tv_voucher_notnull);

        if (mRefunds != null) {
            ProductItem item = mRefunds.product;
            if (item != null) {
                GlideHelper.loadImage(iv_product, item.image_url);
                tv_product_name.setText(item.name);
                tv_product_xxl.setText(item.options);
                // Shows how many items were bought, which is also the upper bound for the
                // requested quantity.
                tv_product_number.setText("已购买" + item.qty_ordered + "件");
            }
            // Caps the description at 200 characters. Typing a 201st character cuts the text to
            // its first 200 characters and calls setText. That call re-enters this watcher with
            // length 200, which takes the else branch, so the counter ends at "200/200" either
            // way, and the soft keyboard is toggled.
            mEtReview.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = mEtReview.getText();
                    int len = editable.length();
                    if (len > 200) {
                        String newStr = editable.toString().substring(0, 200);
                        mEtReview.setText(newStr);
                        tv_content_number.setText("200/200");
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        tv_content_number.setText(len + "/" + "200");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The refund amount is shown exactly as the server formatted it.
            tv_explain.setText(mRefunds.refund_money);
            rv_customer_cause.setOnClickListener(this);
            plus_qty.setOnClickListener(this);
            minus_qty.setOnClickListener(this);
            // Server-chosen default method. It is matched against the method list only when more
            // than one method is offered.
            int id = mRefunds.aftersale_method_id;
            // A single method cannot be changed: it is fixed into methodId and the row gets no
            // click listener. Otherwise the label and methodId follow the server default until
            // the user picks from the list.
            if (mRefunds.aftersale_method.size() == 1) {
                methodId = mRefunds.aftersale_method.get(0).method_id + "";
                tv_customer_fs.setText(mRefunds.aftersale_method.get(0).name);
            } else {
                for (int i = 0; i < mRefunds.aftersale_method.size(); i++) {
                    if (id == mRefunds.aftersale_method.get(i).method_id) {
                        methodId = id + "";
                        tv_customer_fs.setText(mRefunds.aftersale_method.get(i).name);
                        break;
                    }
                }
                rv_customer_style.setOnClickListener(this);
            }
            // In the edit form the grid starts from an empty list, so only the add tile shows
            // until pictures are picked.
            initAdapter();
            lv_customer_content.addView(viewTwo);
        }
    }


    /**
     * Builds three sections: status details, then the product and request summary, then the action
     * buttons. Optional rows are revealed by statusId, and the ranges accumulate: address and
     * agreement time for 2 to 4, logistics for 3 and 4, refund time only for 4.
     */
    private void setProgrossAskRefund() {
        View viewThree = LayoutInflater.from(this).inflate(R.layout.refund_progress_item_view, null);
        tv_isverify = (TextView) viewThree.findViewById(R.id.tv_isverify);
        tv_isverify_message = (TextView) viewThree.findViewById(R.id.tv_isverify_message);
        tv_id_txt = (TextView) viewThree.findViewById(R.id.tv_id_txt);
        tv_copy_order = (TextView) viewThree.findViewById(R.id.tv_copy_order);
        tv_time_txt = (TextView) viewThree.findViewById(R.id.tv_time_txt);

        tv_end_txt = (TextView) viewThree.findViewById(R.id.tv_end_txt);
        rv_end_view = (RelativeLayout) viewThree.findViewById(R.id.rv_end_view);

        rv_refund_view = (RelativeLayout) viewThree.findViewById(R.id.rv_refund_view);
        tv_refund_txt = (TextView) viewThree.findViewById(R.id.tv_refund_txt);

        lv_address_view = (LinearLayout) viewThree.findViewById(R.id.lv_address_view);
        tv_address_name = (TextView) viewThree.findViewById(R.id.tv_address_name);
        tv_address = (TextView) viewThree.findViewById(R.id.tv_address);

        lv_logistics_view = (LinearLayout) viewThree.findViewById(R.id.lv_logistics_view);
        tv_logistics_name = (TextView) viewThree.findViewById(R.id.tv_logistics_name);
        tv_logistics_order = (TextView) viewThree.findViewById(R.id.tv_logistics_order);

        tv_copy_order.setOnClickListener(this);

        // Example: statusId 3 shows the return address, the agreement time if present and the
        // logistics block. The refund-time row stays hidden.
        if (statusId == 2 || statusId == 3 || statusId == 4) {
            if (mRefunds.return_address != null) {
                final addressItem item = mRefunds.return_address;
                lv_address_view.setVisibility(View.VISIBLE);
                tv_address_name.setText(item.contacts + "   " + item.phone);
                tv_address.setText(item.address);
                // A long press copies contact, phone and address joined by single spaces, and
                // returns true so the press is consumed.
                lv_address_view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        copy(item.contacts + " " + item.phone + " " + item.address);
                        return true;
                    }
                });
            }
            if (!TextUtils.isEmpty(mRefunds.agree_refund_time)) {
                rv_end_view.setVisibility(View.VISIBLE);
                tv_end_txt.setText(mRefunds.agree_refund_time);
            }
        }

        if (statusId == 3 || statusId == 4) {
            lv_logistics_view.setVisibility(View.VISIBLE);
            // Each logistics field is only overwritten when the server sent a non-empty value,
            // leaving the layout's default text otherwise.
            if (!TextUtils.isEmpty(mRefunds.ship_sn)) {
                tv_logistics_name.setText(mRefunds.ship_sn);
            }
            if (!TextUtils.isEmpty(mRefunds.ship_code)) {
                tv_logistics_order.setText(mRefunds.ship_code);
            }
        }
        if (statusId == 4) {
            if (!TextUtils.isEmpty(mRefunds.creditmemo_time)) {
                rv_refund_view.setVisibility(View.VISIBLE);
                tv_refund_txt.setText(mRefunds.creditmemo_time);
            }
        }
        tv_isverify.setText(mRefunds.status_label);
        tv_isverify_message.setText(mRefunds.admin_comment);
        String oder_id = mRefunds.increment_id;
        if (!TextUtils.isEmpty(oder_id)) {
            tv_id_txt.setText(oder_id);
        }
        tv_time_txt.setText(mRefunds.created_at);
        //加载商品属性
        lv_customer_content.addView(viewThree);
        View viewFour = LayoutInflater.from(this).inflate(R.layout.customer_progress_product_view, null);
        rv_product_view = (RelativeLayout) viewFour.findViewById(R.id.rv_product_view);

        rv_product_view.setOnClickListener(this);
        iv_product = (ImageView) viewFour.findViewById(R.id.iv_product);
        tv_product_name = (TextView) viewFour.findViewById(R.id.tv_product_name);
        tv_product_xxl = (TextView) viewFour.findViewById(R.id.tv_product_xxl);
        tv_product_number = (TextView) viewFour.findViewById(R.id.tv_product_number);

        tv_customer_num = (TextView) viewFour.findViewById(R.id.tv_customer_num);
        tv_customer_thfs = (TextView) viewFour.findViewById(R.id.tv_customer_thfs);
        tv_customer_case = (TextView) viewFour.findViewById(R.id.tv_customer_case);
        tv_explain = (TextView) viewFour.findViewById(R.id.tv_explain);
        tv_describe = (TextView) viewFour.findViewById(R.id.tv_describe);

        tv_reupload = (TextView) viewFour.findViewById(R.id.tv_reupload);
        tv_reupload.setOnClickListener(this);

        tv_refund_explain = (TextView) viewFour.findViewById(R.id.tv_refund_explain);
        tv_refund_explain.setOnClickListener(this);

        gridView = (StretchedGridView) viewFour.findViewById(R.id.grid_view);

        // The grid shows the server's uploaded pictures. When pics is null no adapter is created
        // here; onActivityResult then creates the list and the adapter once pictures are picked.
        allSelectedPicture = (ArrayList<String>) mRefunds.pics;
        if (allSelectedPicture != null) {
            initAdapter();
        }
        // The re-upload link is only left visible in status 1.
        if (mRefunds.status_id != 1) {
            tv_reupload.setVisibility(View.GONE);
        }
        ProductItem item = mRefunds.product;
        if (item != null) {
            GlideHelper.loadImage(iv_product, item.image_url);
            tv_product_name.setText(item.name);
            tv_product_xxl.setText(item.options);
            tv_product_number.setText("已购买" + item.qty_ordered + "件");
        }
        tv_customer_num.setText(mRefunds.qty_requested + "件");

        // Reason ids arrive as strings and are parsed for comparison with the numeric reason_id.
        // The first match supplies the cause label.
        int reason_id = mRefunds.reason_id;
        for (int i = 0; i < mRefunds.reasons.size(); i++) {
            reason reasonItem = mRefunds.reasons.get(i);
            if (reason_id == Integer.parseInt(reasonItem.reason_id)) {
                tv_customer_case.setText(reasonItem.name);
                break;
            }
        }
        int id = mRefunds.aftersale_method_id;
        // methodId is kept in step with the server value even though this view does not let the
        // user change it.
        methodId = id + "";
        for (int i = 0; i < mRefunds.aftersale_method.size(); i++) {
            if (id == mRefunds.aftersale_method.get(i).method_id) {
                tv_customer_thfs.setText(mRefunds.aftersale_method.get(i).name);
                break;
            }
        }
        tv_explain.setText(mRefunds.refund_money);
        tv_describe.setText(mRefunds.customer_comment);
        lv_customer_content.addView(viewFour);

        View viewFive = LayoutInflater.from(this).inflate(R.layout.customer_progress_bottom, null);
        tv_return = (TextView) viewFive.findViewById(R.id.tv_return);
        tv_cancel_request = (TextView) viewFive.findViewById(R.id.tv_cancel_request);
        tv_call_chat = (TextView) viewFive.findViewById(R.id.tv_call_chat);
        tv_logistics = (TextView) viewFive.findViewById(R.id.tv_logistics);
        tv_look_wl = (TextView) viewFive.findViewById(R.id.tv_look_wl);

        tv_return.setOnClickListener(this);
        tv_cancel_request.setOnClickListener(this);
        tv_call_chat.setOnClickListener(this);
        tv_logistics.setOnClickListener(this);
        tv_look_wl.setOnClickListener(this);

        // Cancelling is offered in statuses 1 and 2, and entering return tracking only in 2. The
        // other buttons keep their layout visibility.
        if (statusId == 1) {
            tv_cancel_request.setVisibility(View.VISIBLE);
        } else if (statusId == 2) {
            tv_cancel_request.setVisibility(View.VISIBLE);
            tv_logistics.setVisibility(View.VISIBLE);
        }
        lv_bottom_view.addView(viewFive);
    }


    /**
     * Creates the grid adapter over allSelectedPicture with a limit of 6. Outside the edit form it
     * switches on the adapter's progress-view mode. The callbacks route the add tile to the
     * picker, a thumbnail tap to the full-screen viewer, and a delete to removing that index and
     * re-setting the adapter so the grid redraws.
     */
    private void initAdapter() {
        gridAdapter = new ImageGridAdapter(this, allSelectedPicture, 6);
        if (mRefunds.status_id != 0) {
            gridAdapter.setIsShowAskFund(true);
        }
        gridAdapter.setOnImageClickListener(new ImageGridAdapter.OnImageClickListener() {
            @Override
            public void onClickAdd() {
                toSelectPicActivity();

            }

            @Override
            public void showImage(int position) {
                showSelectImage(position);
            }

            @Override
            public void onClickDeleteItem(int idx) {
                allSelectedPicture.remove(idx);
                gridView.setAdapter(gridAdapter);

            }
        });

        gridView.setAdapter(gridAdapter);
    }

    private void toSelectPicActivity() {
        // CAMERA must already be granted. Otherwise the explanation dialog runs first and
        // requests it.
        if (getRxPermissions().isGranted(PermissionHelper.CAMERA)) {
            selectClick();
        } else {
            showpermissionDialog();
        }
    }

    /**
     * Opens the picker with a limit of 6 under request code 0. In statuses 1 and 2 it passes an
     * empty preselection, so the picked set replaces the current pictures; otherwise the current
     * list is passed in as preselected. Exceptions are only printed.
     */
    private void selectClick() {
        try {
            Intent intent = new Intent();
            intent.setClass(AskRefundActivity.this, SelectPictureActivity.class);
            intent.putExtra("intent_max_num", 6);

            Bundle extras = new Bundle();
            if (statusId != 1 && statusId != 2) {
                extras.putStringArrayList("allSelectedPicture", allSelectedPicture);
            } else {
                extras.putStringArrayList("allSelectedPicture", new ArrayList<String>());
            }
            intent.putExtras(extras);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes every current picture plus the tapped index, so the viewer opens on that image and
     * can page through the rest.
     */
    private void showSelectImage(int position) {
        ImageModel model = new ImageModel();
        model.idx = position;
        for (int index = 0; index < allSelectedPicture.size(); index++) {
            ImageItem imageItem = new ImageItem();
            imageItem.url = allSelectedPicture.get(index).toString();
            model.images.add(imageItem);
        }
        Intent intentActivityImgs = new Intent(AskRefundActivity.this, ImageActivity.class);
        intentActivityImgs.putExtra("PARAM_IMAGES", model);
        startActivity(intentActivityImgs);
    }

    /**
     * Explains the camera requirement. Confirming requests CAMERA: a grant opens the picker, and a
     * refusal shows this dialog again, so the cycle repeats until permission is granted or the
     * user taps the negative button, which does nothing.
     */
    public void showpermissionDialog() {
        String app = getString(R.string.app_name);
        final String message = "使用" + app + ",需要以下权限:\n"
                + "访问相机拍照\n\n如果app无法正常使用，请到设置->应用管理->" + app + "->权限中开启相应的权限";

        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), message, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                getRxPermissions().request(PermissionHelper.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            selectClick();
                        } else {
                            showpermissionDialog();
                        }
                    }
                });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rv_customer_cause) {
            if (mRefunds.reasons == null || mRefunds.reasons.isEmpty()) {
                return;
            }
            reasonIds = null;
            reasonContents = null;

            reasonIds = new String[mRefunds.reasons.size()];
            reasonContents = new String[mRefunds.reasons.size()];

            for (int k = 0; k < mRefunds.reasons.size(); k++) {
                reasonIds[k] = mRefunds.reasons.get(k).reason_id;
                reasonContents[k] = mRefunds.reasons.get(k).name;
            }
            showReasonList(tv_cause, reasonContents, reasonIds, true);

        } else if (id == R.id.plus_qty) {
            // Example: with qty_ordered 3, taps go 1 to 2 to 3, and further taps are ignored.
            if (qty < mRefunds.product.qty_ordered) {
                qty++;
                option_qty.setText(qty + "");
            }

        } else if (id == R.id.minus_qty) {
            // The count never drops below 1, and nothing changes when only one item was ordered.
            if (qty == 1 || mRefunds.product.qty_ordered <= 1) {
                return;
            }
            qty--;
            option_qty.setText(qty + "");

        } else if (id == R.id.bt_sendrefund) {
            // A cause is required. For the quality-issue reason, a description and pictures are
            // also required, and the pictures are compressed before sending. Any other reason
            // compresses the current pictures, if any, before sending.
            if (TextUtils.isEmpty(tv_cause.getText().toString())) {
                Utils.showToast(this, "请选择退货原因");
            } else if (isShowNotNull) {
                if (TextUtils.isEmpty(mEtReview.getText().toString())) {
                    Utils.showToast(this, "请输入问题描述");
                } else if (allSelectedPicture == null || allSelectedPicture.size() == 0) {
                    Utils.showToast(this, "请选择图片");
                } else {
                    // The array is sized to the picture count and filled by index on the
                    // compression thread. The handler then sends it because sendAfterCompress is
                    // set.
                    parts = new MultipartBody.Part[allSelectedPicture.size()];
                    if (allSelectedPicture.size() > 0) {
                        sendAfterCompress = true;
                        compress();
                    } else {
                        sendAskRefund(parts);

                    }
                }
            } else if (allSelectedPicture != null && allSelectedPicture.size() > 0) {
                parts = new MultipartBody.Part[allSelectedPicture.size()];
                sendAfterCompress = true;
                compress();
            } else {
                // With no pictures, the request is sent at once with null parts.
                sendAskRefund(null);

            }


        } else if (id == R.id.rv_customer_style) {

            if (mRefunds.aftersale_method == null || mRefunds.aftersale_method.isEmpty()) {
                return;
            }
            // Method ids are turned into strings so the same list dialog can serve both the cause
            // and the method rows.
            String[] ids = new String[mRefunds.aftersale_method.size()];
            String[] names = new String[mRefunds.aftersale_method.size()];

            for (int k = 0; k < mRefunds.aftersale_method.size(); k++) {
                ids[k] = mRefunds.aftersale_method.get(k).method_id + "";
                names[k] = mRefunds.aftersale_method.get(k).name;
            }
            showReasonList(tv_customer_fs, names, ids, false);


        } else if (id == R.id.tv_call_chat) {
            ChatActivity.startChatFromOrderToRefund(this, mRefunds.increment_id);

        } else if (id == R.id.tv_cancel_request) {
            //取消申请
            onClickrmaCancel();

        } else if (id == R.id.tv_reupload) {
            //重新上传
            toSelectPicActivity();

        } else if (id == R.id.tv_logistics) {
            //录入物流
            Intent intent = new Intent(this, InputTrackingActivity.class);
            // Request code 1. A RESULT_OK return without data makes onActivityResult reload the
            // whole response.
            intent.putExtra(INTENT_ORDER_ID, orderId);
            intent.putExtra(INTENT_ORDER_ITEM_ID, order_item_id);
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_look_wl) {
            //查看进度
            Intent intent = new Intent(this, TrackingActivity.class);
            // Opens the shipment tracking screen for this item, passing the product image for
            // display.
            intent.putExtra("intent_order_product_image", mRefunds.product.image_url);
            intent.putExtra("intent_order_item_id", order_item_id);
            startActivity(intent);
        } else if (id == R.id.tv_copy_order) {
            String orderNumber = mRefunds.increment_id;
            if (!TextUtils.isEmpty(orderNumber)) {
                copy(orderNumber);
            }
        } else if (id == R.id.tv_refund_explain) {
            // Opens the policy page only when the response provides a document URL.
            if (!TextUtils.isEmpty(mRefunds.document_url)) {
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("url", mRefunds.document_url);
                startActivity(intent);
            }
        } else if (id == R.id.tv_return) {
        } else if (id == R.id.rv_product_view) {
            // Opens the product page for the item in this request, passing an empty string as the
            // third argument.
            ProductDetailActivity.start(this, mRefunds.product, "");
        }
    }

    /**
     * Trims the text before putting it on the clipboard, so text must not be null.
     */
    public void copy(String text) {
        // Puts the trimmed text on the system clipboard and confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(text.trim()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        Utils.showToast(this, "复制成功!");

    }

    /**
     * Filled slot by slot by the compression thread and read by the handler after message 1. Its
     * length equals the picture count at the moment compression started.
     */
    MultipartBody.Part[] parts;
    /** Set by the submit button, whose compression ends in sending the request. */
    private boolean sendAfterCompress;
    /**
     * Runs on the main thread, so it is the only place the compressed parts are used after the
     * worker thread finishes. Message 1 means compression is done. If the screen is finishing,
     * every pending message is dropped and nothing is sent. A non-zero status uploads right
     * away through updateAskRefund; with status 0 the parts are sent only when the submit button
     * started the compression.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            if (msg.what == 1) {
                dismissProgress();
                if (statusId != 0) updateAskRefund(parts);
                else if (sendAfterCompress) {
                    sendAfterCompress = false;
                    sendAskRefund(parts);
                }
            }
        }
    };

    /**
     * Shows progress and compresses every path in allSelectedPicture on a new thread. Each image
     * is scaled by PictureUtil within 750 by 1500, encoded as JPEG at quality 90, and wrapped as a
     * form part named pic1, pic2 and so on, keeping the original file name. Example: three
     * pictures give parts pic1 to pic3 in list order. Message 1 then hands control back to the
     * handler, which dismisses the progress.
     */
    private void compress() {
        showProgress();
        new Thread() {


            @Override
            public void run() {
                for (int i = 0; i < allSelectedPicture.size(); i++) {
                    String selectedPicPath = allSelectedPicture.get(i);
                    String fileName = new File(selectedPicPath).getName();
                    Bitmap smallBitmap = PictureUtil.getSmallBitmap(selectedPicPath, 750, 1500, "");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] bytes = baos.toByteArray();

                    RequestBody rb = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
                    parts[i] = MultipartBody.Part.createFormData("pic" + (i + 1), fileName, rb);
                }
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Asks for confirmation before cancelling; only the positive button proceeds.
     */
    public void onClickrmaCancel() {
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title),
                getString(R.string.dialog_message_askfund_cancel_order), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                rmaCancel();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
            }
        });


    }

    /**
     * Cancels the request for this order item. On success it reports RESULT_OK to the caller and
     * closes the screen; on failure it shows the error and stays.
     */
    public void rmaCancel() {
        showProgress();
        RequestData requestData = new RequestData();
        requestData.order_id = orderId;
        requestData.order_item_id = order_item_id;

        Api.getService().cancelRma(requestData)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(AskRefundActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        super.onNext(response);
                        dismissProgress();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Uploads only the order id, the item id and the new picture parts. Success shows a toast
     * without reloading, so the displayed response is not refreshed.
     */
    public void updateAskRefund(MultipartBody.Part[] parts) {
        showProgress();
        RequestBody orderid = RequestBody.create(MediaType.parse("multipart/form-data"), orderId);
        RequestBody order_item = RequestBody.create(MediaType.parse("multipart/form-data"), order_item_id);

        Api.getService().updateRma(orderid, order_item, parts)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(AskRefundActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        super.onNext(response);
                        dismissProgress();
                        Utils.showToast(AskRefundActivity.this, "更新成功");
                    }
                });
    }


    /**
     * Sends the full request as multipart text fields: description, ids, the chosen reason,
     * method, detail reason and the quantity text from option_qty. The pictures go as the parts
     * array or null. On success it reports RESULT_OK, stores the returned response and rebuilds
     * the screen, which normally switches to the progress view. It then opens the support chat
     * unless the returned reason_id is 6.
     */
    public void sendAskRefund(MultipartBody.Part[] parts) {
        showProgress();
        String content = mEtReview.getText().toString();

        RequestBody requestBodyContent = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        RequestBody orderid = RequestBody.create(MediaType.parse("multipart/form-data"), orderId);
        RequestBody order_item = RequestBody.create(MediaType.parse("multipart/form-data"), order_item_id);
        RequestBody reason_id = RequestBody.create(MediaType.parse("multipart/form-data"), reasonId);
        RequestBody method_id = RequestBody.create(MediaType.parse("multipart/form-data"), methodId);
        RequestBody cancel_reason_id = RequestBody.create(MediaType.parse("multipart/form-data"), "" + CancelReasonId);
        RequestBody qty_requested = RequestBody.create(MediaType.parse("multipart/form-data"), option_qty.getText().toString());

        Api.getService().sendAskResund(orderid, reason_id, requestBodyContent, order_item, method_id, qty_requested, cancel_reason_id, parts)
                .compose(XApi.<RefundResponse>getApiTransformer())
                .compose(XApi.<RefundResponse>getScheduler())
                .compose(this.<RefundResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<RefundResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(AskRefundActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(RefundResponse response) {
                        dismissProgress();
                        setResult(RESULT_OK);
                        mRefunds = response;
                        uploadUi();
                        if (mRefunds.reason_id != 6) {
                            ChatActivity.startChatFromOrderToRefund(AskRefundActivity.this, mRefunds.increment_id);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {

                selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                if (selectedPicture != null && selectedPicture.size() > 0) {
                    if (statusId != 0) {
                        if (allSelectedPicture == null) {
                            allSelectedPicture = new ArrayList<>();
                            initAdapter();
                        }
                        allSelectedPicture.clear();
                    }
                    for (String s : selectedPicture) {
                        if (!allSelectedPicture.contains(s)) {
                            allSelectedPicture.add(s);
                            gridView.setAdapter(gridAdapter);
                        }
                    }
                    if (allSelectedPicture.size() > 0) {
                        // In the progress view the handler uploads these parts through
                        // updateAskRefund. In the edit form sendAfterCompress is still false, so
                        // nothing is sent and the submit button compresses again later.
                        parts = new MultipartBody.Part[allSelectedPicture.size()];

                        compress();

                    }

                }
            } else {
                // RESULT_OK without data, as from the tracking-input screen, reloads the response
                // and rebuilds the UI.
                setLoadAskRefund();
            }
        }
    }

    /**
     * Shared list dialog for the cause row (isCase true) and the method row. A cause pick stores
     * its id, resets the detail reason and shows the tip dialog if a tip exists, followed by the
     * detail dialog if detail reasons exist. It also toggles the required markers and
     * isShowNotNull by the reason's name. A method pick only stores methodId.
     */
    private void showReasonList(final TextView textView, final String[] tvContents, final String[] tvIds, final boolean isCase) {
        AlertDialog dialog = DialogHelper.getListDialog(this, "", tvContents, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isCase) {
                    reasonId = tvIds[which];
                    final List<CancelReasonItem> detailReasons = mRefunds.reasons.get(which).detail_reason;
                    CancelReasonId = 0;
                    if (!TextUtils.isEmpty(mRefunds.reasons.get(which).tip)) {
                        DialogHelper.getTipMessageDialog(AskRefundActivity.this,
                                mRefunds.reasons.get(which).tip,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (detailReasons != null && !detailReasons.isEmpty()) {
                                            showCancelDialog(detailReasons, textView);
                                        }
                                    }
                                });
                    } else {
                        if (detailReasons != null && !detailReasons.isEmpty()) {
                            showCancelDialog(detailReasons, textView);
                        }
                    }
                    if (mRefunds.reasons.get(which).name.equals("质量问题")) {
                        tv_description_notnull.setVisibility(View.VISIBLE);
                        tv_voucher_notnull.setVisibility(View.VISIBLE);
                        isShowNotNull = true;
                    } else {
                        tv_description_notnull.setVisibility(View.GONE);
                        tv_voucher_notnull.setVisibility(View.GONE);
                        isShowNotNull = false;
                    }
                } else {
                    methodId = tvIds[which];
                }
                // This runs right after the tip or detail dialog is shown, so the cause name
                // appears first and is overwritten if the user then picks a detail reason.
                textView.setText(tvContents[which]);
                textView.setTextColor(getResources().getColor(R.color.tab_indicator_color));
            }
        });

        dialog.show();
    }

    /**
     * Treats the dialog's which value as 1-based. Example: which 2 stores CancelReasonId 2 and
     * shows the name of list item 1, the second detail reason. Cancelling only closes the dialog
     * and leaves CancelReasonId at 0.
     */
    private void showCancelDialog(final List<CancelReasonItem> list, final TextView textView) {
        Dialog dialog = DialogHelper.showCancelOrder(this, list, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                CancelReasonId = which;
                dialog.dismiss();
                textView.setText(list.get(which - 1).reason_name);
                textView.setTextColor(getResources().getColor(R.color.tab_indicator_color));
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
