/*
 * Shows the app version and two links that open the terms and privacy pages in WebPageActivity,
 * each with a title and URL.
 */
package com.sh.wcc.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.WebPageActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags this screen with the AboutUs object type for event tracking.
        setObject_type(EventManager.AboutUs);
        setContentView(R.layout.activity_about);
        initToolBar(getString(R.string.setting_about));
        TextView versionText = (TextView)findViewById(R.id.version_name);
        // The version is appended straight after the label text, with no separator added here.
        versionText.setText(getString(R.string.wconcept_and_version) + DeviceInfoManager.getAppVersion(this));
        findViewById(R.id.terms).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the terms and privacy views have this listener, so other ids never arrive here.
        switch (v.getId()){
            case R.id.terms:{
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.terms));
                // The page title and address are passed under the "title" and "url" extras.
                intent.putExtra("url", BannerUrlDispatcher.TERMS);
                startActivity(intent);
                break;
            }
            case R.id.privacy:{
                Intent intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("title", getString(R.string.privacy));
                intent.putExtra("url", BannerUrlDispatcher.PRIVACY);
                startActivity(intent);
                break;
            }
        }
    }
}
