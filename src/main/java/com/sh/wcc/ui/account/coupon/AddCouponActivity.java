/*
 * Lets the user enter a coupon code and send it to the server. onCreate inflates the layout, sets
 * a title bar with a save image and attaches a CouponTextWatcher to the input field. Whenever
 * BaseActivity calls initViews, the current text goes to submitCoupon, which sends a CouponForm
 * whose result is handled by CouponSubmitCallback.
 */
package com.sh.wcc.ui.account.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.sh.wcc.R;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.coupon.CouponForm;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.widget.CleanableEditText;

public class AddCouponActivity extends BaseActivity {
  private CleanableEditText couponInput;

  private TextWatcher textWatcher = new CouponTextWatcher(this);

  /**
   * A null or empty code shows only a hint toast and sends no request. Otherwise the progress
   * dialog is shown before the request starts.
   */
  private void submitCoupon(String couponCode) {
    if (TextUtils.isEmpty(couponCode)) {
      ToastUtils.show(this, getString(R.string.hint_input_validate_coupon));
    } else {
      CouponForm form = new CouponForm();
      form.coupon_code = couponCode;

      showProgressDialog();
      ApiClient.getInstance().addCoupon(form, new CouponSubmitCallback(this));
    }
  }

  @Override protected void initViews() {
    super.initViews();
    // couponInput is assigned in onCreate, so this needs onCreate to have run first.
    submitCoupon(couponInput.getText().toString());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_coupon);
    setTitleBar(getString(R.string.title_add_coupon), R.drawable.btn_main_save);

    couponInput = (CleanableEditText) findViewById(R.id.coupon_number);
    couponInput.addTextChangedListener(textWatcher);
  }
}
