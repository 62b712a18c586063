package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A part of a bouquet that lists some of the bouquet's streams by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubBouquet extends BaseBouquet implements Serializable {
    private ArrayList<MainDto> streams = new ArrayList<>();

    public ArrayList<MainDto> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<MainDto> streams) {
        this.streams = streams;
    }
}
