/*
 * Series bouquet that adds a list of series and a list of sub-bouquets to the base name and id,
 * both starting empty. Media's constructor drops the bouquet if its series list is empty;
 * otherwise it prepends an All sub-bouquet.
 */
package com.player.framework.api.v2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SeriesBouquet extends BaseBouquet implements Serializable {
    private ArrayList<Series> series = new ArrayList<>();
    private ArrayList<SubBouquet> subBouquets = new ArrayList<>();

    public SeriesBouquet() {
    }

    public ArrayList<SubBouquet> getSubBouquets() {
        return subBouquets;
    }

    public void setSubBouquets(ArrayList<SubBouquet> subBouquets) {
        this.subBouquets = subBouquets;
    }

    public ArrayList<Series> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<Series> series) {
        this.series = series;
    }
}
