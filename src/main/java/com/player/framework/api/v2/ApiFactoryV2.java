/*
 * Wraps a Retrofit service for a media player backend in callback-style methods. Each public
 * request method first checks that a configuration builder is present. It then fills in
 * identifying values from that builder (client symbol, MAC addresses, serial, language), queues
 * the call without blocking, and reports the outcome through an ApiListenerV2. The constructor
 * builds one OkHttp client with 60-second timeouts and a logging interceptor, then a Retrofit
 * instance on the builder's server URL, and keeps the client and the generated service for every
 * later call. A 2xx response goes to the matching listener callback; non-2xx responses and
 * transport failures become CalroriaException values passed to onError; most paths end with
 * onComplete.
 */
package com.player.framework.api.v2;

import android.util.Log;

import com.player.framework.CalroriaException;
import com.player.framework.api.BaseApiFactory;
import com.player.framework.api.v2.model.ApkUpdateResult;
import com.player.framework.api.v2.model.BaseEpg;
import com.player.framework.api.v2.model.Episode;
import com.player.framework.api.v2.model.FullEpg;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.Season;
import com.player.framework.api.v2.model.VodData;
import com.player.framework.api.v2.model.WatchData;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiFactoryV2 extends BaseApiFactory {
    private ApiFactoryV2 mApiFactory;
    /**
     * The single HTTP client behind every request, kept so cancelAll can reach its dispatcher; it
     * is assigned inside create().
     */
    private OkHttpClient mHttpClient;
    /**
     * Generated once in the constructor and shared by all request methods, so every call uses the
     * same base URL and client settings.
     */
    private ApiServiceV2 mApiService;
    /**
     * Source of the server URL and of every per-device value sent with requests; create() reads
     * it, so it must be set before create() runs.
     */
    private ApiBuilderV2 mBuilder;

    /**
     * Builds the OkHttp client and the Retrofit proxy together, so the interceptor and timeouts
     * apply to every method of the returned service.
     */
    private ApiServiceV2 create() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
        httpClient.callTimeout(60, TimeUnit.SECONDS);
        httpClient.callTimeout(60, TimeUnit.SECONDS);
        // Application interceptor that runs once per call before the request goes out, logging the
        // URL and any body at error level.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // keep the parent password out of the log
                HttpUrl loggedUrl = request.url();
                // Only a query parameter literally named password is replaced in the logged copy,
                // so the update-parent-password request shows up with ****.
                if (loggedUrl.queryParameter("password") != null)
                    loggedUrl = loggedUrl.newBuilder().setQueryParameter("password", "****").build();
                // The masked URL is built only for logging; the request passed on below still
                // carries the real value.
                Log.e("REQUEST *****", loggedUrl.toString());

                // GET requests have no body, so this branch only logs for the POST endpoints, such
                // as the watch-data object or the JSON array of VOD ids.
                if (request.body() != null) {
                    try {
                        // The body is written into a separate in-memory buffer and read back as
                        // UTF-8, so logging reads a copy and the request object itself is left as
                        // it was.
                        Buffer buffer = new Buffer();
                        request.body().writeTo(buffer);
                        Log.e("REQUEST BODY", buffer.readUtf8());
                    } catch (IOException e) {
                    }
                }

                // Forwards the unmodified request; the response is returned without logging.
                return chain.proceed(request);
            }
        });
        // Stored on the field before Retrofit is built so that cancelAll works on the same client
        // the service uses.
        mHttpClient = httpClient.build();

        // Retrofit requires the base URL to end with a slash, and the relative paths in
        // ApiServiceV2 are resolved against it; Jackson turns JSON bodies into the model types and
        // back.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBuilder.getServerUrl())
                .client(mHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(ApiServiceV2.class);
    }

    /**
     * Order matters: the builder is stored first because create() reads its server URL, and the
     * service is created eagerly, so a bad URL fails here rather than on the first request.
     */
    public ApiFactoryV2(ApiBuilderV2 builder) {
        mBuilder = builder;
        mApiService = create();
    }

    public ApiBuilderV2 getBuilder() {
        return mBuilder;
    }

    /**
     * Cancels every queued and running call on this client; Retrofit then delivers onFailure, so
     * listeners still get onError followed by onComplete.
     */
    public final void cancelAll() {
        mHttpClient.dispatcher().cancelAll();
    }

    /**
     * Returns false at once when there is no builder; true only means the request was queued, and
     * the result arrives later on the listener, on the Android main thread under Retrofit's
     * default callback executor.
     */
    public boolean login(final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.login(mBuilder.getApiClient(), mBuilder.getMac1(), mBuilder.getMac2(), mBuilder.getMac3(), mBuilder.getSerial(), mBuilder.getStalkerMac())
                .enqueue(new retrofit2.Callback<LogInResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<LogInResult> call, retrofit2.Response<LogInResult> response) {
                        try {
                            // isSuccessful means a status from 200 to 299; the body handed to the
                            // listener can still be null, for example on a 204.
                            if (response.isSuccessful()) {
                                listener.onLogin(response.body());
                            } else {
                                // Non-2xx statuses are turned into an exception carrying the
                                // status code and the server's error text.
                                listener.onError(createException(response));
                            }
                            // Runs after both the success and the error branch, so a listener can
                            // use onComplete to hide progress. It is skipped if the callback
                            // before it throws, because the catch below ends the method.
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<LogInResult> call, Throwable t) {
                        try {
                            // Reached for network errors, timeouts, cancellation and JSON
                            // conversion failures; the original throwable is wrapped, not
                            // rethrown.
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    /**
     * Same flow as login, but the client symbol is appended to the given client name, e.g.
     * "player" and "abc" are sent as clientName=playerabc, next to the version and serial.
     */
    public boolean CheckForUpdate(String clientVer, String clientName, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.checkForUpdate(clientName + mBuilder.getApiClient(), clientVer, mBuilder.getSerial())
                .enqueue(new retrofit2.Callback<ApkUpdateResult>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApkUpdateResult> call, retrofit2.Response<ApkUpdateResult> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onCheckForUpdate(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApkUpdateResult> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean activate(String buyId, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // buyId is sent as the code query parameter alongside the same device identifiers that
        // login uses.
        mApiService.activate(mBuilder.getApiClient(), buyId, mBuilder.getMac1(), mBuilder.getMac2(), mBuilder.getMac3(), mBuilder.getSerial(), mBuilder.getStalkerMac())
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        try {
                            if (response.isSuccessful()) {
                                // The raw response text as converted by Jackson is passed on
                                // without further parsing.
                                listener.onActivate(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getMedia(final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Unlike login, this request sends the builder's language in place of the MAC addresses.
        mApiService.getMedia(mBuilder.getApiClient(), mBuilder.getLanguage(), mBuilder.getSerial())
                .enqueue(new retrofit2.Callback<Media>() {
                    @Override
                    public void onResponse(retrofit2.Call<Media> call, retrofit2.Response<Media> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetMedia(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Media> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getParentPassword(final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Sends only the client symbol and serial; the password comes back as the response body.
        mApiService.getParentPassword(mBuilder.getApiClient(), mBuilder.getSerial())
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetParentPassword(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean updateParentPassword(String newPassword, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // The new password travels as a URL query parameter, which is why the interceptor masks
        // that parameter in its log line.
        mApiService.updateParentPassword(mBuilder.getApiClient(), mBuilder.getSerial(), newPassword)
                .enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onUpdateParentPassword(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getEpgDateRange(String epgChannelId, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Sends only the channel id in the path, with no client symbol or serial.
        mApiService.getEpgDateRange(epgChannelId)
                .enqueue(new retrofit2.Callback<HashMap<String, Date>>() {
                    @Override
                    public void onResponse(retrofit2.Call<HashMap<String, Date>> call, retrofit2.Response<HashMap<String, Date>> response) {
                        try {
                            if (response.isSuccessful()) {
                                // The decoded map of names to dates is passed to
                                // onGetEpgDataRange.
                                listener.onGetEpgDataRange(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<HashMap<String, Date>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getEpgDateFrom(String epgChannelId, String date, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // The date string is forwarded as the from query parameter exactly as given; no formatting
        // or validation happens here.
        mApiService.getEpgDateFrom(epgChannelId, date)
                .enqueue(new retrofit2.Callback<List<FullEpg>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<FullEpg>> call, retrofit2.Response<List<FullEpg>> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetEpgDataFrom(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<FullEpg>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getMinimalEpgData(String epgChannelId, int startIndex, int endIndex, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // The indexes are sent unchanged as start_index and end_index, so the caller decides the
        // range and its bounds.
        mApiService.getMinimalEpgData(epgChannelId, startIndex, endIndex)
                .enqueue(new retrofit2.Callback<List<BaseEpg>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<BaseEpg>> call, retrofit2.Response<List<BaseEpg>> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetMinimalEpgData(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<BaseEpg>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getVodData(String vodId, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Identified only by the VOD id placed in the URL path.
        mApiService.getVodData(vodId)
                .enqueue(new retrofit2.Callback<VodData>() {
                    @Override
                    public void onResponse(retrofit2.Call<VodData> call, retrofit2.Response<VodData> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetVodData(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<VodData> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getSeriesSeasons(String seriesId, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Both series and episode lookups send client symbol, language and serial with the id as a
        // query parameter.
        mApiService.getSeasons(mBuilder.getApiClient(), mBuilder.getLanguage(), mBuilder.getSerial(), seriesId)
                .enqueue(new retrofit2.Callback<List<Season>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Season>> call, retrofit2.Response<List<Season>> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetSeriesSeasons(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<Season>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean getSeasonEpisodes(String seasonId, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // The season id is sent as the seasonId query parameter; the result goes to
        // onGetSeasonEpisodes.
        mApiService.getEpisodes(mBuilder.getApiClient(), mBuilder.getLanguage(), mBuilder.getSerial(), seasonId)
                .enqueue(new retrofit2.Callback<List<Episode>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Episode>> call, retrofit2.Response<List<Episode>> response) {
                        try {
                            if (response.isSuccessful()) {
                                listener.onGetSeasonEpisodes(response.body());
                            } else {
                                listener.onError(createException(response));
                            }
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<Episode>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    public boolean saveVodWatchingStatus(String vodId, Long totalSeconds, Long watchedSeconds, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // The watch position is sent as a JSON body built from the builder's client symbol and
        // serial plus the caller's values; the Long values are set as passed, null included.
        WatchData watchData = new WatchData();
        watchData.setApiSymbol(mBuilder.getApiClient());
        watchData.setSerial(mBuilder.getSerial());
        watchData.setStreamId(vodId);
        watchData.setTotalSeconds(totalSeconds);
        watchData.setWatchedSeconds(watchedSeconds);

        mApiService.createContinueWatchingVod(
                watchData)
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                        try {
                            // The response has no body, so success reports only onComplete; a
                            // non-2xx status reports onError and no onComplete.
                            if (response.isSuccessful() && listener != null)
                                listener.onComplete();
                            else
                                listener.onError(createException(response));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    /**
     * Convenience overload that wraps one id in a one-element array, so both overloads reach the
     * server the same way.
     */
    public boolean getVodWatchingStatus(String vodId, final ApiListenerV2 listener) {
        return getVodWatchingStatus(new String[]{vodId}, listener);
    }

    public boolean getVodWatchingStatus(String[] vodIds, final ApiListenerV2 listener) {
        if (!checkBuilder(listener))
            return false;

        // Identity goes in the query as apiSymbol and serial, while the ids go in the POST body as
        // a JSON array, e.g. {"7"} becomes ["7"].
        mApiService.getContinueWatchingVods(
                mBuilder.getApiClient(),
                mBuilder.getSerial(),
                vodIds)
                .enqueue(new retrofit2.Callback<List<WatchData>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<WatchData>> call, retrofit2.Response<List<WatchData>> response) {
                        try {
                            if (response.isSuccessful() && listener != null) {
                                listener.onGetWatchingStatus(response.body());
                            } else
                                listener.onError(createException(response));

                            // Reached after either branch, mirroring the other request methods.
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<WatchData>> call, Throwable t) {
                        try {
                            listener.onError(new CalroriaException(t));
                            listener.onComplete();
                        } catch (Exception e) {
                        }
                    }
                });

        return true;
    }

    /**
     * Builds the message from the HTTP reason phrase plus the error body text, e.g. 404 with body
     * {"e":1} gives "Not Found - {"e":1}" and code 404.
     */
    private CalroriaException createException(retrofit2.Response response) {
        String message = response.message();
        if (response.errorBody() != null)
            try {
                // Reading the error body consumes it, so it can be read only once per response.
                message += " - " + response.errorBody().string();
                Log.e("####", message);
            } catch (Exception e) {
            }
        return new CalroriaException(response.code(), message);
    }

    /**
     * Guard shared by every request method: with no builder it reports error code -1 to a non-null
     * listener and returns false without calling onComplete.
     */
    private boolean checkBuilder(ApiListenerV2 listener) {
        if (mBuilder == null) {
            if (listener != null)
                listener.onError(new CalroriaException(-1, "Invalid Api Configuration!"));
            return false;
        }

        return true;
    }
}
