/*
 * Declares the authentication contract: a suspending call that takes an email and a password and
 * yields a OneMapAuthResponse through the given continuation.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.repository;

import com.garnelor.crossbordertaxi.feature.crossborder.data.onemap.model.response.OneMapAuthResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OneMapAuthDataSource {

    @Nullable
    Object authenticate(@NotNull String email, @NotNull String password, @NotNull Continuation<? super OneMapAuthResponse> continuation);
}
