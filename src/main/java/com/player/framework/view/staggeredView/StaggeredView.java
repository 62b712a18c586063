package com.player.framework.view.staggeredView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.Random;

/**
 * ScrollView that places adapter views in mColumnCount columns inside one FrameLayout, positioning
 * each by margins. Items are added in batches, the next batch when scrolling reaches the bottom.
 */
public class StaggeredView extends ScrollView {

		// Item Padding (white space around each item) in pixels
		private int mItemPadding = 5;

		// Custom Adapter for setting up the views
		private ArrayAdapter<Object> mAdapter;

		// Click Listener to give the views
		private AdapterView.OnItemClickListener mListener;

		// Number of columns to show in the grid
		private int mColumnCount = 5;

		// The calculated inline width of our views
		private int mColumnWidth = 0;

		// The last rendered position
		private int mLastRenderItemPosition = 0;

		// Number of items per page
		private int mItemsPerPage = 0;

		// Context reference
		private Context mContext;

		// Layout
		private FrameLayout mLayout;

		// Column the next item is rendered into
		private int mCurrentRenderColumn = 0;

		/**
		 * Per column, the y offset in pixels of the bottom of its last item. The next item in that
		 * column is placed below it. reset() resizes it to mColumnCount.
		 */
		private int[] mColumnHeights = new int[0];

		// KEYS
		public static final int KEY_DIRECTION_UP = 0x01;
		public static final int KEY_DIRECTION_DOWN = 0x02;
		public static final int KEY_DIRECTION_LEFT = 0x03;
		public static final int KEY_DIRECTION_RIGHT = 0x04;

		private int mLastDirection;
		private int mCurrentItemPosition;
		

		public StaggeredView(Context context) {
			super(context);
			initRootView(context);
		}

