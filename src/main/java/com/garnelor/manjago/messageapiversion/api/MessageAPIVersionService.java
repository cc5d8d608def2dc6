/*
 * Retrofit declaration of a suspending POST to the relative path version: the request body is
 * serialized as the HTTP body, and the caller's Continuation is resumed with the parsed
 * MessageApiVersionResponse or with the failure.
 */
package com.garnelor.manjago.messageapiversion.api;

import com.garnelor.manjago.messageapiversion.model.GetApiVersionRequestBody;
import com.garnelor.manjago.messageapiversion.model.MessageApiVersionResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageAPIVersionService {
    @POST("version")
    Object getApiVersion(@Body @NotNull GetApiVersionRequestBody requestBody, @NotNull Continuation<? super MessageApiVersionResponse> $completion);
}
