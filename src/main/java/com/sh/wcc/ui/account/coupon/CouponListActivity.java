/*
 * Shows the user's coupons in a swipe-refresh list, in one of two modes chosen by the
 * "intent_is_show_select_coupon" extra. In select mode the coupons come from a parcelable list in
 * the intent and are shown with the applied rule id and CouponSelectHandler. Otherwise the list is
 * fetched from the API through CouponListCallback, and the refresh layout stays hidden behind the
 * loading view. initViews opens AddCouponActivity with request code 1, and a RESULT_OK for that
 * code reloads the list.
 */
package com.sh.wcc.ui.account.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.bo;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.adapter.CouponActionListener;
import com.sh.wcc.adapter.CouponAdapter;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;

import java.util.ArrayList;

public class CouponListActivity extends BaseSwipeRefreshActivity {
  private LinearLayoutManager layoutManager;
  CouponAdapter adapter;

  /**
   * Stays -1 unless select mode finds a "PARAM_APPLIED_COUPON_RULE_ID" extra; -1 is also that
   * extra's default.
   */
  private int appliedRuleId = -1;
  /**
   * Set in onCreate before the first loadCoupons call, and decides whether data comes from the
   * intent or the API.
   */
  boolean selectMode = false;

  CouponActionListener selectListener = new CouponSelectHandler(this);

  final void loadCoupons() {
    if (selectMode) {
      showSelectableCoupons();
    } else {
      showLoading();
      getSwipeRefreshLayout().setVisibility(View.GONE);

      fetchCoupons();
    }
  }

  private void showSelectableCoupons() {
    // If the extra is absent, this list is null and is passed to the adapter as null.
    ArrayList availables = getIntent().getParcelableArrayListExtra("PARAM_AVAILABLE_COUPONS");
    getSwipeRefreshLayout().setVisibility(View.VISIBLE);

    // The same extra that set selectMode is read again, so on this path the flag is true.
    adapter = new CouponAdapter(getApplicationContext(), availables,
        getIntent().getBooleanExtra("intent_is_show_select_coupon", false));
    adapter.setAppliedRuleId(appliedRuleId);
    adapter.setActionListener(selectListener);

    getRecyclerView().a(adapter);
  }

  private void fetchCoupons() {
    ApiClient.getInstance().getCoupons(new CouponListCallback(this));
  }

  @Override protected void initViews() {
    super.initViews();
    startActivityForResult(new Intent(this, AddCouponActivity.class), 1);
  }

  @Override protected void applyStatusBarTheme() {
    getRecyclerView().setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    getRecyclerView().a(layoutManager);

    getRecyclerView().a(new bo());
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only results for request code 1 with RESULT_OK count. A visible list is refreshed in place;
    // otherwise the full loading path runs.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 1)) {
      if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
        startRefresh();
      } else {
        loadCoupons();
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycler_view);

    selectMode = getIntent().getBooleanExtra("intent_is_show_select_coupon", false);
    // Select mode gets a plain title, and the other mode a title bar with an add image.
    if (selectMode) {
      appliedRuleId = getIntent().getIntExtra("PARAM_APPLIED_COUPON_RULE_ID", -1);
      setTitle(getString(R.string.mypage_coupon));
    } else {
      setTitleBar(getString(R.string.mypage_coupon), R.drawable.btn_main_add);
    }

    initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);
    loadCoupons();
  }

  /**
   * Always fetches from the API, even in select mode.
   */
  @Override public void onRefresh() {
    fetchCoupons();
  }
}
