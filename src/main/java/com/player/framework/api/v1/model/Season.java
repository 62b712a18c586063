/*
 * Pairs a season number with its episodes, each stored as a LiveStream entry. The list is kept as
 * passed, not copied.
 */
package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Season {

    private int seasonId;
    private ArrayList<LiveStream> liveStreams;

    public Season(int seasonId, ArrayList<LiveStream> liveStreams) {
        this.seasonId = seasonId;
        this.liveStreams = liveStreams;
    }

    public Season() {
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public ArrayList<LiveStream> getLiveStreams() {
        return liveStreams;
    }

    public void setLiveStreams(ArrayList<LiveStream> liveStreams) {
        this.liveStreams = liveStreams;
    }
}
