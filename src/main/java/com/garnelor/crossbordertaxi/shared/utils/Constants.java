/*
 * Holds app-wide fixed values: country names, the default OTP channel and length, refresh
 * intervals, a screen transition duration, and a deadline timestamp exposed through getDeadLine.
 * All fields are static constants. INSTANCE is the only object because the constructor is private.
 */
package com.garnelor.crossbordertaxi.shared.utils;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.datetime.LocalDateTime;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class Constants {

    @NotNull
    public static final String BREAKDOWN_SERVICE_KUMCHARTER = "KumCharter";

    @NotNull
    public static final String DEFAULT_OTP_METHOD = "SMS";
    /**
     * Given in milliseconds: 15000 ms means a refresh every 15 seconds. The bookings and trip
     * details intervals use the same value.
     */
    public static final long EXISTING_USER_INTRO_REFRESH_INTERVAL_MS = 15000;

    @NotNull
    public static final Constants INSTANCE = new Constants();

    @NotNull
    public static final String MALAYSIA = "Malaysia";
    public static final long MY_BOOKINGS_REFRESH_INTERVAL_MS = 15000;
    public static final int OTP_LENGTH = 6;
    public static final long SCREEN_TRANSITION_DURATION = 300;

    @NotNull
    public static final String SINGAPORE = "Singapore";
    public static final long TRIP_DETAILS_REFRESH_INTERVAL_MS = 15000;
    @NotNull
    private static final LocalDateTime DEAD_LINE = new LocalDateTime(2025, 10, 23, 17, 0, 0, 0);

    /**
     * getEntries returns the cached $ENTRIES list, built once from values() in declaration order:
     * City, Country, PhoneCountryCode.
     */
    public enum ConstantsSetupType {
        City,
        Country,
        PhoneCountryCode;

        @NotNull
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<ConstantsSetupType> getEntries() {
            return $ENTRIES;
        }
    }

    @NotNull
    public final LocalDateTime getDeadLine() {
        return DEAD_LINE;
    }

    private Constants() {
    }

}
