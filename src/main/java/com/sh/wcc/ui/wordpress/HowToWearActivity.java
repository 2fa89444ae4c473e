/*
 * Hosts a list of how-to-wear posts ordered by post date. onCreate picks the title bar text by
 * channel and places a WordpressListFragment into R.id.container.
 */
package com.sh.wcc.ui.wordpress;

import android.os.Bundle;
import android.support.v4.app.as;

import com.sh.wcc.R;
import com.sh.wcc.config.ConfigHelper;
import com.sh.wcc.model.WordpressCategory;
import com.sh.wcc.ui.BaseActivity;

public class HowToWearActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_wear);

		// Channel id 8 reads its own title config key, and every other channel reads the default
		// key.
		if (ConfigHelper.getChannelId(this) == 8) {
			initTitleBar(ConfigHelper.getConfigString(this, "How To Wear Page Title For Creative Life"));
		} else {
			initTitleBar(ConfigHelper.getConfigString(this, "How To Wear Page Title"));
		}

		// NEW supplies "post_date" as the order value.
		WordpressListFragment fragment = WordpressListFragment.newInstance(WordpressCategory.HOW_TO_WEAR,
				WordpressOrder.NEW.getValue());
		as transaction = getSupportFragmentManager().a();
		transaction.b(R.id.container, fragment);
		transaction.a();
	}
}
