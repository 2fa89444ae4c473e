package com.sh.wcc.view.brand;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.view.category.CategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class BrandDetailActivityTest extends AppTest {

    /** The brand link lists the brand's products; following it sends the like and turns the heart on. */
    @Test
    public void brandDetailAndFollow() throws Exception {
        signIn();
        Activity brand = open("wcc://www.shp.example/brand/index/view/id/7");
        assertTrue(brand instanceof BrandDetailActivity);
        String shown = texts(brand.getWindow().getDecorView());
        assertTrue(shown.contains("来自首尔的设计师品牌"));
        assertTrue(shown.contains("羊毛混纺大衣"));
        assertTrue(requested("GET", "/papi/u/v1/brand/index/islike/7"));

        ((View) brand.findViewById(R.id.iv_concern).getParent()).performClick();
        settle();
        assertTrue(requested("POST", "/papi/u/v1/brand/index/like/7"));
    }

    /** The brand shared to WeChat while its picture could not be loaded: the share goes out (no WeChat app here: the install hint). */
    @Test
    public void brandShareToWeChatWithoutPicture() throws Exception {
        Activity brand = open("wcc://www.shp.example/brand/index/view/id/7");
        brand.findViewById(R.id.right_btn_layout).performClick();
        assertTrue(waitFor(() -> lastDialog() != null && lastDialog().isShowing() && lastDialog().findViewById(R.id.wechat) != null));
        lastDialog().findViewById(R.id.wechat).performClick();
        settle();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("请先安装最新版微信"));
    }

    /** The brand list link opens the category screen on its brands page: the women's top brands with their products, the men's on their tab; 全部品牌 lists all brands. */
    @Test
    public void allBrands() throws Exception {
        Activity brands = open("wcc://www.shp.example/brand/index");
        assertTrue(brands instanceof CategoryActivity);
        assertTrue(requested("GET", "/papi/m/v1/brand/brand/index"));
        View list = brands.findViewById(R.id.recycler_view);
        String shown = texts(list);
        assertTrue(shown, shown.contains("韩风") && shown.contains("羊毛混纺大衣"));

        TabLayout tabs = (TabLayout) list.findViewById(R.id.tabLayoutCategory);
        tabs.getTabAt(1).select();
        settle();
        shown = texts(list);
        assertTrue(shown, shown.contains("北岸") && !shown.contains("韩风"));

        click(brands, "全部品牌");
        Activity all = next(brands);
        assertTrue(withText(all.findViewById(R.id.recycler_view), "花间") != null);
    }
}
