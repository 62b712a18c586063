/*
 * Array adapter that keeps its items in its own list instead of ArrayAdapter's storage. getCount
 * and getItem read that list, and setItems swaps it and refreshes the views. It also tracks a
 * selected index, which redraws on change, and offers a helper that turns relative image paths
 * into full URLs.
 */
package com.player.framework.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;

public class BaseArrayAdapter<T> extends ArrayAdapter {

    /**
     * -1 until setSelectedItemIndex is called.
     */
    private int mSelectedChannelIndex = -1;
    private ArrayList<T> mItems;

    public BaseArrayAdapter(@NonNull Context context) {
        super(context, 0);
    }

    public BaseArrayAdapter(@NonNull Context context, @LayoutRes int tvid) {
        super(context, tvid);
    }

    public BaseArrayAdapter(@NonNull Context context, @NonNull ArrayList<T> items) {
        super(context, 0);
        this.mItems = items;
    }

    public int getSelectedItemIndex() {
        return mSelectedChannelIndex;
    }

    public void setSelectedItemIndex(int index) {
        this.mSelectedChannelIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Zero when no list was given, as with the first two constructors.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Without a list the result is -1 rather than an item; with a list, a position out of
        // range throws.
        return mItems == null ? -1 : mItems.get(position);
    }

    public void orderStreams(int orderBy, int orderType){

    }

    final public void setItems(@NonNull ArrayList<T> items) {
        this.mItems = items;
        this.notifyDataSetChanged();
    }

    final public ArrayList<T> getItems() {
        return mItems;
    }

    final public String fixImagePath(String serverUrl, String path) {
        if (path == null) {
            return "";
        }
        if (serverUrl != null && !serverUrl.endsWith("/")) {
            serverUrl = serverUrl + "/";
        }

        if (!path.startsWith("http")) {
            return serverUrl + path;
        }
        return path;
    }
}
