package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The stamp of the server's media, compared with Media.getLastUpdate().
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaUpdate {
    private String lastUpdate;

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
