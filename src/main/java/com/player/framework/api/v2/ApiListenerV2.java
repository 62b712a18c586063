/*
 * Callback contract for the request methods in ApiFactoryV2. Every method has an empty default
 * body, so a caller overrides only the results it cares about plus onError and onComplete. The
 * factory calls one result method or onError per request, followed in most cases by onComplete.
 */
package com.player.framework.api.v2;

import com.player.framework.CalroriaException;
import com.player.framework.api.v2.model.ApkUpdateResult;
import com.player.framework.api.v2.model.BaseEpg;
import com.player.framework.api.v2.model.Episode;
import com.player.framework.api.v2.model.FullEpg;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.Season;
import com.player.framework.api.v2.model.VodData;
import com.player.framework.api.v2.model.WatchData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public interface ApiListenerV2 {
    default void onLogin(LogInResult result){}

    default void onCheckForUpdate(ApkUpdateResult result){}

    default void onActivate(String result){}

    default void onGetMedia(Media media){}

    /**
     * Called after the result or error callback for most requests, on both the success and the
     * failure path.
     */
    default void onComplete(){}

    default void onGetEpgData(List<FullEpg> epgs){}

    default void onGetParentPassword(String password){}

    default void onUpdateParentPassword(String password){}

    /**
     * Receives HTTP errors with their status code, transport failures wrapped from the throwable,
     * and code -1 when no configuration is present.
     */
    default void onError(CalroriaException error){}

    default void onGetEpgDataRange(HashMap<String, Date> epgs){}

    default void onGetEpgDataFrom(List<FullEpg> epgs){}

    default void onGetMinimalEpgData(List<BaseEpg> epgs){}

    default void onGetVodData(VodData data){}

    default void onGetSeriesSeasons(List<Season> seasons) {}

    default void onGetSeasonEpisodes(List<Episode> episodes) {}

    default void onGetWatchingStatus(List<WatchData> status){}
}
