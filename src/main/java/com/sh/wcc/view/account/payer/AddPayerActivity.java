/*
 * Form for entering or editing a payer's name and ID card number plus a default-payer flag, saved
 * through the payer API. onCreate reads an optional PayerItem from the intent. When one is present
 * the form is pre-filled and saving updates that payer; when it is absent saving adds a new payer.
 * The toolbar's right button triggers savePayer, which checks the fields in order and sends the
 * request. On success the server's PayerItem goes back to the caller with RESULT_OK under
 * PayerListActivity.INTENT_SELECT_ADDRESS, and the screen finishes.
 */
package com.sh.wcc.view.account.payer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.view.BaseActivity;

public class AddPayerActivity extends BaseActivity {


    private CheckBox cb_default_view;
    private EditText nameEditText, edit_idcard;
    /**
     * Payer being edited, or null in add mode; savePayer branches on it.
     */
    private PayerItem payerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payer);
        initToolBar("填写支付人信息", getString(R.string.btn_save));
        // Uses the same extra key that PayerListActivity writes, so both screens agree on where
        // the payer travels.
        payerItem = (PayerItem) getIntent().getSerializableExtra(PayerListActivity.INTENT_SELECT_ADDRESS);
        initView();
    }

    private void initView() {
        nameEditText = (EditText) findViewById(R.id.name);
        edit_idcard = (EditText) findViewById(R.id.edit_idcard);

        // Tapping the whole row flips the checkbox. The listener reads cb_default_view only when
        // clicked, which happens after the field is assigned below.
        findViewById(R.id.lv_default_address_check).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (cb_default_view.isChecked()) {
                    cb_default_view.setChecked(false);
                } else {
                    cb_default_view.setChecked(true);
                }
            }
        });

        cb_default_view = (CheckBox) findViewById(R.id.cb_default_view);
        // New payers start as default; an edited payer's own flag overrides this.
        cb_default_view.setChecked(true);
        if (payerItem != null) {
            if (payerItem.isDefaultPayer()) {
                cb_default_view.setChecked(true);
            } else {
                cb_default_view.setChecked(false);
            }

            String c_name = payerItem.payer_name;
            if (!TextUtils.isEmpty(c_name)) {
                nameEditText.setText(c_name);
                // Puts the cursor at the end of the pre-filled name.
                nameEditText.setSelection(c_name.length());
            }

            if (!TextUtils.isEmpty(payerItem.payer_id_number)) {
                edit_idcard.setText(payerItem.payer_id_number);
            }
        }

        TextView payer_info_tip = (TextView) findViewById(R.id.payer_info_tip);
        payer_info_tip.setText(WccConfigDispatcher.getWccString(this,"Payer information description"));
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        savePayer();
    }

    private void savePayer() {
        closeKeyBoard();
        String c_name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(c_name)) {
            Utils.showToast(this, "请输入支付人姓名");
            return;
        }
        // Names must pass Utils.checkName and be at most 8 characters after trimming; a
        // 9-character name, for example, is rejected with the real-name toast.
        if (!Utils.checkName(c_name) || c_name.length() > 8) {
            Utils.showToast(this, "请填写真实姓名");
            return;
        }

        String id_card = edit_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(id_card)) {
            Utils.showToast(this, "请输入支付人身份证号码");
            return;
        }

        // Each failed check shows a toast and returns before any progress dialog or request.
        if (!Utils.checkIDValid(id_card)) {
            Utils.showToast(this, "您输入的身份证号码有误");
            return;
        }

        // A fresh object is sent rather than the edited one, so only the name, ID number and
        // default flag are set, plus the id when editing.
        PayerItem update = new PayerItem();
        update.payer_name = c_name;
        update.payer_id_number = id_card;
        // The checkbox maps to 1 for default and 0 otherwise.
        update.is_default = cb_default_view.isChecked() ? 1 : 0;
        showProgress();
        // A null payerItem means add; otherwise the payer is updated by its existing payer_id.
        if (payerItem == null) {
            Api.getPapiService().addPayer(update)
                    .compose(XApi.<PayerItem>getApiTransformer())
                    .compose(XApi.<PayerItem>getScheduler())
                    .compose(this.<PayerItem>bindToLifecycle())
                    .subscribe(new ApiSubscriber<PayerItem>() {
                        // On failure the screen stays open with the error message, so the user can
                        // correct the input and save again.
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(AddPayerActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(PayerItem item) {
                            dismissProgress();
                            Utils.showToast(AddPayerActivity.this, getString(R.string.toast_add_address_success));
                            Intent intent = new Intent();
                            // The caller receives the saved payer: PayerListActivity reloads on
                            // ADD and compares the payer_id on UPDATE.
                            intent.putExtra(PayerListActivity.INTENT_SELECT_ADDRESS, item);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        } else {
            update.payer_id =payerItem.payer_id;
            Api.getPapiService().updatePayer(payerItem.payer_id, update)
                    .compose(XApi.<PayerItem>getApiTransformer())
                    .compose(XApi.<PayerItem>getScheduler())
                    .compose(this.<PayerItem>bindToLifecycle())
                    .subscribe(new ApiSubscriber<PayerItem>() {
                        @Override
                        protected void onFail(ApiException e) {
                            dismissProgress();
                            Utils.showToast(AddPayerActivity.this, e.getMessage());
                        }

                        @Override
                        public void onNext(PayerItem result) {
                            dismissProgress();
                            Utils.showToast(AddPayerActivity.this, getString(R.string.toast_update_address_success));
                            Intent intent = new Intent();
                            intent.putExtra(PayerListActivity.INTENT_SELECT_ADDRESS, result);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
    }


}
