/*
 * Holds a playback position: which stream, under which apiSymbol and serial, its total length and
 * how much was watched, each as a get and set pair, with unknown JSON properties ignored when
 * Jackson reads it.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchData extends BaseModel {
    private String apiSymbol;
    private String serial;
    private String streamId;
    /**
     * Boxed, so both seconds fields stay null until set; unboxing a null getter result into a long
     * throws NullPointerException.
     */
    private Long totalSeconds;
    private Long watchedSeconds;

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
