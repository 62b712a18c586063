// Stand-in for com.jess.ui.TwoWayGridView (the TwoWayGridView library, which no registry serves):
// the one-row horizontal grid whose selection D-pad left and right move.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class TwoWayGridView extends TwoWayAbsListView {

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : 0;
        int target = getSelectedItemPosition() + step;
        if (step != 0 && target >= 0 && target < mRow.getChildCount()) {
            setSelection(target);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
