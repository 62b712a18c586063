/*
 * Jackson-mapped holder of a channel's EPG entries in epg_listings, with a helper that keeps the
 * programme airing now by the device clock and every entry listed after it.
 */
package com.player.framework.api.v1.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FullEpgCollection implements Serializable {
    /**
     * The no-argument constructor, which Jackson uses, starts this list empty, so it is a list
     * even when the JSON has no epg_listings.
     */
    private ArrayList<FullEpg> epg_listings;
    private ArrayList<FullEpg> fromNowEpgListings;

    public FullEpgCollection() {
        epg_listings = new ArrayList<>();
    }

    /**
     * Leaves epg_listings null, so getFromNowEpgListings throws NullPointerException until
     * setEpg_listings supplies a list.
     */
    public FullEpgCollection(Context context) {
    }

    public ArrayList<FullEpg> getEpg_listings() {
        return epg_listings;
    }

    // Returns the currently airing entry and every entry after it
    public ArrayList<FullEpg> getFromNowEpgListings() {
        // A new list is built on each call and stored in fromNowEpgListings, replacing the
        // previous one.
        fromNowEpgListings = new ArrayList<>();
        long nowStamp = new Date().getTime();
        boolean add = false;
        for (FullEpg entry : epg_listings) {
            long startTimeStamp = entry.getStart_timestamp() * 1000L;
            Date startDate = new Date(startTimeStamp);

            long stopTimeStamp = entry.getStop_timestamp() * 1000L;
            Date stopDate = new Date(stopTimeStamp);
            // getTitle runs for every entry, so a null or invalid Base64 title throws even for
            // entries that would be skipped.
            String epgTitle = entry.getTitle();

            // Comparisons are strict, so an entry starting exactly now does not match, and a gap
            // at now yields an empty list. Once an entry matches, add stays true and every later
            // entry is kept whatever its times. The result is in time order only when the input
            // is. Example: entries 10-11, 11-12 and 12-13 at 11:30 return the last two.
            if ((startTimeStamp < nowStamp && stopTimeStamp > nowStamp) || add) {
                add = true;
                fromNowEpgListings.add(entry);
            }
        }

        return fromNowEpgListings;
    }

    public void setEpg_listings(ArrayList<FullEpg> epg_listings) {
        this.epg_listings = epg_listings;
    }
}
