/*
 * Wraps an ExoPlayer in a FrameLayout that holds a video surface, a subtitle view, a delayed
 * loading spinner and a playback controller. It plays a stream whose URL picks an HLS, DASH or
 * progressive source. The public playStream builds the player on first use through initExoPlayer.
 * That player's listeners drive the spinner, retry failed streams up to mReconnectCount times,
 * report state and video size to a MediaStateListener, and rebuild the audio, video and text track
 * lists once the first frame renders. setTrack turns an entry from those lists into a
 * track-selector override. Fullscreen hides every sibling on the way up to the decor root and
 * stretches each ancestor to the display, recording what it changed so the small-screen path can
 * restore it. A usage log goes to the LoggingFactory when a stream is replaced, disposed or
 * finally fails.
 */
package com.player.framework.view.mediaview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;
import com.player.framework.R;
import com.player.framework.api.logging.LoggingFactory;
import com.player.framework.api.logging.model.BaseLogBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Both constructors run init, so the child views exist right after construction, while the player
 * itself is built only by the first playback or control call that needs it.
 */
public class MediaView extends FrameLayout implements Cloneable {

    public MediaView(Context context) {
        super(context);
        init();
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private SurfaceView mSurfaceView;
    private SimpleExoPlayer mExoPlayer;
    private SubtitleView mSubtitleView;
    private DefaultTrackSelector mTrackSelector;
    private CalroriaPlayerControl mPlaybackController;
    private ProgressBar loadingView;
    private TrackNameProvider trackNameProvider;
    /**
     * The three track lists are replaced rather than cleared by resetTracks and analyzeTracks, so
     * a list already handed out by a getter keeps its old entries after the next stream.
     */
    private ArrayList<MediaViewTrack> mVideoTracks;
    private ArrayList<MediaViewTrack> mAudioTracks;
    private ArrayList<MediaViewTrack> mTextTracks;
    private MediaViewTrack mCurrentAudioTrack;
    private MediaViewTrack mCurrentVideoTrack;
    private MediaViewTrack mCurrentTextTrack;
    private MediaStateListener mMediaStateListener;
    private MediaActionListener mMediaActionListener;
    /**
     * Starts true and is narrowed in initExoPlayer to false when no controller view was found;
     * showPlaybackControls does nothing while it is false.
     */
    private boolean mUseController = true;
    private boolean mTracksReady = false;
    /**
     * Not assigned anywhere in this class, so it stays 0, and that 0 is the show timeout
     * initExoPlayer passes to the controller.
     */
    private int controllerShowTimeoutMs;
    private String TAG = "hmaPlayer";
    /**
     * onPlayerError retries while mReconnects is below this, so up to 1000 consecutive retries
     * happen before the error is reported; reaching STATE_READY or starting a new stream puts
     * mReconnects back to 0.
     */
    private int mReconnectCount = 1000;
    private int mReconnects = 0;
    private int mCurrentVideoHeight = 0;
    private int mCurrentVideoWidth = 0;
    private MediaViewStream mStream;
    /**
     * Wall-clock milliseconds taken when a stream starts; sendLog subtracts it from the current
     * time to get the reported duration.
     */
    private long mStartTime;
    private LoggingFactory mLoggingFactory;
    /**
     * Start position in seconds, set by playStreamFrom and used and then zeroed by the next
     * playStream(String), so it applies to a single start and not to later retries.
     */
    private long mOldPositionSeconds;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hideAllControls();
    }

    private void init() {
        // Views must be found first, because initViews styles the subtitle view and hides the
        // controller through the fields filled here.
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        // Inflates with this view as parent, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_media_view, this);
        mSurfaceView = findViewById(R.id.surfaceView);
        mSubtitleView = findViewById(R.id.exo_subtitles);
        loadingView = findViewById(R.id.loadingView);
        mPlaybackController = findViewById(R.id.playbackController);
    }

    private void initViews() {
        // Hides the spinner and cancels any reveal still pending.
        showProgress(false);
        // configure subtitles
        mSubtitleView.setApplyEmbeddedStyles(false);
        // With embedded styles turned off, cues are drawn at a fixed 45sp in the style below:
        // white text, transparent background and window, black drop shadow, default typeface.
        mSubtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
        CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(
                Color.WHITE,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW,
                Color.BLACK,
                Typeface.DEFAULT);
        mSubtitleView.setStyle(captionStyleCompat);

        hideAllControls();
    }

