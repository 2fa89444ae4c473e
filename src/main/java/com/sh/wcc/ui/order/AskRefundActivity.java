/*
 * Runs a refund-request screen where the user picks a reason from a fixed list and types details.
 * initViews opens a confirmation dialog handled by RefundConfirmListener, and tapping the reason
 * opens a list dialog.
 */
package com.sh.wcc.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.util.DialogUtil;

public class AskRefundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two arrays run in parallel: index i of reasonCodes goes with index i of reasonTexts,
     * so both must keep the same length and order.
     */
    static String[] reasonCodes = new String[]{"1", "2", "3", "4", "5", "6"};
    static String[] reasonTexts = new String[]{"质量问题", "尺码大小问题", "描述不符", "色差", "发错货", "7天无理由"};

    TextView reasonView;
    /**
     * Holds a code from reasonCodes, not display text. onCreate starts it at "1" while showing the
     * matching first text.
     */
    String selectedReason;

    EditText contentInput;

    /**
     * Lists reasonTexts in a dialog; ReasonClickListener gets this activity to update the chosen
     * reason.
     */
    private void showReasonDialog() {
        DialogUtil.createListDialog(this, "", reasonTexts, new ReasonClickListener(this)).show();
    }

    @Override
    protected void initViews() {
        super.initViews();
        DialogUtil.createConfirmDialog(this, getString(R.string.dialog_tip_title),
                getString(R.string.dialog_message_refund), new RefundConfirmListener(this)).show();
    }

    @Override
    public void onClick(View v) {
        // Only the reason view registers this activity as its click listener here.
        if (v.getId() == R.id.reason_title) {
            showReasonDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_refund);
        setTitleBar(getString(R.string.title_refund), R.drawable.btn_main_confirm);

        reasonView = (TextView) findViewById(R.id.reason_title);
        selectedReason = reasonCodes[0];
        reasonView.setText(reasonTexts[0]);
        reasonView.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.reason_content);
    }
}
