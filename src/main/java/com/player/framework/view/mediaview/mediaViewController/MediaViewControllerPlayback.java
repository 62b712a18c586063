/*
 * A bar variant with no buttons, title or icon, so every null check in the base skips that part:
 * it only shows, hides on its timer and reports the "Auto" or "None" tracks.
 */
package com.player.framework.view.mediaview.mediaViewController;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaViewControllerPlayback extends BaseMediaViewController
{
    public MediaViewControllerPlayback(Context context)
    {
        super(context);
    }

    @Override
    public View getVideoTracksButton() {
        return null;
    }

    @Override
    public View getAudioTracksButton() {
        return null;
    }

    @Override
    public View getTextTracksButton() {
        return null;
    }

    @Override
    public ImageView getIconImageView() {
        return null;
    }

    @Override
    public TextView getTitleTextView() {
        return null;
    }

}
