/*
 * Groups the live, VOD and series content sets in one object. Each is null until its setter is
 * called.
 */
package com.player.framework.api.v1.model;

public class MediaContent {

    private LiveStreamsContent liveStreamsContent;
    private VodContent vodContent;
    private SeriesContent seriesContent;

    public LiveStreamsContent getLiveStreamsContent() {
        return liveStreamsContent;
    }

    public void setLiveStreamsContent(LiveStreamsContent liveStreamsContent) {
        this.liveStreamsContent = liveStreamsContent;
    }

    public VodContent getVodContent() {
        return vodContent;
    }

    public void setVodContent(VodContent vodContent) {
        this.vodContent = vodContent;
    }

    public SeriesContent getSeriesContent() {
        return seriesContent;
    }

    public void setSeriesContent(SeriesContent seriesContent) {
        this.seriesContent = seriesContent;
    }
}
