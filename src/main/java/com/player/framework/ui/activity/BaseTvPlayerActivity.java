/*
 * Plays one entry of a MediaViewStream list full-screen in a TvMediaView and lets the viewer move
 * through the list. A _newInstance overload stores the list in a static field and starts the
 * activity for a result, putting only the start index, exit mode and end-of-stream flag in the
 * intent. onCreate reads these, sets up the view and plays the chosen entry. Swipes step through
 * the list with wrap-around, playback errors and stream ends can finish the activity, and leaving
 * by back returns the stream id, length and position. Subclasses supply the controller layout and
 * may override the onPlay, hideController and getLoggingFactory hooks.
 */
package com.player.framework.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.player.framework.R;
import com.player.framework.api.logging.LoggingFactory;
import com.player.framework.view.mediaview.MediaGestureListener;
import com.player.framework.view.mediaview.MediaStateListener;
import com.player.framework.view.mediaview.MediaViewStream;
import com.player.framework.view.mediaview.TvMediaView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseTvPlayerActivity extends AppCompatActivity implements MediaGestureListener {

    /**
     * Chooses how back exits. EXIT_MODE_EXIT_ON_BACK exits on the first press, and every other
     * value needs a second press within 3000 ms. A turn to portrait closes the player in every
     * mode.
     */
    private int mExitMode = EXIT_MODE_EXIT_ON_PORTRAIT;
    /**
     * Request code that _newInstance passes to startActivityForResult, so the launching activity
     * receives the back result under 214.
     */
    public static final int PLAYER_ACTIVITY_RESULT = 214;
    public static final int EXIT_MODE_EXIT_ON_PORTRAIT = 0;
    public static final int EXIT_MODE_EXIT_ON_BACK = 1;
    public static final int EXIT_MODE_EXIT_ON_DOUBLE_BACK = 2;
    private static final int NAVIGATION_DIRECTION_LEFT = 0;
    private static final int NAVIGATION_DIRECTION_RIGHT = 1;
    /**
     * Static so that _newInstance can hand the list to the activity it starts without putting it
     * in the intent. The launcher and every player instance share it, and setStreams replaces it.
     */
    private static ArrayList<MediaViewStream> _Streams;
    /**
     * Weak so that get() does not keep a destroyed player alive. It points at the last instance
     * whose onCreate ran.
     */
    private static WeakReference<BaseTvPlayerActivity> _instance;
    /**
     * Set in onCreate and cleared in onDestroy. Because it is static, it reflects whichever player
     * instance changed it last.
     */
    private static boolean _nowPlaying;
    private TvMediaView mMediaView;
    private boolean backPressedOnce = false;
    private String mPosterUrl = "";
    private String mVodName = "";
    /**
     * Position of the playing stream in _Streams. A value of -1 means none, which makes
     * playNextStream and playPreviousStream do nothing.
     */
    private int mIndex = -1;
    private boolean mCloseOnEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = new WeakReference<>(this);
        setContentView(R.layout.activity_player_tv);
        // mMediaView must be assigned before setupMediaView runs, because that method calls
        // requestFocus on this field rather than on its parameter.
        mMediaView = findViewById(R.id.mediaView);
        setupMediaView(mMediaView);
        _nowPlaying = true;
        mExitMode = getIntent().getIntExtra("EXIT_MODE", EXIT_MODE_EXIT_ON_PORTRAIT);
        mCloseOnEnd = getIntent().getBooleanExtra("CLOSE_ON_END", false);
        // _newInstance puts neither POSTER_URL nor VOD_NAME, so getStringExtra leaves both of
        // these null for players started through it.
        mPosterUrl = getIntent().getStringExtra("POSTER_URL");
        mVodName = getIntent().getStringExtra("VOD_NAME");
        // The index must be valid for _Streams. play then recomputes mIndex from the stream's URL.
        mIndex = getIntent().getIntExtra("START_INDEX", 0);
        if (_Streams != null) {
            // When no list was set, nothing plays and mIndex keeps the index from the intent.
            play(_Streams.get(mIndex));
        }
        hideNavigationKeys();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // While playback controls are shown, back only deals with them. Exit handling starts once
        // they are hidden.
        if (mMediaView.isPlaybackControlsVisible()) {
            if (mMediaView.isPlaybackControlsVisible()) {
                // A subclass can return false from hideController to keep the controls on screen
                // through back.
                if (hideController()) {
                    mMediaView.hidePlaybackControles();
                }
            } else {
                mMediaView.showPlaybackControls();
            }
        } else {
            // A second press while backPressedOnce is still true exits in any mode.
            if (mExitMode == EXIT_MODE_EXIT_ON_BACK || backPressedOnce) {
                // The result carries the current entry's id with its length and position in
                // seconds. These are read before super.onBackPressed finishes the activity.
                if (_Streams != null && _Streams.size() > 0) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("VOD_ID", _Streams.get(mIndex).getId());
                    resultIntent.putExtra("TOTAL_SECONDS", mMediaView.getStreamLengthInSeconds());
                    resultIntent.putExtra("PROGRESS_SECONDS", mMediaView.getStreamProgressInSeconds());
                    setResult(Activity.RESULT_OK, resultIntent);
                }
                super.onBackPressed();
            } else {
                // An open subtitle or audio panel is closed first and does not arm the
                // double-press window.
                if (mMediaView.isSubtitleControlsVisible() || mMediaView.isAudioControlsVisible()) {
                    mMediaView.hideAllControls();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                    // Disarms the window 3000 ms later, so two presses more than three seconds
                    // apart each show the toast again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backPressedOnce = false;
                        }
                    }, 3000);
                }
            }
        }
    }

    @Override
    public void onSwipeRight(float dx, float dy) {
        // A right swipe advances to the next stream. For example, with three streams index 2 wraps
        // to 0.
        playNextStream();
    }

    @Override
    public void onSwipeLeft(float dy, float dx) {
        playPreviousStream();
    }

    @Override
    public void onSwipeDown(float dx, float dy) {
    }

    @Override
    public void onSwipeUp(float dx, float dy) {
    }

    @Override
    public void onLongClick() {
    }

    @Override
    public void onClick() {
        // A click reapplies the hidden system bars, which user interaction can bring back.
        hideNavigationKeys();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaView != null) {
            mMediaView.dispose();
        }
        _nowPlaying = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait closes the player whatever the exit mode, and no setResult call is made on
            // this path.
            finish();
        }
    }

    /**
     * Called at the end of setupMediaView, after the keys and listeners are registered, so the
     * subclass can apply its controller layout.
     */
    abstract public void setControllerLayout();

    /**
     * The list is stored before startActivityForResult, so it is in place when onCreate reads it.
     */
    public static void _newInstance(Activity activity, Class activityClass, ArrayList<MediaViewStream> streams, int index, int exitMode, boolean closeOnEnd) {
        _Streams = streams;
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("EXIT_MODE", exitMode);
        intent.putExtra("CLOSE_ON_END", closeOnEnd);
        intent.putExtra("START_INDEX", index);
        activity.startActivityForResult(intent, PLAYER_ACTIVITY_RESULT);
    }

    /**
     * Wraps a single stream in a one-element list that starts at index 0.
     */
    public static void _newInstance(Activity activity, Class activityClass, MediaViewStream stream, int exitMode, boolean closeOnEnd) {
        ArrayList<MediaViewStream> streams = new ArrayList<MediaViewStream>();
        streams.add(stream);
        _newInstance(activity, activityClass, streams, 0, exitMode, closeOnEnd);
    }

    public static void _newInstance(Activity activity, Class activityClass, ArrayList<MediaViewStream> streams, int index, int exitMode) {
        // Same as the full form with closeOnEnd set to false.
        _newInstance(activity, activityClass, streams, index, exitMode, false);
    }

    public static void _newInstance(Activity activity, Class activityClass, MediaViewStream stream, int exitMode) {
        _newInstance(activity, activityClass, stream, exitMode, false);
    }

    public static BaseTvPlayerActivity get() {
        return _instance.get();
    }

    /**
     * Returns null when there is no list or no current index.
     */
    public MediaViewStream _getCurrentStream() {
        if (_Streams != null && mIndex != -1) {
            return _Streams.get(mIndex);
        }
        return null;
    }

    public int _getCurrentIndex() {
        return mIndex;
    }

    public boolean _isNowPlaying() {
        return _nowPlaying;
    }

    public void setStreams(ArrayList<MediaViewStream> streams) {
        _Streams = streams;
    }

    /**
     * The base supplies no logger. A subclass can override this to give the media view one.
     */
    public LoggingFactory getLoggingFactory() {
        return null;
    }

    public void setupMediaView(final TvMediaView mediaView) {
        mediaView.setKeepScreenOn(true);
        mediaView.setFocusable(true);
        mediaView.setLoggingFactory(getLoggingFactory());
        // Default key bindings go first, then each call maps one TvMediaView action to its key
        // codes. For example, play/pause answers the media play, pause and play-pause keys and the
        // 0 key.
        mediaView.registerDefaultMediaViewKeys();
        mediaView.registerMediaViewKeys(TvMediaView.KEY_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_0);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_F3);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_F2);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_CONTROLS, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_SUBTITLE, KeyEvent.KEYCODE_F5, KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_PROG_RED);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_AUDIO, KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_PROG_GREEN);
        mediaView.registerMediaViewKeys(TvMediaView.KEY_VIDEO, KeyEvent.KEYCODE_V, KeyEvent.KEYCODE_1);
        mediaView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled here. Key-ups pass through unconsumed.
                if (event.getAction() == KeyEvent.ACTION_UP) return false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Returning false leaves Enter, D-pad centre, space and the media keys
                        // unconsumed, so they continue to the view's own key handling.
                        return false;
                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        return false;
                    case KeyEvent.KEYCODE_BACK:
                        // Back is consumed after running the activity's back logic, so it is not
                        // handled a second time.
                        onBackPressed();
                        return true;
                }
                return false;
            }
        });
        mediaView.setOnMediaListener(new MediaStateListener() {
            @Override
            public void onPlayingStartStop(boolean isPlaying) {
                if (isPlaying) {
                    hideNavigationKeys();
                    onPlay();
                }
                // The activity closes at the end of a stream only when CLOSE_ON_END was set. A
                // pause or stop anywhere else keeps it open.
                if (!isPlaying && mCloseOnEnd && mediaView.isEndOfStream()) {
                    Toast.makeText(BaseTvPlayerActivity.this, "Stream End.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onPlayingError() {
                Toast.makeText(getApplicationContext(), "Stream not available!", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onVideoSizeChange(int width, int height) {
                TextView view = mediaView.findViewById(R.id.btnBitrate);
                if (view == null) return;
                String text = height + "p";
                // A missing or zero tag is read as automatic quality. A video 720 pixels high then
                // shows "720p auto", with "720p" in bold and " auto" in red at 24 px. Any other
                // Integer tag shows just "720p".
                if (view.getTag() == null || ((Integer) view.getTag()) == 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text + " auto");
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(24), text.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.RED), text.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(ssb);
                } else
                    view.setText(text);
            }
        });
        setControllerLayout();
        mMediaView.requestFocus();
    }

    /**
     * Hook run each time playback starts, after the system bars are hidden.
     */
    public void onPlay() {

    }

    /**
     * Hook consulted by back while the controls are shown. Returning true lets back hide them.
     */
    public boolean hideController() {
        return true;
    }

    public final TvMediaView getMediaView() {
        return mMediaView;
    }

    /**
     * Linear search by stream URL that returns the first match. It returns -1 when there is no
     * list or no match, so entries that share a URL always map to the lowest such index.
     */
    private int getCurrentIndex(String stream) {
        if (_Streams == null) return -1;
        for (int i = 0; i < _Streams.size(); i++) {
            if (stream.equals(_Streams.get(i).getStreamUrl())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 without playing when there is no list or no current index. Otherwise it returns
     * the new index.
     */
    public int playNextStream() {
        if (_Streams == null || mIndex < 0) {
            return 0;
        }
        ++mIndex;
        if (mIndex == _Streams.size()) mIndex = 0;
        if (mIndex <= _Streams.size()) play(_Streams.get(mIndex));
        return mIndex;
    }

    public int playPreviousStream() {
        if (_Streams == null || mIndex < 0) {
            return 0;
        }
        --mIndex;
        // Stepping back from the first entry wraps to the last one; with three streams, 0 becomes
        // 2.
        if (mIndex < 0) mIndex = _Streams.size() - 1;
        if (mIndex >= 0) play(_Streams.get(mIndex));
        return mIndex;
    }

    /**
     * True when keyCode equals any of checkCodes, and false for an empty list.
     */
    private boolean isKeyPressed(int keyCode, int... checkCodes) {
        for (int i : checkCodes) {
            if (keyCode == i) return true;
        }
        return false;
    }

    public void play(MediaViewStream stream) {
        if (stream == null) return;
        // mIndex follows the stream's URL. A stream that is not in _Streams therefore sets it to
        // -1, which stops next and previous navigation.
        mIndex = getCurrentIndex(stream.getStreamUrl());
        // Playback resumes at the stream's watched seconds.
        mMediaView.playStreamFrom(stream, stream.getWatchedSeconds());
    }

    private void hideNavigationKeys() {
        View decorView = getWindow().getDecorView();
        // Without an immersive flag these bars reappear on user interaction, which is why clicks
        // and playback start call this again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.invalidate();
    }
}
