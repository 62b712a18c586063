/*
 * Shows one of two levels at a time, either the bouquets or the sub-bouquets of one bouquet. Every
 * item is built from a BaseAdapter into one scrolling container, which is cleared and refilled on
 * each level change. The level is not stored separately: mSubBouquetIndex of -1 means the top
 * level, and 0 or more means sub-bouquets are shown. The BouquetListener supplies the adapters and
 * hears item focus as selection, as well as item clicks. Keys registered through addNextLevelKey
 * and addPrevLevelKey move between levels; when no level lies that way, they move focus to the
 * neighbour named by this view's next-focus ids.
 */
package com.player.framework.view.bouquetview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.exoplayer2.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BouquetView extends LinearLayout {

    /**
     * Values for setFocusMode; onFocusChanged uses them to pick which item receives focus when
     * this view gains it.
     */
    public static final int FOCUS_MODE_LAST_SELECTED = 1;
    public static final int FOCUS_MODE_LAST_CLICKED = 2;
    private static final int KEY_DIRECTION_NONE = 0;
    private static final int KEY_DIRECTION_NEXT = 1;
    private static final int KEY_DIRECTION_PREVIOUS = 2;
    private BaseAdapter mBouquetAdapter;
    private int mFocusMode = FOCUS_MODE_LAST_SELECTED;
    private LinearLayout mItemContainer;
    /**
     * Together with mSubBouquetIndex this is the current position; getCurrentLevel reads -1 in
     * mSubBouquetIndex as level 1.
     */
    private int mBouquetIndex = 0;
    private int mSubBouquetIndex = -1;
    private BouquetListener mListener;
    private View.OnKeyListener mOnKeyListener;
    /**
     * Both lists start empty, so no key changes level until codes are registered; a code found in
     * both lists counts as next.
     */
    private List<Integer> mNextLevelKeys = new ArrayList<>();
    private List<Integer> mPrevLevelKeys = new ArrayList<>();
    /**
     * If left at 0, the title inflate in renderSubBouquets throws and the title is skipped.
     */
    private int mBouquetTitleLayoutID;
    private int mBouquetTitleTextViewID;
    /**
     * Extra leading margin, in pixels, added to every item but the first.
     */
    private int mItemSpacing = 20;
    private boolean mOkForNextLevel;
    /**
     * Count from the last sub-bouquet adapter queried, kept even when rendering was refused. In
     * skip mode, a value of 1 or less makes the callbacks report sub index 0.
     */
    private int mSubBouquetCount;
    private boolean mSkipEmptyOrSingleLevels = false;
    private int mLastClickedItem;

    public BouquetView(Context context) {
        super(context);
        init();
    }

    public BouquetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Refresh the bouquet adapter and re-render it
     */
    public void refresh(){
        // Dropping the cached adapter makes getBouquetAdapter ask the listener again; the top
        // level is then rebuilt with bouquet 0.
        mBouquetAdapter = null;
        performItemClick(0, -1);
    }

    public void setBouquetAdapter(BaseAdapter adapter) {
        mBouquetAdapter = adapter;
    }

    public BaseAdapter getBouquetAdapter() {
        // Cached after the first non-null result; with no listener it returns null and tries again
        // on the next call.
        if (mBouquetAdapter == null) {
            mBouquetAdapter = mListener == null ? null : mListener.getBouquetAdapter();
        }

        return mBouquetAdapter;
    }

    public void setListener(BouquetListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnKeyListener(OnKeyListener l) {
        // Stored here instead of passed to super, so the listener is consulted from
        // dispatchKeyEvent and only for key-down events.
        mOnKeyListener = l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        int keyDirection = getKeyDirection(keyCode);
        // When the key listener reports the key as handled, the level logic is skipped and the
        // default dispatch still runs.
        if (onKeyPressed(event)) {
            return super.dispatchKeyEvent(event);
        }

        if (keyDirection == KEY_DIRECTION_NONE) {
            return super.dispatchKeyEvent(event);
        }

        int currentLevel = getCurrentLevel();
        switch (currentLevel) {
            case 1:
                if (keyDirection == KEY_DIRECTION_NEXT) {
                    // Example: with bouquet 3 selected, its sub-bouquets are rendered and
                    // mSubBouquetIndex becomes 0, so focus goes to the first sub item. If they
                    // cannot be shown, focus leaves for the neighbour.
                    if (!renderSubBouquets(getSelectedItemPosition())) {
                        requestNeighborFocus(getNeighborByDirection(keyDirection));
                    } else {
                        focusLastSelected();
                    }

                    return true;
                }

                if (keyDirection == KEY_DIRECTION_PREVIOUS) {
                    requestNeighborFocus(getNeighborByDirection(keyDirection));
                    return true;
                }
                break;

            case 2:
                if (keyDirection == KEY_DIRECTION_NEXT) {

                    requestNeighborFocus(getNeighborByDirection(keyDirection));
                    return true;
                }

                if (keyDirection == KEY_DIRECTION_PREVIOUS) {
                    // Going back rebuilds the top level and sets mSubBouquetIndex to -1, so the
                    // selected position is mBouquetIndex again and focus returns to the bouquet
                    // that was open.
                    if (!renderBouquets()) {
                        requestNeighborFocus(getNeighborByDirection(keyDirection));
                    } else {
                        focusLastSelected();
                    }

                    return true;
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect prevFocusedRect) {
        // Focus landing on the view itself is handed to one item according to the focus mode.
        // Super is skipped on gain, so the focus-change listener is called here directly.
        if (gainFocus) {
            switch (mFocusMode) {
                case FOCUS_MODE_LAST_CLICKED:
                    focusLastClicked();
                    break;
                case FOCUS_MODE_LAST_SELECTED:
                    focusLastSelected();
                    break;
            }

            if (getOnFocusChangeListener() != null) {
                getOnFocusChangeListener().onFocusChange(this, true);
            }
        } else {
            super.onFocusChanged(gainFocus, direction, prevFocusedRect);
        }
    }

    private boolean onKeyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (mOnKeyListener == null) {
            return false;
        }

        return mOnKeyListener.onKey(this, keyCode, event);
    }

    private void init() {
        removeAllViews();

        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // Orientation is read once, during construction; the scroll view type and the container
        // orientation do not follow later changes.
        if (getOrientation() == HORIZONTAL) {
            setGravity(Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER_HORIZONTAL);
        }

        FrameLayout scrollview;
        if (getOrientation() == HORIZONTAL) {
            scrollview = new HorizontalScrollView(getContext());
        } else {
            scrollview = new NestedScrollView(getContext());
        }

        scrollview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollview.setScrollBarSize(0);
        scrollview.setHorizontalScrollBarEnabled(false);
        scrollview.setVerticalScrollBarEnabled(false);

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mItemContainer = new LinearLayout(getContext());
        mItemContainer.setLayoutParams(containerParams);
        mItemContainer.setOrientation(getOrientation());
        if (getOrientation() == HORIZONTAL) {
            mItemContainer.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            mItemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        mItemContainer.setNextFocusLeftId(mItemContainer.getId());
        mItemContainer.setNextFocusRightId(mItemContainer.getId());

        // Child 0 of this view is the scroll view until renderSubBouquets inserts a title at index
        // 0.
        scrollview.addView(mItemContainer);

        addView(scrollview);
    }

    private void initItemContainer() {
        if (mItemContainer == null) {
            init();
            return;
        }

        mItemContainer.removeAllViews();
        // More than one child means a sub-bouquet title sits at index 0, so it is removed whenever
        // items are re-rendered.
        if (getChildCount() > 1) {
            removeViewAt(0);
        }
    }

    private void requestNeighborFocus(int id) {
        // An id equal to this view's own is ignored, so a neighbour pointing back here leaves
        // focus unchanged.
        if (id == getId()) {
            return;
        }

        try {
            // An id with no matching view gives null here; the exception is caught and logged, and
            // focus does not move.
            View neighbourView = getRootView().findViewById(id);
            neighbourView.requestFocus();
            // Reported as a loss because focus has just moved to the neighbour.
            if (getOnFocusChangeListener() != null) {
                getOnFocusChangeListener().onFocusChange(this, false);
            }
        } catch (Exception e) {
            Log.e("EEEEEEEEE", e.getMessage());
        }
    }

    private int getNeighborByDirection(int direction) {
        int orientation = getOrientation();
        switch (direction) {
            case KEY_DIRECTION_NEXT:
                // Next maps to the focus-down id for a horizontal bar and to focus-right for a
                // vertical one; previous maps to up and left. Ids never set come back as
                // View.NO_ID.
                if (orientation == HORIZONTAL) {
                    return getNextFocusDownId();
                } else if (orientation == VERTICAL) {
                    return getNextFocusRightId();
                }
            case KEY_DIRECTION_PREVIOUS:
                if (orientation == HORIZONTAL) {
                    return getNextFocusUpId();
                } else if (orientation == VERTICAL) {
                    return getNextFocusLeftId();
                }
        }

        return 0;
    }

    private int getKeyDirection(int keyCode) {
        if (mNextLevelKeys.contains(keyCode)) {
            return KEY_DIRECTION_NEXT;
        } else if (mPrevLevelKeys.contains(keyCode)) {
            return KEY_DIRECTION_PREVIOUS;
        }

        return KEY_DIRECTION_NONE;
    }

    private boolean isKeyPressed(int keyCode, int... keyCodes) {
        for (int key_code : keyCodes) {
            if (keyCode == key_code) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false and changes nothing when no bouquet adapter is available; otherwise it resets
     * to level 1 with no sub-bouquet count.
     */
    public boolean renderBouquets() {
        if (!renderItems(getBouquetAdapter())) {
            return false;
        }

        mSubBouquetIndex = -1;
        mSubBouquetCount = 0;

        return true;
    }

    public boolean renderSubBouquets(int sBouquetPosition) {
        if (mListener == null) {
            return false;
        }

        BaseAdapter subBouquetAdapter = mListener.getSubBouquetAdapter(sBouquetPosition);
        if (subBouquetAdapter == null) {
            return false;
        }

        mSubBouquetCount = subBouquetAdapter.getCount();
        // In skip mode a bouquet with zero or one sub-bouquet is not opened, so the caller stays
        // on the top level.
        if (mSkipEmptyOrSingleLevels && (mSubBouquetCount <= 1)) {
            return false;
        }

        if (!renderItems(subBouquetAdapter)) {
            return false;
        }

        // Any failure while building the title, such as unset ids or an item that is not a
        // BouquetItem, is swallowed and leaves the sub list without a title.
        try {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View sBouquetLabel = inflater.inflate(mBouquetTitleLayoutID, this, false);
            TextView titleTextView = sBouquetLabel.findViewById(mBouquetTitleTextViewID);
            BouquetItem item = (BouquetItem) getBouquetAdapter().getItem(sBouquetPosition);
            titleTextView.setText(item.getName());
            addView(sBouquetLabel, 0);
        } catch (Exception e) {
        }

        // Marks level 2, with the first sub item as the selected one.
        mSubBouquetIndex = 0;

        return true;
    }

    private boolean renderItems(BaseAdapter adapter) {
        // A null adapter leaves the current items in place.
        if (adapter == null) {
            return false;
        }

        initItemContainer();

        // Every item view is created up front, with no recycling.
        for (int i = 0; i < adapter.getCount(); i++) {
            createItem(i, adapter, mItemContainer);
        }

        return true;
    }

    private void focusLastSelected() {
        setFocusedItem(getSelectedItemPosition());
    }

    private void focusLastClicked() {
        setFocusedItem(mLastClickedItem);
    }

    public void setFocusedItem(int position) {
        if (position < 0) {
            return;
        }

        try {
            // getChildAt returns null past the end, and the resulting exception falls back to
            // focusing the first item, if there is one.
            View view = mItemContainer.getChildAt(position);
            view.requestFocus();
        } catch (Exception e) {
            if (mItemContainer != null && mItemContainer.getChildCount() > 0) {
                View view = mItemContainer.getChildAt(0);
                view.requestFocus();
            }
        }
    }

    private void resetSelection() {
        if (mItemContainer == null)
            return;

        for (int i = 0; i < mItemContainer.getChildCount(); i++) {
            mItemContainer.getChildAt(i).setSelected(false);
        }
    }

    public void setSelected(int position){
        resetSelection();
        if (mItemContainer != null){
            // Every item is deselected first, so a position out of range leaves none selected.
            if (position >= 0 && mItemContainer.getChildCount() > position) {
                mItemContainer.getChildAt(position).setSelected(true);
            }
        }
    }

    private View createItem(final int itemPosition, BaseAdapter adapter, ViewGroup parent) {
        View item = adapter.getView(itemPosition, null, parent);
        item.setFocusable(true);
        final int finalItemPosition = itemPosition;
        item.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                int level = getCurrentLevel();
                // Example: at level 1, focusing item 3 gives bouquet 3 and sub -1. At level 2 with
                // bouquet 3 open, focusing item 1 keeps bouquet 3 and sets sub 1.
                mBouquetIndex = level == 1 ? finalItemPosition : mBouquetIndex;
                mSubBouquetIndex = level == 1 ? -1 : finalItemPosition;

                if (mListener != null) {
                    // In skip mode with one or no sub-bouquets, the listener is given 0 instead of
                    // the stored sub index.
                    int subBouquetIndex = mSkipEmptyOrSingleLevels && (mSubBouquetCount <= 1)
                            ? 0
                            : mSubBouquetIndex;
                    mListener.onBouquetSelected(mBouquetIndex, subBouquetIndex);
                }
            }
        });

        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click acts like a next-level key: DPAD_DOWN for a horizontal bar and
                // DPAD_RIGHT for a vertical one. It only changes level if that code was registered
                // with addNextLevelKey.
                if (mOkForNextLevel) {
                    int keyCode = getOrientation() == HORIZONTAL ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT;
                    if (keyCode != 0) {
                        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                    }

                    return;
                }

                int level = getCurrentLevel();
                // Example: at level 1, clicking item 2 calls performItemClick(2, 0), which opens
                // bouquet 2. At level 2 with bouquet 2 open, clicking item 4 calls
                // performItemClick(2, 4).
                int bi = level == 1 ? finalItemPosition : mBouquetIndex;
                int sbi = level == 1 ? 0 : finalItemPosition;
                performItemClick(bi, sbi);
            }
        });

        parent.addView(item);

        // addView turns the item's params into LinearLayout ones, so the cast holds. Spacing adds
        // to any margin the item already has: with spacing 20 and a margin of 5, each later item
        // gets 25.
        LayoutParams lp = (LayoutParams) item.getLayoutParams();
        if (getOrientation() == HORIZONTAL) {
            lp.leftMargin += itemPosition == 0 ? 0 : mItemSpacing;
        } else {
            lp.topMargin += itemPosition == 0 ? 0 : mItemSpacing;
        }

        item.setLayoutParams(lp);

        return item;
    }

    private boolean isEmptyAdapter(BaseAdapter adapter) {
        boolean isEmpty = true;
        try {
            if (adapter != null && !adapter.isEmpty()) {
                isEmpty = false;
            }
        } catch (Exception e) {
        }

        return isEmpty;
    }

    public int getCurrentBouquetIndex() {
        return mBouquetIndex;
    }

    public int getCurrentSubBouquetIndex() {
        return mSubBouquetIndex;
    }

    public void addNextLevelKey(int sKeyCode) {
        mNextLevelKeys.add(sKeyCode);
    }

    public void addPrevLevelKey(int sKeyCode) {
        mPrevLevelKeys.add(sKeyCode);
    }

    public void setSkipEmptyOrSingleLevels(boolean skip) {
        mSkipEmptyOrSingleLevels = skip;
    }

    public boolean performItemClick(int sBouquetPosition, int sSubBouquetPosition) {
        // A negative sub position asks for the top level; zero or more opens the sub-bouquets of
        // sBouquetPosition.
        boolean renderMainBouquets = sSubBouquetPosition < 0;

        if (renderMainBouquets) {
            if (renderBouquets()) {
                // The bouquet index changes only when the top level was actually rebuilt.
                mBouquetIndex = sBouquetPosition;
            }

            if (sSubBouquetPosition > 0) {
                mSubBouquetIndex = sSubBouquetPosition;
            }
        } else {
            // If the sub level cannot be shown, the level stays as it was, but mBouquetIndex still
            // takes the clicked bouquet. For example, from level 1 in skip mode, clicking bouquet
            // 2 with one sub-bouquet stays on level 1 and reports (2, 0).
            if (renderSubBouquets(sBouquetPosition)) {
                mSubBouquetIndex = sSubBouquetPosition;
            }

            if (sBouquetPosition >= 0) {
                mBouquetIndex = sBouquetPosition;
            }
        }

        if (mListener != null) {
            int subBouquetIndex = mSkipEmptyOrSingleLevels && (mSubBouquetCount <= 1)
                    ? 0
                    : mSubBouquetIndex;
            mListener.onBouquetClicked(mBouquetIndex, subBouquetIndex);
        }

        // Taken after the indices above were set: the sub index at level 2, the bouquet index at
        // level 1. Focus then moves to that item.
        mLastClickedItem = getSelectedItemPosition();
        focusLastClicked();

        return true;
    }

    public void setSubBouquetTitleView(int sBouquetLayoutId, int sBouquetTextViewId) {
        mBouquetTitleLayoutID = sBouquetLayoutId;
        mBouquetTitleTextViewID = sBouquetTextViewId;
    }

    public void setItemSpacing(int sSpace) {
        mItemSpacing = sSpace;
    }

    public int getSelectedItemPosition() {
        // The position is within the current level: the sub index while sub-bouquets are shown,
        // otherwise the bouquet index.
        return mSubBouquetIndex < 0 ? mBouquetIndex : mSubBouquetIndex;
    }

    public int getClickedItemPosition(){
        // Focus moves the indices above; the click is kept apart
        return mLastClickedItem;
    }

    public View getViewAt(int index) {
        // getChildAt returns null out of range, and the catch covers a null container.
        try {
            return mItemContainer.getChildAt(index);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCurrentLevel(){
        return mSubBouquetIndex < 0 ? 1 : 2;
    }

    public View getSelectedView() {
        try {
            return mItemContainer.getChildAt(getSelectedItemPosition());
        } catch (Exception e) {
            return null;
        }
    }

    public ViewGroup getViewContainer() {
        return mItemContainer;
    }

    /**
     * Takes FOCUS_MODE_LAST_SELECTED or FOCUS_MODE_LAST_CLICKED; any other value makes
     * onFocusChanged focus no item.
     */
    public void setFocusMode(int mFocusMode) {
        this.mFocusMode = mFocusMode;
    }

    public void setOkForNextLevel(boolean mOkForNextLevel) {
        this.mOkForNextLevel = mOkForNextLevel;
    }

    public int getFocusMode() {
        return mFocusMode;
    }
}
