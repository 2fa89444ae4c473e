/*
 * Hosts a HotTopicAllCommentFragment for the post id passed in the POST_ID extra, under a fixed
 * toolbar title. On a fresh start it creates the fragment and adds it to the wanghong_content
 * container. When the activity is recreated, it takes the fragment the fragment manager restored
 * instead of adding a second one.
 */
package com.sh.wcc.view.main.tab.event;

import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class HotTopicAllCommentActivity extends BaseActivity {
    private
    HotTopicAllCommentFragment hotTopicAllCommentFragment;
    public static final String POST_ID = "post_id";

    public HotTopicAllCommentActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wanghong);
        this.initToolBar("全部评论");
        // A saved state means the fragment manager has already restored the fragment, so it is
        // looked up by container id rather than added again.
        if (savedInstanceState != null) {
            hotTopicAllCommentFragment = (HotTopicAllCommentFragment) this.getSupportFragmentManager().findFragmentById(R.id.wanghong_content);
            return;
        }
        // A missing POST_ID extra gives 0, which is passed to the fragment unchanged.
        hotTopicAllCommentFragment = HotTopicAllCommentFragment.newInstance(getIntent().getIntExtra(POST_ID, 0));
        this.getSupportFragmentManager().beginTransaction().add(R.id.wanghong_content, this.hotTopicAllCommentFragment).commit();
    }
}
