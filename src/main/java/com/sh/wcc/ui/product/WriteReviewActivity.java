/*
 * Lets the user write or edit a review or a comment, as chosen by the PARAM_MODE extra: 1000 and
 * 1001 carry the titles for writing and editing a review and show an image grid, while 1002 and
 * 1003 do the same for a comment without images. Edit modes first load the existing review or
 * comment through ApiClient. Images come from the camera or the gallery, are compressed into the
 * image directory and listed before an add placeholder that is dropped when the list is full.
 * initViews checks the text and sends a create or update request whose result goes to a callback
 * built with this activity.
 */
package com.sh.wcc.ui.product;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sh.wcc.R;
import com.sh.wcc.adapter.ReviewImageAdapter;
import com.sh.wcc.model.ReviewImageItem;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.product.review.ReviewCommentItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.util.DialogUtil;
import com.sh.wcc.util.ImageUtils;
import com.sh.wcc.util.StorageUtils;
import com.sh.wcc.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

public class WriteReviewActivity extends BaseActivity {

    private LinearLayout gridViewLayout;

    private GridView gridView;

    EditText reviewInput;

    /**
     * Ordered list shown by the grid: attached images first, with addImagePlaceholder last until
     * the limit is reached.
     */
    List<ReviewImageItem> imageItems;
    ReviewImageAdapter imageAdapter;
    /**
     * Created in onCreate as ReviewImageItem(0) and kept at the end, so new images are inserted
     * before it.
     */
    ReviewImageItem addImagePlaceholder;
    private File cameraPhotoFile;
    /**
     * Set by takePhoto or pickPhoto and read again in onActivityResult to rebuild the destination
     * file, so each request must be followed by its own result.
     */
    private String photoFileName;

    /**
     * Required parameters.
     */
    private int mode, productId, reviewId, commentId;

    /**
     * Starts empty in onCreate and is passed only to updateReview.
     */
    List<Integer> attachmentIds;

