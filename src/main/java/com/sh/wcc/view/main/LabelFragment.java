/*
 * Shows a vertical product list loaded from the URL given to newInstance. Tapping an item opens
 * its detail page. The buy button either sends a guest to login or fetches the product detail and
 * opens an add-to-cart option sheet. The URL travels through the fragment arguments, is read in
 * onCreate and used by loadProduct from initData, so the fragment must be created through
 * newInstance to get a non-null URL. The list stays hidden while loading, on failure and on a null
 * response; only a successful response makes it visible with a new adapter. When ProductOption
 * reports a successful add, the fragment records add_to_cart events.
 */
package com.sh.wcc.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductDetail;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.LabelProductsAdapter;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.product.ProductOption;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class LabelFragment extends BaseFragment implements ProductOption.OnOptionListener {

  public static final String SOURCE_URL = "source_url";
  private String sourceUrl;

    @Override
    public void reload() {

    }

    public List<ProductItem> mProductItems;
  private RecyclerView recyclerView;

  private View loadingView;

  /**
   * The URL is stored in the arguments bundle so it survives the fragment being re-created.
   */
  public static LabelFragment newInstance(String sourceUrl) {
    final Bundle args = new Bundle();
    args.putString(SOURCE_URL, sourceUrl);
        final LabelFragment fragment = new LabelFragment();
        fragment.setArguments(args);
        return fragment;
    }

  @Override
  public int getLayoutId() {
    return R.layout.item_main_home_label_product;
  }

  @Override
  public Object newP() {
    return null;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, sourceUrl stays null and is passed as it is to getProductList.
    if (getArguments() != null) {
      sourceUrl = getArguments().getString(SOURCE_URL);
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    recyclerView = getRootView().findViewById(R.id.recyclerViewProduct);
    recyclerView.setFocusableInTouchMode(false);
    recyclerView.requestFocus();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    // The list stays hidden until loadSuccess attaches an adapter.
    recyclerView.setVisibility(View.GONE);

    loadingView = getRootView().findViewById(R.id.progressBar);

    loadProduct();
  }

  private void loadProduct() {
    loadingView.setVisibility(View.VISIBLE);

    // The request is bound to the DESTROY event, so its callbacks stop arriving once the fragment
    // is destroyed.
    Api.getService().getProductList(sourceUrl).compose(XApi.getApiTransformer()).compose(
        XApi.getScheduler()).compose(bindUntilEvent(FragmentEvent.DESTROY))
        .subscribe(new ApiSubscriber<ProductsResponse>() {
          @Override
          protected void onFail(ApiException e) {
            // On failure, both the spinner and the list are hidden, leaving the area blank with no
            // message.
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
          }

          @Override
          public void onNext(ProductsResponse productsResponse) {
            loadingView.setVisibility(View.GONE);
            // A null response hides the list just as a failure does; a non-null response with a
            // null items list is still passed on to the adapter.
            if (productsResponse != null) {
              loadSuccess(productsResponse.items);
            } else {
              recyclerView.setVisibility(View.GONE);
            }
          }
        });
  }

  /**
   * A new adapter is created on each call and replaces any previous one.
   */
  private void loadSuccess(List<ProductItem> productItems) {

    LabelProductsAdapter adapter = new LabelProductsAdapter(getContext(), productItems);
    adapter.setOnItemClickListener(new LabelProductsAdapter.OnItemClickListener() {
      @Override
      public void onClick(ProductItem item, int position) {
        BaiduEventHelper.onBaiduEvent(getContext(), "store_keywords_navigation");
        ProductDetailActivity.start(getActivity(), item, "");
      }

      @Override
      public void onClickBuy(ProductItem item, int position) {
        // Guests are sent to LoginActivity and nothing is added; the tap is not retried after
        // login.
        if (!WccApplication.isLogin()) {
          goLogin();
        } else {
          addCart(item.product_id);
        }
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setVisibility(View.VISIBLE);
  }

  private void goLogin() {
    Intent intent = new Intent(getActivity(), LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Fetches the full product detail by id and opens the option sheet from it, unless the product
   * is sold out.
   */
  private void addCart(int productId) {
    showProgress();
    Api.getPapiService()
        .getProductDetail(productId)
        .compose(XApi.getApiTransformer())
        .compose(XApi.getScheduler())
        .compose(bindToLifecycle())
        .subscribe(new ApiSubscriber<ProductDetail>() {
          @Override
          protected void onFail(ApiException e) {
            dismissProgress();
            Utils.showToast(getActivity(), e.getMessage());
          }

          @Override
          public void onNext(ProductDetail productDetail) {
            // The progress dialog is dismissed first on both the success and the failure path.
            dismissProgress();
            if (!productDetail.isSoldOut()) {
              // The cast assumes the host activity is a BaseActivity, because ProductOption is
              // built from one.
              BaseActivity activity = (BaseActivity) getActivity();
              ProductOption productOption =
                  new ProductOption(activity, productDetail, ProductOption.TYPE_ADD_TO_CART);
              // Registering this fragment makes ProductOption call onAddToCartSuccess after a
              // successful add.
              productOption.setOnFragmentInteractionListener(LabelFragment.this);
              productOption.show();
            } else {
              Utils.showToast(getActivity(), "该商品已售罄");
            }
          }
        });
  }

  @Override
  public void onAddToCartSuccess(String item_id, String big_id, int qty) {
    BaiduEventHelper.onBaiduEvent(getActivity(), "add_to_cart");
    EventManager.getInstance()
        .saveEvent(getActivity(), "add_to_cart", big_id + "," + qty, item_id);
  }

}
