/*
 * Base for the app's screens. It registers each activity in a shared activity stack, records
 * screen size, styles the status bar by subclass type, and reports page timing to analytics
 * between onResume and onPause. It also wires toolbars so the back, right and follow buttons call
 * the overridable hooks onLeftButtonClicked, onRightButtonClicked and onBrandLikeClicked. Further
 * helpers switch between loading and error layouts found by id, show or hide the soft keyboard,
 * and manage a lazily created progress dialog. Subclasses set the tracking fields object type and
 * id, which onResume reads, so they must be set before the activity resumes.
 */
package com.sh.wcc.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.framework.XActivity;
import com.dml.mvp.framework.XPresent;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.jpush.JpushOnClickActivity;
import com.sh.wcc.statistics.CustomEvent;
import com.sh.wcc.statistics.CustomEventManager;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.EventModel;
import com.sh.wcc.view.account.FindPasswordActivity;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.buyer.BuyerInfomationActivity;
import com.sh.wcc.view.buyer.BuyerShowDetailActivity;
import com.sh.wcc.view.main.MainActivity;
import com.sh.wcc.view.product.CountryProductListActivity;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.CustomProgressDialog;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity<P extends XPresent> extends XActivity<P> {

    /**
     * Follow icon inside the view inflated from the toolbar's ViewStub; assigned only by the
     * three-argument initToolBar with a boolean.
     */
    protected ImageView mConcern;
    protected View mRConcern;
    /**
     * Pixel size of the default display, filled by initScreen before super.onCreate so subclass
     * setup code can size views from it.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Only initWishListToolBar assigns this field; the other toolbar methods use a local variable
     * of the same name.
     */
    protected View right_btn_layout;
    protected TextView mDeleteValue;
    public ViewStub viewStub;
    public Button btn_ok;
    protected ImmersionBar mImmersionBar;
    private CustomProgressDialog progressDialog;

    /**
     * Intent extra keys that onResume reads and passes to the event tracker.
     */
    public static String SOURCE = "source";

    public static String EXPIRE_AT = "expire_at";

    public static String EFFECTIVE_AT = "effective_at";

    public static String EXTRA_INFO = "extra_info";

    /**
     * Order matters: window flags and screen metrics are set before the framework's onCreate runs,
     * and the activity joins the stack before any subclass code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // System UI flags are set on the decor view before content is set, so full-screen layout
        // applies from the first frame.
        initTheme();
        // Paired with popActivity in onDestroy, so the stack holds only live activities.
        ActivityStackManager.getInstance().addActivity(this);
        initScreen();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so ImmersionBar attaches to a fully created window.
        initImmersionBar();
    }


    protected void initImmersionBar() {
        // Splash, start, image and push-click screens keep their own status bar, so no
        // ImmersionBar is created and mImmersionBar stays null for them.
        if (this instanceof LaunchActivity || this instanceof AdActivity || this instanceof StartActivity || this instanceof ImageActivity || this instanceof JpushOnClickActivity) {
            return;
        }
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }

        // Screens with header images draw under a transparent status bar with dark icons. Login
        // screens also pan the window for the keyboard, and every other screen gets a solid
        // primary-colour bar.
        if (this instanceof CountryProductListActivity || this instanceof ProductDetailActivity || this instanceof BuyerShowDetailActivity || this instanceof BuyerInfomationActivity || this instanceof BloggerInfomationActivity) {
            mImmersionBar.transparentStatusBar()
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else if (this instanceof LoginActivity || this instanceof FindPasswordActivity) {
            mImmersionBar.transparentStatusBar()
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            mImmersionBar.statusBarColor(R.color.colorPrimary)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }

    }

    /**
     * Lets a subclass switch to a transparent bar later, creating the ImmersionBar on first use if
     * initImmersionBar skipped it.
     */
    protected void initTransparentBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        mImmersionBar.transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 允许滑动就实现该方法
     */
    protected void enableSwipeBack() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 初始化主题
     */
    private void initTheme() {
        // The decor-view full-screen flags are applied only from Lollipop up, and only for the
        // listed detail and image screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (this instanceof ProductDetailActivity
                    || this instanceof BuyerInfomationActivity || this instanceof BloggerInfomationActivity
                    || this instanceof ImageActivity || this instanceof BuyerShowDetailActivity) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    private EventModel eventModel;
    private CustomEvent customEvent;

    /**
     * Starts a page-view record for every screen except LaunchActivity, using this activity's
     * object type and id plus the intent's source, extra info and time-window extras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        String type = getObject_type();
        if (!(this instanceof LaunchActivity)) {
            eventModel = EventManager.getInstance()
                    .onResume(this,
                            type,
                            getIntent().getStringExtra(SOURCE),
                            getObject_id(),
                            getIntent().getStringExtra(EXTRA_INFO),
                            getIntent().getStringExtra(EFFECTIVE_AT),
                            getIntent().getStringExtra(EXPIRE_AT)
                    );
            // With no object id, the custom event is keyed by type alone; otherwise the id is
            // included.
            if (TextUtils.isEmpty(getObject_id())) {
                customEvent = CustomEventManager.getInstance().onResume(this, type);
            } else {
                customEvent = CustomEventManager.getInstance().onResume(this, type, getObject_id());
            }
        }
    }

    /**
     * Ends the records begun in onResume; the null checks cover LaunchActivity, where onResume
     * never sets them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (eventModel != null) {
            EventManager.getInstance().onPause(eventModel);
        }
        if (customEvent != null) {
            CustomEventManager.getInstance().onPause(customEvent);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared stack and releases the ImmersionBar, which stays
        // null on screens that skipped it.
        super.onDestroy();
        ActivityStackManager.getInstance().popActivity(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * Hook for the follow button that the three-argument initToolBar wires up; empty by default.
     */
    protected void onBrandLikeClicked() {
    }

    /**
     * Hook for the toolbar's right button or the picker's OK button; empty by default.
     */
    protected void onRightButtonClicked() {
    }

    public void initToolBar(String title) {
        // An image id of 0 makes the overload hide the right button.
        initToolBar(title, 0);
    }

    /**
     * Text variant: shows the right area with the given text and hides the right image, and taps
     * go to onRightButtonClicked.
     */
    public void initToolBar(String title, String rightText) {
        findViewById(R.id.toolbar);

        //返回按钮
        View leftBtn = findViewById(R.id.left_btn_layout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });

        //标题
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);

        View right_btn_layout = findViewById(R.id.right_btn_layout);
        right_btn_layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(right_btn_layout, View.VISIBLE);
        TextView rightTextBtn = (TextView) findViewById(R.id.right_text_btn);
        rightTextBtn.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(rightTextBtn, View.VISIBLE);
        rightTextBtn.setText(rightText);
        ImageView right_image_btn = (ImageView) findViewById(R.id.right_image_btn);
        right_image_btn.setVisibility(View.GONE);

        //右边按钮的事件
        right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onRightButtonClicked();
            }
        });

    }


    public void initWishListToolBar(String title) {
        initWishListToolBar(title, 0);
    }


    /**
     * Binds only the back button, the title, the right area and the delete label, and keeps the
     * last two in fields; rightBtnImgId is not read here.
     */
    public void initWishListToolBar(String title, int rightBtnImgId) {
        //返回按钮
        View leftBtn = findViewById(R.id.left_btn_layout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });
        //标题
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        right_btn_layout = findViewById(R.id.right_btn_layout);
        mDeleteValue = ((TextView) findViewById(R.id.tv_delete_name));
        //右边按钮的事件
        right_btn_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onRightButtonClicked();
            }
        });
    }

    /**
     * A non-zero drawable id shows the right button with that image and routes taps to
     * onRightButtonClicked; 0 hides the whole right area.
     */
    public void initToolBar(String title, int rightBtnImgId) {
        //返回按钮
        View leftBtn = findViewById(R.id.left_btn_layout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });

        //标题
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);

        //右边按钮
        View right_btn_layout = findViewById(R.id.right_btn_layout);
        if (rightBtnImgId != 0) {
            right_btn_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.VISIBLE);

            ImageView right_image_btn = (ImageView) findViewById(R.id.right_image_btn);
            right_image_btn.setImageResource(rightBtnImgId);

            //右边按钮的事件
            right_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onRightButtonClicked();
                }
            });
        } else {
            right_btn_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.GONE);
        }
    }

    /**
     * Inflates the toolbar's ViewStub on every call; a stub can be inflated only once, so this
     * must be called at most once per layout. The follow button gets a click handler only when
     * showIvConcer is true.
     */
    public void initToolBar(String title, int rightBtnImgId, boolean showIvConcer) {
        //返回按钮
        View leftBtn = findViewById(R.id.left_btn_layout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });

        //标题
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        viewStub = (ViewStub) findViewById(R.id.viewstub);
        mRConcern = viewStub.inflate();
        mConcern = (ImageView) mRConcern.findViewById(R.id.iv_concern);
        //关注按钮的事件
        if (showIvConcer) {
            mRConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onBrandLikeClicked();
                }
            });
        }
        //右边按钮
        View right_btn_layout = findViewById(R.id.right_btn_layout);
        if (rightBtnImgId != 0) {
            right_btn_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.VISIBLE);

            ImageView right_image_btn = (ImageView) findViewById(R.id.right_image_btn);
            right_image_btn.setImageResource(rightBtnImgId);

            //右边按钮的事件
            right_btn_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onRightButtonClicked();
                }
            });
        } else {
            right_btn_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(right_btn_layout, View.GONE);
        }
    }

    /**
     * Picture-picker toolbar: the OK button is shown and its taps go through the same right-button
     * hook.
     */
    public void initSelectPictureTooBar(String title) {
        //返回按钮
        View leftBtn = findViewById(R.id.left_btn_layout);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onLeftButtonClicked();
            }
        });
        //标题
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(btn_ok, View.VISIBLE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onRightButtonClicked();
            }
        });
    }

    /**
     * A missing title view is ignored; a null title shows the text "null", since it is
     * concatenated onto an empty string.
     */
    public void updateTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        if (titleText != null) {
            titleText.setText("" + title);
            titleText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(titleText, View.VISIBLE);
        }
    }


    /**
     * Hides the keyboard before finishing so it does not stay up over the previous screen.
     */
    protected void onLeftButtonClicked() {
        closeKeyBoard();
        finish();
        if (!(this instanceof MainActivity) && !(this instanceof LaunchActivity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            }
        }
    }

    /**
     * 根据参数显示异常页面
     */
    public void showErrorToMainBtn(final Context context, String message, String buttonText, int imgResId) {
        // Shows the error layout in place of the loading layout. The button appears only for
        // non-empty button text, and a tap opens MainActivity with tab index 0; an image id of 0
        // keeps the current image.
        View decView = getWindow().getDecorView();
        View errorLayout = decView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(errorLayout, View.VISIBLE);
        View loadingLayout = decView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingLayout, View.GONE);
        TextView txtMessage = (TextView) decView.findViewById(R.id.error_message);
        txtMessage.setText(message);

        ImageView errorImage = ((ImageView) decView.findViewById(R.id.error_image));
        if (imgResId != 0) {
            errorImage.setBackgroundResource(imgResId);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            Button btn = (Button) decView.findViewById(R.id.button);
            btn.setText(buttonText);
            btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn, View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    intent.setClassName(context, MainActivity.class.getName());
                    intent.putExtra("PARAM_TAB_INDEX", 0);
                    startActivity(intent);
                }
            });
        }

    }

    public void startLoading() {
        View decView = getWindow().getDecorView();
        startLoading(decView);
    }

    /**
     * The given view must contain both error_layout and loading_layout; a missing one makes the
     * visibility call throw.
     */
    public void startLoading(View decView) {
        View errorLayout = decView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(errorLayout, View.GONE);
        View loadingLayout = decView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(loadingLayout, View.VISIBLE);
    }

    public void stopLoading() {
        View decView = getWindow().getDecorView();
        stopLoading(decView);
    }

    /**
     * Hides both layouts, so the content underneath shows through.
     */
    public void stopLoading(View decView) {
        View loadingLayout = decView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingLayout, View.GONE);
        View errorLayout = decView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(errorLayout, View.GONE);
    }

    public void stopLoading(String message, int imgResId, View.OnClickListener onClickListener) {
        View decView = getWindow().getDecorView();
        stopLoading(decView, message, imgResId, onClickListener);
    }

    /**
     * Failure variant: shows the error layout and makes the whole layout clickable with the given
     * listener, for example to retry the load.
     */
    public void stopLoading(View decView, String message, int imgResId, View.OnClickListener onClickListener) {
        View errorLayout = decView.findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(errorLayout, View.VISIBLE);
        errorLayout.setOnClickListener(onClickListener);
        View loadingLayout = decView.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loadingLayout, View.GONE);

        TextView txtMessage = (TextView) decView.findViewById(R.id.error_message);
        txtMessage.setText(message);

        ImageView errorImage = ((ImageView) decView.findViewById(R.id.error_image));
        if (imgResId != 0) {
            errorImage.setBackgroundResource(imgResId);
        }

    }

    /**
     * 关闭键盘
     */
    protected void closeKeyBoard() {
        // getCurrentFocus can be null with no focused view; the catch absorbs that and any service
        // failure, leaving the keyboard as it was.
        try {
            if (hasWindowFocus()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开键盘
     */
    protected void openKeyBoard() {
        try {
            if (hasWindowFocus()) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the call when the window's soft input mode is exactly STATE_HIDDEN, and checks
        // focus explicitly instead of catching.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * No presenter and no layout id by default; subclasses using the framework's presenter or
     * layout setup override these.
     */
    @Override
    public P newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * The dialog is built once and reused, and cannot be cancelled by back or an outside tap. It
     * is not shown over a finishing activity or when already visible, so repeat calls do not stack
     * dialogs.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = DialogHelper.getProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
            VdsAgent.showDialog(progressDialog);
        }
    }

    /**
     * Safe to call before showProgress; nothing happens while the dialog has not been created.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }


    /**
     * Tracking values for analytics: onResume reads object_id and object_type, while source, extra
     * info and the time window come from intent extras rather than these fields.
     */
    private String object_id;
    private String object_type;
    private String source;
    private String extra_info;
    private String effective_at;
    private String expire_at;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_type() {
        return object_type;
    }

    public void setObject_type(String object_type) {
        this.object_type = object_type;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEffective_at() {
        return effective_at;
    }

    public void setEffective_at(String effective_at) {
        this.effective_at = effective_at;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
}
