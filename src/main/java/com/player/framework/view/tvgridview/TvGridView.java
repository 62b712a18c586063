/*
 * A GridView driven by remote-control keys: key codes pass through a registered map to abstract
 * key IDs (back, next, previous, favorite, EPG, menu, recall). Next or previous at a row edge
 * jumps a page, recall re-clicks the earlier clicked item, and a mapped key with a positive ID is
 * offered with the selected item to the TvGridViewListener before default handling. The grid keeps
 * the selected position across focus loss so setSelection can restore it when focus returns, and
 * scroll changes report page index and size to a TvGridViewPageListener. The map starts empty, so
 * no key acts until registerDefaultTvGridViewKeys or registerTvGridViewKeys fills it.
 */
package com.player.framework.view.tvgridview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.player.framework.R;
import com.player.framework.view.mediaview.TvMediaView;

import java.util.HashMap;
import java.util.Iterator;

public class TvGridView extends GridView {



    /**
     * Position of the latest performItemClick; the next click moves it into
     * mPreviousClickedItemIndex, and setAdapter resets both to 0.
     */
    private int mCurrentClickedItemIndex;
    private int mPreviousClickedItemIndex;




    private TvGridViewListener mTvGridViewListener;

    /**
     * Maps an Android key code to one KEY_ ID; several codes may share an ID, but each code holds
     * only one ID, so mapping a code again replaces its ID.
     */
    private HashMap<Integer, Integer> mKeyMap = new HashMap<>();

    private TvGridViewPageListener mTvGridViewPageListener;

    public static final int KEY_BACK = 0x01;

    public static final int KEY_NEXT = 0x02;

    public static final int KEY_PREVIOUS = 0x03;

    public static final int KEY_FAVORITE = 0x04;

    public static final int KEY_EPG = 0x05;

    public static final int KEY_MENU = 0x06;

    public static final int KEY_RECALL = 0x07;

    private TvMediaView mMediaView;
    
    public boolean isParentUnLocked = true;
    private int mCurrentClickedChannelPosition = -1;
    /**
     * Selection saved when focus is lost, -1 when nothing is saved yet; setSelection puts it back
     * after focus returns.
     */
    private int mCurrentSelectedItemIndex = -1;
    /**
     * One-shot flag set on focus gain; the next setSelection call clears it and selects the saved
     * position instead of its argument.
     */
    private boolean mSelecting;
    private boolean mMoveToLastSelect = true;
    /**
     * Set to the adapter count while the last item is visible and to 0 otherwise; onScrollChanged
     * compares it with the count to skip page callbacks.
     */
    private int mLastItemCount;

    /**
     * When false, focus gain neither arms restoration nor corrects the saved index, though focus
     * loss still records the position.
     */
    public void moveToLastSelect(boolean moveTo) {
    	mMoveToLastSelect = moveTo;
    };
    
    /**
     * Any caller, including NextPage and selectAndClickItem, is redirected while mSelecting is
     * set. Example: saved 7, focus returns, setSelection(0) selects 7 and clears the flag; the
     * following call uses its own argument.
     */
    @Override
    public void setSelection(int position) {
    	if (mMoveToLastSelect && mSelecting) {
    		super.setSelection(mCurrentSelectedItemIndex);
    		mSelecting = false;

    	} else {
    		super.setSelection(position);
    	}
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
    		Rect previouslyFocusedRect) {
    
    	if (gainFocus) {
    		if (mMoveToLastSelect) {
    			mSelecting = true;
    			// A saved index above the count is reset to 0; a negative one, meaning nothing was
    			// saved, takes the current selection.
    			if (mCurrentSelectedItemIndex > getCount()) {
    				mCurrentSelectedItemIndex = 0;
    			} else if (mCurrentSelectedItemIndex < 0) {
    				mCurrentSelectedItemIndex = getSelectedItemPosition();
    			}
    		}
    	} else {
    		// Losing focus records where the selection was so the next focus gain can return to
    		// it.
    		mCurrentSelectedItemIndex = getSelectedItemPosition();
    	}
    	
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only down events run the key mapping, so each press, and each auto-repeat down event,
        // acts once; up events go straight to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        // Unmapped codes give -1, which matches no case and fails the positive-ID check below.
        int keyID = getTvGridViewKey(event.getKeyCode());

        switch (keyID) {
            case KEY_NEXT:
                // Paging happens only when the selection is in the last column, the grid has one
                // column, or the last item is on screen. The event still continues to the listener
                // and super afterwards.
                if (isLastCol())
                    NextPage();
                break;

            case KEY_PREVIOUS:
                if (isFirstCol()) {
                    PreviousPage();
                }
                break;

            // When both clicked positions match, as after setAdapter where both are 0, only the
            // selection moves. Otherwise the earlier item is clicked, and performItemClick swaps
            // the pair: previous 3 and current 8 become previous 8 and current 3, so another
            // recall goes back to 8.
            case KEY_RECALL:
                if (getPreviousClickedItemIndexItem() == getCurrentClickedItemIndexItem()) {
                    setSelection(getPreviousClickedItemIndexItem());
                } else {
                    selectAndClickItem(getPreviousClickedItemIndexItem());
                }

        }

        // The listener receives the selected item and the key ID; returning true consumes the
        // event before the grid's default handling.
        if ((keyID > 0) && (mTvGridViewListener != null)
                && (getSelectedItem() != null))
            if (mTvGridViewListener.OnTvGridViewButtonClicked(getSelectedItem(),
                    keyID))
                return true;

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Click history, saved selection and the page counter are reset after the new adapter is
        // installed, so indices from the old data are not reused.
        super.setAdapter(adapter);
        mCurrentClickedChannelPosition = -1;
        mPreviousClickedItemIndex = 0;
        mCurrentClickedItemIndex = 0;
        mLastItemCount = 0;
        mCurrentSelectedItemIndex = -1;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
    	// Every click, including those from selectAndClickItem, shifts the history before the item
    	// click listener runs.
    	mPreviousClickedItemIndex = mCurrentClickedItemIndex;
        mCurrentClickedItemIndex = position;
        Log.e("###Clicked Item: ", "" + position);
        return super.performItemClick(view, position, id);
    }

