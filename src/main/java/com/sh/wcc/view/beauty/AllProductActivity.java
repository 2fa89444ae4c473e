/*
 * Opens the all-brands screen by placing AllProductListFragment in the container under a toolbar
 * titled with the all_products string.
 */
package com.sh.wcc.view.beauty;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class AllProductActivity extends BaseActivity {
	public static final String CATEGORY_ID = "category_id";
	public static final String lookbook = "LOOKBOOK";
	public static final String beauty = "BEAUTY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		String title = getString(R.string.all_products);
		initToolBar(title);
		AllProductListFragment fragment = AllProductListFragment.newInstance();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// The replace call runs as an argument, so the transaction still gets its replace, while
		// VdsAgent is given the same container and fragment for GrowingIO tracking.
		VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment,
				fragmentTransaction.replace(R.id.container, fragment));
		fragmentTransaction.commit();
	}
}
