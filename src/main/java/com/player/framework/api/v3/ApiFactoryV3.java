/*
 * Wraps a Retrofit API for the v3 player backend, in which each public method builds a request,
 * enqueues it and reports the outcome to an ApiListenerV3. Request bodies come from
 * createBaseRequest, which copies device and app identity from the ApiBuilderV3 and stamps the
 * current time; the same timestamp is later passed to decryptValues on login, media, season and
 * episode results. Failures become CalroriaException values with the server address stripped by
 * trimDomain. Failures of login, update check, activation, media and parent-password fetch are
 * also posted to a separate logs service. The constructor builds both services and the shared
 * client through create().
 */
package com.player.framework.api.v3;

import android.util.Log;

import com.player.framework.CalroriaException;
import com.player.framework.CalroriaPlayerAppV3;
import com.player.framework.R;
import com.player.framework.api.BaseApiFactory;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Each public request method returns false only when checkBuilder rejects the configuration, and
 * true as soon as the call has been enqueued, so the return value says nothing about the server's
 * answer.
 */
public class ApiFactoryV3 extends BaseApiFactory {

    /**
     * A single client shared by both services, so the timeouts, the logging interceptor and
     * cancelAll apply to every call this factory makes.
     */
    private OkHttpClient mHttpClient;
    /**
     * mApiService talks to the builder's server and mLogsService to the logs gateway; both are
     * assigned inside create().
     */
    private ApiServiceV3 mApiService, mLogsService;
    /**
     * Read anew by createBaseRequest and trimDomain for every request, while the base URL of
     * mApiService is taken from it only once, in create().
     */
    private ApiBuilderV3 mBuilder;

    /**
     * Shows the builder's description when there is one, falling back to Object's default text
     * otherwise.
     */
    @Override
    public String toString() {
        return mBuilder == null ? super.toString() : mBuilder.toString();
    }

