/*
 * Shows a KStyleFragment in R.id.container under a title bar with the menu_real_korea_style
 * string. A new fragment is built on every onCreate.
 */
package com.sh.wcc.ui.wordpress;

import android.os.Bundle;
import android.support.v4.app.as;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class KStyleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kstyle);
		initTitleBar(getString(R.string.menu_real_korea_style));

		KStyleFragment fragment = KStyleFragment.newInstance();
		as transaction = getSupportFragmentManager()
				.a();
		transaction.b(R.id.container, fragment);
		transaction.a();
	}
}
