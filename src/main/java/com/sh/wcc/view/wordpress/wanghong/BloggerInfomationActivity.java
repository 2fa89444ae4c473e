/*
 * Hosts one BloggerInfomationFragment for a blogger, built from the nickname and customer id
 * passed as intent extras. On first creation it adds the fragment to content_; after recreation it
 * looks up the fragment the manager restored instead of adding it again. Setters let the nickname
 * and BloggerSearchItem arrive later, and the item is what enables sharing from the toolbar's
 * right button. setSystemBarAlpha fades the toolbar in as scroll deltas accumulate over the first
 * 110 dp.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.product.ShareUtil;

public class BloggerInfomationActivity extends BaseActivity {

  public static final String NICKNAME = "nickname";
  public static final String CUSTOMER_ID = "customer_id";
  public BloggerSearchItem mBloggerItem;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setObject_type(EventManager.BloggerDetail);
    setContentView(R.layout.activity_blogger_information);
    toolbar_layout = findViewById(R.id.toolbar_layout);
    titleView = (TextView) findViewById(R.id.titleText);
    toolbar_bottom_line = findViewById(R.id.toobar_bottom_line);
    nickname = getIntent().getStringExtra(NICKNAME);
    // A missing extra gives id 0.
    blogger_id = getIntent().getIntExtra(CUSTOMER_ID, 0);
    initToolBar(nickname);

    // The fragment manager restores the fragment itself, so adding it again would stack a
    // duplicate; the early return skips creating a new one.
    if (savedInstanceState != null) {
      bloggerInfomationFragment = (BloggerInfomationFragment) getSupportFragmentManager().findFragmentById(R.id.content_);
      return;
    }
    bloggerInfomationFragment = BloggerInfomationFragment.newInstance(blogger_id, nickname);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    FragmentTransaction addedTransaction = transaction.add(R.id.content_, bloggerInfomationFragment);
    VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_, bloggerInfomationFragment, addedTransaction);
    addedTransaction.commit();
  }

  private String nickname;
  private int blogger_id;
  BloggerInfomationFragment bloggerInfomationFragment;

  /**
   * Reruns initToolBar so the toolbar title can be updated after creation.
   */
  public void setNickname(String nickname) {
    initToolBar(nickname);
  }

  public void setBloggerItem(BloggerSearchItem mBloggerItem) {
    this.mBloggerItem = mBloggerItem;
  }


  @Override protected void onRightButtonClicked() {
    super.onRightButtonClicked();
    // Until setBloggerItem has been called, the share button does nothing.
    if (mBloggerItem != null) {
      ShareUtil shareUtil = new ShareUtil(BloggerInfomationActivity.this);
      String title = mBloggerItem.name + "在wconcept教你穿搭";
      String headMyUrl = mBloggerItem.avatar;
      String myUrlText = "";
      // Example: model_id 42 and logged-in user 7 give endpoint +
      // "/event/bloggers/view/id/42?recommend_id=7"; a guest gets the link without the query.
      myUrlText = Api.getEndPoint() + "/event/bloggers/view/id/" + mBloggerItem.model_id;
      if (WccApplication.isLogin()) {
        myUrlText = myUrlText + "?recommend_id=" + WccApplication.getInstance().getUserInfo().user_id;
      }
      shareUtil.onShare("一个很chic的博主，了解一下？", title, headMyUrl, myUrlText
          , ShareUtil.getBloggerDetail(BloggerInfomationActivity.this, mBloggerItem.model_id));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to ShareUtil so share flows that return through an activity result can
    // finish.
    ShareUtil.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Running total of the deltas passed to setSystemBarAlpha, not an absolute scroll position; it
   * starts at 0.
   */
  int mDistance = 0;
  private TextView titleView;
  private View toolbar_layout;
  private View toolbar_bottom_line;

  /**
   * Only the alpha changes across the three ranges; the RGB values stay fixed. Example: if 110 dp
   * is 330 px, a total of 165 gives scale 0.5 and alpha 127. A total of 0 or less gives full
   * transparency, and anything past 330 gives full opacity.
   */
  public void setSystemBarAlpha(int dis) {
    mDistance = mDistance + dis;
    if (mDistance <= 0) {
      toolbar_layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
      titleView.setTextColor(Color.argb(0, 0, 0, 0));
      toolbar_bottom_line.setBackgroundColor(Color.argb(0, 217, 217, 217));
    } else if (mDistance > 0 && mDistance <= Utils.dip2px(this, 110)) {
      float scale = (float) mDistance / Utils.dip2px(this, 110);
      float alpha =  255 * scale;
      titleView.setTextColor(Color.argb((int) alpha, 0, 0, 0));
      toolbar_layout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
      toolbar_bottom_line.setBackgroundColor(Color.argb((int) alpha, 217, 217, 217));
    } else {
      titleView.setTextColor(Color.argb(0xff, 0, 0, 0));
      toolbar_layout.setBackgroundColor(Color.argb(0xff, 255, 255, 255));
      toolbar_bottom_line.setBackgroundColor(Color.argb(0xff, 217, 217, 217));
    }
  }
}
