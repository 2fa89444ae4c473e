/*
 * Runs a two-step password reset inside one container layout: first a view that collects the phone
 * number, an image captcha and an SMS or voice code, then a view for the new password, which
 * OnClickAccountValidateNext swaps in. onClickSend and the voice dialog both post a SendSMSForm
 * for the same reset type, and a successful text send starts a 60-second resend countdown driven
 * by repeated handler messages. onClickConfirm reads its fields from both views, so the password
 * view must already be shown when it runs. The mobile and code fields keep pointing at the
 * detached first view, so their text is still there at that point.
 */
package com.sh.wcc.view.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogCountry;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.LoginResponse;
import com.sh.wcc.rest.model.customer.SendSMSForm;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码页
 */

public class FindPasswordActivity extends BaseActivity {

    /**
     * Reassigned when the password view is inflated, so text watchers and the countdown always act
     * on the current layout's button.
     */
    private Button btnVoiceCodeLogin;
    private TextView tv_phone;
    private CleanableEditText mobileEditText, verifyEditText;
    private TextView repeat_send_btn;
    TextView tv_country;

    private ViewStub viewStub;

    /**
     * Seconds left before the code can be requested again; the handler lowers it by one per
     * message and stops at 0.
     */
    private int times = 60;

    private android.widget.TextView titleTv, tvTitleView;
    private RelativeLayout rvContentView;

    private CleanableEditText passwordEditText, rePasswordEditText;



    private CheckBox icPasswordHideShow;

    private RelativeLayout rl_testgetcode_view;

