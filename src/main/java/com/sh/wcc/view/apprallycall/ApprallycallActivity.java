/*
 * Opens a page for the id found in the query string of the "url" extra, by adding an
 * ApprallycallFragment once. When the fragment reports a title, the toolbar shows it, and it gets
 * a share button only if the app config has a share link for this list. Tapping that button reads
 * the same config again and shares its title, description, image and link. Activity results and
 * new intents are passed on to ShareUtil so the share flow can finish.
 */
package com.sh.wcc.view.apprallycall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wconcept.share.ShareCallBackListener;

public class ApprallycallActivity extends BaseActivity {
    /**
     * Intent extra key holding the page URL; its id query parameter selects the content.
     */
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apprallycall);
        initToolBar(getString(R.string.app_name));
        // After recreation the fragment manager restores the existing fragment, so adding another
        // one would stack duplicates.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        // The url extra must be present, since Uri.parse does not accept null; for "…?id=12", id
        // becomes "12", and it is null when the parameter is absent.
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        ApprallycallFragment apprallycallFragment = ApprallycallFragment.newInstance(id);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, apprallycallFragment,
                transaction.add(R.id.container,apprallycallFragment));
        transaction.commit();
    }

    @Override
    public void updateTitle(String title) {
        // An empty title is ignored, so the toolbar keeps its previous title.
        if (!TextUtils.isEmpty(title)) {
            // The same three config keys are read again in onRightButtonClicked, so the button and
            // the share action depend on the same entry.
            AppLink shareLink=ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group", "share_link_apprallycall_list");
            if (shareLink!=null){
                initToolBar(title,R.drawable.btn_main_share);
            }else{
                initToolBar(title);
            }
        }
    }


    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        //分享
        AppLink shareLink=ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group", "share_link_apprallycall_list");
        // If the config entry has disappeared since the title was set, tapping the button does
        // nothing.
        if (shareLink!=null) {
            ShareUtil shareUtil = new ShareUtil(this);
            // The title and description are config keys resolved to text, and the image is
            // resolved to a URL; every callback is empty, so the share result is ignored.
            shareUtil.onShare(WccConfigDispatcher.getWccString(this, shareLink.getTitle_key()), WccConfigDispatcher.getWccString(this, shareLink.getDescriptions()), WccConfigDispatcher.getWccImageUrl(shareLink.getImage()), shareLink.getLink_url(), new ShareCallBackListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete(String message) {

                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the share helper can complete the share flow it started.
        com.sh.wcc.view.product.ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Passes the intent to the share helper, which handles share flows that come back through
        // a new intent.
        com.sh.wcc.view.product.ShareUtil.onNewIntent(intent);
    }
}
