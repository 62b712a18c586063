/*
 * Live channel built on BaseStream that adds an icon path, guide data and catch-up settings.
 * setEpgList stores the guide entries and caches the end time of the programme airing at that
 * moment. mustRequestEpg later compares that cached time with the clock to tell when the guide is
 * out of date.
 */
package com.player.framework.api.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveStream extends BaseStream implements Serializable {
    private String icon;
    private String epgChannelId;
    private CatchupServer catchupServer;
    private List<BaseEpg> epgList;
    private long nowEpgEndTime;
    private String catchupStreamName;

    public LiveStream() {
    }
    public boolean hasIcon() {
        return icon != null && !icon.trim().isEmpty();
    }

    public String getIcon() {
        // Builds the relative path from encode(icon) even when hasIcon is false.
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
        // A missing server yields a new empty instance that is not stored, so changes made to it
        // are lost.
        return catchupServer == null ? new CatchupServer() : catchupServer;
    }

    public void setCatchupServer(CatchupServer catchupServer) {
        this.catchupServer = catchupServer;
    }

    public boolean hasEpg() {
        return (epgChannelId != null && !epgChannelId.trim().equals(""));
    }

    public List<BaseEpg> getEpgList() {
        return epgList == null ? new ArrayList<>() : epgList;
    }

    public void setEpgList(List<BaseEpg> epgList) {
        this.epgList = epgList;
        BaseEpg epg = getNowEpg();
        // The cached end is -1 when no entry is airing at the moment the list is set.
        this.nowEpgEndTime = epg == null ? -1 : epg.getEnd().getTime();
    }

    public BaseEpg getNowEpg(){
        if(epgList == null) return null;
        for(BaseEpg e : epgList){
            if(e.isNowPlaying()) return e;
        }
        return null;
    }

    public boolean mustRequestEpg() {
        // A negative cache, from a list with no airing programme, means no request. Before any
        // setEpgList call the field is 0, so a channel with a guide id reports true.
        if(this.nowEpgEndTime < 0) return false;
        return (hasEpg() && System.currentTimeMillis() > this.nowEpgEndTime);
    }

    public String getCatchupStreamName() {
        return catchupStreamName;
    }

    public boolean hasCatchup() {
        if (catchupServer == null) return false;
        return (catchupServer.getUrl() != null && !catchupServer.getUrl().trim().equals(""));
    }
}
