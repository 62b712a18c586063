/*
 * Shows play, pause, rewind and fast-forward buttons for a player and hides itself after a
 * timeout. Whichever layout it holds, bindButtons looks up those views and gives each one a click
 * handler that acts on the current player. A listener on the player keeps exactly one of play and
 * pause visible as playWhenReady changes. Each click calls show(), which restarts the hide
 * countdown, so the controls stay up while in use. setPlayer and the layout binding may come in
 * either order, because both end in updatePlayPause.
 */
package com.player.framework.view.mediaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.google.android.exoplayer2.Player;
import com.player.framework.R;

/**
 * The playback controls of a MediaView. Its layout, the one given in XML or one set later, may
 * hold exo_play, exo_pause, exo_rew and exo_ffwd, which drive the player.
 */
public class CalroriaPlayerControl extends FrameLayout {

    /**
     * Seek steps in milliseconds; rewind passes the negated value to setClick.
     */
    private static final int REWIND_MS = 5000;
    private static final int FAST_FORWARD_MS = 15000;

    /**
     * Null until setPlayer is called; every click handler checks it before use.
     */
    private Player mPlayer;
    /**
     * Zero by default, so show() keeps the controls up until hide() unless a positive timeout is
     * set.
     */
    private int mShowTimeoutMs;
    private View mPlayButton, mPauseButton;

    private final Runnable mHideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Registered on whichever player is current and removed from the previous one in setPlayer, so
     * an old player no longer switches the buttons.
     */
    private final Player.EventListener mPlayerListener = new Player.EventListener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updatePlayPause();
        }
    };

    public CalroriaPlayerControl(Context context) {
        this(context, null);
    }

    public CalroriaPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons();
    }

    public void setCustomLayoutRes(@LayoutRes int layoutRes) {
        // Dropping the old views first means bindButtons finds only the new layout's buttons; any
        // that are missing become null and get no handler.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        bindButtons();
    }

    public void setPlayer(Player player) {
        if (mPlayer != null) {
            mPlayer.removeListener(mPlayerListener);
        }
        mPlayer = player;
        if (player != null) {
            player.addListener(mPlayerListener);
        }
        updatePlayPause();
    }

    /**
     * A timeout of 0 or less keeps the controls shown until hide().
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        mShowTimeoutMs = showTimeoutMs;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cancelling a pending hide restarts the countdown: with a 5000 ms timeout, a second
        // show() 3000 ms after the first hides 5000 ms later, not 2000.
        removeCallbacks(mHideAction);
        if (mShowTimeoutMs > 0) {
            postDelayed(mHideAction, mShowTimeoutMs);
        }
    }

    public void hide() {
        removeCallbacks(mHideAction);
        setVisibility(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    private void bindButtons() {
        mPlayButton = findViewById(R.id.exo_play);
        mPauseButton = findViewById(R.id.exo_pause);
        setClick(mPlayButton, 0, true);
        setClick(mPauseButton, 0, false);
        setClick(findViewById(R.id.exo_rew), -REWIND_MS, null);
        setClick(findViewById(R.id.exo_ffwd), FAST_FORWARD_MS, null);
        updatePlayPause();
    }

    /**
     * A null playWhenReady means seek by seekMs; otherwise the click sets play or pause and
     * ignores seekMs.
     */
    private void setClick(View button, final long seekMs, final Boolean playWhenReady) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (playWhenReady != null) {
                    mPlayer.setPlayWhenReady(playWhenReady);
                } else {
                    // Clamped at zero, so rewinding from 3000 ms gives max(0, 3000 - 5000) = 0.
                    mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() + seekMs));
                }
                show();
            }
        });
    }

    private void updatePlayPause() {
        // With no player the state counts as paused, so the play button shows.
        boolean playing = mPlayer != null && mPlayer.getPlayWhenReady();
        if (mPlayButton != null) {
            mPlayButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (mPauseButton != null) {
            mPauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }
}
