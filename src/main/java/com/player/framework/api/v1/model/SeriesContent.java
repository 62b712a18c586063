/*
 * Holds the series keyed by id and their categories. The HashMap gives no iteration order, so any
 * ordering comes from the category id lists.
 */
package com.player.framework.api.v1.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesContent {

    private HashMap<Integer, Series> seriesMap;
    private List<StreamCategory> seriesCategories;

    public SeriesContent() {
        this.seriesMap = new HashMap<>();
        this.seriesCategories = new ArrayList<>();
    }

    /**
     * Exposes the backing map itself, so changes made through the returned Map change this content
     * set.
     */
    public Map<Integer, Series> getSeriesMap() {
        return seriesMap;
    }

    public List<StreamCategory> getSeriesCategories() {
        return seriesCategories;
    }

    public void setSeriesCategories(List<StreamCategory> seriesCategories) {
        this.seriesCategories = seriesCategories;
    }
}
