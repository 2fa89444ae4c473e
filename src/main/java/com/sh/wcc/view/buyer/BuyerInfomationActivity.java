/*
 * Hosts a buyer's show list in BuyerInformationFragment, which is built from the customer id and
 * show-top flag in the intent, while the nickname becomes the toolbar title. The fragment calls
 * back twice. setCustomer stores the customer from its first response, which the share button
 * needs. setSystemBarAlpha receives each scroll delta so the toolbar fades in as the list moves.
 * Until setCustomer has run, the share button does nothing.
 */
package com.sh.wcc.view.buyer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.buyer.Customer;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class BuyerInfomationActivity extends BaseActivity {
    public static final String NICKNAME = "nickname";
    public static final String CUSTOMER_ID = "customer_id";
    /**
     * After a restore this is looked up in the FragmentManager rather than created again.
     */
    BuyerInformationFragment buyerInformationFragment;
    private String customer_id, nickname;

    private View toolbar_layout, toolbar_bottom_line;
    private TextView titleView;
    private boolean isShowTop;

    public Customer mCustomer;
    /**
     * Running sum of vertical scroll deltas in pixels, used as the list's scroll offset.
     */
    int mDistance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_infomation);
        setObject_type(EventManager.IndividualBuyerShowList);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        titleView = (TextView) findViewById(R.id.titleText);
        toolbar_bottom_line = findViewById(R.id.toobar_bottom_line);
        customer_id = getIntent().getStringExtra(CUSTOMER_ID);
        nickname = getIntent().getStringExtra(NICKNAME);
        isShowTop = getIntent().getBooleanExtra(BuyerInformationFragment.IS_SHOW_TOP, false);
        initToolBar(nickname, R.drawable.btn_main_share);
        // After a restore the FragmentManager has already re-added the fragment; adding another
        // one would stack a duplicate in content_.
        if (savedInstanceState != null) {
            buyerInformationFragment = (BuyerInformationFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
            return;
        }
        buyerInformationFragment = BuyerInformationFragment.newInstance(customer_id, isShowTop);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction added = transaction.add(R.id.content_, buyerInformationFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_, buyerInformationFragment, added);
        added.commit();


    }

    public void setCustomer(Customer mCustomer) {
        this.mCustomer = mCustomer;
    }

    @Override
    protected void onRightButtonClicked() {
        super.onRightButtonClicked();
        if (mCustomer != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            String title = mCustomer.nickname;
            String imgUrl = mCustomer.avatar;
            String content = "我在尤为Wconcept分享了新的商品秀，快来看看吧";
            // The link is the API endpoint plus the customer's personal show path; a logged-in
            // sharer's user id is added as recommend_id, e.g. "?recommend_id=42".
            String url = Api.getEndPoint() + "/event/usershow/personal/id/" + mCustomer.customer_id;
            if (WccApplication.isLogin()) {
                url+= "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
            }
            shareUtil.onShare(title, content, imgUrl, url, ShareUtil.getCouponWeChat(this, mCustomer.customer_id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Fades the title, toolbar background and bottom line together, from transparent to opaque,
     * over the first 110 dp of scroll. For example, if 110 dp is 330 px, an offset of 165 px gives
     * scale 0.5 and alpha 127; at 330 px or more all three are fully opaque, and at 0 or less
     * fully transparent.
     */
    public void setSystemBarAlpha(int dy) {
        mDistance += dy;
        if (mDistance <= 0) {
            toolbar_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
            toolbar_bottom_line.setBackgroundColor(Color.argb(0, 217, 217, 217));

        } else if (mDistance > 0 && mDistance <= Utils.dip2px(this, 110)) {

            float scale = (float) mDistance / (Utils.dip2px(this, 110));
            float alpha = 255 * scale;

            titleView.setTextColor(Color.argb((int) alpha, 0, 0, 0));
            toolbar_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            toolbar_bottom_line.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));

        } else {
            titleView.setTextColor(Color.argb(255, 0, 0, 0));
            toolbar_layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            toolbar_bottom_line.setBackgroundColor(Color.argb(255, 217, 217, 217));
        }

    }
}