    /**
     * Builds the shared HTTP client and both services. It also assigns mHttpClient and mLogsService
     * as a side effect, so it must run before any call or cancelAll.
     */
    private ApiServiceV3 create() {

        // Every timeout is 60 seconds; callTimeout limits the whole call, so a slow but steady
        // transfer still fails after one minute.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                // Logs each request URL and re-wraps the fully read response body
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();

                        // Logs at error level, so every request URL appears in the log, including
                        // calls to the logs gateway.
                        Log.e("REQUEST *****", request.url().toString());

                        // string() reads the whole body into memory and consumes the original
                        // source, so the response must be rebuilt below before Retrofit's
                        // converter can parse it.
                        Response response = chain.proceed(request);
                        String body = "";
                        try {
                            // If reading fails, body stays empty and the converter later sees an
                            // empty body instead of the server's answer.
                            body = response.body().string();
                        } catch (Exception ignored) {
                        }

                        // The new body keeps the original content type so that
                        // JacksonConverterFactory still treats it as JSON.
                        return response
                                .newBuilder()
                                .body(ResponseBody.create(response.body().contentType(), body))
                                .build();
                    }
                });

        mHttpClient = builder.build();

        // This service is used only by sendLogs. It is bound to the failure-log gateway of the
        // app's settings instead of the builder's server URL. It shares mHttpClient, so its calls
        // pass through the same interceptor and timeouts.
        mLogsService = new Retrofit.Builder()
                .baseUrl(CalroriaPlayerAppV3.get().getString(R.string.logs_gateway_url))
                .client(mHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiServiceV3.class);

        // The main service's base URL is fixed here; a later change to the builder's server URL
        // does not move requests until a new factory is built.
        return new Retrofit.Builder()
                .baseUrl(mBuilder.getServerUrl())
                .client(mHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiServiceV3.class);
    }

    /**
     * mBuilder has to be set before create() runs, because create() reads the server URL from it.
     */
    public ApiFactoryV3(ApiBuilderV3 builder) {
        mBuilder = builder;
        mApiService = create();
    }

    public ApiBuilderV3 getBuilder() {
        return mBuilder;
    }

    /**
     * Cancels queued and running calls of both services, since they share one dispatcher; each
     * cancelled call reaches its onFailure, so listeners still get onError and onComplete.
     */
    public final void cancelAll() {
        mHttpClient.dispatcher().cancelAll();
    }

    /**
     * Builds one log line from the error, the failed call's URL and its body, then posts it
     * without waiting; both callbacks are empty and the method always returns true, so delivery is
     * never reported.
     */
    public boolean sendLogs(CalroriaException error, Request request) {
        String body = "";
        // Copies the body into a Buffer instead of reading it off the wire; on an IOException the
        // exception message stands in for the body text.
        if (request.body() != null) {
            try {
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                body = buffer.readUtf8();
            } catch (IOException e) {
                body = e.getMessage();
            }
        }

        String url = request.url().toString();
        // For example, an error message "timeout" on a request with no body gives "timeout || "
        // followed by the URL and " || " with nothing after it.
        String logs = error.getMessage() + " || " + url + " || " + body;

        final BaseRequest baseRequest = new BaseRequest();
        baseRequest.setLogs(logs);

        mLogsService.logs(baseRequest).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
        return true;
    }

    /**
     * Sends the device identity and decrypts the returned values with the timestamp of that same
     * request, so a LogInResult cannot be decoded with any other time.
     */
    public boolean login(ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        BaseRequest request = createBaseRequest();

        mApiService.login(request).enqueue(new Callback<LogInResult>() {
            @Override
            public void onResponse(Call<LogInResult> call, retrofit2.Response<LogInResult> response) {
                try {
                    if (response.isSuccessful()) {
                        LogInResult result = response.body();
                        // decryptValues uses the timestamp that createBaseRequest stamped before
                        // sending, which is why the request object is kept in this closure.
                        result.decryptValues(request.getTimestamp());
                        listener.onLogin(result);
                    } else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty or undecodable answer still reaches the listener
                    listener.onError(createLocalException(e));
                }
            }

            @Override
            public void onFailure(Call<LogInResult> call, Throwable t) {
                try {
                    CalroriaException error = createLocalException(t);
                    listener.onError(error);
                    listener.onComplete();
                    // The log post is made after the listener has already seen onError and
                    // onComplete, so the listener never waits on it.
                    sendLogs(error, call.request());
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Takes no request body and sends no failure log; the listener gets onLastUpdate or onError,
     * then onComplete.
     */
    public boolean lastUpdate(ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.lastUpdate().enqueue(new Callback<MediaUpdate>() {
            @Override
            public void onResponse(Call<MediaUpdate> call, retrofit2.Response<MediaUpdate> response) {
                try {
                    if (response.isSuccessful())
                        listener.onLastUpdate(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MediaUpdate> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }


    /**
     * Unlike the other calls, this one sends prefix plus client, app version and serial as
     * separate arguments instead of a BaseRequest.
     */
    public boolean CheckForUpdate(ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        // The first argument joins the API prefix and API client with no separator, so a prefix P
        // and client C are sent as "PC".
        mApiService.checkForUpdate(mBuilder.getApiPrefix() + mBuilder.getApiClient(), mBuilder.getApplicationVer(), mBuilder.getSerial()).enqueue(new Callback<ApkUpdateResult>() {
            @Override
            public void onResponse(Call<ApkUpdateResult> call, retrofit2.Response<ApkUpdateResult> response) {
                try {
                    if (response.isSuccessful())
                        listener.onCheckForUpdate(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApkUpdateResult> call, Throwable t) {
                try {
                    CalroriaException error = createLocalException(t);
                    listener.onError(error);
                    listener.onComplete();
                    sendLogs(error, call.request());
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Reuses the base request and fills in only the activation code, replacing the empty code set
     * by createBaseRequest.
     */
    public boolean activate(String activationCode, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        BaseRequest request = createBaseRequest();
        request.setCode(activationCode);

        mApiService.activate(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful()) {
                        listener.onActivate(response.body());
                    } else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    CalroriaException error = createLocalException(t);
                    listener.onError(error);
                    listener.onComplete();
                    sendLogs(error, call.request());
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Decryption and delivery of the media list run on a new thread, so onGetMedia is called off
     * the Retrofit callback thread.
     */
    public boolean getMedia(ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        BaseRequest request = createBaseRequest();

        mApiService.getMedia(request, "v2").enqueue(new Callback<Media>() {
            @Override
            public void onResponse(Call<Media> call, retrofit2.Response<Media> response) {
                try {
                    if (response.isSuccessful()) {
                        Media media = response.body();
                        // Decryption uses the timestamp of the request built above, in the same
                        // way as login.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                media.decryptValues(request.getTimestamp());
                                listener.onGetMedia(media);
                            }
                        }).start();
                    } else
                        listener.onError(createResponseException(response));
                    // Runs right after the thread is started, so onComplete can reach the listener
                    // before onGetMedia does.
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<Media> call, Throwable t) {
                try {
                    CalroriaException error = createLocalException(t);
                    listener.onError(error);
                    listener.onComplete();
                    sendLogs(error, call.request());
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Sends the base request with no extra fields; the listener gets the password string through
     * onGetParentPassword.
     */
    public boolean getParentPassword(ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getParentPassword(createBaseRequest()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful())
                        listener.onGetParentPassword(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    CalroriaException error = createLocalException(t);
                    listener.onError(error);
                    listener.onComplete();
                    sendLogs(error, call.request());
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Replaces the empty parent password set by createBaseRequest with the new one; failures are
     * not sent to the logs service.
     */
    public boolean updateParentPassword(String password, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        BaseRequest request = createBaseRequest();
        request.setParentPassword(password);

        mApiService.updateParentPassword(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                try {
                    if (response.isSuccessful())
                        listener.onUpdateParentPassword(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Sends only the channel id; the answer maps string keys to dates and goes to
     * onGetEpgDataRange.
     */
    public boolean getEpgDateRange(String channelId, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getEpgDateRange(channelId).enqueue(new Callback<HashMap<String, Date>>() {
            @Override
            public void onResponse(Call<HashMap<String, Date>> call, retrofit2.Response<HashMap<String, Date>> response) {
                try {
                    if (response.isSuccessful())
                        listener.onGetEpgDataRange(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, Date>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * The date is passed through as a string, with no parsing or checking here.
     */
    public boolean getEpgDateFrom(String channelId, String date, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getEpgDateFrom(channelId, date).enqueue(new Callback<List<FullEpg>>() {
            @Override
            public void onResponse(Call<List<FullEpg>> call, retrofit2.Response<List<FullEpg>> response) {
                try {
                    if (response.isSuccessful())
                        listener.onGetEpgDataFrom(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<FullEpg>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }


    /**
     * page and limit go to the server unchanged, with no range check, so paging rules are the
     * server's.
     */
    public boolean getMinimalEpgData(String channelId, int page, int limit, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getMinimalEpgData(channelId, page, limit).enqueue(new Callback<List<BaseEpg>>() {
            @Override
            public void onResponse(Call<List<BaseEpg>> call, retrofit2.Response<List<BaseEpg>> response) {
                try {
                    if (response.isSuccessful())
                        listener.onGetMinimalEpgData(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<BaseEpg>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Sends only the VOD id and hands back the parsed VodData without any decryption step.
     */
    public boolean getVodData(String vodId, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getVodData(vodId).enqueue(new Callback<VodData>() {
            @Override
            public void onResponse(Call<VodData> call, retrofit2.Response<VodData> response) {
                try {
                    if (response.isSuccessful())
                        listener.onGetVodData(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<VodData> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Each season is decrypted in place with the request's timestamp before the list is handed to
     * the listener.
     */
    public boolean getSeriesSeasons(String id, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        final BaseRequest request = createBaseRequest();
        mApiService.getSeasons(request, id).enqueue(new Callback<List<Season>>() {
            @Override
            public void onResponse(Call<List<Season>> call, retrofit2.Response<List<Season>> response) {
                try {
                    if (response.isSuccessful()) {
                        // A successful response with no body throws here; the catch swallows it,
                        // so the listener then gets none of its callbacks.
                        for (Season season : response.body())
                            season.decryptValues(request.getTimestamp());
                        listener.onGetSeriesSeasons(response.body());
                    } else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<Season>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Works like getSeriesSeasons, but for the episodes of one season.
     */
    public boolean getSeasonEpisodes(String id, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        final BaseRequest request = createBaseRequest();
        mApiService.getEpisodes(request, id).enqueue(new Callback<List<Episode>>() {
            @Override
            public void onResponse(Call<List<Episode>> call, retrofit2.Response<List<Episode>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Episode> episodes = response.body();
                        for (Episode episode : episodes)
                            episode.decryptValues(request.getTimestamp());
                        listener.onGetSeasonEpisodes(episodes);
                    } else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<Episode>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * A successful save reports only onComplete, with no result callback; an HTTP error reports
     * onError without a following onComplete.
     */
    public boolean saveVodWatchingStatus(String vodId, Long duration, Long position, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.createContinueWatchingVod(createBaseRequest(), vodId, duration, position).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                try {
                    if (response.isSuccessful() && listener != null)
                        listener.onComplete();
                    else
                        listener.onError(createResponseException(response));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * On success the listener gets the list from onGetWatchingStatus, then onComplete.
     */
    public boolean getVodWatchingStatus(String vodId, ApiListenerV3 listener) {
        if (!checkBuilder(listener))
            return false;

        mApiService.getContinueWatchingVods(createBaseRequest(), vodId).enqueue(new Callback<List<WatchData>>() {
            @Override
            public void onResponse(Call<List<WatchData>> call, retrofit2.Response<List<WatchData>> response) {
                try {
                    if (response.isSuccessful() && listener != null)
                        listener.onGetWatchingStatus(response.body());
                    else
                        listener.onError(createResponseException(response));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<List<WatchData>> call, Throwable t) {
                try {
                    listener.onError(createLocalException(t));
                    listener.onComplete();
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    /**
     * Builds a fresh request for each call, so each one carries its own timestamp and the current
     * builder values.
     */
    private BaseRequest createBaseRequest() {
        BaseRequest request = new BaseRequest();
        request.setApiSymbol(mBuilder.getApiClient());
        request.setPrefix(mBuilder.getApiPrefix());
        request.setLanguage(mBuilder.getLanguage());
        request.setMac1(mBuilder.getMac1());
        request.setMac2(mBuilder.getMac2());
        request.setMac3(mBuilder.getMac3());
        request.setSerial(mBuilder.getSerial());
        request.setStalkerMac(mBuilder.getStalkerMac());
        // This millisecond time is the value later given to decryptValues, so the response of a
        // request must be decoded with the request it came from.
        request.setTimestamp(System.currentTimeMillis());
        request.setApplicationId(mBuilder.getApplicationId());
        request.setVersion(mBuilder.getApplicationVer());

        // Code and parent password start empty on every request; only activate and
        // updateParentPassword fill one of them in.
        request.setCode("");
        request.setParentPassword("");

        return request;
    }

    /**
     * Removes the server URL from error text, then any leftover host, port and path taken from it.
     * For a server URL with host H, port 8080 and path /api, the full URL goes first, then each
     * remaining H, "8080" and "/api". If the URL cannot be parsed, all three stay empty and only
     * the full URL text is removed.
     */
    private String trimDomain(String message) {
        String host = "";
        String port = "";
        String path = "";
        try {
            URL server = new URL(mBuilder.getServerUrl());

            host = server.getHost();
            // A URL without a port or path gives none to remove, not "-1" or every "/"
            port = server.getPort() < 0 ? "" : server.getPort() + "";
            path = server.getPath().equals("/") ? "" : server.getPath();
        } catch (Exception ignored) {
        }

        // Replacing the full URL first matters; removing the host first would break up the URL
        // text so the whole-URL match would no longer be found.
        return message
                .replace(mBuilder.getServerUrl(), "")
                .replace(host, "")
                .replace(port, "")
                .replace(path, "");
    }

    /**
     * Turns an HTTP error into a CalroriaException. An error body that looks like a JSON object is
     * passed on as-is with no code and no trimming. Any other text keeps the HTTP code and is run
     * through trimDomain.
     */
    private CalroriaException createResponseException(retrofit2.Response response) {
        String message = "";
        try {
            message = response.errorBody().string();
            // The check is only on shape: text that starts with "{", ends with "}" and holds a
            // colon counts as structured, and it is not parsed.
            if (message.startsWith("{") && message.endsWith("}") && message.contains(":"))
                return new CalroriaException(message);
            Log.e("####", message);
        } catch (Exception ignored) {
        }
        // With no error body, reading it throws, message stays empty and the HTTP reason phrase is
        // used; for example, a 404 with no body takes its text from response.message().
        if (message == null || message.isEmpty())
            message = response.message();
        return new CalroriaException(response.code(), trimDomain(message));
    }

    /**
     * Wraps a transport or local failure and strips the server address from its message, so errors
     * shown to the user do not name the server.
     */
    private CalroriaException createLocalException(Throwable t) {
        CalroriaException error = new CalroriaException(t);
        error.setMessage(trimDomain(error.getMessage()));
        return error;
    }

    /**
     * Reports a -1 error to a non-null listener when no builder is set; onComplete is not called
     * in that case.
     */
    private boolean checkBuilder(ApiListenerV3 listener) {
        if (mBuilder == null) {
            if (listener != null)
                listener.onError(new CalroriaException(-1, "Invalid Api Configuration!"));
            return false;
        }
        return true;
    }

    /**
     * A non-static inner class, so subclasses are tied to a factory instance. It swaps the
     * response stream for one returned by transformInputStream.
     */
    abstract class AbstractTransformingDecodingInterceptor implements Interceptor {

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            // The new body keeps the original content type and content length, so a transformed
            // stream is reported with the untransformed byte count.
            return response.newBuilder()
                    .body(ResponseBody.create(
                            body.contentType(),
                            body.contentLength(),
                            Okio.buffer(Okio.source(
                                    transformInputStream(body.byteStream())
                            ))
                    )).build();
        }

        /**
         * Receives the raw body stream and returns the stream that callers will read in its place.
         */
        protected abstract InputStream transformInputStream(InputStream inputStream) throws IOException;
    }
}
