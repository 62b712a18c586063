package com.player.framework.view.mediaview;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Describes one selectable track by a type constant, its position in ExoPlayer's track groups and
 * renderer, and a display label. The label-only constructor leaves all three indices at -1 and the
 * type at 0, which matches none of the TRACK_TYPE constants.
 */
public class MediaViewTrack {

    private TrackGroupArray trackGroups;
    private int trackGroupIndex = -1;
    private int rendererIndex = -1;
    private int trackIndex = -1;
    private int mType;

    private String mLabel;

    public static final int TRACK_TYPE_VIDEO = 1;
    public static final int TRACK_TYPE_AUDIO = 2;
    public static final int TRACK_TYPE_TEXT  = 3;


    public MediaViewTrack(int type, TrackGroupArray trackGroups, int trackGroupIndex, int trackIndex, int rendererIndex, String label) {
        this.trackGroupIndex = trackGroupIndex;
        this.trackGroups = trackGroups;
        this.trackIndex = trackIndex;
        this.rendererIndex = rendererIndex;
        this.mLabel = label;
        this.mType = type;
    }

    public MediaViewTrack(String label) {
        this.mLabel = label;
    }

    public int getTrackGroupIndex() {
        return trackGroupIndex;
    }

    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public String getLabel() {
        // A null or empty label is shown as "N/A".
        if (mLabel != null && !mLabel.isEmpty()) return mLabel;
        return "N/A";
    }

    /**
     * Keeps what follows the "×" sign, removes spaces and cuts at the first comma. For example,
     * "1280 × 720, 2.5 Mbps" gives "720". A label without "×" is returned whole.
     */
    public String getShortLabel() {
        String ret = "";

        String label = getLabel();
        if (!label.contains("×")) return label;

        try {
            ret = label.substring(label.indexOf("×") + 1);
            ret = ret.replace(" ", "");

            if (ret.contains(",")) {
                ret = ret.substring(0, ret.indexOf(","));
            }
        } catch (Exception ignored) {}
        return ret;
    }

    public int getTrackType() {
        return mType;
    }
}
