package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Represents details of a video-on-demand {@code Stream} containing url and poster
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodStream extends BaseStream implements Serializable {

    private String poster;
    private String rating;
    private HashMap<String, String> languagesTmdbIdMap = new HashMap<>();
    private String releaseDate;
    private String createdAt;

    public VodStream() {
    }

    public VodStream(String url) {
        setUrl(url);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * A poster of only whitespace counts as none. Check this first, because getPoster always
     * returns a path with the prefix, even when no poster is stored.
     */
    public boolean hasPoster() {
        return poster != null && !poster.trim().isEmpty();
    }

    /**
     * @return URL to poster of the stream, in relative encoded format
     */
    public String getPoster() {
        // Same path format as Series posters.
        return "vod-streams/posters/" + encode(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getRating() {
        // A missing rating is reported as "0".
        return rating == null ? "0" : rating;
    }

    /**
     * The rating is stored as the float's string form, so 7.5f becomes "7.5" and 7f becomes "7.0".
     */
    public void setRating(float rating) {
        this.rating = String.valueOf(rating);
    }

    /**
     * @return Map of language keys to corresponding TMDB IDs
     */
    public HashMap<String, String> getLanguagesTmdbIdMap() {
        return languagesTmdbIdMap;
    }

    public void setLanguagesTmdbIdMap(HashMap<String, String> languagesTmdbIdMap) {
        this.languagesTmdbIdMap = languagesTmdbIdMap;
    }

    /**
     * @return Release date of the stream
     */
    public String getReleaseDate() {
        // A missing release date is reported as an empty string.
        return releaseDate == null ? "" : releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

}
