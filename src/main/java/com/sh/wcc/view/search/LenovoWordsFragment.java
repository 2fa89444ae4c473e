/*
 * Shows search suggestions in a vertical list inside SearchActivity, reading the activity's public
 * query and lenovoWords fields and calling activity.search with the word the user taps. The list
 * is filled in initData and filled again each time the fragment becomes visible through
 * onHiddenChanged(false), which SearchActivity also calls directly when new suggestions arrive
 * while this fragment is already on screen.
 */
package com.sh.wcc.view.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sh.wcc.R;
import com.sh.wcc.present.PSearch;
import com.sh.wcc.view.BaseFragment;
import com.sh.wcc.view.adapter.LenoveItemAdapter;

public class LenovoWordsFragment extends BaseFragment<PSearch> {

    private RecyclerView recyclerView;
    private LenoveItemAdapter adapter;

    public static LenovoWordsFragment newInstance() {
        Bundle args = new Bundle();

        LenovoWordsFragment fragment = new LenovoWordsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) getRealRootView().findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LenoveItemAdapter();
        // The host must be SearchActivity or this cast fails; the same activity reference is
        // captured by the click listener below.
        final SearchActivity activity = (SearchActivity) getActivity();
        if (activity != null) {
            adapter.setmItems(activity.query, activity.lenovoWords);
        }
        adapter.setOnItemClickListener(new LenoveItemAdapter.OnItemClickListener() {
            @Override
            public void onClick(String query) {
                activity.search(query);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void reload() {

    }

    @Override
    public PSearch newP() {
        return new PSearch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lenovo_words;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only the change to visible reloads the items, so suggestions that arrived while the
        // fragment was hidden appear when it is shown again.
        if (!hidden) {
            final SearchActivity activity = (SearchActivity) getActivity();
            if (activity != null) {
                adapter.setmItems(activity.query, activity.lenovoWords);
                adapter.refreshRecyclerView();
            }
        }
    }
}
