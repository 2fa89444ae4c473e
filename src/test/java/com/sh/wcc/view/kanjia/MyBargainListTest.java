package com.sh.wcc.view.kanjia;

import android.app.Activity;
import android.content.Intent;

import com.sh.wcc.view.BuyingTest;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyBargainListTest extends BuyingTest {

    @Test
    public void myBargainsListOpensTheBargain() throws Exception {
        signIn();
        Activity mine = open("ptapp://kanjia/my-kanjia");
        assertEquals(MyBargainListActivity.class, mine.getClass());
        assertTrue(shows(mine, "订单号：KJ000088"));
        String shown = screen(mine);
        assertTrue(shown, shown.contains("砍价中(1)") && shown.contains("羊毛针织衫") && shown.contains("已砍50.0元，还差149.0元"));
        assertTrue(sent("GET", "/papi/m/v1/bargain/account/orders").toString().contains("status=pending&page=1&limit=10"));

        click(mine, "羊毛针织衫");
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(KanjiaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(88, detail.getIntExtra("intent_order_id", 0));
    }
}
