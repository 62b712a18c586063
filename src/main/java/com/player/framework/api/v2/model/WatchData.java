/*
 * Holds a stream id with total and watched second counts, plus apiSymbol and serial strings, and
 * ignores unknown JSON properties. It has only a no-arg constructor, so every field starts null
 * and is filled through the setters.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchData {
    private String apiSymbol;
    private String serial;
    /**
     * The second counts are boxed Long values, so they stay null until set instead of starting at
     * 0.
     */
    private Long totalSeconds;
    private String streamId;
    private Long watchedSeconds;


    public WatchData() {
    }


    public String getApiSymbol() {
        return apiSymbol;
    }

    public void setApiSymbol(String apiSymbol) {
        this.apiSymbol = apiSymbol;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(Long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public Long getWatchedSeconds() {
        return watchedSeconds;
    }

    public void setWatchedSeconds(Long watchedSeconds) {
        this.watchedSeconds = watchedSeconds;
    }
}
