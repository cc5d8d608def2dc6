/*
 * Lists the fixed set of reasons that can be given for cancelling a trip, each carrying a
 * human-readable label in displayName.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CancellationReason {
    CHANGE_OF_PLANS("Change of plans"),
    EMERGENCY_SITUATION("Emergency situation"),
    BOOKED_WRONG_TIME_LOCATION("Booked wrong time/location"),
    FOUND_ALTERNATIVE_TRANSPORT("Found alternative transport"),
    TAKING_TOO_LONG_TO_FIND_DRIVER("Taking too long to find driver"),
    OTHER_REASON("Other reason");

    /**
     * Built once from values(), so getEntries returns the same list every time, in declaration
     * order.
     */
    private static final EnumEntries<CancellationReason> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String displayName;

    CancellationReason(String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public static EnumEntries<CancellationReason> getEntries() {
        return ENTRIES;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }
}
