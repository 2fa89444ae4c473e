/*
 * Hosts one of two fragments in R.id.container, chosen by the "type" extra. A value of 1 shows
 * OrderInfoFragment under the order-info title, with all intent extras as its arguments. Any other
 * value, a missing extra included, shows CookiesInfoFragment.
 */
package com.sh.wcc.ui.order;

import android.content.Intent;
import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class SendOrderInfoActivity extends BaseActivity {
    private int page = 1;//第一页
    private int pageSize = 10;
    private String orderStatus = "prepay";
    private int type;
    OrderInfoFragment orderInfoFragment;
    CookiesInfoFragment cookiesInfoFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order_info);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            orderInfoFragment = new OrderInfoFragment();
            this.orderStatus = getIntent().getStringExtra("intent_order_status");
            setTitle(getString(R.string.send_order_info));
            Intent intent = getIntent();
            // The status read from "intent_order_status" is written back under the same key so it
            // sits among the extras handed to the fragment.
            intent.putExtra("intent_order_status", orderStatus);
            orderInfoFragment.setArguments(intent.getExtras());
            getSupportFragmentManager().a().a(R.id.container, orderInfoFragment).a();
        } else {
            setTitle(getString(R.string.send_cookies_info));
            cookiesInfoFragment = new CookiesInfoFragment();
            getSupportFragmentManager().a().a(R.id.container, cookiesInfoFragment).a();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
