/*
 * Drives the blogger screens end to end through helpers inherited from ContentTest. Each test
 * opens a screen by app link, web link or intent, then waits for given texts to appear. It then
 * checks which requests were recorded and what their bodies held. Most tests sign in or load
 * config first. The failure cases stop the stub before a reload, open blog id 9 (which the test
 * treats as failing to load), or seed the Realm cache before the tab opens.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sh.wcc.R;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.model.blog.BloggerSearchResponse;
import com.sh.wcc.view.main.tab.event.ContentTest;

import io.realm.Realm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bloggers: the tab's recommended, hot and all-bloggers lists, a blogger's page with follow, a blog's detail. */
public class BloggersTest extends ContentTest {

    /**
     * Steps the pager through pages 0, 1 and 2 and waits for text on each. The three GET checks
     * come only afterwards, once every page has been shown and had its chance to request its list.
     */
    @Test
    public void bloggerTabsInformationAndFollow() throws Exception {
        signIn();
        loadConfig();
        Activity tabs = open("app://web_celebrity");
        assertTrue(shows(tabs, "一周通勤穿搭分享"));
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        assertTrue(shows(tabs, "羊毛混纺西装外套"));
        pager.setCurrentItem(2);
        assertTrue(shows(tabs, "8晒物"));
        assertTrue(requested("GET", "/app/api/web/v1/appblogs"));
        assertTrue(requested("GET", "/app/api/web/v1/appbloggoods"));
        assertTrue(requested("GET", "/app/api/web/v1/appbloggers"));

        click(tabs, "8晒物");
        Activity blogger = next(tabs);
        assertTrue(blogger instanceof BloggerInfomationActivity);
        assertTrue(shows(blogger, "关注"));
        assertTrue(shows(blogger, "每天分享一套穿搭"));
        // The button label must change from 关注 to 已关注, and the follow POST must name blogger 3.
        blogger.findViewById(R.id.btn_concern).performClick();
        assertTrue(shows(blogger, "已关注"));
        assertTrue(last("POST", "/app/api/web/v1/appblogger/follow").body.contains("app_blogger_id=3"));
    }

    /** A pull-to-refresh on the recommended blogs that fails keeps them and stops the spinner. */
    @Test
    public void failedRefreshKeepsTheBlogsAndStopsTheSpinner() throws Exception {
        loadConfig();
        Activity tabs = open("app://web_celebrity");
        assertTrue(shows(tabs, "一周通勤穿搭分享"));
        // Stays null if no child fragment is a BloggerRecommendFragment, in which case getView
        // below throws and the test fails.
        BloggerRecommendFragment blogs = null;
        // The blog list sits one level down, as a child of a tab fragment, so each top fragment's
        // child manager is searched. When several children match, the last one wins.
        for (Fragment f : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                blogs = child instanceof BloggerRecommendFragment ? (BloggerRecommendFragment) child : blogs;
            }
        }
        SwipeRefreshLayout spinner = blogs.getView().findViewById(R.id.swipe_refresh_view);
        // Must run before onReload so that the refresh meets a stopped stub. Stopping it
        // afterwards could let the refresh succeed and would test nothing.
        stub.stop();
        blogs.onReload();
        assertTrue(waitFor(() -> !spinner.isRefreshing()));
        assertTrue(shows(tabs, "一周通勤穿搭分享"));
    }

    @Test
    public void recommendDetailWithProductsAndItsBar() throws Exception {
        signIn();
        // A web link to the blog view must open the native detail screen for blog 4, not a web
        // page.
        Activity detail = open("https://www.example.com/event/bloggers/blogsview/id/4");
        assertTrue(detail instanceof BloggerRecommendDetailActivity);
        assertTrue(shows(detail, "穿搭达人Mia"));
        assertTrue(shows(detail, "相关商品"));
        assertTrue(shows(detail, "羊毛混纺西装外套"));
        assertTrue(shows(detail, "¥999"));

        // the bar: share opens the share panel, a written comment is sent, like is sent, the comment view opens all comments
        detail.findViewById(R.id.lv_share_view).performClick();
        // The share panel counts as open only once the most recent dialog is showing and holds the
        // weibo button.
        assertTrue(waitFor(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.weibo) != null));
        ((EditText) detail.findViewById(R.id.query_box)).setText("好看");
        detail.findViewById(R.id.lv_right_send_view).performClick();
        assertTrue(waitFor(() -> last("POST", "/app/api/web/v1/appblog/comment") != null));
        // The typed 好看 appears percent-encoded twice: its UTF-8 bytes become %E5…, and each % is
        // then encoded again as %25, giving %25E5%25A5….
        assertTrue(last("POST", "/app/api/web/v1/appblog/comment").body.contains("blog_id=4&content=%25E5%25A5%25BD%25E7%259C%258B"));
        detail.findViewById(R.id.lv_like_view).performClick();
        assertTrue(waitFor(() -> last("POST", "/app/api/web/v1/appblog/favorite") != null));
        detail.findViewById(R.id.lv_comment_view).performClick();
        // Tapping the comment view must start BloggerAllCommentActivity as the next activity.
        assertTrue(next(detail) instanceof BloggerAllCommentActivity);
    }

    @Test
    public void anotherBlogsCommentsNeverStartFromThisOnes() throws Exception {
        // Blog 4's comment screen is opened first so that its comments (好看) have been loaded
        // before blog 5's screen starts.
        Activity first = start(BloggerAllCommentActivity.class, new Intent(app, BloggerAllCommentActivity.class).putExtra(BloggerAllCommentActivity.ID, 4));
        assertTrue(shows(first, "好看"));
        Activity other = start(BloggerAllCommentActivity.class, new Intent(app, BloggerAllCommentActivity.class).putExtra(BloggerAllCommentActivity.ID, 5));
        assertTrue(shows(other, "颜色很正"));
        // Searches all text in blog 5's window, so any leftover 好看 from blog 4 anywhere on screen
        // fails the test.
        assertFalse(texts(other.getWindow().getDecorView()).contains("好看"));
    }

    @Test
    public void barTapsOnADetailThatFailedToLoadDoNothing() throws Exception {
        // Both taps come after the detail has failed to load. Only the like tap's POST is checked;
        // the comment tap just must not throw.
        Activity detail = open("https://www.example.com/event/bloggers/blogsview/id/9");
        detail.findViewById(R.id.lv_like_view).performClick();
        detail.findViewById(R.id.lv_comment_view).performClick();
        assertFalse(requested("POST", "/app/api/web/v1/appblog/favorite"));
    }

    @Test
    public void popularBloggersShowWhenTheRefreshBringsThemAfterACacheWithout() throws Exception {
        loadConfig();
        // Seeds the BLOGGER_SEARCH cache with one blogger and an empty popularItems list. Since
        // 8晒物 is not in that cache, seeing it on page 2 proves the refreshed response, not the
        // cache, filled the view.
        CacheResponse.set(Realm.getDefaultInstance(), CacheEnum.BLOGGER_SEARCH.getValue(),
                new Gson().fromJson("{\"items\":[{\"name\":\"穿搭达人Mia\",\"model_id\":3}],\"popularItems\":[]}", BloggerSearchResponse.class));
        Activity tabs = open("app://web_celebrity");
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(2);
        assertTrue(shows(tabs, "8晒物"));
    }
}
