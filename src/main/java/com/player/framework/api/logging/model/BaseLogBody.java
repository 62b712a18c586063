/*
 * Holds one stream event report as a plain Jackson bean: each getter and setter pair names a JSON
 * property, and unknown properties are skipped when reading. LogBody extends it with the device
 * and application fields, so this part is also sent on its own.
 */
package com.player.framework.api.logging.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What the player reports about one stream event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseLogBody {
    /**
     * A long, so it reads 0 when never set, while each String field reads null.
     */
    private long duration;
    /**
     * Kept as text, so a code arrives exactly as the server or player wrote it, with no number
     * parsing.
     */
    private String statusCode;
    private String statusMessage;
    private String streamName;
    private String streamType;
    private String streamRequestUrl;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStreamName() {
        return streamName;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public String getStreamRequestUrl() {
        return streamRequestUrl;
    }

    public void setStreamRequestUrl(String streamRequestUrl) {
        this.streamRequestUrl = streamRequestUrl;
    }
}
