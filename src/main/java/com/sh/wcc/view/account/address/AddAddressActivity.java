/*
 * Runs a form for adding a delivery address or editing an existing one, including optional front
 * and back photos of an ID card. onCreate reads the intent extras, opens a Realm instance (closed
 * again in onDestroy) and fills the views. The region picker dialog is built the first time
 * onClickAddress runs, and its three wheels cascade from province to city to district using Realm
 * queries. Photos come from the camera or the gallery and arrive through onActivityResult, which
 * records their local paths. On save, the fields are validated first. When new photos exist, they
 * are compressed on a worker thread and the upload continues on the main thread through the
 * handler; otherwise the upload starts at once.
 */
package com.sh.wcc.view.account.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.helper.DeviceInfoManager;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.realm.model.Region;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.address.AddressForm;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.account.address.adapter.RegionWheelAdapter;
import com.sh.wcc.view.widget.wheel.OnWheelChangedListener;
import com.sh.wcc.view.widget.wheel.WheelView;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the change listener for all three region wheels and as the click listener for the two ID
 * card tiles and the default-address row.
 */
public class AddAddressActivity extends BaseActivity implements OnWheelChangedListener, View.OnClickListener {
	/**
	 * Intent extra key. When true, saveAddress refuses to submit unless both ID card sides have a
	 * photo, whether new or already stored on the edited address.
	 */
	public static final String PARAM_IsRequiredIdCard="isRequiredIdCard";

	private EditText nameEditText;
	private EditText mobileEditext;
	private TextView addressText;
	private EditText streetEditText;
	/**
	 * Province and city rows last resolved by updateCities and updateAreas. The confirm button
	 * reads the wheel positions again rather than using these fields.
	 */
	private Region currentProvince;
	private Region currentCity;
	private Region currentArea;
	/**
	 * Rebuilt each time a parent wheel changes, so each adapter only ever holds the children of
	 * the current selection.
	 */
	private RegionWheelAdapter provinceAdapter;
	private RegionWheelAdapter cityAdapter;
	private RegionWheelAdapter areaAdapter;
	/**
	 * Created once and then reused, so the wheel positions survive between openings of the picker.
	 */
	private Dialog selectRegionDialog;

	/**
	 * Region names sent by uploadAddressInfo. They are copied from the edited address or set by
	 * the picker's confirm button, and district becomes an empty string when the chosen city has
	 * no districts.
	 */
	private String region;
	private String city;
	private String district;
	/**
	 * Null in add mode. In edit mode it decides the title and event type, supplies stored photo
	 * URLs for validation, and provides the address id for the update request.
	 */
	private AddressItem addressItem;

	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	/**
	 * Kept in step with the checkbox, but uploadAddressInfo reads the checkbox itself to build
	 * is_default.
	 */
	private boolean isDefault;
	private boolean showSelect;

	private RelativeLayout rv_zm_img_view;
	private RelativeLayout  rv_fm_img_view;
	private ImageView img_zm;
	private ImageView img_fm;
	private LinearLayout lv_idcard_front_show_view;
	private LinearLayout lv_idcard_tail_show_view;
	private LinearLayout lv_default_address_check;
	private CheckBox cb_default_view;
	private TextView tv_address_value;

	/**
	 * Request codes routed in onActivityResult. The camera codes rebuild the photo path from
	 * pushFrontFile or pushTailFile, while the gallery codes read the Uri carried by the result
	 * intent.
	 */
	public static final int REQUEST_FRONT_CAMERA = 1;
	public static final int REQUEST_TAIL_CAMERA = 2;
	public static final int REQUEST_FRONT_GALLERY = 3;
	public static final int REQUEST_TAIL_GALLERY = 4;


	/**
	 * Appended to a timestamp to name camera photos; setIdCardImage relies on these suffixes to
	 * tell a front photo from a back photo.
	 */
	private static final String PHOTO_ZM_SUFFIX = "img_front.jpg";
	private static final String PHOTO_FM_SUFFIX = "img_tail.jpg";


