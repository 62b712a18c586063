/*
 * Holds the live channels keyed by channel id, together with the categories that group them.
 * Categories keep only stream ids, which are turned back into entries through this map.
 */
package com.player.framework.api.v1.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveStreamsContent {

    private LinkedHashMap<Integer, LiveStream> liveStreamsMap;
    private List<StreamCategory> liveStreamsCategories;

    public LiveStreamsContent() {
        this.liveStreamsMap = new LinkedHashMap<>();
        this.liveStreamsCategories = new ArrayList<>();
    }

    /**
     * Returns the map itself, so callers fill it in place; iteration follows insertion order.
     */
    public LinkedHashMap<Integer, LiveStream> getLiveStreamsMap() {
        return liveStreamsMap;
    }

    public List<StreamCategory> getLiveStreamsCategories() {
        return liveStreamsCategories;
    }

    public void setLiveStreamsCategories(List<StreamCategory> liveStreamsCategories) {
        this.liveStreamsCategories = liveStreamsCategories;
    }
}
