/*
 * Live-channel bouquet that adds a list of live streams and a list of sub-bouquets to the base
 * name and id. Both lists start empty, so the getters return a list until a setter replaces it.
 * Media's constructor later puts an "All" sub-bouquet at the front.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveBouquet extends BaseBouquet implements Serializable {

    private ArrayList<LiveStream> liveStreams = new ArrayList<>();
    private ArrayList<SubBouquet> subBouquets = new ArrayList<>();

    public LiveBouquet() {
    }

    public ArrayList<LiveStream> getLiveStreams() {
        return liveStreams;
    }

    public void setLiveStreams(ArrayList<LiveStream> liveStreams) {
        this.liveStreams = liveStreams;
    }

    public ArrayList<SubBouquet> getSubBouquets() {
        return subBouquets;
    }

    public void setSubBouquets(ArrayList<SubBouquet> subBouquets) {
        this.subBouquets = subBouquets;
    }
}
