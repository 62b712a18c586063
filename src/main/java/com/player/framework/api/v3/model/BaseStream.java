/*
 * Holds the fields that every kind of stream shares, read from JSON by Jackson and Serializable
 * for Java serialization. Two transient, JSON-ignored fields keep client state that must not
 * travel: whether the watch progress is known, and a loaded image. setTotalSeconds marks the
 * progress as known, and needsWatchingProgress reports that. encode gives subclasses a path
 * segment encoder for building URLs.
 */
package com.player.framework.api.v3.model;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Common part of live streams, films, series and episodes. The position fields and the watch
 * progress are filled in by the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseStream extends BaseModel implements Serializable {
    private String id;
    private String name;
    private String url;
    private boolean parentLocked;
    private int originalIndex;
    private int bouquetIndex;
    private long totalSeconds;
    private long watchedSeconds;
    private String imageUrl;
    /**
     * Transient, so a copy made by Java serialization starts at false and asks for the progress
     * again.
     */
    @JsonIgnore
    private transient boolean watchingProgressKnown;
    /**
     * Transient is required because Drawable is not Serializable; without it, serializing a stream
     * that holds an image throws NotSerializableException.
     */
    @JsonIgnore
    private transient Drawable imageDrawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isParentLocked() {
        return parentLocked;
    }

    public void setParentLocked(boolean parentLocked) {
        this.parentLocked = parentLocked;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public int getBouquetIndex() {
        return bouquetIndex;
    }

    public void setBouquetIndex(int bouquetIndex) {
        this.bouquetIndex = bouquetIndex;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    /**
     * Only this setter marks the progress as known; setWatchedSeconds does not. Jackson also calls
     * it when the JSON has totalSeconds, so such a stream already counts as known.
     */
    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.watchingProgressKnown = true;
    }

    public long getWatchedSeconds() {
        return watchedSeconds;
    }

    public void setWatchedSeconds(long watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }

    /**
     * True until the watch progress has been fetched from the server.
     */
    @JsonIgnore
    public boolean needsWatchingProgress() {
        return !watchingProgressKnown;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @JsonIgnore
    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    @JsonIgnore
    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    /**
     * Encodes a file name as one URL path segment; null gives "".
     */
    protected String encode(String value) {
        if (value == null) return "";
        try {
            // URLEncoder uses form encoding and writes a space as "+", while a literal plus has
            // already become "%2B". Each remaining "+" is therefore a space and becomes "%20" for
            // a path; for example, "My Film+1.mp4" gives "My%20Film%2B1.mp4".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice; if
            // it did, the value would come back unencoded.
            return value;
        }
    }
}
