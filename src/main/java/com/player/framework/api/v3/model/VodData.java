/*
 * A plain Jackson bean of five text fields. v1 Info and v2 VodData extend it without changes, so a
 * field added here appears in all three.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Details of a film or series by its TMDB id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodData {
    /**
     * Cast and genres are each one String, not a list, so several names arrive already joined in
     * one value.
     */
    private String allCast;
    private String allGenres;
    private String plot;
    private String director;
    private String posterPath;

    public String getAllCast() {
        return allCast;
    }

    public void setAllCast(String allCast) {
        this.allCast = allCast;
    }

    public String getAllGenres() {
        return allGenres;
    }

    public void setAllGenres(String allGenres) {
        this.allGenres = allGenres;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }
}
