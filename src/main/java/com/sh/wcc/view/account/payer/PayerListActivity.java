/*
 * Lists the user's payers and lets the user add, edit or delete them, set a default, or pick one
 * to hand back to the calling screen. Three intent extras steer it: INTENT_IS_SHOW_SELECT marks
 * the currently selected payer, INTENT_ME_CENTER makes a tap open the editor instead of returning,
 * and INTENT_SELECT_ADDRESS carries the selected payer in and out. Data flows from getPayerList
 * into items and then refreshList, which rebuilds the adapter. Adding and editing go through
 * AddPayerActivity with the ADD or UPDATE request codes and come back through onActivityResult.
 * Deleting or editing the incoming selected payer is recorded in two flags that the back and up
 * buttons turn into the result.
 */
package com.sh.wcc.view.account.payer;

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
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.payer.PayerItem;
import com.sh.wcc.rest.model.payer.PayerListResponse;
import com.sh.wcc.view.BaseSwipeRefreshActivity;
import com.sh.wcc.view.adapter.PayerAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 *
 * 获取支付人列表
 */
public class PayerListActivity extends BaseSwipeRefreshActivity {
    /**
     * Extra key used in both directions: the payer passed in as the current selection, and the
     * payer returned by AddPayerActivity or by a pick.
     */
    public static final String INTENT_SELECT_ADDRESS = "intent_select_address";
    public static final String INTENT_IS_SHOW_SELECT = "intent_is_show_select_address";
    public static final String INTENT_ME_CENTER = "intent_me_center";
    /**
     * Request codes for AddPayerActivity, matched in onActivityResult.
     */
    public static final int ADD = 16;
    public static final int UPDATE = 17;

