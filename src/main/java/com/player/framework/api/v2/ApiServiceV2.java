/*
 * Declares the backend endpoints as a Retrofit interface, which the factory turns into a working
 * client with Retrofit.create. Each method returns a Call that the factory queues, and every path
 * is relative to the base URL set on the Retrofit builder. Query parameters are appended to the
 * URL, Path values replace the brace placeholder, and the return type tells Jackson which model to
 * decode the JSON response into.
 */
package com.player.framework.api.v2;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServiceV2 {
    /**
     * Every device identifier goes in the query string; a null argument omits that parameter
     * rather than sending an empty one.
     */
    @GET("android/login")
    Call<LogInResult> login(@Query("apiClient") String apiClient,
                            @Query("mac1") String macAddress1,
                            @Query("mac2") String macAddress2,
                            @Query("mac3") String macAddress3,
                            @Query("serial") String serial,
                            @Query("stalkerMac") String stalkerMac
    );

    /**
     * The clientName value here is already the concatenated name built by the factory.
     */
    @GET("apk-update-results/update")
    Call<ApkUpdateResult> checkForUpdate(@Query("clientName") String clientName,
                                      @Query("clientVer") String clientVer,
                                      @Query("serial") String serial);

    /**
     * The activation code is sent as the code parameter together with the same identifiers as
     * login.
     */
    @GET("android/activate")
    Call<String> activate(@Query("apiClient") String apiClient,
                                @Query("code") String code,
                                @Query("mac1") String macAddress1,
                                @Query("mac2") String macAddress2,
                                @Query("mac3") String macAddress3,
                                @Query("serial") String serial,
                                @Query("stalkerMac") String stalkerMac);

    @GET("submitLog")
    Call<String> submitLog(@Query("username") String userName,
                           @Query("channelId") String channelId,
                           @Query("channelName") String channelName,
                           @Query("status") String status);


    @GET("android/get-media")
    Call<Media> getMedia(@Query("apiClient") String apiClient,
                         @Query("language") String language,
                         @Query("serial") String serial);

    @GET("android/get-parent-password")
    Call<String> getParentPassword(@Query("apiClient") String apiClient,
                         @Query("serial") String serial);

    /**
     * Uses GET even though it changes server state, so the new password is part of the URL.
     */
    @GET("android/update-parent-password")
    Call<String> updateParentPassword(@Query("apiClient") String apiClient,
                         @Query("serial") String serial, @Query("password") String newPassword);

    /**
     * Jackson decodes the JSON object into a map whose values it reads as dates.
     */
    @GET("epg-data/get-time-range/{epgChannelId}")
    Call<HashMap<String, Date>> getEpgDateRange(@Path("epgChannelId") String epgChannelId);

    @GET("epg-data/get-epg/{epgChannelId}")
    Call<List<FullEpg>> getEpgData(@Path("epgChannelId") String epgChannelId);


    /**
     * The from value is a plain string, so its format is whatever the caller passes.
     */
    @GET("epg-data/get-from-date/{epgChannelId}")
    Call<List<FullEpg>> getEpgDateFrom(@Path("epgChannelId") String epgChannelId, @Query("from") String date);

    /**
     * Primitive ints are always sent, so both indexes appear on every request, zero included.
     */
    @GET("epg-data/get-minimal-epg/{epgChannelId}")
    Call<List<BaseEpg>> getMinimalEpgData(@Path("epgChannelId") String epgChannelId,
                                      @Query("start_index") int startIndex,
                                      @Query("end_index") int endIndex);

    /**
     * The placeholder name contains a hyphen, and the Path annotation must match it exactly for
     * Retrofit to fill it in.
     */
    @GET("vod-info/{vod-id}")
    Call<VodData> getVodData(@Path("vod-id") String vodId);

    @GET("android/get-seasons")
    Call<List<Season>> getSeasons(@Query("apiClient") String apiClient,
                                  @Query("language") String language,
                                  @Query("serial") String serial,
                                  @Query("seriesId") String seriesId);

    @GET("android/get-episodes")
    Call<List<Episode>> getEpisodes(@Query("apiClient") String apiClient,
                                  @Query("language") String language,
                                  @Query("serial") String serial,
                                  @Query("seasonId") String seasonId);

    /**
     * The WatchData object is serialized to a JSON request body by the Jackson converter; the Void
     * result means the response body is ignored.
     */
    @POST("continue-watching-vods")
    Call<Void> createContinueWatchingVod(@Body WatchData watchData);

    /**
     * Combines query parameters for identity with a JSON array body holding the requested VOD ids,
     * returning one WatchData entry per stored status.
     */
    @POST("continue-watching-vods/get-by-vod-ids")
    Call<List<WatchData>> getContinueWatchingVods(@Query("apiSymbol") String apiSymbol,
                                                  @Query("serial") String serial,
                                                    @Body String[] vodIds);
}
