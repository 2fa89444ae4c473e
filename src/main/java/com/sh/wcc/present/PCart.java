/*
 * Drives the shopping cart fragment. It loads the cart, changes item selection, promotions and
 * invalid items on the server, and writes results into the view's shared mResponse before asking
 * the view to redraw totals and lists. Nearly every action shows the view's progress indicator
 * first and dismisses it in its callbacks. Failures appear as a toast carrying the error message.
 * mResponse must already hold a loaded cart before any method that writes into its totals or items
 * runs.
 */
package com.sh.wcc.present;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.cart.CartDeleteItemsResponse;
import com.sh.wcc.rest.model.cart.CartFavoriteRequest;
import com.sh.wcc.rest.model.cart.CartItemPromotionResponse;
import com.sh.wcc.rest.model.cart.CartProduct;
import com.sh.wcc.rest.model.cart.CartSelectedResponse;
import com.sh.wcc.rest.model.cart.CartUpdateRequest;
import com.sh.wcc.rest.model.cart.CartsResponse;
import com.sh.wcc.rest.model.cart.CheckInstantlyItem;
import com.sh.wcc.rest.model.cart.WarehouseItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.view.cart.MainCartFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import okhttp3.ResponseBody;

public class PCart extends XPresent<MainCartFragment> {

    /**
     * The request methods below call these two wrappers before sending and inside their callbacks.
     * Each one forwards straight to the view.
     */
    public void showProgress() {
        getV().showProgress();
    }

    public void dissProgress() {
        getV().dismissProgress();
    }

