/*
 * VOD bouquet that adds a list of VOD streams and a list of sub-bouquets to the base name and id,
 * both starting as empty lists. Media's constructor removes a bouquet whose stream list is empty
 * and puts an All sub-bouquet first in each remaining one.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VodBouquet extends BaseBouquet implements Serializable  {
    private ArrayList<VodStream> vodStreams = new ArrayList<>();
    private ArrayList<SubBouquet> subBouquets = new ArrayList<>();

    public VodBouquet() {
    }

    public ArrayList<SubBouquet> getSubBouquets() {
        return subBouquets;
    }

    public void setSubBouquets(ArrayList<SubBouquet> subBouquets) {
        this.subBouquets = subBouquets;
    }

    public ArrayList<VodStream> getVodStreams() {
        return vodStreams;
    }

    public void setVodStreams(ArrayList<VodStream> vodStreams) {
        this.vodStreams = vodStreams;
    }
}
