/*
 * A bouquet that also carries its live streams; it takes name, id, count and sub-bouquets from
 * BaseBouquet, and unknown JSON properties are ignored.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveBouquet extends BaseBouquet implements Serializable {
    private ArrayList<LiveStream> liveStreams = new ArrayList<>();

    public ArrayList<LiveStream> getLiveStreams() {
        // Unlike getSubBouquets, this returns null if null was set.
        return liveStreams;
    }

    public void setLiveStreams(ArrayList<LiveStream> liveStreams) {
        this.liveStreams = liveStreams;
    }
}
