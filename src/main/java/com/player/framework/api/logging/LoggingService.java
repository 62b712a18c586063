/*
 * Retrofit interface that POSTs a LogBody, serialized as JSON, to the log-records path.
 */
package com.player.framework.api.logging;

import com.player.framework.api.logging.model.LogBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoggingService {
    @POST("services/streamsreportingms/api/log-records")
    Call<LogBody> insertLog(@Body LogBody body);
}
