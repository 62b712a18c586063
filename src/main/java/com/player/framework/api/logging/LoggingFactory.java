/*
 * Sends playback log records to a reporting server asynchronously, through a Retrofit service
 * built once per factory. The constructor stores the builder and then builds an OkHttp client with
 * 60-second timeouts and a request-logging interceptor, bound to the builder's server URL.
 * insertLog merges the builder's fixed identifiers with the per-event fields of a BaseLogBody into
 * a LogBody and enqueues the POST. It keeps the Call in mCalls until that call's callback removes
 * it. cancelAll cancels whatever is still listed and empties the list.
 */
package com.player.framework.api.logging;

import com.google.android.exoplayer2.util.Log;
import com.player.framework.api.logging.model.BaseLogBody;
import com.player.framework.api.logging.model.LogBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class LoggingFactory {
    private LoggingBuilder mBuilder;
    private LoggingService mLoggingService;
    /**
     * Holds calls enqueued by insertLog that have not yet completed. cancelAll walks this list,
     * and each callback removes its own call.
     */
    private ArrayList<Call<?>> mCalls = new ArrayList<>();

    private LoggingService create() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(60, TimeUnit.SECONDS);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.writeTimeout(60, TimeUnit.SECONDS);
        httpClient.callTimeout(60, TimeUnit.SECONDS);
        httpClient.callTimeout(60, TimeUnit.SECONDS);

        // Logs each request URL and body
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                String url = original.url().toString();
                Log.e("REQUEST *****", url);

                // Only requests with a body, such as the POST from insertLog, have that body
                // copied into a Buffer and logged as UTF-8. A failure while copying is swallowed,
                // so logging cannot stop the request from being sent.
                if (original.body() != null) {
                    try {
                        final Buffer buffer = new Buffer();
                        original.body().writeTo(buffer);
                        String reqBody = buffer.readUtf8();
                        Log.e("REQUEST BODY", reqBody);
                    } catch (final IOException e) {
                    }
                }

                return chain.proceed(original);
            }
        });

        // Jackson converts LogBody to and from JSON. LoggingService returns a plain Call, which
        // Retrofit serves with its built-in adapter rather than the RxJava2 one.
        return new Retrofit
                .Builder()
                .baseUrl(mBuilder.getServerUrl())
                .client(httpClient.build())
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LoggingService.class);
    }

    public LoggingBuilder getBuilder() {
        return mBuilder;
    }

    /**
     * Builds the service eagerly, so an invalid server URL fails here with
     * IllegalArgumentException rather than at the first insertLog.
     */
    public LoggingFactory(LoggingBuilder builder) {
        mBuilder = builder;
        mLoggingService = create();
    }

    public final void cancelAll() {
        if (mCalls == null) return;
        for (Call<?> c : mCalls) {
            c.cancel();
        }

        // Retrofit reports a cancelled enqueued call through onFailure, whose remove then finds
        // nothing in the emptied list and returns false.
        mCalls.clear();
    }

    /**
     * Always returns true, because the send is asynchronous and its outcome only reaches the
     * callbacks below. Identity fields come from the builder; duration, status and stream fields
     * come from logBase.
     */
    public boolean insertLog(BaseLogBody logBase) {
        LogBody logBody = new LogBody();
        logBody.setMwUrl(mBuilder.getMiddlewareUrl());
        logBody.setApiClientSymbol(mBuilder.getApiClient());
        logBody.setApplicationId(mBuilder.getApplicationId());
        logBody.setAppName(mBuilder.getApplicationName());
        logBody.setVersion(mBuilder.getApplicationVer());
        logBody.setMac1(mBuilder.getMac1());
        logBody.setMac2(mBuilder.getMac2());
        logBody.setMac3(mBuilder.getMac3());
        logBody.setSerial(mBuilder.getSerial());
        logBody.setStalkerMac(mBuilder.getStalkerMac());
        logBody.setDuration(logBase.getDuration());
        logBody.setStatusCode(logBase.getStatusCode());
        logBody.setStatusMessage(logBase.getStatusMessage());
        logBody.setStreamName(logBase.getStreamName());
        logBody.setStreamType(logBase.getStreamType());
        logBody.setStreamRequestUrl(logBase.getStreamRequestUrl());

        // Creating the Call sends nothing. enqueue below starts it on OkHttp's dispatcher.
        Call<LogBody> logBodyCall = mLoggingService.insertLog(logBody);
        mCalls.add(logBodyCall);

        // No callback executor is set, so on Android Retrofit delivers these callbacks on the main
        // thread.
        logBodyCall.enqueue(new Callback<LogBody>() {
            @Override
            public void onResponse(Call<LogBody> call, retrofit2.Response<LogBody> response) {
                // A finished call no longer needs cancelling
                mCalls.remove(call);
                // A non-2xx status arrives here, not in onFailure. Its error body is logged, and
                // any failure to read it, including a null body, is swallowed.
                if (!response.isSuccessful()) {
                    try {
                        Log.e("####", response.errorBody().string());
                    } catch (Exception e) {
                    }
                }

            }

            @Override
            public void onFailure(Call<LogBody> call, Throwable t) {
                mCalls.remove(call);
                t.printStackTrace();
            }
        });

        return true;
    }
}
