/*
 * Shows search terms as a list of text rows that share one click listener supplied by the caller.
 * Each bound row stores its term as the tag of both the row and its text view. The listener can
 * then read which term was tapped from the clicked view's tag.
 */
package com.sh.wcc.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.search.SearchTerm;

import java.util.List;

public class SearchTermAdapter extends BaseRecyclerViewAdapter {
    private List<SearchTerm> mItems;
    private View.OnClickListener mOnClickListener;

    public SearchTermAdapter(List<SearchTerm> items, View.OnClickListener clickListener) {
        mItems = items;
        mOnClickListener = clickListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvSearchTerm;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvSearchTerm = (TextView) itemView.findViewById(R.id.search_term);
        }
    }

    private SearchTerm getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_term, parent, false);
        // The shared listener is attached to the text view once per holder; which term it handles
        // is decided by the tag set in onBindBasicItemView.
        view.findViewById(R.id.search_term).setOnClickListener(mOnClickListener);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SearchTerm searchTerm = getItem(position);
        // Tags are rewritten on every bind so a recycled row reports its current term.
        itemViewHolder.itemView.setTag(searchTerm.getTerm());
        itemViewHolder.tvSearchTerm.setText(searchTerm.getTerm());
        itemViewHolder.tvSearchTerm.setTag(searchTerm.getTerm());
    }
}
