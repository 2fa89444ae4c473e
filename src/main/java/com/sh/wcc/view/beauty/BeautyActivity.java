/*
 * Hosts BeautyFragment for the category id passed in the intent, choosing the toolbar title and
 * the analytics object type from the base_url extra.
 */
package com.sh.wcc.view.beauty;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class BeautyActivity extends BaseActivity {
	public static final String CATEGORY_ID = "category_id";
	public static final String BASE_URL = "base_url";
	public String baseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		String categoryId = getIntent().getStringExtra(CATEGORY_ID);
		baseUrl = getIntent().getStringExtra(BASE_URL);
		// contains is called on base_url directly, so the extra must be present; a URL containing
		// the beauty label prefix gets the beauty title and "BeautyList", and any other URL gets
		// the lookbook title and "DesignerBrandList".
		if (baseUrl.contains("app://beauty?label=")) {
			String title = getString(R.string.beauty_name);// 美具
			initToolBar(title);
			setObject_type("BeautyList");
		}else {
			String title = getString(R.string.lookbook_name);
			initToolBar(title);
			setObject_type("DesignerBrandList");
		}

		// The category id is passed through as read and may be null if the extra is absent.
		BeautyFragment fragment = BeautyFragment.newInstance(categoryId);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment,
				fragmentTransaction.replace(R.id.container, fragment));
		fragmentTransaction.commit();
	}
}
