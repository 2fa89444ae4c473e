/*
 * Supplies the region names from a Realm result set to a wheel picker, one row per Region, and
 * returns the Region behind a chosen index.
 */
package com.sh.wcc.view.account.address.adapter;

import android.content.Context;

import com.sh.wcc.realm.model.Region;
import com.sh.wcc.view.widget.wheel.adapters.AbstractWheelTextAdapter;

import io.realm.RealmResults;

public class RegionWheelAdapter extends AbstractWheelTextAdapter {

    private RealmResults<Region> items;

    public RegionWheelAdapter(Context context, RealmResults<Region> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.size()) {
            Region item = items.get(index);
            return item.getRegion_name();
        }
        return null;
    }

    /**
     * Unlike getItemText, this does not check the index, so the index must be between 0 and
     * getItemsCount() - 1.
     */
    public Region getCurrentRegion(int index){
        return items.get(index);
    }
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
