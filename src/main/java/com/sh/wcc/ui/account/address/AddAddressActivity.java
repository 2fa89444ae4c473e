/*
 * Lets the user create or edit an address, choosing province, city and district on three linked
 * wheels in a bottom-sheet dialog fed from Realm. onCreate reads an optional AddressItem extra,
 * bindViews fills the form and sets the title and delete button from it, and region data is
 * re-fetched when the stored version differs from the app's version code. Turning the province
 * wheel reloads the city wheel, which in turn reloads the district wheel. saveAddress validates
 * the four text fields and then creates a new address or updates the existing one through the API.
 */
package com.sh.wcc.ui.account.address;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.util.ToastUtils;
import com.sh.wcc.realm.model.Region;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.address.AddressForm;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.address.adapter.RegionAdapter;
import com.sh.wcc.ui.widget.wheel.OnWheelChangedListener;
import com.sh.wcc.ui.widget.wheel.WheelView;

public class AddAddressActivity extends BaseActivity implements OnWheelChangedListener {

    private EditText nameInput;
    private EditText phoneInput;
    TextView regionText;
    private EditText detailInput;

    private Button deleteButton;

    /**
     * The province and city records currently chosen on the wheels; each is the parent whose
     * region_id filters the next wheel.
     */
    private Region selectedProvince;
    private Region selectedCity;
    /**
     * The region parts sent in the form; when editing they start from the existing address.
     */
    String region;
    String city;
    String district;

    /**
     * Null means create mode; otherwise its address_id is the target of an update.
     */
    private AddressItem addressItem;

    Dialog regionDialog;
    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView districtWheel;

    RegionAdapter provinceAdapter;
    RegionAdapter cityAdapter;
    RegionAdapter districtAdapter;

    private void saveAddress(boolean isDelete) {

        hideKeyboard();

        String name = nameInput.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(this, getString(R.string.hint_address_name));
            return;
        }

