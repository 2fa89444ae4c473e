package com.sh.wcc.view.recommend;

import com.sh.wcc.AppTest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sh.wcc.R;
import com.sh.wcc.present.PRecommentCategory;
import com.sh.wcc.rest.model.product.ProductItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class RecommendDetailActivityTest extends AppTest {

    /**
     * A recommended product's tap (the recommend grid's listener) opens its detail: the product, the same category's
     * products, then the same brand's. Only MainRecomendFragment's grid sets that listener, and nothing creates that
     * fragment, so the listener is driven directly here.
     */
    @Test
    public void recommendDetail() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProductItem item = new Gson().fromJson("{\"product_id\":100,\"name\":\"羊毛混纺大衣\",\"brand_name\":\"韩风\",\"price\":299.0,\"final_price\":199.0}", ProductItem.class);
        new PRecommentCategory.onItemClickListener(from, item).onClick(new View(from));
        Activity detail = next(from);
        assertTrue(detail instanceof RecommendDetailActivity);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertTrue(texts(list).contains("羊毛混纺大衣"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        String shown = texts(list);
        assertTrue(shown, shown.contains("真丝印花连衣裙") && shown.contains("韩风的所有商品") && shown.contains("高腰阔腿裤"));
    }

    /** A product whose same-category answer has no item list shows its detail with an empty list. */
    @Test
    public void recommendDetailWithoutSameCategoryItems() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProductItem item = new Gson().fromJson("{\"product_id\":101,\"name\":\"羊绒围巾\",\"brand_name\":\"韩风\"}", ProductItem.class);
        new PRecommentCategory.onItemClickListener(from, item).onClick(new View(from));
        Activity detail = next(from);
        assertTrue(texts(detail.findViewById(R.id.recycler_view)).contains("羊绒围巾"));
    }
}
