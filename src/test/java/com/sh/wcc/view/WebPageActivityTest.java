package com.sh.wcc.view;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.Api;
import com.sh.wcc.view.category.CategoryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page opens with its URL and title; its links and its ptapp:// calls reach the app. */
public class WebPageActivityTest extends AppTest {

    @Test
    public void pageOpensWithItsUrlAndRoutesItsLinks() throws Exception {
        String url = Api.getEndPoint() + "/home/cs/apppage/id/terms";
        Intent intent = new Intent(app, WebPageActivity.class)
                .putExtra(WebPageActivity.INTENT_URL, url)
                .putExtra(WebPageActivity.INTENT_TITLE, "用户协议");
        WebPageActivity page = start(WebPageActivity.class, intent);
        WebView web = page.findViewById(R.id.webview);

        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.titleText)).getText().toString());

        // a link in the page goes through the app's own routing
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Api.getEndPoint() + "/categories"));
        assertEquals(CategoryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the page tells the app its price through ptapp://system/ready
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ptapp://system/ready?param=%7B%22price%22%3A199%7D");
        assertEquals("199.0", StorageManager.getString(app, "CREAZY_CART_PRICE"));
    }
}
