/*
 * Runs the search screen: a query box and a button whose label switches between cancel and search,
 * above a container holding one of three fragments (recent keywords, suggestions or results).
 * Non-blank text typed while the box has focus asks the presenter for suggestions, which come back
 * through loadLenoveSuccess; blank text brings back the keywords fragment. search records the
 * keyword with its time in Realm, sends analytics events and shows the results fragment. The Realm
 * instance is opened in initData and closed in onDestroy, and the public query and lenovoWords
 * fields are what LenovoWordsFragment reads.
 */
package com.sh.wcc.view.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BannerUrlDispatcher;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.rest.model.search.AssociateItem;
import com.sh.wcc.rest.model.search.RecentSearchKeyword;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.statistics.GrowingIOManager;
import com.sh.wcc.statistics.PageEventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.widget.InstantAutoCompleteTextView;

import io.realm.Realm;

import java.util.List;

public class SearchActivity extends BaseActivity<PSearch> {

    public Realm mRealm;
    /**
     * The button label also serves as state: its click handler compares the label with CANCEL to
     * choose between leaving the screen and searching.
     */
    private static String CANCEL = "取消";
    private static String SEARCH = "搜索";


    /**
     * Intent extra keys: the hot key becomes the box hint and a fallback search word, and the hot
     * link is opened when the box is submitted empty.
     */
    public static String MAIN_HOT_KEY = "main_hot_key";
    public static String MAIN_HOT_KEY_LINK = "main_hot_key_link";

    public String mainHotSearch;
    public String mainHotSearchLink;
    private Button mIvSearch;
    private InstantAutoCompleteTextView  mActvQuery;
    private ImageView mIvDelete;
    /**
     * fragment
     */
    private KeywordsFragment keywordsFragment;
    private SearchResultFragment searchResultFragment;
    private LenovoWordsFragment lenovoWordsFragment;

    /**
     * current fragment
     */
    private Fragment currentFragment = null;

    /**
     * Each fragment is added once, tagged with its class name, and later only hidden or shown, so
     * it keeps its views and state. currentFragment is updated only once commit has succeeded.
     */
    private void switchFragment(Fragment to) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        try {
            if (!to.isAdded()) { // 先判断是否被add过
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                String tag = to.getClass().getName();
                transaction.add(R.id.container, to, tag);
            } else {
                // When the target is already the current fragment, it is hidden and shown again in
                // the same transaction.
                transaction.hide(currentFragment).show(to); // 隐藏当前的fragment，显示下一个
            }
            transaction.commit();
            currentFragment = to;
        } catch (Exception ex) {
            // On an exception currentFragment keeps its old value, because it is only assigned
            // after commit.
            transaction.show(to);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main_search_new;
    }

