// Stand-in for com.jess.ui.TwoWayAbsListView (the TwoWayGridView library, which no registry serves):
// one horizontal row holding a view for every item of a ListAdapter, scrolled so that the selected
// item shows; it reports the visible positions to its OnScrollListener.
package com.jess.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class TwoWayAbsListView extends TwoWayAdapterView<ListAdapter> {

    /**
     * onScrollStateChanged is never called by this stub, which only calls onScroll. The library,
     * like the platform's AbsListView, reports idle, touch-scroll and fling states to it.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected final LinearLayout mRow;
    protected ListAdapter mAdapter;
    private OnScrollListener mOnScrollListener;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
        setHorizontalScrollBarEnabled(false);
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mSelectedPosition = -1;
        fillRow();
    }

    /**
     * Every adapter item gets its own view at once, with a null convertView, so nothing is
     * recycled. The library, like AbsListView, builds only the visible children and reuses
     * scrapped ones.
     */
    private void fillRow() {
        mRow.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
        setSelection(Math.min(Math.max(mSelectedPosition, 0), count - 1));
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition < 0 ? null : mRow.getChildAt(mSelectedPosition);
    }

    @Override
    public void setSelection(final int position) {
        int count = mRow.getChildCount();
        if (position < 0 || position >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            mRow.getChildAt(i).setSelected(i == position);
        }
        mSelectedPosition = position;
        post(new Runnable() {
            @Override
            public void run() {
                View child = mRow.getChildAt(position);
                if (child == null) {
                    return;
                }
                if (child.getLeft() < getScrollX()) {
                    smoothScrollTo(child.getLeft(), 0);
                } else if (child.getRight() > getScrollX() + getWidth()) {
                    smoothScrollTo(child.getRight() - getWidth(), 0);
                }
            }
        });
        selectionChanged();
    }

    public int getFirstVisiblePosition() {
        for (int i = 0; i < mRow.getChildCount(); i++) {
            if (mRow.getChildAt(i).getRight() > getScrollX()) {
                return i;
            }
        }
        return 0;
    }

    public int getLastVisiblePosition() {
        for (int i = mRow.getChildCount() - 1; i >= 0; i--) {
            if (mRow.getChildAt(i).getLeft() < getScrollX() + getWidth()) {
                return i;
            }
        }
        return -1;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
        reportScroll();
    }

    private void reportScroll() {
        if (mOnScrollListener != null) {
            int first = getFirstVisiblePosition();
            mOnScrollListener.onScroll(this, first, getLastVisiblePosition() - first + 1, mRow.getChildCount());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        reportScroll();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportScroll();
    }
}
