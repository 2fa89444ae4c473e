/*
 * Lists search suggestions in a RecyclerView built on BaseRecyclerViewAdapter, which calls the
 * basic-item methods for count, creation and binding. setmItems stores the typed query in upper
 * case together with the suggestions. Each bound row highlights the first place the query occurs
 * in the suggestion and shows its result count. A tap on the row hands the suggestion text to the
 * click listener.
 */
package com.sh.wcc.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.search.AssociateItem;

import java.util.ArrayList;
import java.util.List;

public class LenoveItemAdapter extends BaseRecyclerViewAdapter {

    public interface OnItemClickListener{
        void onClick(String str);
    }

    private OnItemClickListener listener;

    private List<AssociateItem> mItems = new ArrayList<>();

    private String query = "";

    /**
     * An empty query leaves the previously stored query in place; the list is stored as given and
     * no redraw is requested here.
     */
    public void setmItems(String query, List<AssociateItem>mItems){
        if (!TextUtils.isEmpty(query)){
            this.query = query.toUpperCase();
        }
        this.mItems = mItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_view,null);

        ItemHolder holder = new ItemHolder(view);

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

        final AssociateItem item = mItems.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        final String searchName = item.associative_words;

        // Only the first occurrence is coloured, and the comparison is case-sensitive. For "ABCA"
        // with query "A", before is "", match is "A" and end is "BCA".
        if (searchName.contains(query)) {
            int start = searchName.indexOf(query);
            int queryLength = query.length();

            String before = searchName.substring(0,start);
            String match = searchName.substring(start,start+queryLength);
            String end = searchName.substring(start+queryLength,searchName.length());

            // The three pieces are rejoined with the match wrapped in a font tag, so Html.fromHtml
            // returns text where only that part is red.
            Spanned spanned = Html.fromHtml(before + "<font color=#fb4c4c>" + match + "</font>" + end);
            itemHolder.linear_favorites.setText(spanned);

        } else {

            itemHolder.linear_favorites.setText(searchName);
        }

        int  number = item.number;

        // The count is written only when it is positive, and cleared otherwise.
        if(number > 0){
            itemHolder.linear_number.setText(number + "条");
        } else {
            itemHolder.linear_number.setText("");
        }

        // The listener is reattached on each bind so it captures this row's suggestion; the text
        // passed on is the plain suggestion, not the highlighted one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                if(listener != null){
                    listener.onClick(searchName);
                }
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder{

        TextView linear_favorites,linear_number;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            linear_favorites = (TextView) itemView.findViewById(R.id.linear_favorites);
            linear_number = (TextView) itemView.findViewById(R.id.linear_number);

        }
    }
}
