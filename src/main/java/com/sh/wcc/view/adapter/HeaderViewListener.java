/*
 * Supplies a header: one call builds its view for the adapter to wrap, the other binds it.
 */
package com.sh.wcc.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public interface HeaderViewListener {
    View onCreateHeaderView(ViewGroup parent, int viewType);
    void onBind(RecyclerView.ViewHolder holder, int position);
}
