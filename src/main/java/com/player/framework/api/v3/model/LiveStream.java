/*
 * A live channel with an icon, catch-up server, guide channel id and cached guide entries.
 * setEpgList records when the entry playing at that moment ends. mustRequestEpg then reports once
 * that time has passed, so the guide can be fetched again.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveStream extends BaseStream implements Serializable {
    private String icon;
    private CatchupServer catchupServer;
    private String epgChannelId;
    private String catchupStreamName;
    private List<BaseEpg> epgList;
    private long nowEpgEndTime;

    public boolean hasIcon() {
        return this.icon != null && !this.icon.trim().isEmpty();
    }

    public String getIcon() {
        // Returns a relative path built from the stored icon name, so hasIcon checks the raw
        // field, not this result.
        return "live-streams/icons/" + encode(icon);
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEpgChannelId() {
        return epgChannelId;
    }

    public void setEpgChannelId(String epgChannelId) {
        this.epgChannelId = epgChannelId;
    }

    public CatchupServer getCatchupServer() {
        // A missing server gives a new default object that is not stored, so hasCatchup checks the
        // raw field instead.
        return catchupServer == null ? new CatchupServer() : catchupServer;
    }

    public void setCatchupServer(CatchupServer catchupServer) {
        this.catchupServer = catchupServer;
    }

    public boolean hasEpg() {
        return epgChannelId != null && !(epgChannelId.trim().equals(""));
    }

    public List<BaseEpg> getEpgList() {
        return epgList == null ? new ArrayList<>() : epgList;
    }

    public void setEpgList(List<BaseEpg> epgList) {
        this.epgList = epgList;
        BaseEpg nowEpg = getNowEpg();
        // This is -1 if nothing was playing when the list was set, and mustRequestEpg then stays
        // false until a new list arrives.
        nowEpgEndTime = nowEpg == null ? -1 : nowEpg.getEnd().getTime();
    }

    public BaseEpg getNowEpg() {
        if (epgList == null) return null;
        for (BaseEpg epg : epgList) {
            if (epg.isNowPlaying()) {
                return epg;
            }
        }
        return null;
    }

    public boolean mustRequestEpg() {
        if (nowEpgEndTime < 0) return false;
        // Example: nowEpgEndTime 1,000 and current time 1,001 give true, but only if epgChannelId
        // is not blank.
        return hasEpg() && System.currentTimeMillis() > nowEpgEndTime;
    }

    public String getCatchupStreamName() {
        return catchupStreamName;
    }

    public boolean hasCatchup() {
        return catchupServer != null && catchupServer.getUrl() != null && !catchupServer.getUrl().trim().equals("");
    }
}
