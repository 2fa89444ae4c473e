/*
 * Manual timing screen that sends a chain of product-detail requests to one of two API endpoints
 * and reports successes, failures and total time. Each request's completion posts to the handler,
 * which refreshes the counts and starts the next request, so requests run one after another rather
 * than in parallel. The two chains keep separate counters and start times but share maxCount.
 */
package com.sh.wcc.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductDetail;

public class TestActivity extends BaseActivity {
    public TextView textView1;
    public TextView textView2;
    /**
     * Code 1 continues chain 1; any other code continues chain 2.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                textView1.setText("成功：" + success_1 + "  失败：" + fail_1);
                getProductDetail1();
            } else {
                textView2.setText("成功：" + success_2 + "  失败：" + fail_2);
                getProductDetail2();
            }
        }
    };

    /**
     * Requests per run, read from the edit field at each start. Both chains share it, so starting
     * one chain changes the limit of a chain that is already running.
     */
    int maxCount = 30;
    int count1 = 0;
    int count2 = 0;

    public int success_1 = 0;
    public int fail_1 = 0;

    public int success_2 = 0;
    public int fail_2 = 0;

    public long time2 = 0;
    public long time1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);
    }

    public void onClickRun(View view) {
        try {
            // Unparsable input falls back to 30. Zero or a negative number ends the run at once
            // with zero counts.
            maxCount = Integer.parseInt(((EditText) findViewById(R.id.edit)).getText().toString());
        } catch (Exception e) {
            maxCount = 30;
        }
        count1 = 0;
        success_1 = 0;
        fail_1 = 0;
        time1 = System.currentTimeMillis();
        textView1.setText("");
        getProductDetail1();
    }
    public void onClickRunAPI(View view) {
        try {
            maxCount = Integer.parseInt(((EditText) findViewById(R.id.edit)).getText().toString());
        } catch (Exception e) {
            maxCount = 30;
        }
        count2 = 0;
        success_2 = 0;
        fail_2 = 0;
        time2 = System.currentTimeMillis();
        textView2.setText("");
        getProductDetail2();
    }

    public void getProductDetail1() {
        // The call is counted before the check, so exactly maxCount requests are sent. With 30,
        // calls 1 to 30 send a request and call 31 prints the totals and the elapsed time since
        // onClickRun.
        count1++;
        if (count1 > maxCount) {
            long time3 = System.currentTimeMillis();
            textView1.setText("成功：" + success_1 + "  失败：" + fail_1 + "耗时："+(time3-time1)+"ms");
            return;
        }

        Api.getService().getProductDetail1()
                .compose(XApi.<ProductDetail>getApiTransformer())
                .compose(XApi.<ProductDetail>getScheduler())
                .compose(this.<ProductDetail>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductDetail>() {
                    @Override
                    protected void onFail(ApiException e) {
                        fail_1++;
                        // Success and failure both continue the chain, so a failed request does
                        // not stop the run.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onNext(ProductDetail detail) {
                        success_1++;
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    public void getProductDetail2() {
        // Same chain as getProductDetail1, with its own counters, start time and handler code 2.
        count2++;
        if (count2 > maxCount) {
            long time4 = System.currentTimeMillis();
            textView2.setText("成功：" + success_2 + "  失败：" + fail_2+ "耗时："+(time4-time2)+"ms");
            return;
        }

        Api.getService().getProductDetail2()
                .compose(XApi.<ProductDetail>getApiTransformer())
                .compose(XApi.<ProductDetail>getScheduler())
                .compose(this.<ProductDetail>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductDetail>() {
                    @Override
                    protected void onFail(ApiException e) {
                        fail_2++;
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onNext(ProductDetail detail) {
                        success_2++;
                        handler.sendEmptyMessage(2);
                    }
                });
    }
}
