/*
 * Shows a blogger's profile: a header with a blurred backdrop, avatar, name, description and
 * follow button, above a paged list of topic items. Data comes from getBloggerInformation. The
 * page-1 response also carries the blogger record, which is stored in the blogger field, passed to
 * the hosting activity and drawn in the header. Each page's items go through loadSuccess into
 * mItems, the list the adapter was built with. The follow button reads and writes
 * blogger.follow_id, where zero means not followed, and each change is broadcast on EventBus.
 */
package com.sh.wcc.view.wordpress.wanghong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.RestError;
import com.sh.wcc.rest.model.blog.BloggerEventBus;
import com.sh.wcc.rest.model.blog.BloggerInformationResponse;
import com.sh.wcc.rest.model.blog.BloggerSearchItem;
import com.sh.wcc.rest.model.blog.FollowEventBus;
import com.sh.wcc.rest.model.star.StarTopicItem;
import com.sh.wcc.view.BaseRefreshFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.BloggerInfomationAdapter;
import com.sh.wcc.view.adapter.HeaderViewListener;
import com.sh.wcc.view.main.UIKit;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BloggerInfomationFragment extends BaseRefreshFragment {

    public static final String CUSTOMERID = "customer_id";
    public static final String NIME = "name";
    /**
     * Blogger id sent with every information request; stays 0 when the fragment was created
     * without arguments.
     */
    private int mBloggerId;

    private BloggerInfomationAdapter adapter;
    /**
     * Handed to the adapter in initRecyclerView and never reassigned here, so clear and addAll in
     * loadSuccess change exactly what the adapter shows.
     */
    private List<StarTopicItem> mItems = new ArrayList<>();

    /**
     * Null until the first page-1 response arrives; the header binds it, and the follow logic
     * reads and writes its follow_id.
     */
    private BloggerSearchItem blogger;
    /**
     * Assigned when the adapter asks headerViewListener to create the header, and used again when
     * the header is bound.
     */
    HeaderViewHolder headerViewHolder;
    /**
     * Starts as the name passed in the arguments and is replaced by the server's name when that is
     * non-empty.
     */
    private String Name;

    /**
     * Puts the id and name into the fragment arguments so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static BloggerInfomationFragment newInstance(int customer_id,String nikename) {
        BloggerInfomationFragment fragment = new BloggerInfomationFragment();
        Bundle args = new Bundle();
        args.putInt(CUSTOMERID, customer_id);
        args.putString(NIME, nikename);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id is sent to the
            // server as 0.
            mBloggerId = getArguments().getInt(CUSTOMERID);
            Name=getArguments().getString(NIME);
        }

        // Registration here is paired with unregister in onDestroy, so FollowEventBus events reach
        // this fragment for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blogger_infomation;
    }

    @Override
    public void initRecyclerView() {
        UIKit.initRecyclerViewNoDecoration(getRecyclerView(), getActivity(), 1);
        adapter = new BloggerInfomationAdapter(getActivity(),mItems);
        getRecyclerView().setAdapter(adapter);
        // Tapping a topic opens its detail screen using the item's own blogger name and model id,
        // not this page's blogger.
        adapter.setOnItemClickListener(new BloggerInfomationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StarTopicItem item, int position) {
                Intent intent = new Intent(getActivity(), BloggerRecommendDetailActivity.class);
                intent.putExtra("BLOGGER_NAME", item.blogger_name);
                intent.putExtra("BLOGGER_ID", item.model_id);
                startActivity(intent);
            }
        });
        // The scroll hook is added only when the host is BloggerInfomationActivity, because the
        // cast inside onScrolled relies on that type.
        if (getActivity() instanceof BloggerInfomationActivity) {
            getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll event passes its vertical delta dy, not the total offset, so the
                    // activity gets many small signed values while the list moves.
                    super.onScrolled(recyclerView, dx, dy);
                    ((BloggerInfomationActivity)getActivity()).setSystemBarAlpha(dy);
                }
            });
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        // Fetches only when nothing is loaded yet, so coming back to a filled fragment keeps its
        // list instead of fetching it again.
        if (mItems == null || mItems.isEmpty()) {
            reload();
        }
    }

    @Override
    public void reload() {
        // Unlike onRefresh, this first shows the loading state and then requests page 1.
        startLoading();
        loadData(1);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Passes the inherited page counter, so which page is fetched depends on how the base
        // class keeps that counter.
        loadData(page);
    }

    private void loadData(final int page){
        // The stream is bound to FragmentEvent.DESTROY, so a reply that arrives after the fragment
        // is destroyed is not delivered to these callbacks.
        Api.getWccService().getBloggerInformation(mBloggerId,page,limit)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiSubscriber<BloggerInformationResponse>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // With nothing loaded yet the error takes over the screen; with items
                        // already showing, they stay visible and only a toast appears while both
                        // the refresh and load-more indicators stop.
                        if (mItems.isEmpty()) {
                            stopLoading(error);
                        } else {
                            Utils.showToast(getActivity(), error.getMessage());
                            getSwipeRefreshLayout().setRefreshing(false);
                            getRecyclerView().setIsMoreData(false);
                        }
                    }

                    @Override
                    public void onNext(BloggerInformationResponse value) {
                        super.onNext(value);
                        // Only page 1 carries the header data, so the blogger record, the activity
                        // update and the header setup are done just for page 1.
                        if (page == 1) {
                            // A page-1 reply without a blogger shows the empty-data error and
                            // returns before loadSuccess, so the list keeps its old contents.
                            if (value == null || value.blogger == null) {
                                showError(new RestError(getString(R.string.loading_empty_data)));
                                return;
                            }
                            blogger = value.blogger;
                            if (getActivity() instanceof BloggerInfomationActivity) {
                                BloggerInfomationActivity activity = (BloggerInfomationActivity) getActivity();
                                if(!TextUtils.isEmpty(blogger.name)){
                                    Name=blogger.name;
                                    activity.setNickname(Name);
                                }
                                activity.setBloggerItem(blogger);
                            }
                            // header view type
                            adapter.setViewType(1);
                            adapter.setHeaderViewListener(headerViewListener);
                        }
                        loadSuccess(value);
                    }
                });
    }

    /**
     * Styles the button from item.follow_id (nonzero shows the followed look, zero the follow
     * look), but the click handler checks the blogger field, which holds the same record the
     * header was bound with.
     */
    private void setConcern(final TextView btn_concern, final BloggerSearchItem item){

        if(item.follow_id!=0){
            btn_concern.setText("已关注");
            btn_concern.setTextColor(getResources().getColor(R.color.gray));
            btn_concern.setBackgroundResource(R.drawable.btn_follow);
            btn_concern.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_28px));
        }else{
            btn_concern.setText("关注");
            btn_concern.setTextColor(getResources().getColor(R.color.white_color));
            btn_concern.setBackgroundResource(R.drawable.btn_blogger_information);
            btn_concern.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.tab_text_size));
        }

        btn_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(WccApplication.isLogin()){
                    boolean isFollow=false;
                    // isFollow is true when follow_id is 0, meaning the tap should follow; when
                    // already followed, the user must first confirm the unfollow in a dialog.
                    isFollow=blogger.follow_id == 0 ? true :false;
                    if(!isFollow){
                        showFollowBlogger(isFollow,btn_concern);
                    }else{
                        FollowBlogger(isFollow,btn_concern);
                    }
                }else{
                    goLogin();
                }
            }
        });
    }

    private void loadSuccess(BloggerInformationResponse response) {
        List<StarTopicItem> list = response.items;
        // A load-more reply is appended to the current items; a first load or refresh instead
        // clears the list and resets page to 1 before the new items are added.
        if (getRecyclerView().isLoadMoreData()) {
            getRecyclerView().setIsMoreData(false);
            // An empty load-more page only shows a toast saying everything is loaded; load-more
            // mode is switched off just before.
            if (list == null || list.isEmpty()) {
                // 已加载完数据
                Utils.showToast(getActivity(), getString(R.string.loading_load_over));
            }
        } else {
            // The empty-data error appears only when there are no items and no blogger, so a
            // blogger with no topics still shows the header.
            if ((list == null || list.isEmpty()) && blogger == null) {
                // 暂无数据
                showError(new RestError(getString(R.string.loading_empty_data)));
            } else {
                stopLoading();
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            }
            getSwipeRefreshLayout().setRefreshing(false);
            mItems.clear();
            page = 1;
        }
        if (list != null) {
            mItems.addAll(list);
        }
        // Passes the response's page info so the base class can decide whether load-more stays
        // available.
        hasMorePage(adapter, response.page);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(FollowEventBus event) {
        onRefresh();
        EventBus.getDefault().post(new BloggerEventBus(true));
    }

    /**
     * Named for following, but it is reached only when already following: confirming calls
     * FollowBlogger with isFollow false, which cancels the follow, and the negative button just
     * closes the dialog.
     */
    private void showFollowBlogger(final boolean isFollow, final TextView tv_follow) {
        String followStr="确认取消关注 " + blogger.name + " 博主吗?";
        DialogHelper.showsenBuyserDialog(getActivity(), followStr, "取消", "确认",
                new DialogHelper.OnClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FollowBlogger(isFollow,tv_follow);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void goLogin() {
        // Request code 1 is the code onActivityResult checks to reload after the login screen
        // closes.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, so the page is refetched even when login was cancelled.
        if(requestCode==1){
            onReload();
        }
    }

    private void FollowBlogger(final boolean isFollow,final TextView tv_follow){
        showProgress();
        // Following uses the blogger's model_id, while cancelling uses the stored follow_id, the
        // id of the follow record the server returned.
        if(isFollow){
            Api.getWccService().addFolow(blogger.model_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException error) {
                            dismissProgress();
                            Utils.showToast(getActivity(),"关注失败!");
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            super.onNext(value);
                            dismissProgress();
                            // The button switches to the followed look as soon as the call
                            // succeeds, before the reply body is read.
                            tv_follow.setText("已关注");
                            tv_follow.setTextColor(getResources().getColor(R.color.gray));
                            tv_follow.setBackgroundResource(R.drawable.btn_follow);
                            tv_follow.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_28px));
                            try {
                                String responseStr=value.string();
                                JSONObject jsonObject=new JSONObject(responseStr);
                                // The follow id is read from the "id" field of the JSON reply,
                                // saved on the blogger for a later cancel, and posted in a
                                // BloggerEventBus(false).
                                int id=jsonObject.getInt("id");
                                blogger.follow_id=id;
                                BloggerEventBus bloggerEventBus=new BloggerEventBus(false);
                                bloggerEventBus.follow_id=id;
                                EventBus.getDefault().post(bloggerEventBus);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    });
        }else{
            Api.getWccService().cancelFollow(blogger.follow_id)
                    .compose(XApi.<ResponseBody>getApiTransformer())
                    .compose(XApi.<ResponseBody>getScheduler())
                    .compose(this.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new ApiSubscriber<ResponseBody>() {
                        @Override
                        protected void onFail(ApiException error) {
                            dismissProgress();
                            Utils.showToast(getActivity(),"关注失败!");
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            super.onNext(value);
                            dismissProgress();
                            tv_follow.setText("关注");
                            tv_follow.setTextColor(getResources().getColor(R.color.white_color));
                            tv_follow.setBackgroundResource(R.drawable.btn_blogger_information);
                            tv_follow.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.tab_text_size));
                            // Setting follow_id back to 0 makes the next tap follow again, and the
                            // same 0 is posted in a BloggerEventBus(false).
                            blogger.follow_id=0;
                            BloggerEventBus bloggerEventBus=new BloggerEventBus(false);
                            bloggerEventBus.follow_id=0;
                            EventBus.getDefault().post(bloggerEventBus);
                        }
                    });

        }
    }

    /**
     * Creates the header holder and keeps it in headerViewHolder; onBind ignores the holder it is
     * given and binds the kept one with the current blogger.
     */
    private HeaderViewListener headerViewListener = new HeaderViewListener() {
        @Override
        public View onCreateHeaderView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogger_information_header_view, parent, false);
            headerViewHolder = new HeaderViewHolder(view,getContext());
            return view;
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position) {
            headerViewHolder.bindTagHeadInformation(blogger);
        }
    };

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_buyer_bg_view;
        private Context mContext;
        private ImageView avatar;
        private TextView tv_blogger_name;
        private TextView tv_blooger_show_num;
        private TextView btn_concern;

        public HeaderViewHolder(View view,Context context) {
            super(view);
            mContext=context;
            img_buyer_bg_view=(ImageView)view.findViewById(R.id.img_buyer_bg_view);
            avatar=(ImageView)view.findViewById(R.id.avatar);
            tv_blogger_name=(TextView)view.findViewById(R.id.tv_blogger_name);
            tv_blooger_show_num=(TextView)view.findViewById(R.id.tv_blooger_show_num);
            btn_concern=(TextView)view.findViewById(R.id.btn_concern);
        }

        public void bindTagHeadInformation(BloggerSearchItem blogger) {
            // Returns early when no blogger has been loaded, leaving the header views as inflated.
            if(blogger==null)return;

            // With a non-empty avatar URL the same image fills both views: blurred with radius 15
            // as the backdrop and plain as the avatar. With an empty URL neither image is loaded.
            if(!TextUtils.isEmpty(blogger.avatar)){
                GlideHelper.loadImage(img_buyer_bg_view, blogger.avatar, R.drawable.buyer_infor_default_bg,
                        new BlurTransformation(getActivity(), 15));
                GlideHelper.loadImage(avatar,blogger.avatar,R.drawable.ic_default_user_head);
            }
            tv_blogger_name.setText(blogger.name);
            tv_blooger_show_num.setText(blogger.descriptions);
            // Re-applies the follow styling and click handler on every bind, so a refresh that
            // brings a new follow_id updates the button.
            setConcern(btn_concern,blogger);
        }
    }
}
