/*
 * Lists the reasons a user can pick when cancelling a trip. Each constant carries fixed English
 * label text, and getDisplayName returns that text.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails;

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

    @NotNull
    private final String displayName;

    private CancellationReason(String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Built once in the static block from values(). getEntries therefore always returns the same
     * list in declaration order, with CHANGE_OF_PLANS first and OTHER_REASON last.
     */
    private static final EnumEntries $ENTRIES;

    static {
        CancellationReason[] allValues = values();
        $ENTRIES = EnumEntriesKt.enumEntries(allValues);
    }

    @NotNull
    public static EnumEntries<CancellationReason> getEntries() {
        return $ENTRIES;
    }
}