		public StaggeredView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initRootView(context);
		}

		public StaggeredView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initRootView(context);
		}

		private void initRootView(Context context) {
			mContext = context;
			setVerticalScrollBarEnabled(true);
			setFocusable(false);
			setOverScrollMode(ScrollView.OVER_SCROLL_ALWAYS);
			setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);

			Log.d("StaggeredLayout", "StaggeredLayout(Context context)");

		}


		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Only key-down events record a direction; key-up goes straight to the ScrollView.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				return super.dispatchKeyEvent(event);
			}
			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_DPAD_UP:
				mLastDirection = KEY_DIRECTION_UP;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mLastDirection = KEY_DIRECTION_DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mLastDirection = KEY_DIRECTION_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mLastDirection = KEY_DIRECTION_RIGHT;
				break;

			}


			// When checkNeighbour moves focus, the key is consumed and the ScrollView never sees
			// it.
			if ((checkNeighbour(mCurrentItemPosition))){
				return true;
			}

			return super.dispatchKeyEvent(event);
		}

		@Override
		protected void onScrollChanged(final int l, final int t, final int oldl,
				final int oldt) {
			// Detect if we have scrolled to the bottom of the ScrollView
			if (mLayout.getBottom() - (this.getHeight() + this.getScrollY()) == 0) {
				// Only an exact match with the bottom loads the next batch, and super is skipped
				// for that event.
				render();
			} else {
				super.onScrollChanged(l, t, oldl, oldt);
			}
		}

		/**
		 * Set the adapter that has all the contents to be rendered
		 *
		 * @param adapter
		 */
		public void setAdapter(ArrayAdapter<Object> adapter) {
			mAdapter = adapter;

			// Reset to the beginning
			mLastRenderItemPosition = 0;
			// Position 0 makes render() call reset(), which rebuilds the layout and column heights
			// before items are added.
			render();
		}

		/**
		 * <p>
		 * Returns the adapter currently associated with the staggered grid view.
		 * </p>
		 *
		 * @return The adapter associated with the staggered grid view.
		 */
		public ArrayAdapter<Object> getAdapter() {
			return mAdapter;
		}

		/**
		 * Assign an on click listener for each view
		 *
		 * @param listener
		 */
		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			mListener = listener;
		}

		/**
		 * Resets properties on the Staggered Grid View when its cleared
		 */
		public void reset() {

			mCurrentRenderColumn = 0;
			// Column heights restart at 0, so the first item of each column gets only the padding
			// as top margin.
			mColumnHeights = new int[mColumnCount];

			removeAllViews();
			mLayout = new FrameLayout(getContext());
			mLayout.setFocusable(false);
			addView(mLayout);

			ViewGroup.LayoutParams params = mLayout.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			mLayout.setLayoutParams(params);

			// mContext must be an Activity, or the cast throws ClassCastException. Example:
			// 1920x1080 with 5 columns gives width 384, 1080/384 = 2 rows, 10 items per page, then
			// width 374.
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
			.getMetrics(metrics);

			mColumnWidth = metrics.widthPixels / mColumnCount;

			mItemsPerPage = (metrics.heightPixels / mColumnWidth)
					* mColumnCount;

			mColumnWidth -= 10;
		}

		/**
		 * Render the grid view with each item's content aligned in a masonry grid
		 */
		private void render() {
			// Starting at position 0 always clears the layout first.
			if (mLastRenderItemPosition == 0)
				reset();

			// Protect against null
			if (mAdapter == null)
				return;

			// Determine the bundle size
			int bundleSize = mLastRenderItemPosition + mItemsPerPage;

			// Each call adds at most mItemsPerPage + 1 items (11 when mItemsPerPage is 10), or
			// stops at the adapter's end.
			for (int i = mLastRenderItemPosition; i < mAdapter.getCount(); i++) {
				// Columns are filled in strict rotation 0..mColumnCount-1, whatever their current
				// heights.
				createItem(i);

				// Reset back to the first column
				if (mCurrentRenderColumn == mColumnCount - 1)
					mCurrentRenderColumn = 0;
				else
					// Increment the column position
					mCurrentRenderColumn++;

				mLastRenderItemPosition += 1;

				if (mLastRenderItemPosition > bundleSize) {
					break;
				}
			}
		}

		/**
		 * Get the child view and hydrate its data, then add it to the layout view
		 *
		 * @param itemPosition
		 */
		private View createItem(final int itemPosition) {
			// Get the view
			View view = mAdapter.getView(itemPosition, null, mLayout);
			// Views take focus so the D-pad can move between them. The focus listener keeps
			// mCurrentItemPosition for checkNeighbour.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setClickable(true);
			view.setOnFocusChangeListener(new OnFocusChangeListener() {

				

				@Override
				public void onFocusChange(View v, boolean hasfocus) {
					if (hasfocus) {
						mCurrentItemPosition = itemPosition;
						// Scaling by 10% and bringing the view to the front draws the enlarged
						// item over its neighbours rather than under later siblings.
						v.setScaleX(1.1f);
						v.setScaleY(1.1f);
						v.bringToFront();
						

					} else {
						v.setScaleX(1.0f);
						v.setScaleY(1.0f);
					} 

				}
			});
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Listeners get a null parent and an id equal to the position.
						mListener.onItemClick(null, v, itemPosition, itemPosition);
					}
				}
			});

			// Add it to the parent view
			mLayout.addView(view);

			// Now modify the view position based on all the other views
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
					.getLayoutParams();
			// Example: column width 374 minus 2 * 5 padding gives 364. Height adds 364/2, /3 or
			// /4, giving 546, 485 or 455.
			layoutParams.width = mColumnWidth - mItemPadding * 2;
			layoutParams.height = layoutParams.width
					+ (layoutParams.width / getRandomNumberInRange(
							2, 4));// This is the logic to modulate the heights of
			// items
			// Use pixels
			layoutParams.leftMargin += mItemPadding + mCurrentRenderColumn
					* mColumnWidth;
			// Margins add to whatever the adapter's view already had. Example: column 2 gets
			// leftMargin 5 + 2 * 374 = 753.
			layoutParams.topMargin += mItemPadding
					+ mColumnHeights[mCurrentRenderColumn];

			// Apply the changes
			view.setLayoutParams(layoutParams);

			// Mark it
			mColumnHeights[mCurrentRenderColumn] = layoutParams.topMargin
					+ layoutParams.height;

			return view;
		}

		
		private void setViewListeners(View view) {
		}
		
		

		private boolean checkNeighbour(int currentItemPosition) {
			
		
			
			// Under round-robin placement, positions 0..mColumnCount-1 are the first row.
			if (currentItemPosition <= mColumnCount-1) {
				if (mLastDirection == KEY_DIRECTION_UP) {
					// The target is this view's next-focus-up id, looked up from the root. If none
					// is found, false lets the key through.
					View currentView = getRootView().findViewById(getNextFocusUpId());
					if (currentView != null) {
						currentView.requestFocus();
						return true;
					} 
				} 
			} 
			
			return false;
		}
		
		/**
		 * Inclusive on both ends: (2, 4) yields 2, 3 or 4. Throws when min >= max.
		 */
		private static int getRandomNumberInRange(int min, int max) {

			if (min >= max) {
				throw new IllegalArgumentException("max must be greater than min");
			}

			Random r = new Random();
			return r.nextInt((max - min) + 1) + min;
		}
		
		private double getRowByPosition(int itemPosition){
			int row = (int) Math.ceil(itemPosition / mColumnCount); 
			return row;
		}
}
