/*
 * Lets the user pick preferred style tags from the groups passed in the intent, pre-marks the tags
 * the server says the user already has, and posts the final choice back to the server. onCreate
 * reads the groups and the screen width, then requests the user's saved tags; setTagView draws the
 * screen from that request's callbacks, on success and on failure alike, so nothing is shown until
 * the request ends. Each tag cell keeps its selected state as a Boolean view tag, and SelectStr is
 * rebuilt from all cells as a comma-joined string after every tap. The confirm button sends
 * SelectStr, and a parseable reply returns the server's "tag" value to the caller and closes the
 * screen.
 */
package com.sh.wcc.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridLayout.Spec;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.RecommentTagResponse;
import com.sh.wcc.rest.model.product.TagItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.tab.MainRecomendFragment;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class FilterRecommendTagActivity extends BaseActivity implements View.OnClickListener{
    /**
     * List<TextView>
     */
    private List<TextView> textViews;
    public String mTitle = "选择您喜欢的风格";

    /**
     * Screen width in pixels, split three ways for the cell width.
     */
    private int mWidth;
    /**
     * State of the tapped cell just before the tap flips it.
     */
    public boolean isCheck;
    /**
     * Comma-joined names of the selected cells, e.g. "A,B"; starts empty and is what the confirm
     * button sends.
     */
    private String SelectStr = "";
    private LinearLayout tagcontent;

    /**
     * Groups read from the launching intent; each item gives a heading name and an optional array
     * of tag names, and setTagView needs it to be non-null.
     */
    private RecommentTagResponse tagResponse;

    /**
     * 重置  选项
     * 确定  选项
     */
    private Button bt_reset, tb_ok;
    /**
     * Comma-separated names from the reply's "tag" field; stays null if the request fails or the
     * field cannot be read, which leaves every cell unmarked.
     */
    private String SelectTab;  //已有标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomment_tag_select);
        // Read together with the width before the request starts, because setTagView uses both
        // once the request returns.
        tagResponse = (RecommentTagResponse) getIntent().getSerializableExtra(MainRecomendFragment.RECOMMENT_TAG);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        initToolBar(mTitle);
        initView();
        // The grid is only drawn from this request's callbacks, so the tag area stays empty until
        // it completes or fails.
        getUserRecommendTags(WccApplication.getInstance().getUserInfo().user_id); //请求用户标签
    }




    /**
     * 得到用户已选标签
     */
    private void getUserRecommendTags(String user_id){
        // Bound to the DESTROY event, so no callback runs after the activity has been destroyed.
        Api.getWccService()
                .getUserTags(user_id)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // On failure the tags are still drawn, just with none pre-marked.
                        setTagView();
                    }


                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            String json = body.string();
                            JSONObject joRes = new JSONObject(json);
                            // Set before setTagView so CheckItemTab can match against it; bad JSON
                            // or a missing field is caught and logged, leaving SelectTab
                            // unchanged.
                            SelectTab = joRes.getString("tag");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the grid is drawn even when parsing fails.
                        setTagView();
                    }
                });
    }

    private void initView() {
        tagcontent = (LinearLayout)findViewById(R.id.tagcontent);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        // The reset button is hidden here, and the same change is passed to VdsAgent.
        bt_reset.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(bt_reset, View.GONE);

        btn_ok = (Button) findViewById(R.id.tb_ok);
        // Only the confirm button uses this activity as its listener, which onClick relies on.
        btn_ok.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole tag area: for each group a bold heading, then a three-column grid of its
     * tags, and finally a blank view at the bottom; clearing tagcontent and textViews first makes
     * a second call replace cells instead of adding to them.
     */
    private void setTagView(){
        tagcontent.removeAllViews();

        textViews = new ArrayList<>();
        int listPadding = this.getResources().getDimensionPixelSize(R.dimen.list_category_start_padding);
        int listSidePadding = this.getResources().getDimensionPixelSize(R.dimen.list_category_side_padding);
        int activityPadding = this.getResources().getDimensionPixelSize(R.dimen.activity_padding);
        for (int i = 0; i < tagResponse.items.size(); i++){
            final TagItem tagItem = tagResponse.items.get(i);

            TextView childTag = new TextView(this);
            childTag.setText(tagItem.name);
            childTag.setTextColor(getResources().getColor(R.color.decount_middle_text_coloe));
            childTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.4f);
            childTag.setPadding(0, listPadding * 3, 0, listPadding);
            childTag.getPaint().setFakeBoldText(true);

            tagcontent.addView(childTag);


            // A group with a null or empty tag array gets only its heading.
            if (tagItem.tag != null && tagItem.tag.length > 0){
                int textViewNum = tagItem.tag.length;


                final GridLayout gridLayout = new GridLayout(this);
                int rowCount = 0;
                // rowCount is n/3 rounded up: 7 tags give 7/3 = 2 with remainder 1, so 3 rows; 6
                // tags give 2 rows.
                if (textViewNum % 3 == 0) {
                    rowCount = textViewNum / 3;
                } else {
                    rowCount = textViewNum / 3 + 1;
                }
                gridLayout.setColumnCount(3);

                gridLayout.setRowCount(rowCount);

                for (int j = 0; j < rowCount; j++) {
                    for (int k = 0; k < 3; k++) {
                        int index = j * 3 + k;
                        // Stops inside a partial last row; with 7 tags, row 2 holds only index 6,
                        // and k = 1 reaches index 7 and breaks.
                        if (index > textViewNum - 1) {
                            break;
                        }

                        final String displayName = tagItem.tag[index];

                        // A third of the width left after two listPadding and two activityPadding;
                        // e.g. width 1080, listPadding 20 and activityPadding 30 give (1080 - 40 -
                        // 60) / 3 = 326 px.
                        int mParamsWeith = (mWidth - listPadding * 2 - activityPadding * 2) / 3;
                        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mParamsWeith, Utils.dip2px(this, 33.6f));
                        final TextView textView = new TextView(FilterRecommendTagActivity.this);

                        textView.setBackground(getResources().getDrawable(R.drawable.recomment_filter_item_color));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
                        textView.setTextColor(getResources().getColor(R.color.light_gray));
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(params);
                        textView.setPadding(0, listSidePadding, 0, listSidePadding);
                        textView.setText(displayName);
                        // Selected state lives in the view tag; false until CheckItemTab finds
                        // this name in SelectTab.
                        textView.setTag(false);

                        // Must follow setText, since matching compares the displayed text; a match
                        // also appends to SelectStr, so pre-marked tags are sent without being
                        // tapped.
                        CheckItemTab(textView);

                        textViews.add(textView);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Flips this cell between the unselected and selected look and
                                // stores the new state in its tag.
                                isCheck = (boolean) textView.getTag();
                                if (isCheck) {
                                    textView.setTag(false);
                                    textView.setBackgroundResource(R.drawable.recomment_filter_item_color);
                                    textView.setTextColor(getResources().getColor(R.color.light_gray));
                                    textView.setPadding(0, listSidePadding, 0, listSidePadding);
                                } else {
                                    textView.setTag(true);
                                    textView.setBackgroundResource(R.drawable.recomment_filter_item_color_check);
                                    textView.setTextColor(getResources().getColor(R.color.black_deep));
                                    textView.setPadding(0, listSidePadding, 0, listSidePadding);
                                }
                                // Rebuilt from scratch over every cell in display order, so the
                                // string follows screen order, not tap order: tapping C and then A
                                // gives "A,C" when A is shown first.
                                SelectStr = "";
                                for (int i = 0; i < textViews.size(); i++){
                                    TextView tv = textViews.get(i);
                                    String strValue = tv.getText().toString();
                                    boolean isSelect = (boolean) tv.getTag();
                                    if (isSelect){
                                        if (TextUtils.isEmpty(SelectStr)){
                                            SelectStr = strValue;
                                        } else {
                                            SelectStr += "," + strValue;
                                        }
                                    }
                                }
                            }
                        });

                        // Each cell is pinned to row j and column k explicitly.
                        Spec rowSpec = GridLayout.spec(j);
                        Spec columnSpec = GridLayout.spec(k);
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        layoutParams.width = mParamsWeith;
                        layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                        if (k < 3) {
                            layoutParams.setMargins(0, listPadding, listPadding, 0);
                        } else {
                            layoutParams.setMargins(0, listPadding, 0, 0);
                        }
                        gridLayout.addView(textView, layoutParams);
                    }
                }
                tagcontent.addView(gridLayout);
            }
        }

        // Adds 100 dp of empty space, as wide as the screen, below the last group.
        View childTag = new View(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, Utils.dip2px(this, 100f));
        childTag.setLayoutParams(params);
        tagcontent.addView(childTag);
    }

    /*
    * 已有标签
    * */
    private void CheckItemTab(TextView textView) {
        // Does nothing when SelectTab is null or empty; otherwise each comma-separated entry is
        // compared to the cell text exactly, so " B" with a leading space does not match "B", and
        // a name listed twice is appended to SelectStr twice.
        if (!TextUtils.isEmpty(SelectTab)) {
            int listSidePadding = this.getResources().getDimensionPixelSize(R.dimen.list_category_side_padding);
            String[] split = SelectTab.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String strValue = textView.getText().toString();
                if (s.equals(strValue)) {
                    if (TextUtils.isEmpty(SelectStr)) {
                        SelectStr = strValue;
                    } else {
                        SelectStr += "," + strValue;
                    }
                    textView.setTag(true);
                    textView.setBackgroundResource(R.drawable.recomment_filter_item_color_check);
                    textView.setTextColor(getResources().getColor(R.color.black_deep));
                    textView.setPadding(0, listSidePadding, 0, listSidePadding);
                }
            }
        }
    }

    /**
     * Shows progress, sends the joined tag string for the current user, and on a parseable reply
     * passes the server's "tag" value back with RESULT_OK.
     */
    private void saveTags(String tags){
        showProgress();
        try {
            if(!TextUtils.isEmpty(tags)){
                URLEncoder.encode(tags, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String user_id = WccApplication.getInstance().getUserInfo().user_id;
        Api.getWccService()
                .saveRecommendTags(user_id, tags)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException e) {
                        // On failure only the progress is dismissed; the screen stays open so the
                        // user can confirm again.
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        super.onNext(body);
                        dismissProgress();
                        try {
                            String json = body.string();
                            JSONObject joRes = new JSONObject(json);
                            Intent intent = new Intent();
                            // If the reply is not JSON or lacks "tag", the exception is logged and
                            // the screen stays open with no result set.
                            intent.putExtra(MainRecomendFragment.USER_RECOMMEND_TAG, joRes.getString("tag"));
                            // The result is set before finish so the caller receives it.
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onLeftButtonClicked() {
        super.onLeftButtonClicked();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == btn_ok){
            // Records the "styles_click" event before saving.
            BaiduEventHelper.onBaiduEvent(this, "styles_click");
            // Sends the current SelectStr, which is empty when no cell is selected.
            saveTags(SelectStr);
        }
    }
}
