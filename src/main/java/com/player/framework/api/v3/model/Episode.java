/*
 * Adds a poster to the common stream fields for an episode.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Episode extends BaseStream implements Serializable {
    private String poster;

    public boolean hasPoster() {
        // Null, empty and blank posters all count as absent; for example, "  " gives false.
        return poster != null && !poster.trim().isEmpty();
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
