/*
 * Wraps a row of navigation items inflated from a layout and tracks which item is selected and
 * highlighted. The items are the children of the root layout. Each gets a shared focus listener
 * that recolours items and a shared click listener that passes the item's index to the
 * MainNavigationClickListener. When focus enters the container or this view, it is handed to the
 * selected child, so coming back to the bar lands on the current item. Selected text items keep
 * the highlight colour while focus moves among the others.
 */
package com.calroria.imove.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroria.imove.R;

public class MainNavigationView extends FrameLayout {

    private LinearLayout layoutMainCat;
    private MainNavigationClickListener mListener;
    /**
     * Highlight colour for focused or selected text items, parsed each time it is used.
     */
    private String mMainCatFocusColor = "#3FA9F5";

    public MainNavigationView(Context context) {
        super(context);
        init();
    }

    public MainNavigationView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public void setListener(MainNavigationClickListener listener){
        mListener = listener;
    }

    /**
     * Clears selection and colour from every item, then marks, colours and focuses the given one;
     * a null view does nothing.
     */
    public void setSelectedItemByView(View view){
        if(view == null) return;
        resetMainCatButtons(true);
        view.setSelected(true);
        if(view instanceof TextView){
            ((TextView)view).setTextColor(Color.parseColor(mMainCatFocusColor));
        }
        view.requestFocus();
    }

    public void setSelectedItemByIndex(int index){
        // An index outside the children makes getChildAt return null, which setSelectedItemByView
        // ignores.
        View view = layoutMainCat.getChildAt(index);
        setSelectedItemByView(view);
    }

    private void init(){
        inflate(getContext(), R.layout.layout_main_navigation, this);
        layoutMainCat = findViewById(R.id.layoutMainNavigationRoot);
        setupMainCatButtons();
    }

    private void onNavItemClick(int position, View view){
        if(mListener != null){
            mListener.onNavItemClick(position, view);
        }
    }

    private void setupMainCatButtons(){
        // The container takes focus before its children, so its listener below can pass focus on
        // to the selected item.
        layoutMainCat.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        layoutMainCat.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Passes focus to the first selected child; when none is selected, the
                    // container keeps focus.
                    for (int i = 0; i < layoutMainCat.getChildCount(); i++) {
                        if (layoutMainCat.getChildAt(i).isSelected()) {
                            layoutMainCat.getChildAt(i).requestFocus();
                            break;
                        }
                    }
                }
            }
        });

        // The same forwarding runs when this outer view gains focus.
        setOnFocusChangeListener(layoutMainCat.getOnFocusChangeListener());

        final OnFocusChangeListener mainCatFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Unselected items go back to white before the focused one is coloured, so at most
                // the selected item and the focused item are highlighted.
                resetMainCatButtons(false);
                if(hasFocus && (v instanceof TextView)) {
                    ((TextView)v).setTextColor(Color.parseColor(mMainCatFocusColor));
                }
            }
        };

        final OnClickListener mainCatClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the clicked item's place among its siblings in the container, the
                // same index that setSelectedItemByIndex uses.
                int position = ((ViewGroup)v.getParent()).indexOfChild(v);
                onNavItemClick(position,v );
                if(v instanceof TextView) {
                    ((TextView) v).setTextColor(Color.parseColor(mMainCatFocusColor));
                }

            }
        };

        for (int i = 0; i < layoutMainCat.getChildCount(); i++) {
            layoutMainCat.getChildAt(i).setOnFocusChangeListener(mainCatFocusListener);
            layoutMainCat.getChildAt(i).setOnClickListener(mainCatClickListener);
        }

    }

    private void resetMainCatButtons(boolean resetSelected) {
        for (int i = 0; i < layoutMainCat.getChildCount(); i++) {
            View v = layoutMainCat.getChildAt(i);
            //set text color to white
            if(v instanceof TextView) {
                // With resetSelected false, selected items keep their colour; with true, every
                // item is turned white and deselected.
                if(resetSelected || !v.isSelected()) {
                    ((TextView) v).setTextColor(Color.WHITE);
                }
            }
            if(resetSelected){
                v.setSelected(false);
            }
        }
    }

    public interface MainNavigationClickListener{
        void onNavItemClick(int position, View view);
    }
}
