package com.sh.wcc.view.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

/**
 * Lets the user choose one of his bought products to show (SelectProjectListFragment). A row opens
 * ImageSwitcherActivity with request code 1; once the show is sent there, this screen passes
 * RESULT_OK on to its caller and closes.
 */
public class SelectProjectListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_list);
        initToolBar(getString(R.string.select_project_title));

        SelectProjectListFragment fragment = SelectProjectListFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.select_project_container, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
