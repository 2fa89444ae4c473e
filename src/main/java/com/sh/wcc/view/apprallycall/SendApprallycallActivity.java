/*
 * Lets the user write a short text of up to 1000 characters, attach up to 8 pictures and post both
 * as one multipart request. onCreate pre-fills the box from a URL-encoded extra, installs the
 * length guard and binds the picture grid. The grid's add button opens SelectPictureActivity, and
 * onActivityResult merges the returned paths into allSelectedPicture. The toolbar's right button
 * checks the text and sizes parts. With pictures, compress fills parts on a worker thread and then
 * posts message 1 to handler, which calls doSend on the main thread. Without pictures, doSend runs
 * at once with an empty array.
 */
package com.sh.wcc.view.apprallycall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.apprallycall.ApprallycallData;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.ImageActivity;
import com.sh.wcc.view.adapter.ImageGridAdapter;
import com.sh.wcc.view.buyer.SelectPictureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 发布感言（文字和图片）
 */

public class SendApprallycallActivity extends BaseActivity {

	/**
	 * Read from the intent only at send time and sent as the broadcast_id form field.
	 */
	public static final String PARAM_ID = "param_id";
	/**
	 * Optional; when it is empty, the invitation_id part passed to the service is null.
	 */
	public static final String PARAM_SHOW_ID = "param_show_id";
	public static final String PARAM_DESCRIPTION = "param_description";// 预填到输入框的内容（URL编码）
	/**
	 * onActivityResult checks only the result code, not this request code.
	 */
	private static final int REQUEST_PICK = 0;

	private GridView gridView;
	private ImageGridAdapter gridAdapter;
	/**
	 * The same list instance is handed to the grid adapter, so changing it and then resetting the
	 * adapter redraws the grid; its order also gives the index of each entry in parts.
	 */
	private ArrayList<String> allSelectedPicture;
	private ArrayList<String> selectedPicture = new ArrayList<>();
	private EditText mEdit;
	/**
	 * One part per picture, in the same order as allSelectedPicture; allocated in
	 * onRightButtonClicked, filled by the compress thread and read by handler.
	 */
	MultipartBody.Part[] parts;
	private String description;

