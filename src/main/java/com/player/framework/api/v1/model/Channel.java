/*
 * Jackson-mapped TV channel holding identity, display and stream fields, cover geometry values, a
 * decrypted flag and a parental-lock flag. It also holds an epgRequested flag and a
 * FullEpgCollection, both settable through their setters. Equality depends only on channel_id, so
 * two channels with different names but the same id are equal in contains or indexOf checks.
 * ChannelsSorter orders channels by sortOrder ascending and writes 100 into any channel that lacks
 * one.
 */
package com.player.framework.api.v1.model;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Comparator;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Channel implements Serializable {
    /**
     * The only field equals compares.
     */
    private int channel_id;
    private String channel_name;
    private String channel_description;
    private String channel_type;
    private int channel_type_id;
    private String channel_logo;
    private String playURL;
    /**
     * Boxed, so a missing JSON value stays null until ChannelsSorter replaces it with 100.
     */
    private Integer sortOrder;
    /**
     * Primitive, so it is 0 when the JSON gives no value.
     */
    private int displayNumber;
    /**
     * The four cover doubles and coverlr are boxed and stay null when absent.
     */
    private Double coverx;
    private Double covery;
    private Double coverh;
    private Double coverw;
    private Integer coverlr;
    /**
     * Starts as false rather than null, so getDecrypted returns false until something sets it,
     * unless a null is set explicitly.
     */
    private Boolean decrypted = false;
    private FullEpgCollection epgCollection;
    /**
     * No default, so it is null when absent from the JSON; callers must check for null before
     * unboxing it.
     */
    private Boolean parent_locked;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int id) {
        this.channel_id = id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    /**
     * Jackson fills fields through setters, so every channel name parsed from a response is logged
     * here; a missing one as "null", since the log takes no null message.
     */
    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
        Log.i("@@@@@@@@@@@@@@@@@", String.valueOf(channel_name));
    }

    public String getChannel_description() {
        return channel_description;
    }

    public void setChannel_description(String channel_description) {
        this.channel_description = channel_description;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public int getChannel_type_id() {
        return channel_type_id;
    }

    public void setChannel_type_id(int channel_type_id) {
        this.channel_type_id = channel_type_id;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Double getCoverx() {
        return coverx;
    }

    public void setCoverx(Double coverx) {
        this.coverx = coverx;
    }

    public Double getCovery() {
        return covery;
    }

    public void setCovery(Double covery) {
        this.covery = covery;
    }

    public Double getCoverh() {
        return coverh;
    }

    public void setCoverh(Double coverh) {
        this.coverh = coverh;
    }

    public Double getCoverw() {
        return coverw;
    }

    public void setCoverw(Double coverw) {
        this.coverw = coverw;
    }

    public Integer getCoverlr() {
        return coverlr;
    }

    public void setCoverlr(Integer coverlr) {
        this.coverlr = coverlr;
    }

    public Boolean getDecrypted() {
        return decrypted;
    }

    public void setDecrypted(Boolean decrypted) {
        this.decrypted = decrypted;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public FullEpgCollection getEpgCollection() {
        return epgCollection;
    }

    public void setEpgCollection(FullEpgCollection epgCollection) {
        this.epgCollection = epgCollection;
    }

    /**
     * A plain boolean, false until setEpgRequested(true).
     */
    private boolean epgRequested = false;

    public boolean isEpgRequested() {
        return epgRequested;
    }

    public void setEpgRequested(boolean epgRequested) {
        this.epgRequested = epgRequested;
    }

    public Boolean getParent_locked() {
        return parent_locked;
    }

    public void setParent_locked(Boolean parent_locked) {
        this.parent_locked = parent_locked;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof Channel)) return false;
        Channel channel = (Channel) o;
        // Example: channels with id 7 named "A" and "B" are equal.
        return this.channel_id == channel.channel_id;
    }

    public static class ChannelsSorter implements Comparator<Channel> {
        @Override
        public int compare(Channel o1, Channel o2) {
            // Missing orders are written back into the channel itself, so sorting changes the
            // elements. Example: orders 5, null and 120 sort as 5, 100, 120. A channel given 100
            // this way ties with one that already had 100.
            if (o1.getSortOrder() == null) {
                o1.setSortOrder(100);
            }
            if (o2.getSortOrder() == null) {
                o2.setSortOrder(100);
            }

            return o1.getSortOrder().compareTo(o2.getSortOrder());
        }
    }
}
