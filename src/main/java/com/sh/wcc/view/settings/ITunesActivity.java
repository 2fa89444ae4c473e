/*
 * Settings screen that shows a logout entry only to a logged-in user and opens
 * LogOutAccountActivity from it; onClickAboutUs opens MyInformationActivity.
 */
package com.sh.wcc.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.MyInformationActivity;

public class ITunesActivity extends BaseActivity {

    private LinearLayout lvlogoutInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.Settings);
        setContentView(R.layout.activity_itunes);
        initToolBar(getString(R.string.itunes_name));
        lvlogoutInfo = (LinearLayout) findViewById(R.id.lvlogoutInfo);
        // For a logged-out user the entry keeps its layout visibility and gets no click listener.
        if (WccApplication.isLogin()) {
            lvlogoutInfo.setVisibility(View.VISIBLE);
            lvlogoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ITunesActivity.this, LogOutAccountActivity.class);
                    // Request code 100; this class does not override onActivityResult.
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    /**
     * Public with a single View parameter, the signature of a layout android:onClick handler;
     * nothing in this class calls it.
     */
    public void onClickAboutUs(View v) {
        Intent intent = new Intent(this, MyInformationActivity.class);
        startActivity(intent);
    }
}
