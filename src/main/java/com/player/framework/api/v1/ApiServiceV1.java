/*
 * Declares the Retrofit endpoints of the v1 player backend, plus a nested factory that binds them
 * to a base URL. Each method maps to a GET request whose @Query arguments become URL query pairs.
 * Each returns an RxJava Observable that performs the request when subscribed and emits the body
 * parsed by Jackson. Three methods share the path player_api.php and differ only by the action
 * value and by the type the response is parsed into. The caller must therefore pass an action
 * whose JSON matches that type.
 */
package com.player.framework.api.v1;

import com.player.framework.api.v1.model.ApkUpdateResult;
import com.player.framework.api.v1.model.Category;
import com.player.framework.api.v1.model.Channel;
import com.player.framework.api.v1.model.FullEpgCollection;
import com.player.framework.api.v1.model.LogInResult;
import com.player.framework.api.v1.model.MediaContent;
import com.player.framework.api.v1.model.ShortEpgCollection;
import com.player.framework.api.v1.model.StringResult;
import com.player.framework.api.v1.model.vodinfo.VodInfo;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServiceV1 {
    /**
     * Retrofit leaves a query pair out of the URL when its argument is null. The ethernetMac
     * argument travels under the name serial1.
     */
    @GET("android_login")
    Observable<LogInResult> logIn(@Query("mac") String mac,
                                  @Query("apiClient") String apiClient,
                                  @Query("serial1") String ethernetMac,
                                  @Query("serial2") String serial2,
                                  @Query("serial3") String serial3,
                                  @Query("stalkerMac") String stalkerMac);

    /**
     * Parameter order differs from logIn: version and name come first, and mac and stalkerMac come
     * before the serials. Positional call sites must follow this signature.
     */
    @GET("apkupdate_client_mac")
    Observable<ApkUpdateResult> checkForUpdate(@Query("clientVer") String clientVer,
                                               @Query("clientName") String clientName,
                                               @Query("mac") String mac,
                                               @Query("stalkerMac") String stalkerMac,
                                               @Query("serial1") String serial1,
                                               @Query("serial2") String serial2,
                                               @Query("serial3") String serial3);

    @GET("getWhatsNew")
    Observable<StringResult> getWhatsNew(@Query("clientVer") String clientVer,
                                         @Query("clientName") String clientName);

    @GET("getMediaContent")
    Observable<MediaContent> getMedia(@Query("mac") String mac,
                                      @Query("language") String language);

    /**
     * Takes no parameters. Each array element is parsed into a Category, which ignores unknown
     * JSON properties.
     */
    @GET("getchanneltypes")
    Observable<List<Category>> getCategories();

    /**
     * The argument is sent under the query name mac.
     */
    @GET("getchannels")
    Observable<List<Channel>> getChannels(@Query("mac") String data);

    /**
     * channelId is a primitive int, so it is always present in the URL, while a null String
     * argument drops out.
     */
    @GET("submitLog")
    Observable<String> submitLog(@Query("username") String username,
                                 @Query("channelId") int channelId,
                                 @Query("channelName") String channelName,
                                 @Query("status") String status);

    @GET("activate_device")
    Observable<StringResult> activate(@Query("code") String code, @Query("mac") String mac, @Query("apiClient") String apiClient, @Query("dt") String dt);

    /**
     * accountNumber and pin are primitive ints, so they cannot be omitted; a zero is sent as "0".
     */
    @GET("activateSecondaryCode")
    Observable<StringResult> activateSecondary(@Query("accountNumber") int accountNumber, @Query("apiClient") String apiClient, @Query("code") String code, @Query("dt") String dt, @Query("mac") String mac, @Query("pin") int pin);

    /**
     * stream_id is a boxed Integer, so passing null leaves it out of the query.
     */
    @GET("player_api.php")
    Observable<ShortEpgCollection> getEpg(@Query("username") String username,
                                          @Query("password") String password,
                                          @Query("action") String action,
                                          @Query("stream_id") Integer stream_id);

    /**
     * Builds the same request as getEpg. Only the response type differs: FullEpgCollection, whose
     * epg_listings Jackson fills from the body.
     */
    @GET("player_api.php")
    Observable<FullEpgCollection> getFullEpg(@Query("username") String username,
                                             @Query("password") String password,
                                             @Query("action") String action,
                                             @Query("stream_id") Integer stream_id);

    /**
     * Identifies the item by vod_id instead of stream_id, with the same null handling for the
     * boxed Integer.
     */
    @GET("player_api.php")
    Observable<VodInfo> getVodInfo(@Query("username") String username,
                                   @Query("password") String password,
                                   @Query("action") String action,
                                   @Query("vod_id") Integer vod_id);


    /**
     * Each create call builds a new OkHttp client and a new Retrofit instance, so a caller keeps
     * the returned service to reuse that setup.
     */
    class Factory {
        public static ApiServiceV1 create(String base) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // Connect, read and write timeouts are 200 seconds each. No overall call timeout is
            // set, so one slow response can take longer than 200 seconds in total.
            httpClient.connectTimeout(200, TimeUnit.SECONDS);
            httpClient.readTimeout(200, TimeUnit.SECONDS);
            httpClient.writeTimeout(200, TimeUnit.SECONDS);
            // Forwards each request unchanged and returns the server's response as it is.
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response original = chain.proceed(chain.request());
                    original.code();
                    return original;
                }
            }).build();

            // base must be an absolute URL whose path ends in '/', otherwise baseUrl throws
            // IllegalArgumentException.
            return new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient.build())
                    .build().create(ApiServiceV1.class);
        }
    }
}
