// Stand-in for com.jess.ui.TwoWayAdapterView (the TwoWayGridView library, which no registry serves):
// an adapter view that keeps one selected position and tells its OnItemSelectedListener, once the
// selection has settled, as the platform's AdapterView does.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Unlike the library's class, which extends ViewGroup as the platform's AdapterView does, this
 * stub is a HorizontalScrollView.
 */
public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemSelectedListener {
        void onItemSelected(TwoWayAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TwoWayAdapterView<?> parent);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    protected int mSelectedPosition = -1;
    private int mNotifiedPosition = -1;
    private boolean mNotifyPending;

    private final Runnable mNotifySelection = new Runnable() {
        @Override
        public void run() {
            mNotifyPending = false;
            if (mNotifiedPosition == mSelectedPosition || mOnItemSelectedListener == null) {
                return;
            }
            mNotifiedPosition = mSelectedPosition;
            if (mSelectedPosition < 0) {
                mOnItemSelectedListener.onNothingSelected(TwoWayAdapterView.this);
            } else {
                mOnItemSelectedListener.onItemSelected(TwoWayAdapterView.this, getSelectedView(),
                        mSelectedPosition, getAdapter().getItemId(mSelectedPosition));
            }
        }
    };

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    protected void selectionChanged() {
        if (!mNotifyPending) {
            mNotifyPending = true;
            post(mNotifySelection);
        }
    }
}
