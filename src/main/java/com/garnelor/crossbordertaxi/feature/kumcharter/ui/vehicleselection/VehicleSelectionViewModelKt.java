/*
 * Converts a timestamp string to epoch milliseconds, first as an instant that carries its own
 * offset and then, if that throws, as a local date-time read in the Kuala Lumpur zone. Each
 * attempt is caught and wrapped in a Result, so any parse failure ends in a null return rather
 * than an exception.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.datetime.Instant;
import kotlinx.datetime.LocalDateTime;
import kotlinx.datetime.TimeZone;
import kotlinx.datetime.TimeZoneKt;

import org.jetbrains.annotations.NotNull;

public final class VehicleSelectionViewModelKt {

    @NotNull
    private static final String CHARTER_API_VERSION = "1";

    @NotNull
    private static final TimeZone MALAYSIA_ZONE = TimeZone.Companion.of("Asia/Kuala_Lumpur");

    /**
     * Public entry point that only delegates to the parser; callers must handle null, which means
     * neither format matched.
     */
    public static final Long toEpochMillis(String str) {
        return parseEpochMillis(str);
    }

    // Parses an instant; when that fails, parses a local date-time in Malaysia time. Returns null if both fail.
    private static final Long parseEpochMillis(String str) {
        Object instantResult;
        Object localResult;
        try {
            Result.Companion companion = Result.Companion;
            instantResult = Result.constructor_impl(Long.valueOf(Instant.Companion.l(Instant.Companion, str, null, 2, null).f()));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            instantResult = Result.constructor_impl(ResultKt.createFailure(th));
        }
        Long l = null;
        // A string with its own offset returns here and is never reinterpreted in the Malaysia
        // zone.
        if (Result.exceptionOrNull_impl(instantResult) == null) {
            return (Long) instantResult;
        }
        try {
            Result.Companion companion3 = Result.Companion;
            // Malaysia is UTC+8, so a local reading of 10:00 maps to 02:00 UTC, which is
            // 28,800,000 ms earlier than reading the same wall clock as UTC.
            localResult = Result.constructor_impl(Long.valueOf(TimeZoneKt.d(LocalDateTime.Companion.f(LocalDateTime.Companion, str, null, 2, null), MALAYSIA_ZONE).f()));
        } catch (Throwable th2) {
            Result.Companion companion4 = Result.Companion;
            localResult = Result.constructor_impl(ResultKt.createFailure(th2));
        }
        if (!Result.isFailure_impl(localResult)) {
            l = (Long) localResult;
        }
        return l;
    }
}
