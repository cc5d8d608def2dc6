/*
 * Storage-neutral contract for the message API version: getApiVersion suspends until a server
 * response arrives, saveApiVersion suspends while a version string is stored, and getVersionUrl
 * returns the address as a non-null plain string.
 */
package com.garnelor.manjago.messageapiversion.repository;

import com.garnelor.manjago.messageapiversion.model.GetApiVersionRequestBody;
import com.garnelor.manjago.messageapiversion.model.MessageApiVersionResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageApiVersionDataSource {
    Object getApiVersion(@NotNull GetApiVersionRequestBody requestBody, @NotNull Continuation<? super MessageApiVersionResponse> $completion);

    @NotNull
    String getVersionUrl();

    @Nullable
    Object saveApiVersion(@NotNull String version, @NotNull Continuation<? super Unit> $completion);
}
