/*
 * Drives the settings screen: push switch display, logout button visibility, a cache-size thread,
 * cache clearing, logout, store rating, update checking and the about page. onCreate looks up the
 * views before it starts the cache thread, so cacheSizeView is already set when that thread is
 * created. Confirmation dialogs, the logout request and the thread each receive this activity
 * through a helper object. The package-visible members handler, cacheSizeView, gotoMain and
 * initScreenSize are therefore reachable from those helpers.
 */
package com.sh.wcc.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.MainActivity;

public class SettingsActivity extends BaseActivity {
  public ImageButton pushSwitch;

  /**
   * Shows on or off only by swapping the button background; the stored preference is not changed
   * here.
   */
  private void updateSwitch(boolean switchOn) {
    if (switchOn) {
      pushSwitch.setBackgroundResource(R.drawable.switch_on);
    } else {
      pushSwitch.setBackgroundResource(R.drawable.switch_off);
    }
  }

  TextView cacheSizeView;
  Handler handler = new SettingsHandler(this);

  final void applyStatusBarTheme() {
    // Starts a new CacheSizeThread on every call; onCreate calls it once, after cacheSizeView has
    // been looked up.
    new CacheSizeThread(this).start();
  }

  final void initScreenSize() {
    // The progress dialog is shown before the logout request so it is visible while the request
    // runs; this method does not close it.
    showProgressDialog();
    ApiClient.getInstance().logout(new LogoutCallback(this));
  }

  final void gotoMain() {
    Intent intent = new Intent(this, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and finishes the activities
    // above it, including this one, instead of stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    this.startActivity(intent);
  }

  public void onClickAboutUs(View view) {
    startActivity(new Intent(this, AboutActivity.class)); // 회사소개 버튼
  }

  public void onClickClearCache(View view) {
    DialogUtil.createConfirmDialog(this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_clear_cache),
        new ClearCacheDialogListener(this)).show();
  }

  public void onClickScore(View view) {
    try {
      // If no installed app handles the market scheme, startActivity throws and the catch shows a
      // toast instead of crashing.
      Uri uri = Uri.parse("market://details?id=" + getPackageName());
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      ToastUtils.show(this, getString(R.string.toast_no_install_market));
    }
  }

  public void onClickSignOut(View view) {
    DialogUtil.createConfirmDialog(this, getString(R.string.dialog_tip_title), getString(R.string.dialog_message_logout),
        new SignOutDialogListener(this)).show();
  }

  public void onClickUpdate(View view) {
    new SettingsLauncher().checkUpdate(this, true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    setTitle(getString(R.string.settings));

    pushSwitch = (ImageButton) findViewById(R.id.swich_button);
    // Push counts as on when the "push_swich" key has never been stored.
    updateSwitch(PreferenceUtils.getBoolean(getApplicationContext(), "push_swich", true));
    pushSwitch.setOnClickListener(new PushSwitchClickListener(this));
    Button logOutBtn = (Button) findViewById(R.id.logoutBtn);
    // The logout button is shown only for a logged-in user and removed from the layout otherwise.
    if (WccApplication.getInstance().isLoggedIn()) {
      logOutBtn.setVisibility(View.VISIBLE);
    } else {
      logOutBtn.setVisibility(View.GONE);
    }
    cacheSizeView = (TextView) findViewById(R.id.cache_size);
    applyStatusBarTheme();
  }
}
