/*
 * Lists the callbacks through which ApiFactoryV3 reports results. Each has an empty default body,
 * so an implementer overrides only the ones for the calls it makes. In most flows a result or
 * error callback is followed by onComplete.
 */
package com.player.framework.api.v3;

import com.player.framework.CalroriaException;
import com.player.framework.api.v3.model.ApkUpdateResult;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.Episode;
import com.player.framework.api.v3.model.FullEpg;
import com.player.framework.api.v3.model.LogInResult;
import com.player.framework.api.v3.model.Media;
import com.player.framework.api.v3.model.MediaUpdate;
import com.player.framework.api.v3.model.Season;
import com.player.framework.api.v3.model.VodData;
import com.player.framework.api.v3.model.WatchData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface ApiListenerV3 {

    default void onActivate(String result) {
    }

    default void onCheckForUpdate(ApkUpdateResult result) {
    }

    default void onLastUpdate(MediaUpdate lastUpdate) {
    }

    default void onLogin(LogInResult model) {
    }

    /**
     * ApiFactoryV3 calls this from a separate thread it starts, not from the Retrofit callback.
     */
    default void onGetMedia(Media media) {
    }

    default void onGetParentPassword(String code) {
    }

    default void onUpdateParentPassword(String s) {
    }

    default void onGetEpgDataRange(HashMap<String, Date> range) {
    }

    default void onGetEpgDataFrom(List<FullEpg> epgData) {
    }

    default void onGetEpgData(List<FullEpg> epgData) {
    }

    default void onGetVodData(VodData list) {
    }

    default void onGetSeriesSeasons(List<Season> seasons) {
    }

    default void onGetMinimalEpgData(List<BaseEpg> list) {
    }

    default void onGetSeasonEpisodes(List<Episode> episodes) {
    }

    default void onGetWatchingStatus(List<WatchData> data) {
    }

    /**
     * Receives configuration errors with code -1, HTTP errors and local failures, each built by
     * ApiFactoryV3.
     */
    default void onError(CalroriaException message) {
    }

    /**
     * Is not called after a configuration error, and not after a failed save of watching status.
     */
    default void onComplete() {
    }
}