        String telephone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(telephone)) {
            ToastUtils.showToast(this, getString(R.string.hint_address_mobile));
            return;
        }

        // The check uses the displayed region text, while the form sends the separate region, city
        // and district fields.
        String address = regionText.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(this, getString(R.string.select_address));
            return;
        }

        String detail = detailInput.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            ToastUtils.showToast(this, getString(R.string.hint_input_detail_address));
            return;
        }

        AddressForm form = new AddressForm();
        form.lastname = name;
        form.telephone = telephone;

        form.region = region;
        form.city = city;
        form.district = district;

        form.street = detail;

        showProgressDialog();

        // A new address gets no is_default value from this screen; an update must send one.
        if (addressItem == null) {
            ApiClient.getInstance().createAddress(form, new CreateAddressCallback(this));
        } else {
            if (isDelete) {
                // onClickDelete passes true, which sends is_default true; a normal save keeps the
                // item's current flag. The delete button is shown only for non-default addresses.
                form.is_default = true;
            } else {
                form.is_default = addressItem.is_default;
            }

            ApiClient.getInstance().updateAddress(addressItem.address_id, form, new UpdateAddressCallback(this));
        }

    }


    private void bindViews() {

        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.mobile);
        regionText = (TextView) findViewById(R.id.address);
        detailInput = (EditText) findViewById(R.id.address_detail);

        deleteButton = (Button) findViewById(R.id.delete_btn);

        if (addressItem == null) {
            setTitleBar(getString(R.string.title_add_address), R.drawable.btn_main_save);

            deleteButton.setVisibility(View.GONE);

        } else {

            setTitleBar(getString(R.string.title_edit_address), R.drawable.btn_main_save);

            if (addressItem.is_default) {
                // A default address cannot be deleted from here, so its delete button is hidden.
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }

            String name = addressItem.name;
            if (!TextUtils.isEmpty(name)) {
                nameInput.setText(name);
                // The cursor is placed after the prefilled name.
                nameInput.setSelection(name.length());
            }

            phoneInput.setText(addressItem.telephone);

            region = addressItem.region;
            city = addressItem.city;
            district = addressItem.district;
            // The parts are joined with no separator, so "A", "B" and "C" display as "ABC", and a
            // null part shows as the text "null".
            regionText.setText(region + city + district);

            detailInput.setText(addressItem.street);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs the same validate-and-save path as a normal save.
        saveAddress(false);
    }

    public void onClickAddress(View v) {

        // The dialog is built only once; later taps reuse it, so the wheels keep their last
        // position.
        if (regionDialog == null) {
            regionDialog = new Dialog(this, R.style.MMTheme_DataSheet);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_select_region_dialog, null);
            // A minimum width beyond any screen makes the sheet take the full width available.
            layout.setMinimumWidth(10000);

            Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new CancelRegionListener(this));

            Button btnConfirm = (Button) layout.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new ConfirmRegionListener(this));

            provinceWheel = (WheelView) layout.findViewById(R.id.id_province);
            cityWheel = (WheelView) layout.findViewById(R.id.id_city);
            districtWheel = (WheelView) layout.findViewById(R.id.id_district);

            // initScreenSize registers this activity as the change listener on all three wheels,
            // so onChanged drives the cascade.
            initScreenSize();
            initProvinces();

            Window window = regionDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = -1000;

            // Show the dialog at the bottom of the screen
            wl.gravity = Gravity.BOTTOM;
            regionDialog.onWindowAttributesChanged(wl);
            // Cancel this dialog when touching other area
            regionDialog.setCanceledOnTouchOutside(true);
            regionDialog.setContentView(layout);
        }

        regionDialog.show();

    }

    public void onClickDelete(View v) {
        saveAddress(true);
    }

    private void initScreenSize() {
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    private void initProvinces() {
        // The top level is the children of region id 1 at level 1; lower wheels query the chosen
        // parent's region_id at level 2 for cities and level 3 for districts.
        io.realm.q<Region> query = Region.getRegionChildren(getRealm(), 1, 1);

        provinceAdapter = new RegionAdapter(this, query);
        provinceWheel.setViewAdapter(provinceAdapter);
        // Seven rows are visible on each wheel.
        provinceWheel.setVisibleItems(7);

        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        loadCities();
    }

    private void loadCities() {
        // The province comes from the wheel's current index. The city wheel is reset to 0 so it
        // doesn't keep an index from the previous province's list, and then the districts are
        // reloaded to match.
        int itemIdx = provinceWheel.getCurrentItem();
        selectedProvince = provinceAdapter.getItem(itemIdx);

        io.realm.q<Region> query = Region.getRegionChildren(getRealm(), selectedProvince.getRegion_id(), 2);

        cityAdapter = new RegionAdapter(this, query);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);

        loadDistricts();
    }

    private void loadDistricts() {
        int itemIdx = cityWheel.getCurrentItem();
        // The same cascade one level down: the chosen city's children fill the district wheel,
        // which restarts at its first row.
        selectedCity = cityAdapter.getItem(itemIdx);

        io.realm.q<Region> query = Region.getRegionChildren(getRealm(), selectedCity.getRegion_id(), 3);

        districtAdapter = new RegionAdapter(this, query);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(0);
    }

    private void fetchRegionsIfOutdated() {
        int versionCode = getVersionCode();
        // With saved 41 and current 42, regions are fetched and the callback is given 42; when the
        // two are equal, nothing is fetched.
        int savedVersionCode = PreferenceUtils.getInt(this, "last_region_version_v1");
        if (savedVersionCode != versionCode) {
            showProgressDialog();
            ApiClient.getInstance().getRegions(new RegionsCallback(this, versionCode));
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A change to the district wheel reloads nothing, because no wheel depends on it.
        if (wheel == provinceWheel) {
            loadCities();
        } else if (wheel == cityWheel) {
            loadDistricts();
        } else if (wheel == districtWheel) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);

        // Absent for a new address; bindViews must run after this line because it branches on
        // addressItem.
        addressItem = (AddressItem) getIntent().getSerializableExtra("intent_select_address");

        bindViews();

        fetchRegionsIfOutdated();
    }

}
