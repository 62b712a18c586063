/*
 * Describes one playable stream with its id, name, URL and watched position in seconds, plus an
 * optional image given as a URL or a drawable. It is a plain value holder: the getters and setters
 * just read and write fields, and two checks report whether each kind of image is present.
 */
package com.player.framework.view.mediaview;

import android.graphics.drawable.Drawable;

public class MediaViewStream {

    private String mStreamId;
    private String mStreamName;
    private String mStreamUrl;
    private long mWatchedSeconds;
    private String imageUrl;
    private Drawable imageDrawable;

    protected int originalIndex;
    protected int bouquetIndex;

    /**
     * Leaves every string and the drawable null, and the watched seconds at 0.
     */
    public MediaViewStream() {
    }

    public MediaViewStream(String streamId, String streamName, String streamUrl) {
        this.mStreamId = streamId;
        this.mStreamName = streamName;
        this.mStreamUrl = streamUrl;
    }

    public boolean hasImageUrl() {
        // A blank URL counts as absent, so "  " returns false.
        return imageUrl != null && !imageUrl.trim().isEmpty();
    }

    public boolean hasImageDrawable() {
        return imageDrawable != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public String getId() {
        return mStreamId;
    }

    public void setId(String id) {
        this.mStreamId = id;
    }

    public long getWatchedSeconds() {
        return mWatchedSeconds;
    }

    public void setWatchedSeconds(long watchedSeconds) {
        this.mWatchedSeconds = watchedSeconds;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.mStreamUrl = streamUrl;
    }

    public String getStreamName() {
        return mStreamName;
    }

    public void setStreamName(String streamName) {
        this.mStreamName = streamName;
    }
}
