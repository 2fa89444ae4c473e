package com.sh.wcc.view.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Interface WheelViewAdapter.
 */
public interface WheelViewAdapter {
    
    /**
     * Gets the items count.
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets the item view.
     *
     * @param index the item index
     * @param convertView the cached view
     * @param parent the parent
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Gets the empty item view.
     *
     * @param convertView the cached view
     * @param parent the parent
     * @return the empty item view (null is ok)
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer.
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered.
     *
     * @param observer the observer.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