    /**
     * 请求购物车列表
     */
    public void loadCartListInfo(final boolean showProgress) {
        // showProgress does not show the indicator here. It only records whether the caller
        // already showed one, which decides whether it gets dismissed; a true value also skips the
        // recommendation load. This request uses bindToLifecycle rather than the DESTROY binding
        // used elsewhere in this class.
        Api.getPapiService().getCartListInfo()
                .compose(XApi.<CartsResponse>getApiTransformer())
                .compose(XApi.<CartsResponse>getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<CartsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // On failure the toast appears and onFail is called first. The indicator
                        // is dismissed only when the caller said it had shown one.
                        Utils.showToast(getV().getActivity(), error.getMessage());
                        getV().onFail(error);
                        if (showProgress){
                            dissProgress();
                        }
                    }

                    @Override
                    public void onNext(CartsResponse cartsResponse) {
                        if (showProgress){
                            dissProgress();
                        }

                        // The whole response replaces the view's mResponse. The other methods here
                        // only patch its totals or its invalid list, so they depend on this load
                        // having completed first.
                        getV().mResponse = cartsResponse;
                        getV().needRefresh();
                        getV().setTotals();
                        getV().initAdapter();

                        // Only a plain load (showProgress false) also fetches recommended
                        // products. The reload triggered by updatePromotion passes true and so
                        // skips it.
                        if (!showProgress){//加载猜你喜欢
                            loadProductList();
                        }
                    }
                });
    }

    /**
     * 加载猜你喜欢列表
     */
    public void loadProductList() {
        // Always asks for a fixed count of 10 recommended products.
        int total = 10;
        Api.getPapiService().guessLike(total)
                .compose(XApi.<ProductsResponse>getApiTransformer())
                .compose(XApi.<ProductsResponse>getScheduler())
                .compose(getV().<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ProductsResponse>() {
                    @Override
                    public void onNext(ProductsResponse response) {
                        // A null response is ignored. Failures are dropped by the empty onFail, so
                        // the cart shows without recommendations and no toast appears.
                        if (response != null) {
                            getV().loadSuccess(response.items);
                        }
                    }

                    @Override
                    protected void onFail(ApiException error) {

                    }
                });

    }


    /**
     * 全选购物车所有产品
     */
    public void SelectAllCart() {
        // Shows progress; both callbacks below dismiss it.
        showProgress();
        Api.getPapiService().allSelectedCart()
                .compose(XApi.<CartSelectedResponse>getApiTransformer())
                .compose(XApi.<CartSelectedResponse>getScheduler())
                .compose(getV().<CartSelectedResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartSelectedResponse>() {

                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                        // Besides the toast, a failure calls AllSelectOnFail on the view.
                        getV().AllSelectOnFail();
                    }

                    @Override
                    public void onNext(CartSelectedResponse response) {
                        super.onNext(response);
                        dissProgress();

                        // Only totals are copied into the cached cart, and the rest of mResponse
                        // stays as last loaded. Totals are written before setTotals redraws them.
                        getV().mResponse.totals = response.totals;
                        getV().needRefresh();
                        getV().ShowAllSelectView();
                        getV().setTotals();
                    }
                });
    }

    /**
     * 全不选购物车所有产品
     */
    public void noSelectAllCart() {
        // Same flow as SelectAllCart but with the unselect endpoint, and the success path here
        // does not call needRefresh.
        showProgress();
        Api.getPapiService().noallSelectedCart()
                .compose(XApi.<CartSelectedResponse>getApiTransformer())
                .compose(XApi.<CartSelectedResponse>getScheduler())
                .compose(getV().<CartSelectedResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartSelectedResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                        getV().AllSelectOnFail();
                    }

                    @Override
                    public void onNext(CartSelectedResponse response) {
                        super.onNext(response);
                        dissProgress();
                        getV().mResponse.totals = response.totals;
                        getV().ShowAllSelectView();
                        getV().setTotals();
                    }
                });
    }

    //更新购物车的促销政策
    public void updatePromotion(int cart_id, int rule_id) {
        // Builds the update request from the cart item id and the chosen rule id.
        showProgress();
        CartUpdateRequest request = new CartUpdateRequest();
        request.item_id = cart_id;
        request.promotion_id = rule_id;

        Api.getPapiService().updateCartPromotion(request)
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // Progress is not dismissed here. The follow-up loadCartListInfo(true)
                        // dismisses it when the reload succeeds or fails, so one indicator covers
                        // both requests.
                        getV().needRefresh();
                        loadCartListInfo(true);
                    }
                });

    }

    //获取促销政策列表
    public void loadPromotionCheck(CartProduct cartProduct) {
        // Shows progress while this product's promotions are fetched. The choice dialog opens only
        // after a non-null response.
        showProgress();

        Api.getPapiService().getLoadPromotion(cartProduct.product_id)
                .compose(XApi.<CartItemPromotionResponse>getApiTransformer())
                .compose(XApi.<CartItemPromotionResponse>getScheduler())
                .compose(getV().<CartItemPromotionResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartItemPromotionResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(final CartItemPromotionResponse cartItemPromotionResponse) {
                        super.onNext(cartItemPromotionResponse);
                        dissProgress();
                        if (cartItemPromotionResponse != null) {
                            // The dialog receives the product's current promotion_id along with
                            // the returned options. cartProduct is captured by the click handler
                            // below.
                            Dialog mDialog = DialogHelper.show(getV().getActivity(), cartItemPromotionResponse, cartProduct.promotion_id,
                                    new DialogHelper.OnClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // which is used directly as an index into items, so it
                                            // must match the order in which the dialog listed the
                                            // options; e.g. which 1 picks items.get(1).rule_id.
                                            int rule_id = cartItemPromotionResponse.items.get(which).rule_id;
                                            // Picking the promotion already applied sends nothing.
                                            // Only a different rule id calls updatePromotion,
                                            // which then reloads the whole cart.
                                            if (rule_id == cartProduct.promotion_id) {

                                            }else {
                                                updatePromotion(cartProduct.item_id, rule_id);
                                            }

                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            mDialog.show();
                            VdsAgent.showDialog(mDialog);
                        }
                    }
                });
    }


    //删除已失效产品
    public void DeleteInvalidProduct() {
        showProgress();

        // On success the cached invalid list is cleared and the adapter redrawn locally instead of
        // reloading the cart. This needs mResponse.items to be non-null.
        Api.getPapiService().deleteinvalidProduct()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        // Progress is dismissed before the view is touched, and the success toast
                        // comes last.
                        dissProgress();
                        getV().needRefresh();
                        getV().mResponse.items.invalidList.clear();
                        getV().mAdapter.refreshRecyclerView();
                        Utils.showToast(getV().getActivity(), "删除成功！");
                    }
                });
    }


    //收藏已失效产品
    public void addInvalidCollect() {

        showProgress();

        // Follows the same path as DeleteInvalidProduct. On success it also clears the cached
        // invalid list locally rather than reloading, then shows its own success toast.
        Api.getPapiService().addInvalidCollect()
                .compose(XApi.<ResponseBody>getApiTransformer())
                .compose(XApi.<ResponseBody>getScheduler())
                .compose(getV().<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<ResponseBody>() {

                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        dissProgress();

                        getV().needRefresh();
                        getV().mResponse.items.invalidList.clear();
                        getV().mAdapter.refreshRecyclerView();
                        Utils.showToast(getV().getActivity(), "收藏成功！");
                    }
                });
    }


    //更新商品选中状态
    public void updateCartStatus(String cartid, boolean isSelected, final CartProduct cartProduct, final int parentPosition) {
        // cartid and isSelected are sent as given. On success the view first updates the item
        // through SelectItemProduct with the captured product and parentPosition. Totals are then
        // replaced from the response and redrawn.
        showProgress();

        Api.getPapiService().SelectItemCart(cartid, isSelected)
                .compose(XApi.<CartSelectedResponse>getApiTransformer())
                .compose(XApi.<CartSelectedResponse>getScheduler())
                .compose(getV().<CartSelectedResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartSelectedResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(CartSelectedResponse response) {
                        super.onNext(response);
                        dissProgress();
                        getV().needRefresh();
                        getV().SelectItemProduct(cartProduct, parentPosition);
                        getV().mResponse.totals = response.totals;
                        getV().setTotals();

                    }
                });
    }

    //更新仓库状态
    public void updateWarehouseItems(String cartid, boolean isSelected, final WarehouseItem warehouseItem) {
        showProgress();

        // Uses the same SelectItemCart endpoint and the same totals handling as updateCartStatus.
        // Only the view callback differs: SelectWarehouse with the captured warehouseItem.
        Api.getPapiService().SelectItemCart(cartid, isSelected)
                .compose(XApi.<CartSelectedResponse>getApiTransformer())
                .compose(XApi.<CartSelectedResponse>getScheduler())
                .compose(getV().<CartSelectedResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartSelectedResponse>() {

                    @Override
                    protected void onFail(ApiException error ) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(CartSelectedResponse response) {
                        super.onNext(response);
                        dissProgress();
                        getV().needRefresh();
                        getV().SelectWarehouse(warehouseItem);
                        getV().mResponse.totals = response.totals;
                        getV().setTotals();
                    }
                });
    }

    //检查购物车里的可用产品
    public void CheckoutCartList(String itemsId) { //购物车id列表
        // Unlike the other actions, a failed check also calls reload on the view after the toast.
        // A successful check hands the returned item list to CheckInstantly.
        showProgress();

        Api.getPapiService().CheckCartItems(itemsId)
                .compose(XApi.<List<CheckInstantlyItem>>getApiTransformer())
                .compose(XApi.<List<CheckInstantlyItem>>getScheduler())
                .compose(getV().<List<CheckInstantlyItem>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<List<CheckInstantlyItem>>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                        getV().reload();
                    }

                    @Override
                    public void onNext(List<CheckInstantlyItem> instantlyItems) {
                        super.onNext(instantlyItems);
                        dissProgress();
                        getV().CheckInstantly(instantlyItems);
                    }
                });
    }

    //购物车里的产品删除
    public void CheckoutDeleteCartList(final String itemsId) {

        showProgress();

        // Delete and favorite both wrap the id string in a CartFavoriteRequest and report success
        // through the same DeleteAndCollectCartOk callback.
        CartFavoriteRequest request = new CartFavoriteRequest();
        request.item_ids = itemsId;

        Api.getPapiService().cartDelete(request)
                .compose(XApi.<CartDeleteItemsResponse>getApiTransformer())
                .compose(XApi.<CartDeleteItemsResponse>getScheduler())
                .compose(getV().<CartDeleteItemsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartDeleteItemsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(CartDeleteItemsResponse response) {
                        super.onNext(response);
                        dissProgress();
                        getV().needRefresh();
                        // The original itemsId is passed back together with the response, so the
                        // view receives both the ids it asked to delete and the server result.
                        getV().DeleteAndCollectCartOk(itemsId,response);
                    }
                });
    }

    //购物车里的产品收藏
    public void CartFavorite(final String itemsId) {
        showProgress();

        // itemsId is captured by the callback below and returned to DeleteAndCollectCartOk
        // unchanged, just as in CheckoutDeleteCartList.
        CartFavoriteRequest request = new CartFavoriteRequest();
        request.item_ids = itemsId;

        Api.getPapiService().cartFavorite(request)
                .compose(XApi.<CartDeleteItemsResponse>getApiTransformer())
                .compose(XApi.<CartDeleteItemsResponse>getScheduler())
                .compose(getV().<CartDeleteItemsResponse>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<CartDeleteItemsResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        dissProgress();
                        Utils.showToast(getV().getActivity(), error.getMessage());
                    }

                    @Override
                    public void onNext(CartDeleteItemsResponse response) {
                        super.onNext(response);
                        dissProgress();
                        getV().needRefresh();
                        getV().DeleteAndCollectCartOk(itemsId,response);
                    }
                });
    }
}
