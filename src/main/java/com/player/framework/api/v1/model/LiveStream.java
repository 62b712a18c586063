/*
 * Describes one playable entry, whether a live channel, a VOD item or a series episode, built by
 * Jackson from JSON through the annotated constructor or directly from a URL and a type. Guide and
 * VOD detail are attached later through setters, along with flags recording that they were
 * requested. Several getters turn null or padded values into usable defaults, so callers see "" or
 * 0 rather than null for the logo, server type and display number.
 */
package com.player.framework.api.v1.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.player.framework.api.v1.model.vodinfo.Info;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveStream implements Serializable {
    public static final String STREAM_TYPE_LIVE = "live";
    public static final String STREAM_TYPE_SERIES = "series";
    public static final String STREAM_TYPE_VOD = "vod";
    public static final String STREAM_TYPE_NONE = "none";

    private String channel_name;
    private Integer channel_id;
    private String channel_logo;
    private String playURL;
    private Boolean parent_locked;
    private String type;
    private Integer channel_displayNumber;
    private String catchupUrl;
    private String serverType;

    private boolean epgRequested = false;
    private FullEpgCollection epgCollection;
    private Info info;
    private boolean vodInfoRequested;

    public LiveStream() {
    }

    /**
     * Jackson uses this constructor, so each JSON key maps to the parameter named in its
     * annotation; the key "displayNumber", not "channel_displayNumber", fills the display number.
     * Keys not listed here are dropped because unknown properties are ignored.
     */
    @JsonCreator
    public LiveStream(@JsonProperty("channel_id") Integer channel_id,
                      @JsonProperty("displayNumber") Integer channel_displayNumber,
                      @JsonProperty("channel_name") String channel_name,
                      @JsonProperty("channel_logo") String channel_logo,
                      @JsonProperty("playURL") String playURL,

                      @JsonProperty("catchupUrl") String catchupUrl,
                      @JsonProperty("serverType") String serverType,

                      @JsonProperty("parent_locked") Boolean parent_locked,
                      @JsonProperty("type") String type) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.channel_logo = channel_logo;
        this.playURL = playURL;
        this.parent_locked = parent_locked;
        this.type = type;
        this.channel_displayNumber = channel_displayNumber;
        this.catchupUrl = catchupUrl;
        this.serverType = serverType;
    }

    /**
     * Builds a bare entry holding only a play URL and a type; every other field stays null or
     * false.
     */
    public LiveStream(String playURL, String type) {
        this.playURL = playURL;
        this.type = type;
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    /**
     * Null becomes "" and surrounding whitespace is removed, so callers can test for an empty logo
     * without a null check.
     */
    public String getChannel_logo() {
        return channel_logo == null ? "" : channel_logo.trim();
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

    /**
     * Removes every "null" substring and then trims, so a raw value of " null " comes back as "",
     * and a null field also gives "".
     */
    public String getServerType() {
        return serverType != null ? serverType.replace("null", "").trim() : "";
    }

    public String getCatchupUrl() {
        return catchupUrl;
    }

    public void setCatchupUrl(String catchupUrl) {
        this.catchupUrl = catchupUrl;
    }

    public Boolean getParent_locked() {
        return parent_locked;
    }

    public void setParent_locked(Boolean parent_locked) {
        this.parent_locked = parent_locked;
    }

    /**
     * An unset number is reported as 0, so sorting or display code never unboxes a null here.
     */
    public Integer getChannel_displayNumber() {
        return channel_displayNumber == null ? 0 : channel_displayNumber;
    }

    public void setChannel_displayNumber(Integer channel_displayNumber) {
        this.channel_displayNumber = channel_displayNumber;
    }

    public static void initDisplayNumber() {
    }

    public boolean isEpgRequested() {
        return epgRequested;
    }

    /**
     * True only when a guide was requested and the attached collection holds at least one listing.
     * A collection that is attached but empty, or attached without the flag set, counts as no
     * guide.
     */
    public boolean hasEpg() {
        return epgRequested && epgCollection != null && epgCollection.getEpg_listings() != null && epgCollection.getEpg_listings().size() > 0;
    }

    public void setEpgRequested(boolean epgRequested) {
        this.epgRequested = epgRequested;
    }

    public FullEpgCollection getEpgCollection() {
        return epgCollection;
    }

    public void setEpgCollection(FullEpgCollection epgCollection) {
        this.epgCollection = epgCollection;
    }

    /**
     * Two entries are equal only when channel id, name, play URL and logo all match. Each of the
     * four must be non-null on the argument, so a null in any of them makes the result false.
     * Type, guide and VOD info are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof LiveStream)) return false;
        LiveStream item = (LiveStream) o;
        if (item.channel_id == null) return false;
        if (!item.channel_id.equals(channel_id)) return false;
        if (item.channel_name == null) return false;
        if (!item.channel_name.equals(channel_name)) return false;
        if (item.playURL == null) return false;
        if (!item.playURL.equals(playURL)) return false;
        if (item.channel_logo == null) return false;
        if (!item.channel_logo.equals(channel_logo)) return false;
        return true;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public boolean isVodInfoRequested() {
        return vodInfoRequested;
    }

    public void setVodInfoRequested(boolean vodInfoRequested) {
        this.vodInfoRequested = vodInfoRequested;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A catchup URL made only of whitespace counts as absent.
     */
    public boolean hasCatchup() {
        return catchupUrl != null && !catchupUrl.trim().equals("");
    }
}
