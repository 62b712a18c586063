/*
 * Declares the Retrofit endpoints the client calls, each returning a Call that the caller executes
 * or enqueues. The "android/" endpoints are POSTs that carry a BaseRequest body. Most BaseRequest
 * getters encrypt their field with the request timestamp, so a serializer that reads getters, such
 * as Jackson, sends the encrypted values. The epg-data, vod-info, last-update and update-check
 * endpoints are plain GETs identified only by path and query values. Each {name} placeholder must
 * match its @Path name exactly, or Retrofit rejects the method when it is first used.
 */
package com.player.framework.api.v3;

import com.player.framework.api.v3.model.ApkUpdateResult;
import com.player.framework.api.v3.model.BaseEpg;
import com.player.framework.api.v3.model.BaseRequest;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServiceV3 {

    @POST("android/activate")
    Call<String> activate(@Body BaseRequest request);

    @POST("android/login")
    Call<LogInResult> login(@Body BaseRequest request);

    @POST("android/get-parent-password")
    Call<String> getParentPassword(@Body BaseRequest request);

    @POST("android/update-parent-password")
    Call<String> updateParentPassword(@Body BaseRequest request);

    /**
     * The version travels as a query parameter outside the body, so it is not encrypted even
     * though the body also has a version getter.
     */
    @POST("android/get-media")
    Call<Media> getMedia(@Body BaseRequest request, @Query(value = "version") String version);

    @POST("android/logs")
    Call<Void> logs(@Body BaseRequest request);

    @GET("android/last-update")
    Call<MediaUpdate> lastUpdate();

    /**
     * These three query values go out as given, with no encryption; Retrofit leaves out any query
     * parameter whose value is null.
     */
    @GET("apk-update-results/update")
    Call<ApkUpdateResult> checkForUpdate(@Query(value = "clientName") String clientName,
                                         @Query(value = "clientVer") String clientVer,
                                         @Query(value = "serial") String serial);

    @POST("android/continue-watching-vods/{streamId}")
    Call<List<WatchData>> getContinueWatchingVods(@Body BaseRequest request, @Path("streamId") String streamId);

    @POST("android/continue-watching-vods/{streamId}/{totalSeconds}/{watchedSeconds}")
    Call<Void> createContinueWatchingVod(@Body BaseRequest request, @Path("streamId") String streamId, @Path("totalSeconds") Long totalSeconds, @Path("watchedSeconds") Long watchedSeconds);

    @POST("android/get-seasons/{seriesId}")
    Call<List<Season>> getSeasons(@Body BaseRequest request, @Path("seriesId") String seriesId);

    @POST("android/get-episodes/{seasonId}")
    Call<List<Episode>> getEpisodes(@Body BaseRequest request, @Path("seasonId") String seasonId);

    @GET("epg-data/get-epg/{epgChannelId}")
    Call<List<FullEpg>> getEpgData(@Path("epgChannelId") String epgChannelId);

    /**
     * The two ints are primitives, so both indexes are always sent, with 0 as the lowest value a
     * caller can't omit.
     */
    @GET("epg-data/get-minimal-epg/{epgChannelId}")
    Call<List<BaseEpg>> getMinimalEpgData(@Path("epgChannelId") String epgChannelId, @Query("start_index") int start, @Query("end_index") int end);

    /**
     * The response is read into a HashMap of Date values, so the converter must be able to parse
     * the date format the server returns.
     */
    @GET("epg-data/get-time-range/{epgChannelId}")
    Call<HashMap<String, Date>> getEpgDateRange(@Path("epgChannelId") String epgChannelId);

    /**
     * The date is sent as an already formatted string; the caller chooses the format the server
     * expects.
     */
    @GET("epg-data/get-from-date/{epgChannelId}")
    Call<List<FullEpg>> getEpgDateFrom(@Path("epgChannelId") String epgChannelId, @Query("from") String fromFormattedDate);

    @GET("vod-info/{vod-id}")
    Call<VodData> getVodData(@Path("vod-id") String vodId);
}
