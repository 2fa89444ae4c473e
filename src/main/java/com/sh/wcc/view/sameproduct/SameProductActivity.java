package com.sh.wcc.view.sameproduct;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "Find similar": a grid of the products related to the one whose id comes in PRODUCT_ID (from the
 * wish list and from the cart's invalid items). A tap opens the product detail.
 */
public class SameProductActivity extends BaseActivity {
    public static final String PRODUCT_ID = "product_id";

    private int productId;
    private final List<ProductItem> items = new ArrayList<>();
    private ProductAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_product);
        initToolBar(getString(R.string.same_product_title));
        productId = getIntent().getIntExtra(PRODUCT_ID, 0);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.same_product_list);
        UIKit.initRecyclerViewDecoration(recyclerView, this, 2);
        adapter = new ProductAdapter(this, items, "same_product");
        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductItem item, int position) {
                ProductDetailActivity.start(SameProductActivity.this, item, "same_product");
            }
        });
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        startLoading();
        Api.getService().getSimilarProduct(productId)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(this.<ProductsResponse>bindToLifecycle())
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        stopLoading(error.getMessage(), 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onNext(ProductsResponse response) {
                        items.clear();
                        if (response.items != null) {
                            items.addAll(response.items);
                        }
                        if (items.isEmpty()) {
                            stopLoading(getString(R.string.same_product_empty), 0, null);
                        } else {
                            stopLoading();
                        }
                        adapter.refreshRecyclerView();
                    }
                });
    }
}
