/*
 * Optional media view callbacks; each one does nothing unless overridden.
 */
package com.player.framework.view.mediaview;

public interface MediaActionListener {
    default void onTracksReady(MediaView mediaView) {}
    default void onFullScreenChanged(boolean fullScreen) {}
    default void onStreamInfoRequired() {}
}
