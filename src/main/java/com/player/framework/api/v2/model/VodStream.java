/*
 * On-demand stream built on BaseStream that adds a creation time, poster, rating, release date and
 * a string-to-string language map. A missing rating reads as "0" and a missing release date as "".
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodStream extends BaseStream implements Serializable {
    private String createdAt;
    private String poster;
    private String rating;
    private String releaseDate;
    private HashMap<String, String> languagesTmdbIdMap = new HashMap<>();

    public VodStream() {
    }

    /**
     * Sets only the URL through BaseStream's setUrl, so every other field keeps its default.
     */
    public VodStream(String url) {
        this.setUrl(url);
    }


    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean hasPoster() {
        return poster != null && !poster.trim().isEmpty();
    }

    public String getPoster() {
        // Builds the path even when no poster is set; hasPoster tells whether a non-blank poster
        // value is behind it.
        return "vod-streams/posters/" + encode(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getRating() {
        return rating == null ? "0" : rating;
    }

    /**
     * The float is stored as text, so 7.5f becomes "7.5" and 7f becomes "7.0".
     */
    public void setRating(float rating) {
        this.rating = String.valueOf(rating);
    }

    public HashMap<String, String> getLanguagesTmdbIdMap() {
        return languagesTmdbIdMap;
    }

    public void setLanguagesTmdbIdMap(HashMap<String, String> languagesTmdbIdMap) {
        this.languagesTmdbIdMap = languagesTmdbIdMap;
    }

    public String getReleaseDate() {
        return releaseDate == null ? "" : releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }
}
