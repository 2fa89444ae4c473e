/*
 * Builds the search screen's idle content: recent-search chips, hot-search chips, a hot-category
 * grid with women/men tabs, and a hot-brand section with one product row per brand. initData sets
 * it up in a fixed order. It looks up the views, reads history and cached hot terms from Realm,
 * reads category links from app config, builds the category block, and then asks the presenter for
 * hot brands and fresh hot terms. Chip rows wrap by hand: each chip is pre-measured and goes into
 * the last horizontal row if it fits, otherwise a new row starts. Tapping a chip runs a search for
 * its text; category, brand and product taps log a click event and then navigate.
 */
package com.sh.wcc.view.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dml.mvp.net.ApiException;
import com.sh.wcc.R;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.helper.DialogHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.rest.model.search.RecentSearchKeyword;
import com.sh.wcc.rest.model.search.SearchBrandItem;
import com.sh.wcc.rest.model.search.SearchHotBrand;
import com.sh.wcc.rest.model.search.SearchResponse;
import com.sh.wcc.rest.model.search.TermItem;
import com.sh.wcc.rest.model.search.TermResponse;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.account.LoginActivity;
import com.sh.wcc.view.adapter.SearchBrandHowtowearProductAdapter;
import com.sh.wcc.view.category.CategoryActivity;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment bound to a PSearch presenter; getP() returns that presenter, which loads hot terms and
 * hot brands and toggles brand likes.
 */
public class KeywordsFragment extends BaseFragment<PSearch> {

    /**
     * Vertical container that the category and brand blocks are appended to, in the order they are
     * built.
     */
    private LinearLayout contentView;
    /**
     * Wrapper of the whole history section; hidden when no history is stored or right after the
     * user clears it.
     */
    private LinearLayout search_key_history;
    /**
     * Wrapper of the hot-search section; hidden when there are no terms to show.
     */
    private LinearLayout hot_key;
    /**
     * Holds the horizontal rows of history chips; it is emptied and refilled on each rebuild.
     */
    private LinearLayout search_key_layout;
    /**
     * Holds the horizontal rows of hot-term chips; initHotKeyLayoutView empties it before
     * refilling.
     */
    private LinearLayout hot_key_layout;
    /**
     * Display width in pixels, read once in initData; it drives both the chip wrapping and the
     * width of the four grid columns.
     */
    private int screenWidth;
    /**
     * Category links for each tab, taken from app config. They start as empty lists, so the
     * category block is skipped rather than built when config has no group.
     */
    private List<AppLink> womenLinks = new ArrayList<>();
    private List<AppLink> manLinks = new ArrayList<>();

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static KeywordsFragment newInstance(){
        Bundle bundle = new Bundle();
        KeywordsFragment fragment = new KeywordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_keywords;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Tags this page and its page-level variable for GrowingIO analytics using the localized
        // search title.
        GrowingIOManager.getInstance().savePageVariable(this,getString(R.string.search)+"页");
        GrowingIOManager.getInstance().saveEvar("pageEvar", getString(R.string.search));
        // Must be set before any chip row or grid is built, because their width calculations read
        // it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Runs first because every later step uses the views it looks up.
        initView();
        initSearchKeyHistoryView();
        initHotKeyLayout();
        // Both config reads must come before loadCategorysAndBrandsSuccess, which returns early
        // while womenLinks is empty.
        loadHotCategoryWomen();
        loadHotCategoryMen();
        loadCategorysAndBrandsSuccess(null);
        getP().loadHotBrand();
    }

    @Override
    public PSearch newP() {
        return new PSearch();
    }

    @Override
    public void reload() {

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // When the fragment becomes visible again, the history section is rebuilt so searches made
        // in the meantime appear; hot terms are not reloaded here.
        if(!hidden) {
            initSearchKeyHistoryView();
        }
    }

