package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Represents a version of {@code BaseBouquet} that contains a list of {@code VodStream}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VodBouquet extends BaseBouquet implements Serializable {

    /**
     * Media.trimVod drops this bouquet when the list is empty. It also stamps each stream's
     * original index and bouquet index.
     */
    private ArrayList<VodStream> vodStreams = new ArrayList<>();

    public ArrayList<VodStream> getVodStreams() {
        return vodStreams;
    }

    public void setVodStreams(ArrayList<VodStream> vodStreams) {
        this.vodStreams = vodStreams;
    }
}
