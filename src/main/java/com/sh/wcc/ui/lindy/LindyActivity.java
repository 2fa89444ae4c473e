/*
 * Loads activity_lindy, titles the screen with the configured text for "Star Style", and creates a
 * LindyFragment for the configured language only on first creation. After recreation
 * savedInstanceState is non-null, so no new fragment is created and the fragment field stays null.
 */
package com.sh.wcc.ui.lindy;

import android.os.Bundle;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.ui.BaseActivity;

public class LindyActivity extends BaseActivity {
    LindyFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lindy);
        setTitle(ConfigHelper.getText(this, "Star Style"));
        if (savedInstanceState == null) {
            fragment = LindyFragment.newInstance(ConfigHelper.getLanguage(this));
            getSupportFragmentManager().beginTransaction().a(R.id.content_, fragment).a();
        }
    }
}
