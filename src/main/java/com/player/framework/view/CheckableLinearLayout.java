/*
 * A LinearLayout that keeps its own checked flag and adds state_checked to its drawable state
 * while set, so state selectors on this layout follow it. setChecked is the one writer of the
 * flag, and toggle goes through it. Each real change refreshes the drawable state and then
 * notifies the single listener through its onFocusChange method, which, despite its name, receives
 * the new checked value.
 */
package com.player.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private boolean mChecked;
    /**
     * Merged into the drawable state only while checked.
     */
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Holds one listener at most; null turns notification off.
     */
    protected OnCheckedChangeListener mOnCheckedChangeListener;
    public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }


    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing: there is no redraw and no callback.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onFocusChange(mChecked);
            }
        }
    }

    public void toggle() {
        // setChecked notifies the listener
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has room for the single checked
        // state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Interface definition for a callback to be invoked when the checked state
     * of this layout changed.
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of the layout has changed.
         *
         * @param isChecked  The new checked state of the layout.
         */
        void onFocusChange(boolean isChecked);
    }


}
