/*
 * Hosts a web page shown by LotteryFragment, which gets the url extra from the launching intent,
 * and offers sharing of that same url. The toolbar starts with the app name and is retitled
 * through updateTitle. onRightButtonClicked and share both look up the lottery share link in
 * ConfigManager and share nothing when it is missing; they differ only in where the share title
 * comes from. Activity results and new intents are passed on to ShareUtil's static handlers.
 */
package com.sh.wcc.view.lottery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class LotteryActivity extends BaseActivity {
    public static String URL = "url";

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The object type is set before super.onCreate runs.
        setObject_type(EventManager.Lottery);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        initToolBar(getString(R.string.app_name));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LotteryFragment fragment = LotteryFragment.newInstance(getIntent().getStringExtra(URL));
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,
            transaction.replace(R.id.container, fragment));
        transaction.commit();
    }

    /**
     * LotteryFragment calls this after each page finishes loading, passing the page title
     * unchanged.
     */
    @Override public void updateTitle(String title) {
        initToolBar(title);
    }

    @Override protected void onRightButtonClicked() {
        AppLink appLink =
            ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group",
                "share_link_lottery");
        if (appLink != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            // The app link's title and description keys are resolved to text with getWccString and
            // its image with getWccImageUrl. The shared link is the url the page was opened with,
            // and no callback listener is given.
            shareUtil.onShare(WccConfigDispatcher.getWccString(this, appLink.getTitle_key()),
                WccConfigDispatcher.getWccString(this, appLink.getDescriptions()),
                WccConfigDispatcher.getWccImageUrl(appLink.getImage()),
                getIntent().getStringExtra(URL), null);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override @Instrumented protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    /**
     * Same share as the toolbar button, except that des replaces the configured title; the
     * description still comes from the app link.
     */
    public void share(String des) {
        AppLink appLink =
            ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group",
                "share_link_lottery");
        if (appLink != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            shareUtil.onShare(des,
                WccConfigDispatcher.getWccString(this, appLink.getDescriptions()),
                WccConfigDispatcher.getWccImageUrl(appLink.getImage()),
                getIntent().getStringExtra(URL), null);
        }
    }
}
