/*
 * Hosts the all-comments list for the id passed in the ID extra. The toolbar is titled "全部评论", and
 * the fragment is added to the wanghong_content container only on first creation.
 */
package com.sh.wcc.view.apprallycall;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

//全部评论
public class ApprallycallAllCommentActivity extends BaseActivity{
    public static final String ID ="ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanghong);
        initToolBar("全部评论");
        // After recreation the restored fragment is reused, so a second one is not added.
        if (savedInstanceState != null) {
            return;
        }
        String id = getIntent().getStringExtra(ApprallycallAllCommentActivity.ID);
        ApprallycallAllCommentFragment allCommentFragment = ApprallycallAllCommentFragment.newInstance(id);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.wanghong_content, allCommentFragment,
                transaction.add(R.id.wanghong_content,allCommentFragment));
        transaction.commit();
    }
}
