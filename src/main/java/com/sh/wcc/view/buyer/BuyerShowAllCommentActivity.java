/*
 * Hosts the all-comments screen: the ID extra from the intent becomes the argument of a
 * BuyerShowAllCommentFragment, which is added to wanghong_content under a fixed title, and the add
 * is reported to VdsAgent.
 */
package com.sh.wcc.view.buyer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

/**
 * 全部评论
 */
public class BuyerShowAllCommentActivity extends BaseActivity {

    public static final String ID = "ID";

    private BuyerShowAllCommentFragment wangHongListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanghong);

        initToolBar("全部评论");

        String sellerId = getIntent().getStringExtra(ID);
        // On restore the fragment already sits in wanghong_content, so it is looked up rather than
        // added a second time.
        if (savedInstanceState != null) {
            wangHongListFragment = (BuyerShowAllCommentFragment) getSupportFragmentManager().findFragmentById(R.id.wanghong_content);
            return;
        }

        wangHongListFragment = BuyerShowAllCommentFragment.newInstance(sellerId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentTransaction added = transaction.add(R.id.wanghong_content, wangHongListFragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.wanghong_content, wangHongListFragment, added);
        added.commit();
    }
}
