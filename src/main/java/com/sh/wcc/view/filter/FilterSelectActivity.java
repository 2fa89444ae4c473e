/*
 * Shows one kind of filter value, colors or sizes, as a four-column grid of cells that toggle on
 * tap, and hands the chosen values back to the caller. onCreate reads the filter data, the kind
 * code and the earlier choice from the intent; initColors then builds the grid and marks cells
 * whose value is in that earlier choice. Each cell's state lives in its Boolean view tag, and
 * SelectStr is rebuilt as a comma-joined string after each tap. Reset clears the choice and
 * rebuilds the grid; confirm and the left toolbar button both return SelectStr under "check" with
 * result code 110 for colors or 220 for sizes.
 */
package com.sh.wcc.view.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridLayout.Spec;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key for the text appended to the "选择" title.
     */
    public static String TITLE_NAME = "title_name";
    /**
     * 筛选条件中，选择的项
     */
    public static String SELECT_LABLE = "select_lable";
    /**
     * 已经选择的项
     */
    public static String SELECT_TAB = "select_tab";

    /**
     * 传递 值
     */
    public static String TAG = "filter";
    public static String SELECT_GENDER = "select_gender";  //适合性别
    /**
     * Codes compared with the SELECT_LABLE extra; any other value leaves the grid empty and sets
     * no result on exit.
     */
    public static int colorNum = 1; //颜色
    public static int sizeNum = 2; //尺寸

    public String mTitle = "选择";
    private GridLayout brand_gridLayout;


    FilterResponse filterResponse;

    /**
     * List<TextView>
     */
    private List<TextView> textViews;

    /**
     * Screen width in pixels, split four ways for the cell width.
     */
    private int mWidth;
    public boolean isCheck;
    /**
     * Comma-joined values of the selected cells; returned under "check".
     */
    private String SelectStr = "";
    /**
     * 重置  选项
     * 确定  选项
     */
    private Button bt_reset, tb_ok;

    /**
     * 筛选类型（颜色/尺寸）
     */
    private int SelectNum;


    /**
     * Comma-separated values chosen earlier, from the SELECT_TAB extra; null or empty leaves every
     * cell unmarked.
     */
    private String SelectTab;  //已有标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_select);



        String titleName = getIntent().getStringExtra(TITLE_NAME);

        filterResponse = (FilterResponse) getIntent().getSerializableExtra(TAG);
        // Defaults to 0 when absent, which matches neither code.
        SelectNum = getIntent().getIntExtra(SELECT_LABLE, 0);

        SelectTab = getIntent().getStringExtra(SELECT_TAB);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        initToolBar(mTitle + titleName);

        initView();

        // Sizes go through the same builder as colors; filterResponse must be non-null for either
        // branch.
        if (SelectNum == colorNum) {
            initColors(filterResponse.colors);
        } else if (SelectNum == sizeNum) {
            initColors(filterResponse.sizes);
        }
    }

    private void initView() {
        brand_gridLayout = (GridLayout) findViewById(R.id.brand_gridLayout);
        bt_reset = (Button) findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.tb_ok);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Rebuilds the grid: n/4 rows rounded up, four inflated cells per row; e.g. 10 values give
     * 10/4 = 2 with remainder 2, so 3 rows, and the last row holds indexes 8 and 9. textViews is
     * recreated so taps only see the current cells.
     */
    private void initColors(List<FilterItem> data) {
        getResources().getDimensionPixelSize(R.dimen.activity_padding_9);
        int activityPadding = getResources().getDimensionPixelSize(R.dimen.activity_padding);
        int rowCount = 0;
        if(data.size() % 4 == 0){
            rowCount = data.size() / 4;
        }else{
            rowCount = data.size() / 4 +1;
        }
        brand_gridLayout.removeAllViews();
        brand_gridLayout.setColumnCount(4);
        brand_gridLayout.setRowCount(rowCount);

        textViews = new ArrayList<>();
        for (int j = 0; j < rowCount; j++) {
            for (int k = 0; k < 4; k++) {
                int i = j * 4 + k;
                if(i > data.size() - 1 ){
                    break;
                }
                final FilterItem filterItem = data.get(i);
                View txt_item = LayoutInflater.from(FilterSelectActivity.this).inflate(R.layout.filter_content_item_txt_view, null);
                final TextView textView = (TextView) txt_item.findViewById(R.id.tv_item_txt);
                textView.setText(filterItem.value);
                textView.setTag(false);

                // A matching value is marked and also appended to SelectStr, so it is returned
                // without a tap.
                CheckItemTab(textView, filterItem);


                txt_item.setTag(j);
                // Text of six or more characters is set to 8 sp; shorter text keeps the layout's
                // size.
                if(textView.getText().length() >= 6){
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
                    }
                textViews.add(textView);
                // The listener sits on the inflated container, so a tap anywhere in the cell
                // toggles the inner text view.
                txt_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        isCheck = (boolean) textView.getTag();
                        if (isCheck) {
                            textView.setTag(false);
                            textView.setBackgroundResource(R.drawable.filter_item_color);
                            textView.setTextColor(getResources().getColor(R.color.gray));
                        } else {
                            textView.setTag(true);
                            textView.setBackgroundResource(R.drawable.filter_item_color_check);
                            textView.setTextColor(getResources().getColor(R.color.black_deep));
                        }
                        // Rebuilt over all cells in grid order, so the string follows screen
                        // order, not tap order.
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

                Spec rowSpec = GridLayout.spec(j);
                Spec columnSpec = GridLayout.spec(k);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                // A quarter of the width inside the activity padding, plus one pixel; e.g. width
                // 1080 and padding 30 give (1080 - 60) / 4 = 255, so 256 px.
                int BRAND_WIDTH = (mWidth - activityPadding * 2) / 4;
                layoutParams.width = BRAND_WIDTH + 1;
                layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, activityPadding, 0, 11);
                brand_gridLayout.addView(txt_item, layoutParams);
            }
        }
    }

    private void CheckItemTab(TextView textView, FilterItem filterItem) {
        // Does nothing when SelectTab is empty; each comma-separated entry must equal the value
        // exactly.
        if (!TextUtils.isEmpty(SelectTab)) {
            String[] split = SelectTab.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.equals(filterItem.value)) {
                    if (TextUtils.isEmpty(SelectStr)) {
                        SelectStr = filterItem.value;
                    } else {
                        SelectStr += "," + filterItem.value;
                    }
                    textView.setTag(true);
                    textView.setBackgroundResource(R.drawable.filter_item_color_check);
                    textView.setTextColor(getResources().getColor(R.color.black_deep));
                }
            }
        }
    }


    @Override
    protected void onLeftButtonClicked() {
        // Codes 110 and 220 tell the caller which kind was edited; the result is set before
        // calling super.
        Intent intent = new Intent();
        if (SelectNum == colorNum) {
            intent.putExtra("check", SelectStr);
            setResult(110, intent);
        } else if (SelectNum == sizeNum) {
            intent.putExtra("check", SelectStr);
            setResult(220, intent);
        }
        super.onLeftButtonClicked();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == bt_reset) {
            // Clearing SelectTab as well stops CheckItemTab from marking the earlier choice again,
            // so the rebuilt grid comes back with every cell unselected.
            SelectStr = "";
            SelectTab = "";
            if (SelectNum == colorNum) {
                initColors(filterResponse.colors);
            } else if (SelectNum == sizeNum) {
                initColors(filterResponse.sizes);
            }
        } else if (v == btn_ok) {
            // Confirm takes the same path as the left button, returning the current selection.
            onLeftButtonClicked();
        }
    }
}
