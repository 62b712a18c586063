/*
 * Receives swipe, tap and long-press gestures that a media view detects and passes on.
 */
package com.player.framework.view.mediaview;

public interface MediaGestureListener {
    public void onSwipeUp(float x, float y);
    public void onSwipeDown(float x, float y);
    public void onSwipeRight(float x, float y);
    public void onSwipeLeft(float x, float y);
    public void onClick();
    public void onLongClick();
}
