/*
 * Shows one product's detail page inside a WebView and surrounds it with native controls for
 * favorites, cart, checkout, chat and review results. onCreate binds the views and starts the page
 * load. onResume requests the product data from ApiClient each time the screen returns, and the
 * callback, client and handler objects are each given this activity. The isLoading and isLoaded
 * flags decide whether the loading, error and content layouts may switch. Clicks that change
 * account data send a user who is not logged in to login, and finish reports the list position and
 * favorite state to the caller.
 */
package com.sh.wcc.ui.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.WccButton;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.EmptyBody;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.account.LoginActivity;
import com.sh.wcc.ui.chat.ChatActivity;
import com.sh.wcc.ui.checkout.CheckoutActivity;
import com.sh.wcc.ui.main.tab.shoppingbag.ShoppingBagActivity;
import com.sh.wcc.util.PreferenceUtils;
import com.sh.wcc.util.ToastUtils;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, ProductDetailActions {

    /**
     * Product to show, read from PARAM_PRODUCT_ID with a default of 0; it is used in the page URL
     * and in every product and favorite request.
     */
    int productId;

    // used to report the favorite state back to the caller
    private int listPosition;

    /**
     * Product handed to chat, to the option selector and to the add_to_cart tracking event; it is
     * passed on as it stands, with no null check here.
     */
    ProductItem product;

    /**
     * UI Elements.
     */
    private LinearLayout loadingLayout, errorLayout, contentLayout;

    // Error Layout.
    private ImageView errorImage;

    private TextView errorMessage;

    private Button topButton;

    Button favoriteButton;

    private RelativeLayout cartLayout;

    View cartIndicator;

    Button checkoutButton;

    Button addToCartButton;

    private FrameLayout selectOptionContainer;

    WebView webView;

    /**
     * Local data used in UI.
     */
    boolean isLoading = false;
    /**
     * showLoading clears both flags together; hideLoading and showError change the layouts only
     * when both are true.
     */
    boolean isLoaded = false;

    String productImageUrl;
    String productDescription;
    String productPrice;
    /**
     * When no usable bitmap is held, initViews sends message 2 if this path is null or empty, and
     * otherwise starts a ProductImageLoader.
     */
    String productImagePath;

    /**
     * Bitmap contains the image of product.
     */
    Bitmap productBitmap;

    /**
     * Receives the numbered messages that initViews sends; it is constructed with this activity.
     */
    Handler handler = new ProductDetailHandler(this);


    /**
     * Opens chat about the current product and passes the list position along.
     */
    public void onClickChat(View view) {
        ChatActivity.startChatFromProduct(this, product, listPosition);
    }

    /**
     * Load the product detail info.
     */
    final void loadProduct() {
        // Runs on every onResume, so the detail is fetched again each time the screen comes back
        // to the foreground.
        ApiClient.getInstance().getProductDetail(productId, new ProductLoadCallback(this));
    }

    private void setupWebView() {
        // pass auth_token as a query parameter of the product page
        String auth_token = PreferenceUtils.getString(this, "AUTH_TOKEN", null);
        // Example: productId 42 with no stored token gives the base URL +
        // "/catalog/product/view/id/42?auth_token=", which has an empty token value rather than no
        // parameter.
        String productViewUrl = ApiClient.getBaseUrl() + "/catalog/product/view/id/" + productId + "?" +
                "auth_token=" + (auth_token != null ? auth_token : "");

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + " purpletouch");

        webView.setWebChromeClient(new ProductWebChromeClient(this));
        // The WebView client is given the page URL as well as this activity.
        webView.setWebViewClient(new ProductWebViewClient(this, productViewUrl));

        // Resets both load flags and shows the loading layout before the page starts, so the three
        // layouts must already be bound.
        showLoading();
        webView.loadUrl(productViewUrl);
    }

    private void openShoppingBag() {
        startActivity(new Intent(this, ShoppingBagActivity.class));
    }

    final void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Both favorite requests show a progress dialog first and send an empty body; the outcome goes
     * to the callback object built with this activity.
     */
    private void addToFavorites() {
        showProgressDialog();
        ApiClient.getInstance().addFavorite(productId, new EmptyBody(), new AddFavoriteCallback(this));
    }

    private void removeFromFavorites() {
        showProgressDialog();
        ApiClient.getInstance().removeFavorite(productId, new EmptyBody(), new RemoveFavoriteCallback(this));
    }

    private boolean isProductReady() {
        // True only when both flags are set; right after showLoading both are false, so the
        // layouts stay on loading until something sets them again.
        return isLoading && isLoaded;
    }

    protected void showError(RestError restError) {
        // If the flags are not both set, no error is shown and the current layout is left as it
        // is.
        if (isProductReady()) {

            contentLayout.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);

            errorImage.setBackgroundResource(R.drawable.loading_network_error);
            // Shows the message text from the RestError exactly as given.
            errorMessage.setText(restError.message);
        }
    }

    @Override
    protected void initViews() {
        // Does nothing until the product has loaded.
        if (isLoaded) {
            // if product image bitmap not found
            if (productBitmap == null || productBitmap.isRecycled()) {
                // With no bitmap or a recycled one, the image must be obtained again: message 2
                // when there is no path to load from, otherwise a progress dialog and a
                // ProductImageLoader started for this activity.
                if (TextUtils.isEmpty(productImagePath)) {
                    // image path is null or blank
                    handler.sendEmptyMessage(2);
                } else {
                    showProgressDialog();
                    new ProductImageLoader(this).start();
                }
            } else {
                // use local bitmap
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void showLoading() {
        // Clearing both flags here turns hideLoading and showError into no-ops until the flags are
        // set again.
        isLoading = false;
        isLoaded = false;

        contentLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        if (isProductReady()) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("PARAM_PRODUCT_POSITION_IN_LIST", listPosition);
        // PARAM_IS_LIKE mirrors the favorite button's selected state, and the result code is
        // RESULT_OK on every call.
        if (favoriteButton.isSelected()) {
            intent.putExtra("PARAM_IS_LIKE", true);
        } else {
            intent.putExtra("PARAM_IS_LIKE", false);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_button:
                // Scrolls the page back to its top-left corner.
                webView.scrollTo(0, 0);
                break;
            case R.id.favorite_button:
                // The favorite action follows the button's selected state: a selected button
                // removes the favorite and an unselected one adds it.
                if (WccApplication.isLoggedIn()) {
                    if (favoriteButton.isSelected()) {
                        removeFromFavorites();
                    } else {
                        addToFavorites();
                    }
                } else {
                    openLogin();
                }
                break;
            case R.id.cart_layout:
                if (WccApplication.isLoggedIn()) {
                    openShoppingBag();
                } else {
                    openLogin();
                }
                break;
            case R.id.checkout_button:
                if (WccApplication.isLoggedIn()) {
                    // Checkout and add-to-cart both open the option selector with this activity as
                    // listener, and they differ only in the mode passed.
                    ProductOptionSelector selector = new ProductOptionSelector(
                            this, product, ProductOptionSelector.MODE_CHECKOUT
                    );
                    selector.setListener(this);
                    selector.show();
                } else {
                    openLogin();
                }
                break;
            case R.id.add_to_cart_button:
                if (WccApplication.isLoggedIn()) {
                    ProductOptionSelector selector = new ProductOptionSelector(
                            this, product, ProductOptionSelector.MODE_ADD_TO_CART
                    );
                    selector.setListener(this);
                    selector.show();
                } else {
                    openLogin();
                }
                break;
        }
    }

    @Override
    public void applyStatusBarTheme() {
        // Records an add_to_cart event with the product name and reveals the cart indicator.
        WccApplication.trackEvent(this, "add_to_cart",
                product.name);
        cartIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // ProductResultHandler receives every result, whatever its request or result code, before
        // the review codes below are checked.
        ProductResultHandler.handleActivityResult(requestCode, resultCode, intent);

        String reviewItemJson;
        // Codes 1001 to 1004 pass the returned extra to the page functions createReview,
        // updateReview, createComment and updateComment; the text is placed directly as the
        // argument, e.g. javascript:createReview({...}).
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                reviewItemJson = intent.getStringExtra("PARAM_REVIEW_ITEM");
                webView.loadUrl("javascript:createReview(" + reviewItemJson + ")");
            } else if (requestCode == 1002) {
                reviewItemJson = intent.getStringExtra("PARAM_REVIEW_ITEM");
                webView.loadUrl("javascript:updateReview(" + reviewItemJson + ")");
            } else if (requestCode == 1003) {
                reviewItemJson = intent.getStringExtra("PARAM_REVIEW_COMMENT_ITEM");
                webView.loadUrl("javascript:createComment(" + reviewItemJson + ")");
            } else if (requestCode == 1004) {
                reviewItemJson = intent.getStringExtra("PARAM_REVIEW_COMMENT_ITEM");
                webView.loadUrl("javascript:updateComment(" + reviewItemJson + ")");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        /**
         * Get product info from parent activity.
         */
        productId = getIntent().getIntExtra("PARAM_PRODUCT_ID", 0);
        listPosition = getIntent().getIntExtra("PARAM_PRODUCT_POSITION_IN_LIST", 0);

        String productName = getIntent().getStringExtra("PARAM_PRODUCT_NAME");

        /**
         * UI Elements
         */
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        // Tapping anywhere on the error layout goes to ErrorRetryListener.
        errorLayout.setOnClickListener(new ErrorRetryListener(this));

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorMessage = (TextView) findViewById(R.id.error_message);

        contentLayout = (LinearLayout) findViewById(R.id.content);

        topButton = (Button) findViewById(R.id.top_button);
        topButton.setOnClickListener(this);

        favoriteButton = (Button) findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(this);
        // move the favorite button when the crazy cart entrance button is configured
        if ((WccButton) ModelQuery.from(WccButton.class).where("code", "crazy_cart_entrance_button").findFirst()
                != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) favoriteButton.getLayoutParams();
            lp.setMargins(0, 0, ToastUtils.dpToPx(this, 4.8f), ToastUtils.dpToPx(this, 60.0f));
        }

        cartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
        cartLayout.setOnClickListener(this);

        cartIndicator = findViewById(R.id.cart_indicator);

        checkoutButton = (Button) findViewById(R.id.checkout_button);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_button);

        selectOptionContainer = (FrameLayout) findViewById(R.id.select_option_container);

        // Must come after the view lookups, because setupWebView calls showLoading, which uses the
        // three layouts.
        setupWebView();

        // The title comes from the PARAM_PRODUCT_NAME extra and is set before the product data has
        // loaded.
        setToolbarTitle(productName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadProduct();
    }

    @Override
    public void initScreenSize() {
        // Opens CheckoutActivity directly and passes no extras from this screen.
        startActivity(new Intent(this, CheckoutActivity.class));
    }
}
