/*
 * Shows the about screen: a version label plus two rows that each open WebPageActivity with a
 * title from string resources and an address from AppConstants. onCreate registers this activity
 * as the click listener for both rows, so onClick must handle each id registered there.
 */
package com.sh.wcc.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.util.AppConstants;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.WebPageActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public void onClick(View v) {
    // Only the two registered ids are matched; any other view id falls through the switch and does
    // nothing. Both cases pass the same extra keys, "title" and "url", so the two pages open the
    // same way and differ only in the values.
    switch (v.getId()) {
      case R.id.terms:
        Intent terms = new Intent(this, WebPageActivity.class);
        terms.putExtra("title", getString(R.string.terms)); // 이용약관
        terms.putExtra("url", AppConstants.TERMS_URL);
        startActivity(terms);
        break;
      case R.id.privacy:
        Intent privacy = new Intent(this, WebPageActivity.class);
        privacy.putExtra("title", getString(R.string.privacy)); // 개인정보취급방침
        privacy.putExtra("url", AppConstants.PRIVACY_URL);
        startActivity(privacy);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    setTitle(getString(R.string.setting_about));
    ((TextView) findViewById(R.id.version_name)).setText(getString(R.string.wconcept_and_version) + getVersionName()); // Wconept
                                                                                                                       // and
                                                                                                                       // Version

    findViewById(R.id.terms).setOnClickListener(this); // 이용약관
    findViewById(R.id.privacy).setOnClickListener(this); // 개인정보취급방침
  }
}
