/*
 * Runs the login and registration screen, with a phone code flow, a password flow and social
 * sign-in, each of which builds a LoginForm and passes it to login(). The code flow and the
 * password flow take turns in rvContentView: each switch inflates a new layout and rebinds the
 * shared view fields such as mobileEditText, verifyCodeView and btnVoiceCodeLogin to the new
 * views. A server reply of code 200 with message "mobile_phone_need" switches to a bind-mobile
 * layout, and the next code login then sends the socialData and sign_type kept from the social
 * attempt. Any other successful reply saves the tokens and user info, posts refresh events and
 * finishes with RESULT_OK. The country code picked in a dialog is kept in CustomerType and sent in
 * every form, and a Handler runs a 60-second countdown on the resend button.
 */
package com.sh.wcc.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogCountry;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.customer.LoginForm;
import com.sh.wcc.rest.model.customer.LoginResponse;
import com.sh.wcc.rest.model.customer.SendSMSForm;
import com.sh.wcc.rest.model.customer.UserInfo;
import com.sh.wcc.rest.model.main.MainEventBus;
import com.sh.wcc.rest.model.main.MainRefreshEvent;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.WebPageActivity;
import com.sh.wcc.view.widget.CleanableEditText;
import com.sh.wconcept.share.AuthCallBackListener;
import com.sh.wconcept.share.QQTools;
import com.sh.wconcept.share.SocialData;
import com.sh.wconcept.share.WeChatTools;
import com.sh.wconcept.share.WeiboTools;
import com.sh.wconcept.share.common.Config;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *登录整合页
 */
public class LoginActivity extends BaseActivity {
    private TextView tv_phone, tv_password;
    private Button btnVoiceCodeLogin;
    private CleanableEditText mobileEditText;
    private TextView repeat_send_btn, tvTitleView, getVoiceCodeText;
    private EditText verifyCodeView,imgVerifyCodeView;
    private ImageView img_code_imageview;
    private CheckBox checkBox, icPasswordHideShow;
    private TextView titleTv;
    private View sns_layout, line_layout;
    private RelativeLayout rvContentView;
    private LinearLayout lvyouweiTcpView;

    /**
     * Written only by fastLogin; smsLogin reads it to add the social identity to a code login,
     * which turns that login into the bind-mobile step.
     */
    private SocialData socialData;//登陆前验证过的社交登录用户信息
    /**
     * Set to "wechat", "qq" or "weibo" just before each social auth starts, and reset to "normal"
     * only by onClickPasswordLogin; smsLogin sends it only when socialData is set.
     */
    public String sign_type = "normal";//登录方式（普通验证码登录，微信登录，QQ登录，微博登录）
    public static final int REQUEST_CODE = 1;

    /**
     * Seconds left on the resend countdown; getVerifyCode sets it back to 60 after each successful
     * send that starts the countdown.
     */
    private int times = 60;

    /**
     * Dialing code sent as customer_type in every SMS and login form; starts at "86" and only
     * onClickCountry replaces it.
     */
    private String CustomerType = "86";
    TextView tv_country;//多国家选择器

    /**
     * Each message with what == 1 takes one second off times and posts itself again a second
     * later, so one send gives one chain of ticks. Example: starting at 60, the first tick shows
     * "59秒", and the 60th tick reaches 0, sets the resend label back and enables the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Stops the countdown once the activity is finishing, so views that are going away are
            // not updated.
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
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initview, because initview looks up views in this layout;
        // titleTv is only bound after initview returns.
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Login);
        GrowingIOManager.getInstance().savePageVariable(this, "登陆/注册");
        setContentView(R.layout.activity_login);
        initview();
        titleTv.setText("登录/注册");
        // Registers the Weibo SDK with the key, redirect URL and scope from Config; doing it in
        // onCreate puts it before any onClickWeiboLogin tap.
        WbSdk.install(this, new AuthInfo(this, Config.getInstance(this).getWeibo_app_key(), Config.getInstance(this).getWeibo_app_redirect_url(), Config.getInstance(this).getWeibo_scope()));
    }


    /**
     * Finishes without calling setResult, so the caller gets the platform default,
     * RESULT_CANCELED.
     */
    public void onClickClose(View view) {
        finish();
    }


