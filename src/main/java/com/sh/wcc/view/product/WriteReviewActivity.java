/*
 * Lets a user post either a product review with up to five attached photos or a text comment on an
 * existing review. onCreate reads the mode and ids from the launching Intent and shows the photo
 * grid only in review mode; the grid always ends with an add tile while there is room for more
 * photos. Camera or album results come back through onActivityResult, are resized into a file
 * named by photoFileName, and are inserted before that tile. The toolbar's right button checks and
 * URL-encodes the text, sends it with the photos or as a comment object, and returns the raw
 * response body to the caller through setResult before finishing.
 */
package com.sh.wcc.view.product;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.PermissionHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.SdcardManager;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.ReviewImageItem;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.ReviewImageAdapter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteReviewActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell a camera capture from an album pick.
     */
    private static final int REQUEST_PHOTO_CAMERA = 1;
    private static final int REQUEST_PHOTO_GALLERY = 2;
    private static final String PHOTO_FILE_SUFFIX = "_review_image.jpg";
    private static final int MAX_IMAGE_WIDTH = 1000;
    private static final int MAX_IMAGE_HEIGHT = 1000;
    /**
     * Upper bound on attached photos; sendPicture drops the add tile once the list holds this many
     * photos plus the tile.
     */
    private static final int MAX_IMAGE_COUNT = 5;

    /**
     * Intent extra keys and mode values read in onCreate; MODE_CREATE_REVIEW is the default when
     * PARAM_MODE is absent.
     */
    public static final String PARAM_MODE = "PARAM_MODE";
    public static final int MODE_CREATE_REVIEW = 1000;
    public static final int MODE_CREATE_COMMENT = 1002;
    public static final int MODE_BUYER_COMMENT = 1005;
    public static final String PARAM_PRODUCT_ID = "PARAM_PRODUCT_ID";
    public static final String PARAM_REVIEW_ID = "PARAM_REVIEW_ID";
    public static final String PARAM_COMMENT_ID = "PARAM_COMMENT_ID";
    public static final String PARAM_BUYER_ID = "PARAM_BUYER_ID";


    public static final String PARAM_REVIEW_ITEM = "PARAM_REVIEW_ITEM";
    public static final String PARAM_REVIEW_COMMENT_ITEM = "PARAM_REVIEW_COMMENT_ITEM";

    /**
     * Also used as Intent extra keys; their string values are copied into the comment object in
     * the comment branch.
     */
    public static final String parent_id = "parent_id";
    public static final String parent_customer_id = "parent_customer_id";

    public static final String PARAM_COMFIRM_DELIVERED = "PARAM_COMFIRM_DELIVERED";

    private GridView mList;
    private ReviewImageAdapter mAdpater;
    private LinearLayout mListLayout;

    private EditText mEtReview;

    private List<ReviewImageItem> mImageItems;
    private ReviewImageItem mAddReviewItem;

    /**
     * Ids of photo items the user deleted from the grid, collected by the delete confirmation
     * handler.
     */
    private List<Integer> mImageIdsToRemove; //待删除的image id


    private int mProductId;
    private int mReviewId;
    private int mCommentId;
    private int userShow;
    private int mMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);


        mListLayout = (LinearLayout) findViewById(R.id.grid_view_layout);
        mList = (GridView) findViewById(R.id.grid_view);
        mEtReview = (EditText) findViewById(R.id.review);
        mEtReview.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtReview.getText();
                int len = editable.length();
                // When the text grows past 1000 characters it is cut back to the first 1000 and a
                // warning dialog is shown. The setText call fires this watcher again, but the
                // length is then exactly 1000, so the check fails and there is no loop; e.g.
                // pasting 1200 characters leaves 1000.
                if (len > 1000) {
                    String str = editable.toString();
                    String newStr = str.substring(0, 1000);
                    mEtReview.setText(newStr);
                    showDialog("字数太多了,不能超过1000个字哦", getString(R.string.cancel), "确认");
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard so the warning dialog is not covered.
                    mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mImageItems = new ArrayList<>();
        // Type 0 marks the add tile; the grid click handler opens the photo picker for it and
        // offers deletion for every other item. It starts as the only list entry.
        mAddReviewItem = new ReviewImageItem(0);
        mImageItems.add(mAddReviewItem);

        mImageIdsToRemove = new ArrayList<>();

        // Restores the pending photo file name so a camera or album result arriving after the
        // activity was recreated still finds its file.
        if (savedInstanceState != null) {
            photoFileName = savedInstanceState.getString(STATE_PHOTO_FILE_NAME);
        }

        mMode = getIntent().getIntExtra(PARAM_MODE, MODE_CREATE_REVIEW);
        mProductId = getIntent().getIntExtra(PARAM_PRODUCT_ID, 0);
        mReviewId = getIntent().getIntExtra(PARAM_REVIEW_ID, 0);
        mCommentId = getIntent().getIntExtra(PARAM_COMMENT_ID, 0);
        userShow = getIntent().getIntExtra(PARAM_BUYER_ID, 0);
        // MODE_BUYER_COMMENT reuses the review title but, below, is handled as a comment: no photo
        // grid and the comment request on send.
        if (mMode == MODE_CREATE_REVIEW) {
            //写评价
            initToolBar(getString(R.string.title_write_review), "发布");

        } else if (mMode == MODE_CREATE_COMMENT) {
            //写评论
            initToolBar(getString(R.string.title_write_comment), "发布");

        } else if (mMode == MODE_BUYER_COMMENT) {
            initToolBar(getString(R.string.title_write_review), "发布");
        }


        // Only review mode creates the adapter and click listener; in every other mode the grid
        // layout is hidden and the adapter stays null.
        if (mMode == MODE_CREATE_REVIEW) {
            //写评价
            mAdpater = new ReviewImageAdapter(this, mImageItems);
            mList.setAdapter(mAdpater);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    ReviewImageItem item = mAdpater.getItem(position);

                    if (item.type == 0) {
                        clickAddImage();
                    } else {
                        //弹出确认删除对话框
                        DialogHelper.showConfirmDialog(WriteReviewActivity.this, getString(R.string.dialog_tip_title), getString(R.string.cofirm_remove_msg), new DialogHelper.OnClickListener() {

                            @Override
                            public void onPositiveClick(DialogInterface dialog, int which) {
                                // Uses the list index captured when the item was clicked, so it
                                // assumes the list has not changed while the dialog was open.
                                ReviewImageItem imageItem = mImageItems.get(position);
                                mImageIdsToRemove.add(imageItem.id);

                                mImageItems.remove(position);
                                // Deleting a photo frees a slot, so the add tile is put back at
                                // the end if sendPicture had removed it at the five-photo limit.
                                if (!mImageItems.contains(mAddReviewItem)) {
                                    mImageItems.add(mAddReviewItem);
                                }
                                mAdpater.notifyDataSetChanged();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }
            });

        } else {
            mListLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mListLayout, View.GONE);
        }

    }


    @Override
    protected void onRightButtonClicked() {
        // The text is rejected both when it is empty and when it is only whitespace; either case
        // shows the same toast and sends nothing.
        String review = mEtReview.getText().toString();
        if (review.isEmpty()) {
            Utils.showToast(this, R.string.blank_message);
            return;
        }
        if (review.trim().isEmpty()) {
            Utils.showToast(this, R.string.blank_message);
            return;
        }
        try {
            // URLEncoder turns spaces into '+', so they are rewritten to %20 afterwards; e.g.
            // "good fit" becomes "good+fit" and then "good%20fit". If encoding throws, the
            // unencoded text is sent.
            review = URLEncoder.encode(review, "utf-8");
            review = review.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (mMode == MODE_CREATE_REVIEW) {
            //写评价
            MultipartBody.Part[] files = new MultipartBody.Part[mImageItems.size()];
            // The part array has one slot per list entry, including the add tile. Only items with
            // a file get a part named "image" plus their index, so with three photos and the tile
            // the parts are image0 to image2 and slot 3 stays null.
            for (int i = 0; i < mImageItems.size(); i++) {
                ReviewImageItem item = mImageItems.get(i);
                if (item.file != null) {
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), item.file);

                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("image" + i, item.file.getName(), requestFile);
                    files[i] = filePart;
                }
            }
            showProgress();

            // Passed to the review upload together with the product id, read from the Intent at
            // send time rather than in onCreate.
            boolean confirmDelivered = getIntent().getBooleanExtra(PARAM_COMFIRM_DELIVERED, false);

            RequestBody content = RequestBody.create(MediaType.parse("multipart/form-data"), review);
            Api.getService().createProductReview(mProductId, content, confirmDelivered, files)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException error) {
                            dismissProgress();
                            Utils.showToast(WriteReviewActivity.this, error.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            dismissProgress();
                            Utils.showToast(WriteReviewActivity.this, R.string.success_review_uploaded);
                            // The body string stays null if reading it fails; the caller still
                            // gets RESULT_OK with a null PARAM_REVIEW_ITEM.
                            String bodyStr = null;
                            try {
                                bodyStr = responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Intent data = new Intent();
                            data.putExtra(PARAM_REVIEW_ITEM, bodyStr);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
        } else {
            //写评论
            showProgress();

            // Every mode other than review mode builds this object; user_show carries the
            // PARAM_BUYER_ID extra, 0 when absent.
            ReviewCommentItem item = new ReviewCommentItem();
            item.comment = review;
            item.parent_id = getIntent().getStringExtra(parent_id);
            item.parent_customer_id = getIntent().getStringExtra(parent_customer_id);
            item.user_show = userShow;

            // Unlike the review upload, this request is bound to the activity lifecycle.
            Api.getPapiService()
                    .createReviewComment(mReviewId, item)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindToLifecycle())
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException error) {
                            dismissProgress();
                            Utils.showToast(WriteReviewActivity.this, error.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            dismissProgress();
                            String bodyStr = null;
                            try {
                                bodyStr = responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                // A null body becomes an empty string, which makes JSONObject
                                // throw; the catch below then skips the toast, but the activity
                                // still sets the result and finishes.
                                JSONObject jsonObject = new JSONObject(bodyStr == null ? "" : bodyStr);
                                // getString throws when the response has no "points" key, which
                                // also lands in the catch; a non-empty value is shown as the
                                // points earned, otherwise the generic success toast.
                                String points = jsonObject.getString("points");
                                if (!TextUtils.isEmpty(points)) {
                                    Utils.showToast(WriteReviewActivity.this, "您已获得" + points + "积分");
                                } else {
                                    Utils.showToast(WriteReviewActivity.this, R.string.success_comment_uploaded);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent data = new Intent();
                            data.putExtra(PARAM_REVIEW_COMMENT_ITEM, bodyStr);
                            setResult(RESULT_OK, data);
                            finish();

                        }
                    });
        }

    }


    /**
     * Reached only from the review-mode grid, where mAdpater exists. It returns without a dialog
     * once the adapter count minus one, which discounts the add tile, reaches MAX_IMAGE_COUNT.
     */
    public void clickAddImage() {
        //添加图片
        if (mAdpater.getCount() - 1 >= MAX_IMAGE_COUNT) {
            return;
        }

        // Option 0 opens the album. Option 1 opens the camera only if camera permission is already
        // granted, otherwise it shows the explanation dialog, which can request it.
        AlertDialog photoSelectDialog = DialogHelper.getListDialog(this, "", getResources().getStringArray(R.array.select_photo_option), new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                switch (which) {
                    case 0: //相册
                        toAlbum();
                        break;

                    case 1:
                        if (!getRxPermissions().isGranted(PermissionHelper.CAMERA)) {
                            showpermissionDialog();
                            return;
                        }
                        //照相
                        toTakePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        photoSelectDialog.show();
        VdsAgent.showDialog(photoSelectDialog);
    }


    /**
     * Explains why camera access is needed. Confirming requests the permission; a grant opens the
     * camera and a denial shows this dialog again, so the loop ends only on a grant or when the
     * user cancels.
     */
    public void showpermissionDialog() {
        String appName = getString(R.string.app_name);
        String tipCamera = "使用" + appName + ",需要以下权限:\n访问相机拍照" +
                "\n\n如果app无法正常使用，请到设置->应用管理->" + appName + "->权限中开启相应的权限";

        DialogHelper.showConfirmDialog(WriteReviewActivity.this, getString(R.string.dialog_tip_title), tipCamera, new DialogHelper.OnClickListener() {

            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {
                getRxPermissions().request(PermissionHelper.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isGranted) throws Exception {
                                if (isGranted) {
                                    toTakePhoto();
                                } else {
                                    //再次弹出对话框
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
     * photoFileName is set before launching the camera or gallery and read back in
     * onActivityResult to locate or create the output file. photoFileName is also kept in the
     * saved instance state so it survives recreation of this activity.
     */
    private File tempFile;
    /**
     * The name is a timestamp plus PHOTO_FILE_SUFFIX, placed under SdcardManager's root path, and
     * is the output location for both capture and album copies.
     */
    private String photoFileName;
    private static final String STATE_PHOTO_FILE_NAME = "STATE_PHOTO_FILE_NAME";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate; without it a recreated activity would have a null
        // name when the result arrives.
        outState.putString(STATE_PHOTO_FILE_NAME, photoFileName);
    }

    private void toTakePhoto() {
        photoFileName = System.currentTimeMillis() + PHOTO_FILE_SUFFIX;
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From API 24 a file Uri cannot be handed to the camera, so a MediaStore row pointing at
        // the target path is inserted and its content Uri is passed instead. Older versions pass
        // the file Uri directly. Either way the photo is expected at root path plus photoFileName.
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0起不能直接传文件Uri，改为通过MediaStore插入获取
            ContentValues contentValues = new ContentValues(1);
            String tmpFilePath = new File(SdcardManager.getRootFilePath(), photoFileName).getAbsolutePath();
            contentValues.put(MediaStore.Images.Media.DATA, tmpFilePath);
            Uri tmpUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SdcardManager.getRootFilePath(), photoFileName)));
        }

        startActivityForResult(camera, REQUEST_PHOTO_CAMERA);
    }

    private void toAlbum() {
        // A fresh name is chosen even for album picks because the picked image is resized into a
        // new file under this name.
        photoFileName = System.currentTimeMillis() + PHOTO_FILE_SUFFIX;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled capture or pick adds nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PHOTO_CAMERA:
                        // The captured file is both source and destination, so it is resized in
                        // place.
                        tempFile = new File(SdcardManager.getRootFilePath(), photoFileName);
                        sendPicture(tempFile.getAbsolutePath(), tempFile.getAbsolutePath());
                        break;

                    case REQUEST_PHOTO_GALLERY:
                        if (data != null)
                        {
                            Uri selectedImage = data.getData();
                            // The picked image keeps its own path as source; the resized copy goes
                            // to the new photoFileName file.
                            tempFile = new File(SdcardManager.getRootFilePath(), photoFileName);
                            sendPicByUri(selectedImage, tempFile.getAbsolutePath());
                        }
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    private void sendPicByUri(Uri selectedImage, String dstFilePath) {
        String path = null;
        // A content Uri is resolved to a file path through the MediaStore DATA column; a null
        // cursor means the Uri is not a content Uri and its path is treated as a file path.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            // Both a missing column value and the literal text "null" count as failure; a centred
            // toast is shown and nothing is added.
            if (path == null || path.equals("null")) {
                Toast toast = Toast.makeText(WriteReviewActivity.this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
                return;
            }
            sendPicture(path, dstFilePath);
        } else //从文件选择,Uri不是content://
        {
            // The Uri path is used as a file system path and must exist, otherwise the same error
            // toast is shown.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(WriteReviewActivity.this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                VdsAgent.showToast(toast);
                return;
            }
            sendPicture(file.getAbsolutePath(), dstFilePath);
        }
    }

    private void sendPicture(String imagePath, String dstFilePath) {
        // Writes a copy of the source image limited to MAX_IMAGE_WIDTH by MAX_IMAGE_HEIGHT to
        // dstFilePath; the list item then points at that copy.
        PictureUtil.saveOptimizationImage(imagePath, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT, dstFilePath, 80);

        // Inserts before the last entry, which is the add tile while the list has room; e.g. [A,
        // B, tile] becomes [A, B, C, tile].
        mImageItems.add(mImageItems.size() - 1, new ReviewImageItem(new File(dstFilePath)));
        // Size 6 means five photos plus the tile, so the tile is removed and no further photo can
        // be added until one is deleted.
        if (mImageItems.size() == MAX_IMAGE_COUNT + 1) {
            mImageItems.remove(mAddReviewItem);
        }
        mAdpater.notifyDataSetChanged();
    }

    /**
     * Both buttons have empty handlers, so the dialog only shows the message and closes.
     */
    private void showDialog(String title, String leftStr, String rightStr) {
        DialogHelper.showsenBuyserDialog(this, title, leftStr, rightStr, new DialogHelper.OnClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, int which) {

            }

            @Override
            public void onNegativeClick(DialogInterface dialog, int which) {

            }
        });
    }


}
