/*
 * Keeps a season's id, name and poster, plus two fields naming the series it belongs to, so a
 * season carries its series' identity with it.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A season of a series. The series id and name are filled in by the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Season extends BaseModel implements Serializable {
    private String id;
    private String name;
    private String poster;
    /**
     * Both stay null until set; Jackson also fills them if the JSON names seriesId or seriesName.
     */
    private String seriesId;
    private String seriesName;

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

    /**
     * Null, empty and whitespace-only posters count as absent; getPoster still returns the raw
     * value.
     */
    public boolean hasPoster() {
        return poster != null && !poster.trim().isEmpty();
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
