/*
 * Lets a buyer review an ordered item. It loads the review rules for the order item id passed in
 * the intent, then builds the page inside lvCenterView block by block: tips, product card, star
 * rating with fit-experience choices, text box and image grid. Listeners in each block update four
 * point counters (star, fit, text and images), and updateTitle sums them into the toolbar title
 * against the response's maximum. Submitting checks the choices, compresses each picked image into
 * a multipart part on a worker thread, returns to the main thread through a Handler, and posts the
 * review; a dialog then closes the screen. Most builders read the loaded response, so they run
 * only after the detail request succeeds.
 */
package com.sh.wcc.view.buyer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.ImageItem;
import com.sh.wcc.model.ImageModel;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.buyer.SendBuyerResponse;
import com.sh.wcc.rest.model.review.AssessmentCenterDetailResponse;
import com.sh.wcc.rest.model.review.AssessmentCenterItem;
import com.sh.wcc.rest.model.review.FitItem;
import com.sh.wcc.rest.model.review.PointItem;
import com.sh.wcc.rest.model.review.StartItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.ImageActivity;
import com.sh.wcc.view.adapter.ImageGridAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.RatingBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageSwitcherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the picture picker; onActivityResult handles any OK result with pictures
     * and does not compare it.
     */
    public static final int REQUEST_PICK = 0;
    private GridView gridView;
    private ImageGridAdapter gridAdapter;
    /**
     * Holds only the list returned by the latest picker result; allSelectedPicture is the
     * accumulated, de-duplicated selection that the grid, the preview and the upload use.
     */
    private ArrayList<String> selectedPicture = new ArrayList<>();
    private ArrayList<String> allSelectedPicture;
    Button btn_add_tj;
    private int maxLen = 500;
    private LinearLayout lvCenterView;
    private AssessmentCenterDetailResponse response;
    private RelativeLayout rvTipsView;
    private TextView safeView;
    private String orderItemId;//订单子id
    private RatingBar ratingBar;
    private FitItem mFitItem;
    private StartItem mStartItem;
    private EditText mEtReview;
    private int starItemNumber;//星级评分
    private List<PointItem> review_point;
    /**
     * Points from the chosen fit experience, the text length and the image count; with
     * starItemNumber, updateTitle sums them, e.g. 3 + 2 + 5 + 10 = 20 against a maximum of 50
     * shows "20/50积分".
     */
    private int fitNumber = 0;
    private int editNumber = 0;
    private int imgNumber = 0;
    private TextView tvImgNumCha;
    private int editTextLen = 0;
    /**
     * Fit-option labels in creation order, so a label's tag equals its position here; checkTag is
     * the position of the selected one, and -1 while none is selected.
     */
    private List<TextView> textViews = new ArrayList<>();
    private int checkTag = -1;
    /**
     * Filled by the compression thread, one slot per selected image in selection order, and read
     * on the main thread only after the handler's message arrives.
     */
    MultipartBody.Part[] parts;
    /**
     * Screen width in pixels, read in onCreate and used to size the fit-option cells.
     */
    private int mWidth;

    public static void startImageSwitch(Context context, int productId, String productName, String skuName, String price, String img) {

        // The caller must be an Activity because of the cast below; the screen is started for
        // result with request code 1 and sets RESULT_OK only after a successful submission. The
        // skuName argument is stored under the "orderItemId" key, which is the only extra onCreate
        // reads.
        Intent intent = new Intent(context, ImageSwitcherActivity.class);

        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("price", price);
        intent.putExtra("productImg", img);
        intent.putExtra("orderItemId", skuName);
        ((Activity) context).startActivityForResult(intent, 1);
    }


    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.PublishBuyerShow);
        setContentView(R.layout.activity_write_review_new);
        initToolBar("评论商品");
        lvCenterView = (LinearLayout) findViewById(R.id.lvCenterView);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        rvTipsView = findViewById(R.id.rvTipsView);
        safeView = findViewById(R.id.safeView);
        btn_add_tj = (Button) findViewById(R.id.btn_add_tj);
        btn_add_tj.setOnClickListener(this);
        // Created before the detail request so the picker results and the grid adapter share this
        // one list.
        allSelectedPicture = new ArrayList<>();
        orderItemId = getIntent().getStringExtra("orderItemId");
        // The rest of the page is built in the request's success callback, since it depends on the
        // loaded rules.
        initDetailLoad();
    }

    /**
     * Appends the rating block: a star bar preset from default_star when present, which also
     * counts that star's points and marks it as the chosen star item, plus the fit-experience
     * grid.
     */
    private void initRatingBarView() {
        if (response == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.review_detail_ratingbar, null);
        TextView tvLeftTag = (TextView) view.findViewById(R.id.tvLeftTag);
        TextView tvRightTag = (TextView) view.findViewById(R.id.tvRightTag);
        ratingBar = (RatingBar) view.findViewById(R.id.myRagingBar);
        ratingBar.setClickable(true);
        if (response.default_star != null) {
            ratingBar.setStar(response.default_star.star_value);
            tvRightTag.setVisibility(View.VISIBLE);
            tvRightTag.setText(response.default_star.star_label);
            starItemNumber = response.default_star.point;
            updateTitle();
            mStartItem = response.default_star;
        } else {
            ratingBar.setStar(0);
        }
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float rating) {
                // A rating counts only if it equals some star_value exactly; otherwise the label,
                // the points and the chosen item keep their previous values.
                for (int i = 0; i < response.star_list.size(); i++) {
                    StartItem startItem = response.star_list.get(i);
                    if (rating == startItem.star_value) {
                        tvRightTag.setVisibility(View.VISIBLE);
                        tvRightTag.setText(startItem.star_label);
                        starItemNumber = startItem.point;
                        updateTitle();
                        mStartItem = startItem;
                        break;
                    }
                }
            }
        });

        TextView tvLeftChuanzhuoTag = (TextView) view.findViewById(R.id.tvLeftChuanzhuoTag);
        GridLayout layout = (GridLayout) view.findViewById(R.id.brand_gridLayout);
        tvLeftTag.setText(response.star_list_label);
        tvLeftChuanzhuoTag.setText(response.fit_experience_label);
        initFitItems(response.fit_experience, layout);
        lvCenterView.addView(view);
    }

    /**
     * Rebuilds the title from the four point counters; it reads response, so it must not run
     * before the detail load has set it.
     */
    private void updateTitle() {
        initToolBar((starItemNumber + fitNumber + editNumber + imgNumber) + "/" + response.max_review_point + "积分");
    }

    private void initDetailLoad() {
        startLoading();
        // The subscription is tied to the activity until destroy; on failure only the loading
        // indicator stops and the page stays empty.
        Api.getPapiService()
                .getReviewDetailResponse(orderItemId)
                .compose(XApi.<AssessmentCenterDetailResponse>getApiTransformer())
                .compose(XApi.<AssessmentCenterDetailResponse>getScheduler())
                .compose(this.<AssessmentCenterDetailResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<AssessmentCenterDetailResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        stopLoading();
                    }

                    @Override
                    public void onNext(AssessmentCenterDetailResponse assessmentCenterDetailResponse) {
                        super.onNext(assessmentCenterDetailResponse);
                        stopLoading();
                        // The response is stored before the builders run because each of them
                        // reads this field.
                        response = assessmentCenterDetailResponse;
                        initTipView();
                        // Initial title; initRatingBarView, called right after, replaces it with
                        // the summed score when a default star exists.
                        initToolBar("0/" + response.max_review_point + "积分");
                        // Blocks are appended to lvCenterView in call order, so this order is the
                        // on-screen order below the tips.
                        initProductView(assessmentCenterDetailResponse.product);
                        initRatingBarView();
                        initEditTextView();
                        initGridView();

                    }
                });
    }


    private void initTipView() {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.tips)) {
            rvTipsView.setVisibility(View.VISIBLE);
            String tips = response.tips;
            SpannableString style = new SpannableString(tips);
            // The highlight starts at the first occurrence of the maximum points and stops four
            // characters before the end of the tips text, e.g. a 20-character tip with the number
            // at index 6 colors characters 6 to 15.
            if (tips.contains(response.max_review_point + "")) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), tips.indexOf(response.max_review_point + ""), tips.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                safeView.setText(style);
            } else {
                safeView.setText(tips);
            }
            // The listener is set only when tips exist; a tap opens tips_link through the banner
            // dispatcher.
            rvTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerUrlDispatcher.dispatch(ImageSwitcherActivity.this, response.tips_link);
                }
            });
        }
    }

    private void initProductView(final AssessmentCenterItem product) {
        if (product != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.buyers_item_view, null);
            ImageView iv_item_bg = (ImageView) view.findViewById(R.id.iv_item_bg);
            TextView tv_buyers_item_title = (TextView) view.findViewById(R.id.tv_buyers_item_title);
            TextView tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            View lineView = view.findViewById(R.id.lineView);
            GlideHelper.loadImage(iv_item_bg, product.product_image);
            tv_buyers_item_title.setText(product.product_name);
            tvItemPrice.setVisibility(View.VISIBLE);
            // The price view shows the option label and brand, separated by three spaces, instead
            // of a price.
            tvItemPrice.setText(product.options_label + "   " + product.product_brand);
            lineView.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailActivity.start(ImageSwitcherActivity.this, product.product_id);
                }
            });

            lvCenterView.addView(view);
        }
    }

    private void initEditTextView() {
        final View view = LayoutInflater.from(this).inflate(R.layout.edit_text_num_view, null);
        lvCenterView.addView(view);
        mEtReview = (EditText) view.findViewById(R.id.reason_content);
        final TextView tvEditChaNumber = (TextView) view.findViewById(R.id.tvEditChaNumber);
        final TextView tv_content_number = (TextView) view.findViewById(R.id.tv_content_number);
        // Counting hints appear only when review_point tiers exist; without them the watcher below
        // also skips the hint.
        if (response.point_rules.review_point != null) {
            review_point = response.point_rules.review_point;
            if (review_point.size() > 0) {
                showEditTextNumber(tvEditChaNumber, tv_content_number);
            }
        }
        mEtReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtReview.getText();
                // The whole current length is counted on every change, not just the change.
                editTextLen = editable.length();
                if (review_point != null && review_point.size() > 0) {
                    showEditTextNumber(tvEditChaNumber, tv_content_number);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Called only when review_point is non-empty. The last tier's point is the top reward, and its
     * max is the limit shown after the slash.
     */
    private void showEditTextNumber(TextView tvEditChaNumber, TextView tv_content_number) {
        String valuesText = "";
        int sizeValue = review_point.size();
        // An empty box resets the text points to zero, since editTextLen is 0 here.
        if (editTextLen == 0) {
            valuesText = "说出您的感受，最高得" + review_point.get(sizeValue - 1).point + "积分";
            editNumber = editTextLen;
        } else {
            if (review_point.size() > 0) {
                PointItem pointItem = review_point.get(0);
                // Only the first tier is tested, with exclusive bounds: e.g. min 0, max 50 and 20
                // characters give that tier's points and "还差30个字". Any other non-zero length,
                // including exactly 50, gets the last tier's points.
                if (editTextLen > pointItem.min && editTextLen < pointItem.max) {
                    editNumber = pointItem.point;
                    int cha = review_point.get(0).max - editTextLen;
                    valuesText = "还差" + cha + "个字，可得" + review_point.get(sizeValue - 1).point + "积分";
                } else {
                    valuesText = "已拿满最高积分~";
                    editNumber = review_point.get(sizeValue - 1).point;
                }
            }
        }
        tvEditChaNumber.setText(valuesText);
        tv_content_number.setText(editTextLen + "/" + review_point.get(sizeValue - 1).max);
        updateTitle();
        // Colors the first occurrence of the top point value in the hint, when it appears there.
        String pointText = review_point.get(sizeValue - 1).point + "";
        if (valuesText.contains(pointText)) {
            SpannableString style = new SpannableString(valuesText);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), valuesText.indexOf(pointText), valuesText.indexOf(pointText) + pointText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEditChaNumber.setText(style);
        }
    }

    private void initGridView() {
        // Appended last, so the grid sits below the text box; the hint is set from the current
        // selection before the adapter is attached.
        View view = LayoutInflater.from(this).inflate(R.layout.review_detail_img_gridview, null);
        lvCenterView.addView(view);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        tvImgNumCha = (TextView) view.findViewById(R.id.tvImgNumCha);
        setShowImgTextView();
        initAdapter();
    }


    /**
     * 加载穿着体验选项，每行3个
     *
     * @param fitExperience
     * @param layout
     */
    private void initFitItems(List<FitItem> fitExperience, GridLayout layout) {
        // Rows are the ceiling of items over three: e.g. 7 items give 7 / 3 + 1 = 3 rows, and 6
        // items give exactly 2.
        int hgap = getResources().getDimensionPixelSize(R.dimen.activity_padding_9);
        int vgap = getResources().getDimensionPixelSize(R.dimen.activity_padding);
        int rowsNum = 1;
        if (fitExperience.size() % 3 == 0) {
            rowsNum = fitExperience.size() / 3;
        } else {
            rowsNum = fitExperience.size() / 3 + 1;
        }
        layout.setColumnCount(3);
        layout.setRowCount(rowsNum);
        //cindex 第几列，从0开始
        //rindex 第几行，从0开始
        for (int rindex = 0; rindex < rowsNum; rindex++) {
            for (int cindex = 0; cindex < 3; cindex++) {
                final int index = rindex * 3 + cindex;
                // The whole method stops at the first index past the list, e.g. index 7 for 7
                // items at row 2, column 1, leaving the last row partly filled.
                if (index > fitExperience.size() - 1) {
                    return;
                }
                final FitItem fitItem = fitExperience.get(index);
                View v = LayoutInflater.from(this).inflate(R.layout.filter_content_item_txt_view, null);
                final TextView textView = (TextView) v.findViewById(R.id.tv_item_txt);
                textView.setBackgroundResource(R.drawable.fit_item_bg);
                textView.setText(fitItem.experience_value);
                textView.setTag(index);
                textViews.add(textView);
                // Labels of six or more characters drop to 8sp.
                if (textView.getText().length() >= 6) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the label that is already selected does nothing, so a choice
                        // can be changed but not cleared.
                        int clickTag = (Integer) textView.getTag();
                        if (clickTag != checkTag) {
                            textView.setBackgroundResource(R.color.black_deep);
                            textView.setTextColor(getResources().getColor(R.color.white_color));
                            if (checkTag > -1) {
                                textViews.get(checkTag).setTextColor(getResources().getColor(R.color.gray));
                                textViews.get(checkTag).setBackgroundResource(R.drawable.fit_item_bg);
                            }
                            checkTag = clickTag;
                            // Points come from response.fit_experience at the clicked position,
                            // the same list that was passed in as fitExperience.
                            fitNumber = response.fit_experience.get(clickTag).point;
                            updateTitle();
                            mFitItem = fitItem;
                        }
                    }
                });
                GridLayout.Spec rowSpec = GridLayout.spec(rindex);
                GridLayout.Spec columnSpec = GridLayout.spec(cindex);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // Each cell takes a quarter of the screen after five gaps, e.g. (1080 - 5 × 12) /
                // 4 = 255 pixels with a 12-pixel gap.
                params.width = (mWidth - vgap * 5) / 4;
                params.setGravity(Gravity.CENTER_HORIZONTAL);
                // Bottom margins are added only when there is more than one row.
                if (rowsNum > 1) {
                    params.setMargins(hgap, 0, 0, hgap);
                } else {
                    params.setMargins(hgap, 0, 0, 0);
                }
                layout.addView(v, params);
            }
        }
    }

    private void initAdapter() {
        // The max of the last review_images tier caps the grid; the adapter is built over
        // allSelectedPicture, and the grid is refreshed by setting the adapter again after each
        // change.
        int imgMax = response.point_rules.review_images.get(response.point_rules.review_images.size() - 1).max;
        gridAdapter = new ImageGridAdapter(this, allSelectedPicture, imgMax);
        gridAdapter.setOnImageClickListener(new ImageGridAdapter.OnImageClickListener() {
            @Override
            public void onClickAdd() {

                selectClick();
            }

            @Override
            public void showImage(int position) {
                showSelectImage(position);
            }

            @Override
            public void onClickDeleteItem(int index) {
                allSelectedPicture.remove(index);
                // Setting the adapter again redraws the grid from the changed list.
                gridView.setAdapter(gridAdapter);
                // No tier matches an empty selection, so the image points are cleared first.
                imgNumber = 0;
                updateTitle();
                setShowImgTextView();
            }
        });
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 点击添加按钮事件
     */
    private void selectClick() {
        try {

            Intent intent = new Intent();
            intent.setClass(this, SelectPictureActivity.class);
            //往SelectPictureActivity传递多少可以添加的图片数量
            int imgMax = 9;
            // Falls back to 9 when the rules are not loaded; otherwise it uses the same last-tier
            // max as the grid.
            if (response != null && response.point_rules != null) {
                imgMax = response.point_rules.review_images.get(response.point_rules.review_images.size() - 1).max;
            }
            intent.putExtra("intent_max_num", imgMax);
            Bundle bundle = new Bundle();
            //传递选中的图片
            bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
            // The picker receives the current selection and opens only while the selection is
            // below the maximum, so tapping add at the limit does nothing.
            intent.putExtras(bundle);
            if (allSelectedPicture.size() < imgMax) {
                startActivityForResult(intent, REQUEST_PICK);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //显示大图
    private void showSelectImage(int idx) {
        // idx is the tapped position, and every selected path is added so the viewer can page
        // through all of them.
        ImageModel imageModel = new ImageModel();
        imageModel.idx = idx;
        for (int i = 0; i < allSelectedPicture.size(); i++) {
            ImageItem item = new ImageItem();
            item.url = allSelectedPicture.get(i).toString();
            imageModel.images.add(item);
        }
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("PARAM_IMAGES", imageModel);
        this.startActivity(intent);
    }

    private void setShowImgTextView() {
        // Finds the first tier with min < count ≤ max: e.g. with tiers (0,3] and (3,9], four
        // images take the second tier's points and message. When none matches, imgNumber and the
        // hint keep their previous values.
        int allImgNum = allSelectedPicture.size();
        List<PointItem> imgList = response.point_rules.review_images;
        if (imgList != null && !imgList.isEmpty()) {
            for (int s = 0; s < imgList.size(); s++) {
                PointItem pointItem = imgList.get(s);
                if (allImgNum > pointItem.min && allImgNum <= pointItem.max) {
                    imgNumber = pointItem.point;
                    updateTitle();
                    tvImgNumCha.setText(pointItem.message);
                    break;
                }
            }
        }
        String hintText = tvImgNumCha.getText().toString();
        //最大积分
        String maxPointText = imgList.get(imgList.size() - 1).point + "";
        if (hintText.contains(maxPointText)) {
            SpannableString style = new SpannableString(hintText);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#fd5158")), hintText.indexOf(maxPointText), hintText.indexOf(maxPointText) + maxPointText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvImgNumCha.setText(style);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Paths already selected are skipped, so a picker that returns the full selection adds
        // only the new ones, e.g. existing [a, b] plus returned [b, c] gives [a, b, c].
        if (resultCode == RESULT_OK) {
            if (data != null) {
                selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
                if (selectedPicture != null && selectedPicture.size() > 0) {
                    for (String filePath : selectedPicture) {
                        if (!allSelectedPicture.contains(filePath)) {
                            allSelectedPicture.add(filePath);
                            gridView.setAdapter(gridAdapter);
                        }
                    }
                    setShowImgTextView();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order and stop at the first failure: star chosen, fit chosen,
        // text non-empty, at least five characters, at least one image.
        if (v.getId() == R.id.btn_add_tj) {//提交评论
            if (mStartItem == null) {
                Utils.showToast(this, "请告诉我们商品描述是否符合～");
                return;
            }
            if (mFitItem == null) {
                Utils.showToast(this, "请告诉我们您的穿着体验～");
                return;
            }
            if (TextUtils.isEmpty(mEtReview.getText().toString())) {
                Utils.showToast(this, "请填写评价内容～");
                return;
            }
            if (mEtReview.getText().toString().length() < 5) {
                Utils.showToast(this, "最少5个字呦～");
                return;
            }
            if (allSelectedPicture == null || allSelectedPicture.size() == 0) {
                Utils.showToast(this, "请选择图片");
                return;
            }
            // One upload slot per selected image; compress fills them before sending.
            parts = new MultipartBody.Part[allSelectedPicture.size()];
            if (allSelectedPicture.size() > 0) {
                compress();
            } else {
                sendShowBuyers(parts);
            }
        }
    }


    /**
     * Compression runs off the main thread. Each image goes through PictureUtil.getSmallBitmap
     * with 750 and 1500, is re-encoded in memory as JPEG at quality 90, and becomes form part
     * "image0", "image1" and so on, named after its file. The progress shown here is dismissed by
     * the handler and shown again by sendShowBuyers.
     */
    private void compress() {
        showProgress();
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < allSelectedPicture.size(); i++) {
                    String file = allSelectedPicture.get(i);
                    File f = new File(file);
                    String fileName = f.getName();
                    Bitmap bm = PictureUtil.getSmallBitmap(file, 750, 1500, "");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] photo = baos.toByteArray();

                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), photo);
                    parts[i] = MultipartBody.Part.createFormData("image" + i, fileName, requestFile);
                }

                // Signals the main thread only after the loop has filled every slot.
                handler.sendEmptyMessage(1);
            }

        }.start();
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler delivers its
     * messages on the main looper and the upload request starts there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the activity is finishing, pending messages are dropped and nothing is sent.
            if (ImageSwitcherActivity.this.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (msg.what == 1) {
                dismissProgress();
                sendShowBuyers(parts);
            }
        }
    };

    /**
     * The text and the order item id go as multipart bodies, with the text URL-encoded in UTF-8;
     * editNumber, the star value and the fit experience id are passed as plain arguments, and
     * parts carries the images.
     */
    private void sendShowBuyers(MultipartBody.Part[] parts) {
        showProgress();
        String conten = mEtReview.getText().toString();
        try {
            conten = URLEncoder.encode(conten, "utf-8");
            conten = conten.replaceAll("\\+", "%20");//urlEncoder编码会将空格转+

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody eva_comment = RequestBody.create(MediaType.parse("multipart/form-data"), conten);
        RequestBody order_item_id = RequestBody.create(MediaType.parse("multipart/form-data"), orderItemId);
        RequestBody isnewRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), 1 + "");
        Api.getPapiService()
                .sendReviewComment(eva_comment, editNumber, mStartItem.star_value, mFitItem.experience_id, order_item_id, parts)
                .compose(XApi.<SendBuyerResponse>getApiTransformer())
                .compose(XApi.<SendBuyerResponse>getScheduler())
                .compose(this.<SendBuyerResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<SendBuyerResponse>() {
                    @Override
                    protected void onFail(ApiException e) {
                        dismissProgress();
                        Utils.showToast(ImageSwitcherActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(SendBuyerResponse sendBuyerResponse) {
                        dismissProgress();
                        // An empty back label makes the dialog's positive click close the screen
                        // with RESULT_OK.
                        showBack(sendBuyerResponse.point_message, "", "好的");
                    }
                });


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed and does what the toolbar's back button does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the down event triggers it; the up event is still consumed, so the system never
            // handles back itself.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onLeftButtonClicked();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * When back is empty, the positive click hides the keyboard, sets RESULT_OK and finishes; when
     * it is non-empty, that click only dismisses the dialog. The negative click always hides the
     * keyboard and finishes without setting a result.
     */
    private void showBack(String message, final String back, String questBack) {
        DialogHelper.showReviewDetailComment(ImageSwitcherActivity.this, "温馨提示",
                message,
                back,
                questBack, new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(back)) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            closeKeyBoard();
                            ImageSwitcherActivity.this.hideSoftKeyboard();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        closeKeyBoard();
                        ImageSwitcherActivity.this.hideSoftKeyboard();
                        finish();

                    }
                });
    }

    @Override
    protected void onLeftButtonClicked() {
        // Before the rules load there are no points to lose, so the screen closes at once.
        if (response == null) {
            finish();
            return;
        }
        // Asks whether to give up the maximum points; the non-empty back label means the positive
        // click keeps the user on this screen.
        showBack("您确定要错过" + response.max_review_point + "积分？", "挥泪错过", "果断留下");
    }
}
