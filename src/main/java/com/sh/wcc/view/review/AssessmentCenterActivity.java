/*
 * Hosts the review-center screen: it sets the layout, titles the toolbar with the review-center
 * title, and puts a new AssessmentCenterFragment into the container view with one replace
 * transaction.
 */
package com.sh.wcc.view.review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sh.wcc.R;
import com.sh.wcc.view.BaseActivity;

public class AssessmentCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_center);
        String title = "评价中心";
        initToolBar(title);
        Fragment page = AssessmentCenterFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.container, page);
        trans.commit();
    }

}
