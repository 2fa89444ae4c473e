/*
 * Shows search results: it reads the "search_key" and optional "category_id" extras, uses the key
 * as the title and places a SearchResultFragment built from both into the container.
 */
package com.sh.wcc.ui.main.tab.search;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.ui.BaseActivity;

public class SearchResultActivity extends BaseActivity {
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        searchKey = getIntent().getStringExtra("search_key");
        setTitle(searchKey);
        // Falls back to -1 when no category extra is sent, as with SearchActivity, which passes
        // only the key.
        int cateId = getIntent().getIntExtra("category_id", -1);

        SearchResultFragment fragment = SearchResultFragment.newInstance(cateId, searchKey);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.container, fragment);
        fragmentTransaction.a();
    }
}
