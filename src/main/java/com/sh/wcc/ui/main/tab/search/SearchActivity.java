/*
 * Runs a search screen that shows hot and recent keywords as wrapped rows of tappable chips and
 * opens a result screen for a submitted term. onCreate opens a Realm instance in realm2, which
 * stays open until onDestroy. setupViews then finds the views, attaches listeners, draws recent
 * keywords from Realm and loads hot keywords from the local cache and the API. openSearchResult
 * stores the term with the current time and starts SearchResultActivity for a result. When that
 * returns, onActivityResult redraws the recent list so the new term appears. Both keyword panels
 * use the same row-wrapping logic built on createKeywordView.
 */
package com.sh.wcc.ui.main.tab.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.ApiClient;
import com.sh.wcc.rest.model.search.RecentSearchKeyword;
import com.sh.wcc.rest.model.search.SearchTerm;
import com.sh.wcc.ui.BaseActivity;
import com.sh.wcc.ui.widget.InstantAutoCompleteTextView;
import com.sh.wcc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class SearchActivity extends BaseActivity {
    /**
     * Every Realm read and write in this class goes through this instance. It is opened in
     * onCreate before setupViews and closed in onDestroy, so none of those methods may run outside
     * that window.
     */
    private Realm realm2;
    private LinearLayout hotKeywordContainer;
    private LinearLayout recentKeywordLayout;
    private LinearLayout hotKeywordLayout;
    private LinearLayout historyLayout;

    InstantAutoCompleteTextView searchBox;
    private Button searchButton;
    ImageView deleteButton;
    View contentLayout;

    /**
     * Builds one gray, single-line chip for a keyword, with 5dp side margins, 9dp by 5dp padding
     * and a 50dp minimum width, styled the same in both panels.
     */
    private TextView createKeywordView(Context context, String key) {
        TextView keywordView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ToastUtils.dp2px(context, 5.0F), 0, ToastUtils.dp2px(context, 5.0F), 0);
        keywordView.setLayoutParams(params);
        keywordView.setPadding(ToastUtils.dp2px(context, 9.0F), ToastUtils.dp2px(context, 5.0F),
                ToastUtils.dp2px(context, 9.0F), ToastUtils.dp2px(context, 5.0F));
        keywordView.setBackgroundResource(R.drawable.btn_gray);
        keywordView.setTextColor(context.getResources().getColor(R.color.gray));
        keywordView.setGravity(Gravity.CENTER);
        keywordView.setSingleLine();
        keywordView.setMinWidth(ToastUtils.dp2px(context, 50.0F));
        keywordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_35px));
        keywordView.setText(key);

        // Measuring with zero specs (unspecified) gives the chip its natural width before it is
        // attached, which the row-wrapping code reads through getMeasuredWidth.
        keywordView.measure(0, 0);
        keywordView.setOnClickListener(new KeywordClickListener(this, key));
        return keywordView;
    }

    /**
     * Lays the hot terms out as rows that wrap at the screen width. A null or empty list hides the
     * whole hot-keyword container instead.
     */
    private void showHotKeywords(List<SearchTerm> terms) {
        if (terms == null || terms.isEmpty()) {
            hotKeywordContainer.setVisibility(View.GONE);
        } else {
            hotKeywordContainer.setVisibility(View.VISIBLE);
            // Old rows are removed first, so calling this again, for example after fresh terms
            // arrive, replaces the chips rather than adding to them.
            hotKeywordLayout.removeAllViews();

            Context context = getApplicationContext();
            LinearLayout parentLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(params);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The first row is added up front so the loop always has a current row to measure.
            hotKeywordLayout.addView(parentLayout, 0);
            // Holds the index of the last row, the only row new chips are tried against.
            int deleteLineViewIndex = 0;

            for (SearchTerm term : terms) {
                String key = term.getTerm();

                TextView keywordView = createKeywordView(hotKeywordLayout.getContext(), key);
                LinearLayout lineView = (LinearLayout) hotKeywordLayout.getChildAt(deleteLineViewIndex);
                // Re-measuring the row on each pass gives its width including the chips added so
                // far.
                lineView.measure(0, 0);

                int lineViewWidth = lineView.getMeasuredWidth();
                int keyViewWidth = keywordView.getMeasuredWidth();

                // Space left on the row is the screen width minus 11dp on each side minus the
                // row's width. For example, with screenWidth 1080px, 11dp at 33px and a 600px row:
                // 1080 - 66 - 600 = 414, so a 300px chip fits and a 450px chip starts a new row.
                int difference = screenWidth - ToastUtils.dp2px(context, 11.0F) * 2 - lineViewWidth;

                if (difference >= keyViewWidth) {
                    lineView.addView(keywordView);
                } else {
                    // A chip that does not fit starts a new row 11dp below. The index advances so
                    // later chips are tried on that row. A chip wider than the whole line still
                    // gets a row of its own.
                    lineView = new LinearLayout(context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, ToastUtils.dp2px(context, 11.0F), 0, 0);
                    lineView.setLayoutParams(params2);
                    lineView.setOrientation(LinearLayout.HORIZONTAL);
                    lineView.addView(keywordView);
                    hotKeywordLayout.addView(lineView, ++deleteLineViewIndex);
                }
            }
        }
    }

    /**
     * Records a search term with the current time inside one transaction. Null or empty terms are
     * ignored.
     */
    private void saveRecentKeyword(String term) {
        if (term != null && !term.isEmpty()) {
            // The transaction opens before the query because Realm only allows changes to a stored
            // object inside a write transaction.
            realm2.beginTransaction();

            RecentSearchKeyword keyword = (RecentSearchKeyword) realm2.where(RecentSearchKeyword.class).a("keyword", term).b();
            // When the query gives nothing, a new record is built for the term. Either way the
            // time is set, so repeating a search updates the found record rather than building a
            // second object.
            if (keyword == null) {
                keyword = new RecentSearchKeyword();
                keyword.setKeyword(term);
            }
            keyword.setSearchedTime(System.currentTimeMillis());

            realm2.b(keyword);
            realm2.commitTransaction();
        }
    }

    /**
     * The key must be non-null. An empty key sends no request, and results go to a
     * SearchResultCallback that carries the key.
     */
    final void search(String key) {
        if (!key.isEmpty()) {
            ApiClient.getInstance().searchProducts(false, key, null, null, 4, null, null, true,
                    new SearchResultCallback(this, key));
        }
    }

    /**
     * Finds the views and sets up their listeners.
     */
    private void setupViews() {
        contentLayout = findViewById(R.id.content_layout);
        historyLayout = (LinearLayout) findViewById(R.id.search_key_history);
        hotKeywordContainer = (LinearLayout) findViewById(R.id.hot_key);
        recentKeywordLayout = (LinearLayout) findViewById(R.id.search_key_layout);
        hotKeywordLayout = (LinearLayout) findViewById(R.id.hot_key_layout);
        searchBox = (InstantAutoCompleteTextView) findViewById(R.id.query_box);
        searchButton = (Button) findViewById(R.id.search);
        deleteButton = (ImageView) findViewById(R.id.delete);

        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));

        // The panels are drawn only after every view field above is assigned, because
        // showRecentKeywords and loadHotKeywords write into those views.
        showRecentKeywords();
        loadHotKeywords();
        searchButton.setOnClickListener(new SearchButtonListener(this));
        deleteButton.setOnClickListener(new ClearSearchListener(this));
    }

    /**
     * 显示最近搜索记录
     */
    final void showRecentKeywords() {
        // The result is checked for emptiness and then read in the order the query returns it.
        List<RecentSearchKeyword> result = realm2.where(RecentSearchKeyword.class).a("searchedTime", false);
        List<String> keywords = new ArrayList<>();

        // With no saved keywords the whole history section is hidden and nothing else is set up,
        // not even the clear button's listener.
        if (result.isEmpty()) {
            historyLayout.setVisibility(View.GONE);
            return;
        }

        // The clear-history listener is attached only when there is history to clear.
        ImageView deleteBtn = (ImageView) findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(new RecentKeywordDeleteListener(this));

        historyLayout.setVisibility(View.VISIBLE);
        recentKeywordLayout.removeAllViews();

        Context context = getApplicationContext();
        LinearLayout newLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newLayout.setLayoutParams(params);
        newLayout.setOrientation(LinearLayout.HORIZONTAL);
        recentKeywordLayout.addView(newLayout, 0);

        int deleteLineViewIndex = 0;
        int count = 0;
        for (RecentSearchKeyword item : result) {
            // Shows at most 12 keywords. Because of the pre-increment, count becomes 13 on the
            // thirteenth record, which breaks before that record is drawn.
            if (++count > 12) {
                break;
            }

            String key = item.getKeyword();

            // Uses the same row-wrapping rule as showHotKeywords: the chip joins the last row if
            // the remaining width covers its measured width, otherwise it starts a new row 11dp
            // lower.
            TextView keywordView = createKeywordView(recentKeywordLayout.getContext(), key);
            LinearLayout lineView = (LinearLayout) recentKeywordLayout.getChildAt(deleteLineViewIndex);
            lineView.measure(0, 0);

            int lineViewWidth = lineView.getMeasuredWidth();
            int keyViewWidth = keywordView.getMeasuredWidth();
            int difference = screenWidth - ToastUtils.dp2px(context, 11.0F) * 2 - lineViewWidth;

            if (difference >= keyViewWidth) {
                lineView.addView(keywordView);
            } else {
                lineView = new LinearLayout(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params2.setMargins(0, ToastUtils.dp2px(context, 11.0F), 0, 0);
                lineView.setLayoutParams(params2);
                lineView.setOrientation(LinearLayout.HORIZONTAL);
                lineView.addView(keywordView);
                recentKeywordLayout.addView(lineView, ++deleteLineViewIndex);
            }
        }
    }

    /**
     * Shows the loading state and hides the content, then fills in from the Realm-cached terms if
     * there are any, while still asking the API for fresh ones.
     */
    final void loadHotKeywords() {
        showLoading();
        contentLayout.setVisibility(View.GONE);

        List<SearchTerm> searchTerms = SearchTerm.getSearchTerms(getRealm());

        // With a cache the page is revealed at once and HotKeywordsSuccessCallback handles the API
        // answer. With no cache the page stays in its loading state, and
        // HotKeywordsFailureCallback receives the answer.
        if (searchTerms.size() > 0) {
            hideLoading();
            contentLayout.setVisibility(View.VISIBLE);
            showHotKeywords(searchTerms);

            ApiClient.getInstance().getSearchTerms(new HotKeywordsSuccessCallback(this));
        } else {
            ApiClient.getInstance().getSearchTerms(new HotKeywordsFailureCallback(this));
        }
    }

    /**
     * Deletes every stored recent keyword in one transaction. The panel keeps its chips until
     * showRecentKeywords runs again.
     */
    final void clearSearchHistory() {
        realm2.beginTransaction();
        realm2.clear(RecentSearchKeyword.class);
        realm2.commitTransaction();
    }

    /**
     * Fills the search box with the term, saves it and starts the result screen with the
     * "search_key" extra and request code 1.
     */
    protected void openSearchResult(String term) {
        searchBox.setText(term);
        saveRecentKeyword(term);

        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("search_key", term);
        startActivityForResult(intent, 1);
    }

    /**
     * The text is trimmed first, so input made only of spaces is ignored, and "  dress " opens
     * results for "dress".
     */
    protected void submitQuery() {
        if (searchBox.getText() != null) {
            String term = searchBox.getText().toString();
            if (!term.isEmpty() && !term.trim().toString().isEmpty()) {
                openSearchResult(term.trim().toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the history for any returning activity, whatever the request or result code, so
        // a term saved in openSearchResult shows up.
        showRecentKeywords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        // Realm must be open before setupViews, because showRecentKeywords queries realm2 there.
        realm2 = Realm.getDefaultInstance();

        setTitle(getString(R.string.search));
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; realm2 is not usable after this.
        realm2.close();
    }
}
