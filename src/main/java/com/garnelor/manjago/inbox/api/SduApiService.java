/*
 * Retrofit declaration of a suspending GET on inbox/messages, resolved against the client's base
 * URL, that yields an SduResponse.
 */
package com.garnelor.manjago.inbox.api;

import com.garnelor.manjago.inbox.model.SduResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface SduApiService {

    @GET("inbox/messages")
    @Nullable
    Object fetchMessages(@NotNull Continuation<? super SduResponse> continuation);
}
