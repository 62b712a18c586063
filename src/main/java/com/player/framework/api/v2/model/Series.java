/*
 * Series entry built on BaseStream that adds a poster, a release date, a rating and a
 * string-to-string language map that starts empty. The getters replace missing values, so rating
 * reads as "0" and release date as "".
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Series extends BaseStream implements Serializable {
    private String poster;
    private String releaseDate;
    private HashMap<String, String> languagesTmdbIdMap = new HashMap<>();
    private String rating;

    public Series() {
    }

    public String getPoster() {
        // Uses the same vod-streams/posters/ prefix as VodStream and builds the path even when no
        // poster is set.
        return "vod-streams/posters/" + encode(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public HashMap<String, String> getLanguagesTmdbIdMap() {
        return languagesTmdbIdMap;
    }

    public void setLanguagesTmdbIdMap(HashMap<String, String> languagesTmdbIdMap) {
        this.languagesTmdbIdMap = languagesTmdbIdMap;
    }

    public String getRating() {
        return rating == null ? "0" : rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReleaseDate() {
        return releaseDate == null ? "" : releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

}
