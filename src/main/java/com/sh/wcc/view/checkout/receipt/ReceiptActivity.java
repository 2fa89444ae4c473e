/*
 * Collects invoice details for checkout and hands the saved choice back to the caller as a result.
 * On start it hides the form and asks the presenter for the default invoice. It then either shows
 * an empty or error view with reload, or fills the personal and company fields from the response.
 * Two radio groups pick the invoice type (common or dedicated VAT) and the owner (person or
 * company), and their listeners keep the visible panels in step, with dedicated forcing company.
 * The checkout button validates the fields for the chosen combination and sends a ReceiptRequest
 * through the presenter, whose success callback returns it with a display title. A stored title
 * can also be picked from ReceiptTitleListActivity to prefill fields.
 */
package com.sh.wcc.view.checkout.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PReceipt;
import com.sh.wcc.rest.model.receipt.ReceiptRequest;
import com.sh.wcc.rest.model.receipt.ReceiptResponse;
import com.sh.wcc.view.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息
 */
public class ReceiptActivity extends BaseActivity<PReceipt> implements View.OnClickListener {

    /**
     * lv_recepit_corporation holds the company fields, and lv_corporation_all_view holds the extra
     * ones (address, phone, bank, account) that are shown only for the dedicated type.
     */
    private LinearLayout lv_recepit_corporation, lv_corporation_all_view;
    private RelativeLayout rv_recepit_person;
    /**
     * radioGroup1 holds the two invoice-type buttons, and radioGroup2 holds the person and company
     * owner buttons.
     */
    private RadioButton cb_vat_common, cb_vat_dedicated, personView, corporationView;
    private RadioGroup radioGroup1, radioGroup2;
    private View bottomView;
    private ScrollView scrollContentView;
    private EditText receiptName, receiptCorporationName, taxpayerNumber, unitlsAddress, unitlsPhone, unitlsBank,
            unitlsAccount;
    private TextView tv_receipt_hint;
    Button checkout_button;
    /**
     * Extra key used both for the title picked in ReceiptTitleListActivity and for the request
     * returned to this activity's caller.
     */
    public static final String INTENT_SELECT_RECEIPT = "intent_select_receipt";
    /**
     * Last default-invoice response that had data; set only in loadSuccess and read by
     * initDetailUi.
     */
    private ReceiptResponse response;

