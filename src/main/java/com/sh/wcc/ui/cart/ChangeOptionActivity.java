/*
 * Lets the user change the options and quantity of a cart item, named by the "PARAM_ITEM_ID"
 * extra. onCreate binds views, attaches the minus, plus and error-retry listeners, shows the
 * loading layout and calls loadOptions, which requests the item's options through
 * OptionLoadCallback. The attribute list, selectedIds, currentItem, lastItem and the view fields
 * are package-visible, so the listeners and callback work on them. showOptions builds the option
 * labels, initScreenSize writes currentItem into the option, price and quantity views, and
 * showLoading, hideLoading and showError switch among the content, loading and error layouts.
 */
package com.sh.wcc.ui.cart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.cart.CartOptionItem;
import com.sh.wcc.rest.model.product.Attribute;
import com.sh.wcc.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeOptionActivity extends BaseActivity {
  protected LinearLayout contentLayout, loadingLayout, errorLayout;
  protected ImageView errorImage;
  protected TextView errorMessage;

  // Views for current options.
  ImageView productPhoto;
  TextView brandName, productName;
  LinearLayout optionLayout;
  private TextView optionText;
  private TextView minusButton;
  TextView optionQty;
  private TextView plusButton;
  TextView priceText;

  private int itemId;
  int productId;
  double unitPrice;

  // All options for the product.
  List<Attribute> attributes;
  List<Integer> selectedIds;

  /**
   * currentItem is what the screen shows. At the end of initScreenSize, lastItem is set to the
   * same object.
   */
  CartOptionItem currentItem, lastItem;

  boolean initialized = true;

  /**
   * Each attribute adds two children to optionLayout: a label TextView and a divider View. So n
   * attributes give 2n children, which refreshLabels depends on. A null or empty list only shows
   * the no-option text.
   */
  private void showOptions(List<Attribute> attributes) {
    if ((attributes != null) && (attributes.size() > 0)) {
      // 创建TextView
      for (int i = 0; i < attributes.size(); i++) {
        final int index = i;
        Attribute attribute = attributes.get(index);

        TextView categoryText = new TextView(this);
        categoryText.setTextColor(Color.parseColor("#868686"));
        categoryText.setTextSize(14.4f);
        categoryText.setText(attribute.label);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only labels after the first get a top margin.
        if (index > 0) {
          llp.topMargin = getResources().getDimensionPixelSize(R.dimen.option_text_top_margin);
        }
        categoryText.setLayoutParams(llp);

        final Attribute item = attribute;
        final TextView label = categoryText;
        // Each label's listener gets its index, the full list, its attribute and the label view
        // itself.
        categoryText.setOnClickListener(new OptionClickListener(this, index, attributes, item, label));

        View line = new View(this);
        line.setBackgroundColor(Color.parseColor("#d8d8d8"));
        LinearLayout.LayoutParams lineParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.line_height));
        lineParams.topMargin = getResources().getDimensionPixelSize(R.dimen.line_top_margin);
        line.setLayoutParams(lineParams);

        optionLayout.addView(categoryText);
        optionLayout.addView(line);
      }

      // If no attribute has more than one option, listeners are removed from every child. For
      // example, two attributes with one option each leave no label clickable, but if either has
      // two, all labels keep their listeners.
      boolean onlyOneOption = true;
      for (int i = 0; i < attributes.size(); i++) {
        if (attributes.get(i).options.size() > 1) {
          onlyOneOption = false;
          break;
        }
      }

      if (onlyOneOption) {
        for (int i = 0; i < optionLayout.getChildCount(); i++) {
          optionLayout.getChildAt(i).setOnClickListener(null);
        }
      }
    } else {
      optionText.setText(getString(R.string.no_option));
    }
  }

  final void loadOptions() {
    ApiClient.getInstance().getCartOptions(itemId, new OptionLoadCallback(this));
  }

  final void initScreenSize() {
    // When the shown option text already equals the new optionString, the quantity becomes
    // lastItem's quantity plus one. This needs lastItem to be non-null.
    if (optionText.getText().toString().equals(currentItem.optionString)) {
      currentItem.qty = lastItem.qty + 1;
    }
    optionText.setText(currentItem.optionString);
    // price 12.5 with qty 3 shows "￥37.50".
    double amount = currentItem.price * currentItem.qty;

    // Locale.US keeps a dot as the decimal separator on any device locale.
    priceText.setText("￥" + String.format(Locale.US, "%.2f", amount));
    optionQty.setText(currentItem.qty + "");
    // productId is copied onto the item each time before it becomes lastItem.
    currentItem.product_id = productId;
    lastItem = currentItem;
  }

  /**
   * Only TextView children advance the attribute index, so divider Views are skipped. With
   * children [label, line, label, line], the two labels get attributes 0 and 1. attributes must
   * have an entry for every TextView child.
   */
  final void refreshLabels() {
    if (optionLayout.getChildCount() > 0) {
      int attributeIndex = 0;
      for (int i = 0; i < optionLayout.getChildCount(); i++) {
        View view = optionLayout.getChildAt(i);
        if (view instanceof TextView) {
          Attribute attribute = attributes.get(attributeIndex);
          ((TextView) view).setText(attribute.label);
          attributeIndex += 1;
        }
      }
    }
  }

  protected void showError(RestError error) {
    contentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);

    // Only the code "NETWORK" picks the network image. Any other code, including null, gets the
    // empty-data image, and the message is shown either way.
    if ("NETWORK".equals(error.code)) {
      errorImage.setBackgroundResource(R.drawable.loading_network_error);
      errorMessage.setText(error.message);
    } else {
      errorImage.setBackgroundResource(R.drawable.loading_data_empty);
      errorMessage.setText(error.message);
    }
  }

  /**
   * Only shows a progress dialog and does not call the BaseActivity version.
   */
  @Override protected void initViews() {
    showProgressDialog();
  }

  /**
   * showLoading and hideLoading each leave exactly one of the three layouts visible; showError
   * shows the third.
   */
  @Override public void showLoading() {
    contentLayout.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
  }

  @Override public void hideLoading() {
    contentLayout.setVisibility(View.VISIBLE);
    loadingLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_option);
    setTitleBar(getString(R.string.change_option), R.drawable.btn_main_save);

    contentLayout = (LinearLayout) findViewById(R.id.content_layout);
    loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
    errorLayout = (LinearLayout) findViewById(R.id.error_layout);
    // Tapping anywhere on the error layout goes to ErrorRetryListener.
    errorLayout.setOnClickListener(new ErrorRetryListener(this));
    errorImage = (ImageView) findViewById(R.id.error_image);
    errorMessage = (TextView) findViewById(R.id.error_message);

    productPhoto = (ImageView) findViewById(R.id.product_photo);
    brandName = (TextView) findViewById(R.id.brand_name);
    productName = (TextView) findViewById(R.id.product_name);

    optionLayout = (LinearLayout) findViewById(R.id.option_layout);
    optionText = (TextView) findViewById(R.id.option_text);

    minusButton = (TextView) findViewById(R.id.minus_qty);
    minusButton.setOnClickListener(new MinusClickListener(this));
    optionQty = (TextView) findViewById(R.id.option_qty);
    plusButton = (TextView) findViewById(R.id.plus_qty);
    plusButton.setOnClickListener(new PlusClickListener(this));

    priceText = (TextView) findViewById(R.id.price);

    // These are created before loadOptions, so whatever handles the response finds non-null lists
    // and an item to fill.
    selectedIds = new ArrayList<>();
    currentItem = new CartOptionItem();
    attributes = new ArrayList<>();

    // A missing extra gives 0, and the request is still sent with that id.
    itemId = getIntent().getIntExtra("PARAM_ITEM_ID", 0);

    showLoading();
    loadOptions();
  }
}
