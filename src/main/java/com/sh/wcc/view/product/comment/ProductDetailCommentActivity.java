/*
 * Opens the full comment list for one review in an activity with a titled toolbar. It reads the
 * review id and product id from the intent under the public keys declared here, then places a
 * CommentsListFragment built from them in the container.
 */
package com.sh.wcc.view.product.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class ProductDetailCommentActivity extends BaseActivity{

    public static final String RULE_LIST = "rule_list";
    public static final String REVIEW_ID = "review_id";
    public static final String PRODUCT_ID = "product_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        initToolBar("全部评论");
        initFragment();

    }

    private void initFragment() {
        String reviewId = getIntent().getStringExtra(REVIEW_ID);
        // A missing product id becomes 0 and a missing review id becomes null; both are passed to
        // the fragment as they are.
        int product_id = getIntent().getIntExtra(PRODUCT_ID,0);
        CommentsListFragment fragment = CommentsListFragment.newInstance(reviewId,product_id);
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction tran = fmgr.beginTransaction();
        // tran.replace is evaluated as the VdsAgent argument, so it runs once and the agent is
        // handed the transaction before commit.
        VdsAgent.onFragmentTransactionReplace(tran, R.id.container, fragment,
                tran.replace(R.id.container, fragment));
        tran.commit();
    }

}