    private TextView getVoiceCodeText;
    //图形验证码
    private ImageView img_code_imageview;
    private EditText imgVerifyCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.FindPassword);
        setContentView(R.layout.activity_find_password);
        titleTv = findViewById(R.id.title);
        tvTitleView = findViewById(R.id.tvTitleView);
        rvContentView = findViewById(R.id.rvContentView);
        initCountryList();
        OnClickAccountValidate();

    }

    /*
     * initiation account validate view
     * */
    public void OnClickAccountValidate() {
        // Clearing the container first keeps exactly one step's view inside it.
        rvContentView.removeAllViews();
        View accountValidateView = LayoutInflater.from(FindPasswordActivity.this).inflate(R.layout.item_account_validate_view, null);
        rvContentView.addView(accountValidateView);
        titleTv.setText("账号验证");
        tvTitleView.setText("找回密码");

        btnVoiceCodeLogin = accountValidateView.findViewById(R.id.btnVoiceCodeLogin);

        mobileEditText = accountValidateView.findViewById(R.id.mobile);
        mobileEditText.setFocusable(true);
        mobileEditText.setFocusableInTouchMode(true);

        repeat_send_btn = accountValidateView.findViewById(R.id.repeat_send_btn);
        verifyEditText = accountValidateView.findViewById(R.id.verify_code_view);

        tv_country = accountValidateView.findViewById(R.id.tv_country);


        //图形验证码
        img_code_imageview =  accountValidateView.findViewById(R.id.img_code_imageview);
        // Captcha image URL keyed by this device's id with a fixed 180x50 size; the server
        // compares the typed image code against the image it issued for this device.
        String imgCodeUrl = "https://api.shop.example/p/v1/message/code/" + DeviceInfoManager.id(this) + "/android?width=180&height=50";
        img_code_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding the current time makes each tap ask for a distinct URL, so a fresh
                // captcha is downloaded instead of the one already shown.
                String url = imgCodeUrl + "&time=" + System.currentTimeMillis();
                GlideHelper.download(url, new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        img_code_imageview.setImageBitmap(bitmap);
                    }
                });
            }
        });
        //初始化图形验证码
        GlideHelper.download(imgCodeUrl + "&time=" + System.currentTimeMillis(), new GlideHelper.ImageLoadListener() {
            @Override
            public void success(Bitmap bitmap) {
                img_code_imageview.setImageBitmap(bitmap);
            }
        });
        imgVerifyCodeView =  accountValidateView.findViewById(R.id.img_verify_code_text);


        repeat_send_btn.setText(getResources().getString(R.string.btn_get_verifycode));
        verifyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a code of exactly four characters highlights the button; for example 3
                // characters gives gray, 4 gives black and 5 turns it gray again. The button is
                // only restyled and never disabled here.
                if (s.toString().length() == 4) {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_account_validate_check));
                    btnVoiceCodeLogin.setTextColor(getResources().getColor(R.color.black));
                } else {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_account_validate_default));
                    btnVoiceCodeLogin.setTextColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getVoiceCodeText = accountValidateView.findViewById(R.id.tvVoiceCode);
        getVoiceCodeText.setVisibility(View.GONE);

        {
            // The voice-code link appears only when this config property exists and its value is
            // exactly "1"; a missing property or any other value keeps it hidden.
            AppProperty appProperty = ConfigManager.getInstance().getAppProperty("app_system_config", "app_function_switch", "app_signup_voice_verification_function");
            if (appProperty != null && "1".equals(appProperty.getValue())) {
                getVoiceCodeText.setVisibility(View.VISIBLE);
                getVoiceCodeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVoiceCodeDialog();
                    }
                });
            }
        }
    }

    /**
     * Checks the same inputs a send needs before offering a voice call. The length check runs
     * before substring(0, 3), so the prefix can always be taken; for example "12345678" shows
     * "123" in the prompt.
     */
    public void showVoiceCodeDialog() {
        String strMobile = mobileEditText.getText().toString();
        if (TextUtils.isEmpty(strMobile)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_mobile));
            return;
        }
        if (strMobile.length() < 8) {
            Utils.showToast(FindPasswordActivity.this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(imgVerifyCodeView.getText().toString())) {
            Utils.showToast(FindPasswordActivity.this, "请输入图形验证码");
            return;
        }
        String result = "请尝试语音验证方式，操作“同意接听”，我们将呼叫您输入的手机号，";
        result += strMobile.substring(0, 3);
        result += "开头的手机请放心接听。";
        DialogHelper.showLoginVoiceCode(this, result, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                // retry is false, so a successful voice request shows the voice toast but starts
                // no resend countdown.
                getVerifyCode(false, true);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
    /*
     * initiation update password view
     * */
    public void initUpdatePasswordView() {
        rvContentView.removeAllViews();
        final View updatePasswordView = LayoutInflater.from(FindPasswordActivity.this).inflate(R.layout.item_setting_password, null);
        rvContentView.addView(updatePasswordView);
        titleTv.setText("设置密码");

        // These lookups overwrite the shared fields with views from the password layout;
        // mobileEditText and verifyEditText are not looked up again, so they keep their first-step
        // values.
        tv_country = updatePasswordView.findViewById(R.id.tv_country);
        btnVoiceCodeLogin = updatePasswordView.findViewById(R.id.btnVoiceCodeLogin);
        passwordEditText = updatePasswordView.findViewById(R.id.passwordEditText);

        passwordEditText.setFocusable(true);
        passwordEditText.setFocusableInTouchMode(true);
        repeat_send_btn = updatePasswordView.findViewById(R.id.repeat_send_btn);

        rePasswordEditText = updatePasswordView.findViewById(R.id.rePasswordEditText);
        rePasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any single character in the repeat field changes the button style; whether the
                // two passwords match is only checked in onClickConfirm.
                if (s.toString().length() >= 1) {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_login_verify_code_login));
                } else {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_login_default_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        icPasswordHideShow = updatePasswordView.findViewById(R.id.icPasswordHideShow);
        icPasswordHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the first password field switches between plain and masked text; the repeat
                // field keeps its own transformation.
                if (isChecked) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    //account validate button click to next
    public void OnClickAccountValidateNext(View view) {
        // Only emptiness is checked; the code is not verified here but is sent as the verification
        // field by onClickConfirm.
        if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_mobile));
            return;
        }

        if (TextUtils.isEmpty(verifyEditText.getText().toString())) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_yanzhengma));
            return;
        }
        initUpdatePasswordView();
    }

    private List<AppProperty> countries = new ArrayList<>();
    /**
     * Default dialling code. The country dialog replaces it, and getVerifyCode and onClickSend
     * put it in the form as customer_type.
     */
    private String CustomerType = "86";
    /**
     * When the config group is missing, countries stays an empty list and onClickCountry does
     * nothing.
     */
    public void initCountryList() {
        AppConfigGroup countryList = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "country_list");
        if (countryList != null) {
            countries = countryList.getProperties();
        }
    }

    public void onClickCountry(View view) {
        if (countries.isEmpty())
            return;
        DialogCountry.showCountryView(this, countries, new DialogCountry.OnClickListener() {
            @Override
            public void onPositiveClick(String name, String value, Dialog dialog) {
                // The chosen value becomes the dialling code sent with later SMS requests, while
                // the label shows the readable name.
                CustomerType = value;
                tv_country.setText(name);
                dialog.dismiss();
            }
        });
    }

    public void onClickClose(View view) {
        onLeftButtonClicked();
    }

    /**
     * Each what == 1 message counts down one second and posts the next one a second later until
     * times reaches 0, then re-enables the button. For example, starting from 60, the label shows
     * 59秒 after one second and the button returns after 60 messages. The isFinishing check ends
     * the chain once the activity is closing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;

            if (msg.what == 1) {
                try {
                    times--;
                    if (times <= 0) {
                        times = 0;
                        repeat_send_btn.setEnabled(true);
                        repeat_send_btn.setText(getString(R.string.btn_re_send));
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        repeat_send_btn.setText(times + "秒");
                    }
                } catch (Exception ex) {
                }
            }
        }
    };

    /**
     * Sends the reset code request with the device identity, the typed phone number and captcha,
     * and the dialling code. When retry is true a success also restarts the 60-second countdown;
     * the only caller here passes false.
     */
    private void getVerifyCode(final boolean retry, boolean voice) {
        hideSoftKeyboard();
        showProgress();


        SendSMSForm form = new SendSMSForm();
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.mobile = mobileEditText.getText().toString();

        form.img_code = imgVerifyCodeView.getText().toString();

        form.customer_type = CustomerType;

        // Uses the same type as onClickSend, "forgetpassword-verification".
        form.type = "forgetpassword-verification";
        // Voice requests set sms_type to "2"; text requests leave the form's sms_type unset.
        if (voice) {
            form.sms_type = "2";
        }

        Api.getService().sendSMS(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<LoginResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(FindPasswordActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        dismissProgress();
                        if (!voice) {
                            Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_verifycode));
                        } else {
                            Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_verifycode_yy));
                        }
                        if (retry) {
                            Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_verifycode));
                            repeat_send_btn.setEnabled(false);
                            times = 60;
                            repeat_send_btn.setText(getString(R.string.btn_re_send) + "(" + times + ")");
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                });
    }

    /**
     * A null view means a voice request (sms_type "2") and skips the success toast. A button click
     * sends a text code. Unlike showVoiceCodeDialog, no minimum phone length is checked here.
     */
    public void onClickSend(final View view) {
        final String strMobile = mobileEditText.getText().toString();
        if (TextUtils.isEmpty(strMobile)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_mobile));
            return;
        }

        if (TextUtils.isEmpty(imgVerifyCodeView.getText().toString())) {
            Utils.showToast(this, "请输入图形验证码");
            return;
        }

        closeKeyBoard();
        showProgress();

        SendSMSForm form = new SendSMSForm();
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.mobile = strMobile;
        form.customer_type = CustomerType;

        form.img_code = imgVerifyCodeView.getText().toString();

        form.type = "forgetpassword-verification";
        if (view == null) {
            form.sms_type = "2";
        }
        Api.getService().sendSMS(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<LoginResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Utils.showToast(FindPasswordActivity.this, error.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        dismissProgress();
                        if (view != null) {
                            Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_verifycode));
                        }
                        // The button stays disabled until the handler counts times down from 60 to
                        // 0.
                        repeat_send_btn.setEnabled(false);
                        times = 60;
                        repeat_send_btn.setText(times + "秒");
                        handler.sendEmptyMessageDelayed(1, 1000);

                    }
                });
    }

    /**
     * Puts the phone number and code from the first step together with both password fields into
     * one request. The password fields are only assigned after initUpdatePasswordView has run, so
     * this must not be called before that.
     */
    public void onClickConfirm(View view) {
        LoginForm form = new LoginForm();
        form.mobile = mobileEditText.getText().toString();
        form.verification = verifyEditText.getText().toString();
        form.password = passwordEditText.getText().toString();
        form.confirmation = rePasswordEditText.getText().toString();

        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);

        // Checks run in the order code, password, repeat and then match, so the first failure is
        // the only toast shown; the phone number is not checked again here.
        if (TextUtils.isEmpty(form.verification)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_verify_number));
            return;
        }

        if (TextUtils.isEmpty(form.password)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_password));
            return;
        }
        if (TextUtils.isEmpty(form.confirmation)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.hint_re_password));
            return;
        }


        // The comparison is exact and case-sensitive, so "abc1" and "Abc1" are rejected as
        // different.
        if (!form.password.equals(form.confirmation)) {
            Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_password_not_same));
            return;
        }

        closeKeyBoard();
        showProgress();

        Api.getService().findPassword(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<LoginResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dismissProgress();
                        Toast.makeText(FindPasswordActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        dismissProgress();
                        Utils.showToast(FindPasswordActivity.this, getString(R.string.toast_find_password_ok));
                        // Closing the activity after the success toast returns the user to the
                        // screen that opened this one.
                        finish();
                    }
                });
    }
}