    private PayerAdapter adapter;
    private List<PayerItem> items;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set when the payer passed in through the intent is deleted or edited on this screen; read
     * only when leaving through the back or up button.
     */
    private boolean deleteSelectedPayer = false;
    private boolean updateSelectedPayer = false;
    private boolean showSelect;
    private boolean isMeCenter;
    private boolean isAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payer_list);
        initToolBar("管理支付人信息");
        initSwipeView(R.id.swipe_refresh_view, R.id.recycler_view);
        // Full-screen loading path, used on first open and by the error retry.
        loadData();
    }

    @Override
    protected void onLeftButtonClicked() {
        // A deletion takes precedence and returns RESULT_OK without data. An edit of the selected
        // payer returns its updated version.
        if (deleteSelectedPayer) {
            setResult(RESULT_OK);
        } else if (updateSelectedPayer) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECT_ADDRESS, payerItem);
            setResult(RESULT_OK, intent);
        }
        super.onLeftButtonClicked();
    }

    /**
     * Mirrors onLeftButtonClicked so the system back key reports the same result; with neither
     * flag set, no result is set here.
     */
    @Override
    public void onBackPressed() {
        if (deleteSelectedPayer) {
            setResult(RESULT_OK);
        } else if (updateSelectedPayer) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_SELECT_ADDRESS, payerItem);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void initRecyclerView() {
        getRecyclerView().setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // Starts empty; replaced by the server's list in getPayerList.
        items = new ArrayList<>();
    }

    public void onClickAddPayer(View view) {
        isAdd = true;
        startActivityForResult(new Intent(this, AddPayerActivity.class), ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ADD) {
            // If the list is hidden, as in the empty state after the last payer was removed, a
            // full loadData brings it back; otherwise onReload from the base class is used.
            if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                onReload();
            } else {
                loadData();
            }
        } else if (requestCode == UPDATE) {
            if (data != null) {
                PayerItem updatedItem = (PayerItem) data.getSerializableExtra(INTENT_SELECT_ADDRESS);
                Intent intent = getIntent();
                if (intent != null) {
                    PayerItem selectedPayer = (PayerItem) intent.getSerializableExtra(INTENT_SELECT_ADDRESS);
                    // Only an edit of the payer passed in through the intent is remembered,
                    // matched by payer_id, so leaving later returns the edited version rather than
                    // the old one.
                    if (selectedPayer != null && selectedPayer.payer_id.equals(updatedItem.payer_id)) {
                        payerItem = updatedItem;
                        updateSelectedPayer = true;
                    }
                }
            }
            // The list is reloaded after any successful edit, whether or not the edited payer is
            // the selected one.
            onReload();

        }
    }

    private void loadData() {
        startLoading();
        SwipeRefreshLayout mSwipeRefreshLayout = getSwipeRefreshLayout();
        // The list stays hidden until refreshList has data, so the failure handler can tell a
        // first load from a refresh by its visibility.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);

        getPayerList();

    }

    private void getPayerList() {
        Api.getPapiService().getPayerList()
                .compose(XApi.<PayerListResponse>getApiTransformer())
                .compose(XApi.<PayerListResponse>getScheduler())
                .compose(this.<PayerListResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<PayerListResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        getSwipeRefreshLayout().setRefreshing(false);
                        // A visible list means this was a refresh: the rows are kept and only a
                        // toast is shown. Otherwise the error screen offers a retry that runs
                        // loadData.
                        if (getSwipeRefreshLayout().getVisibility() == View.VISIBLE) {
                            Utils.showToast(PayerListActivity.this,e.getMessage());
                        } else {
                            stopLoading(e.getMessage(), R.drawable.loading_network_error, new View.OnClickListener() {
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
                    public void onNext(PayerListResponse payerItemPayerListResponse) {
                        // Replaces the list reference with the response's list; a null or empty
                        // list leads to the empty state in refreshList.
                        items = payerItemPayerListResponse.items;
                        getSwipeRefreshLayout().setRefreshing(false);
                        refreshList();
                    }
                });
    }

    /**
     * Rebuilds the adapter from scratch and re-reads the intent flags on every call, so it can
     * follow local changes such as a delete.
     */
    private void refreshList() {
        if (items != null && !items.isEmpty()) {
            stopLoading();
            SwipeRefreshLayout mSwipeRefreshLayout = getSwipeRefreshLayout();
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.VISIBLE);
            showSelect = getIntent().getBooleanExtra(INTENT_IS_SHOW_SELECT, false);
            isMeCenter = getIntent().getBooleanExtra(INTENT_ME_CENTER, false);
            adapter = new PayerAdapter(getApplicationContext(), items, showSelect,isMeCenter);
            // The incoming payer is highlighted only in select mode.
            if (showSelect) {
                adapter.setSelectAddress((PayerItem) getIntent().getSerializableExtra(INTENT_SELECT_ADDRESS));
            }
            adapter.setOnAddressClickListener(listener);
            getRecyclerView().setAdapter(adapter);
        } else {
            SwipeRefreshLayout mSwipeRefreshLayout = getSwipeRefreshLayout();
            mSwipeRefreshLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSwipeRefreshLayout, View.GONE);
            // The empty state is shown with no click listener.
            stopLoading("暂无支付人,添加支付人", R.drawable.no_payer, null);
        }
    }

    /**
     * Edited version of the incoming selected payer, returned on exit when updateSelectedPayer is
     * set.
     */
    private PayerItem payerItem;
    private PayerAdapter.OnAddressClickListener listener = new PayerAdapter.OnAddressClickListener() {
        @Override
        public void onClickEdit(PayerItem item) {
            Intent intent = new Intent(PayerListActivity.this, AddPayerActivity.class);
            intent.putExtra(INTENT_SELECT_ADDRESS, item);
            startActivityForResult(intent, UPDATE);
        }

        @Override
        public void onDefaultAddClick(PayerItem item, int position) {
            if (item != null) {
                // The default flag is set on the list item before the request, and the whole list
                // is reloaded after the answer, success or failure.
                item.is_default = 1;
                Api.getPapiService().updatePayer(item.payer_id,item)
                        .compose(XApi.<PayerItem>getApiTransformer())
                        .compose(XApi.<PayerItem>getScheduler())
                        .compose(PayerListActivity.this.<PayerItem>bindToLifecycle())
                        .subscribe(new ApiSubscriber<PayerItem>() {
                            @Override
                            protected void onFail(ApiException e) {
                                dismissProgress();
                                Utils.showToast(PayerListActivity.this, e.getMessage());
                                onReload();
                            }

                            @Override
                            public void onNext(PayerItem result) {
                                dismissProgress();
                                Utils.showToast(PayerListActivity.this, getString(R.string.toast_update_address_success));
                                onReload();
                            }
                        });
            }
        }

        @Override
        public void onClickDelete(PayerItem item) {
            deletePayer(item);
        }

        @Override
        public void onSelect(PayerItem item) {
            // From the account center a tap edits the payer; otherwise the tapped payer is
            // returned as the selection and the screen closes.
            if (isMeCenter) {
                Intent intent = new Intent(PayerListActivity.this, AddPayerActivity.class);
                intent.putExtra(INTENT_SELECT_ADDRESS, item);
                startActivityForResult(intent, UPDATE);
            } else {
                Intent intent = new Intent();
                intent.putExtra(INTENT_SELECT_ADDRESS, item);
                setResult(RESULT_OK, intent);
                finish();
            }
        }


    };

    private void deletePayer(final PayerItem item) {
        // Nothing is sent until the user confirms; the negative button does nothing.
        DialogHelper.showConfirmDialog(this, getString(R.string.dialog_tip_title), "确定要删除该支付人吗？", new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                showProgress();
                Api.getPapiService().deletePayer(item.payer_id)
                        .compose(XApi.<ResponseBody>getApiTransformer())
                        .compose(XApi.<ResponseBody>getScheduler())
                        .compose(PayerListActivity.this.<ResponseBody>bindToLifecycle())
                        .subscribe(new ApiSubscriber<ResponseBody>() {
                            @Override
                            protected void onFail(ApiException e) {
                                dismissProgress();
                                Utils.showToast(PayerListActivity.this, e.getMessage());
                            }

                            // The delete response body is never read, so success is handled on
                            // completion rather than in onNext.
                            @Override
                            public void onComplete() {
                                dismissProgress();
                                PayerItem selectedPayer = (PayerItem) getIntent().getSerializableExtra(INTENT_SELECT_ADDRESS);
                                // Deleting the payer that came in as the selection sets the flag
                                // so the caller is told on exit; deleting any other payer leaves
                                // it false.
                                if (selectedPayer != null && selectedPayer.payer_id.equals(item.payer_id)) {
                                    deleteSelectedPayer = true;
                                }
                                // Removes the payer from the local list with List.remove, which
                                // matches by equals, then rebuilds without refetching; removing
                                // the last payer shows the empty state.
                                items.remove(item);
                                refreshList();
                            }
                        });
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh refetches without the full-screen loading view, so a failure while the
        // list is visible shows only a toast.
        getPayerList();
    }

}