    @Override
    public PSearch newP() {
        return new PSearch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setObject_type(EventManager.Search);
        mRealm = Realm.getDefaultInstance();

        initViews();

        PageEventManager.getInstance().setData("Search", "", "");
        // Fragments restored after a recreation are removed, so the keywords are not shown twice.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.container) transaction.remove(fragment);
            }
            transaction.commit();
        }
        // A new keywords fragment is made on every creation, after any restored fragments in the
        // container have been removed.
        keywordsFragment = KeywordsFragment.newInstance();
        switchFragment(keywordsFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }

    private void initViews() {
        mainHotSearch = getIntent().getStringExtra(MAIN_HOT_KEY);
        mainHotSearchLink = getIntent().getStringExtra(MAIN_HOT_KEY_LINK);

        mIvSearch = (Button) findViewById(R.id.search);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label reads CANCEL after a search, after the delete button and while the box
                // is blank, so in those states the button leaves the screen. Otherwise it submits
                // the text as typed, without trimming.
                if (CANCEL.equals(mIvSearch.getText().toString())) {
                    SearchActivity.this.onLeftButtonClicked();
                    hideSoftKeyboard();
                } else {
                    search(mActvQuery.getText().toString());
                }
            }
        });

        mActvQuery = (InstantAutoCompleteTextView) findViewById(R.id.query_box);
        if (!TextUtils.isEmpty(mainHotSearch)) {
            mActvQuery.setHint(mainHotSearch);
            mActvQuery.setFocusable(true);
            mActvQuery.setFocusableInTouchMode(true);
            mActvQuery.requestFocus();
            // The keyboard is forced open at start only when a hot key hint was passed.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }

        mIvDelete = (ImageView) findViewById(R.id.delete);
        mActvQuery.addTextChangedListener(textWatcher);
        mActvQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submission order: the trimmed typed text, then the hot link, then the hot key.
                // For example, an empty box with a hot link opens that link instead of searching.
                // The action is consumed even when none of these applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mActvQuery.getText() != null) {
                        String content = mActvQuery.getText().toString().trim();

                        if (!TextUtils.isEmpty(content)) {
                            search(content);
                        } else if (!TextUtils.isEmpty(mainHotSearchLink)) {
                            PageEventManager.getInstance().saveClickEvent(SearchActivity.this, "Search", "search_result", mainHotSearch, mainHotSearchLink);
                            BannerUrlDispatcher.dispatch(SearchActivity.this, mainHotSearchLink);
                        } else if (!TextUtils.isEmpty(mainHotSearch)) {
                            search(mainHotSearch);
                        }
                    }
                    return true;
                }

                return false;
            }
        });



        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs the text watcher, which hides this button and switches
                // back to the keywords fragment.
                mActvQuery.setText("");
                mIvSearch.setText(CANCEL);
                mActvQuery.clearFocus();
                hideSoftKeyboard();

            }
        });
    }

    public void showKeyboard() {
        // Focus is requested only when the input method service is available.
        InputMethodManager imm = (InputMethodManager)mActvQuery.getContext().getSystemService(INPUT_METHOD_SERVICE);

        if(imm != null) {
            mActvQuery.requestFocus();
            imm.showSoftInput(mActvQuery, 0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        public void afterTextChanged(Editable s) {
            String query = s.toString();
            // Text made only of spaces counts as empty, so the cancel label and the keywords list
            // come back.
            if (query.isEmpty() || query.trim().isEmpty()) {
                mIvSearch.setText(CANCEL);
                mIvDelete.setVisibility(View.GONE);
                switchFragment(keywordsFragment);
            } else {
                // search clears focus before it sets the text, so its own setText does not fetch
                // suggestions or switch the label to SEARCH. It still shows the delete button.
                if (mActvQuery.hasFocus()) {
                    getP().getLenoveWords(query.trim());
                    mIvSearch.setText(SEARCH);
                }

                mIvDelete.setVisibility(View.VISIBLE);
                mIvDelete.setImageResource(R.drawable.btn_edit_close);
                mIvDelete.setEnabled(true);
            }
        }
    };

    /**
     * 根据输入提示的历史
     */
    public String query;

    public List<AssociateItem> lenovoWords;


    protected void search(String query) {
        // Focus is cleared before setText so that the text watcher skips the suggestion fetch for
        // the text set here.
        this.query = query;

        hideSoftKeyboard();
        mIvSearch.setText(CANCEL);
        mActvQuery.clearFocus();
        mActvQuery.setText(query);
        mActvQuery.setSelection(query.length());
        mActvQuery.setFocusable(true);
        mActvQuery.setFocusableInTouchMode(true);
        updateRecentSearchKeywords(query);

        GrowingIOManager.getInstance().saveEvar("searchKeyEvar", query);
        GrowingIOManager.getInstance().saveTrackSearchKey(GrowingIOManager.searchKeyClick, query);
        PageEventManager.getInstance().saveClickEvent(this, "Search", "search_result", query, query);

        // The result fragment is built once, with the query of the first search, and then reused
        // by switchFragment.
        if (searchResultFragment == null) {
            searchResultFragment = SearchResultFragment.newInstance(query);
        }
        switchFragment(searchResultFragment);
    }

    /**
     * Suggestions arrive asynchronously. They are shown only if the box has focus and its trimmed
     * text still equals the key they were fetched for, so a late reply for an earlier keystroke or
     * a submitted search cannot replace the view. The fields are stored either way.
     */
    public void loadLenoveSuccess(String key, List<AssociateItem> items) {
        query = key;
        lenovoWords = items;

        String keyword = mActvQuery.getText().toString();

        // Example: suggestions for key "shoe" are shown while the box reads "shoe " because
        // trimmed it matches. They are skipped if the user has since typed "shoes".
        if (mActvQuery.hasFocus() && !keyword.isEmpty() && !keyword.trim().isEmpty() && keyword.trim().equals(key)) {
            if (lenovoWordsFragment == null) {
                lenovoWordsFragment = LenovoWordsFragment.newInstance();
            }
            // switchFragment on the already visible fragment would only hide and show it in one
            // transaction and never trigger onHiddenChanged. Calling it directly makes the
            // fragment reread the new fields and refresh.
            if (currentFragment == lenovoWordsFragment && lenovoWordsFragment.isVisible()) {
                lenovoWordsFragment.onHiddenChanged(false);
            } else {
                switchFragment(lenovoWordsFragment);
            }
        }
    }

    private void updateRecentSearchKeywords(String query) {
        // An empty word is not stored.
        if (query == null || query.isEmpty()) return;

        mRealm.beginTransaction();

        // An existing entry with the same keyword is reused, so searching a word again only
        // updates its searched time. A new word creates one entry. Both cases are written inside
        // one transaction.
        RecentSearchKeyword keyword = mRealm.where(RecentSearchKeyword.class).equalTo("keyword", query).findFirst();
        if (keyword == null) {
            keyword = new RecentSearchKeyword();
            keyword.setKeyword(query);
        }
        keyword.setSearchedTime(System.currentTimeMillis());
        mRealm.copyToRealmOrUpdate(keyword);

        mRealm.commitTransaction();
    }

}
