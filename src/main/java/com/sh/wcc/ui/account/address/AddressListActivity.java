/*
 * Lists the user's addresses from the API in a refreshable list, with an optional selection mode
 * set by an intent flag, and reports back to the caller on close. reloadAddresses hides the list
 * behind a loading view and then fetches, onRefresh fetches without that, and showAddresses builds
 * a new adapter over the addresses field each time it runs. A result from AddAddressActivity with
 * request code 1 records the returned address and then either swipe-refreshes or fully reloads,
 * depending on whether the list is visible. closeActivity, also reached by back presses, returns
 * RESULT_OK when addresses changed or the selection changed, attaching the selected address only
 * in the second case.
 */
package com.sh.wcc.ui.account.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.bo;
import android.view.View;

import com.sh.wcc.R;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.ui.BaseSwipeRefreshActivity;
import com.sh.wcc.ui.account.address.adapter.AddressAdapter;
import com.sh.wcc.ui.account.address.adapter.AddressSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseSwipeRefreshActivity {

    /**
     * When true, closing returns RESULT_OK with no data; this takes precedence over
     * selectionChanged.
     */
    boolean addressesChanged = false;

    private LinearLayoutManager layoutManager;

    private AddressAdapter adapter;
    List<AddressItem> addresses;

    private AddressItem selectedAddress;
    /**
     * Set only when the address returned from the add screen has the same id as the one this
     * screen was opened with.
     */
    private boolean selectionChanged = false;

    /**
     * One listener shared by every adapter that showAddresses creates.
     */
    private AddressSelectListener adapterListener = new AddressItemClickListener(this);

    private void confirmDelete(AddressItem item) {
        // The item to delete goes to the confirm listener and is only acted on after the user
        // confirms.
        DialogUtil.showConfirmDialog(this, getString(R.string.dialog_tip_title),
                "\u786e\u5b9a\u8981\u5220\u9664\u8be5\u5730\u5740\u5417\uff1f", new DeleteConfirmListener(this, item)).show();
    }

    final void reloadAddresses() {
        showLoading();

        getSwipeRefreshLayout().setVisibility(View.GONE);

        fetchAddresses();
    }

    private void fetchAddresses() {
        ApiClient.getInstance().getAddresses(new AddressesCallback(this));
    }

    final void showAddresses() {

        // A null or empty list gives a retryable empty view, and the list stays hidden.
        if (addresses == null || addresses.isEmpty()) {
            showErrorView(getString(R.string.loading_empty_data), R.drawable.loading_data_empty, new AddressEmptyRetryListener(this));

            getSwipeRefreshLayout().setVisibility(View.GONE);

        } else {
            hideLoading();
            getSwipeRefreshLayout().setVisibility(View.VISIBLE);

            // Selection mode is off unless the caller sets this flag.
            boolean isShowSelect = getIntent().getBooleanExtra("intent_is_show_select_address", false);

            // Each call replaces the adapter with a new one over the current list, so no notify
            // call is needed.
            adapter = new AddressAdapter(getApplicationContext(), addresses, isShowSelect);

            if (isShowSelect) {
                // In selection mode the address passed in by the caller starts out marked.
                AddressItem selected = (AddressItem) getIntent().getSerializableExtra("intent_select_address");
                adapter.setSelectedAddress(selected);
            }

            adapter.setSelectListener(adapterListener);

            getRecyclerView().a(adapter);

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Opens the add screen with request code 1, the code onActivityResult checks.
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void closeActivity() {

        if (addressesChanged) {
            setResult(Activity.RESULT_OK);
        } else if (selectionChanged) {
            // Only a selection change sends the address back; after addressesChanged the caller
            // receives no data.
            Intent data = new Intent();
            data.putExtra("intent_select_address", selectedAddress);
            setResult(Activity.RESULT_OK, data);
        }
        super.closeActivity();
    }

    @Override
    protected void applyStatusBarTheme() {

        getRecyclerView().setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        getRecyclerView().a(layoutManager);

        getRecyclerView().a(new bo());

        addresses = new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1) {
                if (data != null) {
                    // The add screen may return an address; its id is compared with the one this
                    // screen was opened with.
                    selectedAddress = (AddressItem) data.getSerializableExtra("intent_select_address");

                    Intent intent = getIntent();
                    if (intent != null) {
                        AddressItem address = (AddressItem) intent.getSerializableExtra("intent_select_address");

                        if (address != null && selectedAddress.address_id.equals(address.address_id)) {
                            selectionChanged = true;
                        }
                    }
                }

                // A visible list refreshes in place; otherwise the full loading view is shown and
                // the list is fetched again.
                if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                    startRefresh();
                } else {
                    reloadAddresses();
                }
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity so the result is set before the screen finishes.
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler_view);

        setTitleBar(getString(R.string.title_manage_address), R.drawable.btn_main_add);

        initRefreshViews(R.id.swipe_refresh_view, R.id.recycler_view);

        reloadAddresses();

    }

    @Override
    public void onRefresh() {
        // Refetches without the loading view or hiding the list, unlike reloadAddresses.
        fetchAddresses();
    }
}