	private int maxLen = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_apprallycall);
		initToolBar("Let’s W", "发布");
		// URL-encoded text used to pre-fill the input.
		description = getIntent().getStringExtra(PARAM_DESCRIPTION);

		gridView = findViewById(R.id.grid_view);
		mEdit = findViewById(R.id.edit);
		// Any failure while decoding is swallowed and leaves the input empty.
		try {
			if (!TextUtils.isEmpty(description)) {
				String decode = URLDecoder.decode(description, "utf-8");
				mEdit.setText(decode);
				// Puts the cursor after the pre-filled text.
				mEdit.setSelection(decode.length());
			}
		} catch (Exception e) {
		}

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = mEdit.getText();
				int len = editable.length();

				// Pasting until the text is 1005 characters cuts it back to the first 1000;
				// setText fires this callback again with length 1000, which fails the check, so it
				// does not loop.
				if (len > maxLen) {
					mEdit.setText(editable.toString().substring(0, maxLen));
					String content = "字数太多了,不能超过" + maxLen + "个字哦";
					showDialog(content, getString(R.string.cancel),
							"确认");

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		allSelectedPicture = new ArrayList<>();
		initAdapter();
	}

	@Override
	protected void onRightButtonClicked() {
		super.onRightButtonClicked();
		closeKeyBoard();
		// 检查数据
		if (TextUtils.isEmpty(mEdit.getText().toString())) {
			Utils.showToast(this, "写几句感言吧");
			return;
		}

		// The length matches the picture count, so with no pictures a zero-length array is sent.
		parts = new MultipartBody.Part[allSelectedPicture.size()];

		// 有图片则先压缩再上传
		if (allSelectedPicture.size() > 0) {
			compress();
		} else {
			// 否则直接提交
			doSend(parts);
		}
	}

	private void initAdapter() {
		// 8 is the picture limit, the same value passed to the picker as intent_max_num.
		gridAdapter = new ImageGridAdapter(this, allSelectedPicture, 8);
		gridAdapter
				.setOnImageClickListener(new ImageGridAdapter.OnImageClickListener() {
					@Override
					public void onClickAdd() {
						Intent intent = new Intent(SendApprallycallActivity.this,
								SelectPictureActivity.class);
						intent.putExtra("intent_max_num", 8);
						Bundle bundle = new Bundle();
						// Passes the current selection so the picker can start from it.
						bundle.putStringArrayList("allSelectedPicture",
								SendApprallycallActivity.this.allSelectedPicture);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_PICK);
					}

					@Override
					public void showImage(int position) {
						ImageModel model = new ImageModel();
						// The viewer opens at the tapped picture, with every attached picture
						// available.
						model.idx = position;
						for (int i = 0; i < allSelectedPicture.size(); i++) {
							ImageItem imageItem = new ImageItem();
							imageItem.url = allSelectedPicture.get(i)
									.toString();
							model.images.add(imageItem);
						}
						Intent intent = new Intent(SendApprallycallActivity.this,
								ImageActivity.class);
						intent.putExtra("PARAM_IMAGES", model);
						startActivity(intent);
					}

					@Override
					public void onClickDeleteItem(int position) {
						allSelectedPicture.remove(position);
						// Resetting the adapter makes the grid redraw from the list it shares.
						gridView.setAdapter(gridAdapter);
					}
				});
		gridView.setAdapter(gridAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the selection unchanged.
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			ArrayList<String> returnPicture = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			if (returnPicture != null) {
				if (returnPicture.size() > 0) {
					for (String pic : returnPicture) {
						// Paths already attached are skipped; with [a, b] attached and [b, c]
						// returned, the list becomes [a, b, c].
						if (!allSelectedPicture.contains(pic)) {
							allSelectedPicture.add(pic);
							gridView.setAdapter(gridAdapter);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on the main thread and carries the compress worker's result back to the UI.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// If the activity is finishing, pending messages are dropped and nothing is sent.
			if (isFinishing()) {
				this.removeCallbacksAndMessages(null);
				return;
			}

			if (msg.what == 1) {
				dismissProgress();
				doSend(parts);
			}
		}
	};

	/**
	 * Decoding and re-encoding bitmaps runs off the main thread; the progress shown here is
	 * dismissed by handler.
	 */
	private void compress() {
		showProgress();
		new Thread() {
			public void run() {

				for (int i = 0; i < allSelectedPicture.size(); i++) {
					String path = allSelectedPicture.get(i);
					File f = new File(path);
					String fileName = f.getName();
					// Asks PictureUtil for a reduced bitmap with 750 and 1500 as bounds, then
					// re-encodes it as JPEG at quality 90 in memory, so no temporary file is
					// written.
					Bitmap bit = PictureUtil
							.getSmallBitmap(path, 750, 1500, "");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
					byte[] buffer = out.toByteArray();// 内存中压缩到图片字节数组
					RequestBody requestBody = RequestBody.create(
							MediaType.parse("multipart/form-data"), buffer);

					// 这里的partName是image加序号
					parts[i] = MultipartBody.Part.createFormData("image" + i,
							fileName, requestBody);
				}
				// Sent only after every part is filled; handler then hides the progress and calls
				// doSend.
				handler.sendEmptyMessage(1);
			};
		}.start();
	}

	private void doSend(MultipartBody.Part[] parts) {
		showProgress();
		String desc = mEdit.getText().toString();
		try {
			// URLEncoder turns spaces into '+', which are replaced with %20, so "hi there" is sent
			// as "hi%20there"; this matches the URLDecoder used for pre-filled text.
			desc = URLEncoder.encode(desc, "utf-8");
			desc = desc.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String showInvitationId = getIntent().getStringExtra(PARAM_SHOW_ID);
		RequestBody invitation_id = null;
		if (!TextUtils.isEmpty(showInvitationId)) {
			invitation_id = RequestBody.create(
					MediaType.parse("multipart/form-data"), showInvitationId);
		}
		RequestBody appName = RequestBody.create(
				MediaType.parse("multipart/form-data"),
				getString(R.string.app_name));// 平台名称
		RequestBody body = RequestBody.create(
				MediaType.parse("multipart/form-data"), desc);// 描述
		RequestBody broadcast_id = RequestBody.create(
				MediaType.parse("multipart/form-data"),
				getIntent().getStringExtra(PARAM_ID));

		// The request is bound to the activity lifecycle, so its callbacks stop once that binding
		// ends.
		Api.getWccService().sendApprallycall(broadcast_id, invitation_id, appName, body, parts)
		.compose(XApi.<ApprallycallData>getApiTransformer())
		.compose(XApi.<ApprallycallData>getScheduler())
		.compose(this.<ApprallycallData>bindToLifecycle())
		.subscribe(new ApiSubscriber<ApprallycallData>() {
			@Override
			protected void onFail(ApiException error) {
				dismissProgress();
				Utils.showToast(SendApprallycallActivity.this, error.getMessage());
			}

			@Override
			public void onNext(ApprallycallData data) {
				dismissProgress();
				Intent intent = new Intent();
				intent.putExtra("data", data);
				// The caller receives the server response under the "data" extra.
				setResult(RESULT_OK,intent);
				finish();

			}

		});
	}

	/**
	 * Both buttons have empty handlers, so the dialog only informs the user.
	 */
	private void showDialog(String content, String leftBtnText,
			String rightBtnText) {
		DialogHelper.showsenBuyserDialog(this, content, leftBtnText,
				rightBtnText, new DialogHelper.OnClickListener() {
					@Override
					public void onPositiveClick(DialogInterface dialog,
                        int which) {

					}

					@Override
					public void onNegativeClick(DialogInterface dialog,
                        int which) {

					}
				});
	}
}
