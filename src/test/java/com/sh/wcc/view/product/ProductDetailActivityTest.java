package com.sh.wcc.view.product;

import android.app.Activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.webkit.WebView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.view.checkout.CheckoutActivity;
import com.sh.wcc.view.product.comment.ProductDetailCommentActivity;
import com.sh.wcc.view.product.rule.ProductDetailPromotionListActivity;
import com.sh.wcc.stub.BackendStub;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProductDetailActivityTest extends AppTest {

    private ProductDetailActivity open() throws Exception {
        signIn();
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra(ProductDetailActivity.PARAM_PRODUCT_ID, 100);
        return start(ProductDetailActivity.class, intent);
    }

    /** The detail shows; the chosen colour, size and quantity go out with the add-to-cart request. */
    @Test
    public void addToCartSendsChosenOptionAndQuantity() throws Exception {
        final ProductDetailActivity activity = open();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.contains("羊毛混纺大衣"));
        assertTrue(shown.contains("满300减50"));
        // the banner heads the page (the 搭配 panel starts closed) and the button has its width
        assertTrue(onScreen(activity.findViewById(R.id.banner_pager)));
        assertTrue(onScreen(activity.findViewById(R.id.add_to_cart_button)));

        activity.findViewById(R.id.add_to_cart_button).performClick();
        View sheet = lastDialog().getWindow().getDecorView();
        assertNotNull(((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        click(sheet, "驼色");
        click(sheet, "M");
        sheet = lastDialog().getWindow().getDecorView();
        // the chosen chip stands out from the others and its text from its fill
        TextView chosen = withText(sheet, "驼色");
        assertNotEquals(fill(withText(sheet, "黑色")), fill(chosen));
        assertNotEquals(chosen.getCurrentTextColor(), fill(chosen));
        settle();
        assertTrue(onScreen(sheet.findViewById(R.id.save_button)));
        sheet.findViewById(R.id.plus_qty).performClick();
        sheet.findViewById(R.id.save_button).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return body("POST", "/papi/u/v1/checkout/cart/add") != null;
            }
        }));
        String body = body("POST", "/papi/u/v1/checkout/cart/add");
        assertTrue(body, body.contains("\"product_id\":100"));
        assertTrue(body, body.contains("\"qty\":2"));
        assertTrue(body, body.contains("\"option_id\":12"));
        assertTrue(body, body.contains("\"option_id\":22"));
    }

    /** Tapping the heart likes the product: the stand-in gets the like and the button shows the new count. */
    @Test
    public void addToWishList() throws Exception {
        ProductDetailActivity activity = open();
        TextView favorite = (TextView) activity.findViewById(R.id.favorite_button);
        favorite.performClick();
        settle();
        assertTrue(requested("POST", "/papi/u/v1/customer/collect/product/100/like"));
        assertTrue(favorite.isSelected());
        assertEquals("9", favorite.getText().toString());
    }

    /** A product liked here is reported back as liked when the screen closes, so the calling list keeps it. */
    @Test
    public void likeReachesTheCallingList() throws Exception {
        ProductDetailActivity activity = open();
        activity.findViewById(R.id.favorite_button).performClick();
        settle();
        activity.finish();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ProductDetailActivity.PARAM_IS_LIKE, false));
    }

    /** Tapping the second banner image opens the image viewer at the second image. */
    @Test
    public void bannerTapOpensTappedImage() throws Exception {
        ProductDetailActivity activity = open();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.banner_pager);
        pager.setCurrentItem(1, false);
        settle();
        pager.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, ((com.sh.wcc.model.ImageModel) viewer.getSerializableExtra("PARAM_IMAGES")).idx);
    }

    /** On a phone set to a comma decimal mark, the page opens with its discount. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void commaLocaleShowsDiscount() throws Exception {
        ProductDetailActivity activity = open();
        assertTrue(shows(activity, "6.7折"));
    }

    /** Share offers the poster; its QR code (zxing) carries the product link with the sharer as recommender. */
    @Test
    public void sharePosterCarriesQrCodeOfProduct() throws Exception {
        final ProductDetailActivity activity = open();
        openSharePanel(activity);
        assertNull(withText(lastDialog().getWindow().getDecorView(), "去登录")); // signed in: no sign-in prompt
        assertTrue(texts(lastDialog().getWindow().getDecorView()).contains("分享最高可赚20积分"));
        assertNotNull(((ViewGroup) lastDialog().findViewById(android.R.id.content)).getChildAt(0).getBackground());
        lastDialog().findViewById(R.id.sharepsd).performClick();
        Dialog poster = lastDialog();
        assertTrue(texts(poster.getWindow().getDecorView()).contains("羊毛混纺大衣"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))));
        assertTrue(result.getText(), result.getText().endsWith("/catalog/product/view/id/100?recommender=1001"));
    }

    /** Signed out, the share panel offers WeChat friends and moments, and a sign-in for the product's reward points. */
    @Test
    public void signedOutShareOffersSignIn() throws Exception {
        ProductDetailActivity activity = start(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class).putExtra(ProductDetailActivity.PARAM_PRODUCT_ID, 100));
        openSharePanel(activity);
        String panel = texts(lastDialog().getWindow().getDecorView());
        assertTrue(panel, panel.contains("朋友圈\n微信\n") && panel.contains("登录并分享本商品最高可赚20积分"));
        lastDialog().findViewById(R.id.tvGoLogin).performClick();
        assertEquals(com.sh.wcc.view.account.LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The promotion row opens the rule page; the comments tab shows comments and related products; the comment title opens all comments, where a reply box opens. */
    @Test
    public void rulesCommentsAndRelated() throws Exception {
        final ProductDetailActivity activity = open();
        activity.findViewById(R.id.rv_promotion_view).performClick();
        settle();
        assertTrue(requested("GET", "/papi/m/v1/promotion/index/product/100"));
        Activity rules = next(activity);
        assertTrue(rules instanceof ProductDetailPromotionListActivity);
        WebView web = (WebView) rules.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/web/rule?rule_id=55"));

        ((TabLayout) activity.findViewById(R.id.tabs_head)).getTabAt(2).select();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String shown = texts(activity.getWindow().getDecorView());
                return shown.contains("面料很舒服，版型好看") && shown.contains("针织开衫");
            }
        }));
        activity.findViewById(R.id.rvCommentTitleView).performClick();
        Activity comments = next(activity);
        assertTrue(comments instanceof ProductDetailCommentActivity);
        assertTrue(texts(comments.getWindow().getDecorView()).contains("面料很舒服，版型好看"));
        // the reply box shows, at the foot of the list, once a comment's 回复 is tapped
        assertFalse(comments.findViewById(R.id.query_box).isShown());
        click(comments, "回复");
        assertTrue(onScreen(comments.findViewById(R.id.query_box)) && onScreen(comments.findViewById(R.id.tvSend)));
    }

    /** Buying a group-buy product at once adds it with the chosen quantity and opens checkout. */
    @Test
    public void buyNowOpensCheckout() throws Exception {
        signIn();
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra(ProductDetailActivity.PARAM_PRODUCT_ID, 103);
        ProductDetailActivity activity = start(ProductDetailActivity.class, intent);
        assertTrue(texts(activity.findViewById(R.id.rvGroupPriceView)).contains("3人拼团价"));
        assertTrue(onScreen(activity.findViewById(R.id.rvGroupPriceView)));
        activity.findViewById(R.id.rvGroupPriceView).performClick();
        lastDialog().findViewById(R.id.save_button).performClick();
        settle();
        assertTrue(body("POST", "/papi/u/v1/checkout/cart/addToGroupon").contains("\"qty\":1"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(CheckoutActivity.DETAIL_PRODUCT_TYPE, 0));
    }

    protected String body(String method, String path) {
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                return r.body;
            }
        }
        return null;
    }

    /** Taps the title bar's share button and waits for the share panel. */
    private void openSharePanel(ProductDetailActivity activity) throws Exception {
        activity.findViewById(R.id.right_btn_layout).performClick();
        assertTrue(waitFor(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.sharepsd) != null));
    }

    /** The solid colour of the view's background shape in its current state. */
    private static int fill(View view) {
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    protected static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

}
