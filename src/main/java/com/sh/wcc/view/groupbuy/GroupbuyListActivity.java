/*
 * Shows a groupbuy web page inside GroupbuyListFragment and adds a WeChat mini-program share
 * button to the toolbar. onCreate reads the page URL from the intent, gives it to the fragment,
 * and pulls tuan_id out of its query. When the fragment finishes loading a page, it calls
 * setTitle, which updates the toolbar and requests share data for tuanId. The response is kept in
 * a field, and the share button appears only when that response has a share logo.
 * onRightButtonClicked builds the share from the stored response, and share results that come back
 * through onActivityResult or onNewIntent go to ShareUtil.
 */
package com.sh.wcc.view.groupbuy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.PresaleShareResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

import java.io.IOException;

//拼团列表界面
public class GroupbuyListActivity extends BaseActivity
{
    /**
     * Intent extra key; its value is the full page URL, which is read into url rather than treated
     * as an id.
     */
    public final static String PARAM_GROUPON_ID = "param_groupon_id";
    private String tuanId;
    private String url;
    /**
     * Kept so that onNext can rebuild the toolbar with the same title plus the share icon.
     */
    private String title = "";
    /**
     * Latest share data from loadDetail; until a response arrives it is null and the share button
     * does nothing.
     */
    private PresaleShareResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail_web);
        initToolBar(getString(R.string.wcc_group));
        url = getIntent().getStringExtra(PARAM_GROUPON_ID);
        GroupbuyListFragment fragment = GroupbuyListFragment.newInstance(url);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        try {
            Uri uri = Uri.parse(url);
            // If parsing fails or the URL has no tuan_id parameter, tuanId stays null and is
            // passed to loadDetail as null.
            tuanId = uri.getQueryParameter("tuan_id");
        }
        catch (Exception e)
        {}
    }

    @Override
    protected void onRightButtonClicked()
    {
        if(response != null && response.data != null)
        {
            ShareUtil util = new ShareUtil(this);
            String shareTitle = response.data.getShare_title();
            String shareDesc = response.data.getShare_desc();
            String shareIcon = response.data.getShare_logo();
            String shareLink = response.data.getLink();
            // A logged-in user is added as recommender with "&", e.g. link "page?a=1" and user 42
            // give "page?a=1&recommender=42".
            if(WccApplication.isLogin())
            {
                String user_id = WccApplication.getInstance().getUserInfo().user_id;
                shareLink += "&recommender=" + user_id;
            }
            try
            {
                // tuanId from the page URL goes with the share; an IOException is only printed, so
                // the user gets no message.
                util.shareWeChatMinni(shareTitle, shareDesc, shareLink, shareIcon, tuanId, ShareUtil.getGroupShareCallBAck(this));
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back both here and through onNewIntent; each is passed to ShareUtil's
        // static handler.
        ShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareUtil.onNewIntent(intent);
    }

    /**
     * Called by the fragment each time a page finishes loading, so every page load also fetches
     * the share data again.
     */
    public void setTitle(String title)
    {
        this.title = title;
        initToolBar(this.title);
        loadDetail(tuanId);

    }

    private void loadDetail(String tuanId)
    {
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        Api.getPapiService().getGroupbuyShare(tuanId)
                .compose(XApi.<PresaleShareResponse>getApiTransformer())
                .compose(XApi.<PresaleShareResponse>getScheduler())
                .compose(this.<PresaleShareResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PresaleShareResponse>()
                {
                    // Failures are ignored, so response and the toolbar stay as they were.
                    @Override
                    protected void onFail(ApiException error)
                    {

                    }

                    @Override
                    public void onNext(PresaleShareResponse response)
                    {
                        // Stored before the null check, so a null response also clears earlier
                        // share data and disables the share button.
                        GroupbuyListActivity.this.response = response;
                        if (response == null)
                        {
                            return;
                        }
                        // Only a non-empty share logo adds the share button; without one the
                        // toolbar keeps the plain title that setTitle already set.
                        if (response.data != null && !TextUtils.isEmpty(response.data.getShare_logo()))
                        {
                            initToolBar(title, R.drawable.btn_main_share);
                        }
                    }
                });
    }
}
