/*
 * Media view for touch screens. The view and its video container both send touches to a single
 * GestureDetector, which calls back into this class. Flings are sorted into four swipe directions,
 * single taps toggle the available control panels, and long presses are passed on. Gesture
 * listeners sit in a list that is created when the first one is added. With no listeners, taps
 * still toggle the panels, but nothing else is notified.
 */
package com.player.framework.view.mediaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.player.framework.R;

import java.util.ArrayList;

public class MobileMediaView extends MediaView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    private ArrayList<MediaGestureListener> mMediaGestureListeners;

    /**
     * Both thresholds must be exceeded: more than 100 px of travel and more than 100 px/s of
     * speed.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private FrameLayout videoContainerLayout;

    public MobileMediaView(Context context) {
        super(context);
        init();
    }

    public MobileMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), this);
        // Runs right after the superclass constructor, so the view with id videoContainerLayout
        // must already be in the hierarchy; otherwise initListeners fails on a null reference.
        findViews();
        initListeners();
    }

    private void findViews() {
        videoContainerLayout = findViewById(R.id.videoContainerLayout);
    }

    private void initListeners() {
        setOnTouchListener(this);
        videoContainerLayout.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch from either view goes to the detector, and its result decides whether the
        // touch is consumed.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            // The axis with the larger absolute travel wins. For example, diffX=150, diffY=40 and
            // velocityX=300 give a right swipe, while diffX=-80 fails the threshold and the fling
            // goes unhandled.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        if (mMediaGestureListeners != null) {
                            // The values passed to listeners are the sums of the start and end
                            // coordinates, which is twice the midpoint and not a screen position.
                            float x = e2.getX() + e1.getX();
                            float y = e2.getY() + e1.getY();

                            gestureOnSwipeRight(x, y);
                        }
                    } else {
                        if (mMediaGestureListeners != null) {
                            float x = e2.getX() + e1.getX();
                            float y = e2.getY() + e1.getY();

                            gestureOnSwipeLeft(x, y);
                        }
                    }
                    // The fling counts as handled even when there are no listeners to notify.
                    result = true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    if (mMediaGestureListeners != null) {
                        float x = e2.getX() + e1.getX();
                        float y = e2.getY() + e1.getY();

                        gestureOnSwipeDown(x, y);
                    }
                } else {
                    if (mMediaGestureListeners != null) {
                        float x = e2.getX() + e1.getX();
                        float y = e2.getY() + e1.getY();

                        gestureOnSwipeUp(x, y);
                    }
                }
                result = true;
            }
        } catch (Exception exception) {
            // If a listener throws, the exception is printed and result stays false, so the fling
            // is reported as unhandled.
            exception.printStackTrace();
        }
        return result;
    }

    private void gestureOnSwipeRight(float x, float y) {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onSwipeRight(x, y);
    }

    private void gestureOnSwipeLeft(float x, float y) {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onSwipeLeft(x, y);
    }

    private void gestureOnSwipeDown(float x, float y) {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onSwipeDown(x, y);
    }

    private void gestureOnSwipeUp(float x, float y) {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onSwipeUp(x, y);
    }

    private void gestureOnClick() {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onClick();
    }

    private void gestureOnLogClick() {
        for (MediaGestureListener mediaGestureListener : mMediaGestureListeners)
            mediaGestureListener.onLongClick();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector keep receiving the rest of the gesture; with
        // false, onTouch would return false on ACTION_DOWN, and later flings and taps would not
        // arrive.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are not consumed, so they can reach other handlers.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mMediaGestureListeners != null)
            gestureOnLogClick();
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Each panel is checked on its own, so one tap can toggle several panels at once.
        if (isSeekable())
            togglePlaybackControlsVisibility();

        if (isMultiAudioAvailable())
            toggleAudioControlsVisibility();

        if (isMultiSubtitleAvailable())
            toggleSubtitleControlsVisibility();

        if (mMediaGestureListeners != null) {
            gestureOnClick();

        }
        return true;
    }

    public void addOnGestureListener(MediaGestureListener mediaGestureListener) {
        // Listeners are notified in the order they were added, and the same listener added twice
        // is called twice.
        if (mMediaGestureListeners == null)
            mMediaGestureListeners = new ArrayList<>();
        mMediaGestureListeners.add(mediaGestureListener);
    }
}
