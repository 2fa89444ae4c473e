/*
 * Supplies a footer: one call builds its whole holder, the other binds it.
 */
package com.sh.wcc.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface FooterViewListener {
    RecyclerView.ViewHolder onCreateFooterView(ViewGroup parent, int viewType);
    void onBind(RecyclerView.ViewHolder holder, int position);
}
