/*
 * Shows the brands of one category (the id from the arguments) as groups keyed by initial letter,
 * with a LetterBar that scrolls the list to a group. The first start loads the whole category with
 * getBrands. A click on a top item in the BrandAdapter sets childCategoryId and isCheckTop30, and
 * loadBrands then calls categoryHotBrand or getBrandsV2 instead. Every response passes through
 * setBrandList, which buckets brands by pinyin initial, sorts the letter groups, appends the "#"
 * group last, and then either creates the adapter or refreshes it. A Realm instance is opened when
 * the object is built and closed in onDestroy.
 */
package com.sh.wcc.view.main.tab.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dml.mvp.framework.XPresent;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.banner.BannerItem;
import com.sh.wcc.rest.model.brand.BrandCategory;
import com.sh.wcc.rest.model.brand.BrandItem;
import com.sh.wcc.rest.model.brand.BrandsResponse;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.BrandAdapter;
import com.sh.wcc.view.widget.index.HanziToPinyin;
import com.sh.wcc.view.widget.index.LetterBar;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BrandChildFragment extends BaseRefreshFragment {


	/**
	 * Opened when the fragment object is constructed and closed in onDestroy, so each fragment
	 * instance holds its own instance for its whole life.
	 */
	private Realm mRealm = Realm.getDefaultInstance();
	public static final String CATEGORY_ID = "category_id";
	private List<BrandCategory> brandCategories;
	private BrandAdapter mBrandAdapter;
	/**
	 * When a clicked top link's code contains this string, loadBrands switches to the paged
	 * hot-brand request.
	 */
	public static final String TOP_30 = "brand_filters_top30";
	private int mCategoryId;
	/**
	 * mCategoryName is static, shared by every instance. When childCategoryId is null or empty,
	 * loadBrands requests the whole category.
	 */
	public static String mCategoryName = "女士";     //当前界面类型名字
	/**
	 * Null or empty means loadBrands fetches the whole category; otherwise it holds the link_url
	 * of the clicked top item.
	 */
	private String childCategoryId;  //二级菜单ID，标识对应Tab
	/**
	 * Replaced only when a response carries a non-empty banner list, so a later response without
	 * banners leaves the previous list in place.
	 */
	public List<BannerItem> mBanners;
	private LetterBar letterBar;
	private List<AppLink> categories;
	/**
	 * Set by the top-item click; it only matters when childCategoryId is non-empty.
	 */
	private boolean isCheckTop30;

	public static BrandChildFragment newInstance(final int categoryId) {

		Bundle args = new Bundle();
		args.putInt(CATEGORY_ID, categoryId);
		BrandChildFragment fragment = new BrandChildFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setObject_type(EventManager.BrandList);
		if(getArguments() != null) {
			mCategoryId = getArguments().getInt(CATEGORY_ID);
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		letterBar = (LetterBar) getRootView().findViewById(R.id.letter_bar);
		letterBar.setOnLetterSelectListener(new LetterBar.OnLetterSelectListener() {
            @Override
            public void onLetterSelect(int index, String letter, boolean isManual) {
                // The adapter positions are offset by one, so group i is scrolled to at position
                // i+1. Because the "#" group is always last, "#" jumps to size(): with five groups
                // and "#" at index 4, that is position 5. A letter with no group causes no scroll.
                if (brandCategories != null && brandCategories.size() > 0) {
					for (int i = 0; i < brandCategories.size(); i++) {
						if ("#".equals(letter)) {
							getRecyclerView().scrollToPosition(brandCategories.size());
                            return;
						}
						if (brandCategories.get(i).headLetter.equals(letter)) {
								getRecyclerView().getLayoutManager().scrollToPosition(i + 1);
                            return;
						}
					}
                }
            }
        });
	}

	@Override
	public XPresent newP() {
		return super.newP();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRealm != null) {
			mRealm.close();
		}
	}

	@Override
	public void initRecyclerView() {
		getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	@Override
	protected void onStartLazy() {
		// The letter bar is redrawn on every start, but once the adapter exists the data is kept;
		// only the first start resets the filter to the whole category and sets a page size of 30.
		super.onStartLazy();
		if (letterBar != null) {
			letterBar.invalidate();
		}
		if(mBrandAdapter != null) {
			return;
		}
		childCategoryId = null;
		limit = 30;
		reload();
	}

	@Override
	public void reload() {
		// The letter bar is hidden until setBrandList receives a non-empty item list.
		letterBar.setVisibility(View.INVISIBLE);
		VdsAgent.onSetViewVisibility(letterBar, View.INVISIBLE);
		startLoading();
		loadBrands();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		loadBrands();
	}

	private void loadBrands() {
		// The top links come from the config group "brand_filters_" plus the id, for example
		// "brand_filters_3" for category 3. If the group is missing, categories keeps its previous
		// value, which is null on the first load.
		AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("menu_configuration", "brand_filters_" + mCategoryId);
		if (appConfigGroup != null) {
			categories = appConfigGroup.getLinks();
		}
		if (TextUtils.isEmpty(childCategoryId)) {
			// The whole-category path uses the full-screen loading and error states, and
			// onComplete turns an empty result into the empty-data error.
			Api.getService().getBrands(true, mCategoryId)
					.compose(XApi.<BrandsResponse>getApiTransformer())
					.compose(XApi.<BrandsResponse>getScheduler())
					.compose(this.<BrandsResponse>bindToLifecycle())
					.subscribe(new ApiSubscriber<BrandsResponse>() {
						@Override
						protected void onFail(ApiException e) {
							showError(e, new View.OnClickListener() {
								@Override
								@Instrumented
								public void onClick(View v) {
									VdsAgent.onClick(this, v);
									reload();
								}
							});

						}


						@Override
						public void onNext(BrandsResponse brandsResponse) {

							setBrandList(brandsResponse);

						}

						@Override
						public void onComplete() {
							if(brandCategories != null && !brandCategories.isEmpty()) {
								mSwipeRefreshLayout.setRefreshing(false);
							} else {
								stopLoading(new ApiException(getString(R.string.loading_empty_data)));
							}
						}
					});
		} else {
			// The sub-filter paths show a progress dialog, which each callback dismisses before
			// handling the result or the error.
			showProgress();
			if (isCheckTop30) {
				// Paged by the inherited page and limit fields. This subscriber has no onComplete
				// override, so only setBrandList reacts to an empty result here.
				Api.getService().categoryHotBrand(page, limit, mCategoryId)
						.compose(XApi.<BrandsResponse>getApiTransformer())
						.compose(XApi.<BrandsResponse>getScheduler())
						.compose(this.<BrandsResponse>bindToLifecycle())
						.subscribe(new ApiSubscriber<BrandsResponse>() {

							@Override
							protected void onFail(ApiException e) {
								dismissProgress();
								showError(e, new View.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										reload();
									}
								});

							}

							@Override
							public void onNext(BrandsResponse brandsResponse) {
								dismissProgress();
								setBrandList(brandsResponse);
							}
						});
			} else {
				Api.getService().getBrandsV2(true, mCategoryId, childCategoryId)
						.compose(XApi.<BrandsResponse>getApiTransformer())
						.compose(XApi.<BrandsResponse>getScheduler())
						.compose(this.<BrandsResponse>bindToLifecycle())
						.subscribe(new ApiSubscriber<BrandsResponse>() {
							@Override
							protected void onFail(ApiException e) {
								dismissProgress();
								showError(e, new View.OnClickListener() {
									@Override
									@Instrumented
									public void onClick(View v) {
										VdsAgent.onClick(this, v);
										reload();
									}
								});

							}

							@Override
							public void onNext(BrandsResponse brandsResponse) {
								dismissProgress();
								setBrandList(brandsResponse);
							}

							@Override
							public void onComplete() {
								if(brandCategories != null && !brandCategories.isEmpty()) {
									mSwipeRefreshLayout.setRefreshing(false);
								} else {
									stopLoading(new ApiException(getString(R.string.loading_empty_data)));
								}
							}
						});
			}
		}
	}

	private void setBrandList(BrandsResponse brandsResponse) {
		// Returns when the fragment is detached, because the steps below use getString and its
		// views.
		if(!isAdded()) {
			return;
		}
		stopLoading();
		getSwipeRefreshLayout().setRefreshing(false);
		if(brandsResponse != null) {
			if (brandsResponse.items != null && brandsResponse.items.size() > 0) {
				letterBar.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(letterBar, View.VISIBLE);
				brandCategories = new ArrayList<BrandCategory>();
				List<BrandCategory> letterStartNumberBrands = new ArrayList<BrandCategory>();
				for (BrandItem brandItem : brandsResponse.items) {
					// Brands with a null or empty name are dropped and appear in no group.
					if (brandItem.name == null || brandItem.name.isEmpty()) {
						continue;
					}
					String headLetter;
					try {
						// A first character of A–Z or a–z is kept as is; any other character, or
						// any exception (for example from charAt on an empty result), becomes "#".
						// Lowercase initials form groups separate from uppercase ones.
						headLetter = HanziToPinyin.getFirstPinYinChar(brandItem.name);
						if(headLetter.charAt(0) <= 'Z' && headLetter.charAt(0) >= 'A') {
						} else if(headLetter.charAt(0) <= 'z' && headLetter.charAt(0) >= 'a') {
						}else {
							headLetter = "#";
						}
					} catch (Exception e) {
						headLetter = "#";
					}
					// "#" brands are gathered apart so that sorting cannot move them; at most one
					// "#" group is ever created.
					if(headLetter.equals("#")) {
						boolean isTitleExit = false;
						for (BrandCategory brandCategory : letterStartNumberBrands) {
							if (brandCategory.headLetter.equals(headLetter)) {
								brandCategory.brandItems.add(brandItem);
								isTitleExit = true;
								break;
							}
						}
						if (!isTitleExit) {
							BrandCategory brandCategory = new BrandCategory();
							brandCategory.headLetter = headLetter;
							brandCategory.brandItems = new ArrayList<BrandItem>();
							brandCategory.brandItems.add(brandItem);
							letterStartNumberBrands.add(brandCategory);
						}
					} else {
						boolean isTitleExit = false;
						// A linear search over the existing groups; brands keep their response
						// order inside each group.
						for (BrandCategory brandCategory : brandCategories) {
							if (brandCategory.headLetter.equals(headLetter)) {
								brandCategory.brandItems.add(brandItem);
								isTitleExit = true;
								break;
							}
						}
						if (!isTitleExit) {
							BrandCategory brandCategory = new BrandCategory();
							brandCategory.headLetter = headLetter;
							brandCategory.brandItems = new ArrayList<BrandItem>();
							brandCategory.brandItems.add(brandItem);
							brandCategories.add(brandCategory);
						}
					}
				}
				// compareTo sorts by char code, so uppercase letters come before lowercase: groups
				// "b", "A", "C" come out as "A", "C", "b".
				Collections.sort(brandCategories, new Comparator<BrandCategory>() {
					@Override
					public int compare(BrandCategory brandCategory, BrandCategory other) {
						return brandCategory.headLetter.compareTo(other.headLetter);
					}
				});
				// Appended after sorting so "#" is always the last group, which the LetterBar jump
				// to size() depends on.
				if (!letterStartNumberBrands.isEmpty()) {
					brandCategories.addAll(letterStartNumberBrands);
				}
				if (brandsResponse.banners != null && brandsResponse.banners.size() > 0) {
					mBanners = brandsResponse.banners;
				}
				// The adapter is created once, with the banners and config links of that moment;
				// later loads only pass the new groups to onRefresh.
				if (mBrandAdapter == null) {
					mBrandAdapter = new BrandAdapter(getActivity(), brandCategories, mBanners, categories);
					mBrandAdapter.setOnBrandTopItemClickListener(new BrandAdapter.BrandTopItemClickListener() {
						@Override
						public void onItemClick(AppLink link, int position) {

							// Position 0 sets an empty id, which loadBrands treats as the whole
							// category; the other positions filter by the link's URL.
							if (position == 0) {
								childCategoryId = "";
							} else {
								childCategoryId = link.getLink_url();
							}

							if (link.getCode().contains(TOP_30)) {
								isCheckTop30 = true;
							} else {
								isCheckTop30 = false;
							}

							loadBrands();
						}
					});
					getRecyclerView().setAdapter(mBrandAdapter);
				} else {
					mBrandAdapter.onRefresh(brandCategories);
				}
				// Set after every successful load, whether the adapter was created or refreshed.
				mBrandAdapter.setCategoryId(mCategoryId);
			} else {
                // A response with no items shows the empty-data error; its retry button runs
                // reload, which restarts with the current filter.
                showError(new RestError(getString(R.string.loading_empty_data)), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        reload();
                    }
                });
			}
		} else {
			showError(new RestError(getString(R.string.loading_empty_data)), new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					reload();
				}
			});
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_brand_list;
	}

}