    private void initView()
    {
        contentView = (LinearLayout) getRealRootView().findViewById(R.id.contentView);
        search_key_history = (LinearLayout)getRealRootView().findViewById(R.id.search_key_history);
        hot_key = (LinearLayout)getRealRootView().findViewById(R.id.hot_key);
        search_key_layout = (LinearLayout)getRealRootView().findViewById(R.id.search_key_layout);
        hot_key_layout = (LinearLayout)getRealRootView().findViewById(R.id.hot_key_layout);
    }

    /**
     * Reads every stored keyword, sorted newest first by searchedTime, and shows chips for at most
     * the first 20. The section is hidden when nothing is stored. The Realm instance opened here
     * is closed at the end of the method.
     */
    private void initSearchKeyHistoryView()
    {
        Realm realm = Realm.getDefaultInstance();
        List<RecentSearchKeyword> recentKeywords = realm.where(RecentSearchKeyword.class).findAll()
                .sort("searchedTime", Sort.DESCENDING);
        if(recentKeywords.isEmpty()){
            search_key_history.setVisibility(View.GONE);
        }
        else{

            // The delete listener is set again on every rebuild. After the user confirms, the
            // stored keywords are removed and the section is hidden; the old chips are only
            // cleared the next time this method runs.
            getRealRootView().findViewById(R.id.delete_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.dialog_tip_title), "确定要删除搜索记录吗？", new DialogHelper.OnClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface Dialog, int which) {
                            deleteRecentSearchKeywords();
                            search_key_history.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNegativeClick(DialogInterface Dialog, int which) {

                        }
                    });
                }
            });
            search_key_history.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from piling up, since this method runs again each time the
            // fragment is unhidden.
            search_key_layout.removeAllViews();
            // Example: with 35 stored keywords only the 20 newest become chips; with 12, all 12
            // do.
            if(recentKeywords.size() > 20){
                initHistoryKeyLayoutView(recentKeywords.subList(0,20));
            }
            else{
                initHistoryKeyLayoutView(recentKeywords);
            }
        }
        // Closing only after the loop keeps the managed results readable while the chip texts are
        // copied out of them.
        realm.close();
    }

    /**
     * Removes every RecentSearchKeyword in a single write transaction; the caller is responsible
     * for hiding the section.
     */
    private void deleteRecentSearchKeywords()
    {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(RecentSearchKeyword.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Lays out chips in rows. It starts one empty row and, for each keyword, measures the last
     * row. If the chip still fits on the screen, it is appended to that row; otherwise a new row
     * holding only that chip is added below.
     */
    private void initHistoryKeyLayoutView(List<RecentSearchKeyword> recentKeywords)
    {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is inserted at position 0; index always points at the last row, the only
        // one that can still take chips.
        search_key_layout.addView(layout,0);
        int index = 0;
        for (RecentSearchKeyword keyword : recentKeywords)
        {
            TextView item = createLabelTextView(search_key_layout.getContext(),keyword.getKeyword());
            LinearLayout resultLayout = (LinearLayout) search_key_layout.getChildAt(index);
            // Measuring again with unspecified specs gives the row's current content width,
            // including the chips added in earlier passes.
            resultLayout.measure(0,0);
            int layoutWidth = resultLayout.getMeasuredWidth();
            int labelWidth = item.getMeasuredWidth();
            // Free width is the screen width minus 11dp on each side minus the row's width.
            // Example: a 1080px screen at density 3 (11dp = 33px) leaves 1014px, so a 900px row
            // cannot take a 120px chip (114 < 120) and a new row starts.
            if(screenWidth - 2 * Utils.dip2px(context,11) - layoutWidth >= labelWidth)
            {
                resultLayout.addView(item);
            }
            else
            {
                LinearLayout newLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Rows after the first get an 11dp top margin as the vertical gap between rows.
                lp2.setMargins(0,Utils.dip2px(context,11),0,0);
                newLayout.setLayoutParams(lp2);
                newLayout.setOrientation(LinearLayout.HORIZONTAL);
                newLayout.addView(item);
                search_key_layout.addView(newLayout,++index);
            }
        }
    }

    /**
     * Shows the hot terms cached in Realm right away, then asks the presenter for fresh ones,
     * which arrive through loadSuccess.
     */
    private void initHotKeyLayout()
    {

        Realm realm = Realm.getDefaultInstance();
        List<TermItem> termItems = TermItem.getSearchTerms(realm);
        if(termItems.size() > 0){
            hot_key.setVisibility(View.VISIBLE);
            initHotKeyLayoutView(termItems);
        }else{
            hot_key.setVisibility(View.GONE);
        }
        realm.close();
        getP().getHotSearchKeys();
    }

    /**
     * Does nothing, so whatever cached hot terms were already drawn stay on screen.
     */
    public void loadFail(ApiException e) {

    }

    /**
     * A non-empty term list is saved to Realm through TermItem.setSearchTerm, so the next launch
     * can show it before the network answers, and then the chips are redrawn. A null or empty list
     * leaves the current chips as they are.
     */
    public void loadSuccess(TermResponse response) {
        if(response.items != null && response.items.size() > 0){
            TermItem.setSearchTerm(response.items);
            initHotKeyLayoutView(response.items);
        }
    }

    /**
     * Uses the same row-wrapping rule as the history chips. It clears hot_key_layout first because
     * it runs for both cached and fresh terms; a null or empty list hides the section.
     */
    private void initHotKeyLayoutView(List<TermItem> termItems)
    {
        if(termItems != null && !termItems.isEmpty())
        {
            hot_key.setVisibility(View.VISIBLE);
            hot_key_layout.removeAllViews();
            Context context = getContext();
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            hot_key_layout.addView(layout,0);
            int index = 0;
            for(TermItem item : termItems)
            {
                TextView label = createLabelTextView(hot_key_layout.getContext(),item.term);
                LinearLayout resultLayout = (LinearLayout) hot_key_layout.getChildAt(index);
                resultLayout.measure(0,0);
                int layoutWidth = resultLayout.getMeasuredWidth();
                int labelWidth = label.getMeasuredWidth();
                if(screenWidth - 2 * Utils.dip2px(context,11) - layoutWidth >= labelWidth)
                {
                    resultLayout.addView(label);
                }
                else
                {
                    LinearLayout newLayout = new LinearLayout(context);
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp2.setMargins(0,Utils.dip2px(context,11),0,0);
                    newLayout.setLayoutParams(lp2);
                    newLayout.setOrientation(LinearLayout.HORIZONTAL);
                    newLayout.addView(label);
                    hot_key_layout.addView(newLayout,++index);
                }
            }

        }else
        {
            hot_key.setVisibility(View.GONE);
        }
    }

    /**
     * 加载类目
     */
    public void loadHotCategoryWomen()
    {
        // Looks up the women's category group in the "home_configuration_3" config; if the group
        // is missing, the earlier list is kept.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_3","search_categorys_config-3");
        if (appConfigGroup != null)
        {
            womenLinks = appConfigGroup.getLinks();
        }

    }

    /**
     * 加载男士的分类
     */
    public void loadHotCategoryMen()
    {
        // Same lookup for the men's group; a missing group leaves manLinks as it was.
        AppConfigGroup appConfigGroup = ConfigManager.getInstance().getAppConfigGroup("home_configuration_3","search_categorys_config-4");
        if (appConfigGroup != null){
            manLinks = appConfigGroup.getLinks();
        }
    }

    /**
     * Builds one single-line chip with 5dp side margins, 10dp by 3dp padding, a 50dp minimum width
     * and text sized in pixels from a dimension resource.
     */
    private TextView createLabelTextView(Context context,final String label)
    {
        TextView labelTextView = new TextView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lp);
        params.setMargins(Utils.dip2px(context,5f),0,Utils.dip2px(context,5f),0);
        labelTextView.setLayoutParams(params);
        labelTextView.setPadding(Utils.dip2px(context,10f),Utils.dip2px(context,3f),Utils.dip2px(context,10f), Utils.dip2px(context,3f));
        labelTextView.setBackgroundResource(R.drawable.search_hot_item_bg);
        labelTextView.setTextColor(context.getResources().getColor(R.color.black_deep));
        labelTextView.setGravity(Gravity.CENTER);
        labelTextView.setSingleLine();
        labelTextView.setMinWidth(Utils.dip2px(context,50));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.tab_text_size));
        labelTextView.setText(label);
        // Measuring with unspecified specs makes the width known before the chip is attached,
        // which the wrapping loops depend on.
        labelTextView.measure(0,0);
        labelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The label is captured as final, so the chip searches exactly the text it shows.
                // A null activity, for example after the fragment is detached, is ignored.
                SearchActivity activity = (SearchActivity)getActivity();
                if(activity != null){
                    activity.search(label);
                }
            }
        });
        return labelTextView;
    }

    /**
     * Builds the hot-category block only when women's links exist. It always adds a Women tab
     * selected at position 0 and a Men tab, puts dividers between them, and draws the women's grid
     * first. Selecting Men when no men's links exist leaves the grid empty.
     */
    public void loadCategorysAndBrandsSuccess(SearchResponse response)
    {
        if(womenLinks == null || womenLinks.isEmpty()){
            return;
        }
        View womenView = LayoutInflater.from(getContext()).inflate(R.layout.search_item_hot_category_view,null);
        TextView tvTabTip = (TextView)womenView.findViewById(R.id.title);
        tvTabTip.setText("热门品类");
        TabLayout tabLayout = (TabLayout)womenView.findViewById(R.id.tabLayoutCategory);
        final GridLayout gridLayout = (GridLayout)womenView.findViewById(R.id.gridLayout);
        View leftLine = womenView.findViewById(R.id.leftLineView);
        View rightLine = womenView.findViewById(R.id.rightLineView);
        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);
        ImageView more = (ImageView)womenView.findViewById(R.id.more_button);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "more" button opens CategoryActivity on page 0; the brand block's button
                // opens page 1.
                Intent intent = new Intent(context,CategoryActivity.class);
                intent.putExtra("page_id",0);
                startActivity(intent);
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("女士"), 0, true);
        tabLayout.addTab(tabLayout.newTab().setText("男士"), 1, false);
        // The first child of the TabLayout is the strip that holds the tab views, so the dividers
        // go between the tabs themselves.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_item_center_line));
        linearLayout.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding_10));
        UIKit.reflexTabLayout(tabLayout);

        // Each selection clears the grid and fills it again. Position 1 shows the men's links with
        // likeIndex 4; any other position shows the women's links with likeIndex 3.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int position = tab.getPosition();
                gridLayout.removeAllViews();
                if(position == 1){
                    setCategoryView(manLinks,gridLayout,4);
                }else{
                    setCategoryView(womenLinks,gridLayout,3);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        contentView.addView(womenView);
        setCategoryView(womenLinks,gridLayout,3);
    }

    /**
     * Fills a four-column grid, computing the row count as the ceiling of items divided by 4.
     * Example: 10 links give 10 % 4 = 2, so 10 / 4 + 1 = 3 rows; the last row holds indexes 8 and
     * 9, and the inner loop breaks at 10.
     */
    private void setCategoryView(List<AppLink> appLinks,GridLayout gridLayout,int likeIndex)
    {
        int itemCount = appLinks.size();
        gridLayout.removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.activity_padding);
        int rowsCount = itemCount % 4 == 0 ? itemCount / 4 : itemCount / 4 + 1;
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(rowsCount);
        for (int row = 0; row < rowsCount; row++) {
            for (int col = 0; col < 4; col++) {
                int itemIndex = row * 4 + col;
                if (itemIndex > itemCount - 1) {
                    break;
                }
                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec colSpec = GridLayout.spec(col);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
                // Each cell is a quarter of the screen wide and centred, with a bottom margin as
                // the gap between rows.
                layoutParams.width = screenWidth / 4;
                layoutParams.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, 0, 0, margin);
                View childView = createCategoryItemView(appLinks,itemIndex,likeIndex);
                //在分配好的空间中居中
                gridLayout.addView(childView, layoutParams);
            }
        }
    }

    @NonNull
    private View createCategoryItemView(List<AppLink> appLinks,int i,int likeIndex)
    {
        final AppLink item = appLinks.get(i);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_category_home,null);
        ImageView storyImageView = (ImageView)itemView.findViewById(R.id.image);
        TextView storyTitleView = (TextView)itemView.findViewById(R.id.lable);
        GlideHelper.loadImage(storyImageView, WccConfigDispatcher.getWccImageUrl(item.getImage()));
        String styleName = WccConfigDispatcher.getWccString(getContext(), item.getTitle_key());
        storyTitleView.setText(styleName);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes the category id from the text after "/catalog/category/view/id/" and drops
                // any query string. For example, "…/catalog/category/view/id/123?from=x" becomes
                // "123". The id is only the event label; navigation uses the full link.
                String url = item.getLink_url().substring(item.getLink_url().indexOf("/catalog/category/view/id/") + "/catalog/category/view/id/".length());
                String cateId = url.contains("?") ? url.substring(0,url.indexOf("?")) : url;
                PageEventManager.getInstance().saveClickEvent(getActivity(),"Search",""+cateId, WccConfigDispatcher.getWccImageUrl(item.getImage()),
                        item.getLink_url());
                // The source tag is the category string joined to likeIndex, so women's tiles end
                // in "_3" and men's tiles end in "_4".
                BannerUrlDispatcher.dispatch(getActivity(), item.getLink_url(), "home_hot_categories_item", WccConfigDispatcher.getCategoryString(getActivity())+"_"+likeIndex);
            }
        });
        return itemView;
    }


    /**
     * Builds the hot-brand block when a result is given. A tab is added only for a non-empty
     * women's or men's list, and the first non-empty list is drawn right away.
     */
    public void setBrandView(SearchHotBrand hotBrand){
        if(hotBrand == null){
            return;
        }

        View brandView = LayoutInflater.from(getContext()).inflate(R.layout.search_item_hot_brand_view,null);
        TextView tvTabTip = (TextView)brandView.findViewById(R.id.title);
        tvTabTip.setText("热门品牌");
        TabLayout tabLayout = (TabLayout)brandView.findViewById(R.id.tabLayoutCategory);
        View leftLine = brandView.findViewById(R.id.leftLineView);
        View rightLine = brandView.findViewById(R.id.rightLineView);
        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);
        final LinearLayout lvBrandView = (LinearLayout)brandView.findViewById(R.id.lvBrandView);
        ImageView more = (ImageView)brandView.findViewById(R.id.more_button);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CategoryActivity.class);
                intent.putExtra("page_id",1);
                startActivity(intent);
            }
        });

        if(hotBrand.women != null && !hotBrand.women.isEmpty()){
            tabLayout.addTab(tabLayout.newTab().setText("女士"), 0, true);
        }
        if(hotBrand.men != null && !hotBrand.men.isEmpty()){
            // The Men tab is selected only when it is the first tab, that is, when there was no
            // Women tab; the dividers are set only in this branch.
            tabLayout.addTab(tabLayout.newTab().setText("男士"), tabLayout.getTabCount() == 0);
            LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_item_center_line));
            linearLayout.setDividerPadding(getResources().getDimensionPixelSize(R.dimen.activity_padding_10));
        }
        UIKit.reflexTabLayout(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int position = tab.getPosition();
                lvBrandView.removeAllViews();
                // Position 1 shows the men's brands; any other position shows the women's.
                if(position == 1){
                    addBrandItemView(hotBrand.men,lvBrandView);
                }else{
                    addBrandItemView(hotBrand.women,lvBrandView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // As with categories, the first tab's list (women's, or men's when there is no women's) is
        // filled directly because the listener was added after the first tab was selected.
        contentView.addView(brandView);
        addBrandItemView(hotBrand.women != null && !hotBrand.women.isEmpty() ? hotBrand.women : hotBrand.men,lvBrandView);
    }

    /**
     * One inflated row per brand, each with its own horizontal product list and adapter. An empty
     * list, or none, adds nothing.
     */
    private void addBrandItemView(final List<SearchBrandItem> brandItems,LinearLayout lvBrandView){
        if(brandItems == null) return;
        for (int i = 0; i <brandItems.size() ; i++)
        {
            View brandItemView = LayoutInflater.from(getContext()).inflate(R.layout.search_hot_brand_item_view,null);
            final TextView tvBrandName = (TextView)brandItemView.findViewById(R.id.tvBrandName);
            final ImageView ivLikeView = (ImageView)brandItemView.findViewById(R.id.ivLikeView);
            final SearchBrandItem item = brandItems.get(i);
            tvBrandName.setText(item.name);
            // An is_like of 0 shows the outline icon; any other value shows the filled icon.
            if(item.is_like == 0){
                ivLikeView.setImageResource(R.drawable.event_like_default);
            }else{
                ivLikeView.setImageResource(R.drawable.event_like_focus);
            }
            RecyclerView recyclerViewProductList = (RecyclerView)brandItemView.findViewById(R.id.recyclerView);
            recyclerViewProductList.setFocusableInTouchMode(false);
            recyclerViewProductList.requestFocus();
            UIKit.initHowToWareRecycler(recyclerViewProductList,getContext());
            // Each brand gets its own adapter over its product list. The adapter's "more" entry
            // and the brand name both log the brand click and open the brand link.
            SearchBrandHowtowearProductAdapter productAdapter = new SearchBrandHowtowearProductAdapter(getContext(),item.items);
            productAdapter.setOnMoreProductClickListener(new SearchBrandHowtowearProductAdapter.OnMoreProductClickListener() {
                @Override
                public void onClick() {
                    PageEventManager.getInstance().saveClickEvent(getActivity(),"Search","hot_brands",item.name,item.link);
                    BannerUrlDispatcher.dispatch(getContext(),item.link);
                }
            });
            productAdapter.setOnProductClickListener(new SearchBrandHowtowearProductAdapter.OnProductClickListener() {
            @Override
            public void onClick(int productId, String title,ProductItem product)
            {
                // This URL, built from the API endpoint and the product id, is used only for the
                // click event; navigation opens the detail screen by productId.
                String productUrl = Api.getEndPoint() + "/catalog/product/view/id/" +  product.product_id;
                PageEventManager.getInstance().saveClickEvent(getActivity(),"Search","hot_brands",product.image_url,productUrl);
                ProductDetailActivity.start(getContext(), productId);
                }
            });
            tvBrandName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerUrlDispatcher.dispatch(getContext(),item.link);
                    PageEventManager.getInstance().saveClickEvent(getActivity(),"Search","hot_brands",item.name,item.link);
                }
            });
            ivLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to the login screen and no like request
                    // is made. Otherwise the presenter gets the brand and its icon view so it can
                    // toggle the like.
                    if(!WccApplication.isLogin()){
                        Intent intent = new Intent(getActivity(),LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    getP().brandLike(item,ivLikeView);
                }
            });
            recyclerViewProductList.setAdapter(productAdapter);
            lvBrandView.addView(brandItemView);
        }

    }


}
