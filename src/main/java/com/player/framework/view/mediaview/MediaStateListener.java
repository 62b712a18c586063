/*
 * Playback state callbacks with empty bodies, so a subclass overrides only the events it needs.
 */
package com.player.framework.view.mediaview;

public class MediaStateListener {
    public void onPlayingStartStop(boolean playing) {}
    public void onPlayingError() {}
    public void onVideoSizeChange(int WIDTH, int HEIGHT) {}
    public void onBuffering() {}
    public void onRewind() {}
    public void onFastForward() {}
    public void onSeek() {}
}
