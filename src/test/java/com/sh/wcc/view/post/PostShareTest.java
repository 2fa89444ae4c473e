/*
 * A post is opened from its web link through BannerUrlDispatcher, then its share panel is opened
 * once per channel. The Weibo and QQ payloads are read from the static lastMessage and
 * lastShareParams fields after each tap. openSharePanel waits for a new panel each time, and the
 * WeChat tap ends in a toast.
 */
package com.sh.wcc.view.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post opened from its link shows its title and shares it to WeChat, Weibo and QQ. */
public class PostShareTest extends AppTest {

    private PostDetailActivity openPost() throws Exception {
        // A bare activity only provides a context to dispatch from; next(host) returns the post
        // screen it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sh.wcc.helper.BannerUrlDispatcher.dispatch(host, "https://www.example.com/site/post?id=5");
        final PostDetailActivity post = (PostDetailActivity) next(host);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(post.getWindow().getDecorView()).contains("春季新品穿搭指南");
            }
        });
        return post;
    }

    private Dialog openSharePanel(final PostDetailActivity post) throws Exception {
        // The previous dialog is remembered so the wait accepts only a newly shown panel; on the
        // second and third rounds the old panel would otherwise pass.
        final Dialog before = lastDialog();
        post.findViewById(R.id.right_btn_layout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requiring the weibo view keeps another dialog from being mistaken for the share
                // panel.
                return lastDialog() != before && lastDialog() != null && lastDialog().isShowing()
                        && lastDialog().findViewById(R.id.weibo) != null;
            }
        });
        return lastDialog();
    }

    @Test
    public void postSharesToWeChatWeiboAndQq() throws Exception {
        signIn();
        PostDetailActivity post = openPost();
        assertTrue(requested("GET", "/app/api/web/v1/posts/5"));
        // The shared link is the post URL on the stub host with recommender=1001 appended.
        String link = "http://127.0.0.1:9/site/post?id=5&recommender=1001";

        openSharePanel(post).findViewById(R.id.weibo).performClick();
        // settle runs queued work before the share payload is read.
        settle();
        assertEquals("春季新品穿搭指南", WbShareHandler.lastMessage.mediaObject.title);
        assertEquals(link, WbShareHandler.lastMessage.mediaObject.actionUrl);
        assertTrue(WbShareHandler.lastMessage.textObject.text.contains("三套春日通勤穿搭"));
        assertTrue(WbShareHandler.lastMessage.imageObject != null);

        openSharePanel(post).findViewById(R.id.qq).performClick();
        settle();
        // QQ receives its share as Bundle keys: title, summary, targetUrl and imageUrl.
        Bundle qq = Tencent.lastShareParams;
        assertEquals("春季新品穿搭指南", qq.getString("title"));
        assertEquals("三套春日通勤穿搭，轻松出门", qq.getString("summary"));
        assertEquals(link, qq.getString("targetUrl"));
        assertEquals("http://127.0.0.1:9/img/post5-share.jpg", qq.getString("imageUrl"));

        openSharePanel(post).findViewById(R.id.wechat).performClick();
        settle();
        // No WeChat app here: the app tells the user to install it.
        assertTrue(ShadowToast.showedToast("请先安装最新版微信"));
    }
}
