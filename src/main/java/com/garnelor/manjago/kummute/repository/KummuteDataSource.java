/*
 * Suspending source for the active trip that delivers an ActiveTripResponse through the
 * continuation the caller supplies.
 */
package com.garnelor.manjago.kummute.repository;

import com.garnelor.manjago.kummute.model.ActiveTripResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KummuteDataSource {
    @Nullable
    Object fetchActiveTrip(@NotNull Continuation<? super ActiveTripResponse> continuation);
}