    public int getPreviousClickedItemIndexItem() {
        return mPreviousClickedItemIndex;
    }

    public int getCurrentClickedItemIndexItem() {
        return mCurrentClickedItemIndex;
    }

    /**
     * Wires a TvMediaView so vertical D-pad keys on it zap through the grid: down clicks the
     * previous item and up the next, both wrapping at the ends. Back, F5/S/red and F6/A/green
     * codes are registered on the player under its exit-fullscreen, subtitle and audio IDs.
     */
    private void setupPlayer(final TvMediaView player) {

        if (player == null) {
            return;
        }


        player.registerMediaViewKeys(TvMediaView.KEY_EXIT_FULLSCREEN,
                KeyEvent.KEYCODE_BACK);

        player.registerMediaViewKeys(TvMediaView.KEY_SUBTITLE,
                KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_S,
                KeyEvent.KEYCODE_PROG_RED);

        player.registerMediaViewKeys(TvMediaView.KEY_AUDIO,
                KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_A,
                KeyEvent.KEYCODE_PROG_GREEN);


        player.addOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Up events return false so only the down event moves the selection.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                switch (keyCode) {

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // While subtitle or audio controls are visible the key returns false and
                        // is left for those controls.
                        if (!player.isSubtitleControlsVisible()
                                && !player.isAudioControlsVisible()) {
                            selectAndClickPreviousItem();
                        } else {
                            return false;
                        }

                        return true;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (!player.isSubtitleControlsVisible()
                                && !player.isAudioControlsVisible()) {
                            selectAndClickNextItem();
                        } else {
                            return false;
                        }
                        return true;

                }
                return false;
            }

        });

    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * True when the code equals any of the given codes; an empty list gives false.
     */
    private boolean isKeyPressed(int keCode, int... keyCodes) {
        for (int key : keyCodes) {
            if (keCode == key) {
                return true;
            }
        }
        return false;
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvGridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(true);
        setScrollBarStyle(R.style.tvgridview_scrollbar_style);
    }

    /**
     * Counts columns from the first visible position, taken as column 0, wrapping at numColumns.
     * Example: 4 columns, first visible 8, position 10 gives 8→0, 9→1, 10→2. A position before the
     * first visible one keeps -1.
     */
    private int getItemColumn(int position) {
        int column = -1;

        int numColumns = getNumColumns();

        if (numColumns == 1)
            return 0;

        for (int pos = getFirstVisiblePosition(); pos <= position; pos++) {
            if (column == numColumns - 1) {
                column = 0;
            } else
                column++;
        }

        return column;
    }

    /**
     * Creates the map lazily and returns -1 for a code with no mapping.
     */
    private int getTvGridViewKey(int keCode) {

        if (mKeyMap == null)
            mKeyMap = new HashMap<>();

        if (mKeyMap.containsKey(keCode))
            return mKeyMap.get(keCode);
        else
            return -1;
    }

    /**
     * True in column 0, at position 0, or when the grid has a single column.
     */
    private boolean isFirstCol() {
        int pos = getSelectedItemPosition();

        return (getItemColumn(pos) == 0) || (getSelectedItemPosition() == 0)
                || (getNumColumns() == 1);
    }

    /**
     * Also true whenever the last adapter item is on screen, so on the final page every next key
     * pages.
     */
    private boolean isLastCol() {
        int cuurentItemCount = getAdapter().getCount();
        return (getItemColumn(getSelectedItemPosition()) == getNumColumns() - 1)
                || (getNumColumns() == 1)
                || (getLastVisiblePosition() == cuurentItemCount - 1);
    }

    /**
     * Overloads View.setOnKeyListener with a different parameter type, so it sets the grid's
     * button callback and leaves the view's own key listener untouched.
     */
    public void setOnKeyListener(TvGridViewListener listener) {
        mTvGridViewListener = listener;
    }

    public void setOnPageListener(TvGridViewPageListener listener) {
        mTvGridViewPageListener = listener;
    }


    
    /**
     * Codes already mapped to keyID are removed first, so the new list replaces rather than
     * extends. Example: registering KEY_NEXT with only DPAD_RIGHT drops any other code that was
     * mapped to it. A code mapped to another ID moves to this one.
     */
    public void registerTvGridViewKeys(int keyID, int... keyCodes) {
        if (mKeyMap == null)
            mKeyMap = new HashMap<>();
        else
            unRegisterTvGridViewKey(keyID);

        for (int i = 0; i < keyCodes.length; i++)
            mKeyMap.put(keyCodes[i], keyID);
    }

    public void unRegisterTvGridViewKey(int keyID) {

        if (mKeyMap == null) {
            return;
        }

        // Removal goes through the iterator so the key set can shrink while it is being walked.
        Iterator<Integer> iterator = mKeyMap.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            if (mKeyMap.get(key) == keyID)
                iterator.remove();
        }
    }

    public void unRegisterAllTvGridViewKeys() {

        if (mKeyMap != null) {
            mKeyMap.clear();
        }
        // Always ends with a fresh empty map, even when the old one was null.
        mKeyMap = new HashMap<>();

    }

    /**
     * Adds the defaults on top of existing entries, overwriting any earlier ID for these codes:
     * right and left become next and previous, and the 0 key becomes recall.
     */
    public void registerDefaultTvGridViewKeys() {
        if (mKeyMap == null) {
            mKeyMap = new HashMap<>();
        }

        this.mKeyMap.put(KeyEvent.KEYCODE_BACK, KEY_BACK);
        this.mKeyMap.put(KeyEvent.KEYCODE_DEL, KEY_BACK);
        this.mKeyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, KEY_NEXT);
        this.mKeyMap.put(KeyEvent.KEYCODE_DPAD_LEFT, KEY_PREVIOUS);
        this.mKeyMap.put(KeyEvent.KEYCODE_PROG_BLUE, KEY_EPG);
        this.mKeyMap.put(KeyEvent.KEYCODE_E, KEY_EPG);
        this.mKeyMap.put(KeyEvent.KEYCODE_PROG_YELLOW, KEY_FAVORITE);
        this.mKeyMap.put(KeyEvent.KEYCODE_F, KEY_FAVORITE);
        this.mKeyMap.put(KeyEvent.KEYCODE_MENU, KEY_MENU);
        this.mKeyMap.put(KeyEvent.KEYCODE_M, KEY_MENU);
        this.mKeyMap.put(KeyEvent.KEYCODE_0, KEY_RECALL);
    }

    /**
     * The selected-item listener is called directly with a null view and an id equal to the
     * position.
     */
    public void selectFirstItem() {
        setSelection(0);
        OnItemSelectedListener listener = this.getOnItemSelectedListener();
        if (null != listener)
            listener.onItemSelected(TvGridView.this, null, 0, 0);
    }

    /**
     * With an empty adapter the position passed to setSelection and the listener is -1.
     */
    public void selectLastItem() {
        int count = getCount();
        setSelection(count - 1);
        OnItemSelectedListener listener = this.getOnItemSelectedListener();
        if (null != listener)
            listener.onItemSelected(TvGridView.this, null, count - 1, count - 1);
    }

    /**
     * Selects, notifies the selected-item listener, then clicks through performItemClick so the
     * click history is updated before the item click listener runs with a null view.
     */
    public void selectAndClickItem(int position) {
        setSelection(position);
        OnItemSelectedListener listener = this.getOnItemSelectedListener();
        if (null != listener)
            listener.onItemSelected(TvGridView.this, null, position, position);
        performItemClick(null, position, position);
    }

    /**
     * Steps past the end wrap to 0: with 5 items, selection 4 goes to 0; no selection (-1) also
     * gives 0.
     */
    public void selectAndClickNextItem() {
        if (getAdapter() == null) {
            return;
        }

        int nextPosition = getSelectedItemPosition() + 1;
        if (nextPosition > getAdapter().getCount() - 1)
            nextPosition = 0;

        selectAndClickItem(nextPosition);
    }

    /**
     * Steps before the start wrap to the last item; no selection (-1) gives -2, which also wraps
     * to the last item.
     */
    public void selectAndClickPreviousItem() {
        if (getAdapter() == null) {
            return;
        }

        int previousPosition = getSelectedItemPosition() - 1;

        if (previousPosition < 0)
            previousPosition = getAdapter().getCount() - 1;

        this.selectAndClickItem(previousPosition);
    }

    /**
     * From the last item it wraps to 0; from the last visible item it steps one. Otherwise it
     * jumps by getLastVisiblePosition minus getFirstVisiblePosition, clamped to the last item.
     * Example: visible 0–11, selection 3, 12 items: 3+11=14 ≥ 11, so 11 is selected.
     */
    public void NextPage() {
        if (getAdapter() == null) {
            return;
        }

        int count = getAdapter().getCount();
        if (count <= 0)
            return;

        int lastPos = count - 1;

        int selectedPos = getSelectedItemPosition();
        if (selectedPos == lastPos) {
            setSelection(0);
            return;
        }

        int firstVisiblePos = getFirstVisiblePosition();
        int lastVisiblePos = getLastVisiblePosition();

        if (lastVisiblePos == selectedPos) {
            setSelection(selectedPos + 1);
            return;
        }

        int itemsCountPerPage = lastVisiblePos - firstVisiblePos;

        int nextSelectedPos = selectedPos + itemsCountPerPage;

        if (nextSelectedPos >= lastPos) {
            setSelection(lastPos);
        } else
            setSelection(nextSelectedPos);
    }

    // Previous Page
    public void PreviousPage() {
        if (getAdapter() == null) {
            return;
        }
        int count = getAdapter().getCount();
        if (count <= 0)
            return;

        int selectedPos = getSelectedItemPosition();
        if (selectedPos == 0) {
            setSelection(count - 1);
            return;
        }

        int prev = selectedPos - this.getVisibleItemRange();

        if (prev < 0) {
            setSelection(0);
        } else {
            setSelection(prev);
        }
    }

    /**
     * Pages are the count divided by the visible range, rounded up: 30 items with range 11 give
     * ceil(2.73) = 3.
     */
    public int getTotalPages() {
        if (getAdapter() == null)
            return 0;

        if (getAdapter().getCount() == 0)
            return 0;

        double itemSize = getVisibleItemRange();
        double totalCount = getAdapter().getCount();
        return (int) Math.ceil((totalCount / itemSize));
    }

    /**
     * Integer division of the last visible position by the range: last 23, range 11 gives page 2.
     */
    public int getCurrentPage() {
        if (getAdapter() == null)
            return 0;

        if (getAdapter().getCount() == 0)
            return 0;

        int itemSize = getVisibleItemRange();
        return getLastVisiblePosition() / itemSize;

    }

    /**
     * One less than the number of visible items: positions 0–11 on screen give 11.
     */
    public int getVisibleItemRange() {
        return getLastVisiblePosition() - getFirstVisiblePosition();

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// Without an adapter the method returns without calling super.
    	if (getAdapter() == null) {
    		return;
    	}
    	
    	if (getLastVisiblePosition() > 0) {
    		
    		// When the last adapter item is visible, mLastItemCount equals the count and the
    		// method returns before any callback or super call.
    		if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
    			mLastItemCount = getAdapter().getCount();
    		} else {
    			mLastItemCount = 0;
    		}
    		
    		if (getAdapter().getCount() == mLastItemCount) {
    			return;
    		}
    		
    		int visibleItemRange = getVisibleItemRange();
            // Page index is the last visible position over the range, rounded up: last 23, range
            // 11 gives ceil(2.09) = 3.
            int currentPageIndex = (int) Math
                    .ceil(getLastVisiblePosition() / ((double) visibleItemRange));
            if (getLastVisiblePosition() == getAdapter().getCount() - 1) {
                if (mTvGridViewPageListener != null)
                    mTvGridViewPageListener.onPageEndListener(currentPageIndex,
                            visibleItemRange);
            } else {
            	
                // The listener gets the page index and the visible range as the page size.
                if (mTvGridViewPageListener != null)
                    mTvGridViewPageListener.onPageListener(currentPageIndex,
                            visibleItemRange);
            }
            // Super runs only on this path, after the page callback, when the last visible
            // position is above 0.
            super.onScrollChanged(l, t, oldl, oldt);
    	}
    }


   


}
