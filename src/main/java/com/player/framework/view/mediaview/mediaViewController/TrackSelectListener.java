/*
 * Receives each track picked from a track menu, with its list position.
 */
package com.player.framework.view.mediaview.mediaViewController;

import com.player.framework.view.mediaview.MediaViewTrack;

public interface TrackSelectListener
{
    public void onTrackSelected( MediaViewTrack track, int position);
}
