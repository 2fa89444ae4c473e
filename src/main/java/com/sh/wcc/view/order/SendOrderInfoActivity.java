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
        // A missing "type" extra reads as 0. Only 1 shows the order list; every other value shows
        // the product list with its own title.
        if (type == 1) {
            SendOrderInfoFragment sendOrderInfoFragment = new SendOrderInfoFragment();
            initToolBar(getString(R.string.send_order_info));
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, sendOrderInfoFragment)
                        .commit();
            }
        }else {
            initToolBar(getString(R.string.send_cookies_info));
            SendCookiesFragment sendCookiesFragment = new SendCookiesFragment();
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, sendCookiesFragment)
                        .commit();
            }
        }
    }
}
