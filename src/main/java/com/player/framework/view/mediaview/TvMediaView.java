/*
 * Media view for remote-control keys. Key codes are mapped to the KEY_ constants in mKeyMap
 * through the register methods. dispatchKeyEvent first offers every event to the added
 * OnKeyListeners. For key-down events it then translates the code and toggles panels or drives
 * playback, and anything it leaves unhandled goes to the superclass. Until a register method is
 * called nothing is mapped, so every key falls through to the superclass.
 */
package com.player.framework.view.mediaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.player.framework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class TvMediaView extends MediaView {

    /**
     * Replaced wholesale by setOnKeyListener, appended to by addOnKeyListener.
     */
    private ArrayList<OnKeyListener> mKeyListeners;

    /**
     * Maps each Android key code to a single KEY_ constant, while several codes may share a
     * constant.
     */
    private HashMap<Integer, Integer> mKeyMap = new HashMap<>();

    public static final int KEY_MEDIA_NONE = 1;
    public static final int KEY_BACK = 2;
    public static final int KEY_CONTROLS = 3;
    public static final int KEY_MEDIA_PLAY_PAUSE = 4;
    public static final int KEY_MEDIA_FAST_FORWARD = 5;
    public static final int KEY_MEDIA_REWIND = 6;
    public static final int KEY_VIDEO = 7;
    public static final int KEY_AUDIO = 8;
    public static final int KEY_SUBTITLE = 9;
    public static final int KEY_MENU = 10;
    public static final int KEY_EXIT_FULLSCREEN = 11;
    public static final int KEY_INFO = 12;


    public TvMediaView(Context context) {
        super(context);
        init();
    }

    public TvMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void addOnKeyListener(OnKeyListener onKeyListener) {
        if (mKeyListeners == null)
            mKeyListeners = new ArrayList<>();

        // A null listener is ignored, but the list is still created.
        if (onKeyListener != null)
            mKeyListeners.add(onKeyListener);
    }

    @Override
    public void setOnKeyListener(OnKeyListener keyListener) {
        // Drops every listener added earlier, so calling this after addOnKeyListener discards
        // those listeners.
        mKeyListeners = new ArrayList<>();
        // null only clears them
        if (keyListener != null)
            mKeyListeners.add(keyListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int mediaViewKey = -1;

        if (mKeyListeners != null) {
            for (OnKeyListener onKeyListener : mKeyListeners) {
                // Listeners see every action, both down and up, and get KEYCODE_UNKNOWN as the key
                // code, so they must read the real code from the event. The first one to return
                // true consumes the event.
                if (onKeyListener.onKey(this, KeyEvent.KEYCODE_UNKNOWN, event)) return true;
            }
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);


        // let visible control panels handle the select keys themselves
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (isPlaybackControlsVisible() || isSubtitleControlsVisible() || isAudioControlsVisible())
                return super.dispatchKeyEvent(event);
        }

        // An unmapped key yields -1, which matches no case and reaches the superclass at the end.
        mediaViewKey = getMediaViewKey(event.getKeyCode());

        // Exit full screen is checked before the tracks-ready test, so it works even before tracks
        // exist.
        if (mediaViewKey == KEY_EXIT_FULLSCREEN) {
            setFullScreen(false);
            return true;
        } else if (!isTracksReady())
            return super.dispatchKeyEvent(event);

        switch (mediaViewKey) {

            // Back is only recognized here and is still passed to the superclass.
            case KEY_BACK:
                break;

            case KEY_CONTROLS:
                if (isSeekable())
                    togglePlaybackControlsVisibility();
                else
                    return super.dispatchKeyEvent(event);

                return true;

            case KEY_VIDEO:

                toggleVideoControlsVisibility();
                return true;

            case KEY_AUDIO:

                toggleAudioControlsVisibility();
                return true;

            case KEY_SUBTITLE:

                toggleSubtitleControlsVisibility();
                return true;

            case KEY_MENU:

                // Menu only opens the two panels; it never closes one that is already visible.
                if (!isSubtitleControlsVisible())
                    toggleSubtitleControlsVisibility();

                if (!isAudioControlsVisible())
                    toggleAudioControlsVisibility();

                return true;

            case KEY_MEDIA_PLAY_PAUSE:

                togglePlayPause();
                showPlaybackControls();

                // Focuses whichever of the pause and play buttons is showing after the toggle, so
                // a select key acts on the visible button.
                if (findViewById(R.id.exo_pause).getVisibility() == View.VISIBLE)
                    findViewById(R.id.exo_pause).requestFocus();
                else
                    findViewById(R.id.exo_play).requestFocus();

                return true;

            case KEY_MEDIA_FAST_FORWARD:

                showPlaybackControls();

                // Focus is moved before the click so the control stays highlighted; both steps are
                // skipped if the layout has no such button.
                if (findViewById(R.id.exo_ffwd) != null)
                    findViewById(R.id.exo_ffwd).requestFocus();

                if (findViewById(R.id.exo_ffwd) != null)
                    findViewById(R.id.exo_ffwd).performClick();

                return true;

            case KEY_MEDIA_REWIND:

                showPlaybackControls();

                if (findViewById(R.id.exo_rew) != null)
                    findViewById(R.id.exo_rew).requestFocus();

                if (findViewById(R.id.exo_rew) != null)
                    findViewById(R.id.exo_rew).performClick();

                return true;

            case KEY_INFO: {
                // Info notifies the listener and then still passes the key to the superclass.
                if (getMediaActionListener() != null)
                    getMediaActionListener().onStreamInfoRequired();
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private int getMediaViewKey(int keyCode) {
        if (mKeyMap == null)
            mKeyMap = new HashMap<>();

        if (mKeyMap.containsKey(keyCode))
            return mKeyMap.get(keyCode);

        return -1;
    }

    private void init() {
        findViews();
        initListeners();
    }

    private void findViews() {

    }

    private void initListeners() {

    }

    private boolean isKeyPressed(int p, int... keyCodes) {
        for (int keyCode : keyCodes) {
            if (p == keyCode)
                return true;
        }
        return false;
    }

    /**
     * Registering replaces earlier codes for the same constant. For example, mapping KEY_AUDIO to
     * F6 and F7 and then to F8 leaves only F8. A code already mapped to another constant moves to
     * this one.
     */
    public void registerMediaViewKeys(int mediaViewKey, int... keyCodes) {
        if (mKeyMap == null)
            mKeyMap = new HashMap<>();
        else
            unRegisterMediaViewKey(mediaViewKey);

        for (int index = 0; index < keyCodes.length; index++)
            mKeyMap.put(keyCodes[index], mediaViewKey);
    }

    public void unRegisterMediaViewKey(int mediaViewKey) {
        if (mKeyMap == null) return;

        // Removal goes through the iterator, because removing from the map while iterating its key
        // set would throw ConcurrentModificationException.
        Iterator<Integer> it = mKeyMap.keySet().iterator();
        while (it.hasNext()) {
            Integer temp = it.next();

            if (mKeyMap.get(temp) == mediaViewKey)
                it.remove();
        }
    }

    /**
     * Maps seven constants. Play/pause, video, info and exit-full-screen get no codes here and
     * need their own registerMediaViewKeys call to work. Select keys map to the controls toggle,
     * but dispatchKeyEvent passes them on while any panel is visible.
     */
    public void registerDefaultMediaViewKeys() {
        if (mKeyMap == null)
            mKeyMap = new HashMap<>();

        registerMediaViewKeys(KEY_BACK, KeyEvent.KEYCODE_BACK);
        registerMediaViewKeys(KEY_CONTROLS, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER); // control show/hide
        registerMediaViewKeys(KEY_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        registerMediaViewKeys(KEY_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_REWIND);
        registerMediaViewKeys(KEY_AUDIO, KeyEvent.KEYCODE_F6); // audio control panel show/hide
        registerMediaViewKeys(KEY_SUBTITLE, KeyEvent.KEYCODE_F5); // subtitle control panel show/hide
        registerMediaViewKeys(KEY_MENU, KeyEvent.KEYCODE_MENU); // subtitle and audio control panel show/hide
    }
}
