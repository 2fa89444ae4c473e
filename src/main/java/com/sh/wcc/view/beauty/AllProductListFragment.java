/*
 * Shows a paged brand list with like toggles. initRecyclerView sets up the layout and adapter,
 * then calls reload. loadData fetches one page and stores it in mResponse. loadSuccess then either
 * appends the page for a load-more or replaces the list for a first load or refresh. Tapping a
 * brand logs a click event and dispatches its permalink. The like button calls the like or unlike
 * endpoint and updates the icon and the item's is_like in place, without reloading.
 */
package com.sh.wcc.view.beauty;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.brand.AllProductResponse;
import com.sh.wcc.rest.model.promotion.PromotionItem;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.CategoryBrandNewAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 所有品牌页
 */
public class AllProductListFragment extends BaseRefreshFragment {

	public static final String CATEGORY_ID = "category_id";

	private CategoryBrandNewAdapter mAdapter;
	/**
	 * The same list backs mAdapter; loadSuccess clears or extends it and then asks the adapter to
	 * refresh.
	 */
	private List<SearchBrandItem> items;
	/**
	 * The last response received; loadSuccess reads its items and page info.
	 */
	private AllProductResponse mResponse;

	public static AllProductListFragment newInstance() {
		Bundle args = new Bundle();
		AllProductListFragment fragment = new AllProductListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public void initRecyclerView() {
		// Tags this page's analytics events with the MainBrandList object type.
		setObject_type(EventManager.MainBrandList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		getRecyclerView().setLayoutManager(layoutManager);
		getSwipeRefreshLayout().setBackgroundColor(
				getResources().getColor(R.color.tab_bg_gray));
		initAdapter();
		reload();
	}

	private void initAdapter() {
		items = new ArrayList<>();
		mAdapter = new CategoryBrandNewAdapter(getActivity(), items);
		mAdapter.setOnItemClickListener(new CategoryBrandNewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(PromotionItem item, int position) {
				saveLinkEvent("top_30_brands", item.image_url, item.permalink);
				BannerUrlDispatcher.dispatch(getActivity(), item.permalink);
			}
		});
		mAdapter.setOnItemLikeListener(new CategoryBrandNewAdapter.OnItemLikeListener() {
			@Override
			public void onItemDeleteClick(SearchBrandItem item, int type, ImageView ivLikeView) {
				// Users who are not logged in are sent to login; otherwise type 1 goes to
				// brandUnLike and any other value goes to brandLike.
				if (WccApplication.isLogin()) {
					if(type == 1){
						brandUnLike(item.brand_id, item, ivLikeView);
					}else{
						brandLike(item.brand_id, item, ivLikeView);
					}
				}else {
					gotoLogin();
				}
			}
		});
		if (mAdapter != null) {
			getRecyclerView().setAdapter(mAdapter);
		}
	}

	@Override
	public void reload() {
		startLoading();
		// page and limit are base-class fields, so reload asks for whatever page is current.
		loadData(page, limit);
	}

	private void loadData(int page, int limit) {
		Api.getPapiService().loadAllProductList(page, limit)
				.compose(XApi.<AllProductResponse>getApiTransformer())
				.compose(XApi.<AllProductResponse>getScheduler())
				.compose(this.<AllProductResponse>bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new ApiSubscriber<AllProductResponse>() {
					@Override
					protected void onFail(ApiException error) {
						AllProductListFragment.this.stopLoading(error);
						// A failed load turns off further load-more.
						getRecyclerView().setIsMoreData(false);
					}

					@Override
					public void onNext(AllProductResponse response) {
						mResponse = response;
						loadSuccess();
					}
				});
	}

	public void loadSuccess() {
		stopLoading();
		List<SearchBrandItem> resultList = mResponse.items;
		// Tells a load-more apart from a first load or refresh, which decides below whether the
		// list is appended to or replaced.
		if (getRecyclerView().isLoadMoreData()) {
			// 上拉加载
			getRecyclerView().setIsMoreData(false);
			if (resultList == null || resultList.isEmpty()) {
				// 远端没有更多数据，提示已到达底部
				Utils.showToast(getActivity(),
						getString(R.string.loading_load_over));
			}
		} else {
			// 首次加载且无数据时显示空数据提示
			if (resultList != null && !resultList.isEmpty()) {
				SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(swipeRefreshLayout, View.VISIBLE);
			} else {
				// An empty first load shows the empty-data message through the error state.
				stopLoading(new ApiException(getString(R.string.loading_empty_data)));
			}
			// For a first load or refresh the old rows are dropped and page goes back to 1 before
			// the new rows are added below.
			items.clear();
			getSwipeRefreshLayout().setRefreshing(false);
			page = 1;
		}
		// Lets the base class decide from the response's page info whether more pages can be
		// loaded.
		hasMorePage(mAdapter, mResponse.page);
		if (resultList != null) {
			// A load-more appends, so 20 rows plus a page of 20 gives 40; a null list adds
			// nothing.
			items.addAll(resultList);
		}
		mAdapter.refreshRecyclerView();

	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// Refresh always asks for page 1, while reload and load-more use the current page field.
		loadData(1, limit);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		loadData(page, limit);
	}

	/**
	 * On success the icon switches to the focused heart and is_like becomes 1; on failure only a
	 * toast is shown and the item is left unchanged.
	 */
	private void brandLike(int brandId, final SearchBrandItem item, final ImageView ivLikeView){
		showProgress();

		Api.getPapiService().brandLike(brandId)
				.compose(XApi.<ResponseBody>getApiTransformer())
				.compose(XApi.<ResponseBody>getScheduler())
				.compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new ApiSubscriber<ResponseBody>() {
					@Override
					protected void onFail(ApiException error) {
						dismissProgress();
						Utils.showToast(getActivity(), error.getMessage());
					}

					@Override
					public void onNext(ResponseBody result) {
						super.onNext(result);
						dismissProgress();

						ivLikeView.setImageResource(R.drawable.event_like_focus);
						item.is_like = 1;
					}
				});
	}

	/**
	 * Mirror of brandLike: on success it restores the default icon and sets is_like to 0.
	 */
	private void brandUnLike(int brandId, final SearchBrandItem item, final ImageView ivLikeView ){
		showProgress();
		Api.getPapiService().brandunLike(brandId)
				.compose(XApi.<ResponseBody>getApiTransformer())
				.compose(XApi.<ResponseBody>getScheduler())
				.compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
				.subscribe(new ApiSubscriber<ResponseBody>() {
					@Override
					protected void onFail(ApiException error) {
						dismissProgress();
						Utils.showToast(getActivity(), error.getMessage());
					}

					@Override
					public void onNext(ResponseBody result) {
						super.onNext(result);
						dismissProgress();

						ivLikeView.setImageResource(R.drawable.event_like_default);
						item.is_like = 0;
					}
				});

	}

	/**
	 * Records a click under MainBrandList with the given object id, image and target link.
	 */
	public void saveLinkEvent(String objectId, String image_url, String target) {
		PageEventManager.getInstance().saveClickEvent(getContext(), EventManager.MainBrandList,
				objectId, image_url, target);
	}

}
