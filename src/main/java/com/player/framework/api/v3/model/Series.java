package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents details of series including poster, rating, release date, and optional language-specific TMDB IDs
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Series extends BaseStream implements Serializable {

    private String releaseDate;
    private String poster;
    private String rating;
    private HashMap<String, String> languagesTmdbIdMap = new HashMap<>();

    /**
    * @return The URL to poster of the series, in relative encoded format
     */
    public String getPoster() {
        // The path has the same "vod-streams/posters/" prefix as VodStream posters, with the
        // stored value passed through encode.
        return "vod-streams/posters/" + encode(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
    * @return Map of language keys to corresponding TMDB IDs.
     */
    public HashMap<String, String> getLanguagesTmdbIdMap() {
        return languagesTmdbIdMap;
    }

    public void setLanguagesTmdbIdMap(HashMap<String, String> languagesTmdbIdMap) {
        this.languagesTmdbIdMap = languagesTmdbIdMap;
    }

    public String getRating() {
        // A missing rating is reported as "0", so callers never receive null.
        return rating == null ? "0" : rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
    * @return The series' release date.
     */
    public String getReleaseDate() {
        // A missing release date is reported as an empty string.
        return releaseDate == null ? "" : releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

}
