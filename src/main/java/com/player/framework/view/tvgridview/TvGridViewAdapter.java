/*
 * An ArrayAdapter whose count and items come from its own mItems list instead of ArrayAdapter's
 * internal storage; getCount and getItem treat a null list as empty. setItems and the list
 * constructor store the given list itself, and setItems does not call notifyDataSetChanged, so
 * callers must notify after swapping the list.
 */
package com.player.framework.view.tvgridview;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class TvGridViewAdapter extends ArrayAdapter {

    private ArrayList<?> mItems;

    public TvGridViewAdapter(Context mContext) {
        super(mContext, 0);
    }

    public TvGridViewAdapter(Context mContext, ArrayList<?> items) {
        super(mContext, 0);
        mItems = items;
    }


    public TvGridViewAdapter(Context mContext, int layoutResourceId) {
        super(mContext, layoutResourceId);

    }

    @Override
    public final int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    public final void setItems(ArrayList<Object> items) {
        mItems = items;
    }

    public final ArrayList<?> getItems() {
        return mItems;
    }


}
