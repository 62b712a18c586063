/*
 * A focusable row of menu entries for key-driven navigation. setItems inflates one item view per
 * string and focuses the first one. When focus leaves every item, or Back is pressed, focus goes
 * to the view whose id was given to setBackView, looked up from the root view. Losing focus this
 * way also empties the menu. setupResources must be called before setItems or nothing is inflated,
 * and the click listener must be set first because it is attached when items are inflated.
 */
package com.player.framework.view.tvmenuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TvMenuView extends LinearLayout {
    private List<String> mMenuItems;
    private int mItemLayoutRes;
    private View.OnClickListener mListener;
    private int itemNameTextViewId;
    private int mBackViewId = 0;

    public static final String MENU_EPG = "EPG";
    public static final String MENU_FAVORITE = "Favorite";

    public TvMenuView(Context context) {
        super(context);
        init();
    }

    public TvMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; the matching up events take the default dispatch.
        if(event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);

        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed even when no view with the back id is found.
                requestNeighborFocus(mBackViewId);
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void init() {
        mMenuItems = new ArrayList<String>();
        setFocusable(true);
        // Items get focus first; the layout itself takes focus only when no item can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    private void render(){
        removeAllViews();
        // Both ids stay 0 until setupResources is called, so until then the menu renders empty.
        if(mItemLayoutRes>0 && itemNameTextViewId> 0) {
            for (int i = 0; i < mMenuItems.size(); i++) {
                String itemName = mMenuItems.get(i);
                View itemView = LayoutInflater.from(getContext()).inflate(mItemLayoutRes, this, false);
                itemView.setFocusable(true);
                itemView.setOnClickListener(mListener);
                itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The menu is cleared only when focus has left every item, not when focus
                        // moves from one item to another item of this menu.
                        if(hasFocus == false && !hasChildFocus()) {
                            clear();
                            requestNeighborFocus(mBackViewId);
                        }
                    }
                });
                TextView txtName = (TextView) itemView.findViewById(itemNameTextViewId);
                txtName.setText(itemName);
                addView(itemView);
            }
        }
    }

    private boolean hasChildFocus() {
        for (int i = 0; i < getChildCount(); i++) {
            if(getChildAt(i).hasFocus()) {
                return true;
            }
        }
        return false;
    }

    private void requestNeighborFocus(int viewId) {
        try {
            // If no view has this id, the exception that follows is caught and logged, and no
            // other view is focused.
            final View v = this.getRootView().findViewById(viewId);
            v.requestFocus();
        } catch (Exception e) {
            Log.e("EEEEEEEEE" ,e.getMessage());
        }
    }
    // Public APIs
    public void setupResources(int itemRes, int txtNameId) {
        this.mItemLayoutRes = itemRes;
        this.itemNameTextViewId = txtNameId;
    }

    public void setBackView(int viewId) {
        this.mBackViewId = viewId;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        mListener = clickListener;
    }

    public void setItems(ArrayList<String> items) {
        // The caller's list is kept, not copied, so a later clear() empties that same list.
        mMenuItems = items;
        render();
        if(getChildCount()>0)
            getChildAt(0).requestFocus();
    }

    public void clear() {
        mMenuItems.clear();
        render();
    }
}
