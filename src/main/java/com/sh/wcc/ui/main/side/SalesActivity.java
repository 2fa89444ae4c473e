/*
 * Shows the sales screen: it sets the layout and title, then commits a new SalesFragment into the
 * container view, which does the content work.
 */
package com.sh.wcc.ui.main.side;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.side.fragment.SalesFragment;

public class SalesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		setTitle(getString(R.string.menu_sale));
		
		SalesFragment viewFragment = new SalesFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace clears whatever fragment the container held before.
		transaction.replace(R.id.container, viewFragment);
		transaction.commit();
	}
}
