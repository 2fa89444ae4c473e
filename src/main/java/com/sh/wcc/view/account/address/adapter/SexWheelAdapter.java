/*
 * Feeds a fixed list of strings to a wheel picker, using the light gray text color, and returns
 * the string at a chosen index.
 */
package com.sh.wcc.view.account.address.adapter;

import android.content.Context;

import com.sh.wcc.R;
import com.sh.wcc.view.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class SexWheelAdapter extends AbstractWheelTextAdapter {

    private List<String> items;

    public SexWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
        setTextColor(R.color.light_gray);
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index out of range returns null rather than throwing; getCurrentRegion below has no
        // such check.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public String getCurrentRegion(int index){
        return items.get(index);
    }
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