	/**
	 * Side that a pending camera permission request belongs to: 0 for front, 1 for back. The
	 * callback in showpermissionDialog reads it once permission is granted.
	 */
	private int isImgOnClick = 0;

	/**
	 * Bare file names (timestamp plus suffix) that the camera app was asked to write under
	 * SdcardManager's root path.
	 */
	private String pushFrontFile;
	private String pushTailFile;
	private String PhotoFrontPath = "";
	private String PhotoTailPath = "";
	/**
	 * Absolute local paths of newly chosen photos, from either camera or gallery. saveAddress
	 * copies non-empty ones into map.
	 */
	private String pushFrontFileResult;
	private String pushTailFileResult;
	/**
	 * Maps form field name to local photo path. compress sizes the parts array from its entry
	 * count and reads the files listed here.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private boolean isRequiredIdCard=false;
	private Map<String, File> typedFiles;
	/**
	 * Backs every region query made by the picker and by initRegionData.
	 */
	private Realm realm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);

		// The same key is used for the saved AddressItem returned in the result intent.
		addressItem = (AddressItem) getIntent().getSerializableExtra("intent_select_address");
		isRequiredIdCard=getIntent().getBooleanExtra(PARAM_IsRequiredIdCard,false);
		showSelect= getIntent().getBooleanExtra("intent_is_show_select_address",false);

		typedFiles = new HashMap<>();
		// Opened before initRegionData, which loads region rows into it.
		realm = Realm.getDefaultInstance();
		initView();
		initRegionData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realm.close();
	}

	private void initView() {
		nameEditText = (EditText) findViewById(R.id.name);
		mobileEditext = (EditText) findViewById(R.id.mobile);
		addressText = (TextView) findViewById(R.id.address);
		streetEditText = (EditText) findViewById(R.id.address_detail);

		rv_zm_img_view = (RelativeLayout) findViewById(R.id.rv_zm_img_view);
		rv_zm_img_view.setOnClickListener(this);

		rv_fm_img_view = (RelativeLayout) findViewById(R.id.rv_fm_img_view);
		rv_fm_img_view.setOnClickListener(this);

		img_zm = (ImageView) findViewById(R.id.img_zm);
		img_fm = (ImageView) findViewById(R.id.img_fm);

		lv_idcard_front_show_view = (LinearLayout) findViewById(R.id.lv_idcard_front_show_view);
		lv_idcard_tail_show_view = (LinearLayout) findViewById(R.id.lv_idcard_tail_show_view);
		lv_default_address_check = (LinearLayout) findViewById(R.id.lv_default_address_check);
		lv_default_address_check.setOnClickListener(this);
		cb_default_view = (CheckBox) findViewById(R.id.cb_default_view);
		tv_address_value = (TextView) findViewById(R.id.tv_address_value);

		// A null address means add mode; otherwise the form is prefilled for editing.
		if (addressItem == null) {
			initToolBar(getString(R.string.title_add_address), getString(R.string.btn_save));
			setObject_type(EventManager.AddAddress);
		} else {

			initToolBar(getString(R.string.title_edit_address), getString(R.string.btn_save));
			setObject_type(EventManager.EditAddress);
			if(addressItem.is_default){
				isDefault=true;
				cb_default_view.setChecked(true);
			}else{
				isDefault=false;
				cb_default_view.setChecked(false);
			}

			String name = addressItem.name;
			if (!TextUtils.isEmpty(name)) {
				nameEditText.setText(name);
				nameEditText.setSelection(name.length());


			}
			mobileEditext.setText(addressItem.telephone);
			region = addressItem.region;
			city = addressItem.city;
			district = addressItem.district;
			// The names are joined without separators, so region "A", city "B" and district "C"
			// display as "ABC". saveAddress only checks that this text is non-empty.
			addressText.setText(region + city + district);
			streetEditText.setText(addressItem.street);
			// A stored photo URL is shown in place of the placeholder overlay. saveAddress also
			// counts it toward the required-ID check, so an edit does not force a new upload.
			if(!TextUtils.isEmpty(addressItem.address_idcard_picf)){
				GlideHelper.loadImage(img_zm, addressItem.address_idcard_picf, R.drawable.bg_placeholder_transparent);
				lv_idcard_front_show_view.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(lv_idcard_front_show_view, View.GONE);
			}
			if(!TextUtils.isEmpty(addressItem.address_idcard_picn)){
				GlideHelper.loadImage(img_fm, addressItem.address_idcard_picn, R.drawable.bg_placeholder_transparent);
				lv_idcard_tail_show_view.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(lv_idcard_tail_show_view, View.GONE);
			}
			// An address that is already the default hides the toggle row. The checkbox stays
			// checked, so is_default is still sent as 1.
			if(addressItem.is_default){
				lv_default_address_check.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(lv_default_address_check, View.GONE);
			}


		}
		// The configured text may hold a literal backslash followed by n; the replace turns each
		// such pair into a real line break.
		String idPictureTips = WccConfigDispatcher.getWccString(this, "ID picture tips");
		tv_address_value.setText(idPictureTips.replace("\\n", "\n"));
	}

	@Override
	protected void onRightButtonClicked() {
		super.onRightButtonClicked();
		saveAddress();
	}


	/**
	 * Checks fields in order: name, mobile, picked region and street. The first empty one shows
	 * its hint as a toast and stops, and nothing is sent. The ID photo rule then applies per side
	 * in edit mode (a stored or a new photo is enough), but add mode requires both new photos.
	 */
	private void saveAddress() {
		closeKeyBoard();
		String name = nameEditText.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Utils.showToast(this, getString(R.string.hint_address_name));
			return;
		}
		String mobile = mobileEditext.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Utils.showToast(this, getString(R.string.hint_address_mobile));
			return;
		}

		String address = addressText.getText().toString();
		if (TextUtils.isEmpty(address)) {
			Utils.showToast(this, getString(R.string.select_address));
			return;
		}
		String street = streetEditText.getText().toString().trim();
		if (TextUtils.isEmpty(street)) {
			Utils.showToast(this, getString(R.string.hint_input_detail_address));
			return;
		}
		if(isRequiredIdCard){
			if(addressItem!=null){
				if(TextUtils.isEmpty(addressItem.address_idcard_picf)&&TextUtils.isEmpty(pushFrontFileResult)){
					Utils.showToast(AddAddressActivity.this, "请上传身份证照片");
					return;
				}
				if(TextUtils.isEmpty(addressItem.address_idcard_picn)&&TextUtils.isEmpty(pushTailFileResult)){
					Utils.showToast(AddAddressActivity.this, "请上传身份证照片");
					return;
				}
			}else{
				if(TextUtils.isEmpty(pushFrontFileResult)||TextUtils.isEmpty(pushTailFileResult)){
					Utils.showToast(AddAddressActivity.this, "请上传身份证照片");
					return;
				}
			}

		}
		// Only newly picked photos become upload parts; photos already stored on the server are
		// not sent again.
		if(!TextUtils.isEmpty(pushFrontFileResult)){
			map.put("address_idcard_picf", pushFrontFileResult);
		}
		if(!TextUtils.isEmpty(pushTailFileResult)){
			map.put("address_idcard_picn", pushTailFileResult);
		}

		// With photos, the upload resumes from the handler after compress finishes. Without
		// photos, it runs now and passes the parts field as it currently stands.
		showProgress();
		if(!map.isEmpty()){
			compress();
		}else{
			uploadAddressInfo(parts, name, mobile, street);
		}

	}

	/**
	 * Filled by compress, with one slot per map entry, and passed unchanged to addAddress.
	 */
	MultipartBody.Part[] parts;
	/**
	 * Wraps each AddressForm field as a multipart RequestBody. Add and edit call the same endpoint
	 * and differ only in the action and id parts and in the success toast. On success, the
	 * server's AddressItem is returned as the activity result and the screen finishes; on failure,
	 * the server message is shown as a toast.
	 */
	private void uploadAddressInfo(MultipartBody.Part[] parts,String name, String mobile, String street){
		final AddressForm request = new AddressForm();
		request.lastname = name;
		request.telephone = mobile;
		request.region = region;
		request.city = city;
		request.district = district;
		request.street = street;
		request.version = "v2";
		request.idcardname=name;
		// Taken from the checkbox state: checked sends "1", unchecked sends "0".
		int is_default = cb_default_view.isChecked()?1:0;
		RequestBody r_name =RequestBody.create(MediaType.parse("multipart/form-data"), request.lastname);
		RequestBody r_mobile=RequestBody.create(MediaType.parse("multipart/form-data"), request.telephone);
		RequestBody r_region=RequestBody.create(MediaType.parse("multipart/form-data"), request.region);
		RequestBody r_city=RequestBody.create(MediaType.parse("multipart/form-data"), request.city);
		RequestBody r_district=RequestBody.create(MediaType.parse("multipart/form-data"), request.district);
		RequestBody r_version=RequestBody.create(MediaType.parse("multipart/form-data"), request.version);
		// country_id is whatever AddressForm holds by default, because this method never assigns
		// it.
		RequestBody r_country_id=RequestBody.create(MediaType.parse("multipart/form-data"), request.country_id);
		RequestBody r_street=RequestBody.create(MediaType.parse("multipart/form-data"), street);

		// Both the failure and the success callbacks dismiss the progress indicator.
		showProgress();
		if (addressItem == null) {

			RequestBody r_is_default=RequestBody.create(MediaType.parse("text/plain"), "" + is_default);
			// The latest_version part is always the text "1".
			RequestBody r_latest_version = RequestBody.create(MediaType.parse("text/plain"), "" + 1);
			// Passing null for action and id is what makes this call create a new address rather
			// than update one.
			Api.getPapiService().addAddress(parts,r_name,r_mobile,r_region,r_city,r_district,r_street,r_is_default,r_version,null,null,r_country_id,r_latest_version)
					.compose(XApi.<AddressItem>getApiTransformer())
					.compose(XApi.<AddressItem>getScheduler())
					.compose(this.<AddressItem>bindToLifecycle())
					.subscribe(new ApiSubscriber<AddressItem>() {
						@Override
						protected void onFail(ApiException e) {
							dismissProgress();
							Utils.showToast(AddAddressActivity.this, e.getMessage());
						}
						@Override
						public void onNext(AddressItem addressItem) {
							dismissProgress();
							Utils.showToast(AddAddressActivity.this, getString(R.string.toast_add_address_success));
							Intent intent = new Intent();
							intent.putExtra("intent_select_address", addressItem);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		} else {

			// The "update" action, together with the address id, turns the same endpoint into an
			// edit of that address.
			request.action = "update";
			request.id = addressItem.address_id;
			String address_right = addressItem.country_id;

			RequestBody r_action=RequestBody.create(MediaType.parse("multipart/form-data"), request.action);
			RequestBody r_id=RequestBody.create(MediaType.parse("multipart/form-data"), addressItem.address_id);
			RequestBody r_is_default=RequestBody.create(MediaType.parse("text/plain"), "" + is_default);
			RequestBody r_latest_version = RequestBody.create(MediaType.parse("text/plain"), "" + 1);
			Api.getPapiService().addAddress(parts, r_name,r_mobile,r_region,r_city,r_district,r_street,r_is_default,r_version,r_action,r_id,r_country_id,r_latest_version)
					.compose(XApi.<AddressItem>getApiTransformer())
					.compose(XApi.<AddressItem>getScheduler())
					.compose(this.<AddressItem>bindToLifecycle())
					.subscribe(new ApiSubscriber<AddressItem>() {
						@Override
						protected void onFail(ApiException e) {
							dismissProgress();
							Utils.showToast(AddAddressActivity.this, e.getMessage());
						}

						@Override
						public void onNext(AddressItem addressItem) {
							dismissProgress();
							Utils.showToast(AddAddressActivity.this, getString(R.string.toast_update_address_success));
							Intent intent = new Intent();
							intent.putExtra("intent_select_address", addressItem);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
		}
	}

	/**
	 * 拍照后图片返回压缩处理
	 */
	private void compress(){
		// The array is sized before the worker thread starts, and slots fill in map iteration
		// order. An entry whose file does not exist is skipped and leaves its slot unfilled.
		parts= new MultipartBody.Part[map.size()];
		new Thread(){
			public void run() {
				int i = 0;
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String filepath =entry.getValue();
					File fileinfo = new File(filepath);
					if(fileinfo.exists()){
						String filename = fileinfo.getName();
						// The image is decoded at reduced size with 500 by 500 bounds and
						// re-encoded as JPEG at quality 90. The upload therefore carries these
						// bytes, not the original file, although the part keeps the original file
						// name.
						Bitmap image = PictureUtil.getSmallBitmap(filepath, 500, 500, "");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
						byte[] bitmapByte = baos.toByteArray();


						RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bitmapByte) ;

						// The part's field name is the map key, either address_idcard_picf or
						// address_idcard_picn.
						parts[i] = MultipartBody.Part.createFormData(entry.getKey(), filename, requestBody);
						i++;
					}
				}
				// Sent once the loop ends, whatever number of files were found. Upload then
				// resumes on the handler's thread.
				handler.sendEmptyMessage(1);
			};
		}.start();
	}

	/**
	 * Created during field initialisation, on the thread that constructs the activity, so
	 * handleMessage runs there and can read the views. It reads the three text fields again
	 * instead of reusing the values validated in saveAddress. If the activity is finishing, it
	 * drops any queued messages and skips the upload.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			if(isFinishing()){
				this.removeCallbacksAndMessages(null);
			}else{
				if(msg.what==1){
					String name = nameEditText.getText().toString().trim();
					String mobile = mobileEditext.getText().toString().trim();
					String street = streetEditText.getText().toString().trim();
					uploadAddressInfo(parts, name, mobile, street);
				}
			}
		}
	};

	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * Loads the top-level rows with getRegionChildren(realm, 1, 1) and shows seven rows on each
	 * wheel. It then calls updateCities so that the city and district wheels match the first
	 * province.
	 */
	private void setUpData() {
		RealmResults<Region> provinces = Region.getRegionChildren(realm, 1, 1);
		provinceAdapter = new RegionWheelAdapter(this, provinces);
		mViewProvince.setViewAdapter(provinceAdapter);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	/**
	 * Reads the province under the wheel, queries its level-2 children, and resets the city wheel
	 * to position 0. It then calls updateAreas so the district wheel follows the new city.
	 */
	private void updateCities() {
		// 地区选择
		int pCurrent = mViewProvince.getCurrentItem();
		currentProvince = provinceAdapter.getCurrentRegion(pCurrent);

		RealmResults<Region> cities = Region.getRegionChildren(realm, currentProvince.getRegion_id(), 2);
		cityAdapter = new RegionWheelAdapter(this, cities);
		mViewCity.setViewAdapter(cityAdapter);
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	/**
	 * Queries the level-3 children of the city under the wheel and resets the district wheel to
	 * position 0.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		currentCity = cityAdapter.getCurrentRegion(pCurrent);

		RealmResults<Region> areas = Region.getRegionChildren(realm, currentCity.getRegion_id(), 3);
		areaAdapter = new RegionWheelAdapter(this, areas);
		mViewDistrict.setViewAdapter(areaAdapter);
		mViewDistrict.setCurrentItem(0);
	}

	/**
	 * The wheels are looked up before setUpListener and setUpData run, because both of those use
	 * them. Any exception thrown while building or showing the dialog is printed, and the picker
	 * does not appear.
	 */
	public void onClickAddress(View view) {
		try {
			// 显示选择地址框
			if (selectRegionDialog == null) {
				selectRegionDialog = new Dialog(this, R.style.MMTheme_DataSheet);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout view2 = (LinearLayout) inflater.inflate(R.layout.alert_select_region_dialog, null);
				// A minimum width far above any screen width makes the content stretch as wide as
				// the dialog window allows.
				view2.setMinimumWidth(10000);
				Button btn_cancel = (Button) view2.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						selectRegionDialog.dismiss();
					}
				});
				Button btn_confirm = (Button) view2.findViewById(R.id.btn_confirm);
				btn_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						selectRegionDialog.dismiss();
						// 确定地区选择
						int pCurrent = mViewProvince.getCurrentItem();
						region = provinceAdapter.getCurrentRegion(pCurrent).getRegion_name();
						int cCurrent = mViewCity.getCurrentItem();
						city = cityAdapter.getCurrentRegion(cCurrent).getRegion_name();
						// When the chosen city has no districts, this lookup can throw, and
						// district falls back to an empty string, so the address still saves with
						// just region and city.
						try {
							int aCurrent = mViewDistrict.getCurrentItem();
							district = areaAdapter.getCurrentRegion(aCurrent).getRegion_name();
						} catch (Exception e) {
							district = "";
						}

						addressText.setText(region + city + district);
					}
				});
				mViewProvince = (WheelView) view2.findViewById(R.id.id_province);
				mViewCity = (WheelView) view2.findViewById(R.id.id_city);
				mViewDistrict = (WheelView) view2.findViewById(R.id.id_district);
				setUpListener(); // 添加change事件
				setUpData(); // 初始化数据
				Window win = selectRegionDialog.getWindow();
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.x = 0; // 新位置X坐标
				lp.y = -1000; // 新位置Y坐标
				// Bottom gravity anchors the picker to the lower edge of the screen.
				lp.gravity = Gravity.BOTTOM;
				selectRegionDialog.onWindowAttributesChanged(lp);
				selectRegionDialog.setCanceledOnTouchOutside(true);
				selectRegionDialog.setContentView(view2);
			}
			selectRegionDialog.show();
			VdsAgent.showDialog(selectRegionDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A province change rebuilds both the city and district wheels; a city change rebuilds only
	 * the district wheel; a district change needs no cascade.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {

		}
	}

	/**
	 * Loads region data locally first. On IOException it fetches from the server, but only when
	 * the stored version differs from the app's version code. For example, a stored 41 with app
	 * version 42 triggers a fetch, and success stores 42, so later failures in the same app
	 * version skip the fetch.
	 */
	private void initRegionData() {
		try {
			Region.initRegionData(this, realm);
		} catch (IOException e) {
			int versionCode = DeviceInfoManager.getAppVersionCode(this);
			if (StorageManager.getInt(this, "last_region_version_v5") != versionCode) {
				showProgress();
				Api.getService().getRegionData()
						.compose(XApi.<List<Region>>getApiTransformer())
						.compose(XApi.<List<Region>>getScheduler())
						.compose(this.<List<Region>>bindToLifecycle())
						.subscribe(new ApiSubscriber<List<Region>>() {
							@Override
							protected void onFail(ApiException e) {
								dismissProgress();
								Utils.showToast(AddAddressActivity.this, e.getMessage());
							}
							@Override
							public void onNext(List<Region> regionVOs) {
								dismissProgress();
								Region.initRegionData(regionVOs);
								StorageManager.putInt(AddAddressActivity.this, "last_region_version_v5", versionCode);
							}
						});
			}
		}
	}


	/**
	 * The two tiles open the photo source chooser for their side. The default row flips the
	 * checkbox and isDefault together.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.rv_zm_img_view:
				showFrontDialog();
				break;
			case R.id.rv_fm_img_view:
				showTailDialog();
				break;
			case R.id.lv_default_address_check:
				if(cb_default_view.isChecked()){
					isDefault=false;
					cb_default_view. setChecked(false);
				}else{
					isDefault=true;
					cb_default_view. setChecked(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Names the file with a timestamp, for example 12345img_front.jpg. From API 24 up, the camera
	 * receives a content Uri from a MediaStore row whose DATA column holds that path; below 24 it
	 * receives a plain file Uri. Both point to the same path, which onActivityResult rebuilds from
	 * pushFrontFile.
	 */
	private void toFrontPhoto(){
		pushFrontFile = System.currentTimeMillis()+PHOTO_ZM_SUFFIX;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fileUri;
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, new File(SdcardManager.getRootFilePath(), pushFrontFile).getAbsolutePath());
			fileUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}else{
			fileUri = Uri.fromFile(new File(SdcardManager.getRootFilePath(), pushFrontFile));
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri );
		startActivityForResult(intent, REQUEST_FRONT_CAMERA);
	}

	/**
	 * Same as toFrontPhoto, but for the back side with its own suffix and request code.
	 */
	private void toTailPhoto(){
		pushTailFile = System.currentTimeMillis()+PHOTO_FM_SUFFIX;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri fileUri;
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, new File(SdcardManager.getRootFilePath(), pushTailFile).getAbsolutePath());
			fileUri=getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		}else{
			fileUri = Uri.fromFile(new File(SdcardManager.getRootFilePath(), pushTailFile));
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,fileUri);
		startActivityForResult(intent, REQUEST_TAIL_CAMERA);
	}

	/**
	 * Below API 19 it uses GET_CONTENT filtered to images; otherwise it uses PICK on external
	 * images. The result arrives with REQUEST_FRONT_GALLERY.
	 */
	private void frontPhotoList() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_FRONT_GALLERY);
	}
	/**
	 * Back-side twin of frontPhotoList, reporting with REQUEST_TAIL_GALLERY.
	 */
	private void tailPhotoList() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_TAIL_GALLERY);
	}

	/**
	 * Explains why the camera permission is needed. On confirm, it requests CAMERA and, if
	 * granted, opens the camera for the side stored in isImgOnClick; a denial shows this dialog
	 * again. The negative button does nothing.
	 */
	public void showpermissionDialog() {
		String app_name=getString(R.string.app_name);
		String mContent="使用"+app_name+",需要以下权限:\n"
				+"访问相机拍照"+"\n\n"
				+"如果app无法正常使用，请到设置->应用管理->"+app_name+"->权限中开启相应的权限";

		DialogHelper.showConfirmDialog(this,getString(R.string.dialog_tip_title), mContent, new DialogHelper.OnClickListener() {
			@Override
			public void onPositiveClick(final DialogInterface dialog, int which) {
				getRxPermissions().request(PermissionHelper.CAMERA)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean granted) throws Exception {
								if (granted) {
									if (isImgOnClick == 0) {
										toFrontPhoto();
									} else if (isImgOnClick == 1) {
										toTailPhoto();
									}
								} else {
									showpermissionDialog();
								}
							}
						});
			}

			@Override
			public void onNegativeClick(DialogInterface dialog, int which) {

			}
		});

	}
	/**
	 * Option 0 opens the gallery and option 1 the camera. The camera path first records side 0
	 * and, if the permission is not yet granted, shows the explanation dialog instead.
	 */
	private void showFrontDialog() {
		AlertDialog dialog = DialogHelper.getListDialog(this,
				"", getResources().getStringArray(R.array.select_photo_option),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						switch (which) {
							case 0:
								frontPhotoList();
								break;
							case 1:
								isImgOnClick = 0;
								PermissionHelper.checkRuntimePermission(AddAddressActivity.this, PermissionHelper.CAMERA);
								boolean isAllow = getRxPermissions().isGranted(PermissionHelper.CAMERA);
								if(!isAllow){
									showpermissionDialog();
									return;
								}
								toFrontPhoto();
								break;
						}
					}
				});
		dialog.show();
		VdsAgent.showDialog(dialog);
	}
	/**
	 * Mirrors showFrontDialog for the back side, recording side 1 before the permission check.
	 */
	private void showTailDialog() {
		AlertDialog dialog = DialogHelper.getListDialog(this,
				"", getResources().getStringArray(R.array.select_photo_option),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						switch (which) {
							case 0:
								tailPhotoList();
								break;
							case 1:
								isImgOnClick = 1;

								boolean isAllow = getRxPermissions().isGranted(PermissionHelper.CAMERA);
								if(!isAllow){
									showpermissionDialog();
									return;
								}
								toTailPhoto();
								break;
						}
					}
				});
		dialog.show();
		VdsAgent.showDialog(dialog);
	}

	/**
	 * Ignores every result other than RESULT_OK. Gallery results need non-null data. Camera
	 * results do not read the intent; they rebuild the path from the saved file name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_FRONT_GALLERY) {
				if (data != null)
					galleryPhotoPush(data, img_zm);
			}
			else if (requestCode == REQUEST_TAIL_GALLERY) {
				if (data != null)
					galleryPhotoPush(data, img_fm);
			}else if (requestCode == REQUEST_FRONT_CAMERA) {
				pushFrontFileResult = new File(SdcardManager.getRootFilePath(),
						pushFrontFile).getAbsolutePath();
				setIdCardImage(pushFrontFileResult);
			} else if (requestCode == REQUEST_TAIL_CAMERA) {
				pushTailFileResult = new File(SdcardManager.getRootFilePath(),
						pushTailFile).getAbsolutePath();
				setIdCardImage(pushTailFileResult);
			}
		}
	}

	/**
	 * Resolves the picked Uri to a file path through the MediaStore DATA column, picks the side by
	 * the target view's id, stores the path in the matching result field and displays it. The
	 * placeholder overlay is hidden even when the query returns no cursor; any exception is
	 * printed and leaves the earlier path in place.
	 */
	private void galleryPhotoPush(Intent data, ImageView img_view) {
		Uri uri = data.getData();
		try {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, projection, null, null,null);
			if (cursor != null) {
				cursor.moveToFirst();
				int colunm_index = cursor.getColumnIndexOrThrow(projection[0]);
				if (img_view.getId()==R.id.img_zm) {
					pushFrontFileResult = cursor.getString(colunm_index);
					GlideHelper.loadImage(img_view, pushFrontFileResult, R.color.white);
				}
				if (img_view.getId()==R.id.img_fm) {
					pushTailFileResult= cursor.getString(colunm_index);
					GlideHelper.loadImage(img_view, pushTailFileResult, R.color.white);
				}
				cursor.close();
			}
			if(img_view.getId()==R.id.img_zm){
				lv_idcard_front_show_view.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(lv_idcard_front_show_view, View.GONE);
			}
			if(img_view.getId()==R.id.img_fm){
				lv_idcard_tail_show_view.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(lv_idcard_tail_show_view, View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Called only for camera results, with the absolute path built in onActivityResult.
	 */
	private void setIdCardImage(String file) {
		// Works only for paths built with the camera suffixes. Gallery paths are displayed by
		// galleryPhotoPush instead.
		if (file.contains(PHOTO_ZM_SUFFIX)) {
			GlideHelper.loadImage(img_zm, file, R.color.white);
			lv_idcard_front_show_view.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(lv_idcard_front_show_view, View.GONE);
		} else if (file.contains(PHOTO_FM_SUFFIX)) {
			GlideHelper.loadImage(img_fm, file, R.color.white);
			lv_idcard_tail_show_view.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(lv_idcard_tail_show_view, View.GONE);
		}
	}
}