    /**
     * Binds the header and policy views that every layout shares, then inflates the code-login
     * form as the starting layout.
     */
    private void initview() {
        titleTv = (TextView) findViewById(R.id.title);
        tvTitleView = (TextView) findViewById(R.id.tvTitleView);
        rvContentView = (RelativeLayout) findViewById(R.id.rvContentView);
        lvyouweiTcpView = (LinearLayout) findViewById(R.id.lvyouweiTcpView);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Starts checked; the send-code and login handlers refuse to go on while it is unchecked.
        checkBox.setChecked(true);

        TextView policyButton = (TextView) findViewById(R.id.policy_button);
        String xieyi = getResources().getString(R.string.txt_policy);
        SpannableString spannableString = new SpannableString(xieyi);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fd5158"));
        // Colours the text from index 8 to the end, so txt_policy needs at least 8 characters or
        // setSpan throws.
        spannableString.setSpan(colorSpan, 8, xieyi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyButton.setText(spannableString);
        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy page in WebPageActivity, passing the title and URL as extras.
                Intent intent = new Intent(LoginActivity.this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.privacy));
                intent.putExtra("url", "https://ws.shop.example/site/post?id=45");
                startActivity(intent);
            }
        });

        sns_layout = findViewById(R.id.sns_layout);
        line_layout = findViewById(R.id.line_layout);


        initVoiceCodeLoginView();
    }

    /**
     * 包含国家选择的登录界面
     */
    private void initVoiceCodeLoginView() {
        // Removing the current form first means only one form is ever inside the container; the
        // old views are detached even though other fields may still point at them.
        rvContentView.removeAllViews();

        // Inflating with a null parent means the root's layout_ attributes are not applied when it
        // is added.
        View voiceCodeItemView = LayoutInflater.from(this).inflate(R.layout.item_voicecode_login_view, null);
        rvContentView.addView(voiceCodeItemView);

        btnVoiceCodeLogin = (Button) voiceCodeItemView.findViewById(R.id.btnVoiceCodeLogin);
        mobileEditText = (CleanableEditText) voiceCodeItemView.findViewById(R.id.mobile);
        mobileEditText.setFocusable(true);
        mobileEditText.setFocusableInTouchMode(true);


        repeat_send_btn = (TextView) voiceCodeItemView.findViewById(R.id.repeat_send_btn);
        verifyCodeView = (EditText) voiceCodeItemView.findViewById(R.id.verify_code_view);

        //图形验证码
        img_code_imageview = (ImageView) voiceCodeItemView.findViewById(R.id.img_code_imageview);
        // The captcha image URL contains the device id, and getVerifyCode sends the same id as
        // device_uid next to the typed img_code.
        String imgCodeUrl = "https://api.shop.example/p/v1/message/code/" + DeviceInfoManager.id(this) + "/android?width=180&height=50";
        img_code_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding the current time makes each tap request a different URL, so a new captcha
                // is loaded instead of the cached one.
                GlideHelper.download(imgCodeUrl + "&time=" + System.currentTimeMillis(), new GlideHelper.ImageLoadListener() {
                    @Override
                    public void success(Bitmap bitmap) {
                        img_code_imageview.setImageBitmap(bitmap);
                    }
                });
            }
        });
        // Loads the first captcha as soon as the form appears, without waiting for a tap.
        GlideHelper.download(imgCodeUrl + "&time=" + System.currentTimeMillis(), new GlideHelper.ImageLoadListener() {
            @Override
            public void success(Bitmap bitmap) {
                img_code_imageview.setImageBitmap(bitmap);
            }
        });
        imgVerifyCodeView= (EditText)voiceCodeItemView.findViewById(R.id.img_verify_code_text);

        tv_country = (TextView) voiceCodeItemView.findViewById(R.id.tv_country);

        repeat_send_btn.setText(getResources().getString(R.string.btn_get_verifycode));
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only exactly 4 characters light up the button (5 characters turn it grey again).
                // Only the background changes: OnClickVoiceCodeLogin checks that the code is not
                // empty, not its length.
                if (s.toString().length() == 4) {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_login_verify_code_login));
                } else {
                    btnVoiceCodeLogin.setBackground(getResources().getDrawable(R.drawable.ic_login_default_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getVoiceCodeText = (TextView) voiceCodeItemView.findViewById(R.id.tvVoiceCode);
        // The voice-code link stays hidden unless the config switch exists and its value is "1"; a
        // missing property keeps it hidden.
        getVoiceCodeText.setVisibility(View.GONE);
        AppProperty appProperty = ConfigManager.getInstance().getAppProperty("app_system_config",
                "app_function_switch", "app_signup_voice_verification_function");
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

    //弹框提示语音验证码方式
    public void showVoiceCodeDialog() {
        String mobile = mobileEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToast(this, getString(R.string.hint_mobile));
            return;
        }
        // The minimum length also keeps the substring(0, 3) below in range: for "12345678" the
        // prompt shows "123".
        if (mobile.length() < 8) {
            Utils.showToast(this, "请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(imgVerifyCodeView.getText().toString())) {
            Utils.showToast(this, "请输入图形验证码");
            return;
        }
        String title = "请尝试语音验证方式，操作“同意接听”，我们将呼叫您输入的手机号，"
                + mobile.substring(0, 3) + "开头的手机请放心接听。";
        // Accepting requests a voice code without starting the resend countdown (isSendRetry is
        // false).
        DialogHelper.showLoginVoiceCode(this, title, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                //获取语音验证码
                getVerifyCode(false, true);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 账户密码登陆
     */
    public void OnClickPasswordLogin(View view) {
        rvContentView.removeAllViews();
        View passwordItemView = LayoutInflater.from(this).inflate(R.layout.item_passowrd_login_view, null);
        rvContentView.addView(passwordItemView);
        titleTv.setText("密码登录");

        tv_country = (TextView) passwordItemView.findViewById(R.id.tv_country);
        btnVoiceCodeLogin = (Button) passwordItemView.findViewById(R.id.btnVoiceCodeLogin);
        mobileEditText = (CleanableEditText) passwordItemView.findViewById(R.id.mobile);
        mobileEditText.setFocusable(true);
        mobileEditText.setFocusableInTouchMode(true);
        repeat_send_btn = (TextView) passwordItemView.findViewById(R.id.repeat_send_btn);
        verifyCodeView = (EditText) passwordItemView.findViewById(R.id.verify_code_view);
        verifyCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty password lights up the button, unlike the code form, which needs
                // exactly 4 characters.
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

        icPasswordHideShow = (CheckBox) passwordItemView.findViewById(R.id.icPasswordHideShow);
        // Checked shows the password as plain text; unchecked masks it again.
        icPasswordHideShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    verifyCodeView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    verifyCodeView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Hides the social login row and its divider while the password form is shown.
        sns_layout.setVisibility(View.GONE);
        line_layout.setVisibility(View.GONE);
    }


    /**
     * 跳转验证账户页面
     */
    public void OnClickAccountValidate(View view) {
        // Opens the account check screen with request code 4; onActivityResult does not look at
        // this code itself and only forwards the result to the social tools.
        startActivityForResult(new Intent(this, FindPasswordActivity.class), 4);
    }


    /**
     * 发送验证码
     */
    public void onClickSendVerifyCode(View view) {
        if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            Utils.showToast(this, getString(R.string.hint_mobile));
            return;
        }

        if (TextUtils.isEmpty(imgVerifyCodeView.getText().toString())) {
            Utils.showToast(this, "请输入图形验证码");
            return;
        }

        if (!checkBox.isChecked()) {
            Utils.showToast(this, getString(R.string.check_policy));
            return;
        }

        getVerifyCode(true, false);
    }


    /**
     * Checks only that the mobile and code are not empty and that the policy is accepted, then
     * logs in through smsLogin.
     */
    public void OnClickVoiceCodeLogin(View view) {
        if (TextUtils.isEmpty(mobileEditText.getText().toString())) {
            Utils.showToast(this, getString(R.string.hint_mobile));
            return;
        }
        if (TextUtils.isEmpty(verifyCodeView.getText().toString())) {
            Utils.showToast(this, getString(R.string.hint_yanzhengma));
            return;
        }
        if (!checkBox.isChecked()) {
            Utils.showToast(this, getString(R.string.check_policy));
            return;
        }

        smsLogin();
    }


    /**
     * Focuses the field and sets the window's soft input mode to always visible, so the keyboard
     * shows for that field.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    /**
     * Called when the server asks for a phone number after a social login. It inflates the code
     * form again, which drops anything already typed, and hides the social rows. The code login
     * that follows sends the kept socialData.
     */
    private void showBindMobile() {
        titleTv.setText("绑定手机号");
        initVoiceCodeLoginView();
        sns_layout.setVisibility(View.GONE);
        line_layout.setVisibility(View.GONE);
    }

    /**
     * Sends a code request for the mobile, image code and country now on screen. isVoiceCode adds
     * sms_type "2"; otherwise sms_type is left unset. isSendRetry decides whether success starts
     * the resend countdown.
     */
    private void getVerifyCode(final boolean isSendRetry, final boolean isVoiceCode) {
        hideSoftKeyboard();

        showProgress();

        SendSMSForm form = new SendSMSForm();
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.mobile = mobileEditText.getText().toString();
        form.img_code = imgVerifyCodeView.getText().toString();      //图形验证码
        form.customer_type = CustomerType;
        form.type = "miniprogram-verification"; //小程序注册登录标识符
        if (isVoiceCode) {
            form.sms_type = "2";
        }

        // bindToLifecycle ties the request to the activity lifecycle, so its callbacks are dropped
        // once the activity is destroyed.
        Api.getService()
                .sendSMS(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<LoginResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // The progress dialog is closed on both outcomes; a failure shows the
                        // server message.
                        dismissProgress();
                        Utils.showToast(LoginActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        dismissProgress();
                        if (!isVoiceCode) {
                            Utils.showToast(LoginActivity.this, getString(R.string.toast_verifycode));
                        } else {
                            Utils.showToast(LoginActivity.this, getString(R.string.toast_verifycode_yy));    //语音验证码
                        }
                        if (isSendRetry) {
                            // The button stays disabled until the Handler counts down to 0. It
                            // first shows the resend label plus "(60)", and the first tick, one
                            // second later, changes it to "59秒".
                            repeat_send_btn.setEnabled(false);
                            times = 60;
                            repeat_send_btn.setText(getString(R.string.btn_re_send) + "(" + times + ")");
                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                });
    }

    //密码登录
    public void onClickPasswordLogin(View view) {
        String mobile = mobileEditText.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToast(this, getString(R.string.hint_mobile));
            return;
        }

        String password = verifyCodeView.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(this, getString(R.string.hint_sign_in_password));
            return;
        }
        if (!checkBox.isChecked()) {
            Utils.showToast(this, getString(R.string.check_policy));
            return;
        }

        // Resetting to "normal" stops a type left over from an earlier social attempt from being
        // sent with a password login.
        sign_type = "normal";

        LoginForm form = new LoginForm();
        form.mobile = mobile;
        form.password = password;
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.sign_type = sign_type;
        form.loginType = LoginForm.LoginType_3;
        form.customer_type = CustomerType;

        login(form);
    }

    /**
     * 短信验证码登录
     */
    private void smsLogin() {
        LoginForm form = new LoginForm();
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.verification = verifyCodeView.getText().toString();
        form.loginType = LoginForm.LoginType_2;
        form.mobile = mobileEditText.getText().toString();
        form.customer_type = CustomerType;

        if (socialData != null) {
            form.sign_type = sign_type;
            form.nickname = socialData.getNickName();
            form.social_id = socialData.getOpenid();
            form.avatar = socialData.getAvatar();
            form.wechat_unionid = socialData.getUnionid();
        }

        login(form);
    }

    //----社交登录
    private void fastLogin(SocialData socialData) {
        this.socialData = socialData;
        LoginForm form = new LoginForm();
        form.sign_type = sign_type;
        form.loginType = LoginForm.LoginType_1;
        form.customer_type = CustomerType;

        form.mobile = mobileEditText.getText().toString();
        form.nickname = socialData.getNickName();
        form.social_id = socialData.getOpenid();
        form.avatar = socialData.getAvatar();
        form.device_type = DeviceInfoManager.getDeviceType();
        form.device_uid = DeviceInfoManager.id(this);
        form.wechat_unionid = socialData.getUnionid();

        login(form);
    }


    /**
     * Shared final step for every login type: adds register_source, calls the login API, and
     * either asks for a phone number or saves the session and closes.
     */
    private void login(LoginForm form) {
        hideSoftKeyboard();

        showProgress();

        // register_source defaults to the install market. Only when the market is "self" and the
        // intent carries login_enw_member_channel does that extra replace it; for example, "self"
        // with extra "abc" becomes "abc".
        form.register_source = DeviceInfoManager.getMarket(this);
        String enwCode = getIntent().getStringExtra("login_enw_member_channel");
        if (form.register_source.equals("self") && !TextUtils.isEmpty(enwCode)) {
            form.register_source = enwCode;
        }

        Api.getPapiService()
                .login(form)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber<UserInfo>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(LoginActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo data) {
                        dismissProgress();
                        // This reply is a request to bind a phone number, not a finished login, so
                        // no token or user info is saved in this branch.
                        if (200 == data.code && "mobile_phone_need".equals(data.message)) {
                            LoginActivity.this.showBindMobile();
                        } else {
                            WccApplication.getInstance().setNeedAutoRefreshCart(true);//登录成功后 需要自动刷新购物车
                            BaiduEventHelper.onBaiduEvent(LoginActivity.this, "login_success", true);
                            // The same auth_token is saved under two keys, AUTH_TOKEN_V1 here and
                            // AUTH_TOKEN_WCC_V1 below.
                            StorageManager.putString(LoginActivity.this, "AUTH_TOKEN_V1", data.auth_token);
                            WccApplication.getInstance().saveUserInfo(data);
                            // ws_user can be null, in which case no wcc_user_id is written.
                            if (data.ws_user != null) {
                                StorageManager.putString(LoginActivity.this, "wcc_user_id", data.ws_user.model_id);
                            }
                            StorageManager.putString(LoginActivity.this, "AUTH_TOKEN_WCC_V1", data.auth_token);
                            GrowingIOManager.getInstance().saveUersid(data.user_id);
                            GrowingIOManager.getInstance().savePeopleVariable(data.getGroupName(), data.getGender(), data.birth, data.is_new_user);
                            // The new-user event is tracked only when is_new_user is exactly 1.
                            if (data.is_new_user == 1) {
                                GrowingIOManager.getInstance().saveTrackIsNewUser();
                            }
                            // Runs after the token writes above, so the API client is reset after
                            // the new session has been stored.
                            Api.resetClient();
                            EventBus.getDefault().post(new MainEventBus(true));
                            EventBus.getDefault().post(new MainRefreshEvent(true));
                            // RESULT_OK together with the two posted events tells the caller, and
                            // any listeners for those events, that a login has finished.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });

    }


    //设置国家选择框属性
    public void onClickCountry(View view) {
        // Reads the country list from the app config; when the group is missing or empty, no
        // dialog opens and CustomerType stays as it was.
        List<AppProperty> list = new ArrayList<>();
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup(
                "app_system_config", "country_list");
        if (appConfigGroup != null) {
            list = appConfigGroup.getProperties();
        }
        if (list.isEmpty()) {
            return;
        }
        DialogCountry.showCountryView(this, list, new DialogCountry.OnClickListener() {
            @Override
            public void onPositiveClick(String country, String countryCode, Dialog dialog) {
                // The chosen code is used by every form built afterwards, and the label shows it
                // as, for example, "+ 86".
                CustomerType = countryCode;
                tv_country.setText("+ " + CustomerType);
                dialog.dismiss();
            }
        });
    }


    /**
     * 忘记密码
     */
    public void onClickFindPw(View view) {
        // Unlike OnClickAccountValidate, this opens FindPasswordActivity without asking for a
        // result.
        startActivity(new Intent(this, FindPasswordActivity.class));
    }


    public void onClickWechatLogin(View view) {
        // Shows progress and sets sign_type before auth starts. authCallBackListener closes the
        // progress on error or cancel; on success, login closes it.
        showProgress();
        sign_type = "wechat";
        WeChatTools.getInstance().startWeChatAuth(this, authCallBackListener);
    }

    public void onClickQQLogin(View view) {
        showProgress();
        sign_type = "qq";
        QQTools.getInstance().startQQAuth(this, authCallBackListener);
    }

    public void onClickWeiboLogin(View view) {
        showProgress();
        sign_type = "weibo";
        WeiboTools.getInstance().startWeiboAuth(this, authCallBackListener);
    }

    /**
     * Shared by all three social buttons. A completed auth goes straight to fastLogin, so
     * sign_type must already hold the platform chosen by the tap.
     */
    private AuthCallBackListener authCallBackListener = new AuthCallBackListener() {
        @Override
        public void onComplete(SocialData socialData) {
            fastLogin(socialData);
        }

        @Override
        public void onError(String error) {
            dismissProgress();
            Utils.showToast(LoginActivity.this, error);
        }

        @Override
        public void onCancel() {
            dismissProgress();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to both the QQ and the Weibo tools, whatever the request code; the
        // WeChat path gets nothing here.
        super.onActivityResult(requestCode, resultCode, data);
        QQTools.getInstance().onActivityResult(requestCode, resultCode, data);
        WeiboTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