    private void initListeners() {

    }

    /**
     * Builds a fresh track selector and player on each call; an existing player is stopped and
     * reset before the field is replaced.
     */
    private void initExoPlayer() {
        if (mExoPlayer != null) {
            mExoPlayer.stop(true);
        }
        // Clears the track lists and stored video size so no entry refers to the renderer mapping
        // of the previous selector.
        resetTracks();
        trackNameProvider = new DefaultTrackNameProvider(getResources());
        // Adaptive selection lets the selector choose video quality itself whenever no override is
        // set; setTrack layers its overrides on this selector's parameters.
        mTrackSelector = new DefaultTrackSelector(getContext(), new AdaptiveTrackSelection.Factory());
        LoadControl loadControl = new DefaultLoadControl();
        DefaultRenderersFactory customRendererFactory = new DefaultRenderersFactory(getContext()) {
            @Override
            public Renderer[] createRenderers(Handler eventHandler,
                                              VideoRendererEventListener videoRendererEventListener,
                                              AudioRendererEventListener audioRendererEventListener,
                                              TextOutput textRendererOutput,
                                              MetadataOutput metadataRendererOutput) {
                Renderer[] renderers = super.createRenderers(
                        eventHandler,
                        videoRendererEventListener,
                        audioRendererEventListener,
                        textRendererOutput,
                        metadataRendererOutput);
                // replace the first MediaCodec video renderer with our own
                for (int index = 0; index < renderers.length; index++) {
                    // Only the first MediaCodecVideoRenderer in the array is swapped for
                    // MyVideoRenderer, because the loop breaks right after the replacement; all
                    // other renderers stay as the default factory built them.
                    if (renderers[index] instanceof MediaCodecVideoRenderer) {
                        renderers[index] = new MyVideoRenderer(
                                MediaView.this.getContext(),
                                MediaCodecSelector.DEFAULT,
                                eventHandler,
                                videoRendererEventListener);
                        break;
                    }
                }
                return renderers;
            }
        };
        // PREFER places extension renderers ahead of the platform ones in the array; the override
        // above still replaces only the first MediaCodecVideoRenderer it meets.
        customRendererFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        mExoPlayer = new SimpleExoPlayer.Builder(getContext(), customRendererFactory)
                .setTrackSelector(mTrackSelector)
                .setLoadControl(loadControl)
                .build();

        mExoPlayer.setVideoSurfaceView(this.mSurfaceView);
        mExoPlayer.addTextOutput(this.mSubtitleView);
        // EventLogger writes the player's analytics events, including track selections, to logcat.
        mExoPlayer.addAnalyticsListener(new EventLogger(mTrackSelector));

        mExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state){
                    // Idle is reached after a stop or an error, so listeners are told playback has
                    // stopped.
                    case Player.STATE_IDLE:
                        Log.e("## EXO", "IDLE");
                        showProgress(false);
                        if (mMediaStateListener != null) {
                            mMediaStateListener.onPlayingStartStop(false);
                        }
                        break;
                    case Player.STATE_BUFFERING:
                        // Buffering only schedules the spinner one second ahead, so a short stall
                        // never makes it appear.
                        showProgress(true);
                        if (mMediaStateListener != null) {
                            mMediaStateListener.onBuffering();
                        }
                        break;
                    case Player.STATE_READY:
                        Log.e("## EXO", "READY");
                        showProgress(false);
                        // A stream that reaches READY clears the retry counter, so the retry
                        // budget counts only consecutive failures.
                        mReconnects = 0;
                        if (mMediaStateListener != null) {
                            // Listeners get the playWhenReady flag, so a stream that is ready but
                            // paused is reported as not playing.
                            mMediaStateListener.onPlayingStartStop(mExoPlayer.getPlayWhenReady());
                        }
                        break;
                    case Player.STATE_ENDED:
                        Log.e("## EXO", "ENDED");
                        showProgress(false);
                        // The end stops playback too, so a player that closes on end can do so.
                        if (mMediaStateListener != null) {
                            mMediaStateListener.onPlayingStartStop(false);
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                error.printStackTrace();
                if (mReconnects < mReconnectCount) {
                    Log.e(TAG, "retry");
                    Log.e(TAG, "reconnect number " + mReconnects + " of " + mReconnectCount);
                    // Retries by rebuilding a source for the same URL on the existing player
                    // through playStream(String), so mStartTime and mStream are kept and no log is
                    // sent for the retry.
                    playStream(mStream.getStreamUrl());
                    showProgress(true);
                    mReconnects++;
                } else {
                    Log.e(TAG, "error playing this channel");
                    // Once the budget is spent, the failure is logged with its error and elapsed
                    // time, and mStream is cleared, so a later dispose or playStream sends no
                    // second log for this stream.
                    sendLog(mStream, error);
                    mReconnects = 0;
                    mStream = null;
                    if (mMediaStateListener != null) {
                        mMediaStateListener.onPlayingError();
                    }
                }
            }
        });

        mExoPlayer.addVideoListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                Log.e(TAG, "video size = " +
                        videoSize.width + " " +
                        videoSize.height + " " +
                        videoSize.pixelWidthHeightRatio + " " +
                        videoSize.unappliedRotationDegrees);
                // Stored so getCurrentVideoWidth and getCurrentVideoHeight can answer after the
                // callback; resetTracks puts both back to 0.
                mCurrentVideoHeight = videoSize.height;
                mCurrentVideoWidth = videoSize.width;
                if (mMediaStateListener != null) {
                    mMediaStateListener.onVideoSizeChange(
                            mCurrentVideoWidth,
                            mCurrentVideoHeight
                    );
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                Log.e(TAG, "play");
                // Track lists are built from the selector's mapped info at the first rendered
                // frame, and isTracksReady stays false until then.
                analyzeTracks(mTrackSelector.getCurrentMappedTrackInfo());
            }
        });

        // The controller is used only if the flag was still set and the view was found; once
        // false, the flag stays false for the life of this view.
        mUseController = mUseController && mPlaybackController != null;
        if (mPlaybackController != null) {
            mPlaybackController.setShowTimeoutMs(mPlaybackController != null ? controllerShowTimeoutMs : 0);

            if (mUseController) {
                mPlaybackController.setPlayer(mExoPlayer);
            }
        }
        hidePlaybackControles();

    }

    /**
     * Every call first cancels a pending reveal. For example, BUFFERING at 0s followed by READY at
     * 0.4s never shows the spinner, while a stall lasting longer than one second does.
     */
    private void showProgress(boolean visible) {
        loadingView.removeCallbacks(loadingRunnable);
        if (visible) {
            loadingView.postDelayed(loadingRunnable, 1000);
        } else {
            loadingView.setVisibility(GONE);
        }
    }

    Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(VISIBLE);
        }
    };

    public void togglePlaybackControlsVisibility() {
        if (isPlaybackControlsVisible()) {
            hidePlaybackControles();
        } else {
            showPlaybackControls();
        }
    }

    public void showPlaybackControls(){
        if (!mUseController) {
            return;
        }
        mPlaybackController.show();
    }

    public void toggleSubtitleControlsVisibility() {
        if (!isMultiSubtitleAvailable()) {
            return;
        }
    }

    public void toggleVideoControlsVisibility() {
        if (!isMultiVideoAvailable()) {
            return;
        }
    }

    public void toggleAudioControlsVisibility() {
        if (!isMultiAudioAvailable()) {
            return;
        }
    }

    public void hideAllControls() {
        hidePlaybackControles();
    }

    public void hidePlaybackControles() {
        if (mPlaybackController != null) {
            mPlaybackController.hide();
        }
    }

    public int getCurrentVideoHeight() {
        return this.mCurrentVideoHeight;
    }

    public int getCurrentVideoWidth() {
        return this.mCurrentVideoWidth;
    }

    /**
     * Rebuilds all three lists by walking every renderer, each of its track groups and each track,
     * and files each format by that renderer's type. A null mapping leaves three empty lists and
     * returns before mTracksReady is set.
     */
    private void analyzeTracks(@Nullable MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        mTextTracks = new ArrayList<>();
        mAudioTracks = new ArrayList<>();
        mVideoTracks = new ArrayList<>();

        if (mappedTrackInfo == null) {
            return;
        }

        // get available tracks
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    Format format = trackGroup.getFormat(trackIndex);
                    switch (mExoPlayer.getRendererType(rendererIndex)) {
                        case C.TRACK_TYPE_AUDIO:
                            // Audio names fall back from language to label to format id, skipping
                            // null and empty values; for example, a null language and a label of
                            // "Stereo" name the track "Stereo".
                            String trackName = format.language;

                            if (trackName == null || trackName.isEmpty()) {
                                trackName = format.label;
                            }

                            if (trackName == null || trackName.isEmpty()) {
                                trackName = format.id;
                            }
                            mAudioTracks.add(new MediaViewTrack(
                                    2,
                                    trackGroups,
                                    groupIndex,
                                    trackIndex,
                                    rendererIndex,
                                    trackName
                            ));
                            break;
                        case C.TRACK_TYPE_VIDEO:
                            // Video names come from DefaultTrackNameProvider, which builds a
                            // readable name from the format's properties.
                            String trackDisplayName = trackNameProvider
                                    .getTrackName(trackGroups.get(groupIndex)
                                    .getFormat(trackIndex));
                            mVideoTracks.add(new MediaViewTrack(
                                    1,
                                    trackGroups,
                                    groupIndex,
                                    trackIndex,
                                    rendererIndex,
                                    trackDisplayName
                            ));
                            break;
                        case C.TRACK_TYPE_TEXT:
                            // CEA-608 caption formats are left out of the text list; every other
                            // text format is listed under its format id.
                            if (!format.sampleMimeType.equals("application/cea-608")){
                                mTextTracks.add(new MediaViewTrack(
                                        3,
                                        trackGroups,
                                        groupIndex,
                                        trackIndex,
                                        rendererIndex,
                                        format.id
                                ));
                            }
                            break;
                    }
                }
            }
        }

        // A "None" entry with group and track index -1 goes first and reuses the first real
        // track's renderer index, so setTrack can clear that renderer's override and hide the
        // subtitle view.
        if (mTextTracks.size() > 0) {
            MediaViewTrack track = mTextTracks.get(0);
            mTextTracks.add(0, new MediaViewTrack(
                    3,
                    null,
                    -1,
                    -1,
                    track.getRendererIndex(),
                    "None"
            ));
        }

        // The "Auto" entry works the same way: choosing it clears the video override and leaves
        // quality to the adaptive selector. Audio gets no such placeholder.
        if (mVideoTracks.size() > 0) {
            MediaViewTrack track = mVideoTracks.get(0);
            mVideoTracks.add(0, new MediaViewTrack(
                    1,
                    null,
                    -1,
                    -1,
                    track.getRendererIndex(),
                    "Auto"
            ));
        }

        mTracksReady = true;

        // The listener is called only after the lists and the ready flag are in place, so it can
        // read them at once.
        if (mMediaActionListener != null) {
            mMediaActionListener.onTracksReady(this);
        }
    }

    private String getDuration(long durationMillis) {
        return String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(durationMillis),
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
        );
    }

    /**
     * Stops, releases and drops the player, so the next playStream or togglePlayPause builds a new
     * one. It also clears the stream, the controls and the tracks, but does not touch the
     * fullscreen state.
     */
    private void releasePlayer() {
        if (mExoPlayer != null) {
            mExoPlayer.stop(true);
            mExoPlayer.release();
            mExoPlayer = null;
        }
        showProgress(false);
        mStream = null;
        hideAllControls();
        resetTracks();
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; it returns null when the chain
     * ends without one, for example with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return((Activity) context);
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * Visibility of each view hidden for fullscreen, keyed by view, so resizeToSmallScreen can
     * restore it exactly.
     */
    private HashMap<View, Integer> mChildViews;
    /**
     * Layout attributes of each ancestor captured before it was stretched to the display.
     */
    private HashMap<View, ViewAttributes> mParentViews;
    private ViewAttributes mAttributes;
    private boolean isFullscreen;

    /**
     * Needs an Activity context and MarginLayoutParams on this view and on each ancestor below the
     * decor root, since the casts below assume them.
     */
    private void resizeToFullScreen() {
        mChildViews = new HashMap<>();
        mParentViews = new HashMap<>();
        mAttributes = new ViewAttributes(this);

        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
        ViewGroup parent = (ViewGroup) getParent();

        DisplayMetrics display = new DisplayMetrics();
        // The display metrics give the window size in pixels that every resized view takes on.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);

        // First hides this view's own siblings, recording their visibility.
        for (int idx = 0; idx < parent.getChildCount(); idx++) {
            View child = parent.getChildAt(idx);
            if (child != this) {
                mChildViews.put(child, child.getVisibility());
                child.setVisibility(View.GONE);
            }
        }
        // hide all views until we reach the root view
        do {
            // Each pass hides the siblings of the current parent inside its own parent, records
            // and stretches that parent, then climbs one level. The loop stops once the parent is
            // the root, so the root is never resized, and because it runs once before the check,
            // this view's parent must not be the root itself.
            ViewGroup current = (ViewGroup) parent.getParent();
            for (int idx = 0; idx < current.getChildCount(); idx++) {
                View child = current.getChildAt(idx);
                if (child != this && child != parent) {
                    mChildViews.put(child, child.getVisibility());
                    child.setVisibility(View.GONE);
                }
            }
            // Captured before the new params are applied, so the stored attributes describe the
            // layout from before fullscreen.
            mParentViews.put(parent, new ViewAttributes(parent));

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            params.height = display.heightPixels;
            params.width = display.widthPixels;
            params.setMargins(0, 0, 0, 0);
            parent.setLayoutParams(params);
            parent.setPadding(0, 0, 0, 0);

            parent = (ViewGroup) parent.getParent();
        } while (parent != root);

        // Last, this view takes the full display size; its own earlier attributes were saved into
        // mAttributes at the start.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.height = display.heightPixels;
        params.width = display.widthPixels;
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);

        isFullscreen = true;
    }

    /**
     * Relies on the maps filled by resizeToFullScreen, which setFullScreen guarantees by calling
     * this only while isFullscreen is true.
     */
    private void resizeToSmallScreen() {
        for (View view : mChildViews.keySet()) {
            view.setVisibility(mChildViews.get(view));
        }

        for (View view : mParentViews.keySet()) {
            mParentViews.get(view).setViewAttributes(view);
        }

        mAttributes.setViewAttributes(this);

        isFullscreen = false;
    }

    /**
     * Zeroing the selections and lists makes the current-track getters return their placeholders
     * until analyzeTracks runs again.
     */
    private void resetTracks() {
        mTracksReady = false;
        mCurrentVideoHeight = 0;
        mCurrentVideoWidth = 0;
        mCurrentVideoTrack = null;
        mCurrentAudioTrack = null;
        mCurrentTextTrack = null;
        mVideoTracks = new ArrayList<>();
        mAudioTracks = new ArrayList<>();
        mTextTracks = new ArrayList<>();
    }

    /**
     * Logs with no error, so the status code falls back to 200.
     */
    private void sendLog(MediaViewStream mViewStream) {
        sendLog(mViewStream, null);
    }

    /**
     * Nothing is logged without a logging factory or a stream with a non-empty URL, so calls
     * before any stream or after one was cleared do nothing.
     */
    private void sendLog(MediaViewStream mViewStream, ExoPlaybackException error) {
        if (mLoggingFactory == null || mViewStream == null || mViewStream.getStreamUrl() == null || mViewStream.getStreamUrl().isEmpty()) {
            return;
        }

        // send logs
        BaseLogBody baseLogBody = new BaseLogBody();

        // For source, renderer or unexpected errors, the inner exception's message becomes the
        // status message, and the same text with "Response code:" removed becomes the status code;
        // for example, "Response code: 404" gives "404". Other error types leave both unset.
        if (error != null) {
            String message = "";
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                message = error.getSourceException().getMessage();
                baseLogBody.setStatusMessage("(Source Error): " + message);
            } else if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                message = error.getRendererException().getMessage();
                baseLogBody.setStatusMessage("(Renderer Error): " + message);
            } else if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                message = error.getUnexpectedException().getMessage();
                baseLogBody.setStatusMessage("(UnExpected Error): " + message);
            }
            message = message == null ? "" : message.replace("Response code:", "").trim();
            baseLogBody.setStatusCode(message);
        }

        // No error, or an empty message, defaults the code to 200.
        if (baseLogBody.getStatusCode() == null || baseLogBody.getStatusCode().isEmpty()) {
            baseLogBody.setStatusCode("200");
        }

        // The difference is in milliseconds until it is divided below. Anything under one second,
        // including a missing start time, is reported as 1; for example, 90,500 ms becomes 90.
        long durationSeconds = 0;
        if (mStartTime > 0) {
            durationSeconds = System.currentTimeMillis() - mStartTime;
        }
        if (durationSeconds < 1000) {
            durationSeconds = 1;
        } else {
            durationSeconds /= 1000;
        }

        baseLogBody.setStreamRequestUrl(mViewStream.getStreamUrl());
        // VOD or LIVE is read from the current player's window; with no player, isSeekable returns
        // false and LIVE is logged.
        baseLogBody.setStreamType(isSeekable() ? "VOD" : "LIVE");
        baseLogBody.setStreamName(mViewStream.getStreamName());
        baseLogBody.setDuration(durationSeconds);
        mLoggingFactory.insertLog(baseLogBody);
    }

    /**
     * Expects mExoPlayer to exist; the public playStream builds it first. The source type is
     * chosen by substring of the URL: anything containing ".m3u", including ".m3u8", is HLS, then
     * ".mpd" is DASH, and everything else is progressive.
     */
    private final void playStream(String streamUrl) {
        DefaultBandwidthMeter defaultBandwidthMeter =
                new DefaultBandwidthMeter.Builder(getContext()).build();
        // DefaultDataSourceFactory sends network URIs through the OkHttp factory with the app's
        // user agent and handles local URIs itself.
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(
                        getContext(),
                        defaultBandwidthMeter,
                        new OkHttpDataSourceFactory(
                                new OkHttpClient(),
                                Util.getUserAgent(getContext(), getContext().getPackageName())
                        )
                );
        BaseMediaSource mediaSource;
        if (streamUrl.contains(".m3u")) {
            HlsExtractorFactory hlsExtractor = new DefaultHlsExtractorFactory();
            // Chunkless preparation lets HLS prepare from the playlist alone when it declares
            // codecs, without first loading a media segment.
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setExtractorFactory(hlsExtractor)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(Uri.parse(streamUrl));
        } else if (streamUrl.contains(".mpd")) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(streamUrl));
        } else {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // For transport streams, these flags let the extractor treat non-IDR keyframes as sync
            // points and find H.264 access units that lack delimiters.
            extractorsFactory.setTsExtractorFlags(DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES | DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(Uri.parse(streamUrl));
        }

        // The seek is made before the source is set, and setMediaSource with resetPosition false
        // keeps that position; for example, playStreamFrom(stream, 90) starts at 90,000 ms.
        if (mOldPositionSeconds > 0) {
            mExoPlayer.seekTo(mOldPositionSeconds * 1000);
            mOldPositionSeconds = 0;
        }
        mExoPlayer.setMediaSource(mediaSource, false);
        mExoPlayer.prepare();
        mExoPlayer.setPlayWhenReady(true);

        // In fullscreen, listeners are asked for stream info again for each new source, retries
        // included.
        if (isFullScreen() && mMediaActionListener != null) {
            mMediaActionListener.onStreamInfoRequired();
        }
    }

    /* START PUBLIC METHODS */

    public MediaViewStream getStream() {
        return mStream;
    }

    /**
     * Logs the outgoing stream with its elapsed time before validating the new one. An invalid
     * stream returns early, leaving the old stream playing and mStream unchanged.
     */
    public final void playStream(MediaViewStream mViewStream) {
        sendLog(mStream);
        mReconnects = 0;
        if (mViewStream == null || mViewStream.getStreamUrl() == null || mViewStream.getStreamUrl().isEmpty()) {
            Log.e("## STREAM", "Invalid Stream!");
            return;
        }

        showProgress(false);
        Log.e("## STREAM URL", mViewStream.getStreamUrl());
        mStartTime = System.currentTimeMillis();
        // An existing player is stopped and reset rather than rebuilt, so its listeners and track
        // selector carry over, and the previous stream's track lists stay in place until the new
        // stream renders its first frame.
        if (mExoPlayer != null) {
            mExoPlayer.stop(true);
        } else {
            initExoPlayer();
        }
        mStream = mViewStream;

        playStream(mViewStream.getStreamUrl());
    }

    /**
     * A position of 0 or less leaves the start position to the source's default.
     */
    public final void playStreamFrom(MediaViewStream mViewStream, long positionSeconds) {
        mOldPositionSeconds = positionSeconds;
        playStream(mViewStream);
    }

    public final void playFile() {
    }

    /**
     * With no player, one is built; flipping the flag on a player without a source only changes
     * what happens once a source is set.
     */
    public final void togglePlayPause() {
        if (mExoPlayer == null) {
            initExoPlayer();
        }
        mExoPlayer.setPlayWhenReady(!mExoPlayer.getPlayWhenReady());
    }

    public final void pause() {
        if (mExoPlayer == null) {
            initExoPlayer();
        }
        mExoPlayer.setPlayWhenReady(false);
    }

    /**
     * Without a player, this goes through the public playStream with the current mStream, so that
     * stream starts over and is logged first.
     */
    public final void resume() {
        if (mExoPlayer == null) {
            playStream(mStream);
        } else {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    public final boolean isEndOfStream() {
        // A live stream, or one whose length is not known yet, has no end to reach
        return mExoPlayer.getDuration() != C.TIME_UNSET && mExoPlayer.getCurrentPosition() >= mExoPlayer.getDuration();
    }

    /**
     * A dynamic window, as with live streams, or an unknown duration counts as not seekable.
     */
    public final boolean isSeekable() {
        if (mExoPlayer == null) {
            return false;
        }
        return !mExoPlayer.isCurrentWindowDynamic()
                && mExoPlayer.getDuration() != C.TIME_UNSET;
    }

    /**
     * Positions are in seconds here and milliseconds in ExoPlayer; the call is ignored when no
     * player exists.
     */
    public final void seekTo(long positionSeconds){
        if (mExoPlayer == null){
            return;
        }
        mExoPlayer.seekTo(positionSeconds * 1000);
    }

    /**
     * Buffering with playWhenReady set counts as playing, so a stall the user has not paused still
     * reports true. Calling this with no player builds one.
     */
    public final boolean isPlaying() {
        if (mExoPlayer == null) {
            initExoPlayer();
        }
        return (mExoPlayer.getPlaybackState() == Player.STATE_BUFFERING ||
                mExoPlayer.getPlaybackState() == Player.STATE_READY) &&
                mExoPlayer.getPlayWhenReady();
    }

    /**
     * Negative durations, including C.TIME_UNSET, are reported as 0, and so is everything while
     * no player exists.
     */
    public final long getStreamLengthInSeconds() {
        return mExoPlayer != null && mExoPlayer.getDuration() > 0 ? mExoPlayer.getDuration() / 1000 : 0;
    }

    public final long getStreamProgressInSeconds() {
        // Integer division drops the fraction, so 5,999 ms reports 5; a missing player or a
        // non-positive position reports 0.
        return mExoPlayer != null && mExoPlayer.getCurrentPosition() > 0 ? mExoPlayer.getCurrentPosition() / 1000 : 0;
    }

    public final boolean isPlaybackControlsVisible() {
        return mPlaybackController.isVisible();
    }

    public final boolean isSubtitleControlsVisible() {
        return false;
    }

    public final boolean isVideoControlsVisible() {
        return false;
    }

    public final boolean isAudioControlsVisible() {
        return false;
    }

    public final boolean isTracksReady() {
        return mTracksReady;
    }

    public final boolean isMultiSubtitleAvailable() {
        // Counts include the placeholder entry, so a single real text or video track already gives
        // size 2 and true, while audio, which has no placeholder, needs two real tracks.
        return mTextTracks != null && mTextTracks.size() > 1;
    }

    public final boolean isMultiVideoAvailable() {
        return mVideoTracks != null && mVideoTracks.size() > 1;
    }

    public final boolean isMultiAudioAvailable() {
        return mAudioTracks != null && mAudioTracks.size() > 1;
    }

    public final void setOnMediaListener(MediaStateListener mediaStateListener) {
        this.mMediaStateListener = mediaStateListener;
    }

    public final MediaStateListener getMediaStateListener() {
        return this.mMediaStateListener;
    }

    public final void setOnActionListener(MediaActionListener callback) {
        this.mMediaActionListener = callback;
    }

    public final MediaActionListener getMediaActionListener() {
        return mMediaActionListener;
    }

    public final static int FULLSCREEN_MODE_DIALOG = 1;
    public final static int FULLSCREEN_MODE_CONTAINER = 2;

    public void setControllerLayout(int layoutRes) {
        mPlaybackController.setCustomLayoutRes(layoutRes);
    }

    /**
     * Resizes only on an actual change, yet screenSizeChanged and the listener run on every call,
     * so repeating the current state reports it again and, in fullscreen, asks for stream info
     * again.
     */
    public final void setFullScreen(boolean fullScreen) {
        if (fullScreen && !isFullScreen()) {
            resizeToFullScreen();
        } else if (!fullScreen && isFullScreen()) {
            resizeToSmallScreen();
        }
        screenSizeChanged(isFullScreen());
        if (mMediaActionListener != null){
            mMediaActionListener.onFullScreenChanged(isFullScreen());
            if (isFullScreen()) {
                mMediaActionListener.onStreamInfoRequired();
            }
        }
    }

    public final boolean isFullScreen() {
        return isFullscreen;
    }

    /**
     * Does nothing here; since it is public and not final, a subclass can override it to react to
     * every setFullScreen call.
     */
    public void screenSizeChanged(boolean isFullscreen){

    }

    public final ArrayList<MediaViewTrack> getVideoTracks(){
        return mVideoTracks;
    }

    /**
     * Needs a built player and selector. It clears any override on the track's renderer and
     * re-enables that renderer, then adds an override only for entries whose group index is not
     * negative, so a placeholder entry hands the choice back to the selector.
     */
    public final void setTrack(MediaViewTrack track) {
        if (track == null) {
            return;
        }

        DefaultTrackSelector.ParametersBuilder parametersBuilder = mTrackSelector.getParameters().buildUpon();
        parametersBuilder
                .clearSelectionOverrides(track.getRendererIndex())
                .setRendererDisabled(track.getRendererIndex(), false);
        if (track.getTrackGroupIndex() >= 0 && track.getTrackGroupIndex() >= 0) {
            DefaultTrackSelector.SelectionOverride selectionOverride = new DefaultTrackSelector.SelectionOverride(
                    track.getTrackGroupIndex(),
                    track.getTrackIndex()
            );
            parametersBuilder.setSelectionOverride(
                    track.getRendererIndex(),
                    track.getTrackGroups(),
                    selectionOverride);
        }
        mTrackSelector.setParameters(parametersBuilder);

        // The renderer's type decides which current-track field is updated; other types store
        // nothing.
        switch (mExoPlayer.getRendererType(track.getRendererIndex())) {
            case C.TRACK_TYPE_TEXT:
                mCurrentTextTrack = track;

                // Choosing the "None" placeholder hides the subtitle view, while the text renderer
                // stays enabled under the selector's own choice.
                if (track.getTrackGroupIndex() >= 0 && track.getTrackGroupIndex() >= 0) {
                    mSubtitleView.setVisibility(View.VISIBLE);
                } else {
                    mSubtitleView.setVisibility(View.GONE);
                }
                break;
            case C.TRACK_TYPE_VIDEO:
                mCurrentVideoTrack = track;
                break;
            case C.TRACK_TYPE_AUDIO:
                mCurrentAudioTrack = track;
                break;
        }
    }

    /**
     * Before any text tracks are known, a new placeholder with renderer index -1 is returned on
     * each call. Otherwise it returns the selected entry, or the first entry, which is "None"
     * after analyzeTracks, when nothing was chosen.
     */
    public final MediaViewTrack getCurrentTextTrack() {
        if (mTextTracks == null || mTextTracks.size() <= 0) {
            return new MediaViewTrack(
                    3,
                    null,
                    -1,
                    -1,
                    -1,
                    "None"
            );
        }
        if (mCurrentTextTrack == null) {
            return mTextTracks.get(0);
        } else {
            return mCurrentTextTrack;
        }
    }

    public final MediaViewTrack getCurrentAudioTrack() {
        if (mAudioTracks == null || mAudioTracks.size() <= 0) {
            return new MediaViewTrack(
                    2,
                    null,
                    -1,
                    -1,
                    -1,
                    "None"
            );
        }
        // Audio lists have no placeholder, so with nothing chosen the first real audio track is
        // returned.
        if (mCurrentAudioTrack == null) {
            return mAudioTracks.get(0);
        } else {
            return mCurrentAudioTrack;
        }
    }

    public final MediaViewTrack getCurrentVideoTrack() {
        if (mVideoTracks == null || mVideoTracks.size() <= 0) {
            return new MediaViewTrack(
                    1,
                    null,
                    -1,
                    -1,
                    -1,
                    "Auto"
            );
        }
        if (mCurrentVideoTrack == null) {
            return mVideoTracks.get(0);
        } else {
            return mCurrentVideoTrack;
        }
    }

    public final ArrayList<MediaViewTrack> getAudioTracks() {
        return mAudioTracks;
    }

    public final ArrayList<MediaViewTrack> getTextTracks() {
        return mTextTracks;
    }

    public final void dispose(){
        // Logging must come first, because releasePlayer clears mStream.
        sendLog(this.mStream);
        releasePlayer();
    }

    /**
     * A null factory turns logging off, since sendLog returns early without one.
     */
    public final void setLoggingFactory(@Nullable LoggingFactory loggingFactory) {
        mLoggingFactory = loggingFactory;
    }
    /* END PUBLIC METHODS */
}
