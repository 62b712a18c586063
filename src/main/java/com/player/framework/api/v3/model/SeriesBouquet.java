/*
 * Groups series under a bouquet, adding their list to the shared bouquet fields.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeriesBouquet extends BaseBouquet implements Serializable {
    /**
     * Starts as an empty list, so getSeries is never null unless setSeries receives null, for
     * example from a JSON null.
     */
    private ArrayList<Series> series = new ArrayList<>();

    public ArrayList<Series> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<Series> series) {
        this.series = series;
    }
}
