/*
 * Recycler adapter base that adds keyword search over its item list. search saves the full list in
 * mTmpItems, shows the subclass's getSearchResult in mItems, and puts the full list back when the
 * keyword is cleared. getItemCount and getDisplayItems use the shown list, while getItems always
 * returns the full one.
 */
package com.player.framework.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerViewAdapter<VH extends BaseRecyclerViewAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    private ArrayList<?> mItems;
    private ArrayList<?> mTmpItems;
    private boolean isSearching = false;
    public BaseRecyclerViewAdapter(Context context, ArrayList<?> items) {
        super();
        mContext = context;
        mItems = items;
    }

    @Override
    final public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The list on screen, which is the filtered result during a search.
     */
    final public ArrayList<?> getDisplayItems(){
        return mItems;
    }

    /**
     * During a search the full list is kept in mTmpItems, so this returns it, not the filtered
     * one.
     */
    final public ArrayList<?> getItems() {
        return isSearching ? mTmpItems : mItems;
    }

    /**
     * Replaces only the shown list; during a search, clearing the keyword restores the saved full
     * list instead of this one.
     */
    final public void update(ArrayList<?> items) {
        mItems = items;
        this.notifyDataSetChanged();
    }

    /**
     * Typing "ab" saves the full list and shows the results for "ab"; "abc" keeps the saved list
     * and asks for new results; "" or null restores the saved list.
     */
    final public void search(String keyword) {
        if (keyword != null && !keyword.equals("") && !isSearching) {
            isSearching = true;
            mTmpItems = mItems;
        } else if ((keyword == null || keyword.equals("")) && isSearching) {
            isSearching = false;
            mItems = mTmpItems;
        }

        if (isSearching) {
            mItems = getSearchResult(keyword);
        }

        this.notifyDataSetChanged();
    }

    /**
     * The default empty result means a search shows nothing until a subclass overrides this.
     */
    public ArrayList<?> getSearchResult(String keyword) {
        // Override this to provide search result
        return new ArrayList<>();
    }
}
