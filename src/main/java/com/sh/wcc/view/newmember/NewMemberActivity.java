/*
 * Hosts a NewMemberFragment that shows the web page whose URL arrives in the "PARAM_POST_ID"
 * extra, and finishes at once when that extra is empty. Each time a page finishes loading, the
 * fragment calls setTitle, which stores the title and runs loadDetail to read the share link from
 * ConfigManager. When that link has an image, the toolbar is rebuilt with the title and a share
 * button, and the right button then shares the link. Share results and new intents are passed on
 * to ShareUtil so the share flow can complete.
 */
package com.sh.wcc.view.newmember;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class NewMemberActivity extends BaseActivity {
    /**
     * Page URL from the intent; handed unchanged to the fragment.
     */
    private String url;
    /**
     * Share configuration; null until the first page load calls setTitle, or when the config lacks
     * the entry.
     */
    private AppLink appLink;
    /**
     * Latest page title, empty until the fragment reports one.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        setObject_type("NewVisit");
        // Fixed title shown until loadDetail rebuilds the toolbar with the page title.
        initToolBar("新人");
        url = getIntent().getStringExtra("PARAM_POST_ID");
        // A null or empty URL ends the activity; the return keeps the fragment from being created.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        NewMemberFragment newMemberFragment=NewMemberFragment.newInstance(url);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // ft.replace runs while the argument list is evaluated, and its result is passed to the
        // VdsAgent hook with the same container and fragment; commit follows.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, newMemberFragment, ft.replace(R.id.container, newMemberFragment));
        ft.commit();
    }

    @Override
    protected void onRightButtonClicked() {
        // With no share configuration the share button does nothing.
        if (appLink != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            String title = appLink.getTitle_key();
            String description = appLink.getDescriptions();
            String imageUrl = WccConfigDispatcher.getWccImageUrl(appLink.getImage());
            String link = appLink.getLink_url();
            if(WccApplication.isLogin()){
                // A link without '?' gets "?recommender=<user_id>" appended, and a link that
                // already has a query gets "&recommender=<user_id>"; the parameter is added only
                // for a logged-in user.
                link=link+(link != null && link.contains("?") ? "&" : "?")+"recommender="+WccApplication.getInstance().getUserInfo().user_id;
            }
            // The coupon looked up under "activity_share" is passed along with the share content.
            shareUtil.onShare(title, description, imageUrl, link, ShareUtil.getCoupon(this,"activity_share"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so ShareUtil can finish a share that returns a result.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }
    /**
     * Called by the fragment after every page finish, so the config lookup and toolbar rebuild
     * repeat for each navigation inside the web view.
     */
    public void setTitle(String title){
        this.title=title;
        loadDetail();

    }
    private void loadDetail(){
        // Looked up by its group and key names in the system config.
        appLink= ConfigManager.getInstance().getAppLink("app_system_config", "share_configuration_group", "share_new_member_link");
        if (appLink != null) {
            // The share button is added only when the link has an image; otherwise the toolbar
            // keeps its earlier state.
            if(!TextUtils.isEmpty(appLink.getImage())){
                initToolBar(title,R.drawable.btn_main_share);
            }
        }
    }
}
