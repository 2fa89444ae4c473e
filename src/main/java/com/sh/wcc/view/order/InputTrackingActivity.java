/*
 * Lets the user enter return shipping details for a refund. It loads the returnable items and the
 * carrier list for the order item named in the launching intent, and shows each item as a
 * checkable row. It then posts the chosen carrier code, the tracking number and the selected item
 * ids. The loaded `response` feeds the carrier picker, and the picker and barcode scanner report
 * back through onActivityResult, which fills `ship_sn` and the tracking-number field. `resultList`
 * is shared between the row click listeners and onClickSubmit, and a successful post returns
 * RESULT_OK to the caller.
 */
package com.sh.wcc.view.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.order.RmaItem;
import com.sh.wcc.rest.model.order.RmaTrackingResponse;
import com.sh.wcc.rest.model.order.ShipSnItem;
import com.sh.wcc.rest.model.refund.RequestData;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.barcode.BarcodeActivity;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class InputTrackingActivity extends BaseActivity {

    /**
     * Request codes used by onActivityResult: REQUEST_SCAN_BARCODE is a barcode scan result and
     * REQUEST_SELECT_SHIPSN is a carrier choice.
     */
    private static final int REQUEST_SCAN_BARCODE =1;
    private static final int REQUEST_SELECT_SHIPSN =2;
    private LinearLayout product_view;
    private TextView ship_name;
    private EditText ship_number;
    /**
     * Result of shipRequest; stays null until that call succeeds, so onClickSelectShipsn does
     * nothing before loading finishes.
     */
    private RmaTrackingResponse response;
    /**
     * Carrier code picked in SelectShipsnActivity; null until a carrier is chosen, and
     * onClickSubmit refuses to post while it is empty.
     */
    private String ship_sn;
    /**
     * rma_item_id values chosen for return, filled both by row clicks and by preselected items
     * when rows are built.
     */
    private List<String> resultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_tracking);
        initToolBar("填写物流信息");

        product_view = (LinearLayout) findViewById(R.id.product_view);
        ship_name = (TextView) findViewById(R.id.ship_name);
        ship_number = (EditText) findViewById(R.id.ship_number);

        // Loading starts only after the views are bound, because the success path writes rows into
        // product_view.
        loadRmaInfo();
    }

    private void loadRmaInfo(){
        // Both ids come from the launching intent and are read again under the same keys in
        // onClickSubmit.
        String order_id = getIntent().getStringExtra("intent_order_id");
        String order_item_id = getIntent().getStringExtra("intent_order_item_id");

        showProgress();

        RequestData data = new RequestData();
        data.order_id = order_id;
        data.order_item_id = order_item_id;

        // One request returns both the returnable items and the carrier list; bindToLifecycle ties
        // the subscription to this activity's lifecycle.
        Api.getService().shipRequest(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<RmaTrackingResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(InputTrackingActivity.this,error.getMessage());
                    }
                    @Override
                    public void onNext(RmaTrackingResponse rmaTrackingResponse) {
                        dismissProgress();
                        // Kept so the carrier picker can later read response.ship.
                        response = rmaTrackingResponse;
                        initProductView(rmaTrackingResponse.items);
                    }
                });
    }

    private void initProductView(final List<RmaItem> items){
        // Existing rows are removed first so a repeated load does not stack duplicate rows.
        product_view.removeAllViews();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (final RmaItem item : items) {
                    // Each row reuses the order product layout, with its checkbox area made
                    // visible.
                    View view = LayoutInflater.from(InputTrackingActivity.this).inflate(R.layout.order_detail_prepay_item_product,null);

                    final View checkbox_layout = view.findViewById(R.id.checkbox_layout);
                    final ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox);
                    checkbox_layout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(checkbox_layout, View.VISIBLE);

                    final ImageView product_photo = (ImageView) view.findViewById(R.id.product_photo);
                    final TextView brand_name = (TextView) view.findViewById(R.id.brand_name);
                    final TextView product_name = (TextView) view.findViewById(R.id.product_name);
                    final TextView product_option = (TextView) view.findViewById(R.id.product_option);
                    final TextView product_qty = (TextView) view.findViewById(R.id.product_qty);
                    final TextView price = (TextView) view.findViewById(R.id.price);


                    GlideHelper.loadProductImage(product_photo,(item.image_url));
                    // The layout's brand field shows the item name and its product-name field
                    // shows the options; the quantity field is left unset.
                    brand_name.setText(item.name);
                    product_name.setText(item.options);

                    // The price field shows the refund count, e.g. qty_refund 2 gives "退2件".
                    price.setText("退"+item.qty_refund+"件");

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Preselected items are locked in, so clicks on them are ignored and
                            // they cannot be deselected.
                            if (item.is_checked == 1){
                                return;
                            }
                            String id = item.rma_item_id;
                            // Toggles selection: a present id is removed and shows the empty oval,
                            // an absent one is added and shows the selected drawable.
                            if (resultList.contains(id)){
                                resultList.remove(id);
                                checkbox.setBackgroundResource(R.drawable.btn_check_oval);
                            }else {
                                resultList.add(id);
                                checkbox.setBackgroundResource(R.drawable.btn_check_select);
                            }
                        }
                    });

                    // Preselected rows register their id at once, so they count at submit time
                    // without any click.
                    if (item.is_checked == 1){
                        resultList.add(item.rma_item_id);
                        checkbox.setBackgroundResource(R.drawable.btn_check_select);
                    } else {
                        checkbox.setBackgroundResource(R.drawable.btn_check_oval);
                    }


                    product_view.addView(view);
                }
            }
        });
    }


    /**
     * Does nothing until carriers are loaded or when the carrier list is empty; otherwise hands
     * the list to the picker under ITEMS.
     */
    public void onClickSelectShipsn(View view){
        if (response == null){
            return;
        }
        List<ShipSnItem> list = response.ship;
        if (list == null || list.size() < 1){
            return;
        }

        Intent intent = new Intent(this, SelectShipsnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectShipsnActivity.ITEMS,(Serializable) list);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_SELECT_SHIPSN);
    }

    public void onClickSubmit(View view){

        // Checks run in order: carrier, then tracking number, then at least one item; the first
        // failure shows a toast and stops.
        if (TextUtils.isEmpty(ship_sn)){
            Utils.showToast(this,"请选择物流公司");
            return;
        }

        String ship_code = ship_number.getEditableText().toString();
        if (TextUtils.isEmpty(ship_code)){
            Utils.showToast(this,"请填写快递单号");
            return;
        }

        if (resultList.isEmpty()){
            Utils.showToast(this,"至少选择一件寄回的商品");
            return;
        }

        String order_id = getIntent().getStringExtra("intent_order_id");
        String order_item_id = getIntent().getStringExtra("intent_order_item_id");

        showProgress();

        RequestData data = new RequestData();
        data.order_id = order_id;
        data.order_item_id  = order_item_id;
        data.ship_code  = ship_code;
        data.ship_sn = ship_sn;

        // Each id is followed by a comma and the last character is then cut off, e.g. ["11","12"]
        // gives "11,12," and then "11,12". resultList is non-empty here, so the cut is always in
        // range.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < resultList.size(); i++) {
            builder.append(resultList.get(i));
            builder.append(',');
        }
        Log.d("TET",builder.toString());

        data.rma_item_id = (builder.substring(0,builder.length()-1));

        Api.getService().shipPost(data)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(InputTrackingActivity.this,error.getMessage());
                    }
                    @Override
                    public void onNext(ResponseBody result) {
                        dismissProgress();

                        // Reports success to whichever screen started this one for a result.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Scanning needs camera permission; without it, an explanation dialog runs first.
     */
    public void onClickScan(View view){
        if (!getRxPermissions().isGranted(PermissionHelper.CAMERA)) {
            showpermissionDialog();
        } else {
            startActivityForResult(new Intent(this, BarcodeActivity.class), REQUEST_SCAN_BARCODE);
        }
    }

    /**
     * Builds the explanation text around the app name. The positive button requests camera
     * permission: a grant opens the scanner and a denial shows this dialog again, so it repeats
     * until granted or dismissed. The negative button does nothing.
     */
    public void showpermissionDialog() {
        String app_name = getString(R.string.app_name);
        StringBuilder permission_content = new StringBuilder();
        permission_content.append("使用");
        permission_content.append(app_name);
        permission_content.append(",需要以下权限:\n");
        permission_content.append("访问相机拍照");
        permission_content.append("\n\n");
        permission_content.append("如果app无法正常使用，请到设置->应用管理->");
        permission_content.append(app_name);
        permission_content.append("->权限中开启相应的权限");
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), permission_content.toString(), new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                getRxPermissions().request(PermissionHelper.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted){
                            Intent intent = new Intent(InputTrackingActivity.this,BarcodeActivity.class);
                            startActivityForResult(intent,REQUEST_SCAN_BARCODE);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so `data` is only read on RESULT_OK.
        if (resultCode != RESULT_OK){
            return;
        }
        if (requestCode == REQUEST_SCAN_BARCODE){
            // The scanned code replaces the tracking-number field and can still be edited before
            // submit.
            String result  = data.getStringExtra("result");
            ship_number.setText(result);
        } else if (requestCode == REQUEST_SELECT_SHIPSN){
            // The chosen carrier's name is shown, and its code is kept for submit.
            ShipSnItem result =  (ShipSnItem) data.getSerializableExtra("result");
            ship_name.setText(result.ship_name);
            ship_sn = result.ship_sn;
        }
    }
}
