/*
 * Shows the real-time purchases screen: it sets the layout and title, then places a new
 * RealTimePurchasesFragment into the container view, which does the actual content work.
 */
package com.sh.wcc.ui.main.side;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.main.side.fragment.RealTimePurchasesFragment;

public class RealTimePurchasesActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_time_purchases);
		setTitle(getString(R.string.menu_time_purchases));
		
		RealTimePurchasesFragment viewFragment = new RealTimePurchasesFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so the container ends up holding only this fragment.
		transaction.replace(R.id.container, viewFragment);
		transaction.commit();
	}
}
