/*
 * Wraps a list of short guide entries that Jackson fills from the "epg_listings" JSON key; the
 * default constructor starts the list empty. Both getAtIndex and size read the current list, so
 * they see whatever list the setter last installed.
 */
package com.player.framework.api.v1.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortEpgCollection {
    private ArrayList<ShortEpg> epg_listings;

    public ShortEpgCollection() {
        this.epg_listings = new ArrayList<>();
    }

    /**
     * Returns null only for an empty list; an index outside the range of a non-empty list makes
     * get throw.
     */
    public ShortEpg getAtIndex(Integer index) {
        if (epg_listings.size() == 0)
            return null;
        return epg_listings.get(index);
    }

    public List<ShortEpg> getToday() {
        return epg_listings;
    }

    public ShortEpgCollection(Context context) {
    }

    public void setEpg_listings(ArrayList<ShortEpg> epg_listings) {
        this.epg_listings = epg_listings;
    }

    public ArrayList<ShortEpg> getEpg_listings() {
        return epg_listings;
    }

    public Integer size() {
        return epg_listings.size();
    }
}
