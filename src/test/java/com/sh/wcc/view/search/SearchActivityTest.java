/*
 * Exercises SearchActivity against the recorded backend. The keyword container first shows hot
 * keys, and typing fetches associative suggestions. Submitting fetches goods, keeps the keyword in
 * history, and clearing the history after a confirm hides it. Other cases check four things: a
 * blank box sends nothing and closes the screen, late suggestions don't replace the results, a
 * men-only hot brand reply still renders, and recreation doesn't duplicate the keyword view. The
 * private query helper reads the first recorded request for a path.
 */
package com.sh.wcc.view.search;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sh.wcc.AppTest;
import com.sh.wcc.R;
import com.sh.wcc.stub.BackendStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTest {

    /**
     * A per-test folder holding response files that are served in place of the default ones; JUnit
     * deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Hot keys shown, suggestions while typing, a search lists the products (its filter lists their brands) and keeps the keyword, which can be cleared. */
    @Test
    public void searchSuggestsListsAndKeepsKeywords() throws Exception {
        final SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        assertTrue(texts(activity.findViewById(R.id.container)).contains("连衣裙"));

        EditText box = (EditText) activity.findViewById(R.id.query_box);
        box.requestFocus();
        box.setText("连衣");
        // Suggestions answer asynchronously, so this polls until a suggestion's text appears in
        // the container.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.findViewById(R.id.container)).contains("连衣裙 长款");
            }
        }));
        assertTrue(requested("GET", "/search/v1/associatives"));

        activity.findViewById(R.id.search).performClick();
        settle();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.findViewById(R.id.container)).contains("真丝印花连衣裙");
            }
        }));
        // The keyword reaches the goods request percent-encoded in its q parameter.
        assertTrue(query("/search/v1/goods").contains("q=%E8%BF%9E%E8%A1%A3"));

        activity.findViewById(R.id.layout_filter).performClick();
        // The filter opens as a dialog, and its brand entry starts a screen whose list must show a
        // brand from the results.
        lastDialog().findViewById(R.id.tv_brand).performClick();
        assertTrue(withText(next(activity).findViewById(R.id.recycler_view), "花间") != null);

        // After the delete control is clicked, the history section must be visible and include the
        // searched keyword.
        activity.findViewById(R.id.delete).performClick();
        settle();
        View history = activity.findViewById(R.id.search_key_history);
        assertTrue(history.isShown());
        assertTrue(texts(history).contains("连衣"));

        activity.findViewById(R.id.delete_view).performClick();
        ((AlertDialog) lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(history.isShown());
    }

    /** Searching with an empty box sends no search. */
    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        EditText box = (EditText) activity.findViewById(R.id.query_box);
        // Whitespace only: neither the editor's search action nor the search button sends a goods
        // request, and the screen finishes instead.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.findViewById(R.id.search).performClick();
        settle();
        assertFalse(requested("GET", "/search/v1/goods"));
        assertTrue(activity.isFinishing());
    }

    /** Suggestions that answer after a search was submitted do not cover its results. */
    @Test
    public void lateSuggestionsKeepTheResults() throws Exception {
        final SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        EditText box = (EditText) activity.findViewById(R.id.query_box);
        box.requestFocus();
        box.setText("连衣");
        activity.findViewById(R.id.search).performClick();
        settle();
        assertTrue(requested("GET", "/search/v1/associatives"));
        String shown = texts(activity.findViewById(R.id.container));
        assertTrue(shown, shown.contains("真丝印花连衣裙") && !shown.contains("连衣裙 长款"));
    }

    /** A hot brand reply with only a men's list shows the men's tab and its brands. */
    @Test
    public void hotBrandsWithOnlyMen() throws Exception {
        File data = tmp.newFolder("data");
        // The reply has only a men key, yet the screen must still show the men's tab label and
        // that brand.
        write(data, "papi/m/v1/brand/brand/hot/rand/GET.json", "{\"men\":[{\"brand_id\":8,\"name\":\"型男\",\"items\":[]}]}");
        serve(data, "base_api_url_magento", "papi");
        SearchActivity activity = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        String shown = texts(activity.findViewById(R.id.container));
        assertTrue(shown, shown.contains("男士") && shown.contains("型男"));
    }

    /** Recreated (e.g. on rotation), the screen shows its keywords once. */
    @Test
    public void recreatedShowsKeywordsOnce() throws Exception {
        SearchActivity search = recreated(SearchActivity.class, new Intent(app, SearchActivity.class));
        // One child in the container means the keyword view was added once, not again on
        // recreation.
        assertEquals(1, ((ViewGroup) search.findViewById(R.id.container)).getChildCount());
    }

    /**
     * Returns the query of the first recorded request whose path equals path exactly. If no such
     * request was made it returns an empty string, so a contains check on it fails instead of
     * throwing.
     */
    private String query(String path) {
        for (BackendStub.Recorded r : stub.requests()) {
            if (r.path.equals(path)) {
                return r.query;
            }
        }
        return "";
    }
}
