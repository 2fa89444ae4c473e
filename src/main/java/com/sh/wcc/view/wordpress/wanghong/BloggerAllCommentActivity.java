/*
 * Hosts a BloggerAllCommentFragment in R.id.wanghong_content, passing the integer "ID" extra (0
 * when absent) as its category id.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

/**
 * 全部评论
 */
public class BloggerAllCommentActivity extends BaseActivity {
    private BloggerAllCommentFragment wangHongListFragment;
    public static final String ID = "ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanghong);
        initToolBar("全部评论");
        int category_id = getIntent().getIntExtra(ID, 0);
        // After recreation the FragmentManager has already restored the fragment, so it is only
        // looked up; adding it again would stack a second copy.
        if (savedInstanceState != null) {
            wangHongListFragment = (BloggerAllCommentFragment) getSupportFragmentManager().findFragmentById(R.id.wanghong_content);
            return;
        }
        wangHongListFragment = BloggerAllCommentFragment.newInstance(category_id);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.wanghong_content, wangHongListFragment);
        ft.commit();
    }
}
