/*
 * Shows a pull-to-refresh, load-more list of event posts. reload first shows the cached first page
 * from Realm and posts onReload 200 ms later; with no cache it shows the loading state and fetches
 * page 1. loadData asks the API for one page, stores page 1 back into the cache and hands the
 * result to loadSuccess. loadSuccess either appends (load-more mode) or replaces the list, then
 * hasMorePage advances the page field and toggles the footer. The page field therefore always
 * holds the next page onLoadMore will request.
 */
package com.sh.wcc.view.main.tab.event;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.model.WordpressCategory;
import com.sh.wcc.realm.model.CacheEnum;
import com.sh.wcc.realm.model.CacheResponse;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.event.EventData;
import com.sh.wcc.rest.model.event.EventResponse;
import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.adapter.EventAdapter;
import com.sh.wcc.view.product.ShareUtil;
import com.sh.wcc.view.widget.MoreRecyclerView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends BaseRefreshFragment {

     private EventAdapter mEventAdapter;
     private List<EventData> mEventItems;
     /**
      * page is the next page for load-more: reset to 1 by a fresh load and increased by
      * hasMorePage; limit is the page size for every request.
      */
     private int page = 1, limit =10;

     public static EventListFragment newInstance() {
          EventListFragment fragment = new EventListFragment();
          Bundle args = new Bundle();
          fragment.setArguments(args);
          return fragment;
     }

     @Override
     public void initRecyclerView() {
          // The share icon is only wired when the "share_link_event" config link exists; otherwise
          // none is set.
          setObject_type(EventManager.ActivityList);
          LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
          layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
          getRecyclerView().setLayoutManager(layoutManager);
          getSwipeRefreshLayout().setBackgroundColor(getResources().getColor(R.color.default_bg));

          mEventItems = new ArrayList<>();
          mEventAdapter = new EventAdapter(getActivity(), mEventItems);
          getRecyclerView().setAdapter(mEventAdapter);

          final com.sh.wcc.config.model.AppLink appLink
                  = ConfigManager.getInstance().getAppLink(
                  "app_system_config", "share_configuration_group",
                  "share_link_event");
          if(appLink != null) {
               setOnShareIconListenerAndShareIcon(new MoreRecyclerView.OnClickShareIconListener() {
                    @Override
                    public void onClick() {
                         BaseActivity baseActivity = (BaseActivity) getActivity();
                         ShareUtil shareUtil = new ShareUtil(baseActivity);
                         shareUtil.onShare(appLink.getTitle_key(), appLink.getDescriptions(),
                                 WccConfigDispatcher.getWccImageUrl(appLink.getImage()), appLink.getLink_url(), null);
                    }
               });
          }

          BaiduEventHelper.onBaiduEvent(getActivity(), "event_activity", true);
     }

     @Override
     protected void onStartLazy() {
          // Skips fetching when items are already shown, so returning to the fragment keeps the
          // current list and page.
          if(!mEventItems.isEmpty()) {
               return;
          }
          reload();
     }

     @Override
     public void reload() {
          Realm realm = Realm.getDefaultInstance();
          // The cached response is read under the EVENT_LIST key, and the Realm instance is closed
          // straight after the read.
          EventResponse eventResponse = CacheResponse.get(realm, EventResponse.class, CacheEnum.EVENT_LIST.getValue());
          realm.close();
          if (eventResponse != null) {
               // Cached data is treated as page 1 so it replaces the list; onReload is then posted
               // 200 ms later.
               loadSuccess(eventResponse, 1, limit);
               new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         onReload();
                    }
               }, 200);
          } else {
               startLoading();
               loadData(1, limit);
          }
     }

     /**
      * These parameters shadow the fields: the page argument is the page requested, while
      * this.page is only changed in loadSuccess and hasMorePage.
      */
     private void loadData(final int page, final int limit) {
          Api.getService().getEvents(WordpressCategory.EVENTS.getValue(), page, limit, "post_date")
                  .compose(XApi.<EventResponse>getApiTransformer())
                  .compose(XApi.<EventResponse>getScheduler())
                  .compose(this.<EventResponse>bindUntilEvent(FragmentEvent.DESTROY))
                  .subscribe(new ApiSubscriber<EventResponse>() {
                       @Override
                       protected void onFail(ApiException e) {
                            // The full error view appears only when nothing is on screen; with
                            // items shown, a toast is used and the load-more and refresh
                            // indicators are stopped.
                            if(mEventItems == null || mEventItems.isEmpty()) {
                                 showError(e);
                            } else {
                                 Utils.showToast(getActivity(), e.getMessage());
                                 getRecyclerView().setIsMoreData(false);
                                 mSwipeRefreshLayout.setRefreshing(false);
                            }
                       }

                       @Override
                       public void onNext(EventResponse eventResponse) {
                            // Only page 1 is cached, so the cache holds the latest first page that
                            // reload shows next time.
                            if(page == 1) {
                                 Realm realm = Realm.getDefaultInstance();
                                 CacheResponse.set(realm, CacheEnum.EVENT_LIST.getValue(), eventResponse);
                                 realm.close();
                            }
                            loadSuccess(eventResponse, page, limit);
                       }

                       @Override
                       public void onComplete() {
                            // If the list is still empty once the stream completes, the empty-data
                            // message is shown through stopLoading.
                            if(mEventItems == null || mEventItems.isEmpty()) {
                                 stopLoading(new ApiException(getString(R.string.loading_empty_data)));
                            } else {
                                 mSwipeRefreshLayout.setRefreshing(false);
                            }
                       }
                  });
     }

     private void loadSuccess(EventResponse eventResponse, int pageNumber, int pageSize) {
          List<EventData> eventDataList = eventResponse.items;
          // In load-more mode the new items are appended and an empty result only shows the "load
          // over" toast; otherwise the list is cleared and treated as a fresh first page.
          if(getRecyclerView().isLoadMoreData()) {
               getRecyclerView().setIsMoreData(false);
               if(eventDataList == null || eventDataList.isEmpty()){
                    Utils.showToast(getActivity(), getString(R.string.loading_load_over));
               }
          } else {
               if(eventDataList == null || eventDataList.isEmpty()) {
                    showError(new RestError(getString(R.string.loading_empty_data)));
               } else {
                    stopLoading();
                    getSwipeRefreshLayout().setVisibility(View.VISIBLE);
               }
               getSwipeRefreshLayout().setRefreshing(false);
               // Clearing and setting page to 1 before hasMorePage lets it advance page to 2 when
               // more pages exist.
               mEventItems.clear();
               this.page = 1;
          }
          hasMorePage(eventResponse.page);
          // A null item list adds nothing but still refreshes the adapter and the footer state.
          if (eventDataList != null) {
               mEventItems.addAll(eventDataList);
          }
          mEventAdapter.refreshRecyclerView();
     }

     /**
      * Same split as onFail: the error view for an empty list, a toast otherwise, then the
      * load-more or refresh indicator is stopped depending on the mode.
      */
     private void loadFailure(RestError restError) {
          if(mEventItems.isEmpty()) {
               showError(restError);
          } else {
               Utils.showToast(getActivity(), restError.message);
          }
          if(getRecyclerView().isLoadMoreData()) {
               getRecyclerView().setIsMoreData(false);
          } else {
               getSwipeRefreshLayout().setRefreshing(false);
          }
     }

     @Override
     public void onRefresh() {
          super.onRefresh();
          // Always asks for page 1, whatever the page field holds.
          loadData(1, limit);
     }

     @Override
     public void onLoadMore() {
          super.onLoadMore();
          // Uses the page field, which hasMorePage moved past the last page loaded.
          loadData(page, limit);
     }

     private void hasMorePage(PageItem pageItem) {
          // Ceiling division: total_count 25, per_page 10 gives 24/10+1 = 3 pages; at current_page
          // 2, page is increased and the footer is shown. total_count 0 gives -1/10+1 = 1 page,
          // since Java integer division rounds toward zero.
          int totalPage = (pageItem.total_count - 1)/pageItem.per_page + 1;
          if(pageItem.current_page < totalPage) {
               page ++;
               mEventAdapter.useFooter(true);
          } else {
               mEventAdapter.useFooter(false);
          }
     }
}
