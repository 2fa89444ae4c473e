/*
 * Lists the user's shipping addresses and lets the user add, edit, delete, mark one as default, or
 * pick one. Three intent extras set the behaviour: whether picking is shown, whether the screen
 * was opened from the personal center, and which address the caller has chosen. Every list fetch
 * goes through getAddressList, whose result replaces items and makes refreshList build a fresh
 * adapter. Adding and editing both launch AddAddressActivity with request code 1, told apart by
 * isAdd, and the result decides whether to reload, return an address or finish. Two flags record
 * whether the caller's chosen address was deleted or edited, so leaving the screen can report it.
 */
package com.sh.wcc.view.account.address;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.account.address.adapter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AddressListActivity extends BaseSwipeRefreshActivity {

    /**
     * Used both ways: the caller passes its chosen address in, and results carry an address back
     * out.
     */
    public static final String INTENT_SELECT_ADDRESS = "intent_select_address";
    public static final String INTENT_ME_CENTER = "intent_me_center";
    public static final String INTENT_IS_SHOW_SELECT = "intent_is_show_select_address";
    private AddressAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private List<AddressItem> items;
    /**
     * Read from the intent only in refreshList's non-empty branch, so it stays false until a
     * non-empty list has been shown.
     */
    private boolean showSelect;
    /**
     * Set before each launch of AddAddressActivity, so onActivityResult can tell a new address
     * from an edit when both use request code 1.
     */
    private boolean isAdd;

    private boolean isMeCenter;
    /**
     * Set when the address deleted is the one the caller passed in.
     */
    private boolean deleteSelectAddress = false;
    /**
     * Set when the editor returns an address whose id matches the caller's; addressItem then holds
     * that returned version.
     */
    private boolean updateSelectAddress = false;
    private AddressItem addressItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.AddressList);
        setContentView(R.layout.activity_address_list);
        initToolBar(getString(R.string.title_manage_address));
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        loadData();
    }

    /**
     * Leaving reports changes to the caller's chosen address. A deletion returns RESULT_OK with no
     * data and takes precedence over an edit, which returns RESULT_OK with the updated address.
     * With neither, no result is set here.
     */
    @Override
    protected void onLeftButtonClicked() {
        if (deleteSelectAddress) {
            setResult(Activity.RESULT_OK);
        } else if (updateSelectAddress) {
            Intent it = new Intent();
            it.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, addressItem);
            setResult(Activity.RESULT_OK, it);
        }
        super.onLeftButtonClicked();
    }

    /**
     * Applies the same result rules as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        if (deleteSelectAddress) {
            setResult(Activity.RESULT_OK);
        } else if (updateSelectAddress) {
            Intent it = new Intent();
            it.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, addressItem);
            setResult(Activity.RESULT_OK, it);
        }
        super.onBackPressed();
    }

    /**
     * Only the layout is set up here; the adapter is created in refreshList once data arrives.
     */
    @Override
    protected void initRecyclerView() {
        getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        items = new ArrayList<>();
    }

    /**
     * Opens the editor with no address; the new one comes back through onActivityResult.
     */
    public void onClickAddAddress(View view) {
        isAdd = true;
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request code 1 covers both add and edit results.
        if (requestCode == 1) {
            if (data != null) {
                // Compares the returned address's id with the caller's chosen address; a match
                // marks the chosen one as updated, for when the screen is left.
                addressItem = (AddressItem) data.getSerializableExtra(AddressListActivity.INTENT_SELECT_ADDRESS);
                Intent intent = getIntent();
                if(intent!=null){
                    AddressItem selectAddress= (AddressItem) intent.getSerializableExtra(AddressListActivity.INTENT_SELECT_ADDRESS);
                    if(selectAddress!=null){
                        if(addressItem.address_id.equals(selectAddress.address_id)){
                            updateSelectAddress = true;
                        }
                    }
                }
            }
            // A visible list means addresses were shown before. Adding in select mode returns the
            // new address at once and finishes, adding otherwise reloads behind the loading
            // screen, and an edit calls onReload. With the list hidden (empty or error state),
            // showSelect is only true if an earlier non-empty list set it, so after an empty first
            // load the list is reloaded.
            if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                if (isAdd) {
                    if (showSelect) {
                        Intent it = new Intent();
                        it.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, addressItem);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    } else {
                        loadData();
                    }
                } else {
                    onReload();
                }
            } else {
                if (isAdd && showSelect) {
                    Intent it = new Intent();
                    it.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, addressItem);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                } else {
                    loadData();
                }
            }
        }
    }

    /**
     * Hides the list behind the loading view until refreshList shows it again.
     */
    private void loadData() {
        startLoading();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        swipeRefreshLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.GONE);
        getAddressList();
    }

    /**
     * Shared by loadData and pull-to-refresh. On failure a visible list stays and a toast shows
     * the message, while a hidden list gets the error screen with a retry that runs loadData.
     */
    private void getAddressList() {
        Api.getPapiService().getAddressList()
                .compose(XApi.<List<AddressItem>>getApiTransformer())
                .compose(XApi.<List<AddressItem>>getScheduler())
                .compose(this.<List<AddressItem>>bindToLifecycle())
                .subscribe(new ApiSubscriber<List<AddressItem>>() {
                    @Override
                    protected void onFail(ApiException error) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                            Utils.showToast(AddressListActivity.this, error.getMessage());
                        } else {
                            stopLoading(error.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    loadData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNext(List<AddressItem> addressItems) {
                        // The returned list object itself becomes items, so later removals change
                        // it directly.
                        items = addressItems;
                        getSwipeRefreshLayout().setRefreshing(false);
                        refreshList();
                    }
                });
    }

    /**
     * The empty state gets no click listener, so it offers no retry. For a non-empty list the mode
     * extras are read again from the intent, and a new adapter is built and attached each time.
     * When picking is enabled, the caller's chosen address is marked in it.
     */
    private void refreshList() {
        if (items == null || items.isEmpty()) {
            stopLoading("暂无收货地址", R.drawable.no_address, null);
            SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
            swipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.GONE);
        } else {
            stopLoading();
            SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
            showSelect = getIntent().getBooleanExtra(INTENT_IS_SHOW_SELECT, false);
            isMeCenter = getIntent().getBooleanExtra(INTENT_ME_CENTER, false);
            adapter = new AddressAdapter(getApplicationContext(), items, showSelect, isMeCenter);
            if (showSelect) {
                AddressItem addressItem = (AddressItem) getIntent().getSerializableExtra(INTENT_SELECT_ADDRESS);
                adapter.setSelectAddress(addressItem);
            }
            adapter.setOnAddressClickListener(listener);
            getRecyclerView().setAdapter(adapter);
        }
    }

    /**
     * Handles the adapter's callbacks for one row's actions.
     */
    private AddressAdapter.OnAddressClickListener listener = new AddressAdapter.OnAddressClickListener() {

        // Clears isAdd so the editor's result takes the edit path in onActivityResult.
        @Override
        public void onClickEdit(AddressItem item) {
            BaiduEventHelper.onBaiduEvent(AddressListActivity.this, "address_list_click_edit");
            isAdd = false;
            Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
            intent.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, item);
            intent.putExtra(BaseActivity.SOURCE, "address_list_click_edit");
            startActivityForResult(intent, 1);
        }

        @Override
        public void onDefaultAddClick(AddressItem item, int position) {
            if (item != null) {
                updateDefaultAddressCheck(item, position);
            }
        }

        // Deletion goes through a confirmation dialog first.
        @Override
        public void onClickDelete(AddressItem item) {
            BaiduEventHelper.onBaiduEvent(AddressListActivity.this, "address_list_click_delete", true);
            deleteAddress(item);
        }

        // In personal-center mode selecting a row opens it for editing; otherwise the row is
        // returned to the caller as the chosen address and the screen closes.
        @Override
        public void onSelect(AddressItem item) {
            if (isMeCenter) {
                isAdd = false;
                Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
                intent.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, item);
                startActivityForResult(intent, 1);
            } else {
                BaiduEventHelper.onBaiduEvent(AddressListActivity.this, "checkout_select_adress", true);
                Intent intent = new Intent();
                intent.putExtra(AddressListActivity.INTENT_SELECT_ADDRESS, item);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Only after the user confirms does it delete on the server, with a progress dialog shown
     * during the call.
     */
    private void deleteAddress(final AddressItem addressItem) {
        DialogHelper.showConfirmDialog(AddressListActivity.this, getString(R.string.dialog_tip_title), "确定要删除该地址吗？", new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                showProgress();
                Api.getPapiService().deleteAddress(addressItem.address_id)
                        .compose(XApi.<ResponseBody>getApiTransformer())
                        .compose(XApi.<ResponseBody>getScheduler())
                        .compose(AddressListActivity.this.<ResponseBody>bindToLifecycle())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException error) {
                                dismissProgress();
                                Utils.showToast(AddressListActivity.this, error.getMessage());
                            }

                            // Success is handled here because the response body is not needed. If
                            // the deleted address was the caller's chosen one, leaving returns
                            // RESULT_OK without data. The address is removed from items and
                            // refreshList rebuilds the list, showing the empty state when it was
                            // the last one.
                            @Override
                            public void onComplete() {
                                dismissProgress();
                                AddressItem selectAddress = (AddressItem) getIntent().getSerializableExtra(AddressListActivity.INTENT_SELECT_ADDRESS);
                                if(selectAddress!=null){
                                    if(selectAddress.address_id.equals(addressItem.address_id)){
                                        deleteSelectAddress = true;
                                    }
                                }
                                items.remove(addressItem);
                                refreshList();
                            }
                        });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Marks an address as default by sending all its fields again to the address-save endpoint as
     * multipart bodies, with type "update", is_default "1" and the address id, plus fixed version
     * and country values. On success a toast confirms and onReload runs; a failure shows the error
     * message.
     */
    private void updateDefaultAddressCheck(final AddressItem addressItem, final int position) {

        showProgress();

        MultipartBody.Part[] parts = new MultipartBody.Part[1];
        try {

            RequestBody name_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.name);

            RequestBody telephone_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.telephone);

            RequestBody region = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.region);

            RequestBody city_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.city);

            RequestBody district_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.district);

            RequestBody street_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.street);

            RequestBody version_body = RequestBody.create(MediaType.parse("multipart/form-data"), "v2");

            RequestBody type = RequestBody.create(MediaType.parse("multipart/form-data"), "update");

            RequestBody id_body = RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.address_id);

            RequestBody country = RequestBody.create(MediaType.parse("multipart/form-data"), "CN");

            RequestBody is_default_body = RequestBody.create(MediaType.parse("text/plain"), "1");

            RequestBody is_updated_body = RequestBody.create(MediaType.parse("text/plain"), "1");

            Api.getPapiService().addAddress(
                    parts,
                    name_body,
                    telephone_body,
                    region,
                    city_body,
                    district_body,
                    street_body,
                    is_default_body,
                    version_body,
                    type,
                    id_body,
                    country,
                    is_updated_body)
                    .compose(XApi.<AddressItem>getApiTransformer())
                    .compose(XApi.<AddressItem>getScheduler())
                    .compose(this.<AddressItem>bindToLifecycle())
                    .subscribe(new ApiSubscriber<AddressItem>() {
                        @Override
                        protected void onFail(ApiException error) {
                            dismissProgress();
                            Utils.showToast(AddressListActivity.this, error.getMessage());
                        }

                        @Override
                        public void onNext(AddressItem address) {
                            dismissProgress();
                            Utils.showToast(AddressListActivity.this, getString(R.string.toast_update_address_success));
                            onReload();
                        }
                    });


        } catch (Exception e) {

            // An exception while building the bodies is printed, and no request is sent.
            e.printStackTrace();
        }

    }

    /**
     * Fetches without the loading screen; getAddressList stops the spinner on both success and
     * failure.
     */
    @Override
    public void onRefresh() {
        getAddressList();
    }
}
