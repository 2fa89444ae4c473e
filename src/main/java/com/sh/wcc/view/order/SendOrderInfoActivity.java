/*
 * Hosts either the order list or the recently viewed product list for sending into a chat, chosen
 * by the int extra "type": 1 picks SendOrderInfoFragment, and any other value picks
 * SendCookiesFragment, including a missing extra, which defaults to 0.
 */
package com.sh.wcc.view.order;

import android.content.Intent;
import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class SendOrderInfoActivity extends BaseActivity {
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order_info);
        final Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        if (type == 1) {
            initToolBar(getString(R.string.send_order_info));
            // Adds the fragment only on first creation. After a recreation the fragment manager
            // restores the existing one, so adding it again would stack a duplicate.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new SendOrderInfoFragment())
                        .commit();
            }
        }else {
            initToolBar(getString(R.string.send_cookies_info));
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new SendCookiesFragment())
                        .commit();
            }
        }
    }
}