    @Override
    public PReceipt newP() {
        return new PReceipt();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.left_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });
        ((TextView) findViewById(R.id.titleText)).setText("添加发票信息");

        scrollContentView = (ScrollView) findViewById(R.id.scrollContentView);
        bottomView = findViewById(R.id.bottomView);
        tv_receipt_hint = (TextView) findViewById(R.id.tv_receipt_hint);
        rv_recepit_person = (RelativeLayout) findViewById(R.id.rv_recepit_person);
        lv_recepit_corporation = (LinearLayout) findViewById(R.id.lv_recepit_corporation);
        lv_corporation_all_view = (LinearLayout) findViewById(R.id.lv_corporation_all_view);

        cb_vat_common = (RadioButton) findViewById(R.id.cb_vat_common);
        cb_vat_dedicated = (RadioButton) findViewById(R.id.cb_vat_dedicated);
        personView = (RadioButton) findViewById(R.id.cb_person);
        corporationView = (RadioButton) findViewById(R.id.cb_corporation);
        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

        //个人发票信息
        receiptName = (EditText) findViewById(R.id.et_receipt_name);
        //公司发票信息
        receiptCorporationName = (EditText) findViewById(R.id.et_receipt_corporation_name);
        taxpayerNumber = (EditText) findViewById(R.id.et_taxpayer_number);
        unitlsAddress = (EditText) findViewById(R.id.et_unitls_address);
        unitlsPhone = (EditText) findViewById(R.id.et_unitls_phone);
        unitlsBank = (EditText) findViewById(R.id.et_unitls_bank);
        unitlsAccount = (EditText) findViewById(R.id.et_unitls_account);

        checkout_button = (Button) findViewById(R.id.checkout_button);
        checkout_button.setOnClickListener(this);

        // Starts the default-invoice load only after every view is bound, since the load callbacks
        // write into these fields.
        initHotKeyLayout();

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Dedicated invoices are company-only. The person button gets a different
                // background, company is checked (which also fires the radioGroup2 listener), and
                // the extra company fields appear.
                if (checkedId == cb_vat_dedicated.getId()) {
                    personView.setBackground(getResources().getDrawable(R.drawable.bg_review_reply_select));
                    personView.setFocusable(false);
                    corporationView.setChecked(true);
                    rv_recepit_person.setVisibility(View.GONE);
                    lv_recepit_corporation.setVisibility(View.VISIBLE);
                    lv_corporation_all_view.setVisibility(View.VISIBLE);
                }
                // Switching back to common restores the person button's usual background and hides
                // the extra fields, but leaves the owner choice as it was.
                if (checkedId == cb_vat_common.getId()) {
                    personView.setBackground(getResources().getDrawable(R.drawable.order_payment_checkout));
                    lv_corporation_all_view.setVisibility(View.GONE);
                }
            }
        });
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Picking person while dedicated is checked is undone by re-checking company. Only
                // under the common type does the personal panel replace the company one.
                if (checkedId == personView.getId()) {
                    if (cb_vat_dedicated.isChecked()) {
                        personView.setSelected(false);
                        corporationView.setChecked(true);
                    } else {
                        rv_recepit_person.setVisibility(View.VISIBLE);
                        lv_recepit_corporation.setVisibility(View.GONE);
                    }
                }
                if (checkedId == corporationView.getId()) {
                    rv_recepit_person.setVisibility(View.GONE);
                    lv_recepit_corporation.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receipt_view;
    }

    /**
     * 加载默认发票信息
     */
    private void initHotKeyLayout() {
        // The form and bottom bar stay hidden until loadSuccess has data, so nothing can be edited
        // before the defaults arrive. This method is also the retry path for the error and empty
        // views.
        startLoading();
        scrollContentView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        getP().getDefaultReceipt();
    }

    /**
     * The error view is shown with a reload action.
     */
    public void loadFail(ApiException ex) {
        // Reload re-runs the whole load, which hides the form again until new data comes back.
        stopLoading(ex.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initHotKeyLayout();
            }
        });
    }

    public void goReceiptTitle(View v) {
        // Tells the title list which kind to fetch: 1 for person, 2 for company, 0 when neither is
        // checked. Request code 100 is the one onActivityResult matches.
        int owner_type = 0;
        if (personView.isChecked()) {
            owner_type = 1;
        } else if (corporationView.isChecked()) {
            owner_type = 2;

        }
        Intent receiptIntent = new Intent(this, ReceiptTitleListActivity.class);
        receiptIntent.putExtra("owner_type", owner_type);
        startActivityForResult(receiptIntent, 100);
    }

    public void loadSuccess(ReceiptResponse response) {
        // A response without data shows the empty view with reload rather than an empty form.
        if (response == null || response.data == null) {
            stopLoading(getString(R.string.loading_empty_data), R.drawable.loading_data_empty,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新加载
                            initHotKeyLayout();
                        }
                    });
        } else {
            stopLoading();
            scrollContentView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            this.response = response;
            initDetailUi();
        }
    }

    private void initDetailUi() {
        // Each block is filled only if the server sent it, so missing personal or company defaults
        // leave those fields as they were.
        tv_receipt_hint.setText(response.data.notice);
        if (response.data.personal != null) {
            receiptName.setText(response.data.personal.title);
        }
        if (response.data.enterprise != null) {
            receiptCorporationName.setText(response.data.enterprise.title);
            taxpayerNumber.setText(response.data.enterprise.tax_number);
            unitlsAddress.setText(response.data.enterprise.address);
            unitlsPhone.setText(response.data.enterprise.phone);
            unitlsBank.setText(response.data.enterprise.bank_name);
            unitlsAccount.setText(response.data.enterprise.bank_account);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from the title list (request 100) prefills fields.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ReceiptRequest request = (ReceiptRequest) data.getSerializableExtra(INTENT_SELECT_RECEIPT);
            if (request != null) {
                // The title goes to whichever owner's name field is active. The other fields are
                // overwritten only with non-empty values, so a picked title with no tax number
                // keeps whatever was already typed there.
                if (personView.isChecked()) {
                    receiptName.setText(request.title);
                } else if (corporationView.isChecked()) {
                    receiptCorporationName.setText(request.title);
                }
                if (!TextUtils.isEmpty(request.tax_number)) {
                    taxpayerNumber.setText(request.tax_number);
                }
                if (!TextUtils.isEmpty(request.address)) {
                    unitlsAddress.setText(request.address);
                }
                if (!TextUtils.isEmpty(request.phone)) {
                    unitlsPhone.setText(request.phone);
                }
                if (!TextUtils.isEmpty(request.bank_name)) {
                    unitlsBank.setText(request.bank_name);
                }
                if (!TextUtils.isEmpty(request.bank_account)) {
                    unitlsAccount.setText(request.bank_account);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_vat_common:
                if (cb_vat_common.isChecked()) {
                    cb_vat_common.setEnabled(false);
                }
                break;
            case R.id.checkout_button:
                // Common invoice (top_invoice_type 1): a person needs only a name, and a company
                // needs its name and taxpayer number. A failed check shows a toast and sends
                // nothing.
                if (cb_vat_common.isChecked()) {
                    ReceiptRequest request = new ReceiptRequest();
                    String name = receiptName.getText().toString().trim();
                    request.top_invoice_type = 1;
                    if (personView.isChecked()) {
                        if (TextUtils.isEmpty(name)) {
                            Utils.showToast(this, "请填写名称！");
                        } else {
                            request.title = name;
                            request.owner_type = 1;
                            saveReceipt(request);
                        }
                    } else if (corporationView.isChecked()) {
                        request.owner_type = 2;
                        String corporationName = receiptCorporationName.getText().toString().trim();
                        String taxpayer = taxpayerNumber.getText().toString().trim();
                        if (TextUtils.isEmpty(corporationName)) {
                            Utils.showToast(this, "请填写企业名称！");
                        } else if (TextUtils.isEmpty(taxpayer)) {
                            Utils.showToast(this, "请填写纳税人识别号！");
                        } else {
                            request.title = corporationName;
                            request.tax_number = taxpayer;
                            saveReceipt(request);
                        }
                    }
                } else if (cb_vat_dedicated.isChecked()) {
                    // A dedicated invoice (top_invoice_type 2) is always company-owned and needs
                    // all six fields. They are checked in order and the first empty one is
                    // reported. For example, with name and tax number filled but the address
                    // blank, the address toast shows and no request is sent.
                    ReceiptRequest request = new ReceiptRequest();
                    request.top_invoice_type = 2;
                    request.owner_type = 2;
                    String corporationName = receiptCorporationName.getText().toString().trim();
                    String taxpayer = taxpayerNumber.getText().toString().trim();
                    String unitls_address = unitlsAddress.getText().toString().trim();
                    String unitls_phone = unitlsPhone.getText().toString().trim();
                    String unitls_bank = unitlsBank.getText().toString().trim();
                    String unitls_account = unitlsAccount.getText().toString().trim();
                    if (TextUtils.isEmpty(corporationName)) {
                        Utils.showToast(this, "请填写企业名称！");
                    } else if (TextUtils.isEmpty(taxpayer)) {
                        Utils.showToast(this, "请填写纳税人识别号！");
                    } else if (TextUtils.isEmpty(unitls_address)) {
                        Utils.showToast(this, "请填写单位地址！");
                    } else if (TextUtils.isEmpty(unitls_phone)) {
                        Utils.showToast(this, "请填写电话号码！");
                    } else if (TextUtils.isEmpty(unitls_bank)) {
                        Utils.showToast(this, "请填写开户银行！");
                    } else if (TextUtils.isEmpty(unitls_account)) {
                        Utils.showToast(this, "请填写银行账户号码！");
                    } else {
                        request.title = corporationName;
                        request.tax_number = taxpayer;
                        request.address = unitls_address;
                        request.phone = unitls_phone;
                        request.bank_name = unitls_bank;
                        request.bank_account = unitls_account;
                        saveReceipt(request);
                    }
                }
                break;
        }
    }

    /**
     * Hands the validated request to the presenter; the form stays open unless saveReceiptSuccess
     * later finishes it.
     */
    private void saveReceipt(ReceiptRequest request) {
        getP().saveReceipt(request);
    }

    public void saveReceiptSuccess(String status, ReceiptRequest request) {
        try {
            // The reply must be JSON with an integer status; if parsing fails, the exception is
            // only printed and the activity stays open. A status other than 1 skips the toast but
            // still returns the request.
            JSONObject jsonObject = new JSONObject(status);
            int result = jsonObject.getInt("status");
            if (result == 1) {
                Utils.showToast(this, "保存成功！");
            }

            Intent intent = new Intent();
            // Builds the label shown to the caller from the type and the owner. For example,
            // common plus company gives the receipt_putong string, then two spaces, then 公司. If
            // neither box in a group is checked, that part is left out.
            String backTitle = "";
            if (cb_vat_common.isChecked()) {
                backTitle = getResources().getString(R.string.receipt_putong);
            } else if (cb_vat_dedicated.isChecked()) {
                backTitle = getResources().getString(R.string.receipt_zhuanyon);
            }

            if (personView.isChecked()) {
                backTitle = backTitle + "  " + "个人";
            } else if (corporationView.isChecked()) {
                backTitle = backTitle + "  " + "公司";
            }

            hideSoftKeyboard();
            request.backTitle = backTitle;
            intent.putExtra(INTENT_SELECT_RECEIPT, request);
            // The request, now carrying backTitle, is the result under INTENT_SELECT_RECEIPT.
            setResult(RESULT_OK, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