    /**
     * Add an image picked from the gallery.
     */
    private void copyImageFromUri(Uri sourceUri, String destFilePath) {
        // A null cursor leads to the else branch, which treats the URI's path as a plain file
        // path.
        Cursor cursor = getContentResolver().query(sourceUri, null, null, null, null);
        // move to first to prevent row -1 exception
        if (cursor != null) {
            String str = null;
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // An empty cursor or a missing DATA column leaves str null, which leads to the error
            // toast below.
            if (cursor.moveToFirst() && columnIndex >= 0) {
                str = cursor.getString(columnIndex);
            }
            // The cursor is closed before the path is used, so only the string is kept.
            cursor.close();

            // Both null and the literal text "null" count as no path found.
            if ((str == null) || (str.equals("null"))) {
                Toast toast = Toast.makeText(this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                addImage(str, destFilePath);
            }
        } else {
            File file = new File(sourceUri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, getString(R.string.toast_find_image_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                addImage(file.getAbsolutePath(), destFilePath);
            }
        }
    }

    /**
     * Add a new image item.
     */
    private void addImage(String sourceFilePath, String destFilePath) {

        // The compressed copy at destFilePath is what gets listed and uploaded; for a camera photo
        // the source and destination are the same file, so that file is overwritten.
        ImageUtils.compressImage(sourceFilePath, 1000, 1000, destFilePath, 80);
        // Inserting at size() - 1 keeps the placeholder last: [P] becomes [a, P], then [a, b, P].
        // This needs the placeholder present, because an empty list would give index -1.
        imageItems.add(imageItems.size() - 1, new ReviewImageItem(new File(destFilePath)));
        // hide the add button once five images are attached
        if (imageItems.size() == 6) {
            imageItems.remove(addImagePlaceholder);
        }
        imageAdapter.notifyDataSetChanged();
    }

    final void takePhoto() {
        // A timestamped name gives each capture its own file, and request code 1 is matched in
        // onActivityResult.
        photoFileName = System.currentTimeMillis() + "_review_image.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageUtils.getImageDirectory(), photoFileName)));
        startActivityForResult(intent, 1);
    }

    final void pickPhoto() {
        // The name is chosen now for the file that the gallery result will be compressed into;
        // request code 2 is matched in onActivityResult.
        photoFileName = System.currentTimeMillis() + "_review_image.jpg";
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Both loaders show the loading state before calling ApiClient; onCreate starts them only in
     * the edit modes.
     */
    final void loadReview() {
        showLoading();
        ApiClient.getInstance().getReview(productId, reviewId, new ReviewLoadCallback(this));
    }

    final void loadComment() {
        showLoading();
        ApiClient.getInstance().getReviewComment(reviewId, commentId, new CommentLoadCallback(this));
    }

    @Override
    protected void initViews() {
        // Both branches reject empty text with a toast and send nothing; text of only spaces is
        // not empty here, because isEmpty checks the length alone.
        String message = reviewInput.getText().toString();
        if (mode == 1001
                || mode == 1000) {

            if (message.isEmpty()) {
                ToastUtils.showToast(this, R.string.blank_message);
            } else {
                /**
                 * Prepare data to request API.
                 */
                Map<String, TypedFile> images = new HashMap<>();
                // Items with no imageFile are skipped; the map is keyed by file name, so of two
                // files with the same name only the last is kept.
                for (ReviewImageItem item : imageItems) {
                    if (item.imageFile != null) {
                        TypedFile typedFile = new TypedFile("image/*", item.imageFile);
                        images.put(typedFile.fileName(), typedFile);
                    }
                }

                showProgressDialog();

                // Editing sends the review id and attachmentIds along with the new text and
                // images, while writing sends only the product id, text and images.
                if (mode == 1001) {
                    ApiClient.getInstance().updateReview(reviewId, productId, message, attachmentIds,
                            images, new UpdateReviewCallback(this));
                } else {
                    ApiClient.getInstance().createReview(productId, message,
                            images, new CreateReviewCallback(this));
                }
            }
        } else {
            if (message.isEmpty()) {
                ToastUtils.showToast(this, R.string.blank_message);
            } else {
                showProgressDialog();

                /**
                 * Comment on review.
                 */
                if (mode == 1003) {
                    ReviewCommentItem reviewCommentItem = new ReviewCommentItem();
                    reviewCommentItem.comment = message;
                    ApiClient.getInstance().updateReviewComment(reviewId, commentId, reviewCommentItem, new EditCommentCallback(this));
                } else {
                    ReviewCommentItem reviewCommentItem = new ReviewCommentItem();
                    reviewCommentItem.comment = message;
                    ApiClient.getInstance().createReviewComment(reviewId, reviewCommentItem, new WriteCommentCallback(this));
                }
            }
        }
    }

    public void showPhotoSourceDialog() {
        // Subtracts one from the adapter count before comparing with five: a count of 3 gives 2
        // and the dialog opens, while a count of 6 gives 5 and nothing happens.
        if (imageAdapter.getCount() - 1 < 5) {
            DialogUtil.createListDialog(this,
                    "",
                    getResources().getStringArray(R.array.select_photo_option),
                    new PhotoSourceDialogListener(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and a gallery result with no data adds nothing.
        if (resultCode == RESULT_OK) {
            Uri imageUri;
            switch (requestCode) {
                // handle result from image camera
                case 1:
                    // The file is rebuilt from photoFileName because the camera was asked to write
                    // to the EXTRA_OUTPUT location set in takePhoto.
                    cameraPhotoFile = new File(StorageUtils.getImageDirectory(), photoFileName);
                    addImage(cameraPhotoFile.getAbsolutePath(),
                            cameraPhotoFile.getAbsolutePath());
                    break;
                // handle request from gallery
                case 2:
                    if (data != null) {
                        imageUri = data.getData();
                        cameraPhotoFile = new File(StorageUtils.getImageDirectory(), photoFileName);
                        // The picked image is compressed into a new file in the image directory,
                        // not back into its original location.
                        copyImageFromUri(imageUri, cameraPhotoFile.getAbsolutePath());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);

        gridViewLayout = (LinearLayout) findViewById(R.id.grid_view_layout);

        gridView = (GridView) findViewById(R.id.grid_view);

        reviewInput = (EditText) findViewById(R.id.review);

        /**
         * Init data to store image item object.
         */
        imageItems = new ArrayList<>();
        addImagePlaceholder = new ReviewImageItem(0);
        imageItems.add(addImagePlaceholder);

        attachmentIds = new ArrayList<>();

        /**
         * Get intent parameters.
         */
        mode = getIntent().getIntExtra("PARAM_MODE",
                1000);

        // The ids default to 0 when missing and are passed to the API as given.
        productId = getIntent().getIntExtra("PARAM_PRODUCT_ID", 0);
        reviewId = getIntent().getIntExtra("PARAM_REVIEW_ID", 0);
        commentId = getIntent().getIntExtra("PARAM_COMMENT_ID", 0);

        // Edit modes start loading the current text now; a mode outside 1000 to 1003 gets no
        // title.
        if (mode == 1001) {
            loadReview();
            setTitleBar(getString(R.string.title_edit_review), R.drawable.btn_main_post);
        } else if (mode == 1000) {
            setTitleBar(getString(R.string.title_write_review), R.drawable.btn_main_post);
        } else if (mode == 1003) {
            loadComment();
            setTitleBar(getString(R.string.title_edit_comment), R.drawable.btn_main_post);
        } else if (mode == 1002) {
            setTitleBar(getString(R.string.title_write_comment), R.drawable.btn_main_post);
        }

        // Only the review modes build the adapter, so in comment modes imageAdapter stays null and
        // the grid is hidden.
        if (mode == 1001
                || mode == 1000) {

            imageAdapter = new ReviewImageAdapter(this, imageItems);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new ImageItemClickListener(this));
        } else {
            gridViewLayout.setVisibility(View.GONE);
        }
    }
}
