/*
 * Shows a paged list of wish-list products from the getWishList service and, once the last page is
 * reached, a footer with a grid of products from getViewedList. A reload or refresh fetches page 1
 * and replaces the shared mProductItems list, while load-more appends the next page. loadSuccess
 * picks between view type 1 for an empty first page and view type 0 otherwise. The host
 * WishListActivity receives the list on each first page and on lazy start, and again when an
 * item's delete control is tapped. setisCheck switches the adapter into selection mode and blocks
 * pull-to-refresh, and any ProductEventBus post triggers a reload.
 */
package com.sh.wcc.view.wishlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductEventBus;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.product.ProductsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.FooterViewListener;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.adapter.ProductAdapter;
import com.sh.wcc.view.adapter.WishProductAdapter;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WishListFragment extends BaseRefreshFragment {

	/**
	 * Arguments are an empty Bundle; nothing in this class reads them.
	 */
	public static WishListFragment newInstance() {
		WishListFragment wishfragment = new WishListFragment();
		wishfragment.setArguments(new Bundle());
		return wishfragment;
	}
	/**
	 * Created on the first initRecyclerView call and reused afterwards, so its listeners are set
	 * only once; null before then, which setisCheck checks for.
	 */
	public WishProductAdapter mProductAdapter;
	/**
	 * Backing list shared by the adapter and the host activity; it is cleared and appended in
	 * place, so both keep the same reference.
	 */
	private List<ProductItem> mProductItems = new ArrayList<ProductItem>();



	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with unregister in onDestroy, so onEventMainThread receives
		// events for the whole fragment lifetime, not only while visible.
		EventBus.getDefault().register(this);
	}
	/**
	 * Selection mode flag, pushed to the adapter by setisCheck and read by onRefresh to block a
	 * refresh.
	 */
	public boolean isCheck;
	public void setisCheck( boolean check){
		isCheck = check;
		// Before initRecyclerView builds the adapter, only the flag is stored.
		if(mProductAdapter != null){
			mProductAdapter.setCheck(isCheck);
			mProductAdapter.refreshRecyclerView();
		}
	}

	@Override
	protected void onStartLazy() {
		super.onStartLazy();
			// Hands the activity the list loaded so far, which is empty on the first start.
			showMainRightView(mProductItems);
	}

	private void showMainRightView(List<ProductItem> list) {
		// Hosts other than WishListActivity are skipped.
		if (getActivity() != null && getActivity() instanceof WishListActivity) {
			((WishListActivity) getActivity()).showProductRightDelete(list);
		}
	}

	@Override
	public void initRecyclerView() {
		setObject_type(EventManager.LikedProductList);
		UIKit.initWishListRecycler(getRecyclerView(),getActivity());
		// The adapter and its listeners are built only on the first call; reload below runs on
		// every call.
		if (mProductAdapter == null) {
			mProductAdapter = new WishProductAdapter(getContext(), mProductItems);
			mProductAdapter.setOnItemClickListener(new WishProductAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(ProductItem productItem, int position) {
					// Uses the same event tag as the footer's recommended items, so both click
					// paths log identically.
					BaiduEventHelper.onBaiduEvent(getContext(), "collection_product");
					ProductDetailActivity.start(getContext(),productItem,"collection_product");
				}
			});
			mProductAdapter.setOnItemClickDeleteListener(new WishProductAdapter.OnItemClickDeleteListener() {
				@Override
				public void onItemDeleteClick(ProductItem productItem, int position) {
					// Passes the whole backing list rather than the tapped item or its position.
					if (getActivity() instanceof WishListActivity) {
						((WishListActivity) getActivity()).setDeleteValue(mProductItems);
					}
				}
			});
			mProductAdapter.setHeaderViewListener(headerViewListener);
			getRecyclerView().setAdapter(mProductAdapter);
		}
		reload();
	}

	/**
	 * Header inflates the no-wish-list message; it has no per-item data, so onBind is empty.
	 */
	private HeaderViewListener headerViewListener = new HeaderViewListener() {
		@Override
		public View onCreateHeaderView(ViewGroup parent, int viewType) {
			View headerView = LayoutInflater.from (parent.getContext ()).inflate(R.layout.fragment_wish_list_header,parent,false);
	    TextView tview = (TextView) headerView.findViewById(R.id.info);
			tview.setText (context.getResources ().getString (R.string.nowishlist));
			return headerView;
		}

		@Override
		public void onBind(RecyclerView.ViewHolder holder, int position) {

		}
	};
	@Override
	public void reload() {
		// Shows the full loading state before fetching page 1, unlike onRefresh, which relies on
		// the swipe spinner.
		startLoading();
		loadData(1);
	}

	/**
	 * The page argument is captured by the callbacks so onNext can tell a first-page load; limit
	 * comes from the base fragment. bindUntilEvent(DESTROY) drops the result if the fragment is
	 * destroyed first.
	 */
	private void loadData(final int page) {
		Api.getPapiService().getWishList(page, limit).
				compose(XApi.<ProductsResponse>getApiTransformer()).
				compose(XApi.<ProductsResponse>getScheduler()).
				compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY)).
				subscribe(new ApiSubscriber<ProductsResponse>() {
					@Override
					protected void onFail(ApiException e) {
						// With nothing loaded, the base error state takes over the screen; with
						// items already shown, the list stays and the error is only a toast.
						if (mProductItems.isEmpty ()) {
							WishListFragment.this.stopLoading (e);
						} else {
							getSwipeRefreshLayout().setRefreshing(false);
							getRecyclerView().setIsMoreData(false);
							Utils.showToast (getActivity (), e.getMessage ());
						}
					}

					@Override
					public void onNext(ProductsResponse productsResponse) {
						// Only the first page updates the activity, and only with that page's
						// items.
						if (page == 1) {
							showMainRightView (productsResponse.items);
						}
						WishListFragment.this.loadSuccess (productsResponse);
					}
				});
	}

	private void loadSuccess(ProductsResponse productsResponse) {
		List<ProductItem> items = productsResponse.items;
		boolean show_footer = false;
		// During load-more, an empty page means the list is exhausted, so the footer is shown
		// directly and both hasMorePage and the append are skipped.
		if (getRecyclerView().isLoadMoreData()) {
			getRecyclerView().setIsMoreData(false);
			if (items == null || 	items.isEmpty() ){
				show_footer = true;
			}
		} else {
			// A first-page load replaces the list: it clears it, resets the inherited page counter
			// to 1, and picks view type 1 for an empty result or 0 otherwise.
			stopLoading();
			if( items == null || items.isEmpty() ){
				mProductAdapter.setViewType(1);
			}else{
				mProductAdapter.setViewType(0);
				getSwipeRefreshLayout().setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(getSwipeRefreshLayout(), View.VISIBLE);
			}
			getSwipeRefreshLayout().setRefreshing(false);
			mProductItems.clear();
			page = 1;
		}
		if(!show_footer){
			// the "guess you like" footer appears once the wish list has no more pages
			show_footer = !hasMorePage(mProductAdapter, productsResponse.page);
			// Example: page 1 returns items and hasMorePage is true, so show_footer stays false
			// and the items are appended. When hasMorePage returns false on the last page, the
			// items are appended and the footer is attached as well.
			if (items != null) {
				mProductItems.addAll(items);
			}
		}
		// The footer listener is set only here and cleared only in onRefresh, so once attached it
		// stays through later load-more calls.
		if(show_footer){
			mProductAdapter.setFooterViewListener(footerViewListener);
		}
		mProductAdapter.refreshRecyclerView();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// no refresh while items are being selected
		if(isCheck){
			getSwipeRefreshLayout().setRefreshing(false);
		}else {
			// The footer is detached so it reappears only when this refresh's results reach the
			// last page; loadData's callback runs later, after this line.
			loadData(1);
			mProductAdapter.setFooterViewListener(null);
		}
	}

	public void onDeleteOkHttp() {
		// Full reload from page 1 after a delete.
		reload();

	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// Requests the inherited page counter, which loadSuccess resets to 1 on each first-page
		// load.
		loadData(page);
	}

	/**
	 * Any ProductEventBus post reloads the list from page 1; its content is not read.
	 */
	@Subscribe
	public void onEventMainThread(ProductEventBus product) {
		reload();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate; without it the default bus would keep a reference to
		// the destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	private FooterViewListener footerViewListener = new FooterViewListener(){
		@Override
		public RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType) {
			View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wish_list_footer,parent,false);
			return new FooterViewHolder(footerView);
		}
		@Override
		public void onBind(RecyclerView.ViewHolder holder, int position) {
			// Each bind resets the footer to its loading look before refreshFooter fills it. The
			// VdsAgent calls report each visibility change to the GrowingIO agent.
			FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
			footerViewHolder.title.setText("猜你喜欢");
			footerViewHolder.progressBar.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(footerViewHolder.progressBar, View.VISIBLE);
			footerViewHolder.recyclerView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(footerViewHolder.recyclerView, View.GONE);
			refreshFooter(footerViewHolder.title,footerViewHolder.recyclerView,footerViewHolder.progressBar);
		}
	};
	/**
	 * Cache of recommended items, so later footer binds reuse it without a request. A null or
	 * empty response leaves it empty, so the next bind fetches again.
	 */
	List<ProductItem> guess_you_like_items = new ArrayList<ProductItem>();
	private void refreshFooter(final TextView title,final RecyclerView recyclerView, final ProgressBar progressBar) {
		if(guess_you_like_items == null || guess_you_like_items.size()  <= 0){
			// Requests a fuller footer when the wish list is empty: 40 items then, 20 when it has
			// items.
			int pageSize = ( mProductItems == null || mProductItems.isEmpty() ) ? 40 : 20;
			Api.getPapiService().getViewedList(1,pageSize).
					compose(XApi.<ProductsResponse>getApiTransformer()).
					compose(XApi.<ProductsResponse>getScheduler()).
					compose(this.<ProductsResponse>bindUntilEvent(FragmentEvent.DESTROY)).
					subscribe(new ApiSubscriber<ProductsResponse>() {
						@Override
						protected void onFail(ApiException e) {
							title.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(title, View.GONE);
							progressBar.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(progressBar, View.GONE);
							recyclerView.setVisibility(View.GONE);
							VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
						}
						@Override public void onNext(ProductsResponse productsResponse) {
							guess_you_like_items = productsResponse.items;
							setGuessLikeData(recyclerView,progressBar);
						}
					});
		}else{
			setGuessLikeData(recyclerView,progressBar);
		}
    }
	private void setGuessLikeData(RecyclerView recyclerView,ProgressBar progressBar) {
		// A new adapter is built on every bind over the cached list.
		ProductAdapter productAdapter = new ProductAdapter(
				getContext(), guess_you_like_items);
		productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ProductItem productItem, int position) {
				BaiduEventHelper.onBaiduEvent(getContext(), "collection_product");
				ProductDetailActivity.start(getContext(),productItem,"collection_product");
			}
		});
		recyclerView.setAdapter(productAdapter);
		progressBar.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(progressBar, View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
	}
	/**
	 * Inner, non-static class because its constructor calls the fragment's getActivity to give the
	 * nested grid a two-column decoration.
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		RecyclerView recyclerView;
		ProgressBar progressBar;
		public FooterViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.title);
			recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
			UIKit.initRecyclerViewDecoration(recyclerView, getActivity(), 2);
		}
	}
}
