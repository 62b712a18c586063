/*
 * Builds a category tree in which each node has an id, a name, optional child categories and a
 * list of stream ids. Content is resolved by passing a map keyed by stream id to an extract
 * method.
 */
package com.player.framework.api.v1.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class StreamCategory {
    private int id;
    private String name;
    /**
     * No equals is declared, so this set compares categories by identity, and two objects with the
     * same id both stay in it.
     */
    private LinkedHashSet<StreamCategory> subCategories;
    private List<Integer> streamIds;

    public StreamCategory() {
    }

    public StreamCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A missing set yields a fresh empty set each call, so adding to it does not attach children;
     * use the setter instead.
     */
    public LinkedHashSet<StreamCategory> getSubCategories() {
        return subCategories == null ? new LinkedHashSet<>() : subCategories;
    }

    public StreamCategory setSubCategories(LinkedHashSet<StreamCategory> subCategories) {
        this.subCategories = subCategories;
        return this;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getStreamIds() {
        return streamIds;
    }

    public StreamCategory setStreamIds(List<Integer> streamIds) {
        this.streamIds = streamIds;
        return this;
    }

    /**
     * Follows the order of streamIds, silently skips ids absent from the map and keeps duplicates.
     * Example: ids [3, 7, 3] against a map holding 3 and 5 give [entry 3, entry 3]. Null or empty
     * ids give an empty list.
     */
    public ArrayList<LiveStream> extractLiveStreams(Map<Integer, LiveStream> liveStreamMap) {
        ArrayList<LiveStream> liveStreams = new ArrayList<>();

        if (streamIds != null && streamIds.size() > 0)
            for (Integer streamId : streamIds)
                if (liveStreamMap.containsKey(streamId))
                    liveStreams.add(liveStreamMap.get(streamId));

        return liveStreams;
    }

    /**
     * Same lookup as for live streams, but against the series map.
     */
    public ArrayList<Series> extractSerieses(Map<Integer, Series> seriesMap) {
        ArrayList<Series> serieses = new ArrayList<>();

        if (streamIds != null && streamIds.size() > 0)
            for (Integer streamId : streamIds)
                if (seriesMap.containsKey(streamId))
                    serieses.add(seriesMap.get(streamId));

        return serieses;
    }
}
