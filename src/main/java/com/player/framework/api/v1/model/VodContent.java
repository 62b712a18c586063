/*
 * Holds VOD items, stored as LiveStream entries keyed by id, along with their categories. The map
 * is a HashMap, so the order comes from each category's stream ids.
 */
package com.player.framework.api.v1.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodContent {

    private HashMap<Integer, LiveStream> vodMap;
    private List<StreamCategory> vodCategories;

    public VodContent() {
        this.vodMap = new HashMap<>();
        this.vodCategories = new ArrayList<>();
    }

    public Map<Integer, LiveStream> getVodMap() {
        return vodMap;
    }

    public List<StreamCategory> getVodCategories() {
        return vodCategories;
    }

    public void setVodCategories(List<StreamCategory> vodCategories) {
        this.vodCategories = vodCategories;
    }
}
